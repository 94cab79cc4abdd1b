/*
 * Process-wide singleton that hands Runnables to e and keeps per-token lists of their FutureTasks.
 * It also drives RepeatingTask loops through a Handler on its own HandlerThread. runTask wraps
 * each Runnable in a FutureTask that swallows failures and prunes finished tasks from its token's
 * group when it ends. A RepeatingTask calls its Callable, reports to its callback, and reposts
 * itself as message 1, which RunnableMessageCallback passes to e. The loop stops once the task's
 * token maps to true in cancelledTokens.
 */
package com.evsaria.android.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.SparseArray;

import com.bytedance.common.utility.b.e;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 异步任务管理器
 */
public class TaskManager {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile TaskManager instance;

    /**
     * Keyed by a token's taskId and guarded by synchronizing on this array in addTask and
     * removeDoneTasks, since SparseArray has no locking of its own.
     */
    private final SparseArray<List<FutureTask>> tasksByGroup = new SparseArray<List<FutureTask>>();
    /**
     * addAndGet(1) runs before the value is used, so the first token id is 1.
     */
    private final AtomicInteger tokenCounter = new AtomicInteger(0);
    private HandlerThread handlerThread;
    /**
     * A token mapped to true tells a RepeatingTask holding that token to stop, and the task that
     * sees it removes the entry. TaskToken does not override equals or hashCode, so the same token
     * object must be used as the key.
     */
    ConcurrentHashMap<TaskToken,Boolean> cancelledTokens;
    Handler handler;

    private TaskManager() {
        // The thread is started before getLooper(), which waits until the thread's looper exists.
        handlerThread = new HandlerThread("TaskManager-HandlerThread");
        handlerThread.start();
        cancelledTokens = new ConcurrentHashMap<>();
        handler = new Handler(handlerThread.getLooper(), new RunnableMessageCallback());
    }


    public static TaskManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, 5006, new Class[0], TaskManager.class)) {
            return (TaskManager) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, 5006, new Class[0], TaskManager.class);
        }
        // The second null check inside the lock stops two threads that both passed the first check
        // from each building an instance.
        if (instance == null) {
            synchronized (TaskManager.class) {
                if (instance == null) {
                    instance = new TaskManager();
                }
            }
        }
        return instance;
    }

    public TaskToken createToken() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5007, new Class[0], TaskToken.class)) {
            return (TaskToken) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5007, new Class[0], TaskToken.class);
        }
        // Each call gets a fresh id, so tasks share a group only when they are given the same
        // token.
        return new TaskToken(tokenCounter.addAndGet(1));
    }


    /**
     * 异步执行任务，任务结束后移除该分组中已完成的任务
     *
     * @param token    任务分组，可为null
     * @param runnable 任务
     */
    public void runTask(TaskToken token, final Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{token,runnable}, this, patchRedirect, false, 5011, new Class[]{TaskToken	.class,Runnable.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{token,runnable}, this, patchRedirect, false, 5011, new Class[]{TaskToken	.class,Runnable.class}, void.class);
            return;
        }
        // The Callable always returns null; the FutureTask is kept for its isDone state in the
        // group list.
        final FutureTask task = new FutureTask<>(new Callable<Object>() {
            @Override
            public Object call() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5021, new Class[0], Object.class)) {
                    return (Object) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5021, new Class[0], Object.class);
                }
                // Exceptions are printed and other Throwables are dropped, so a failing runnable
                // still reaches removeDoneTasks.
                try {
                    try {
                        runnable.run();
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                } catch (Throwable e) {
                }
                // This runs while the task's own FutureTask is still in progress, so isDone() is
                // false for it and only earlier finished tasks of the group are removed.
                removeDoneTasks(token);
                return null;
            }
        });

        // The task is registered before the hand-off on the next line, so it is already in its
        // group when its own cleanup runs.
        addTask(token, task);

        new e(task, null, true).a();
    }

    public void runTask(final Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, patchRedirect, false, 5012, new Class[]{Runnable.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, patchRedirect, false, 5012, new Class[]{Runnable.class}, void.class);
            return;
        }
        // A null token means no group tracking, because addTask and removeDoneTasks both return at
        // once for null.
        runTask(null, runnable);
    }

    /**
     * 添加任务
     */
    private void addTask(TaskToken token, FutureTask task) {
        if (PatchProxy.isSupport(new Object[]{token,task}, this, patchRedirect, false, 5016, new Class[]{TaskToken.class,FutureTask.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{token,task}, this, patchRedirect, false, 5016, new Class[]{TaskToken.class,FutureTask.class}, void.class);
            return;
        }
        if (token == null) {
            return;
        }
        synchronized (tasksByGroup) {
            // The list for a group is created on the first task added with that token.
            List<FutureTask> tasks = tasksByGroup.get(token.taskId);
            if (tasks == null) {
                tasks = new ArrayList<FutureTask>();
                tasksByGroup.put(token.taskId, tasks);
            }
            tasks.add(task);
        }
    }

    /**
     * 移除已完成的任务
     */
    private void removeDoneTasks(TaskToken token) {
        if (PatchProxy.isSupport(new Object[]{token}, this, patchRedirect, false, 5017, new Class[]{TaskToken.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{token}, this, patchRedirect, false, 5017, new Class[]{TaskToken.class}, void.class);
            return;
        }
        if (token == null) {
            return;
        }
        synchronized (tasksByGroup) {
            List<FutureTask> tasks = tasksByGroup.get(token.taskId);

            if (tasks == null || tasks.isEmpty()) {
                return;
            }

            // Removal goes through the iterator, which avoids a ConcurrentModificationException
            // while walking the list.
            Iterator<FutureTask> iterator = tasks.iterator();
            while (iterator.hasNext()) {
                FutureTask task = iterator.next();
                if (task.isDone()) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * RepeatingTask passes the Callable's result to onSuccess, and anything it throws to
     * onFailure.
     */
    public interface TaskCallback<T> {
        /**
         * 任务正常执行，返回完成结果
         */
        void onSuccess(T result);

        /**
         * 任务执行异常
         */
        void onFailure(Throwable exception);
    }

    public static class TaskToken {
        private int taskId;

        private TaskToken(int taskId) {
            this.taskId = taskId;
        }
    }

    public static class RunnableMessageCallback implements android.os.Handler.Callback{
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public boolean handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, patchRedirect, false, 5022, new Class[]{Message.class}, boolean.class)) {
                return (boolean) PatchProxy.accessDispatch(new Object[]{msg}, this, patchRedirect, false, 5022, new Class[]{Message.class}, boolean.class);
            }
            // Only what == 1 with a Runnable payload is handled. Returning false lets the Handler
            // fall back to its own handleMessage.
            if (msg.what == 1 && msg.obj instanceof Runnable) {
                new e((Runnable) msg.obj, null, true).a();
                return true;
            }
            return false;
        }
    }

    /**
     * 重复执行的任务，直到对应分组被取消
     */
    public static class RepeatingTask implements Runnable{
        public static ChangeQuickRedirect patchRedirect;
        /**
         * manager supplies cancelledTokens and handler, so it must be set before run() is called.
         */
        TaskManager manager;
        Callable callable;
        long delayMillis;
        TaskManager.TaskCallback callback;
        TaskManager.TaskToken taskToken;

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5019, new Class[0], void.class)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5019, new Class[0], void.class);
                return;
            }
            // Checked before the call, so a cancel that arrives during the delay stops the next
            // run without invoking the callable.
            if (Boolean.TRUE.equals(manager.cancelledTokens.get(taskToken))) {
                manager.cancelledTokens.remove(taskToken);
                return;
            }
            try {
                // Any Throwable, Errors included, goes to onFailure. Without a callback the result
                // or failure is dropped, and the loop continues either way.
                final Object result = callable.call();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            } catch (Throwable throwable) {
                if (callback != null) {
                    callback.onFailure(throwable);
                }
            }

            // Checked again after the call, so a cancel made while the callable ran prevents
            // reposting.
            if (Boolean.TRUE.equals(manager.cancelledTokens.get(taskToken))) {
                manager.cancelledTokens.remove(taskToken);
            } else {
                // obtainMessage(1, this) places this task in msg.obj for RunnableMessageCallback.
                // The delay counts from the end of this run, not its start.
                manager.handler.sendMessageDelayed(manager.handler.obtainMessage(1, this), delayMillis);
            }
        }
    }
}
