package com.alipay.apmobilesecuritysdk.g;

import java.util.LinkedList;

/**
 * The type Task queue.
 */
public final class TaskQueue {

    /**
     * The single shared instance, so every caller's tasks go to the same list.
     */
    private static TaskQueue instance = new TaskQueue();

    Thread thread = null;
    LinkedList<Runnable> tasks = new LinkedList<Runnable>();

    /**
     * Gets instance.
     * 获取线程任务实例对象
     * @return the instance
     */
    public static TaskQueue getInstance() {
        return instance;
    }

    /**
     * 清除工作线程引用
     * @param queue the queue
     * @return always null
     */
    static Thread clearThread(TaskQueue queue) {
        // Clearing the field lets the next add start a fresh worker thread.
        queue.thread = null;
        return null;
    }

    /**
     * Add.
     * 添加任务，没有工作线程时启动一个
     * @param task the task
     */
    public synchronized void add(Runnable task) {
        tasks.add(task);
        // A new thread starts only when none is recorded; later tasks just join the list.
        if (thread == null) {
            thread = new Thread(new c(this));
            thread.start();
        }
    }
}
