/*
 * Runs a feedback screen where the user types up to 300 characters of feedback, optionally picks
 * one photo and a contact string, then hands all three to a FeedbackSubmitter. Two text watchers
 * keep the feedback counter and the contact field's content in shape, and both call
 * updateCommitState so the commit button is only clickable for a usable feedback length. photoPath
 * is the shared state for the attached photo: the chooser callback sets it, the delete button
 * clears it, and both submission and the back-press confirmation read it. This activity is
 * registered with the submitter as its result callback, so onShow and onHide report the outcome.
 */
package com.ss.android.shopping.base.usercenter.feedback;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ss.android.huimai.pi_chooser.ChooserCallback;
import com.ss.android.huimai.pi_chooser.ChooserItem;
import com.ss.android.huimai.pi_chooser.service.ChooserService;
import com.ss.android.shopping.base.R;
import com.evsaria.android.base.callback.FeedbackSubmitter;
import com.evsaria.android.base.callback.ViewLifecycleCallback;
import com.evsaria.android.shell.ServiceLocator;
import com.evsaria.android.uikit.base.BaseActivity;
import com.evsaria.android.uikit.dialog.DialogHelper;
import com.evsaria.android.uikit.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener, ViewLifecycleCallback {
    private ImageView backButton;
    private EditText feedbackEdit;
    private FrameLayout feedbackContainer;
    private ImageView deleteView;
    private SimpleDraweeView photoView;
    private TextView numText;
    private TextView commitView;
    private EditText contactEdit;
    private FeedbackSubmitter feedbackPresenter;
    private RelativeLayout rootView;
    /**
     * Upper bound for the feedback text; the counter suffix "/300" is written separately and does
     * not follow this value.
     */
    private int maxLength = 300;
    private ChooserService imageChooser;
    /**
     * Null means no photo is attached; otherwise it holds the chosen item's name, used as a file
     * path.
     */
    private String photoPath = null;
    private List<ChooserItem> selectedImages = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco is initialized before initViews so the SimpleDraweeView can load the chosen
        // photo.
        Fresco.initialize(this);
        initViews();
    }

    public void initViews() {
        backButton = findViewById(R.id.profile_iv_back_feedback);
        feedbackEdit = findViewById(R.id.profile_et_my_feedback);
        feedbackContainer = findViewById(R.id.profile_fl_my_feedback);
        deleteView = findViewById(R.id.profile_iv_delete_feedback);
        photoView = findViewById(R.id.profile_dv_photo_feedback);
        numText = findViewById(R.id.profile_tx_feedback_num);
        commitView = findViewById(R.id.profile_tx_feedback_commit);
        contactEdit = findViewById(R.id.profile_et_feedback_contact);
        rootView = findViewById(R.id.activity_root_view);
        // Shrinks the feedback box when the keyboard would cover the contact field.
        adjustForKeyboard(rootView, contactEdit);
        feedbackPresenter = new FeedbackSubmitter();
        feedbackPresenter.setResult(this);
        imageChooser = ServiceLocator.getInstance().getService(ChooserService.class);

        backButton.setOnClickListener(this);
        feedbackContainer.setOnClickListener(this);
        photoView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        commitView.setOnClickListener(this);
        // The button starts disabled until the feedback text reaches the length updateCommitState
        // accepts.
        commitView.setClickable(false);


        feedbackEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                final int charNum = feedbackEdit.length();
                //限制输入框字符数量为300
                if (charNum > maxLength) {
                    numText.setText(String.valueOf(maxLength) + "/300");
                    feedbackEdit.setText(s.toString().substring(0, maxLength));
                    feedbackEdit.setSelection(maxLength);
                    ToastUtils.showToast(FeedbackActivity.this, R.string.setting_feedback_toast);
                } else {
                    numText.setText(String.valueOf(charNum) + "/300");
                    // Keeps the cursor just after the inserted text.
                    feedbackEdit.setSelection(start + count);
                    updateCommitState();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCommitState();
            }
        });
        contactEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Strip line breaks from the contact field
                if (s != null && s != "") {
                    Pattern pattern = Pattern.compile("\\n");
                    Matcher matcher = pattern.matcher(s);
                    String dest = matcher.replaceAll("");

                    if (dest.length() != s.length()) {
                        contactEdit.setText(dest);
                        contactEdit.setSelection(start);
                    }
                }
                updateCommitState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.setting_feedback_layout;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.profile_iv_back_feedback) {
            onBackPressed();
        } else if (id == R.id.profile_dv_photo_feedback) {
            // A visible delete icon means a photo is already attached, so a tap previews it
            // instead of opening the chooser.
            if (deleteView.getVisibility() == View.VISIBLE) {
                imageChooser.previewImages(this, selectedImages, 0);
            } else {
                imageChooser.chooseImages(this, 0, 1, new ChooserCallback() {
                    @Override
                    public void onChooserResult(List<ChooserItem> result) {
                        // An empty result, such as a cancelled pick, leaves the current state
                        // unchanged.
                        if (!result.isEmpty()) {
                            selectedImages = result;
                            photoPath = result.get(0).getName();
                            showPhoto();
                        }
                    }
                });
            }
        } else if (id == R.id.profile_tx_feedback_commit) {
            ToastUtils.showToast(FeedbackActivity.this, R.string.setting_feedback_ing);
            // A non-empty contact is trimmed before sending, so a contact of only spaces is sent
            // as an empty string.
            if (!contactEdit.getText().toString().isEmpty()) {
                String contact = contactEdit.getText().toString().trim();
                feedbackPresenter.submit(feedbackEdit.getText().toString().trim(), contact, photoPath);
            } else {
                feedbackPresenter.submit(feedbackEdit.getText().toString().trim(), "", photoPath);
            }
        } else if (id == R.id.profile_iv_delete_feedback) {
            if (deleteView.getVisibility() == View.VISIBLE) {
                // Hiding the delete icon makes the next tap on the photo open the chooser again.
                photoPath = null;
                photoView.setImageURI("");
                deleteView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void showPhoto() {
        if (photoPath != null) {
            photoView.setVisibility(View.VISIBLE);
            photoView.setImageURI(Uri.parse("file://" + photoPath));
            deleteView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Only the feedback text and the photo count as unsaved input; text in the contact field
        // alone does not trigger the confirmation dialog.
        if (TextUtils.isEmpty(feedbackEdit.getText().toString()) && photoPath == null) {
            super.onBackPressed();
        } else {
            DialogHelper.createDialogFromResIds(this, 0, R.string.setting_feedback_dialog_message, R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Calls the superclass directly so confirming does not re-enter this override
                    // and show the dialog again.
                    FeedbackActivity.super.onBackPressed();
                }
            }, R.string.cancel, null, true).show();
        }
    }

    @Override
    public void onShow() {
        ToastUtils.showToast(FeedbackActivity.this, R.string.setting_feedback_success);
        // Closing the screen after success also hides the keyboard, through the finish override.
        finish();
    }

    @Override
    public void onHide() {
        // The screen stays open on failure, so the user can try to submit again.
        ToastUtils.showToast(FeedbackActivity.this, R.string.setting_feedback_fail);
    }

    @Override
    public void finish() {
        super.finish();
        hideKeyboard(this);
    }

    public void hideKeyboard(Activity activity) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            // getCurrentFocus returns null when no view has focus; the resulting
            // NullPointerException is caught and ignored, so finish still completes.
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        } catch (NullPointerException e) {

        }
    }

    public void updateCommitState() {
        // The button is enabled only for 5 to 500 characters; since input is capped at 300, in
        // practice this means 5 to 300.
        if (feedbackEdit.getText().length() < 5 || feedbackEdit.getText().length() > 500) {
            commitView.setClickable(false);
            commitView.setTextColor(getResources().getColor(R.color.setting_commit_feedback));
        } else {
            commitView.setClickable(true);
            commitView.setTextColor(getResources().getColor(R.color.c1));
        }
    }

    /**
     * Runs on every layout pass until the keyboard first appears, then shortens the feedback box
     * by exactly the amount the keyboard would cover anchorView.
     */
    public void adjustForKeyboard(final View contentView, final View anchorView) {
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                contentView.getWindowVisibleDisplayFrame(r);
                int screenHeight = contentView.getRootView().getHeight();
                int keypadHeight = screenHeight - r.bottom;
                // The keyboard counts as shown when the hidden strip is over a quarter of the root
                // height. Example: root height 2000 and r.bottom 1200 give keypadHeight 800, which
                // is more than 500.
                if (keypadHeight > screenHeight / 4) {
                    int[] topInWindow = new int[2];
                    anchorView.getLocationInWindow(topInWindow);
                    // Continuing the example, an anchor at top 1150 with height 100 ends at 1250,
                    // so overlapHeight is 50 and the box becomes 50 pixels shorter than its
                    // dimension resource.
                    int overlapHeight = topInWindow[1] + anchorView.getHeight() - r.bottom;
                    ViewGroup.LayoutParams layoutParams = feedbackEdit.getLayoutParams();
                    layoutParams.height = (int) getResources().getDimension(R.dimen.setting_feedback_et_height) - overlapHeight;
                    feedbackEdit.setLayoutParams(layoutParams);
                    feedbackEdit.requestLayout();
                    // Removing the listener makes the adjustment happen once; later keyboard
                    // changes do not resize the box again.
                    contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }
}
