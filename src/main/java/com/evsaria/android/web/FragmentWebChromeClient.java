/*
 * Supplies a hosting fragment's WebView with a centred spinner while video loads and a
 * file-chooser round trip for a page's file inputs. openFileChooser stores the page's callback and
 * starts a chooser from the fragment. The fragment's result must then be passed to
 * onFileChooserResult, which answers that callback once and clears it. The fragment is held
 * weakly, and getContext derives the context from it, falling back to activityRef.
 */
package com.evsaria.android.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.lang.ref.WeakReference;

public class FragmentWebChromeClient extends WebChromeClient {

    private WeakReference<Activity> activityRef;

    private WeakReference<Fragment> fragmentRef;

    /**
     * The page's pending upload callback, non-null from openFileChooser until onFileChooserResult
     * answers it.
     */
    private ValueCallback<Uri> uploadMessage;
    private String cameraFilePath;
    /**
     * While true, a cancelled chooser result is dropped without answering uploadMessage, and the
     * flag is cleared.
     */
    private boolean pendingCapture;
    public static ChangeQuickRedirect changeQuickRedirect;

    public FragmentWebChromeClient(Fragment fragment) {
        fragmentRef = new WeakReference<Fragment>(fragment);
    }

    @Override
    public View getVideoLoadingProgressView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5169, new Class[0], View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5169, new Class[0], View.class);
        }

        // Null when the fragment is gone or detached from its activity, in which case no loading
        // view is supplied.
        Context context = getContext();
        if (context != null) {
            FrameLayout frameLayout = new FrameLayout(context);
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ProgressBar progressBar = new ProgressBar(context);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            frameLayout.addView(progressBar, layoutParams);
            return frameLayout;
        }

        return null;
    }

    /**
     * The WebView's call for a page's file input: the callback is kept and a chooser opens from
     * the fragment for request code 2048, whose result reaches onFileChooserResult.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // If the fragment has been collected, the callback is not kept and no chooser opens, so
        // the page gets no answer.
        Fragment fragment = fragmentRef.get();
        if (fragment != null) {
            this.uploadMessage = uploadMsg;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // An empty accept type widens the chooser to any MIME type.
            intent.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
            fragment.startActivityForResult(Intent.createChooser(intent, null), 2048);
        }
    }

    public void onFileChooserResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 5170, new Class[]{int.class, int.class, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 5170, new Class[]{int.class, int.class, Intent.class}, Void.TYPE);
            return;
        }

        // Results for other request codes, or results that arrive with no pending callback, are
        // ignored.
        if (requestCode == 2048 && this.uploadMessage != null) {
            if (resultCode == Activity.RESULT_CANCELED && pendingCapture) {
                pendingCapture = false;
                return;
            }
            Uri uri = null;
            if (data != null && resultCode == Activity.RESULT_OK) {
                uri = data.getData();
            }

            // A successful result with no intent data is read as a camera capture from
            // cameraFilePath; if that file exists, its URI is sent to the media scanner.
            if (uri == null && data == null && resultCode == Activity.RESULT_OK) {
                File file = new File(cameraFilePath);
                if (file.exists()) {
                    uri = Uri.fromFile(file);
                    Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri);
                    getContext().sendBroadcast(mediaScanIntent);
                }
            }

            // The callback is answered once, with null on cancel or failure, and is then cleared
            // so a later result cannot reach it again.
            this.uploadMessage.onReceiveValue(uri);
            pendingCapture = false;
            this.uploadMessage = null;
        }
    }

    private Context getContext() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5173, new Class[0], Context.class)) {
            return (Context) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5173, new Class[0], Context.class);
        }

        // The fragment's activity comes first and is itself null when the fragment is detached;
        // activityRef is consulted only when the fragment reference is empty.
        if (fragmentRef != null && fragmentRef.get() != null) {
            return fragmentRef.get().getActivity();
        } else if (activityRef != null && activityRef.get() != null) {
            return activityRef.get();
        }
        return null;
    }

}
