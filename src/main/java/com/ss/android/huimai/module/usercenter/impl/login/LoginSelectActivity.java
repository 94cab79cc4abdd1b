/*
 * Shows the login-choice screen. onCreate reads the show_login_toast extra and puts a
 * LoginSelectFragment built with that flag into layout_content. When the activity finishes, it
 * asks the account service to release the pending login callback if the user is logged in, or to
 * cancel it otherwise. This is the same decision LoginViewModel.routeByLoginState makes, but done
 * directly in the activity.
 */
package com.ss.android.huimai.module.usercenter.impl.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.bytedance.sdk.account.utils.d;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.module.usercenter.R;
import com.ss.android.huimai.module.usercenter.account.AccountServiceImpl;
import com.evsaria.android.uikit.base.BaseActivity;

public class LoginSelectActivity extends BaseActivity implements d.a_2 {

    public static ChangeQuickRedirect changeQuickRedirect10;
    private d handler = new d(this);

    /**
     * True unless the intent says otherwise; it is read once, in onCreate, before the fragment is
     * created.
     */
    private boolean showLoginToast = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_select;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A PatchProxy redirect for id 936 replaces the whole onCreate. Each guarded method here
        // uses its own id with changeQuickRedirect10.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect10, false, 936,
                new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect10, false, 936,
                    new Class[]{Bundle.class}, void.class);
            return;
        }
        super.onCreate(savedInstanceState);
        // Reads showLoginToast before initViews leads to showLoginSelectFragment, which creates the
        // fragment with it.
        readIntentExtras();
        initViews();
    }

    private void readIntentExtras() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect10, false, 937,
                new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect10, false, 937,
                    new Class[0], void.class);
            return;
        }
        Intent intent = getIntent();
        if (intent!=null){
            // An intent without the extra keeps the default true.
            showLoginToast = intent.getBooleanExtra("show_login_toast", true);
        }
    }

    private void initViews(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect10, false, 938,
                new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect10, false, 938,
                    new Class[0], void.class);
            return;
        }
        this.showLoginSelectFragment();
    }

    private void showLoginSelectFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect10, false, 939,
                new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect10, false, 939,
                    new Class[0], void.class);
            return;
        }
        LoginSelectFragment fragment = LoginSelectFragment.newInstance(showLoginToast);
        // Not added to the back stack, so Back leaves the activity, which goes through finish and
        // the routing below.
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_content, fragment, LoginSelectFragment.class.getSimpleName())
                .commit();
    }

    @Override
    public void finish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect10, false, 940,
                new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect10, false, 940,
                    new Class[0], void.class);
            return;
        }
        // super.finish runs first, then the login callback is resolved using the account state at
        // the moment of finishing.
        super.finish();
        routeByLoginState();
    }

    public void routeByLoginState(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect10, false, 941,
                new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect10, false, 941,
                    new Class[0], void.class);
            return;
        }
        // Logged in releases the waiting callback. Not logged in, including when the user simply
        // backed out, cancels it.
        if (AccountServiceImpl.getInstance().isLoggedIn()){
            AccountServiceImpl.getInstance().releaseLoginCallback();
        }else {
            AccountServiceImpl.getInstance().cancelLoginCallback();
        }
    }

    @Override
    public void a(Message msg) {
        int what = msg.what;
    }
}
