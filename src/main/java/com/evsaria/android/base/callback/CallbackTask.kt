/*
 * Base for background work whose outcome is read on the main thread. execute() hands a Runnable to
 * TaskManager, the work stores its outcome with setResult(), and messages sent through
 * getHandler() reach handleMessage() on the main looper.
 */
package com.evsaria.android.base.callback

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.evsaria.android.utils.TaskManager

abstract class CallbackTask<T> : Handler.Callback {
    private val taskKey: TaskManager.TaskToken = TaskManager.getInstance().createToken()
    private var handler: Handler = Handler(Looper.getMainLooper(), this)
    private var result: T? = null

    fun getResult(): T? {
        return result
    }

    fun setResult(result: T?) {
        this.result = result
    }

    protected fun getHandler(): Handler {
        return handler
    }

    fun execute(runnable: Runnable) {
        TaskManager.getInstance().runTask(runnable)
    }

    /**
     * A non-null result routes the message to onResult and a null one to onError; returning true
     * marks every message as handled.
     */
    override fun handleMessage(msg: Message): Boolean {
        if (result != null) {
            onResult(msg)
        } else {
            onError(msg)
        }
        return true
    }

    protected fun onResult(msg: Message) {
    }

    protected fun onError(msg: Message) {
    }
}
