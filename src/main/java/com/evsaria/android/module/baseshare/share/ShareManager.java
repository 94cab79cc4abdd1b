/*
 * Drives a share from the choice of platform to its dispatch. share() opens the launcher, the
 * chosen platform's item is looked up, and that item is either rendered in a WebView inside the
 * provider's container, captured and saved as its image, or prepared directly. Preparing fills
 * title and text from shareInfo, loads image bytes and, for positions 2 and 3, a file, all on the
 * executor, then hands the item to ShareDispatcher with a ShareSdk listener. Background results
 * come back through a main-looper Handler as messages 1001, 1004 and 1003, and handleMessage turns
 * each into the next step. All steps share currentItem, the loading flag and the single WebView,
 * and outcomes reach the ShareChannelFilter built in setShareParams.
 */
package com.evsaria.android.module.baseshare.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.mi.baseshare.ShareDialog;
import com.evsaria.android.mi.baseshare.ShareLauncher;
import com.evsaria.android.mi.baseshare.ShareListener;
import com.evsaria.android.mi.baseshare.ShareRequest;
import com.evsaria.android.mi.baseshare.provider.ContainerProvider;
import com.evsaria.android.mi.baseshare.provider.FileLoader;
import com.evsaria.android.mi.baseshare.provider.ResultCallback;
import com.evsaria.android.mi.baseshare.provider.ShareInfo;
import com.evsaria.android.mi.baseshare.model.ShareParams;
import com.evsaria.android.mi.baseshare.model.ShareRequestItem;
import com.evsaria.android.mi.baseshare.service.IBaseShareService;
import com.evsaria.android.module.baseshare.listener.ShareActionListener;
import com.evsaria.android.module.baseshare.icon.ShareBitmapUtils;
import com.evsaria.android.module.baseshare.icon.ShareIconHelper;
import com.ss.android.share.sdk.ShareSdk;
import com.ss.android.share.sdk.platform.SharePlatform;

import java.io.File;
import java.util.concurrent.Executor;

public class ShareManager implements Handler.Callback, ShareRequest {

    /**
     * The same guard opens nearly every method below: when PatchProxy.isSupport reports a redirect
     * for the method, the call goes to PatchProxy.accessDispatch and the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    Activity activity;
    ShareLauncher shareLauncher;
    ShareInfo shareInfo;
    Executor executor;
    FileLoader fileLoader;
    /**
     * Searched by findItemByChannel; when this array is null, every lookup returns null.
     */
    ShareRequestItem[] shareItems;
    ContainerProvider containerProvider;
    private ShareDispatcher shareDispatcher;
    private ShareChannelFilter statusPresenter;
    /**
     * Bound to the main looper with this object as its callback, so messages sent from executor
     * threads are handled in handleMessage on the main thread.
     */
    private Handler handler;
    /**
     * At most one capture WebView is held at a time; tryShowWebContent releases the old one before
     * creating a new one.
     */
    private WebView webView;
    private WebViewClient webViewClient = new CaptureWebViewClient();

    /**
     * Tracks whether a background step is running; setLoading keeps the presenter's cancelable
     * state equal to this flag.
     */
    private boolean loading = false;
    /**
     * The item being shared, read by handleMessage, readIconBytes and actionListener instead of
     * being passed along, so only one item is in flight: a second showItem sends all later
     * messages to the new item.
     */
    private ShareRequestItem currentItem;

    public ShareManager(Activity activity) {
        this.activity = activity;
        // Using the main looper means that handleMessage and postFailure's Runnable run on the
        // main thread, whichever thread sends or posts.
        handler = new Handler(Looper.getMainLooper(), this);
        shareDispatcher = new ShareDispatcher();
    }

    public void setShareParams(ShareDialog params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 4271, new Class[]{ShareDialog.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 4271, new Class[]{ShareDialog.class}, Void.TYPE);
            return;
        }
        // Later steps call statusPresenter without a null check, except shareListener.onReady, so
        // this must run before share or showItem.
        statusPresenter = new ShareChannelFilter(params);
    }

    /**
     * setShareParams must be called first, since onStart reports a cancel to the presenter made
     * there. Each chosen platform is looked up among shareItems and then shown.
     */
    public void share() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4272, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4272, new Class[0], Void.TYPE);
            return;
        }
        // The proxy's callbacks start the rest of the flow once the launcher reports a platform.
        ShareListener proxy = new ShareListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPlatform(SharePlatform platform) {
                if (PatchProxy.isSupport(new Object[]{platform}, this, changeQuickRedirect, false, 4293, new Class[]{SharePlatform.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{platform}, this, changeQuickRedirect, false, 4293, new Class[]{SharePlatform.class}, Void.TYPE);
                    return;
                }
                ShareRequestItem item = findItemByChannel(platform);
                showItem(item);
            }

            @Override
            public void onStart() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4294, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4294, new Class[0], Void.TYPE);
                    return;
                }
                statusPresenter.onShareCancelled();
            }
        };

        shareLauncher.launch(activity, proxy, shareItems);
    }

    /**
     * Compares platforms by reference and returns the first matching item. With no match, or with
     * shareItems null, it returns null.
     */
    private ShareRequestItem findItemByChannel(SharePlatform platform) {
        if (PatchProxy.isSupport(new Object[]{platform}, this, changeQuickRedirect, false, 4273, new Class[]{SharePlatform.class}, ShareRequestItem.class)) {
            return (ShareRequestItem) PatchProxy.accessDispatch(new Object[]{platform}, this, changeQuickRedirect, false, 4273, new Class[]{SharePlatform.class}, ShareRequestItem.class);
        }
        if (shareItems != null) {
            for (ShareRequestItem item : shareItems) {
                if (item.getPlatform() == platform) {
                    return item;
                }
            }
        }

        return null;
    }

    /**
     * Stores the item as currentItem before anything else, because the web capture and the later
     * messages read the item from that field. The presenter is given the item before either path
     * starts.
     */
    public void showItem(ShareRequestItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 4274, new Class[]{ShareRequestItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 4274, new Class[]{ShareRequestItem.class}, Void.TYPE);
            return;
        }
        currentItem = item;
        statusPresenter.addItem(item);
        // tryShowWebContent returns true both when a capture has started and when it has already
        // failed with code 3, so prepareItem runs here only when no web content was asked for.
        if (!tryShowWebContent(item)) {
            prepareItem(currentItem);
        }
    }

    /**
     * Web content is used only when the params are present, showDialog is true, an icon is set,
     * its url is non-empty, and both width and height are above 0. For example, an icon of width 0
     * makes it return false, so showItem prepares the item at once.
     */
    public boolean tryShowWebContent(ShareRequestItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 4275, new Class[]{ShareRequestItem.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 4275, new Class[]{ShareRequestItem.class}, Boolean.TYPE);
        }
        ShareParams shareParams = item.getParams();
        if (shareParams != null) {
            ShareParams.IconInfo iconInfo = shareParams.getIcon();
            if (shareParams.getShowDialog() && iconInfo != null) {
                String url = iconInfo.url;
                int width = iconInfo.width;
                int height = iconInfo.height;
                if (!TextUtils.isEmpty(url) && width > 0 && height > 0) {
                    ViewGroup container = null;
                    if (containerProvider != null) {
                        container = containerProvider.getContainer();
                    }
                    // A missing provider or container is reported as code 3, and true is still
                    // returned so that showItem does not go on to prepare the item.
                    if (container == null) {
                        statusPresenter.onShareFailed(item, 3);
                        return true;
                    }
                    // With loading true, the presenter becomes cancelable while the page loads.
                    setLoading(true);
                    releaseWebView();
                    webView = new WebView(activity);
                    // Reset for each new WebView so that its first onPageFinished schedules
                    // exactly one capture.
                    firstPage = true;
                    // A new WebView usually has no layout params yet, so WRAP_CONTENT params are
                    // built and then given the icon's exact width and height. The page is
                    // therefore laid out at icon size, and captureWebView later reads that width.
                    ViewGroup.LayoutParams params = webView.getLayoutParams();
                    if (params == null) {
                        params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    params.width = width;
                    params.height = height;
                    webView.setVisibility(View.VISIBLE);
                    webView.setLayoutParams(params);

                    // The client is the shared CaptureWebViewClient instance. Scripts and network
                    // loads are allowed so the page can render fully before it is captured.
                    webView.setWebViewClient(webViewClient);
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.getSettings().setBlockNetworkImage(false);
                    webView.getSettings().setBlockNetworkLoads(false);
                    webView.setVerticalScrollBarEnabled(false);

                    // The view must be in the container to be laid out; until it is, getWidth
                    // returns 0 and captureWebView returns null.
                    container.addView(webView);
                    webView.loadUrl(url);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Acts only on a change of state. For example, two calls to setLoading(false) in a row call
     * setCancelable once at most.
     */
    private void setLoading(boolean loading) {
        if (PatchProxy.isSupport(new Object[]{new Byte(loading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4276, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(loading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4276, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (this.loading != loading) {
            statusPresenter.setCancelable(loading);
            this.loading = loading;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 4277, new Class[]{Message.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 4277, new Class[]{Message.class}, Boolean.TYPE);
        }
        switch (msg.what) {
            // the captured page is saved: it becomes the item's image, then the item is prepared
            case 1001:
                // An empty path means the bitmap was not saved. The params are then left unchanged
                // and the item is still prepared, so loadImages falls back to its other image
                // sources.
                String imagePath = (String) msg.obj;
                if (!TextUtils.isEmpty(imagePath)) {
                    currentItem.getParams().setImageKey(imagePath);
                    currentItem.getParams().setImageData(readIconBytes(imagePath));
                }
                prepareItem(currentItem);
                break;
            // content is ready, launch the share
            case 1003:
                // Loading ends here, before dispatch, so the presenter is no longer cancelable
                // once the share starts.
                setLoading(false);
                shareWithListener(currentItem, actionListener);
                break;
            // the file has to be fetched before sharing
            case 1004:
                loadFileOrUrl(currentItem);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Returns false for a null item or platform without calling the dispatcher. handleMessage
     * ignores the result.
     */
    private boolean shareWithListener(ShareRequestItem item, ShareSdk listener) {
        if (PatchProxy.isSupport(new Object[]{item, listener}, this, changeQuickRedirect, false, 4278, new Class[]{ShareRequestItem.class, ShareSdk.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{item, listener}, this, changeQuickRedirect, false, 4278, new Class[]{ShareRequestItem.class, ShareSdk.class}, Boolean.TYPE);
        }
        if (item != null) {
            SharePlatform channel = item.getPlatform();
            if (channel != null) {
                return shareDispatcher.dispatchShare(activity, item, listener);
            }
        }
        return false;
    }

    /**
     * Defaults are filled first so that title and text are set before the messages started by
     * dispatchShare lead to the share.
     */
    private void prepareItem(ShareRequestItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 4279, new Class[]{ShareRequestItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 4279, new Class[]{ShareRequestItem.class}, Void.TYPE);
            return;
        }
        fillDefaultIcons(item);
        dispatchShare(item);
    }

    private void fillDefaultIcons(ShareRequestItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 4280, new Class[]{ShareRequestItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 4280, new Class[]{ShareRequestItem.class}, Void.TYPE);
            return;
        }
        // Title and text are filled from shareInfo only for positions 2, 3 and 4, and only
        // when empty; values already set are kept. getParams() must not be null here.
        int position = item.getPosition();
        String title = item.getParams().getTitle();
        String description = item.getParams().getText();
        switch (position) {
            case 2:
            case 3:
            case 4:
                if (shareInfo != null) {
                    if (TextUtils.isEmpty(title)) {
                        item.getParams().setTitle(shareInfo.getTitle());
                    }
                    if (TextUtils.isEmpty(description)) {
                        item.getParams().setText(shareInfo.getDescription());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * needDownloadFile only picks the message that follows the image: 1004 leads to loadFileOrUrl,
     * and 1003 leads straight to the share.
     */
    private void loadImages(ShareRequestItem item, boolean needDownloadFile) {
        if (PatchProxy.isSupport(new Object[]{item, new Byte(needDownloadFile ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4281, new Class[]{ShareRequestItem.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, new Byte(needDownloadFile ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4281, new Class[]{ShareRequestItem.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Final so that the Runnables and loader callbacks below send the same message.
        final int msgId = needDownloadFile ? 1004 : 1003;
        String imageKey = item.getParams().getImageKey();
        String url = item.getParams().getUrl();
        byte[] imgData = item.getParams().getImageData();
        // Image sources are tried in this order: a key with bytes already set is used as is.
        // Otherwise the url is loaded through fileLoader and the result is read as icon bytes.
        // Otherwise, when nothing is set at all, the shareInfo's default thumb is built.
        // Anything else, or a default thumb of 0, fails with code 5.
        if (!TextUtils.isEmpty(imageKey) && imgData != null) {
            // Even when the image is already present, the next step goes through the handler, so
            // it runs after this call returns.
            handler.sendEmptyMessage(msgId);
        } else if (!TextUtils.isEmpty(url)) {
            // Set on the calling thread before the work is handed to the executor, so the
            // presenter is cancelable while the load runs.
            setLoading(true);
            executor.execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4298, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4298, new Class[0], Void.TYPE);
                        return;
                    }
                    try {
                        if (!TextUtils.isEmpty(url) && fileLoader != null) {
                            fileLoader.loadFile(url, new ResultCallback() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onResult(String imageKey, boolean success) {
                                    if (PatchProxy.isSupport(new Object[]{imageKey, new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4299, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{imageKey, new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4299, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
                                        return;
                                    }
                                    // imgData is the value captured when loadImages was called,
                                    // not a fresh read of the params.
                                    byte[] imageData = imgData;
                                    // The key returned by the loader replaces the item's key, and
                                    // both key and bytes are stored before the message is sent, so
                                    // later steps see a complete image. If bytes were already
                                    // present when loading began, they are kept and only the key
                                    // is taken from the loader.
                                    if (!TextUtils.isEmpty(imageKey)) {
                                        byte[] fileData = imageData != null ? imageData : readIconBytes(imageKey);
                                        if (!TextUtils.isEmpty(imageKey) && fileData != null) {
                                            item.getParams().setImageKey(imageKey);
                                            item.getParams().setImageData(fileData);
                                            handler.sendEmptyMessage(msgId);
                                        }
                                    } else {
                                        postFailure(item, 5);
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        // Exceptions thrown while starting the load become code 5. postFailure
                        // reports it on the main thread through the handler.
                        postFailure(item, 5);
                    }
                }
            });
        } else if (TextUtils.isEmpty(url) && TextUtils.isEmpty(imageKey) && imgData == null && shareInfo != null) {
            // Reached only when the url, the key and the bytes are all absent and a shareInfo
            // exists.
            final int thumbRes = shareInfo.getDefaultThumbRes();
            if (thumbRes != 0) {
                setLoading(true);
                executor.execute(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4300, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4300, new Class[0], Void.TYPE);
                            return;
                        }
                        byte[] fileData = null;
                        try {
                            // The thumb icon path for thumbRes is read as icon bytes; only a
                            // non-empty path that yields bytes sends the message.
                            String url = ShareIconHelper.getIconPath(thumbRes, "thumb", activity.getApplicationContext());
                            if (!TextUtils.isEmpty(url)) {
                                fileData = readIconBytes(url);
                            }
                            if (!TextUtils.isEmpty(url) && fileData != null) {
                                // Only the bytes are stored here; the image key keeps whatever
                                // value it had.
                                item.getParams().setImageData(fileData);
                                handler.sendEmptyMessage(msgId);
                            }
                        } catch (Exception ignore) {
                            // Any exception while building the thumb is reported as code 5 through
                            // the main-thread handler.
                            postFailure(item, 5);
                        }
                    }
                });
            } else {
                // Reported directly, since this branch runs on the calling thread with no
                // background work started.
                notifyFailure(item, 5);
            }
        } else {
            // For example, a key set with null bytes and an empty url, or nothing set at all while
            // shareInfo is null, ends here with code 5.
            notifyFailure(item, 5);
        }
    }

    /**
     * Runs on the thread that calls it; background paths reach it only through postFailure.
     */
    private void notifyFailure(ShareRequestItem item, int error) {
        if (PatchProxy.isSupport(new Object[]{item, new Integer(error)}, this, changeQuickRedirect, false, 4282, new Class[]{ShareRequestItem.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, new Integer(error)}, this, changeQuickRedirect, false, 4282, new Class[]{ShareRequestItem.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Loading ends, making the presenter non-cancelable, before the item is reported as failed
        // with the given code.
        setLoading(false);
        statusPresenter.onShareFailed(item, error);
    }

    /**
     * An existing local file is shared at once. Otherwise fileUrl is downloaded and the returned
     * path is stored as filePath before message 1003. For example, a filePath whose file no longer
     * exists, with an empty fileUrl, fails with code 4.
     */
    private void loadFileOrUrl(ShareRequestItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 4284, new Class[]{ShareRequestItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 4284, new Class[]{ShareRequestItem.class}, Void.TYPE);
            return;
        }
        String filePath = item.getParams().getFilePath();
        String fileUrl = item.getParams().getFileUrl();
        // The file must exist on disk; a non-empty path alone does not skip the download.
        if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
            handler.sendEmptyMessage(1003);
        } else if (!TextUtils.isEmpty(fileUrl)) {
            setLoading(true);
            executor.execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4301, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4301, new Class[0], Void.TYPE);
                        return;
                    }
                    if (fileLoader != null) {
                        fileLoader.loadFile(fileUrl, new ResultCallback() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onResult(String path, boolean success) {
                                if (PatchProxy.isSupport(new Object[]{path, new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4302, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{path, new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4302, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
                                    return;
                                }
                                if (success && !TextUtils.isEmpty(path)) {
                                    // The path is stored before the message is sent, so the share
                                    // started by 1003 sees the downloaded file.
                                    item.getParams().setFilePath(path);
                                    handler.sendEmptyMessage(1003);
                                } else {
                                    // A failed or empty download result is posted as code 4 on the
                                    // main thread.
                                    postFailure(item, 4);
                                }
                            }
                        });
                    }
                }
            });
        } else {
            notifyFailure(item, 4);
        }
    }

    /**
     * Positions 2 and 3 load the image and then the file. Position 4 loads only the image. Any
     * other position starts no step and sends no message.
     */
    private void dispatchShare(ShareRequestItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 4285, new Class[]{ShareRequestItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 4285, new Class[]{ShareRequestItem.class}, Void.TYPE);
            return;
        }
        switch (item.getPosition()) {
            case 2:
            case 3:
                loadImages(item, true);
                break;
            case 4:
                loadImages(item, false);
                break;
            default:
                break;
        }
    }

    /**
     * Turns the ShareSdk outcomes into presenter calls for currentItem.
     */
    private ShareActionListener shareListener = new ShareActionListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onResult(ShareRequestItem item, boolean result) {
            if (PatchProxy.isSupport(new Object[]{item, new Byte(result ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4290, new Class[]{ShareRequestItem.class, Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{item, new Byte(result ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4290, new Class[]{ShareRequestItem.class, Boolean.TYPE}, Void.TYPE);
                return;
            }
            // A failed share of a mode 1 item at position 2 is retried at position 4 through
            // showItem, which leads to message 1003 with no file step. The failure below is still
            // reported with code 0 for the same item after the retry has started.
            if (!result && item.getMode() == 1 && item.getPosition() == 2) {
                item.setPosition(4);
                showItem(item);
            }
            if (result) {
                statusPresenter.onShareSuccess(item);
            } else {
                statusPresenter.onShareFailed(item, 0);
            }
        }

        @Override
        public void onReady() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4292, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4292, new Class[0], Void.TYPE);
                return;
            }
            // Unlike the other presenter calls in this class, this one is guarded against a
            // presenter that was never set.
            if (statusPresenter != null) {
                statusPresenter.onAppNotInstalled();
            }
        }
    };

    /**
     * Turns a local path into icon bytes through ShareIconHelper.buildIconBytes, passing the badge
     * type and id chosen from currentItem. It is used for the captured page, loaded images and the
     * default thumb alike.
     */
    private byte[] readIconBytes(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 4286, new Class[]{String.class}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 4286, new Class[]{String.class}, byte[].class);
        }
        int additionId = 0;
        IBaseShareService.AdditionIconType additionIconType = IBaseShareService.AdditionIconType.NONE;
        if (shareInfo != null) {
            // Flags are read from currentItem, not passed in. forceWeb takes precedence over
            // saveLocal: VIDEO is paired with the provider's video badge and GIF with its gif badge.
            // Without a shareInfo, NONE with id 0 is used.
            if (currentItem.getParams().getForceWeb()) {
                additionIconType = IBaseShareService.AdditionIconType.VIDEO;
                additionId = shareInfo.getVideoBadgeRes();
            } else if (currentItem.getParams().getSaveLocal()) {
                additionIconType = IBaseShareService.AdditionIconType.GIF;
                additionId = shareInfo.getGifBadgeRes();
            }
        }
        // The application context is passed, not the activity.
        return ShareIconHelper.buildIconBytes(url,
                additionIconType, additionId, activity.getApplicationContext());
    }

    /**
     * Only onPageFinished adds behaviour; the other overrides just call the superclass.
     */
    private class CaptureWebViewClient extends WebViewClient {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (PatchProxy.isSupport(new Object[]{view, url, favicon}, this, changeQuickRedirect, false, 4304, new Class[]{WebView.class, String.class, Bitmap.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, url, favicon}, this, changeQuickRedirect, false, 4304, new Class[]{WebView.class, String.class, Bitmap.class}, Void.TYPE);
                return;
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (PatchProxy.isSupport(new Object[]{view, url}, this, changeQuickRedirect, false, 4305, new Class[]{WebView.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, url}, this, changeQuickRedirect, false, 4305, new Class[]{WebView.class, String.class}, Void.TYPE);
                return;
            }
            super.onPageFinished(view, url);
            // firstPage is set again for each new WebView and cleared here, so later finishes of
            // the same page schedule no further capture.
            if (!firstPage) {
                return;
            }
            firstPage = false;
            // capture the page once, one second after it first finished loading
            handler.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4308, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4308, new Class[0], Void.TYPE);
                        return;
                    }
                    // Capture needs the provider to report the container available. The webView
                    // field is read when the Runnable runs, so it may already hold a newer view
                    // than the one that finished.
                    if (isWebAvailable()) {
                        captureWebViewAsync(activity.getApplicationContext(), webView);
                    }
                    // The view is released only if it is still the current one, so a newer WebView
                    // created in the meantime is left in place.
                    if (webView == view) {
                        releaseWebView();
                    }
                }
            }, 1000);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (PatchProxy.isSupport(new Object[]{view, request, error}, this, changeQuickRedirect, false, 4306, new Class[]{WebView.class, WebResourceRequest.class, WebResourceError.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, request, error}, this, changeQuickRedirect, false, 4306, new Class[]{WebView.class, WebResourceRequest.class, WebResourceError.class}, Void.TYPE);
                return;
            }
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (PatchProxy.isSupport(new Object[]{view, new Integer(errorCode), description, failingUrl}, this, changeQuickRedirect, false, 4307, new Class[]{WebView.class, Integer.TYPE, String.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, new Integer(errorCode), description, failingUrl}, this, changeQuickRedirect, false, 4307, new Class[]{WebView.class, Integer.TYPE, String.class, String.class}, Void.TYPE);
                return;
            }
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    /**
     * Detaches the view from its parent before destroying it and clears the field. When no WebView
     * is held, it does nothing.
     */
    private void releaseWebView() {
        if (webView != null) {
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Called from executor or loader callbacks; posting to the main-looper handler makes
     * notifyFailure run on the main thread.
     */
    private void postFailure(final ShareRequestItem item, final int error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyFailure(item, error);
            }
        });
    }

    /**
     * Without a containerProvider this returns false, so no capture is taken.
     */
    private boolean isWebAvailable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4288, new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4288, new Class[0], Boolean.TYPE);
        }
        if (containerProvider != null) {
            return containerProvider.isAvailable();
        }
        return false;
    }

    /**
     * Draws the bitmap on the calling thread, which is the main thread through the delayed
     * Runnable, saves it on the executor, and sends the saved path back as message 1001. A null
     * bitmap sends nothing.
     */
    private void captureWebViewAsync(final Context context, WebView webView) {
        if (PatchProxy.isSupport(new Object[]{context, webView}, this, changeQuickRedirect, false, 4287, new Class[]{Context.class, WebView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, webView}, this, changeQuickRedirect, false, 4287, new Class[]{Context.class, WebView.class}, Void.TYPE);
            return;
        }
        // Caps the captured image at 500000 pixels; see captureWebView for the scaling.
        final Bitmap bitmap = captureWebView(webView, 500000.0F);
        if (bitmap != null) {
            statusPresenter.setCancelable(true);
            executor.execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4303, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4303, new Class[0], Void.TYPE);
                        return;
                    }
                    // saveBitmap may return an empty path; case 1001 then leaves the params
                    // unchanged.
                    String imagePath = ShareBitmapUtils.saveBitmap(context, bitmap);
                    Message msg = Message.obtain();
                    msg.what = 1001;
                    msg.obj = imagePath;
                    handler.sendMessage(msg);
                }
            });
        }
    }

    /**
     * Draws the whole page into one bitmap of the view's width and its content height, then
     * shrinks it if it exceeds maxPixels. It returns null when the view is not laid out or has no
     * content.
     */
    public synchronized Bitmap captureWebView(WebView webView, float maxPixels) {
        if (PatchProxy.isSupport(new Object[]{webView, new Float(maxPixels)}, this, changeQuickRedirect, false, 4289, new Class[]{WebView.class, Float.TYPE}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{webView, new Float(maxPixels)}, this, changeQuickRedirect, false, 4289, new Class[]{WebView.class, Float.TYPE}, Bitmap.class);
        }
        // getContentHeight is scaled by getScale to give a pixel height, so a zoomed page yields a
        // taller bitmap.
        final int contentHeight = (int) (webView.getContentHeight() * webView.getScale());
        final int width = webView.getWidth();
        if (contentHeight <= 0 || width <= 0) {
            return null;
        }
        final int viewHeight = webView.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, contentHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // draw the page from the bottom up, one view height at a time
        int loop = contentHeight;
        // For example, a contentHeight of 2000 with a viewHeight of 800 draws at viewTop 1200,
        // then 400, then 0, which ends the loop after three passes. Each pass clips the canvas to
        // one view height and scrolls the page there before drawing.
        while (loop > 0) {
            int viewTop = 0;
            if (loop < viewHeight) {
                viewTop = 0;
            } else {
                viewTop = loop - viewHeight;
            }
            canvas.save();
            canvas.clipRect(0, viewTop, width, viewTop + viewHeight);
            webView.scrollTo(0, viewTop);
            webView.draw(canvas);
            canvas.restore();
            loop = viewTop;
        }
        // A maxPixels of 0 or less falls back to 500000.
        final float MAX_PIXELS = maxPixels > 0 ? maxPixels : 500000.0F;
        final float originalPixels = width * contentHeight;
        if (originalPixels > MAX_PIXELS) {
            // The square root is used because the scale applies to both sides. For example, 1080 x
            // 2000 is 2,160,000 pixels; sqrt(500000 / 2160000) is about 0.481, giving about 520 x
            // 962, or roughly 500000 pixels.
            final float compressFactor = (float) Math.sqrt(MAX_PIXELS / originalPixels);
            Matrix matrix = new Matrix();
            matrix.postScale(compressFactor, compressFactor); //长和宽放大缩小的比例
            Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);
            // The full-size bitmap is recycled once the scaled copy exists, so only the scaled one
            // is returned.
            bitmap.recycle();
            return scaledBitmap;
        }
        return bitmap;
    }

    /**
     * Cleared by the first onPageFinished of each capture WebView and set again in
     * tryShowWebContent.
     */
    private boolean firstPage = true;

    /**
     * Given to the dispatcher by message 1003. Its callbacks report on currentItem, which is the
     * item that message dispatched.
     */
    private ShareSdk actionListener = new ShareSdk() {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Object shareContext;

        @Override
        public void onCallbackCreated(Object context) {
            // The context given at creation is held until onShareFinished clears it.
            this.shareContext = context;
        }

        @Override
        public void onShareFinished() {
            this.shareContext = null;
        }

        @Override
        public void onShareSuccess() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4295, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4295, new Class[0], Void.TYPE);
                return;
            }
            // A success reaches the presenter's onShareSuccess. onShareResult reports a failure,
            // onAppNotInstalled reaches the presenter's onAppNotInstalled, and a cancel does
            // nothing.
            if (shareListener != null) {
                shareListener.onResult(currentItem, true);
            }
        }

        @Override
        public void onShareResult(int status, String error) {
            if (PatchProxy.isSupport(new Object[]{new Integer(status), error}, this, changeQuickRedirect, false, 4296, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(status), error}, this, changeQuickRedirect, false, 4296, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                return;
            }
            if (shareListener != null) {
                shareListener.onResult(currentItem, false);
            }
        }

        @Override
        public void onShareCancel() {
        }

        @Override
        public void onAppNotInstalled() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4297, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4297, new Class[0], Void.TYPE);
                return;
            }
            if (shareListener != null) {
                shareListener.onReady();
            }
        }
    };
}
