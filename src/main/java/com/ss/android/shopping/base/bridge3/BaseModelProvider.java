/*
 * Assembles the AppEnvironment that the shared base model reads from. The constructor creates one
 * instance of each helper around the application context, and each getter returns that same
 * instance for the life of the provider. Install and device ids are not stored; they are read from
 * AppLog on every call. The logger receives the same DebugSwitch that getDebugSwitch returns, so
 * logging and debug checks follow one flag. Nothing is created lazily, and ConfigSettings fetches
 * its settings store while being constructed here.
 */
package com.ss.android.shopping.base.bridge3;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.applog.AppLog;
import com.evsaria.android.base.model.h.Account2;
import com.evsaria.android.base.model.h.AnimatorFactory;
import com.evsaria.android.base.model.h.AppEnvironment;
import com.evsaria.android.base.model.h.BinderHelper;
import com.evsaria.android.base.model.h.DisplayMetrics2;
import com.evsaria.android.base.model.h.Flag;
import com.evsaria.android.base.model.h.NetworkState;
import com.evsaria.android.base.model.h.Switchable;

public class BaseModelProvider implements AppEnvironment {

    public static ChangeQuickRedirect patchRedirect;

    private Context context;
    private DebugSwitch debugSwitch;
    private Account2 settings;
    private ResourceProvider resourceProvider;
    private AnimatorHelper animation;
    private ToastHelper toast;
    private ClipboardHelper clipboard;
    private UserCenterProvider userCenter;
    private ThemeFlags themeFlags;
    private BinderHelper inputMethod;
    private Logger2 logger;

    private NullHolder placeholder;
    private VoidHolder voidHolder;
    private SpareHolder spare;

    /**
     * Resolves the application context once, and the resource, clipboard and toast helpers all
     * receive that same context, so none of them holds an Activity.
     */
    public BaseModelProvider(Context context) {
        this.context = context.getApplicationContext();
        this.debugSwitch = new DebugSwitch();
        this.settings = new ConfigSettings();
        this.placeholder = new NullHolder();
        this.voidHolder = new VoidHolder();

        this.resourceProvider = new ResourceProvider(this.context);
        this.animation = new AnimatorHelper();
        this.clipboard = new ClipboardHelper(this.context);
        this.toast = new ToastHelper(this.context);
        this.userCenter = new UserCenterProvider();
        this.themeFlags = new ThemeFlags();
        this.inputMethod = new InputMethodHelper();
        this.spare = new SpareHolder();
        // Logger2 shares debugSwitch, so its output follows the same flag that getDebugSwitch
        // reports.
        this.logger = new Logger2(this.debugSwitch);
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public String getInstallId() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3850, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3850, new Class[0], String.class);
        }
        // Read from AppLog on each call rather than cached in a field.
        return AppLog.h();
    }

    @Override
    public String getChannel() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3851, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3851, new Class[0], String.class);
        }
        // Delegates to getInstallId, so a patch on that method also changes this result.
        return getInstallId();
    }

    @Override
    public String getDeviceId() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3852, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3852, new Class[0], String.class);
        }
        return AppLog.m();
    }

    @Override
    public Flag getDebugSwitch() {
        return debugSwitch;
    }

    @Override
    public Account2 getTosImageSwitch() {
        // ConfigSettings reads the remote config on every isTosImageEnabled call.
        return settings;
    }

    @Override
    public DisplayMetrics2 getDeviceInfo() {
        // ResourceProvider serves density, screen size and resource lookups.
        return resourceProvider;
    }

    @Override
    public AnimatorFactory getAnimatorFactory() {
        return animation;
    }

    @Override
    public com.evsaria.android.base.model.h.ResourceProvider getClipboard() {
        // The clipboard helper is exposed under the model package's ResourceProvider interface; it
        // also resolves string resources.
        return clipboard;
    }

    @Override
    public com.evsaria.android.base.model.h.ToastHelper getToastHelper() {
        return toast;
    }

    @Override
    public NetworkState getUserCenter() {
        return userCenter;
    }

    @Override
    public Switchable getClickDebouncer() {
        // ThemeFlags answers double-click checks through ClickDebouncer.
        return themeFlags;
    }

    @Override
    public BinderHelper getInputMethodHelper() {
        return inputMethod;
    }

    @Override
    public com.evsaria.android.base.model.h.Logger2 getLogger() {
        return logger;
    }
}
