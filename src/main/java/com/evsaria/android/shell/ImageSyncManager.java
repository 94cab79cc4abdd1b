/*
 * Relays cache write successes to registered listeners through a background thread. The private
 * constructor starts Image-Sync-HandlerThread and builds handler on that thread's looper.
 * addListener, removeListener and onWriteSuccess only post messages with codes 1, 2 and 3 and
 * return; handleMsg acts on each message by its code. getInstance keeps one instance, so one such
 * thread is started.
 */
package com.evsaria.android.shell;

import android.os.HandlerThread;
import android.os.Message;

import com.bytedance.common.utility.collection.c;
import com.bytedance.common.utility.collection.d;
import com.facebook.cache.common.CacheEvent;
import com.facebook.cache.common.CacheEventListener;
import com.facebook.cache.common.CacheKey;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 *
 * 图片加载之后，同步回来的事件管理器
 */

public class ImageSyncManager implements  d.a_2 , CacheEventListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public interface ImageSyncListener {
        public void onImageSynced(CacheKey key);
    }

    /**
     * Built on the looper of this instance's own HandlerThread, with this object passed in
     * alongside.
     */
    private d handler;

    private c<ImageSyncListener> listeners= new c<ImageSyncListener> ();

    /**
     * Runs on Image-Sync-HandlerThread, so every change to listeners and every walk over it
     * happens on that one thread. Codes 1 and 2 carry an ImageSyncListener; code 3 carries a CacheKey.
     */
    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 4411,
                new Class[]{Message.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 4411,
                    new Class[]{Message.class}, void.class);
            return;
        }
        // Code 1 calls a() with the listener only when c() returns false for it; an obj that is
        // not an ImageSyncListener, null included, is ignored.
        if(msg.what == 1) {
            if(listeners == null) {
                listeners = new c<ImageSyncListener> ();
            }
            if(msg.obj instanceof ImageSyncListener && !listeners.c((ImageSyncListener) msg.obj)){
                listeners.a((ImageSyncListener)msg.obj);
            }
        } else if(msg.what == 2) {
            if(listeners == null) {
                listeners = new c<ImageSyncListener> ();
            }
            // Code 2 passes the listener to b() without a prior c() check; an obj that is not a
            // listener is ignored.
            if(msg.obj instanceof ImageSyncListener){
                listeners.b((ImageSyncListener)msg.obj);
            }
        } else if(msg.what == 3) {
            // A null key from onWriteSuccess fails the instanceof test, so nothing is delivered;
            // null entries met during the walk are skipped.
            if(listeners!=null && msg.obj instanceof CacheKey) {
                for(ImageSyncListener listener : listeners){
                    if(listener != null) listener.onImageSynced((CacheKey)msg.obj);
                }

            }
        }
    }

    private static ImageSyncManager instance = null;
    /**
     * The whole method is synchronized, so this method builds only one instance and starts only
     * one HandlerThread, at the cost of taking the lock on every call.
     */
    public static synchronized ImageSyncManager getInstance () {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 4412, new Class[0],
                ImageSyncManager.class)) {
            return (ImageSyncManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 4412,
                    new Class[0], ImageSyncManager.class);
        }
        if(instance == null) {
            instance = new ImageSyncManager();
        }
        return instance;
    }

    /**
     * Held weakly; it hears onImageSynced on the handler thread until removed.
     */
    public void addListener(ImageSyncListener listener) {
        // Returns before the add takes effect; the change happens when handleMsg gets code 1.
        handler.sendMessage(handler.obtainMessage(1, listener));
    }

    public void removeListener(ImageSyncListener listener) {
        handler.sendMessage(handler.obtainMessage(2, listener));
    }

    private  ImageSyncManager () {
        super();
        HandlerThread handlerThread = new HandlerThread("Image-Sync-HandlerThread");
        // The thread has to be started before getLooper, which yields no looper for a thread that
        // is not running.
        handlerThread.start();
        handler = new d(handlerThread.getLooper(), this);
    }

    /**
     * Of the CacheEventListener callbacks only onWriteSuccess forwards anything; the rest do nothing.
     */
    @Override
    public void onCleared() {

    }

    @Override
    public void onHit(CacheEvent key) {

    }

    @Override
    public void onMiss(CacheEvent key) {

    }

    @Override
    public void onWriteAttempt(CacheEvent key) {

    }

    @Override
    public void onWriteSuccess(CacheEvent key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 4415,
                new Class[]{CacheEvent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 4415,
                    new Class[]{CacheEvent.class}, void.class);
            return;
        }
        // Only the CacheKey is posted, not the whole event; a null event or a null key still posts
        // a message, which code 3 then ignores.
        Message msg = handler.obtainMessage(3, key != null ? key.getCacheKey() : null);
        handler.sendMessage(msg);
    }

    @Override
    public void onReadException(CacheEvent key) {

    }

    @Override
    public void onWriteException(CacheEvent key) {

    }

    @Override
    public void onEviction(CacheEvent key) {

    }


}
