/*
 * Runs a task it holds only weakly; once the garbage collector clears that task, the next
 * invocation cancels the schedule instead of running. The future is set after scheduling, so until
 * then a cleared task is only skipped.
 */
package cn.daldevex.task;

import java.lang.ref.WeakReference;
import java.util.concurrent.ScheduledFuture;

/**
 * 定义一个弱引用线程，只弱引用传进去的对象，
 * 对象被释放后取消调度。
 */
public class WeakReferenceRunnable implements Runnable{
	private WeakReference<Runnable> weakReference;
	private ScheduledFuture<?> scheduledFuture;
	public WeakReferenceRunnable(Runnable run) {
		this.weakReference = new WeakReference<Runnable>(run);
	}
	
	public void setScheduledFuture(ScheduledFuture<?> scheduledFuture) {
		this.scheduledFuture = scheduledFuture;
	}
	
	@Override
	public void run() {
		Runnable runnable = weakReference.get();
		if (runnable != null) {
			runnable.run();
		}else {
			//在弱引用已经释放的情况下，取消执行
			if (scheduledFuture != null) {
				scheduledFuture.cancel(false);
			}
		}
	}
}
