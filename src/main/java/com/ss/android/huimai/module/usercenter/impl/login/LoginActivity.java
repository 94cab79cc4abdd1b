/*
 * Hosts the login screens. onCreate reads whether a login toast should be shown, subscribes to the
 * view model's login and register events, and then asks the view model for a login event, which
 * swaps in the quick-login fragment. A register event instead puts the password-login fragment on
 * the back stack. The background view and status-bar colour are set in a() when message 1 arrives
 * and reset in finish. finish then lets the view model release or cancel the pending login
 * callback, depending on whether the user ended up logged in.
 */
package com.ss.android.huimai.module.usercenter.impl.login;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.bytedance.sdk.account.utils.d;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.module.usercenter.R;
import com.evsaria.android.uikit.base.BaseActivity;

public class LoginActivity extends BaseActivity<LoginViewModel> implements d.a_2 {

    public static ChangeQuickRedirect changeQuickRedirect9;
    private d handler = new d(this);

    private View backgroundView;
    /**
     * Stays true when the intent lacks the show_login_toast extra; it is passed to
     * QuickLoginFragment when the login event is handled.
     */
    private boolean showLoginToast = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If PatchProxy has a redirect for method id 925, the call goes there and none of the
        // setup below runs. Every guarded method in this class follows the same pattern with its
        // own id.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect9, false, 925,
                new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect9, false, 925,
                    new Class[]{Bundle.class}, void.class);
            return;
        }
        super.onCreate(savedInstanceState);
        // readIntentExtras has to run before the login event is handled, because showLoginFragment
        // builds the fragment from showLoginToast.
        readIntentExtras();
        initViews();
        // The observers are registered before requestLogin posts. LiveData keeps the latest value
        // and delivers it once this activity is at least started, so the quick-login fragment
        // appears after onCreate returns.
        observeViewModel();
        getViewModel().requestLogin();
        // Both a() and finish use backgroundView without a null check, so they rely on onCreate
        // having reached this line.
        backgroundView = findViewById(R.id.view_bg);
        handler.sendEmptyMessageDelayed(1, 300); //稍后显示背景和状态栏颜色
    }

    private void readIntentExtras() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect9, false, 926,
                new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect9, false, 926,
                    new Class[0], void.class);
            return;
        }
        Intent intent = getIntent();
        // With no intent the default true is kept; an intent without the extra also yields true.
        if (intent!=null){
            showLoginToast = intent.getBooleanExtra("show_login_toast", true);
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect9, false, 927,
                new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect9, false, 927,
                    new Class[0], void.class);
            return;
        }
        super.onPause();
        // The soft keyboard is hidden every time the activity is paused, so it does not stay open
        // over whatever comes next.
        hideKeyboard(this);
    }

    private void initViews() {

    }

    private void observeViewModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect9, false, 928,
                new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect9, false, 928,
                    new Class[0], void.class);
            return;
        }
        // Both events carry no data (Void); only their arrival matters. A login event puts the
        // quick-login fragment into layout_content.
        getViewModel().getLoginEvent().observe(this, new Observer<Void>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(@Nullable Void value) {
                handleEvent(value);
            }

            // Guarded under its own id, 934, using the anonymous class's own redirect field rather
            // than the activity's.
            public void handleEvent(@Nullable Void value) {
                if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 934, new Class[]{Void.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, 934, new Class[]{Void.class}, void.class);
                    return;
                }
                showLoginFragment();
            }
        });

        // A register event puts the password-login fragment into the same container; its handler
        // is guarded under id 935.
        getViewModel().getRegisterEvent().observe(this, new Observer<Void>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(@Nullable Void value) {
                handleEvent(value);
            }

            public void handleEvent(@Nullable Void value) {
                if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 935, new Class[]{Void.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, 935, new Class[]{Void.class}, void.class);
                    return;
                }
                showRegisterFragment();
            }
        });
    }

    private void showLoginFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect9, false, 929,
                new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect9, false, 929,
                    new Class[0], void.class);
            return;
        }
        QuickLoginFragment fragment = QuickLoginFragment.newInstance(showLoginToast);
        // Not added to the back stack, so Back from the quick-login screen leaves the activity
        // instead of returning to an earlier fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_content, fragment, QuickLoginFragment.class.getSimpleName())
                .commit();
    }

    private void showRegisterFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect9, false, 930,
                new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect9, false, 930,
                    new Class[0], void.class);
            return;
        }
        PasswordLoginFragment fragment = PasswordLoginFragment.newInstance();
        // Added to the back stack under its simple class name, so Back undoes this replace and
        // brings the previous fragment back into layout_content.
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_content, fragment, PasswordLoginFragment.class.getSimpleName())
                .addToBackStack(PasswordLoginFragment.class.getSimpleName())
                .commit();
    }

    @Override
    public int getTitleBarColor() {
        return 0;
    }

    @Override
    public int getTransitionMode() {
        return 4;
    }

    @Override
    public void finish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect9, false, 931,
                new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect9, false, 931,
                    new Class[0], void.class);
            return;
        }
        getWindow().setStatusBarColor(getResources().getColor(R.color.transparent)); //退出修改状态栏颜色
        // The order is: reset the colour and background, finish the activity, and only then
        // resolve the pending login callback.
        backgroundView.setVisibility(View.GONE);
        super.finish();
        // This runs on every finish, whatever triggered it. The callback is released if the user
        // is logged in and cancelled otherwise.
        getViewModel().routeByLoginState();
    }

    @Override
    public void a(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect9, false, 932,
                new Class[]{Message.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect9, false, 932,
                    new Class[]{Message.class}, void.class);
            return;
        }
        // Only what == 1 is acted on; any other message is ignored.
        if (msg.what == 1) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.title_grey));
            backgroundView.setVisibility(View.VISIBLE);
        }
    }

    private void hideKeyboard(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect9, false, 933,
                new Class[]{Activity.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect9, false, 933,
                    new Class[]{Activity.class}, void.class);
            return;
        }
        // peekDecorView returns null while the window has no decor yet, and in that case there is
        // no window to hide the keyboard from.
        View view = activity.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
            // Flags 0 hide the keyboard regardless of how it was shown.
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
