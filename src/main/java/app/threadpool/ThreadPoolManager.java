/*
 * Runs background tasks on one process-wide ThreadPoolExecutor that a lazily created singleton
 * builds. The constructor calls initExecutor, which stores the pool in a static field, and execute
 * hands every task to whatever pool that field holds. Constructing another manager therefore
 * replaces the pool. Pool sizes are derived from the processor count, and at most 200 tasks can
 * wait. On overflow the discard-oldest policy drops the head of the queue and logs.
 */
package app.threadpool;

import logger.LogFacade;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 任务 线程管理类
 */
public class ThreadPoolManager {

    public static volatile ThreadPoolExecutor executor;
    /**
     * Volatile, so the double-checked locking in getInstance never lets another thread see a
     * reference to a half-built manager.
     */
    public static volatile ThreadPoolManager instance;

    //手机的核心数
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    /**
     * Example: with 4 processors this gives 9 core threads, and MAX_POOL_SIZE becomes 27.
     */
    public static final int CORE_POOL_SIZE = 2 * CPU_COUNT + 1;

    // 最大线程数 如果线程数大于最大线程数 那么会直接走拒绝策略
    public static final int MAX_POOL_SIZE = CORE_POOL_SIZE * 3;

    // 指定任务队列，先进先出，最大容量为200
    public static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(200);

    // 设置线程工厂，指定线程名称
    public static final ThreadFactory threadFactory = new ThreadFactory() {
        // One counter serves every thread this factory creates, so thread names are numbered from
        // 1 in creation order.
        public final AtomicInteger threadCounter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "线程id -> #" + threadCounter.getAndIncrement());
        }
    };

    // 设置超出缓冲队列时的拒绝策略
    public LoggingDiscardOldestPolicy rejectedPolicy = new LoggingDiscardOldestPolicy();

    public ThreadPoolManager() {
        initExecutor();
    }

    public static ThreadPoolManager getInstance(){
        if (instance == null) {
            synchronized (ThreadPoolManager.class) {
                if (instance == null) {
                    // Building the manager runs initExecutor, so the static executor is assigned
                    // before the instance is published.
                    instance = new ThreadPoolManager();
                }
            }
        }
        return instance;
    }

    /**
     * 添加需要在线程池里执行的任务
     */
    public void execute(Runnable runnable) {
        // executor is only assigned by initExecutor, so a manager must exist before this is
        // called.
        executor.execute(runnable);
    }


    /**
     * 初始化线程池
     */
    public final void initExecutor() {
        // Threads beyond the core count are started only once the 200-slot queue is full.
        // allowCoreThreadTimeOut lets even core threads end after 200 ms idle.
        executor = new ThreadPoolExecutor(CORE_POOL_SIZE, //核心线程数量
                MAX_POOL_SIZE,
                200,
                TimeUnit.MILLISECONDS,
                workQueue,
                threadFactory,
                rejectedPolicy);
        // 设置空闲时是否允许销毁线程
	    executor.allowCoreThreadTimeOut(true);
    }

    //拒绝策略的实现类,和构造方法配套来应用的
    public static class LoggingDiscardOldestPolicy extends ThreadPoolExecutor.DiscardOldestPolicy {

        public LoggingDiscardOldestPolicy() {
        }

        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
            // The parent drops the oldest queued task and retries r, unless the pool is shut down;
            // the log line follows either way.
            super.rejectedExecution(r, e);
            LogFacade.debugObject("线程数量过多->" + Thread.activeCount() + "，取消旧任务");
        }
    }
}
