/*
 * Shows a captcha image in a dialog, lets the user type the answer and hands the text to a
 * listener. newInstance stores the Base64 image text in the arguments and sets the listener.
 * onCreateDialog inflates and binds the views, and onActivityCreated then reads the text back,
 * obtains the CaptchaViewModel, subscribes to its results and draws the first image. The change
 * button asks the view model for a new captcha, which comes back through the observer as image
 * text plus an optional error and is redrawn by showCaptcha. The OK button runs submit, which
 * turns empty input into an error and otherwise calls the listener and dismisses.
 */
package com.ss.android.huimai.module.usercenter.impl.captcha;

import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.module.usercenter.R;
import com.evsaria.android.uikit.dialog.DialogHelper;

public class CaptchaDialogFragment extends DialogFragment implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    private TextView promptText;
    private TextView errorText;
    private ImageView captchaImage;
    private EditText captchaInput;
    private TextView changeButton;
    private CaptchaViewModel viewModel;
    /**
     * Set only through newInstance or setListener and not kept in the arguments bundle, so a
     * fragment rebuilt from its arguments alone has no listener; in that case submit just
     * dismisses.
     */
    private CaptchaDialogFragment.CaptchaInputListener listener;
    /**
     * Base64 text of the image currently shown; each showCaptcha call replaces it.
     */
    private String captchaData;

    public CaptchaDialogFragment() {
    }

    /**
     * The data goes under captcha_data, the key that loadArguments reads back in
     * onActivityCreated.
     */
    public static CaptchaDialogFragment newInstance(String captchaData, CaptchaInputListener listener) {
        if (PatchProxy.isSupport(new Object[]{captchaData, listener}, null, patchRedirect, true, 860, new Class[]{String.class, CaptchaInputListener.class}, CaptchaDialogFragment.class)) {
            return (CaptchaDialogFragment) PatchProxy.accessDispatch(new Object[]{captchaData, listener}, null, patchRedirect, true, 860, new Class[]{String.class, CaptchaInputListener.class}, CaptchaDialogFragment.class);
        } else {
            CaptchaDialogFragment fragment = new CaptchaDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("captcha_data", captchaData);
            fragment.setArguments(bundle);
            fragment.setListener(listener);
            return fragment;
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 861, new Class[]{Bundle.class}, Dialog.class)) {
            return (Dialog) PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, 861, new Class[]{Bundle.class}, Dialog.class);
        } else {
            // The views are bound here because onActivityCreated runs later and calls showCaptcha,
            // which uses these fields. The parent is null because the view is handed to the dialog
            // rather than attached to a container.
            View dialogView = LayoutInflater.from(this.getActivity()).inflate(R.layout.dialog_fragment_captcha, null);
            this.bindViews(dialogView);
            // The OK button runs submit; the Cancel button is given no listener of its own.
            return DialogHelper.createDialogFromViewResWithOptions(this.getActivity(), dialogView, R.string.uc_ok, new DialogInterface.OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, patchRedirect, false, 871, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, patchRedirect, false, 871, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    } else {
                        // Whether the listener is called and whether the dialog is dismissed is
                        // decided inside submit.
                        CaptchaDialogFragment.this.submit();
                    }
                }
            }, R.string.uc_cancel, null, true, false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 862, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, 862, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onActivityCreated(savedInstanceState);
            // Order matters here. captchaData must be read before the first showCaptcha. The view
            // model must exist before observeCaptcha subscribes to it. init sets up the service
            // that a later refreshCaptcha uses.
            this.loadArguments();
            this.initViewModel();
            this.observeCaptcha();
            // The first image comes from the arguments with no error message, so the prompt is
            // shown and the error text is hidden.
            this.showCaptcha(this.captchaData, null);
            this.viewModel.init(this.getActivity());
        }
    }

    private void loadArguments() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 863, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 863, new Class[0], Void.TYPE);
        } else {
            // A fragment made with the public constructor and given no arguments has none to read
            // here, so newInstance is the expected way to create it.
            this.captchaData = this.getArguments().getString("captcha_data");
        }
    }

    private void initViewModel() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 864, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 864, new Class[0], Void.TYPE);
        } else {
            // Scoped to this fragment, so the same view model and its LiveData are kept across
            // configuration changes for as long as the fragment lives.
            this.viewModel = ViewModelProviders.of(this).get(CaptchaViewModel.class);
        }
    }

    private void observeCaptcha() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 865, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 865, new Class[0], Void.TYPE);
        } else {
            // Tied to this fragment's lifecycle, so values are delivered only while it is started,
            // and the subscription ends when the fragment is destroyed.
            this.viewModel.getCaptchaResult().observe(this, new Observer<String[]>() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onChanged(@Nullable String[] captchaResult) {
                    this.showCaptchaResult(captchaResult);
                }

                public void showCaptchaResult(@Nullable String[] captchaResult) {
                    if (PatchProxy.isSupport(new Object[]{captchaResult}, this, patchRedirect, false, 872, new Class[]{String[].class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{captchaResult}, this, patchRedirect, false, 872, new Class[]{String[].class}, Void.TYPE);
                    } else {
                        // Index 0 is the new Base64 image text and index 1 is the error message.
                        // An empty message shows the prompt instead of an error.
                        CaptchaDialogFragment.this.showCaptcha(captchaResult[0], captchaResult[1]);
                    }
                }
            });
        }
    }

    private void bindViews(View rootView) {
        if (PatchProxy.isSupport(new Object[]{rootView}, this, patchRedirect, false, 866, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{rootView}, this, patchRedirect, false, 866, new Class[]{View.class}, Void.TYPE);
        } else {
            this.promptText = rootView.findViewById(R.id.text_prompt);
            this.errorText = rootView.findViewById(R.id.text_error);
            this.captchaImage = rootView.findViewById(R.id.image_captcha);
            this.captchaInput = rootView.findViewById(R.id.edit_captcha);
            this.changeButton = rootView.findViewById(R.id.text_change);
            // Only the change link is wired here; OK and Cancel are handled by the dialog's
            // buttons.
            this.changeButton.setOnClickListener(this);
        }
    }

    /**
     * Stores the new image text, draws it scaled to a fixed width and switches between the prompt
     * and the error text. It is called once for the first image and again for each refreshed
     * captcha.
     */
    public void showCaptcha(String captchaData, String errorMsg) {
        if (PatchProxy.isSupport(new Object[]{captchaData, errorMsg}, this, patchRedirect, false, 867, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{captchaData, errorMsg}, this, patchRedirect, false, 867, new Class[]{String.class, String.class}, Void.TYPE);
        } else {
            this.captchaData = captchaData;
            // The image is drawn only once the views are bound; the data is stored in the field
            // above either way.
            if (this.captchaImage != null) {
                ViewGroup.LayoutParams lp = this.captchaImage.getLayoutParams();
                try {
                    // Malformed text makes decode throw, and bytes that are not an image make
                    // decodeByteArray return null, so bitmap.getWidth throws. Both failures reach
                    // the catch, which collapses the image height to 0.
                    byte[] decodedData = Base64.decode(this.captchaData, 1);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(decodedData, 0, decodedData.length);
                    // The bitmap is assigned before its size is checked, so a zero-size bitmap is
                    // still set while its height goes to 0.
                    this.captchaImage.setImageBitmap(bitmap);
                    if (bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                        lp.width = this.getResources().getDimensionPixelSize(R.dimen.uc_captcha_image_width);
                        // The height keeps the bitmap's aspect ratio at the fixed width. Example:
                        // a 100x40 bitmap with a 200 px width gives 40 * 200 / 100 = 80 px, and
                        // integer division drops any fraction.
                        lp.height = bitmap.getHeight() * lp.width / bitmap.getWidth();
                    } else {
                        lp.height = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    lp.height = 0;
                }
            }

            // A null or empty message shows the prompt and hides the error. Any other text
            // replaces the prompt with that error.
            if (TextUtils.isEmpty(errorMsg)) {
                this.promptText.setVisibility(View.VISIBLE);
                this.errorText.setVisibility(View.GONE);
            } else {
                this.promptText.setVisibility(View.GONE);
                this.errorText.setVisibility(View.VISIBLE);
                this.errorText.setText(errorMsg);
            }

        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 868, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 868, new Class[0], Void.TYPE);
        } else {
            super.onStart();
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 869, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 869, new Class[]{View.class}, Void.TYPE);
        } else if (this.changeButton == v) {
            this.viewModel.refreshCaptcha();
        }

    }

    /**
     * Runs from the OK button. With a listener set, empty input shows the captcha-empty error and
     * returns before dismiss. Non-empty text goes to onSubmit first and the dialog is dismissed
     * afterwards. Without a listener, the dialog is dismissed with no check of the input.
     */
    private void submit() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 870, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 870, new Class[0], Void.TYPE);
        } else {
            if (this.listener != null) {
                String captchaText = this.captchaInput.getText().toString();
                if (TextUtils.isEmpty(captchaText)) {
                    this.promptText.setVisibility(View.GONE);
                    this.errorText.setText(R.string.uc_captcha_null);
                    this.errorText.setVisibility(View.VISIBLE);
                    return;
                }

                this.listener.onSubmit(captchaText);
            }

            this.dismiss();
        }
    }

    public void setListener(CaptchaDialogFragment.CaptchaInputListener listener) {
        this.listener = listener;
    }

    /**
     * onSubmit receives the typed text exactly as entered, and never an empty string.
     */
    public interface CaptchaInputListener {
        void onSubmit(String captcha);
    }
}
