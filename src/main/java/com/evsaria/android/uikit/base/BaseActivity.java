/*
 * Base for the app's screens, typed by the ViewModel class each screen drives. onCreate runs a
 * fixed sequence: it applies the enter transition, requests window features, and inflates the
 * layout from getLayoutId, inside a toolbar wrapper when asked. It then sets up the status bar and
 * keyboard margin, and last creates the view model from the subclass's generic argument and
 * observes its title, int and finish LiveData. Event arguments travel between screens as a JSON
 * string extra named eventArgs; they are read lazily from the intent and copied, with this page's
 * name added, into each launched intent. finish plays the exit transition and can start a
 * registered home activity when this activity is the task root.
 */
package com.evsaria.android.uikit.base;

import android.annotation.SuppressLint;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.bytedance.common.antifraud.AntiFraudManager;
import com.bytedance.ies.uikit.activity.LifecycleActivity;
import com.bytedance.router.RouterIntentHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.uikit.R;
import com.evsaria.android.uikit.toast.ToastUtils;
import com.evsaria.android.uikit.view.ToolBar;

import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses name their view model as the type argument, as in class Foo extends
 * BaseActivity<FooViewModel>; createViewModel reads that argument back at runtime.
 */
public abstract class BaseActivity<VM extends ViewModel> extends LifecycleActivity implements PageNameProvider, SwipeBackHelper.SwipeBackCallback {
    /**
     * Shared by all instances; set through setHomeActivityClass and read in finish to decide
     * whether to relaunch a home screen.
     */
    private static Class homeActivityClass;
    /**
     * Activity class that does not trigger the home relaunch in finish; the relaunch also requires
     * this to be set.
     */
    private static Class excludedActivityClass;
    public static ChangeQuickRedirect changeQuickRedirect;
    protected Context appContext;
    protected SwipeBackHelper backHelper;
    protected ToolBar toolBar;
    protected BaseActivity activity;
    /**
     * Cleared in initWindow when the light status bar could not be applied and a translucent
     * colored bar is used instead.
     */
    protected boolean useDefaultStatusBar = true;
    private VM viewModel;
    private boolean resumeFlag = false;
    /**
     * Set by onSwipeProgress, cleared by setSwipeAllowed and reported by isFullScreen.
     */
    protected boolean swipeActive = false;
    /**
     * Set through setSwipeAllowed; while true, getTransitionMode returns 3, so no enter or exit
     * animation plays.
     */
    private boolean hidden = false;

    private JSONObject eventArgs;
    /**
     * Weak, so holding the referring page does not keep it alive; getPageName falls back to the
     * class name once the page is collected.
     */
    private WeakReference<PageNameProvider> pageRef;
    /**
     * Hash code of the provider given to setFromPage, or 0 when none is set; clearFromPage
     * compares against it.
     */
    private int pageId;

    /**
     * For class Foo extends BaseActivity<FooViewModel>, getGenericSuperclass is
     * BaseActivity<FooViewModel>, and argument 0 is FooViewModel. If the subclass extends
     * BaseActivity without a type argument, or through a non-generic intermediate class, the
     * superclass is a plain Class and null is returned, so onShow sets up no observers.
     * ViewModelProviders scopes the instance to this activity, so the same object comes back
     * across configuration changes.
     */
    public VM createViewModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4615, new Class[0], ViewModel.class)) {
            return (VM) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4615, new Class[0], ViewModel.class);
        } else {
            Type type = this.getClass().getGenericSuperclass();
            VM viewModel = null;
            if (type != null && type instanceof ParameterizedType) {
                viewModel = ViewModelProviders.of(this).get((Class<VM>) ((ParameterizedType) type).getActualTypeArguments()[0]);
            }

            return viewModel;
        }
    }

    /**
     * Returns the referring page's name when a provider was set, is still reachable and gives a
     * non-empty name; otherwise this class's simple name, such as FooActivity.
     */
    @Override
    public String getPageName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4616, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4616, new Class[0], String.class);
        } else {
            PageNameProvider provider = null;
            if (this.pageRef != null) {
                provider = this.pageRef.get();
                if (provider != null) {
                    String referrer = provider.getPageName();
                    if (!TextUtils.isEmpty(referrer)) {
                        return referrer;
                    }
                }
            }

            return this.getClass().getSimpleName();
        }
    }

    /**
     * Replaces any earlier provider; a null argument leaves the current one in place.
     */
    public void setFromPage(PageNameProvider pageNameProvider) {
        if (PatchProxy.isSupport(new Object[]{pageNameProvider}, this, changeQuickRedirect, false, 4617, new Class[]{PageNameProvider.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pageNameProvider}, this, changeQuickRedirect, false, 4617, new Class[]{PageNameProvider.class}, Void.TYPE);
        } else {
            if (pageNameProvider != null) {
                this.pageId = 0;
                if (this.pageRef != null) {
                    this.pageRef.clear();
                    this.pageRef = null;
                }

                this.pageId = pageNameProvider.hashCode();
                this.pageRef = new WeakReference<>(pageNameProvider);
            }
        }
    }

    /**
     * Clears the provider only when the caller's hash code matches the one last stored, so an
     * older caller cannot drop a newer provider.
     */
    public void clearFromPage(PageNameProvider pageNameProvider) {
        if (PatchProxy.isSupport(new Object[]{pageNameProvider}, this, changeQuickRedirect, false, 4618, new Class[]{PageNameProvider.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pageNameProvider}, this, changeQuickRedirect, false, 4618, new Class[]{PageNameProvider.class}, Void.TYPE);
        } else {
            if (pageNameProvider != null) {
                if (pageNameProvider.hashCode() == this.pageId) {
                    this.pageId = 0;
                    if (this.pageRef != null) {
                        this.pageRef.clear();
                        this.pageRef = null;
                    }
                }

            }
        }
    }

    /**
     * 3 means no animation in ActivityTransitionHelper, and 0 the right-slide pair; subclasses may
     * override this to return 1, 2 or 4.
     */
    public int getTransitionMode() {
        return this.hidden ? 3 : 0;
    }

    private boolean needsPreload() {
        return false;
    }

    /**
     * Creates the helper on first call. Once it exists, onBackPressed hands back presses to it
     * instead of the default handling.
     */
    public SwipeBackHelper getBackHelper() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4619, new Class[0], SwipeBackHelper.class)) {
            return (SwipeBackHelper) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4619, new Class[0], SwipeBackHelper.class);
        } else {
            if (this.backHelper == null) {
                this.backHelper = new SwipeBackHelper();
            }

            return this.backHelper;
        }
    }

    /**
     * Subclasses return true to opt into swipe-back; onCreate also requires needsPreload, which
     * returns false here.
     */
    @Override
    public boolean canSwipeBack() {
        return false;
    }

    /**
     * Any progress report, whatever its value, marks a swipe as active.
     */
    @Override
    public void onSwipeProgress(float progress) {
        this.swipeActive = true;
    }

    /**
     * Stores the flag in hidden, which switches transitions to mode 3, and ends any active swipe.
     */
    @Override
    public void setSwipeAllowed(boolean swipeAllowed) {
        this.hidden = swipeAllowed;
        this.swipeActive = false;
    }

    /**
     * True between a swipe progress report and the next setSwipeAllowed call.
     */
    public boolean isFullScreen() {
        return this.swipeActive;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4620, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4620, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            // The self reference and application context are set before super.onCreate, so they
            // are ready for anything that runs during it.
            this.activity = this;
            this.appContext = this.activity.getApplicationContext();
            if (needsPreload() && canSwipeBack()) {
                getBackHelper().initSwipeBack(this.activity, this);
            }

            super.onCreate(savedInstanceState);
            // Applied right after super.onCreate, before any content is set.
            ActivityTransitionHelper.overrideEnterTransition(this, getTransitionMode());
            // Window features must be requested before setContentView, so requestFeatures has to
            // run before initContentView.
            this.requestFeatures();
            this.initContentView();
            // initWindow looks up the root view by getRootViewId, so it has to follow
            // initContentView.
            this.initWindow();
            // The view model and its observers come last, once the content view exists.
            this.onShow();
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4621, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4621, new Class[0], Void.TYPE);
        } else {
            super.onResume();
            if (this.resumeFlag) {
                this.resumeFlag = false;
            }

            // Runs on every resume, after super.onResume, with the application context.
            AntiFraudManager.getInstance(this.getApplicationContext()).startCollectAndUpload();
        }
    }

    /**
     * Missing or empty text gives an empty object, and text that is not valid JSON is logged and
     * also gives an empty object, so eventArgs is non-null afterwards. Example: the extra {"a":1}
     * parses to an object with a=1, while the text abc becomes {}.
     */
    private void parseEventArgs() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4622, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4622, new Class[0], Void.TYPE);
        } else {
            // Goes through the overridden getIntent, so the intent is wrapped before the extra is
            // read.
            String argsStr = this.getIntent().getStringExtra("eventArgs");
            if (!TextUtils.isEmpty(argsStr)) {
                try {
                    this.eventArgs = new JSONObject(argsStr);
                } catch (JSONException e) {
                    this.eventArgs = new JSONObject();
                    e.printStackTrace();
                }
            } else {
                this.eventArgs = new JSONObject();
            }

        }
    }

    /**
     * Parses on the first call and caches the result, so a later setIntent is not re-read. The
     * cached object itself is returned, so changes to it show up in later calls and in the args
     * copied to launched activities.
     */
    public final JSONObject getEventArgs() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4624, new Class[0], JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4624, new Class[0], JSONObject.class);
        } else {
            if (this.eventArgs == null) {
                this.parseEventArgs();
            }

            return this.eventArgs;
        }
    }

    /**
     * Subclasses return true to wrap their layout in activity_base, which holds a ToolBar.
     */
    public boolean hasToolBar() {
        return false;
    }

    /**
     * Either way the top view gets the id activity_root_view, which initWindow relies on.
     */
    public void initContentView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4625, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4625, new Class[0], Void.TYPE);
        } else {
            // Inflated without a parent, so the layout root's size comes from the params given
            // below or from setContentView, not from its own XML attributes.
            View view = LayoutInflater.from(this).inflate(this.getLayoutId(), null);
            ViewGroup viewGroup = null;
            if (this.hasToolBar()) {
                viewGroup = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.activity_base, null);
                viewGroup.setId(this.getRootViewId());
                this.toolBar = viewGroup.findViewById(R.id.toolbar);
                // The page view fills the wrapper and is appended after the wrapper's existing
                // children, the toolbar included.
                viewGroup.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                this.setContentView(viewGroup);
            } else {
                view.setId(this.getRootViewId());
                this.setContentView(view);
            }

        }
    }

    /**
     * Only view models that extend BaseViewModel get observers. Each observer is bound to this
     * activity's lifecycle, so LiveData stops delivering to it once the activity is destroyed.
     */
    private void onShow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4626, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4626, new Class[0], Void.TYPE);
        } else {
            this.viewModel = this.createViewModel();
            if (this.viewModel != null && this.viewModel instanceof BaseViewModel) {
                BaseViewModel viewModel = (BaseViewModel) this.viewModel;
                // Each title value is shown as a toast, not as a window title.
                viewModel.getTitleLiveData().observe(this, new Observer<String>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onChanged(@Nullable String data) {
                        this.showTitle(data);
                    }

                    public void showTitle(@Nullable String text) {
                        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 4637, new Class[]{String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 4637, new Class[]{String.class}, Void.TYPE);
                        } else {
                            ToastUtils.showToastText(BaseActivity.this, text);
                        }
                    }
                });
                // Each int value is handed to ToastUtils.showToast.
                viewModel.getIntLiveData().observe(this, new Observer<Integer>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onChanged(@Nullable Integer data) {
                        this.showIntValue(data);
                    }

                    public void showIntValue(@Nullable Integer value) {
                        if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 4638, new Class[]{Integer.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, 4638, new Class[]{Integer.class}, Void.TYPE);
                        } else {
                            ToastUtils.showToast(BaseActivity.this, value.intValue());
                        }
                    }
                });
                // Any post to the finish LiveData closes this activity, which also runs the exit
                // transition in finish.
                viewModel.getFinishLiveData().observe(this, new Observer<Void>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onChanged(@Nullable Void data) {
                        this.finishActivity(data);
                    }

                    public void finishActivity(@Nullable Void nothing) {
                        if (PatchProxy.isSupport(new Object[]{nothing}, this, changeQuickRedirect, false, 4639, new Class[]{Void.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{nothing}, this, changeQuickRedirect, false, 4639, new Class[]{Void.class}, Void.TYPE);
                        } else {
                            BaseActivity.this.finish();
                        }
                    }
                });
            }
        }
    }

    /**
     * Final, so subclasses cannot turn on a transparent status bar through this hook.
     */
    @Override
    public final boolean isStatusBarTransparent() {
        return false;
    }

    /**
     * When false, initStatusBar receives false and the light or translucent status bar step in
     * initWindow is skipped.
     */
    public boolean isStatusBarPaddingEnabled() {
        return true;
    }

    /**
     * While a SwipeBackHelper exists, super.onBackPressed is not called; the helper's tryBackSwipe
     * decides what happens.
     */
    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4627, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4627, new Class[0], Void.TYPE);
        } else {
            if (this.backHelper != null) {
                this.backHelper.tryBackSwipe();
            } else {
                super.onBackPressed();
            }

        }
    }

    public VM getViewModel() {
        return this.viewModel;
    }

    public ToolBar getToolBar() {
        return this.toolBar;
    }

    /**
     * Layout resource that initContentView inflates.
     */
    public abstract int getLayoutId();

    /**
     * Called from onCreate before the content view is set.
     */
    public void requestFeatures() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4628, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4628, new Class[0], Void.TYPE);
        } else {
            this.supportRequestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
        }
    }

    public void initWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4629, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4629, new Class[0], Void.TYPE);
        } else {
            boolean paddingEnabled = this.isStatusBarPaddingEnabled();
            this.initStatusBar(null, paddingEnabled);
            // When padding is on and setLightStatusBar returns false, the bar falls back to
            // translucent with getStatusBarColor, and useDefaultStatusBar records that.
            if (paddingEnabled && !StatusBarUtils.setLightStatusBar(this)) {
                useDefaultStatusBar = false;
                this.setTranslucentStatusBar(this.getStatusBarColor());
            }

            // Tests the resize bit with a mask. ADJUST_RESIZE is 0x10, so
            // ADJUST_RESIZE|STATE_HIDDEN (0x12) matches, while ADJUST_PAN (0x20) does not.
            if ((this.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE) == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE) {
                View parentView = this.findViewById(this.getRootViewId());
                // For a resizing window whose root fits system windows, the root's top margin is
                // reset to 0.
                if (parentView != null && parentView.getFitsSystemWindows()) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) parentView.getLayoutParams();
                    params.topMargin = 0;
                    parentView.setLayoutParams(params);
                }

            }
        }
    }

    /**
     * Read from resources on each call; initWindow uses it only when the light status bar fails.
     */
    public int getStatusBarColor() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4630, new Class[0], Integer.TYPE) ? (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4630, new Class[0], Integer.TYPE) : this.getResources().getColor(R.color.bg_status_bar);
    }

    @Override
    public int getTitleBarColor() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4631, new Class[0], Integer.TYPE) ? (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4631, new Class[0], Integer.TYPE) : this.getResources().getColor(R.color.title_bar_bg_day);
    }

    /**
     * Empty, so any call through this name has no effect; ActivityTransitionHelper reaches the
     * platform through applyTransition instead.
     */
    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
    }

    /**
     * The path in this class to the platform's overridePendingTransition.
     */
    public void applyTransition(int enterAnim, int exitAnim) {
        if (PatchProxy.isSupport(new Object[]{new Integer(enterAnim), new Integer(exitAnim)}, this, changeQuickRedirect, false, 4632, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(enterAnim), new Integer(exitAnim)}, this, changeQuickRedirect, false, 4632, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            super.overridePendingTransition(enterAnim, exitAnim);
        }
    }

    @Override
    public void finish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4633, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4633, new Class[0], Void.TYPE);
        } else {
            super.finish();
            // Set right after super.finish, so the transition applies to this close.
            ActivityTransitionHelper.overrideExitTransition(this, this.getTransitionMode());
            // Relaunches home when this is the task root, both static classes are set and this
            // class is neither. Example: a root DetailActivity finishing with home set to
            // MainActivity starts MainActivity; MainActivity finishing does not.
            if (this.isTaskRoot() && homeActivityClass != null && excludedActivityClass != null && !this.getClass().equals(homeActivityClass) && !this.getClass().equals(excludedActivityClass)) {
                // startActivity goes through startActivityForResult below, so the home intent also
                // gets eventArgs.
                this.startActivity(new Intent(this, homeActivityClass));
            }

        }
    }

    /**
     * Final, so initContentView and initWindow always agree on the root id.
     */
    @Override
    public final int getRootViewId() {
        return R.id.activity_root_view;
    }

    /**
     * Wraps the intent with RouterIntentHelper once and stores it with setIntent, so later calls
     * get the already-wrapped instance back without wrapping again. A null intent is returned as
     * is.
     */
    @Override
    public Intent getIntent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4634, new Class[0], Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4634, new Class[0], Intent.class);
        } else {
            Intent intent = super.getIntent();
            if (intent != null && !RouterIntentHelper.isWrapped(intent)) {
                intent = RouterIntentHelper.wrap(intent);
                this.setIntent(intent);
            }

            return intent;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, 4635, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, false, 4635, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onSaveInstanceState(outState);
            // Called right after saving, so the activity carries on as if its state had not been
            // saved.
            this.onStateNotSaved();
        }
    }

    /**
     * Platform startActivity calls also arrive here.
     */
    @Override
    @SuppressLint({"RestrictedApi"})
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        if (PatchProxy.isSupport(new Object[]{intent, new Integer(requestCode), options}, this, changeQuickRedirect, false, 4636, new Class[]{Intent.class, Integer.TYPE, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent, new Integer(requestCode), options}, this, changeQuickRedirect, false, 4636, new Class[]{Intent.class, Integer.TYPE, Bundle.class}, Void.TYPE);
        } else {
            // An intent that already carries eventArgs is left untouched.
            if (!intent.hasExtra("eventArgs")) {
                try {
                    // Round-tripping through toString makes a copy, so adding fromPageId does not
                    // change this activity's own args. Example: args {"a":1} on page FooActivity
                    // give {"a":1,"fromPageId":"FooActivity"}.
                    JSONObject object = new JSONObject(this.getEventArgs().toString());
                    object.put("fromPageId", this.getPageName());
                    intent.putExtra("eventArgs", object.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            super.startActivityForResult(intent, requestCode, options);
        }
    }

    /**
     * Static, so the value applies to every BaseActivity in the process.
     */
    public static void setHomeActivityClass(Class homeActivityClass) {
        BaseActivity.homeActivityClass = homeActivityClass;
    }

    public static void setExcludedActivityClass(Class excludedActivityClass) {
        BaseActivity.excludedActivityClass = excludedActivityClass;
    }
}
