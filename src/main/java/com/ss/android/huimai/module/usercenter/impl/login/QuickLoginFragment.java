/*
 * Runs a phone-number and SMS-code login screen. It binds the layout's views, sends both fields'
 * current text to the view model on every edit, and shows the view model's LiveData on those
 * views. Setup in onActivityCreated runs in a fixed order: read arguments, bind views and
 * listeners, register observers, then initialize the view model with the toast flag. A login or
 * send-code error opens a captcha dialog whose answer re-runs the same call, and a login-success
 * event finishes the host activity through ActivityResultHelper. Each method first asks PatchProxy
 * whether its call should be dispatched elsewhere, and if so skips its own body.
 */
package com.ss.android.huimai.module.usercenter.impl.login;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.module.usercenter.R;
import com.ss.android.huimai.module.usercenter.impl.address.ActivityResultHelper;
import com.ss.android.huimai.module.usercenter.impl.captcha.CaptchaDialogFragment;
import com.evsaria.android.uikit.base.fragment.BaseLoadingFragment;

/**
 * The fragment is its own text watcher, click listener and focus listener. Each handler compares
 * the incoming view against the bound fields to decide which branch to run.
 */
public class QuickLoginFragment extends BaseLoadingFragment<QuickLoginViewModel>
        implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Static redirect holder shared by the fragment's own methods. Each passes it to
     * PatchProxy.isSupport; when that returns true, the arguments go to accessDispatch, and that
     * result or no-op replaces the method body.
     */
    public static ChangeQuickRedirect quickRedirect2;

    /**
     * Stores the toast flag in the arguments bundle under "show_login_toast", where parseArguments
     * reads it back, so the flag lives with the fragment instead of a constructor. The boolean is
     * turned into a byte of 1 or 0 only for the redirect check.
     */
    public static QuickLoginFragment newInstance(boolean showLoginToast) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(showLoginToast ? (byte) 1 : 0)}, null, quickRedirect2, true, 977, new Class[]{Boolean.TYPE}, QuickLoginFragment.class)) {
            return (QuickLoginFragment) PatchProxy.accessDispatch(new Object[]{Byte.valueOf(showLoginToast ? (byte) 1 : 0)}, null, quickRedirect2, true, 977, new Class[]{Boolean.TYPE}, QuickLoginFragment.class);
        }
        QuickLoginFragment fragment = new QuickLoginFragment();
        Bundle args = new Bundle();
        args.putBoolean("show_login_toast", showLoginToast);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * These view fields stay null until onPlatformVoucherClick binds them during
     * onActivityCreated. onResume, onPause and the observers all dereference them, so they depend
     * on that binding having run first.
     */
    private TextView userAgreementText;

    private TextView privateAgreementText;

    private ImageView closeButton;

    private EditText mobileEdit;
    private View mobileLine;
    private ImageView cleanButton;
    private EditText verifyEdit;
    private View verifyLine;
    private TextView verifyButton;
    private TextView submitButton;

    /**
     * Defaults to true, the same default parseArguments uses, so a fragment created without
     * arguments behaves like newInstance(true).
     */
    private boolean showLoginToast = true;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_quick_login;
    }

    /**
     * With no bundle the field keeps its true default. With a bundle that lacks the key,
     * getBoolean also falls back to true, so only an explicit false turns the flag off.
     */
    private void parseArguments() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect2, false, 978, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect2, false, 978, new Class[0], Void.TYPE);
            return;
        }
        Bundle arg = getArguments();
        if (arg != null) {
            this.showLoginToast = arg.getBoolean("show_login_toast", true);
        }
    }

    /**
     * Runs after the fragment's view exists, which is why getView() can be used for binding here.
     * The four steps below depend on each other's order.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, quickRedirect2, false, 979, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, quickRedirect2, false, 979, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // Must run before initialize on the last line, because initialize receives the flag this
        // call sets.
        parseArguments();
        // Binds the views before observeViewModel registers observers, since every observer writes
        // into one of these views.
        onPlatformVoucherClick();
        observeViewModel();
        // Passes the host activity, the fixed page name from getPageName and the parsed toast
        // flag.
        getViewModel().initialize(getActivity(), getPageName(), this.showLoginToast);
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect2, false, 980, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect2, false, 980, new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect2, false, 981, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect2, false, 981, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Watchers are added on every resume and removed on every pause, so each field holds at
        // most one registration of this fragment. Without the removal in onPause, each resume
        // would add another copy, and onInputChanged would run several times per keystroke.
        mobileEdit.addTextChangedListener(this);
        verifyEdit.addTextChangedListener(this);
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect2, false, 982, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect2, false, 982, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        mobileEdit.removeTextChangedListener(this);
        verifyEdit.removeTextChangedListener(this);
    }

    /**
     * Fixed page name, handed to the view model's initialize call.
     */
    @Override
    public String getPageName() {
        return "110";
    }

    /**
     * Finds every view by id, routes all clicks and both focus changes to this fragment, applies
     * the text size, then queues the keyboard for the mobile field.
     */
    private void onPlatformVoucherClick() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect2, false, 983, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect2, false, 983, new Class[0], Void.TYPE);
            return;
        }
        closeButton = getView().findViewById(R.id.image_close);
        mobileEdit = getView().findViewById(R.id.edit_mobile);
        mobileLine = getView().findViewById(R.id.view_mobile_line);
        verifyEdit = getView().findViewById(R.id.edit_verify);
        verifyLine = getView().findViewById(R.id.view_verify_line);
        verifyButton = getView().findViewById(R.id.text_verify);
        cleanButton = getView().findViewById(R.id.image_clean);
        submitButton = getView().findViewById(R.id.text_submit);
        userAgreementText = getView().findViewById(R.id.text_agreement_user);
        privateAgreementText = getView().findViewById(R.id.text_agreement_private);

        closeButton.setOnClickListener(this);
        cleanButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        verifyButton.setOnClickListener(this);
        userAgreementText.setOnClickListener(this);
        privateAgreementText.setOnClickListener(this);
        mobileEdit.setOnFocusChangeListener(this);
        verifyEdit.setOnFocusChangeListener(this);

        // Sets both inputs to size 20 in code, which overrides whatever size the layout gives
        // them.
        setTextSizes();

        // Puts the caret in the mobile field first and opens the keyboard after a short delay.
        focusAndShowKeyboard(mobileEdit);
    }

    private void setTextSizes() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect2, false, 984, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect2, false, 984, new Class[0], Void.TYPE);
            return;
        }
        mobileEdit.setTextSize(20);
        verifyEdit.setTextSize(20);
    }

    private void observeViewModel() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect2, false, 985, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect2, false, 985, new Class[0], Void.TYPE);
            return;
        }
        // Each observer is bound to this fragment's lifecycle, so LiveData delivers values only
        // while the fragment is at least started, and removes the observers when it is destroyed.
        getViewModel().getMobileNumber().observe(this, new Observer<String>() {
            public static ChangeQuickRedirect redirect;

            @Override
            public void onChanged(@Nullable String o) {
                if (PatchProxy.isSupport(new Object[]{o}, this, redirect, false, 992, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{o}, this, redirect, false, 992, new Class[]{String.class}, Void.TYPE);
                } else {
                    // Setting the text while the watchers are attached fires afterTextChanged,
                    // which feeds the new number back into onInputChanged.
                    mobileEdit.setText(o);
                }
            }
        });

        getViewModel().getLoginErrorMessage().observe(this, new Observer<String>() {
            public static ChangeQuickRedirect redirect;

            @Override
            public void onChanged(@Nullable String o) {
                if (PatchProxy.isSupport(new Object[]{o}, this, redirect, false, 993, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{o}, this, redirect, false, 993, new Class[]{String.class}, Void.TYPE);
                } else {
                    // A login error message opens the captcha dialog in the child fragment
                    // manager. The user's answer re-runs submitLogin with that captcha value
                    // instead of null.
                    CaptchaDialogFragment.newInstance(o, new CaptchaDialogFragment.CaptchaInputListener() {
                        public static ChangeQuickRedirect redirect;

                        @Override
                        public void onSubmit(String vcode) {
                            if (PatchProxy.isSupport(new Object[]{vcode}, this, redirect, false, 994, new Class[]{String.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{vcode}, this, redirect, false, 994, new Class[]{String.class}, Void.TYPE);
                            } else {
                                // The retry reads the fields at submit time, so any edits made
                                // while the dialog was open are what get sent.
                                submitLogin(vcode);
                            }
                        }
                    }).show(getChildFragmentManager(), "CaptchaDialog");
                }
            }
        });

        getViewModel().getSendCodeErrorMessage().observe(this, new Observer<String>() {
            public static ChangeQuickRedirect redirect;

            @Override
            public void onChanged(@Nullable String o) {
                if (PatchProxy.isSupport(new Object[]{o}, this, redirect, false, 995, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{o}, this, redirect, false, 995, new Class[]{String.class}, Void.TYPE);
                } else {
                    // Same dialog and tag as the login error, but the answer re-runs the
                    // verification-code request rather than the login.
                    CaptchaDialogFragment.newInstance(o, new CaptchaDialogFragment.CaptchaInputListener() {
                        public static ChangeQuickRedirect redirect;

                        @Override
                        public void onSubmit(String vcode) {
                            if (PatchProxy.isSupport(new Object[]{vcode}, this, redirect, false, 996, new Class[]{String.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{vcode}, this, redirect, false, 996, new Class[]{String.class}, Void.TYPE);
                            } else {
                                requestVerifyCode(vcode);
                            }
                        }
                    }).show(getChildFragmentManager(), "CaptchaDialog");
                }
            }
        });

        getViewModel().getMobileNotEmpty().observe(this, new Observer<Boolean>() {
            public static ChangeQuickRedirect redirect;

            @Override
            public void onChanged(@Nullable Boolean show) {
                if (PatchProxy.isSupport(new Object[]{show}, this, redirect, false, 997, new Class[]{Boolean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{show}, this, redirect, false, 997, new Class[]{Boolean.class}, Void.TYPE);
                } else {
                    // The clean button is visible only while the view model reports a non-empty
                    // mobile number.
                    cleanButton.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            }
        });

        getViewModel().getSubmitEnabled().observe(this, new Observer<Boolean>() {
            public static ChangeQuickRedirect redirect;

            @Override
            public void onChanged(@Nullable Boolean enable) {
                if (PatchProxy.isSupport(new Object[]{enable}, this, redirect, false, 998, new Class[]{Boolean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{enable}, this, redirect, false, 998, new Class[]{Boolean.class}, Void.TYPE);
                } else {
                    // Submit is clickable only when the view model says the input allows a login.
                    submitButton.setEnabled(enable);
                }
            }
        });

        getViewModel().getSendCodeEnabled().observe(this, new Observer<Boolean>() {
            public static ChangeQuickRedirect redirect;

            @Override
            public void onChanged(@Nullable Boolean enable) {
                if (PatchProxy.isSupport(new Object[]{enable}, this, redirect, false, 999, new Class[]{Boolean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{enable}, this, redirect, false, 999, new Class[]{Boolean.class}, Void.TYPE);
                } else {
                    // The send-code button's enabled state comes wholly from the view model, which
                    // also runs the countdown.
                    verifyButton.setEnabled(enable);
                }
            }
        });

        // A non-empty value is the countdown label shown on the send-code button. An empty or null
        // value means the countdown has ended.
        getViewModel().getCountdownText().observe(this, new Observer<String>() {
            public static ChangeQuickRedirect redirect;

            @Override
            public void onChanged(@Nullable String s) {
                if (PatchProxy.isSupport(new Object[]{s}, this, redirect, false, 1000, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{s}, this, redirect, false, 1000, new Class[]{String.class}, Void.TYPE);
                    return;
                }
                if (TextUtils.isEmpty(s)) {
                    // Countdown finished: restore the label and re-evaluate the input state
                    verifyButton.setText(R.string.uc_get_verify);
                    final String mobile = mobileEdit.getText().toString();
                    final String verifyCode = verifyEdit.getText().toString();
                    // Sends the current field contents through the same call that afterTextChanged
                    // uses, so the view model can recompute the button states once the countdown
                    // stops.
                    getViewModel().onInputChanged(mobile, verifyCode);
                } else {
                    verifyButton.setText(s);
                }
            }
        });

        getViewModel().getLoginSuccess().observe(this, new Observer<Void>() {
            public static ChangeQuickRedirect redirect;

            @Override
            public void onChanged(@Nullable Void aVoid) {
                if (PatchProxy.isSupport(new Object[]{aVoid}, this, redirect, false, 1001, new Class[]{Void.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{aVoid}, this, redirect, false, 1001, new Class[]{Void.class}, Void.TYPE);
                } else {
                    // Finishes the host activity through ActivityResultHelper with null data.
                    ActivityResultHelper.finishWithResult(getActivity(), null);
                }
            }
        });
    }

    /**
     * Dispatches on which bound view was clicked. A view matching none of the six listed fields
     * does nothing.
     */
    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, quickRedirect2, false, 986, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, quickRedirect2, false, 986, new Class[]{View.class}, Void.TYPE);
        } else if (view == cleanButton) {
            // Clearing the text fires afterTextChanged while resumed, so the clean button and
            // submit state update through the view model without extra calls here.
            mobileEdit.setText(null);
            mobileEdit.requestFocus();
            mobileEdit.setSelection(0);
        } else if (view == submitButton) {
            // A plain submit passes a null captcha; a captcha value is passed only on the retry
            // from the login-error dialog.
            submitLogin(null);
        } else if (view == verifyButton) {
            // Moves the caret to the end of any code already typed, so the user can type the
            // incoming code straight away.
            verifyEdit.requestFocus();
            verifyEdit.setSelection(verifyEdit.getText().toString().length());
            // The first request carries a null captcha; the send-code error observer supplies one
            // when it retries.
            requestVerifyCode(null);
        } else if (view == closeButton) {
            // Close finishes the activity directly, not through ActivityResultHelper as the
            // login-success path does.
            this.getActivity().finish();
        } else if (view == userAgreementText) {
            getViewModel().openUserAgreement(getActivity());
        } else if (view == privateAgreementText) {
            getViewModel().openPrivacyPolicy(getActivity());
        }
    }

    /**
     * Shared by the submit button and the captcha retry. It reads both fields at call time and
     * passes them with the optional captcha to the view model's login.
     */
    private void submitLogin(String vcode) {
        if (PatchProxy.isSupport(new Object[]{vcode}, this, quickRedirect2, false, 987, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{vcode}, this, quickRedirect2, false, 987, new Class[]{String.class}, Void.TYPE);
        } else {
            final String mobile = mobileEdit.getText().toString();
            final String verifyCode = verifyEdit.getText().toString();
            getViewModel().login(mobile, verifyCode, vcode);
        }
    }

    /**
     * Only the mobile number is read here; the code field is not needed to request a new code.
     */
    private void requestVerifyCode(String vcode) {
        if (PatchProxy.isSupport(new Object[]{vcode}, this, quickRedirect2, false, 988, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{vcode}, this, quickRedirect2, false, 988, new Class[]{String.class}, Void.TYPE);
        } else {
            final String mobile = mobileEdit.getText().toString();
            getViewModel().sendVerificationCode(mobile, vcode);
        }
    }

    /**
     * Left empty; only afterTextChanged reacts to edits.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * One watcher serves both fields, so it ignores which Editable changed and always reads both.
     * For example, typing a digit into the code field still sends the full mobile number as well.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, quickRedirect2, false, 989, new Class[]{Editable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{s}, this, quickRedirect2, false, 989, new Class[]{Editable.class}, Void.TYPE);
            return;
        }
        final String mobile = mobileEdit.getText().toString();
        final String verifyCode = verifyEdit.getText().toString();
        getViewModel().onInputChanged(mobile, verifyCode);
    }

    /**
     * Keeps each field's underline in the selected state exactly while that field has focus.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (PatchProxy.isSupport(new Object[]{v, Byte.valueOf(hasFocus ? (byte) 1 : 0)}, this, quickRedirect2, false, 990, new Class[]{View.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v, Byte.valueOf(hasFocus ? (byte) 1 : 0)}, this, quickRedirect2, false, 990, new Class[]{View.class, Boolean.TYPE}, Void.TYPE);
        } else if (v == mobileEdit) {
            mobileLine.setSelected(hasFocus);
        } else if (v == verifyEdit) {
            verifyLine.setSelected(hasFocus);
        }
    }

    /**
     * Delays the focus and keyboard request by 300 ms through the view's message queue, giving the
     * layout time to be attached before the input method is asked to show.
     */
    private void focusAndShowKeyboard(final EditText editText) {
        if (PatchProxy.isSupport(new Object[]{editText}, this, quickRedirect2, false, 991, new Class[]{EditText.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{editText}, this, quickRedirect2, false, 991, new Class[]{EditText.class}, Void.TYPE);
            return;
        }
        editText.postDelayed(new Runnable() {
            public static ChangeQuickRedirect redirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, redirect, false, 1002, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, redirect, false, 1002, new Class[0], Void.TYPE);
                    return;
                }
                // Makes the field focusable, focuses it and puts the caret after any existing text
                // before asking for the keyboard.
                editText.setFocusable(true);
                editText.requestFocus();
                editText.setSelection(editText.getText().toString().length());
                // The fragment may have been detached during the 300 ms delay, so the activity is
                // checked for null before using it.
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager) activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        // SHOW_FORCED asks the input method to stay open until the user closes it;
                        // the result of showSoftInput is ignored.
                        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                    }
                }
            }
        }, 300);
    }

}
