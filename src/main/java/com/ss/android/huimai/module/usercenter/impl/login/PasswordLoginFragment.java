/*
 * Collects a mobile number and a password and hands them to the view model's loginWithPassword
 * when the submit text is tapped. onActivityCreated binds the views first and then observes the
 * view model's four events, with this fragment as lifecycle owner. The fragment does no input
 * checks of its own: whatever is typed, including empty text, is passed on as it stands.
 */
package com.ss.android.huimai.module.usercenter.impl.login;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.module.usercenter.R;
import com.evsaria.android.uikit.base.BaseFragment;

public class PasswordLoginFragment extends BaseFragment<PasswordLoginViewModel> implements View.OnClickListener {

    /**
     * When this redirect supports a method, that method's PatchProxy guard dispatches the call to
     * it and the body below the guard is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    //embedded view
    private EditText mobileEdit;
    private EditText passwordEdit;
    private TextView submitButton;


    /**
     * Builds the fragment without an arguments Bundle, so no state is carried through newInstance.
     */
    public static PasswordLoginFragment newInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 965, new Class[0], PasswordLoginFragment.class)) {
            return (PasswordLoginFragment) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 965, new Class[0], PasswordLoginFragment.class);
        }
        return new PasswordLoginFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_password_login;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 966, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 966, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onActivityCreated(savedInstanceState);

        // Both steps need the fragment attached to its activity with its layout in place, which
        // holds once super.onActivityCreated has run; observing second means the fields are bound
        // before any event can arrive.
        initViews();
        observeViewModel();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 967, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 967, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 968, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 968, new Class[0], Void.TYPE);
            return;
        }
        // The lookups search the whole activity, not just this fragment's view, so these ids must
        // be unique across the activity's layout or another view with the same id could be found
        // first.
        mobileEdit = getActivity().findViewById(R.id.edit_mobile);
        passwordEdit = getActivity().findViewById(R.id.edit_password);
        submitButton = getActivity().findViewById(R.id.text_submit);
        submitButton.setOnClickListener(this);
    }

    private void observeViewModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 969, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 969, new Class[0], Void.TYPE);
            return;
        }
        // Each observer is tied to this fragment's lifecycle, so it only receives events while the
        // fragment is at least started and is removed when the fragment is destroyed.
        getViewModel().getLoginEvent().observe(this, new Observer<Void>() {
            @Override
            public void onChanged(@Nullable Void aVoid) {

            }
        });
        getViewModel().getMobileEmptyEvent().observe(this, new Observer<Void>() {
            @Override
            public void onChanged(@Nullable Void aVoid) {

            }
        });
        getViewModel().getPasswordEmptyEvent().observe(this, new Observer<Void>() {
            @Override
            public void onChanged(@Nullable Void aVoid) {

            }
        });
        getViewModel().getSuccessEvent().observe(this, new Observer<Void>() {
            @Override
            public void onChanged(@Nullable Void aVoid) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 970, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 970, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Reads both fields at tap time and forwards the strings unchanged, so empty or short
        // input reaches loginWithPassword as it is.
        if (view == submitButton) {
            String mobile = mobileEdit.getText().toString();
            String password = passwordEdit.getText().toString();
            getViewModel().loginWithPassword(mobile, password);
        }
    }
}
