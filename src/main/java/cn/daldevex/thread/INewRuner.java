/*
 * Callback that accepts a Runnable; SingleThreadRuner hands its drain loop to it.
 */
package cn.daldevex.thread;

@FunctionalInterface
public interface INewRuner{
	void newTask(Runnable task);
}
