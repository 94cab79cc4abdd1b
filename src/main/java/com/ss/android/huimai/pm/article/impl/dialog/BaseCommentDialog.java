/*
 * Provides the shared bottom input dialog for writing a comment or reply. It finds the edit field
 * and the publish button in its layout and enables the button only while the text is non-empty.
 * Shortly after showing, it focuses the field and opens the keyboard, and a publish click passes
 * the trimmed text to the abstract submit. It also acts as the CommentPublishView that a presenter
 * reports back to: failures and resource messages become toasts, success hides the keyboard, and
 * hideLoading dismisses the dialog. Subclasses supply submit and their own setup.
 */
package com.ss.android.huimai.pm.article.impl.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pm.article.R;
import com.ss.android.huimai.pm.article.impl.ui.presenter.CommentPublishView;
import com.ss.android.huimai.pm.article.navigation.ArticleNavigatorImpl;
import com.evsaria.android.uikit.dialog.BaseBottomDialog;
import com.evsaria.android.uikit.toast.ToastUtils;
import com.evsaria.android.utils.KeyboardUtils;
import com.evsaria.android.utils.log.DebugLog;

public abstract class BaseCommentDialog
        extends BaseBottomDialog
        implements DialogInterface.OnShowListener, TextWatcher, View.OnClickListener, CommentPublishView {

    /**
     * Hot-patch hook for the methods of this class. When PatchProxy.isSupport finds a replacement
     * registered here for a method's id, that method calls accessDispatch and returns early.
     */
    public static ChangeQuickRedirect changeRedirect;

    /**
     * Protected so subclasses can set hints on it directly. It is assigned in observeLayout during
     * construction, so it is usable as soon as super(context) returns in a subclass.
     */
    protected EditText editComment;
    private TextView publishView;

    protected Context context;
    /**
     * Bound to the main looper, so focusRunnable runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted from onShow. The null check guards against a missing view; it then requests focus and
     * asks KeyboardUtils to show the soft keyboard for that field.
     */
    private Runnable focusRunnable = new Runnable() {

        public static ChangeQuickRedirect changeRedirect;

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 1477, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 1477, new Class[0], Void.TYPE);
                return;
            }
            if (editComment != null) {
                editComment.requestFocus();
                KeyboardUtils.showKeyboard(context, editComment);
            }
        }
    };

    /**
     * observeLayout calls findViewById right after super(context), so the layout views must
     * already exist when the base constructor returns. Otherwise publishView.setOnClickListener
     * would throw.
     */
    public BaseCommentDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        observeLayout();
        // Registers the dialog itself so that onShow fires when the dialog appears.
        setOnShowListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.hmar_dialog_edit_comment;
    }

    private void observeLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 1468, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 1468, new Class[0], Void.TYPE);
            return;
        }
        editComment = findViewById(R.id.edit_comment_text);
        publishView = findViewById(R.id.text_publish);
        publishView.setOnClickListener(this);
        editComment.addTextChangedListener(this);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeRedirect, false, 1469, new Class[]{DialogInterface.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeRedirect, false, 1469, new Class[]{DialogInterface.class}, Void.TYPE);
            return;
        }
        // Focus the input and open the keyboard shortly after the dialog is shown.
        handler.postDelayed(focusRunnable, 80);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeRedirect, false, 1470, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeRedirect, false, 1470, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Only the publish button is handled. A tap the debouncer reports as a double click is
        // ignored, so one gesture cannot submit twice.
        if (publishView == v) {
            if (ArticleNavigatorImpl.getInstance().getService().getAppEnvironment().getClickDebouncer().isDoubleClick()) {
                return;
            }
            // Surrounding whitespace is trimmed, so "  hi  " is submitted as "hi". An all-space
            // entry reaches submit as an empty string, because the button is enabled by the
            // untrimmed text.
            final String content = editComment.getEditableText().toString().trim();
            submit(content);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onSubmitFailed(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeRedirect, false, 1471, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeRedirect, false, 1471, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Shows the presenter's failure message as a toast and leaves the dialog open, so the
        // typed text can be retried.
        ToastUtils.showToastText(context, message);
    }

    @Override
    public void showToast(int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeRedirect, false, 1472, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeRedirect, false, 1472, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        ToastUtils.showToast(context, resId);
    }

    @Override
    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 1475, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 1475, new Class[0], Void.TYPE);
            return;
        }
        // The end of loading closes the whole dialog rather than just a progress indicator, so the
        // dialog lives only until its request finishes.
        dismiss();
    }

    @Override
    public boolean shouldAdjustHeight() {
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Replaces the hint with plain text. ReplyDialog uses it after it has already set a resource
     * hint.
     */
    public void setHint(String hint) {
        if (PatchProxy.isSupport(new Object[]{hint}, this, changeRedirect, false, 1473, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{hint}, this, changeRedirect, false, 1473, new Class[]{String.class}, Void.TYPE);
            return;
        }
        editComment.setHint(hint);
    }

    @Override
    public void onSubmitSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 1474, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 1474, new Class[0], Void.TYPE);
            return;
        }
        // Only hides the keyboard, using the edit field's window token; closing is left to
        // hideLoading.
        KeyboardUtils.hideKeyboard(context, editComment.getWindowToken());
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (PatchProxy.isSupport(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeRedirect, false, 1476, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeRedirect, false, 1476, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Logs every change, then flips the publish button only when its state must change. Empty
        // text disables it, and any text, including spaces, enables it.
        DebugLog.logInfo("BaseCommentDialog", "content :" + s);
        if (TextUtils.isEmpty(s)) {
            if (publishView.isEnabled()) {
                publishView.setEnabled(false);
            }
        } else {
            if (!publishView.isEnabled()) {
                publishView.setEnabled(true);
            }
        }
    }

    /**
     * Called with the trimmed text after a debounced publish click; both subclasses forward it to
     * their presenter's publish.
     */
    public abstract void submit(String content);
}
