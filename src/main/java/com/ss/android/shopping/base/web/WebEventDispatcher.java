/*
 * Delivers named events from native code to handlers attached to a particular bridge, using one
 * process-wide instance that maps each JsBridgeManager to its handlers. register adds a handler
 * under its event name and replaces an earlier handler with the same non-empty name. The on*
 * methods pick an event name and either target one bridge (visible, share_result, scrollToTop) or
 * broadcast to every bridge in the map (login, logout). Delivery calls sendResult on the matching
 * handler with a success flag. Because the map is a WeakHashMap, a bridge no longer referenced
 * elsewhere drops out with its handlers even without unregister.
 */
package com.ss.android.shopping.base.web;

import android.text.TextUtils;

import com.bytedance.ies.web.jsbridge.JsBridgeManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.shopping.base.web.bridge.event.EventHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public class WebEventDispatcher {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Created eagerly, and the constructor is private, so every caller shares the map below.
     */
    private static final WebEventDispatcher INSTANCE = new WebEventDispatcher();
    /**
     * Keys are held weakly: once a JsBridgeManager is otherwise unreachable, its entry can vanish,
     * so a discarded bridge no longer receives broadcasts. Values are plain lists in registration
     * order, which dispatch searches front to back.
     */
    private WeakHashMap<JsBridgeManager, List<EventHandler>> listenersByWebView = new WeakHashMap<>();

    public static WebEventDispatcher getInstance() {
        return INSTANCE;
    }

    private WebEventDispatcher() {
    }

    /**
     * Creates the list on first use for a bridge, then removes any handler with the same name
     * before appending. Each non-empty name therefore keeps one handler, the newest, at the end of
     * the list. For example, registering "login" twice for bridge A leaves only the second
     * handler. eventHandler must be non-null, since getName() is called on it.
     */
    public void register(JsBridgeManager webView, EventHandler eventHandler) {
        if (PatchProxy.isSupport(new Object[]{webView, eventHandler}, this, patchRedirect, false, 3963, new Class[]{JsBridgeManager.class, EventHandler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{webView, eventHandler}, this, patchRedirect, false, 3963, new Class[]{JsBridgeManager.class, EventHandler.class}, Void.TYPE);
            return;
        }
        List<EventHandler> listeners = listenersByWebView.get(webView);
        if (listeners == null) {
            listeners = new ArrayList<>();
            listenersByWebView.put(webView, listeners);
        }
        removeHandler(listeners, eventHandler.getName());
        listeners.add(eventHandler);
    }

    // Drops the first handler already registered under the same event name.
    private void removeHandler(List<EventHandler> listeners, String key) {
        if (PatchProxy.isSupport(new Object[]{listeners, key}, this, patchRedirect, false, 3964, new Class[]{List.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listeners, key}, this, patchRedirect, false, 3964, new Class[]{List.class, String.class}, Void.TYPE);
            return;
        }
        // A null or empty name skips removal, so several handlers with an empty name can pile up
        // in one list. A null or empty list has nothing to remove.
        if (listeners == null || listeners.size() == 0 || TextUtils.isEmpty(key)) {
            return;
        }
        for (int i = 0; i < listeners.size(); i++) {
            if (TextUtils.equals(listeners.get(i).getName(), key)) {
                listeners.remove(i);
                // Stopping at the first match is enough, because register never lets two handlers
                // share a non-empty name.
                break;
            }
        }
    }

    /**
     * Drops the whole handler list for the bridge. Returns true only if the bridge had an entry,
     * and false for null or an unknown bridge.
     */
    public boolean unregister(JsBridgeManager webView) {
        if (PatchProxy.isSupport(new Object[]{webView}, this, patchRedirect, false, 3965, new Class[]{JsBridgeManager.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{webView}, this, patchRedirect, false, 3965, new Class[]{JsBridgeManager.class}, Boolean.TYPE)).booleanValue();
        }
        if (webView == null) {
            return false;
        }
        List<EventHandler> list = listenersByWebView.remove(webView);
        return list != null;
    }

    private void dispatchToAll(String event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, patchRedirect, false, 3966, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, patchRedirect, false, 3966, new Class[]{String.class}, Void.TYPE);
        } else {
            // Broadcast variant with the success flag fixed to true, used by onLogin and onLogout.
            dispatchToAllWithFlag(event, true);
        }
    }

    private void dispatchToAllWithFlag(String event, boolean isSuccess) {
        if (PatchProxy.isSupport(new Object[]{event, new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 3967, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event, new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 3967, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Each bridge in the map receives the event through dispatchToWebViewWithFlag, so within
        // each bridge only its first handler of that name is notified. Example: bridges A and B
        // each have a "login" handler, and A also has a "visible" handler. Dispatching "login"
        // calls sendResult(true) on both login handlers and leaves A's visible handler alone.
        Set<JsBridgeManager> webViews = listenersByWebView.keySet();
        if (webViews.size() <= 0) {
            return;
        }
        for (JsBridgeManager webView : webViews) {
            dispatchToWebViewWithFlag(event, webView, isSuccess);
        }
    }

    private void dispatchToWebView(String event, JsBridgeManager webView) {
        if (PatchProxy.isSupport(new Object[]{event, webView}, this, patchRedirect, false, 3968, new Class[]{String.class, JsBridgeManager.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event, webView}, this, patchRedirect, false, 3968, new Class[]{String.class, JsBridgeManager.class}, Void.TYPE);
        } else {
            // Single-bridge variant with the flag fixed to true, used only by onScrollToTop.
            dispatchToWebViewWithFlag(event, webView, true);
        }
    }

    // Notifies only the first handler of this web view registered for the event.
    private void dispatchToWebViewWithFlag(String event, JsBridgeManager webView, boolean isSuccess) {
        if (PatchProxy.isSupport(new Object[]{event, webView, new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 3969, new Class[]{String.class, JsBridgeManager.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event, webView, new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 3969, new Class[]{String.class, JsBridgeManager.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        List<EventHandler> listeners = listenersByWebView.get(webView);
        // A bridge with no entry, including one that was never registered, receives nothing and
        // raises no error.
        if (listeners == null || listeners.size() <= 0) {
            return;
        }
        for (int i = 0; i < listeners.size(); i++) {
            EventHandler listener = listeners.get(i);
            if (TextUtils.equals(event, listener.getName())) {
                listener.sendResult(isSuccess);
                break;
            }
        }
    }

    public void onVisible(JsBridgeManager webView) {
        if (PatchProxy.isSupport(new Object[]{webView}, this, patchRedirect, false, 3970, new Class[]{JsBridgeManager.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{webView}, this, patchRedirect, false, 3970, new Class[]{JsBridgeManager.class}, Void.TYPE);
        } else {
            dispatchToWebViewWithFlag("visible", webView, true);
        }
    }

    public void onShareResult(JsBridgeManager webView, boolean isSuccess) {
        if (PatchProxy.isSupport(new Object[]{webView, new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 3971, new Class[]{JsBridgeManager.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{webView, new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 3971, new Class[]{JsBridgeManager.class, Boolean.TYPE}, Void.TYPE);
        } else {
            // This event forwards a caller-chosen flag, while every other event reaches handlers
            // with true.
            dispatchToWebViewWithFlag("share_result", webView, isSuccess);
        }
    }

    public void onScrollToTop(JsBridgeManager webView) {
        if (PatchProxy.isSupport(new Object[]{webView}, this, patchRedirect, false, 3972, new Class[]{JsBridgeManager.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{webView}, this, patchRedirect, false, 3972, new Class[]{JsBridgeManager.class}, Void.TYPE);
        } else {
            dispatchToWebView("scrollToTop", webView);
        }
    }

    public void onLogin() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3973, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3973, new Class[0], Void.TYPE);
        } else {
            // Login and logout go to every bridge in the map, while the other events need a
            // specific bridge.
            dispatchToAll("login");
        }
    }

    public void onLogout() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3974, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3974, new Class[0], Void.TYPE);
        } else {
            dispatchToAll("logout");
        }
    }
}
