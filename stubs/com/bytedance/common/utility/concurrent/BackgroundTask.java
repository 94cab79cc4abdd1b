/*
 * Stand-in for the common utility SDK's BackgroundTask
 * (com.bytedance.common.utility.concurrent.BackgroundTask): execute() runs run() on a worker thread.
 */
package com.bytedance.common.utility.concurrent;

public class BackgroundTask implements Runnable {
    public void execute() {
        com.bytedance.common.utility.b.e.a(this);
    }

    @Override
    public void run() {
    }
}
