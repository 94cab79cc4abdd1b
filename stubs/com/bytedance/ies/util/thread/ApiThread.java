/*
 * Stand-in for the SDK's request thread (com.bytedance.ies.util.thread.ApiThread), which no
 * registry serves: only the members that the app calls, written from its callers. A subclass
 * puts its work in run(); e() runs it on a new thread, at the given priority.
 */
package com.bytedance.ies.util.thread;

public abstract class ApiThread implements Runnable {

    public enum Priority {
        LOW, NORMAL, HIGH
    }

    private final String name;
    private final Priority priority;

    public ApiThread(String name, Priority priority) {
        this.name = name;
        this.priority = priority;
    }

    /** Starts run() on a new thread. */
    public void e() {
        Thread thread = new Thread(this, name == null ? "ApiThread" : name);
        thread.setDaemon(true);
        if (priority == Priority.HIGH) {
            thread.setPriority(Thread.MAX_PRIORITY);
        } else if (priority == Priority.LOW) {
            thread.setPriority(Thread.MIN_PRIORITY);
        }
        thread.start();
    }
}
