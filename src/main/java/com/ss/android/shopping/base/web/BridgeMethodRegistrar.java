/*
 * Populates the shared BridgePluginRegistry with thirty-two bridge method names in a single static
 * call, binding each name to the handler class that serves it. The class holds no state beyond the
 * redirect field. Every registration goes through BridgePluginRegistry.getInstance(), so lookups,
 * instance creation and repeated names are governed by that registry. One class is bound to two
 * names, and several names differ from the class they select. The mapping here, not the class
 * names, decides which handler a given name reaches.
 */
package com.ss.android.shopping.base.web;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.shopping.base.web.bridge.method.AddEventListenerMethod;
import com.ss.android.shopping.base.web.bridge.method.AppInfoMethod;
import com.ss.android.shopping.base.web.bridge.method.AsyncCallbackMethod;
import com.ss.android.shopping.base.web.bridge.method.CheckAppInstalledMethod;
import com.ss.android.shopping.base.web.bridge.method.CloseMethod;
import com.ss.android.shopping.base.web.bridge.method.ConfirmDialogMethod;
import com.ss.android.shopping.base.web.bridge.method.ConfirmUploadPhotoMethod;
import com.ss.android.shopping.base.web.bridge.method.CopyToClipboardMethod;
import com.ss.android.shopping.base.web.bridge.method.GetAddressMethod;
import com.ss.android.shopping.base.web.bridge.method.GotoOrderMethod;
import com.ss.android.shopping.base.web.bridge.method.IsLoginMethod;
import com.ss.android.shopping.base.web.bridge.method.LaunchMiniProgramMethod;
import com.ss.android.shopping.base.web.bridge.method.LoginInfoMethod;
import com.ss.android.shopping.base.web.bridge.method.LoginMethod;
import com.ss.android.shopping.base.web.bridge.method.LoginStatusMethod;
import com.ss.android.shopping.base.web.bridge.method.LogoutMethod;
import com.ss.android.shopping.base.web.bridge.method.MonitorMethod;
import com.ss.android.shopping.base.web.bridge.method.OpenImageGalleryMethod;
import com.ss.android.shopping.base.web.bridge.method.OpenMethod;
import com.ss.android.shopping.base.web.bridge.method.OpenProductDetailMethod;
import com.ss.android.shopping.base.web.bridge.method.OrderConfirmedMethod;
import com.ss.android.shopping.base.web.bridge.method.PayMethod;
import com.ss.android.shopping.base.web.bridge.method.RepostInfoMethod;
import com.ss.android.shopping.base.web.bridge.method.SendLogMethod;
import com.ss.android.shopping.base.web.bridge.method.SetResultMethod;
import com.ss.android.shopping.base.web.bridge.method.SetTitleMethod;
import com.ss.android.shopping.base.web.bridge.method.ShareActionMethod;
import com.ss.android.shopping.base.web.bridge.method.ShareMethod;
import com.ss.android.shopping.base.web.bridge.method.TakePhotoMethod;
import com.ss.android.shopping.base.web.bridge.method.ToastMethod;
import com.ss.android.shopping.base.web.bridge.method.UpgradeAppMethod;
import com.evsaria.android.web.config.BridgePluginRegistry;

public class BridgeMethodRegistrar {
    /**
     * Passed to every PatchProxy check in this class, which decides from it whether the method
     * body below runs or the call is dispatched elsewhere.
     */
    public static ChangeQuickRedirect patchRedirect;

    public static void registerMethods() {
        // When PatchProxy.isSupport accepts this static call, accessDispatch handles it and the
        // method returns early, so this body registers none of the names below.
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, 3975, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, 3975, new Class[0], Void.TYPE);
            return;
        }
        // Each line is one name-to-class pair. Calling registerMethods again repeats every pair,
        // and the registry decides what a repeated name does.
        BridgePluginRegistry.getInstance().register("addEventListener", AddEventListenerMethod.class);
        BridgePluginRegistry.getInstance().register("fetch", AsyncCallbackMethod.class);
        BridgePluginRegistry.getInstance().register("share", ShareActionMethod.class);
        BridgePluginRegistry.getInstance().register("gallery", OpenImageGalleryMethod.class);
        BridgePluginRegistry.getInstance().register("toast", ToastMethod.class);
        BridgePluginRegistry.getInstance().register("open", OpenMethod.class);
        BridgePluginRegistry.getInstance().register("close", CloseMethod.class);
        BridgePluginRegistry.getInstance().register("appInfo", AppInfoMethod.class);
        // AppInfoMethod is bound a second time here, so both "appInfo" and
        // "TTNetwork.commonParams" reach the same handler class, and a change to that class
        // affects both names.
        BridgePluginRegistry.getInstance().register("TTNetwork.commonParams", AppInfoMethod.class);
        BridgePluginRegistry.getInstance().register("isAppInstalled", CheckAppInstalledMethod.class);
        BridgePluginRegistry.getInstance().register("pay", PayMethod.class);
        BridgePluginRegistry.getInstance().register("launchWXMiniPro", LaunchMiniProgramMethod.class);
        BridgePluginRegistry.getInstance().register("login", LoginMethod.class);
        BridgePluginRegistry.getInstance().register("logout", LogoutMethod.class);
        BridgePluginRegistry.getInstance().register("takePhoto", TakePhotoMethod.class);
        BridgePluginRegistry.getInstance().register("confirmUploadPhoto", ConfirmUploadPhotoMethod.class);
        // "share" above selects ShareActionMethod, while "showSharePanel" selects ShareMethod, so
        // the two similar names lead to different classes.
        BridgePluginRegistry.getInstance().register("showSharePanel", ShareMethod.class);
        BridgePluginRegistry.getInstance().register("isLogin", IsLoginMethod.class);
        BridgePluginRegistry.getInstance().register("getAddress", GetAddressMethod.class);
        BridgePluginRegistry.getInstance().register("repostInfo", RepostInfoMethod.class);
        BridgePluginRegistry.getInstance().register("sendLog", SendLogMethod.class);
        BridgePluginRegistry.getInstance().register("upgradeApp", UpgradeAppMethod.class);
        BridgePluginRegistry.getInstance().register("copyToClipboard", CopyToClipboardMethod.class);
        // Name and class differ here: a call to "sync" is served by SetTitleMethod, and changing
        // the string changes the name pages must call to reach that class.
        BridgePluginRegistry.getInstance().register("sync", SetTitleMethod.class);
        // "userInfo" is served by LoginInfoMethod and "sessionError" by LoginStatusMethod, again
        // with names unlike their classes.
        BridgePluginRegistry.getInstance().register("userInfo", LoginInfoMethod.class);
        BridgePluginRegistry.getInstance().register("sessionError", LoginStatusMethod.class);

        BridgePluginRegistry.getInstance().register("dialog", ConfirmDialogMethod.class);
        BridgePluginRegistry.getInstance().register("setResult", SetResultMethod.class);
        // "gotoGoodsDetail" maps to OpenProductDetailMethod, while the other names in this group
        // match their class names.
        BridgePluginRegistry.getInstance().register("gotoGoodsDetail", OpenProductDetailMethod.class);
        BridgePluginRegistry.getInstance().register("gotoOrder", GotoOrderMethod.class);
        BridgePluginRegistry.getInstance().register("orderConfirmed", OrderConfirmedMethod.class);
        BridgePluginRegistry.getInstance().register("monitor", MonitorMethod.class);
    }
}
