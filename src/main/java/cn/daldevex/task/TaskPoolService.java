/*
 * Runs tasks on a cached thread pool and times them with a single scheduler thread. Timeouts and
 * fixed-rate ticks only hand the task to the pool, but fixed-delay intervals run on the timer
 * thread itself, so a slow interval task delays all other timed work. Repeating tasks are held
 * weakly and stop once the caller drops them.
 */
package cn.daldevex.task;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

// 线程池任务服务
public class TaskPoolService implements TaskService {
	private ExecutorService m_threadPool = Executors.newCachedThreadPool();
	private ScheduledExecutorService m_timer = Executors.newSingleThreadScheduledExecutor();

	@Override
	public void taskExecute(Runnable run) {
		try {
			m_threadPool.execute(run);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public <T> Future<T> taskFuture(Callable<T> call, Class<T> classType) {
		Future<T> future = null;
		try {
			future = m_threadPool.submit(call);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return future;
	}

	@Override
	public ScheduledFuture<?> taskTimeout(final Runnable run,long timeoutMillseconds) {
		return m_timer.schedule(() -> { taskExecute(run);}, timeoutMillseconds, TimeUnit.MILLISECONDS);
	}
	
	@Override
	public ScheduledFuture<?> taskInterval(final Runnable run, long intervalMillseconds) {
		WeakReferenceRunnable weakReferenceRunnable = new WeakReferenceRunnable(run);
		ScheduledFuture<?> scheduledFuture = m_timer.scheduleWithFixedDelay(weakReferenceRunnable, intervalMillseconds, intervalMillseconds, TimeUnit.MILLISECONDS);
		weakReferenceRunnable.setScheduledFuture(scheduledFuture);
		return scheduledFuture;
	}

	@Override
	public ScheduledFuture<?> executeFixedRate(Runnable run, long delay, long millseconds) {
		WeakReferenceRunnable weakReferenceRunnable = new WeakReferenceRunnable(run);
		// Each tick only submits, so a run longer than the period can overlap the next.
		ScheduledFuture<?> scheduledFuture = m_timer.scheduleAtFixedRate(() -> {taskExecute(weakReferenceRunnable);}, delay, millseconds, TimeUnit.MILLISECONDS);
		weakReferenceRunnable.setScheduledFuture(scheduledFuture);
		return scheduledFuture;
	}
}
