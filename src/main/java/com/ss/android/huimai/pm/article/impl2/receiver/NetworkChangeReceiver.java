/*
 * Reacts to connectivity-change broadcasts by checking the active network. On mobile data it
 * pauses the shared video player unless that player is muted. Otherwise it only logs whether
 * Wi-Fi, mobile or no connection is available. It keeps no state, so each broadcast is handled on
 * its own.
 */
package com.ss.android.huimai.pm.article.impl2.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.superb.video.player.VideoPlayerHelper;

public class NetworkChangeReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect redirect;
    private static final String TAG = "a";

    public NetworkChangeReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // If PatchProxy supports a redirect, the broadcast is handled by the dispatched call and
        // nothing below runs.
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, redirect, false, 2000, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, redirect, false, 2000, new Class[]{Context.class, Intent.class}, Void.TYPE);
            return;
        }
        // 判断广播是否为网络连接变化发出的广播
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            // 获取手机的连接服务管理器，这里是连接管理器类
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            Log.i(TAG, "CONNECTIVITY_ACTION");
            // A null active network means no network at all, and it is logged the same way as a
            // network that exists but is not connected.
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork != null) {
                // Connected network types other than Wi-Fi and mobile fall through with no action
                // and no log.
                if (activeNetwork.isConnected()) {
                    if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                        Log.e(TAG, "当前WiFi连接可用 ");
                    } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                        // Playback pauses on mobile data only when the player is not muted, so
                        // muted video keeps playing.
                        if (!VideoPlayerHelper.getInstance().isMuted()) {
                            VideoPlayerHelper.getInstance().pause();
                        }
                        Log.e(TAG, "当前移动网络连接可用 ");
                    }
                } else {
                    Log.e(TAG, "当前没有网络连接，请确保你已经打开网络 ");
                }
            } else {   // not connected to the internet
                Log.e(TAG, "当前没有网络连接，请确保你已经打开网络 ");
            }
        }
    }
}
