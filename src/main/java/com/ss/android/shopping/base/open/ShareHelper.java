/*
 * Builds share content from an icon URL, title, body text and link, and shows it either as a
 * multi-platform share panel or as a direct share to one platform. Outcomes go to an optional
 * PresenterView. showSharePanel gets items from buildShareInfos, then buildSharePanel sets up an
 * IBaseShareService builder with copy-URL and report options and a ShareDialog listener.
 * shareToChannel fills the TextBundle the same way for a single SharePlatform: secondary text
 * holds the icon URL, tertiary the title, primary the link and quaternary the body.
 */
package com.ss.android.shopping.base.open;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ies.servicemanager.d;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.share.sdk.platform.SharePlatform;
import com.ss.android.shopping.base.ShoppingBaseService;
import com.evsaria.android.base.model.TextBundle;
import com.evsaria.android.base.model.g.PresenterView;
import com.evsaria.android.base.model.h.AppEnvironment;
import com.evsaria.android.mi.baseshare.ShareRequest;
import com.evsaria.android.mi.baseshare.ShareDialog;
import com.evsaria.android.mi.baseshare.model.OptionAction;
import com.evsaria.android.mi.baseshare.model.ShareRequestItem;
import com.evsaria.android.mi.baseshare.service.IBaseShareService;
import com.evsaria.android.mi.baseshare.service.ShareModelService;

public class ShareHelper {

    /**
     * Read by every PatchProxy check here, including those in the anonymous listeners, which have
     * no field of their own and so use this static one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Returns whatever buildSharePanel returns. title is the only parameter not declared final
     * because no listener reads it; completeAction and the copy behaviour are wrapped in a
     * ShareCallback that the panel's option listener calls.
     */
    public static ShareRequest showSharePanel(final Activity activity, final String miniIconUrl,
                                              String title, final String content, final String url,
                                              final Runnable completeAction,
                                              final PresenterView presenterView) {
        if (PatchProxy.isSupport(new Object[]{activity, miniIconUrl, title, content, url, completeAction, presenterView}, null, changeQuickRedirect, true, 3923, new Class[]{Activity.class, String.class, String.class, String.class, String.class, Runnable.class, PresenterView.class}, ShareRequest.class)) {
            return (ShareRequest) PatchProxy.accessDispatch(new Object[]{activity, miniIconUrl, title, content, url, completeAction, presenterView}, null, changeQuickRedirect, true, 3923, new Class[]{Activity.class, String.class, String.class, String.class, String.class, Runnable.class, PresenterView.class}, ShareRequest.class);
        } else {
            IBaseShareService shareService = d.a(IBaseShareService.class);
            // The array is null when both url and content are empty, and is passed on unchanged.
            ShareRequestItem[] shareRequestItems = buildShareInfos(activity, miniIconUrl, title, content, url);
            // This anonymous ShareCallback closes over completeAction and is the only link between
            // the caller's Runnable and the panel's options.
            return buildSharePanel(shareService, activity, url, shareRequestItems, new ShareCallback() {

                        @Override
                        public void onComplete() {
                            // Listener methods are instance methods, so their PatchProxy checks
                            // pass this and false, unlike the static methods of the class.
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3927, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3927, new Class[0], Void.TYPE);
                                return;
                            }
                            // completeAction is optional; it runs when the panel's report option
                            // is picked, since report is the only option mapped to onComplete.
                            if (completeAction != null) completeAction.run();
                        }

                        @Override
                        public void onCopy(Context context, String url) {
                            if (PatchProxy.isSupport(new Object[]{context, url}, this, changeQuickRedirect, false, 3928, new Class[]{Context.class, String.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{context, url}, this, changeQuickRedirect, false, 3928, new Class[]{Context.class, String.class}, Void.TYPE);
                                return;
                            }
                            // The url parameter shadows the outer one, but buildSharePanel passes
                            // its own url, which is showSharePanel's, so both hold the same link.
                            // Without an AppEnvironment delegate nothing is copied and no toast is
                            // shown.
                            AppEnvironment appEnvironment = ShoppingBaseService.getInstance().getDelegate();
                            if (appEnvironment != null) {
                                appEnvironment.getClipboard().copyToClipboard(context, url);
                                appEnvironment.getToastHelper().showToast("复制成功");
                            }
                        }
                    },
                    presenterView);
        }
    }

    /**
     * Picks the model factory by which fields are present. With a non-empty url, e.g. a link plus
     * body text, primary and quaternary texts are both set and createShareModelsWithIcon runs with
     * AdditionIconType.NONE. With an empty url but non-empty content, only the quaternary text is
     * set and createShareModels runs. With neither, null is returned. Icon URL and title are set
     * in every case, even when empty or null.
     */
    public static ShareRequestItem[] buildShareInfos(Context context, String miniIconUrl, String title, String content, String url) {
        if (PatchProxy.isSupport(new Object[]{context, miniIconUrl, title, content, url}, null, changeQuickRedirect, true, 3924, new Class[]{Context.class, String.class, String.class, String.class, String.class}, ShareRequestItem[].class)) {
            return (ShareRequestItem[]) PatchProxy.accessDispatch(new Object[]{context, miniIconUrl, title, content, url}, null, changeQuickRedirect, true, 3924, new Class[]{Context.class, String.class, String.class, String.class, String.class}, ShareRequestItem[].class);
        } else {
            ShareRequestItem[] shareRequestItems = null;
            final ShareModelService shareModelService = d.a(ShareModelService.class);
            final TextBundle textBundle = new TextBundle();
            textBundle.setSecondaryText(miniIconUrl);
            textBundle.setTertiaryText(title);
            if (!TextUtils.isEmpty(url)) {
                textBundle.setPrimaryText(url);
                textBundle.setQuaternaryText(content);
                shareRequestItems = shareModelService.createShareModelsWithIcon(context, textBundle, IBaseShareService.AdditionIconType.NONE);
            } else if (!TextUtils.isEmpty(content)) {
                textBundle.setQuaternaryText(content);
                shareRequestItems = shareModelService.createShareModels(context, textBundle);
            }
            return shareRequestItems;
        }
    }

    /**
     * Chains the service builder: option actions, option listener, then shareItems with the dialog
     * listener and the items, whose result is returned. shareService must be non-null, as it is
     * dereferenced at once.
     */
    private static ShareRequest buildSharePanel(IBaseShareService shareService,
                                                final Activity activity,
                                                final String url,
                                                ShareRequestItem[] shareRequestItems,
                                                final ShareCallback callback,
                                                final PresenterView presenterView) {
        if (PatchProxy.isSupport(new Object[]{shareService, activity, url, shareRequestItems, callback, presenterView}, null, changeQuickRedirect, true, 3925, new Class[]{IBaseShareService.class, Activity.class, String.class, ShareRequestItem[].class, ShareCallback.class, PresenterView.class}, ShareRequest.class)) {
            return (ShareRequest) PatchProxy.accessDispatch(new Object[]{shareService, activity, url, shareRequestItems, callback, presenterView}, null, changeQuickRedirect, true, 3925, new Class[]{IBaseShareService.class, Activity.class, String.class, ShareRequestItem[].class, ShareCallback.class, PresenterView.class}, ShareRequest.class);
        } else {
            return shareService
                    .newShareBuilder(activity)
                    .setOptionActions(new OptionAction.OptionActionType[]{OptionAction.OptionActionType.ACTION_COPY_URL, OptionAction.OptionActionType.ACTION_REPORT})
                    .setOptionListener(new OptionAction.OptionActionListener() {
                        @Override
                        public void onOptionSelected(OptionAction.OptionActionType type) {
                            if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 3933, new Class[]{OptionAction.OptionActionType.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 3933, new Class[]{OptionAction.OptionActionType.class}, Void.TYPE);
                                return;
                            }
                            // Report calls onComplete; copy URL calls onCopy with the activity and
                            // this method's url. A null callback makes both a no-op.
                            if (type == OptionAction.OptionActionType.ACTION_REPORT) {
                                if (callback != null) {
                                    callback.onComplete();}
                            } else if (type == OptionAction.OptionActionType.ACTION_COPY_URL) {
                                if(callback != null){
                                    callback.onCopy(activity,url);
                                }
                            }
                        }
                    })
                    .shareItems(new ShareDialog() {
                        // addItem and setCancelable ignore their arguments, in this dialog and in
                        // the one in shareToChannel.
                        @Override
                        public void addItem(ShareRequestItem shareRequestItem) {

                        }

                        @Override
                        public void onShareSuccess(ShareRequestItem shareRequestItem) {
                            // Like every listener method here, this returns right after a
                            // PatchProxy dispatch, so the presenter is not called on that path.
                            if (PatchProxy.isSupport(new Object[]{shareRequestItem}, this, changeQuickRedirect, false, 3929, new Class[]{ShareRequestItem.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{shareRequestItem}, this, changeQuickRedirect, false, 3929, new Class[]{ShareRequestItem.class}, Void.TYPE);
                                return;
                            }
                            // Each of the four listed platforms maps to a fixed name, e.g.
                            // WEIXIN_MOMENT gives "weixin_moments". Any other platform leaves
                            // platform null, and onShareSuccess still receives it.
                            if (presenterView != null) {
                                String platform = null;
                                SharePlatform sharePlatform = shareRequestItem.getPlatform();
                                if (sharePlatform == SharePlatform.WEIXIN) {
                                    platform = "weixin";
                                } else if (sharePlatform == SharePlatform.WEIXIN_MOMENT) {
                                    platform = "weixin_moments";
                                } else if (sharePlatform == SharePlatform.QQ) {
                                    platform = "qq";
                                } else if (sharePlatform == SharePlatform.QZONE) {
                                    platform = "qzone";
                                }
                                presenterView.onShareSuccess(platform);
                            }
                        }

                        @Override
                        public void setCancelable(boolean cancelable) {

                        }

                        @Override
                        public void onShareFailed(ShareRequestItem shareRequestItem, int i) {
                            if (PatchProxy.isSupport(new Object[]{shareRequestItem, new Integer(i)}, this, changeQuickRedirect, false, 3930, new Class[]{ShareRequestItem.class, Integer.TYPE}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{shareRequestItem, new Integer(i)}, this, changeQuickRedirect, false, 3930, new Class[]{ShareRequestItem.class, Integer.TYPE}, Void.TYPE);
                                return;
                            }
                            // A failure, a cancel and a missing app each reach the presenterView
                            // method of the same name. All three do nothing when presenterView is
                            // null.
                            if (presenterView != null) {
                                // The failed item and the int code are dropped; the presenter only
                                // learns that a failure happened, not which platform or why.
                                presenterView.onShareFailed();
                            }
                        }

                        @Override
                        public void onShareCancelled() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3931, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3931, new Class[0], Void.TYPE);
                                return;
                            }
                            // Cancellation carries no item, so the presenter gets no platform name
                            // here.
                            if (presenterView != null) {
                                presenterView.onShareCancelled();
                            }
                        }

                        @Override
                        public void onAppNotInstalled() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3932, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3932, new Class[0], Void.TYPE);
                                return;
                            }
                            if (presenterView != null) {
                                presenterView.onAppNotInstalled();
                            }
                        }
                    }, shareRequestItems);
        }
    }

    /**
     * Returns null without touching IBaseShareService when shareChannel is null or when no item
     * can be built, e.g. url and content both empty. Otherwise it returns the builder's result for
     * the single item. Unlike the panel, no option actions or option listener are set.
     */
    public static ShareRequest shareToChannel(final Activity activity, final String iconUrl,
                                              final String title, final String content,
                                              final String url,
                                              final SharePlatform shareChannel, final PresenterView presenterView) {
        if (PatchProxy.isSupport(new Object[]{activity, iconUrl, title, content, url, shareChannel, presenterView}, null, changeQuickRedirect, true, 3926, new Class[]{Activity.class, String.class, String.class, String.class, String.class, SharePlatform.class, PresenterView.class}, ShareRequest.class)) {
            return (ShareRequest) PatchProxy.accessDispatch(new Object[]{activity, iconUrl, title, content, url, shareChannel, presenterView}, null, changeQuickRedirect, true, 3926, new Class[]{Activity.class, String.class, String.class, String.class, String.class, SharePlatform.class, PresenterView.class}, ShareRequest.class);
        } else {
            // Checked first so a null channel never reaches the model factory.
            if (shareChannel == null) return null;
            final ShareModelService shareModelService = d.a(ShareModelService.class);
            final TextBundle textBundle = new TextBundle();
            // Same TextBundle layout and branch choice as buildShareInfos, but these factories
            // take the channel and return one item instead of an array.
            textBundle.setSecondaryText(iconUrl);
            textBundle.setTertiaryText(title);
            ShareRequestItem shareRequestItem = null;
            if (!TextUtils.isEmpty(url)) {
                textBundle.setPrimaryText(url);
                textBundle.setQuaternaryText(content);
                shareRequestItem = shareModelService.createShareModelWithIcon(shareChannel, textBundle, IBaseShareService.AdditionIconType.NONE);
            } else if (!TextUtils.isEmpty(content)) {
                textBundle.setQuaternaryText(content);
                shareRequestItem = shareModelService.createShareModel(shareChannel, textBundle);
            }

            // Fetched before the null check so the toast can use it. The toast shows only when the
            // delegate exists and its debug switch is on; otherwise the null return is silent.
            AppEnvironment appEnvironment = ShoppingBaseService.getInstance().getDelegate();
            if (shareRequestItem == null) {
                if (appEnvironment != null && appEnvironment.getDebugSwitch().isEnabled()) {
                    appEnvironment.getToastHelper().showToast("参数不全，shareInfo构造失败");
                }
                // Null here means no share request is started and no listener is created.
                return null;
            }

            // Looked up only once an item exists, so the early returns never reach it.
            IBaseShareService shareService = d.a(IBaseShareService.class);

            // shareItem, singular, takes the one item built above; its listener is a separate
            // ShareDialog from the panel's, with its own PatchProxy numbers.
            return shareService.newShareBuilder(activity)
                    .shareItem(new ShareDialog() {
                        @Override
                        public void addItem(ShareRequestItem shareRequestItem) {

                        }

                        @Override
                        public void onShareSuccess(ShareRequestItem shareRequestItem) {
                            if (PatchProxy.isSupport(new Object[]{shareRequestItem}, this, changeQuickRedirect, false, 3934, new Class[]{ShareRequestItem.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{shareRequestItem}, this, changeQuickRedirect, false, 3934, new Class[]{ShareRequestItem.class}, Void.TYPE);
                                return;
                            }
                            if (presenterView != null) {
                                presenterView.onShareSuccess(shareChannel == SharePlatform.WEIXIN ? "weixin" : "weixin_moments");
                            }
                        }

                        @Override
                        public void setCancelable(boolean cancelable) {

                        }

                        // Same presenter mapping as the panel: each callback reaches the
                        // presenterView method of the same name.
                        @Override
                        public void onShareFailed(ShareRequestItem shareRequestItem, int i) {
                            if (PatchProxy.isSupport(new Object[]{shareRequestItem, new Integer(i)}, this, changeQuickRedirect, false, 3935, new Class[]{ShareRequestItem.class, Integer.TYPE}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{shareRequestItem, new Integer(i)}, this, changeQuickRedirect, false, 3935, new Class[]{ShareRequestItem.class, Integer.TYPE}, Void.TYPE);
                                return;
                            }
                            if (presenterView != null) {
                                // The error code is dropped here as well; only the fact of failure
                                // reaches the presenter.
                                presenterView.onShareFailed();
                            }
                        }

                        @Override
                        public void onShareCancelled() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3936, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3936, new Class[0], Void.TYPE);
                                return;
                            }
                            if (presenterView != null) {
                                presenterView.onShareCancelled();
                            }
                        }

                        @Override
                        public void onAppNotInstalled() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3937, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3937, new Class[0], Void.TYPE);
                                return;
                            }
                            if (presenterView != null) {
                                // Missing-app reports need no item and go straight to the
                                // presenter when it exists.
                                presenterView.onAppNotInstalled();
                            }
                        }
                    }, shareRequestItem);
        }
    }

    /**
     * Implemented only by showSharePanel's anonymous class in this file, and called only from
     * buildSharePanel's option listener: onComplete on report, onCopy on copy URL.
     */
    public interface ShareCallback {
        void onComplete();

        /**
         * Receives the panel's activity as context and the link the panel was built for.
         */
        void onCopy(Context context, String url);
    }
}
