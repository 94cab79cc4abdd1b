/*
 * Loads the build list on a worker task and drives the download screen. Fetched items go into one
 * ApkInfoList that adapters share through attachAdapter, and a Void refresh event then tells
 * observers to redraw. showQrCode encodes a link into a bitmap on a worker task and passes it to a
 * main-looper handler, which shows the bitmap in a dialog. The remaining methods open a link in a
 * viewer or copy it to the clipboard.
 */
package com.ss.android.huimai.project.download.fragment;

import android.app.Dialog;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.example.lib.QRCodeUtil.QRCodeEncoder;
import com.ss.android.huimai.project.DebugManager;
import com.ss.android.huimai.project.download.DownloadAdapter;
import com.ss.android.huimai.project.download.list.ApkInfoList;
import com.ss.android.huimai.project.download.repository.CIBuildRepository;
import com.evsaria.android.uikit.base.fragment.LoadingViewModel;
import com.evsaria.android.uikit.toast.ToastUtils;
import com.evsaria.android.utils.TaskManager;
import com.evsaria.android.utils.log.DebugLog;

import java.lang.ref.WeakReference;
import java.util.List;

public class CIViewModel extends LoadingViewModel {
    /**
     * The payload is always null; observers react to the event itself, not to a value.
     */
    private MutableLiveData<Void> refreshLiveData = new MutableLiveData<>();
    private CIBuildRepository apkRepository;
    private ApkInfoList apkListHolder;
    /**
     * This field is created lazily by getQrHandler and then reused for every QR request, so the
     * handler only holds whichever context was set last.
     */
    private QrCodeHandler qrHandler;

    public CIViewModel() {
        apkRepository = CIBuildRepository.getInstance();
        apkListHolder = new ApkInfoList();
    }

    public MutableLiveData<Void> getRefreshLiveData() {
        return refreshLiveData;
    }

    public void reload() {
        // The loading flag is cleared before the fetch starts; showQrCode sets it back to true.
        getLoadingState().postValue(false);
        this.loadApkList();
    }

    public QrCodeHandler getQrHandler() {
        if (qrHandler == null) {
            qrHandler = new QrCodeHandler();
        }
        return qrHandler;
    }

    private void loadApkList() {
        TaskManager.getInstance().runTask(new Runnable() {
            @Override
            public void run() {
                // Any failure is logged and only a refresh event is posted, so observers
                // keep the old list.
                try {
                    final List list = apkRepository.fetchApkInfos();
                    DebugLog.logError("CIViewModel", "ciApkInfoList size ："+list.size());
                    // The list is swapped on the main looper, so the adapter's data only changes
                    // on the UI thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            apkListHolder.setApkInfos(list);
                        }
                    });
                    getRefreshLiveData().postValue(null);
                    // The show event is posted only on success; the failure path posts the refresh
                    // event alone.
                    getShowEvent().postValue(null);
                } catch (Exception e) {
                    DebugLog.logThrowable("CIViewModel", e);
                    // The refresh event is still posted so the fragment closes its pull header
                    // even when nothing was loaded.
                    getRefreshLiveData().postValue(null);
                }
            }
        });
    }

    public void refresh() {
        loadApkList();
    }

    public void attachAdapter(DownloadAdapter adapter) {
        // The holder is shared, not copied per adapter, so one setApkInfos call updates every
        // attached adapter.
        adapter.setApkInfoList(apkListHolder);
    }

    public void showQrCode(Context context, final String content) {
        getLoadingState().postValue(true);
        final QrCodeHandler qrHandler = getQrHandler();
        qrHandler.setContext(context);
        TaskManager.getInstance().runTask(new Runnable() {
            @Override
            public void run() {
                // The content is encoded into a 400-size QR bitmap off the main thread.
                Bitmap bitmap = QRCodeEncoder.createQRCode(content, 400);
                // The message code 1 is the only code handleMessage acts on, and the bitmap
                // travels as msg.obj.
                Message.obtain(qrHandler, 1, bitmap).sendToTarget();
                getShowEvent().postValue(null);
            }
        });
    }

    public static class QrCodeHandler extends Handler {
        private WeakReference<Context> contextRef;

        QrCodeHandler() {
            // Binding to the main looper makes the dialog get built and shown on the UI thread,
            // even though the message is sent from a worker task.
            super(Looper.getMainLooper());
        }

        public void setContext(Context context) {
            // The context is held weakly so a pending message does not keep a closed screen alive;
            // each call replaces the previous reference.
            this.contextRef = new WeakReference<>(context);
        }

        public Context getContext() {
            if (this.contextRef != null) {
                return contextRef.get();
            }
            return null;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Context context = getContext();
                // If the context has already been collected, the bitmap is dropped and no dialog
                // appears.
                if (context == null) {
                    return;
                }
                ImageView imageview = new ImageView(context);
                imageview.setImageBitmap((Bitmap) msg.obj);

                Dialog dialog = new Dialog(context);
                dialog.setTitle("下载二维码");
                dialog.setContentView(imageview);
                dialog.show();
            }
        }
    }

    public void openUrl(Context context, String url) {
        // An ACTION_VIEW intent with the URL as data lets the system pick whichever app handles
        // that link.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }

    public void copyDownloadUrl(Context context, String url) {
        // The toast appears only when copyToClipboard reports true; on false nothing is shown.
        if (DebugManager.getInstance().getActions().getAppEnvironment().getClipboard().copyToClipboard(context, url)) {
            ToastUtils.showToastText(context, "拷贝apk下载地址成功");
        }
    }
}
