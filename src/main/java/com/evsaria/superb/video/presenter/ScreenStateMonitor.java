/*
 * Watches screen power broadcasts and forwards them to one ScreenCallback. setCallback stores the
 * callback, registers the receiver for screen-on, screen-off and user-present actions, then
 * reports the current screen state from PowerManager. A new callback therefore learns the state
 * without waiting for a broadcast. unregister drops the receiver from the same context.
 */
package com.evsaria.superb.video.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

public class ScreenStateMonitor {

    private Context context;
    private ScreenReceiver receiver;
    private ScreenCallback callback;

    public ScreenStateMonitor(Context context) {
        this.context = context;
        this.receiver = new ScreenReceiver();
    }

    public void setCallback(ScreenCallback callback) {
        this.callback = callback;
        register();
        // Registering before querying means a change just after the query still arrives as a
        // broadcast.
        dispatchScreenState();
    }

    private void dispatchScreenState() {
        PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        if (pm.isScreenOn()) {
            if (callback != null) {
                callback.onScreenOn();
            }
        } else  {
            if (callback != null) {
                callback.onScreenOff();
            }
        }
    }

    public void unregister(){
        // Needs the earlier registration from setCallback; Android's unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        context.unregisterReceiver(receiver);
    }

    private void register(){
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(receiver,filter);
    }

    private class ScreenReceiver extends BroadcastReceiver {

        private String lastAction = null;

        @Override
        public void onReceive(Context context, Intent intent) {

            // The receiver is registered only inside setCallback, so callback is whatever was
            // passed there.
            lastAction = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(lastAction)) {
                callback.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(lastAction)) {
                callback.onScreenOff();
            }else if(Intent.ACTION_USER_PRESENT.equals(lastAction)){
                callback.onUserPresent();
            }
        }
    }

    public interface ScreenCallback {
        void onScreenOn();
        void onScreenOff();
        void onUserPresent();
    }

}
