/*
 * Runs submitted tasks one at a time in submission order on a worker started through the supplied
 * INewRuner. runTask and funRunTask share the queue and the running flag, and change the flag only
 * under the instance lock.
 */
package cn.daldevex.thread;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 单线程运行
 * 
 * 运行在单线程上
 *
 *
 */
public class SingleThreadRuner implements IThreadRuner{
	/**
	 * 是否运行中
	 */
	private boolean m_isRuning = false;
	/**
	 * 需要运行的指令
	 */
	private ConcurrentLinkedQueue<Runnable> m_cmds;
	/**
	 * 新线程 新任务
	 */
	private INewRuner m_newThread = null;

	/**
	 * 单线程运行
	 * @param newThread 启动新任务的执行者
	 */
	public SingleThreadRuner(INewRuner newThread) {
		m_cmds = new ConcurrentLinkedQueue<>();
		m_newThread = newThread;
	}
	
	@Override
	public  void runTask(Runnable runnable) {
		boolean isRun = false;
		synchronized (this) {
			m_cmds.add(runnable);
			if(!m_isRuning){
				m_isRuning = true;
				isRun = true;
			}
		}
		// Only the caller that flipped the flag starts a worker, so at most one drains the queue
		// at a time.
		if(isRun){
			m_newThread.newTask(()->{funRunTask();});
		}
	}
	private  void funRunTask(){
		while (true) {
			if(!m_cmds.isEmpty()){
				try {
					Runnable cmd = m_cmds.poll();
					if(cmd != null){
						cmd.run();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				boolean hasMore = false;
				// Rechecking under the lock catches a task that runTask added after the unlocked
				// isEmpty check, so it is run here instead of waiting with the flag still true.
				synchronized (this) {
					if(m_cmds.isEmpty()){
						m_isRuning = false;
						hasMore = false;
					}else{
						hasMore = true;
					}
				}
				if(!hasMore){
					break;
				}
			}
		}
	}
	
}
