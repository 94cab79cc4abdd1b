/*
 * Keeps one shared map from event name to plugin class. For each bridge handed to attachPlugins,
 * it creates a fresh instance of every class, attaches it and registers it on that bridge under
 * its name. register only records classes, so a class reaches a given bridge only if it was
 * registered before attachPlugins ran for that bridge.
 */
package com.evsaria.android.web.config;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bytedance.ies.web.jsbridge.JsBridgeManager;
import com.bytedance.ies.web.jsbridge.d;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 插件注册中心，为插件提供注册
 */

public class BridgePluginRegistry {
    /**
     * The holder class is initialized on the first getInstance call, so class initialization gives
     * lazy, thread-safe creation.
     */
    private static class SingletonHolder {
        private static BridgePluginRegistry instance = new BridgePluginRegistry();
    }

    public static BridgePluginRegistry getInstance() {
        // When changeQuickRedirect holds a replacement for this method, PatchProxy sends the call
        // there and the body below is skipped; the same guard opens the other methods.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 5206, new Class[0], BridgePluginRegistry.class)) {
            return (BridgePluginRegistry) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 5206, new Class[0], BridgePluginRegistry.class);
        }
        return SingletonHolder.instance;
    }

    private BridgePluginRegistry(){
        pluginClasses = new ConcurrentHashMap<>();
    }

    private Map<String, Class<?>> pluginClasses;

    public void register(@NonNull String eventName, @NonNull Class<?> pluginClass){
        if (PatchProxy.isSupport(new Object[]{eventName, pluginClass}, this, changeQuickRedirect, false, 5207, new Class[]{String.class, Class.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{eventName, pluginClass}, this, changeQuickRedirect, false, 5207, new Class[]{String.class, Class.class}, Void.TYPE);
            return;
        }

        // The first class registered for a name wins; a later register with the same name is
        // ignored rather than replacing it.
        if (pluginClasses.get(eventName) == null) {
            pluginClasses.put(eventName, pluginClass);
        }
    }

    public void attachPlugins(@NonNull WeakReference<Context> contextRef, @NonNull JsBridgeManager bridge){
        if (PatchProxy.isSupport(new Object[]{contextRef, bridge}, this, changeQuickRedirect, false, 5208, new Class[]{WeakReference.class, JsBridgeManager.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{contextRef, bridge}, this, changeQuickRedirect, false, 5208, new Class[]{WeakReference.class, JsBridgeManager.class}, Void.TYPE);
            return;
        }

        if(pluginClasses.size() > 0){
            for(Map.Entry<String, Class<?>> entry : pluginClasses.entrySet()){
                String name = entry.getKey();
                Class<?> pluginClass = entry.getValue();
                try {
                    // newInstance needs an accessible no-argument constructor; any failure is
                    // printed and the loop moves on to the next entry.
                    Object pluginObj = pluginClass.newInstance();
                    // Instances that do not implement BridgePlugin are created and then dropped
                    // without being registered.
                    if(pluginObj instanceof BridgePlugin){
                        ((BridgePlugin) pluginObj).attach(contextRef, bridge);
                        // attach runs before registerMethod, so the plugin already holds the
                        // context and bridge when it is registered.
                        bridge.registerMethod(name, (d) pluginObj);
                    }
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
