// Stand-in for the worker (class c) of the Alipay security SDK that TaskQueue starts: it runs the
// queued tasks in order and, when the list is empty, clears the queue's thread so the next add starts a new one.
package com.alipay.apmobilesecuritysdk.g;

final class c implements Runnable {

    private final TaskQueue queue;

    c(TaskQueue queue) {
        this.queue = queue;
    }

    @Override
    public void run() {
        while (true) {
            Runnable task;
            // Same lock as TaskQueue.add, so a task added now is either taken here or starts a new thread.
            synchronized (queue) {
                task = queue.tasks.poll();
                if (task == null) {
                    TaskQueue.clearThread(queue);
                    return;
                }
            }
            try {
                task.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }
}
