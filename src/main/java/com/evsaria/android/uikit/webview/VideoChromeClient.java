/*
 * Supplies a WebView chrome client whose video loading view is a full-size frame with a centred
 * progress spinner. The view is built from a context that resolveContext takes first from the held
 * fragment's activity and otherwise from the held activity. Both are held through weak references,
 * so the client does not keep a finished screen alive. When neither is reachable, no view is built
 * and null is returned.
 */
package com.evsaria.android.uikit.webview;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class VideoChromeClient extends WebChromeClient {
    public static ChangeQuickRedirect patchRedirect;

    @Nullable
    private WeakReference<Activity> activityRef;
    @Nullable
    private WeakReference<Fragment> fragmentRef;

    /**
     * A null activity still produces a WeakReference whose get() returns null, so resolveContext
     * falls through to null instead of failing.
     */
    public VideoChromeClient(@Nullable Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Nullable
    @Override
    public View getVideoLoadingProgressView() {
        if (PatchProxy.isSupport(new Object[0],this,patchRedirect, false, 4975, new Class[0], View.class)){
            return (View) PatchProxy.accessDispatch(new Object[0],this,patchRedirect, false, 4975, new Class[0],View.class);
        }
        // Without a reachable context nothing can be inflated, so the method returns null, which
        // is also what the base WebChromeClient returns here.
        Context context = resolveContext();
        if (context != null) {
            FrameLayout frameLayout = new FrameLayout(context);
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            ProgressBar progressBar = new ProgressBar(context);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            // Centre gravity inside the match-parent frame keeps the spinner in the middle of the
            // video area, whatever size the frame is given.
            layoutParams.gravity = Gravity.CENTER;
            frameLayout.addView(progressBar, layoutParams);
            return frameLayout;
        }
        return null;
    }

    @Nullable
    private Context resolveContext() {
        if (PatchProxy.isSupport(new Object[0],this,patchRedirect, false, 4979, new Class[0], Context.class)){
            return (Context) PatchProxy.accessDispatch(new Object[0],this,patchRedirect, false, 4979, new Class[0],Context.class);
        }
        // The fragment takes priority over the activity. getActivity() can itself return null for
        // a detached fragment, so a live fragment can still yield a null context.
        if (fragmentRef != null && fragmentRef.get() != null) {
            return fragmentRef.get().getActivity();
        } else if(activityRef != null && activityRef.get() != null) {
            return activityRef.get();
        }else {
            return null;
        }
    }
}
