/*
 * Contract for running a task now, for a result, once after a delay, or repeatedly;
 * TaskPoolService reads every time value as milliseconds.
 */
package cn.daldevex.task;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;

/*
 * 多线程任务
 */
public interface TaskService {
	public void taskExecute(Runnable run);
	public <T> Future<T> taskFuture(Callable<T> call, Class<T> classType);
	public ScheduledFuture<?> taskTimeout(Runnable run,long timeoutMillseconds);
	public ScheduledFuture<?> taskInterval(Runnable run,long intervalMillseconds);
	public ScheduledFuture<?> executeFixedRate(Runnable run, long delay,long millseconds);
}
