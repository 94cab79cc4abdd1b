/*
 * Holds the process-wide DEBUG switch and a helper that shows a short toast prefixed with "test:"
 * only while that switch is on.
 */
package com.evsaria.android.utils.constants;

import android.content.Context;
import android.support.annotation.Keep;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class ConstantsHM {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Mutable and false by default; DebugLog.isDebugEnabled reads it too, so turning it on enables
     * both these toasts and the debug log methods.
     */
    public static boolean DEBUG = false;


    public static void showDebugToast(Context context, String content) {
        if(PatchProxy.isSupport(new Object[]{context,content},null,changeQuickRedirect,true,5077,
                new Class[]{Context.class,String.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{context,content},null,changeQuickRedirect,true,5077,
                    new Class[]{Context.class,String.class},void.class);
            return;
        }
        if (DEBUG) {
            Toast.makeText(context, "test:" + content, Toast.LENGTH_SHORT).show();
        }
    }

}
