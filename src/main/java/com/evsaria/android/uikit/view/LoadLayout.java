/*
 * Shows an overlay that starts hidden and can display either a loading panel or an error panel
 * with a refresh button. The constructor inflates a layout holding two ViewStubs. Each panel is
 * inflated from its stub only when showLoading or showError first needs it, and the cached view
 * reference then records that the stub has been used. showLoading, showError and hide each set
 * which panel is visible and hide the other. While visible, the layout takes every touch. Taps on
 * the refresh button are passed to the OnRefreshListener.
 */
package com.evsaria.android.uikit.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.uikit.R;

public class LoadLayout extends FrameLayout {
    /**
     * Passed to PatchProxy by each method; when PatchProxy.isSupport reports true, the method's
     * own body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;

    public LoadLayout(@NonNull Context context) {
        super(context);
        initView();

    }

    public LoadLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LoadLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LoadLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Stays null until showLoading first inflates the loading stub.
     */
    private RelativeLayout loadingView;

    /**
     * The error panel and its three child fields are all set together in inflateError; until then
     * all four are null.
     */
    private LinearLayout errorView;
    private ImageView errorImage;
    private TextView errorText;
    private TextView refreshButton;

    private OnRefreshListener refreshListener;

    /**
     * These four values are applied only inside inflateError, on first inflation. An empty string
     * or a resource id of 0 keeps whatever the error layout itself defines.
     */
    private String errorMessage;
    private String refreshText;
    private int errorImageRes;
    private boolean refreshVisible = true;

    // consumes every touch so that views below this layout do not receive it
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, patchRedirect, false, 4903, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, patchRedirect, false, 4903, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // Super still runs so that children such as the refresh button receive the event before
        // the touch is claimed.
        super.dispatchTouchEvent(ev);
        return true;
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4904, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4904, new Class[0], Void.TYPE);
            return;
        }
        // Starting GONE means nothing is covered and no touches are taken until showLoading or
        // showError is called.
        setVisibility(GONE);
        // attachToRoot is true, so the stubs become children of this FrameLayout and findViewById
        // can reach them.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_load, this, true);
    }

    private void inflateLoading() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4905, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4905, new Class[0], Void.TYPE);
            return;
        }
        // A ViewStub can be inflated only once and leaves the hierarchy when it is, so this null
        // check is what prevents a second lookup and inflate.
        if (loadingView == null) {
            ViewStub stubLoading = findViewById(R.id.stub_loading);
            loadingView = (RelativeLayout) (stubLoading.inflate());
        }
    }

    private void inflateError() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4906, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4906, new Class[0], Void.TYPE);
            return;
        }
        if (errorView == null) {
            ViewStub stubError = findViewById(R.id.stub_error);
            errorView = (LinearLayout) (stubError.inflate());
            errorImage = errorView.findViewById(R.id.image_error);
            errorText = errorView.findViewById(R.id.text_error);
            refreshButton = errorView.findViewById(R.id.text_refresh);
            // The listener field is read at click time, so setOnRefreshListener works whether it
            // is called before or after the panel exists.
            refreshButton.setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 4916, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 4916, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                }
            });
            if (!TextUtils.isEmpty(errorMessage)) {
                errorText.setText(errorMessage);
            }
            if (!TextUtils.isEmpty(refreshText)) {
                refreshButton.setText(refreshText);
            }
            if (errorImageRes != 0) {
                errorImage.setImageResource(errorImageRes);
            }
            // refreshVisible defaults to true, so the button shows unless the flag was cleared
            // before first inflation.
            refreshButton.setVisibility(refreshVisible ? VISIBLE: GONE);
        }
    }

    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4907, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4907, new Class[0], Void.TYPE);
            return;
        }
        inflateLoading();
        setVisibility(VISIBLE);
        // After inflateLoading the loading view is non-null, so no check is needed here, unlike
        // for the error view.
        loadingView.setVisibility(VISIBLE);
        if (errorView != null) {
            errorView.setVisibility(GONE);
        }
    }

    public void showError() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4908, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4908, new Class[0], Void.TYPE);
            return;
        }
        inflateError();
        setVisibility(VISIBLE);
        // The loading panel may never have been inflated if showError is called first.
        if (loadingView != null) {
            loadingView.setVisibility(GONE);
        }
        errorView.setVisibility(VISIBLE);
    }

    public void hide() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4909, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4909, new Class[0], Void.TYPE);
            return;
        }
        // Panels stay inflated when hidden, so the next show call reuses them without touching the
        // stubs.
        setVisibility(GONE);
        if (loadingView != null) {
            loadingView.setVisibility(GONE);
        }
        if (errorView != null) {
            errorView.setVisibility(GONE);
        }
    }

    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
