/*
 * Adapts detail-page requests to other app services. Most methods look up a service through
 * ServiceFactory.create, or use the router or a utility, and pass their arguments straight on. The
 * two cart calls run the repository request inside a TaskManager task and turn its ApiResult into
 * a success or error callback. Sharing goes from buildShare to buildShareIcons, which gets the
 * items from ShareModelService, and then to showShareDialog, which adds a copy-URL option and a
 * success listener. Every method except the constructor and the empty callbacks first asks
 * PatchProxy.isSupport and, when that is true, returns PatchProxy.accessDispatch's outcome instead
 * of running its own body.
 */
package com.ss.android.shopping.base.detail.impl;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.bytedance.ies.servicemanager.ServiceFactory;
import com.bytedance.router.RouteBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.mi.detail.DetailAction;
import com.ss.android.huimai.mi.detail.DetailCallback;
import com.ss.android.huimai.mi.detail.action.DetailActionService;
import com.ss.android.huimai.mi.usercenter.UserCenterCallback;
import com.ss.android.huimai.mi.usercenter.service.UserCenterService;
import com.ss.android.huimai.pi.im.service.ImService;
import com.ss.android.huimai.pi.order.service.OrderService;
import com.ss.android.huimai.pi_cart.repo.ShoppingCartRepo;
import com.ss.android.share.sdk.platform.SharePlatform;
import com.ss.android.shopping.base.R;
import com.ss.android.shopping.base.ShoppingBaseService;
import com.ss.android.shopping.base.bridge3.WrappedBaseModel;
import com.ss.android.shopping.base.open.OpenUtils;
import com.evsaria.android.base.model.IOrderProduct;
import com.evsaria.android.base.model.TextBundle;
import com.evsaria.android.base.model.g.PresenterView;
import com.evsaria.android.base.model.h.AppEnvironment;
import com.evsaria.android.base.model.listener.Listener;
import com.evsaria.android.mi.baseshare.ShareDialog;
import com.evsaria.android.mi.baseshare.ShareRequest;
import com.evsaria.android.mi.baseshare.model.OptionAction;
import com.evsaria.android.mi.baseshare.model.ShareRequestItem;
import com.evsaria.android.mi.baseshare.service.IBaseShareService;
import com.evsaria.android.mi.baseshare.service.ShareModelService;
import com.evsaria.android.shell.AppLogProxy;
import com.evsaria.android.uikit.base.AppConfig;
import com.evsaria.android.uikit.base.BaseActivity;
import com.evsaria.android.utils.ApiResult;
import com.evsaria.android.utils.TaskManager;
import com.evsaria.android.utils.log.DebugLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Instances keep no fields of their own. Each service is looked up again on every call, so one
 * that becomes available later is found on the next call.
 */
public class DetailActionImpl extends WrappedBaseModel implements DetailActionService {
    /**
     * The static redirect passed to each PatchProxy check in the outer class's methods. Nothing in
     * this class assigns it, and every anonymous class declares its own field with the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * Hands the environment straight to WrappedBaseModel and does no other setup.
     */
    public DetailActionImpl(AppEnvironment appEnvironment) {
        super(appEnvironment);
    }

    @Override
    public void runAfterLogin(Context context, final DetailAction detailAction) {
        // When isSupport reports true, the same arguments go to accessDispatch and the body below
        // is skipped. The other guarded methods repeat this pattern, each with its own constant
        // and parameter-class list.
        if (PatchProxy.isSupport(new Object[]{context, detailAction}, this, changeQuickRedirect, false, 3742, new Class[]{Context.class, DetailAction.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, detailAction}, this, changeQuickRedirect, false, 3742, new Class[]{Context.class, DetailAction.class}, Void.TYPE);
            return;
        }
        // The action does not run here. It is wrapped in a UserCenterCallback registered for this
        // context, so it runs only when that service later calls onLoginSuccess. Logout and
        // refresh notifications are ignored.
        UserCenterService userCenterService = ServiceFactory.create(UserCenterService.class);
        userCenterService.setCallback(context, new UserCenterCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLoginSuccess() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3755, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3755, new Class[0], Void.TYPE);
                    return;
                }
                // A null action turns login success into a no-op.
                if (detailAction != null) {
                    detailAction.execute();
                }
            }

            @Override
            public void onLogout() {

            }

            @Override
            public void onRefresh() {

            }
        });
    }

    @Override
    public ShareRequest buildShare(final Context context, String shareTitle, String shareContent, String productImageUrl, final String productShareUrl, final PresenterView presenterView) {
        if (PatchProxy.isSupport(new Object[]{context, shareTitle, shareContent, productImageUrl, productShareUrl, presenterView}, this, changeQuickRedirect, false, 3743, new Class[]{Context.class, String.class, String.class, String.class, String.class, PresenterView.class}, ShareRequest.class)) {
            return (ShareRequest) PatchProxy.accessDispatch(new Object[]{context, shareTitle, shareContent, productImageUrl, productShareUrl, presenterView}, this, changeQuickRedirect, false, 3743, new Class[]{Context.class, String.class, String.class, String.class, String.class, PresenterView.class}, ShareRequest.class);
        }
        final IBaseShareService baseShareService = ServiceFactory.create(IBaseShareService.class);

        // The share items are built first so that showShareDialog gets the full option list. The
        // share service is looked up once and passed down.
        ShareRequestItem[] shareModels = buildShareIcons(context, shareTitle, shareContent, productImageUrl, productShareUrl);


        // The cast requires context to be a BaseActivity; any other Context throws
        // ClassCastException here. The ShareRequest returned is the one the builder chain in
        // showShareDialog produces.
        return showShareDialog(baseShareService, (BaseActivity) context, productShareUrl, shareModels, presenterView);
    }

    @Override
    public void openUrl(Context context, String title, String url) {
        if (PatchProxy.isSupport(new Object[]{context, title, url}, this, changeQuickRedirect, false, 3744, new Class[]{Context.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, title, url}, this, changeQuickRedirect, false, 3744, new Class[]{Context.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // Opens the router's "//browser" target with title and url as string parameters under
        // those exact keys. Nothing checks that url is non-empty.
        RouteBuilder routeBuilder = new RouteBuilder(context);
        routeBuilder.url("//browser");
        routeBuilder.withParam("title", title);
        routeBuilder.withParam("url", url);
        routeBuilder.open();
    }

    @Override
    public void openCartList(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 3745, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 3745, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Opens the "cartlist" page through OpenUtils with no extra arguments.
        OpenUtils.openPage(context, "cartlist", null);
    }

    @Override
    public void showOrderDialog(Fragment fragment, int requestCode, IOrderProduct orderProduct, HashMap<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{fragment, new Integer(requestCode), orderProduct, params}, this, changeQuickRedirect, false, 3746, new Class[]{Fragment.class, Integer.TYPE, IOrderProduct.class, HashMap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment, new Integer(requestCode), orderProduct, params}, this, changeQuickRedirect, false, 3746, new Class[]{Fragment.class, Integer.TYPE, IOrderProduct.class, HashMap.class}, Void.TYPE);
            return;
        }
        // If no OrderService is available, the call does nothing and the caller gets no signal.
        // Otherwise the fragment, requestCode, product and params are passed on unchanged.
        OrderService orderService = ServiceFactory.create(OrderService.class);
        if (orderService != null) {
            orderService.showOrderDialog(fragment, requestCode, orderProduct, params);
        }
    }

    @Override
    public void onResult(String event, JSONObject params) {
        if (PatchProxy.isSupport(new Object[]{event, params}, this, changeQuickRedirect, false, 3747, new Class[]{String.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event, params}, this, changeQuickRedirect, false, 3747, new Class[]{String.class, JSONObject.class}, Void.TYPE);
            return;
        }
        // Forwards the event name and JSON params unchanged to the app log proxy's V3 event call.
        AppLogProxy.getInstance().onEventV3(event, params);
    }

    @Override
    public <T> void fetchCartCount(final DetailCallback<T> callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 3748, new Class[]{DetailCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 3748, new Class[]{DetailCallback.class}, Void.TYPE);
            return;
        }
        // When the repo is null, no task is queued and the callback is never called, so a caller
        // waiting on it gets neither success nor error.
        final ShoppingCartRepo repo = ServiceFactory.create(ShoppingCartRepo.class);
        if (repo != null) {
            // The repository call and the callback both run inside this task, so the callback
            // fires wherever TaskManager runs it, not necessarily on the caller's thread.
            TaskManager.getInstance().runTask(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3756, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3756, new Class[0], Void.TYPE);
                        return;
                    }
                    ApiResult<Integer> result = null;
                    // Any Throwable from getCartCount is logged and swallowed. That leaves result
                    // null, so the error branch below runs.
                    try {
                        result = repo.getCartCount();
                    } catch (Throwable t) {
                        DebugLog.logErrorWithThrowable("", "这都会crash!!!!", t);
                    }
                    if (callback != null) {
                        // For example, a success with data 3 calls onSuccess(3), and a failure
                        // with message "m" calls onError("m"). A thrown exception calls
                        // onError(null). The Integer reaches onSuccess through an unchecked cast
                        // to T, so it stays an Integer whatever T the caller declared.
                        if (result != null && result.isSuccess()) {
                            Integer countNumber = result.getData();
                            callback.onSuccess((T) countNumber);
                        } else {
                            String error = null;
                            if (result != null) {
                                error = result.getMessage();
                            }
                            callback.onError(error);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void addToCart(final String productId, final String comboId, final int comboNum, final String campaignId, final Listener<Integer, String> callback) {
        if (PatchProxy.isSupport(new Object[]{productId, comboId, new Integer(comboNum), campaignId, callback}, this, changeQuickRedirect, false, 3749, new Class[]{String.class, String.class, Integer.TYPE, String.class, Listener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{productId, comboId, new Integer(comboNum), campaignId, callback}, this, changeQuickRedirect, false, 3749, new Class[]{String.class, String.class, Integer.TYPE, String.class, Listener.class}, Void.TYPE);
            return;
        }
        final ShoppingCartRepo repo = ServiceFactory.create(ShoppingCartRepo.class);
        // As in fetchCartCount, a missing repo means the callback is never invoked.
        if (repo != null) {
            // The add runs in a TaskManager task as in fetchCartCount, and the listener is called
            // from inside that task.
            TaskManager.getInstance().runTask(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3757, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3757, new Class[0], Void.TYPE);
                        return;
                    }
                    ApiResult<Integer> result = null;
                    try {
                        // A null campaign id is sent as an empty string. The product id, combo id
                        // and count are passed as given.
                        result = repo.addItem(productId, comboId, comboNum, campaignId == null ? "" : campaignId);
                    } catch (Throwable t) {
                        // A thrown Throwable is logged and result stays null, which ends in
                        // callback.onResult(null).
                        DebugLog.logErrorWithThrowable("", "这都会crash!!!!", t);
                    }
                    // Same outcome mapping as fetchCartCount: success passes the returned count, anything
                    // else passes the result's message or null.
                    if (callback != null) {
                        if (result != null && result.isSuccess()) {
                            Integer countNumber = result.getData();
                            // Success goes to the listener's onInput with the returned count, and
                            // failure goes to its onResult with the message. The two listener
                            // methods thus separate success from error for this call.
                            callback.onInput(countNumber);
                        } else {
                            String error = null;
                            if (result != null) {
                                error = result.getMessage();
                            }
                            callback.onResult(error);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void openChat(Context context, String to, String sourceProductId, String removeUrl, String pageUrl) {
        if (PatchProxy.isSupport(new Object[]{context, to, sourceProductId, removeUrl, pageUrl}, this, changeQuickRedirect, false, 3750, new Class[]{Context.class, String.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, to, sourceProductId, removeUrl, pageUrl}, this, changeQuickRedirect, false, 3750, new Class[]{Context.class, String.class, String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // Without an ImService, the chat is silently not opened. Otherwise all four values are
        // passed on unchanged and in the same order.
        ImService imService = ServiceFactory.create(ImService.class);
        if (imService != null) {
            imService.openChat(context, to, sourceProductId, removeUrl, pageUrl);
        }
    }

    @Override
    public void openMainTab(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 3751, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 3751, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Delegates to the ShoppingBaseService singleton with the given context.
        ShoppingBaseService.getInstance().openMainTab(context);
    }

    @Override
    public Map<String, String> getExtraParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3752, new Class[0], Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3752, new Class[0], Map.class);
        }
        // A new map is built on each call, so callers may change it without affecting later calls.
        // "vid" holds the app version name and "cvid" holds AppConfig's access token, both read at
        // call time.
        Map<String, String> extras = new HashMap();
        extras.put("vid", AppConfig.getVersionName());
        extras.put("cvid", AppConfig.getAccessToken());
        return extras;
    }

    /**
     * Builds the dialog through the share service's builder from three parts: one option action, a
     * listener for that option, and a ShareDialog whose only non-empty callback is onShareSuccess.
     * The items from buildShareIcons are passed to shareItems, and whatever shareItems returns is
     * the result.
     */
    private ShareRequest showShareDialog(IBaseShareService shareService, final BaseActivity activity, final String url, ShareRequestItem[] options, final PresenterView presenterView) {
        if (PatchProxy.isSupport(new Object[]{shareService, activity, url, options, presenterView}, this, changeQuickRedirect, false, 3753, new Class[]{IBaseShareService.class, BaseActivity.class, String.class, ShareRequestItem[].class, PresenterView.class}, ShareRequest.class)) {
            return (ShareRequest) PatchProxy.accessDispatch(new Object[]{shareService, activity, url, options, presenterView}, this, changeQuickRedirect, false, 3753, new Class[]{IBaseShareService.class, BaseActivity.class, String.class, ShareRequestItem[].class, PresenterView.class}, ShareRequest.class);
        }
        // ACTION_COPY_URL is the only option offered, so the listener below checks for that single
        // type.
        return shareService.newShareBuilder(activity).setOptionActions(new OptionAction.OptionActionType[]{OptionAction.OptionActionType.ACTION_COPY_URL}).setOptionListener(new OptionAction.OptionActionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onOptionSelected(OptionAction.OptionActionType optionActionType) {
                if (PatchProxy.isSupport(new Object[]{optionActionType}, this, changeQuickRedirect, false, 3759, new Class[]{OptionAction.OptionActionType.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{optionActionType}, this, changeQuickRedirect, false, 3759, new Class[]{OptionAction.OptionActionType.class}, Void.TYPE);
                    return;
                }
                // The copy needs baseModel; when it is null, the selection is ignored and nothing
                // is copied or shown. The URL copied is the one captured when the dialog was
                // built.
                if (optionActionType == OptionAction.OptionActionType.ACTION_COPY_URL && baseModel != null) {
                    baseModel.getClipboard().copyToClipboard(activity, url);

                    // Shows the copy-success toast after the URL reaches
                    // the clipboard.
                    showToast(R.string.toast_copy_success);
                }
            }
        }).shareItems(new ShareDialog() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onShareCancelled() {

            }

            @Override
            public void addItem(ShareRequestItem item) {

            }

            @Override
            public void onShareFailed(ShareRequestItem item, int errorCode) {

            }

            @Override
            public void onShareSuccess(ShareRequestItem shareRequestItem) {
                if (PatchProxy.isSupport(new Object[]{shareRequestItem}, this, changeQuickRedirect, false, 3758, new Class[]{ShareRequestItem.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{shareRequestItem}, this, changeQuickRedirect, false, 3758, new Class[]{ShareRequestItem.class}, Void.TYPE);
                    return;
                }
                // With no presenterView, a success is not reported anywhere. Cancel, failure,
                // cancelable and not-installed callbacks are ignored in every case.
                if (presenterView != null) {
                    // Map the chosen platform to its event name
                    String type = null;
                    SharePlatform platform = shareRequestItem.getPlatform();
                    // For example, a share to SharePlatform.WEIXIN_MOMENT reports "weixin_moments"
                    // and a share to QZONE reports "qzone".
                    if (platform == SharePlatform.WEIXIN) {
                        type = "weixin";
                    } else if (platform == SharePlatform.WEIXIN_MOMENT) {
                        type = "weixin_moments";
                    } else if (platform == SharePlatform.QQ) {
                        type = "qq";
                    } else if (platform == SharePlatform.QZONE) {
                        type = "qzone";
                    }
                    // Platforms other than the four checked above leave type null, and that null
                    // is still passed to onShareSuccess.
                    presenterView.onShareSuccess(type);
                }
            }

            @Override
            public void setCancelable(boolean cancelable) {

            }

            @Override
            public void onAppNotInstalled() {

            }
        }, options);
    }

    private ShareRequestItem[] buildShareIcons(Context context, String shareTitle, String shareContent, String productImageUrl, String productShareUrl) {
        if (PatchProxy.isSupport(new Object[]{context, shareTitle, shareContent, productImageUrl, productShareUrl}, this, changeQuickRedirect, false, 3754, new Class[]{Context.class, String.class, String.class, String.class, String.class}, ShareRequestItem[].class)) {
            return (ShareRequestItem[]) PatchProxy.accessDispatch(new Object[]{context, shareTitle, shareContent, productImageUrl, productShareUrl}, this, changeQuickRedirect, false, 3754, new Class[]{Context.class, String.class, String.class, String.class, String.class}, ShareRequestItem[].class);
        }
        ShareModelService shareModelService = ServiceFactory.create(ShareModelService.class);
        // The title fills the secondary text slot and the content fills the tertiary slot. The
        // image URL fills the quaternary slot in both branches below.
        TextBundle shareBundle = new TextBundle();
        shareBundle.setSecondaryText(shareTitle);
        shareBundle.setTertiaryText(shareContent);
        // Built with the share URL when productShareUrl is non-empty, and without it for a null or
        // empty URL.
        ShareRequestItem[] shareModels = null;
        // A non-empty URL also fills the primary slot, and the items come from
        // createShareModelsWithIcon with AdditionIconType.NONE. A null or "" URL leaves the
        // primary slot unset and uses createShareModels instead.
        if (!TextUtils.isEmpty(productShareUrl)) {
            shareBundle.setPrimaryText(productShareUrl);
            shareBundle.setQuaternaryText(productImageUrl);
            shareModels = shareModelService.createShareModelsWithIcon(context, shareBundle, IBaseShareService.AdditionIconType.NONE);
        } else {
            shareBundle.setQuaternaryText(productImageUrl);
            shareModels = shareModelService.createShareModels(context, shareBundle);
        }
        // The array is returned exactly as ShareModelService produced it. This method does not
        // check it for null or empty.
        return shareModels;
    }
}
