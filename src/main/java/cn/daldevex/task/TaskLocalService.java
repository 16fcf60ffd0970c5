/*
 * Wraps another TaskService and passes most calls straight through. It records interval futures,
 * and timeout futures when saving is on, in a set guarded by this object's monitor. The futures it
 * hands back for those calls are wrappers whose cancel first drops the underlying future from that
 * set. When saving is on, each one-shot task is wrapped so that its first run drops its future
 * from the set. setSaveTimeout only affects taskTimeout calls made after it.
 */
package cn.daldevex.task;

import java.util.HashSet;
import java.util.concurrent.Callable;
import java.util.concurrent.Delayed;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

// 本地任务实例
public class TaskLocalService  implements TaskService {
	private TaskService m_task = null;
	/**
	 * Holds the delegate's futures, not the wrappers given to callers, so cancel and a finished
	 * one-shot task both remove the same object.
	 */
	private HashSet<ScheduledFuture<?>> m_sFutures = new HashSet<ScheduledFuture<?>>();
	/**
	 * Plain field with no locking, read once per taskTimeout call.
	 */
	private boolean m_saveTimeout = false;

	public TaskLocalService(TaskService task) {
		m_task = task;
	}

	@Override
	public ScheduledFuture<?> executeFixedRate(Runnable run, long delay,long millseconds) {
		return m_task.executeFixedRate(run, delay, millseconds);
	}

	@Override
	public <T> Future<T> taskFuture(Callable<T> call, Class<T> classType) {
		return m_task.taskFuture(call, classType);
	}

	@Override
	public void taskExecute(Runnable run) {
		m_task.taskExecute(run);
	}

	@Override
	public ScheduledFuture<?> taskTimeout(Runnable run, long timeoutMillseconds) {
		ScheduledFuture<?> sf = null;
		// With saving off, the delegate's future is returned unwrapped and never enters the set.
		if( !m_saveTimeout ){
			sf = m_task.taskTimeout(run, timeoutMillseconds);
		}else{
			LocalTaskOne lt = new LocalTaskOne(run);
			ScheduledFuture<?> sFuture = m_task.taskTimeout(lt, timeoutMillseconds);
			sf = makeLocal(sFuture);
			// 集合中保存的是原始future，执行后按原始future移除
			lt.m_sFuture = sFuture;
			// The delegate may already have run the task before m_sFuture was assigned, so run
			// found it null and could not remove it; check covers that case under the same lock.
			// If both steps remove it, the second removal from the set does nothing.
			lt.check(sFuture);
		}
		return sf;
	}
	
	@Override
	public ScheduledFuture<?> taskInterval(Runnable run, long intervalMillseconds) {
		// Interval futures always enter the set and leave it only through cancel on the returned
		// wrapper.
		return makeLocal(m_task.taskInterval(run, intervalMillseconds));
	}	
	
	private void removeFuture(ScheduledFuture<?> sf){
		synchronized(this){
			m_sFutures.remove(sf);
		}
	}
	
	private ScheduledFuture<?> makeLocal(ScheduledFuture<?> sf ){
		synchronized(this){
			m_sFutures.add(sf);
		}
		return new LocalScheduledFuture<>(sf); 
	}
	
	/**
	 * Runs the wrapped task at most once, tracked by m_wasRun under the task's own lock; the real
	 * task runs after the lock is released, so a slow task does not hold up check.
	 */
	private class LocalTaskOne implements Runnable{
		private Runnable m_run = null;
		private boolean m_wasRun = false;
		private ScheduledFuture<?> m_sFuture = null;
		public LocalTaskOne(Runnable run){
			m_run = run;
		}
		public void check(ScheduledFuture<?> sFuture){
			synchronized(this){
				if( m_wasRun )
					removeFuture(sFuture);
			}
		}
		@Override
		public void run() {
			boolean run = false;
			synchronized(this){
				if( !m_wasRun ){
					m_wasRun=true;
					run=true;
					if( m_sFuture != null )
						removeFuture(m_sFuture);
				}
			}
			if( run )
				m_run.run();
		}
	}
	
	private class LocalScheduledFuture<T> implements ScheduledFuture<T> {
		private ScheduledFuture<T> m_sFuture = null;
		public LocalScheduledFuture(ScheduledFuture<T> sFuture){
			m_sFuture = sFuture;
		}
		@Override
		public long getDelay(TimeUnit unit) {
			return m_sFuture.getDelay(unit);
		}
		@Override
		public int compareTo(Delayed o) {
			return m_sFuture.compareTo(o);
		}
		@Override
		public boolean cancel(boolean mayInterruptIfRunning) {
			// Removal happens before cancelling, so the future leaves the set even when cancel
			// returns false because the task already finished.
			removeFuture(m_sFuture);
			return m_sFuture.cancel(mayInterruptIfRunning);
		}
		@Override
		public boolean isCancelled() {
			return m_sFuture.isCancelled();
		}
		@Override
		public boolean isDone() {
			return m_sFuture.isDone();
		}
		@Override
		public T get() throws InterruptedException, ExecutionException {
			return m_sFuture.get();
		}
		@Override
		public T get(long timeout, TimeUnit unit) throws InterruptedException,
				ExecutionException, TimeoutException {
			return m_sFuture.get(timeout, unit);
		}
	}

	public void setSaveTimeout(boolean saveTimeout) {
		m_saveTimeout = saveTimeout;
	}
}
