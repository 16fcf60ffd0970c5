/*
 * Single-method contract for submitting a Runnable to be run, implemented by SingleThreadRuner.
 */
package cn.daldevex.thread;

@FunctionalInterface
public interface IThreadRuner {
	void runTask(Runnable task);
	
}
