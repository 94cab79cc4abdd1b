/*
 * Implements UpdateServiceDepend through one shared instance, returning fixed app id and channel
 * strings, the device id from AppLog and the ConstantsHM debug flag. Status logs go to
 * MonitorReporter and events to the AppLogService found through ServiceLocator. onLog, onEvent and
 * isDebug defer to PatchProxy first when it reports support.
 */
package com.ss.android.shopping.base.update;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.applog.AppLog;
import com.ss.android.essay.module_applog.AppLogService;
import com.evsaria.android.pi.update.UpdateServiceDepend;
import com.evsaria.android.shell.ServiceLocator;
import com.evsaria.android.shell.launch.MonitorReporter;
import com.evsaria.android.utils.constants.ConstantsHM;

import org.json.JSONObject;

public class UpdateDelegate implements UpdateServiceDepend {

    /**
     * Created at class load and the only instance, since the constructor is private.
     */
    public static UpdateDelegate instance = new UpdateDelegate();
    /**
     * Passed with this and false to each PatchProxy check, as the checked methods are instance
     * methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private UpdateDelegate() {
    }


    /**
     * Unlike onLog, onEvent and isDebug, the three getters have no PatchProxy check and return
     * their value directly.
     */
    @Override
    public String getAppId() {
        return "YOUR_APP_ID";
    }

    @Override
    public String getChannel() {
        return "值点";
    }

    @Override
    public String getDeviceId() {
        return AppLog.m();
    }

    @Override
    public void onLog(String tag, int status, JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{tag, new Integer(status), json}, this, changeQuickRedirect, false, 3894, new Class[]{String.class, Integer.TYPE, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, new Integer(status), json}, this, changeQuickRedirect, false, 3894, new Class[]{String.class, Integer.TYPE, JSONObject.class}, Void.TYPE);
            return;
        }
        // tag, status and json are passed on unchanged.
        MonitorReporter.reportStatusRate(tag, status, json);
    }
    
    @Override
    public void onEvent(Context context, String category, String label,
                        long value, long extValue, JSONObject extJson) {
        if (PatchProxy.isSupport(new Object[]{context, category, label, new Long(value), new Long(extValue), extJson}, this, changeQuickRedirect, false, 3895, new Class[]{Context.class, String.class, String.class, Long.TYPE, Long.TYPE, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, category, label, new Long(value), new Long(extValue), extJson}, this, changeQuickRedirect, false, 3895, new Class[]{Context.class, String.class, String.class, Long.TYPE, Long.TYPE, JSONObject.class}, Void.TYPE);
            return;
        }
        // When ServiceLocator returns no AppLogService, the event is dropped without any log;
        // otherwise all six arguments are forwarded as they are.
        AppLogService appLogService = ServiceLocator.getInstance().getService(AppLogService.class);
        if (appLogService != null) {
            appLogService.onEvent(context,category,label,value,extValue,extJson);
        }
    }

    @Override
    public boolean isDebug() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3896, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3896, new Class[0], Boolean.TYPE)).booleanValue();
        } else {
            // Reads ConstantsHM.DEBUG on each call instead of caching it.
            return ConstantsHM.DEBUG;
        }
    }
}
