/*
 * Shows a dialog that asks for an SMS verification code for a pre-order, has the code sent, and
 * hands the typed code to a listener. onCreateDialog inflates the layout and binds the views.
 * onActivityCreated then reads the arguments into those views, gets a CaptchaViewModel and
 * subscribes to its LiveData. It requests a code only on first creation. The resend button goes
 * straight to the view model. The confirm button runs submit, which flags empty input and
 * otherwise passes the code on and dismisses.
 */
package com.ss.android.huimai.pm.order.impl.preorder.captcha;

import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ss.android.huimai.pm.order.R;
import com.evsaria.android.uikit.dialog.DialogHelper;
import com.evsaria.android.uikit.toast.ToastUtils;

public class CaptchaDialogFragment extends DialogFragment implements View.OnClickListener {

    private EditText captchaInput; //验证码输入
    private TextView promptText; //提示文字
    private TextView errorText;
    private TextView changeButton; //重发按钮

    private CaptchaViewModel viewModel;

    private String phone;
    private String preId; //预购订单ID

    private CaptchaListener listener;

    /**
     * Phone and preId travel in the arguments bundle under the keys "phone" and "preId", which
     * readArguments reads back. The listener is set directly on the instance and is not stored in
     * the bundle.
     */
    public static CaptchaDialogFragment newInstance(String phone, String preId, CaptchaListener listener) {
        CaptchaDialogFragment fragment = new CaptchaDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        bundle.putString("preId", preId);

        fragment.setArguments(bundle);
        fragment.setListener(listener);

        return fragment;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // bindViews must run here, before onActivityCreated, because readArguments writes into
        // promptText.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_fragment_order_captcha, null);
        bindViews(view);

        // Only the confirm button has a handler, and it runs submit; the cancel button gets null.
        return DialogHelper.createDialogFromView(getActivity(), view, "确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                submit();
            }
        }, "取消", null, true, false);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        readArguments();
        initViewModel();
        observeViewModel();

        // The ViewModel survives recreation, so a restored dialog keeps its running countdown and
        // does not send a second SMS.
        if (savedInstanceState == null) {
            viewModel.requestCaptcha(phone, preId);
        }
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        phone = bundle.getString("phone");
        preId = bundle.getString("preId");

        // Phone must have at least four characters or substring throws; for "13800001234" the
        // prompt shows "1234".
        promptText.setText("向尾号" + phone.substring(phone.length() - 4, phone.length()) + "手机发送验证码");

    }

    private void initViewModel() {
        // The ViewModel is scoped to this fragment, so the same instance comes back after a
        // configuration change.
        viewModel = ViewModelProviders.of(this).get(CaptchaViewModel.class);
    }

    private void observeViewModel() {
        viewModel.getPromptsLiveData().observe(this, new Observer<String[]>() {
            @Override
            public void onChanged(@Nullable String[] prompts) {
                showPrompts(prompts);
            }

            public void showPrompts(@Nullable String[] prompts) {

            }
        });

        viewModel.getButtonTextLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                showButtonText(s);
            }

            public void showButtonText(@Nullable String text) {
                changeButton.setText(text);
            }
        });

        // The countdown posts false here and its end posts true; a null value would fail when
        // unboxed by setEnabled.
        viewModel.getEnabledLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                setButtonEnabled(aBoolean);
            }

            public void setButtonEnabled(@Nullable Boolean enabled) {
                changeButton.setEnabled(enabled);
            }
        });

        // Title values are toasted one by one; the view model sets them after each send succeeds
        // or fails.
        viewModel.getTitleLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                showToast(s);
            }

            public void showToast(@Nullable String text) {
                ToastUtils.showToastText(getActivity(), text);
            }
        });


        viewModel.getIntLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer stringRes) {
                showToastRes(stringRes);
            }

            public void showToastRes(@Nullable Integer stringRes) {
                // The Integer is a string resource id, unboxed, so a null value would throw.
                ToastUtils.showToast(getActivity(), stringRes.intValue());
            }
        });

    }

    private void bindViews(View view) {
        promptText = view.findViewById(R.id.text_prompt);
        errorText = view.findViewById(R.id.text_error);
        captchaInput = view.findViewById(R.id.edit_captcha);
        changeButton = view.findViewById(R.id.text_change);

        changeButton.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        // Only changeButton registers this fragment as its click listener.
        if (changeButton == v) {
            viewModel.resend();
        }
    }

    /**
     * With no listener the dialog closes without reading input. Empty input swaps the prompt for
     * the error text and returns before dismiss().
     */
    private void submit() {
        if (listener != null) {
            String captcha = captchaInput.getText().toString();

            //输入为空
            if (TextUtils.isEmpty(captcha)) {
                promptText.setVisibility(View.GONE);
                errorText.setVisibility(View.VISIBLE);
                return;
            }



            listener.onCaptchaInput(captcha);
        }
        dismiss();
    }

    public void setListener(CaptchaListener listener) {
        this.listener = listener;
    }

    public interface CaptchaListener {
        void onCaptchaInput(String captcha);
    }

}
