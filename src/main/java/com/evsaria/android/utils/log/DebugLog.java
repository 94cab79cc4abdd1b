/*
 * Debug-only wrappers around android.util.Log. Each method writes at info or error level with an
 * "hm_" message prefix, and does nothing unless isDebugEnabled returns true, which only reads
 * ConstantsHM.DEBUG. The flag is checked on every call, so changing it at run time takes effect on
 * the next log call. Every public logging method starts with a Robust PatchProxy check that hands
 * the call to an installed patch and returns early.
 */
package com.evsaria.android.utils.log;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.utils.constants.ConstantsHM;

public class DebugLog {

    public static ChangeQuickRedirect changeQuickRedirect;

    // DEBUG INFO

    public static void logInfo(String tag, String message) {
        if(PatchProxy.isSupport(new Object[]{tag,message},null,changeQuickRedirect,true,5086,
                new Class[]{String.class,String.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{tag,message},null,changeQuickRedirect,true,5086,
                    new Class[]{String.class,String.class},void.class);
            return;
        }
        if (isDebugEnabled()) {
            Log.i(tag, "hm_" + message);
        }
    }

    // DEBUG ERROR
    public static void logError(String tag, String message) {
        if(PatchProxy.isSupport(new Object[]{tag,message},null,changeQuickRedirect,true,5088,
                new Class[]{String.class,String.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{tag,message},null,changeQuickRedirect,true,5088,
                    new Class[]{String.class,String.class},void.class);
            return;
        }
        if (isDebugEnabled()) {
            Log.e(tag, "hm_exception or error:" + message);
        }
    }

    // DEBUG EXCEPTION
    public static void logThrowable(String tag, Throwable throwable) {
        if(PatchProxy.isSupport(new Object[]{tag,throwable},null,changeQuickRedirect,true,5089,
                new Class[]{String.class,Throwable.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{tag,throwable},null,changeQuickRedirect,true,5089,
                    new Class[]{String.class,Throwable.class},void.class);
            return;
        }
        if (isDebugEnabled()) {
            // No message is passed here, so the line text is the fixed prefix, and Log appends the
            // throwable's stack trace after it.
            Log.e(tag, "hm_exception or error", throwable);
        }
    }

    // DEBUG EXCEPTION
    public static void logErrorWithThrowable(String tag, String message, Throwable throwable) {
        if(PatchProxy.isSupport(new Object[]{tag,message,throwable},null,changeQuickRedirect,true,5090,
                new Class[]{String.class,String.class,Throwable.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{tag,message,throwable},null,changeQuickRedirect,true,5090,
                    new Class[]{String.class,String.class,Throwable.class},void.class);
            return;
        }
        if (isDebugEnabled()) {
            // Unlike logError, the message only gets "hm_" here, with the stack trace logged after
            // it.
            Log.e(tag, "hm_" + message, throwable);
        }
    }


    /**
     * Callers can check this first to avoid building message strings that would be discarded while
     * logging is off.
     */
    public static boolean isDebugEnabled() {
        return ConstantsHM.DEBUG;
    }
}
