/*
 * Shows the login choice screen and routes each tap: the wechatLoginText option and the two
 * agreement links go to the view model, and mobile login starts LoginActivity for a result. A
 * boolean toast flag moves from newInstance through the fragment arguments into parseArguments.
 * From there it goes to the view model's setup call and to the extra sent to LoginActivity.
 * onActivityCreated fixes the order: the flag is read and the views are bound before the view
 * model is set up. When LoginActivity replies RESULT_OK to request code 1, the host activity is
 * finished.
 */
package com.ss.android.huimai.module.usercenter.impl.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.module.usercenter.R;
import com.evsaria.android.uikit.base.fragment.BaseLoadingFragment;

/**
 * Acts as the click listener for all four bound text views, so onClick must tell them apart by
 * reference.
 */
public class LoginSelectFragment extends BaseLoadingFragment<LoginSelectViewModel> implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * When this redirect supports a method, the PatchProxy guard at the top of that method
     * dispatches the call to it and skips the method's own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    //embedded view
    private TextView wechatLoginText;
    private TextView mobileLoginText;
    private TextView userAgreementText;
    private TextView privateAgreementText;

    /**
     * Defaults to true, and stays true when the fragment has no arguments; parseArguments
     * overwrites it from the Bundle.
     */
    private boolean showLoginToast = true;

    /**
     * The flag is kept in the arguments so it survives the framework recreating the fragment.
     * parseArguments reads it back.
     */
    public static LoginSelectFragment newInstance(boolean showLoginToast) {
        if (PatchProxy.isSupport(new Object[]{new Byte(showLoginToast ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 942, new Class[]{boolean.class}, LoginSelectFragment.class)) {
            return (LoginSelectFragment) PatchProxy.accessDispatch(new Object[]{new Byte(showLoginToast ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 942, new Class[]{boolean.class}, LoginSelectFragment.class);
        }
        LoginSelectFragment fragment = new LoginSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("show_login_toast", showLoginToast);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_login_select;
    }

    @Override
    public String getPageName() {
        return "110";
    }

    @Override
    public boolean isUseToolBar() {
        return true;
    }

    /**
     * A missing key also yields true, matching the field default, so a fragment built without
     * newInstance acts as if the toast were requested.
     */
    private void parseArguments() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 943, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 943, new Class[0], Void.TYPE);
            return;
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            showLoginToast = bundle.getBoolean("show_login_toast", true);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 944, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 944, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // Must run before setup and navigateToMobileLogin read showLoginToast, or they would only
        // ever see the default value.
        parseArguments();
        // Binds the four text views through getView(), which is available because
        // onActivityCreated runs after the fragment's view is created; onClick relies on these
        // fields being set.
        onPlatformVoucherClick();
        initData();
        // The page name and the flag parsed above are handed to the view model together with the
        // host activity.
        getViewModel().setup(getActivity(), getPageName(), showLoginToast);
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 945, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 945, new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

    }

    /**
     * Looks up the four text views in the fragment's own view and registers this fragment as the
     * click listener of each; an id absent from the layout would make the matching
     * setOnClickListener call throw.
     */
    private void onPlatformVoucherClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 946, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 946, new Class[0], Void.TYPE);
            return;
        }
        wechatLoginText = getView().findViewById(R.id.text_wechat_login);
        mobileLoginText = getView().findViewById(R.id.text_mobile_login);
        userAgreementText = getView().findViewById(R.id.text_agreement_user);
        privateAgreementText = getView().findViewById(R.id.text_agreement_private);
        wechatLoginText.setOnClickListener(this);
        mobileLoginText.setOnClickListener(this);
        userAgreementText.setOnClickListener(this);
        privateAgreementText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 947, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 947, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Compares the clicked view by reference against the bound fields; a view that matches
        // none of them is ignored.
        if (view == wechatLoginText) {
            getViewModel().loginWithWechat(getActivity());
        } else if (view == mobileLoginText) {
            navigateToMobileLogin(getActivity());
        } else if (view == userAgreementText) {
            getViewModel().openUserAgreement(getActivity());
        } else if (view == privateAgreementText) {
            getViewModel().openPrivacyPolicy(getActivity());
        }
    }

    /**
     * Forwards the same toast flag to LoginActivity under the key used in the arguments, and uses
     * request code 1 so onActivityResult can recognise the reply.
     */
    public void navigateToMobileLogin(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 948, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 948, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("show_login_toast", showLoginToast);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 949, new Class[]{int.class, int.class, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 949, new Class[]{int.class, int.class, Intent.class}, Void.TYPE);
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK reply to request code 1 closes the host activity; a cancellation or any
        // other request code leaves this screen open. The null check covers a fragment that is
        // already detached when the result arrives.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    private void initData() {
    }
}
