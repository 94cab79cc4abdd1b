/*
 * Process-wide share service plus its per-share builder. init stores ShareTexts once in a static
 * field; newShareBuilder refuses to run until that field is set, then gives each new
 * ShareBuilderImpl the service's single-thread executor and the ShareInfo current at that moment.
 * The builder's shareItems and shareItem create a ShareManager, copy launcher, dialog, items, file
 * loader, container provider, executor and ShareInfo into it, and start it. createShareContext
 * wraps an Activity in a ShareContext whose getters read the static ShareTexts on each call.
 */
package com.evsaria.android.module.baseshare.share;

import android.app.Activity;
import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.share.sdk.registry.ShareContext;
import com.evsaria.android.mi.baseshare.ShareDialog;
import com.evsaria.android.mi.baseshare.ShareLauncher;
import com.evsaria.android.mi.baseshare.ShareRequest;
import com.evsaria.android.mi.baseshare.ShareRequestBuilder;
import com.evsaria.android.mi.baseshare.provider.ContainerProvider;
import com.evsaria.android.mi.baseshare.provider.FileLoader;
import com.evsaria.android.mi.baseshare.provider.ShareCallback;
import com.evsaria.android.mi.baseshare.provider.ShareInfo;
import com.evsaria.android.mi.baseshare.provider.ShareTexts;
import com.evsaria.android.mi.baseshare.model.OptionAction;
import com.evsaria.android.mi.baseshare.model.ShareRequestItem;
import com.evsaria.android.mi.baseshare.service.IBaseShareService;
import com.evsaria.android.module.baseshare.cache.ShareCacheResolver;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Process-wide share service. Get it with getInstance, call init once, then create one builder
 * per share.
 */
public class BaseShareServiceImpl implements IBaseShareService {


    /**
     * Static so that createShareContext can read it without an instance; init sets it once.
     */
    private static ShareTexts shareTexts;
    /**
     * Set by the first init call and never cleared, so later init calls are ignored even with
     * different texts; init(null) also sets it, after which newShareBuilder throws on every call.
     */
    private boolean initialized = false;
    /**
     * Copied into each builder at newShareBuilder time; a later setShareInfo reaches only builders
     * created afterwards.
     */
    private ShareInfo shareInfo;
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Per-share builder: the option setters record what the dialog shows, and shareItems or
     * shareItem build, configure and start one ShareManager.
     */
    public static class ShareBuilderImpl implements ShareRequestBuilder {
        /**
         * Static, so every builder in the process shares one ShareCacheResolver, created from the
         * application context of whichever builder's activity asked first.
         */
        private static FileLoader defaultCacheResolver;
        private Activity activity;
        /**
         * Filled from the shared default by getCacheResolver the first time a share is built on
         * this builder.
         */
        private FileLoader cacheResolver;
        public static ChangeQuickRedirect patchRedirect;
        private ContainerProvider containerProvider;
        /**
         * Set by newShareBuilder to the service's single-thread executor and handed to every
         * ShareManager this builder creates.
         */
        private Executor executor;
        private ShareInfo shareInfo;
        private OptionAction.OptionActionType[] optionActions;
        private OptionAction.OptionActionListener optionListener;

        public ShareBuilderImpl(Activity activity) {
            this.activity = activity;
        }

        /**
         * Returns the concrete type so the chain in newShareBuilder can go on to setShareInfo,
         * which ShareRequestBuilder does not declare.
         */
        public ShareBuilderImpl setExecutor(Executor executor) {
            this.executor = executor;
            return this;
        }

        public ShareRequestBuilder setShareInfo(ShareInfo shareInfo) {
            this.shareInfo = shareInfo;
            return this;
        }

        @Override
        public ShareRequestBuilder setOptionActions(OptionAction.OptionActionType[] optionActions) {
            this.optionActions = optionActions;
            return this;
        }

        @Override
        public ShareRequestBuilder setOptionListener(OptionAction.OptionActionListener listener) {
            this.optionListener = listener;
            return this;
        }

        /**
         * Created once per builder, by the first buildItems call, from that call's items and
         * options; later buildItems calls reuse it with those first items, and buildItem copies
         * whatever is here, which is null unless buildItems ran on this builder before.
         */
        private ShareLauncher shareLauncher;

        /**
         * Returns null only when there are no items and no option actions; e.g. an empty items
         * array with optionActions {ACTION_COPY_URL} still builds and starts a manager whose
         * shareItems is that empty array.
         */
        public ShareManager buildItems(ShareDialog shareParams, final ShareRequestItem... items) {
            // As in every method here, a Robust patch reported by PatchProxy replaces the body and
            // its result is returned directly.
            if (PatchProxy.isSupport(new Object[]{shareParams, items}, this, patchRedirect, false, 4247, new Class[]{ShareDialog.class, ShareRequestItem[].class}, ShareManager.class)) {
                return (ShareManager) PatchProxy.accessDispatch(new Object[]{shareParams, items}, this, patchRedirect, false, 4247, new Class[]{ShareDialog.class, ShareRequestItem[].class}, ShareManager.class);
            }
            // Nothing to show without share items or option actions
            if (items == null || items.length == 0) {
                if (optionActions == null || optionActions.length == 0) {
                    return null;
                }
            }

            // Called for its side effect of filling cacheResolver, which is copied to the manager
            // below; without it the manager's fileLoader would be null on a builder's first share.
            getCacheResolver();

            if (null == shareLauncher) {
                // Fully qualified because the simple name ShareDialog already refers to the
                // imported callback interface used for the shareParams argument.
                shareLauncher = new com.evsaria.android.module.baseshare.dialog.ShareDialog(
                        activity, items, optionActions, optionListener);
            }
            ShareManager manager = new ShareManager(activity);
            manager.shareLauncher = shareLauncher;
            manager.setShareParams(shareParams);
            manager.shareItems = items;
            manager.fileLoader = cacheResolver;
            manager.containerProvider = containerProvider;
            manager.executor = executor;
            manager.shareInfo = shareInfo;
            // Started only after every field above is set, so whatever share() reads is already in
            // place.
            manager.share();
            return manager;
        }

        /**
         * Single-item path: no empty check, the item is wrapped in a one-element array (a null
         * item gives {null}), and the manager starts through showItem(item) instead of share().
         */
        public ShareManager buildItem(ShareDialog shareParams, final ShareRequestItem item) {
            if (PatchProxy.isSupport(new Object[]{shareParams, item}, this, patchRedirect, false, 4248, new Class[]{ShareDialog.class, ShareRequestItem.class}, ShareManager.class)) {
                return (ShareManager) PatchProxy.accessDispatch(new Object[]{shareParams, item}, this, patchRedirect, false, 4248, new Class[]{ShareDialog.class, ShareRequestItem.class}, ShareManager.class);
            }
            getCacheResolver();
            ShareManager manager = new ShareManager(activity);
            manager.shareLauncher = shareLauncher;
            manager.setShareParams(shareParams);
            manager.shareItems = new ShareRequestItem[]{item};
            manager.fileLoader = cacheResolver;
            manager.containerProvider = containerProvider;
            manager.executor = executor;
            manager.shareInfo = shareInfo;
            manager.showItem(item);
            return manager;
        }

        /**
         * Returns this builder's loader, falling back to the process-wide default; e.g. on a
         * second builder the default already exists, so only cacheResolver is assigned and both
         * builders use one ShareCacheResolver.
         */
        private FileLoader getCacheResolver() {
            if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, 4249, new Class[]{}, FileLoader.class)) {
                return (FileLoader) PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, 4249, new Class[]{}, FileLoader.class);
            }

            if (defaultCacheResolver == null) {
                defaultCacheResolver = new ShareCacheResolver(activity.getApplicationContext());
            }
            if (cacheResolver == null) {
                cacheResolver = defaultCacheResolver;
            }
            return cacheResolver;
        }

        @Override
        public ShareRequest shareItem(ShareDialog shareParams, ShareRequestItem item) {
            return buildItem(shareParams, item);
        }

        @Override
        public ShareRequest shareItems(ShareDialog shareParams, ShareRequestItem... items) {
            // May return null, as buildItems does when there are neither items nor option actions.
            return buildItems(shareParams, items);
        }
    }


    /**
     * One core and one maximum thread over an unbounded queue: tasks from every builder of this
     * service run one at a time in submission order, and the core thread does not time out, so the
     * keep-alive of 0 has no effect.
     */
    private Executor executor = new ThreadPoolExecutor(1, 1,
            0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>());
    private ShareCallback callback;


    /**
     * Private so that SingletonHolder makes the only instance.
     */
    private BaseShareServiceImpl() {
    }

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and JVM
     * class initialization makes that creation happen once across threads.
     */
    private static class SingletonHolder {
        private static BaseShareServiceImpl instance = new BaseShareServiceImpl();
    }

    public static BaseShareServiceImpl getInstance() {
        if (PatchProxy.isSupport(new Object[]{}, null, patchRedirect, true, 4238, new Class[]{}, BaseShareServiceImpl.class)) {
            return (BaseShareServiceImpl) PatchProxy.accessDispatch(new Object[]{}, null, patchRedirect, true, 4238, new Class[]{}, BaseShareServiceImpl.class);
        }
        return SingletonHolder.instance;
    }

    @Override
    public void init(ShareTexts texts) {

        if (initialized) {
            return;
        }

        shareTexts = texts;

        initialized = true;
    }

    @Override
    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    @Override
    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    @Override
    public ShareRequestBuilder newShareBuilder(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, patchRedirect, false, 4239, new Class[]{Activity.class}, ShareRequestBuilder.class)) {
            return (ShareRequestBuilder) PatchProxy.accessDispatch(new Object[]{activity}, this, patchRedirect, false, 4239, new Class[]{Activity.class}, ShareRequestBuilder.class);
        }

        // init must have run with a non-null ShareTexts, because createShareContext later reads
        // the static field.
        if (!initialized) {
            throw new IllegalStateException("must call init() before build share request");
        }

        // Reached when init was called with null.
        if (shareTexts == null) {
            throw new IllegalStateException("shareContext must not be null");
        }

        // A new builder on each call, so the launcher and options are never shared between shares;
        // only the executor, ShareInfo and default file loader are.
        return new ShareBuilderImpl(activity).setExecutor(executor).setShareInfo(shareInfo);
    }

    @Override
    public boolean isPlatformInstalled(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, 4240, new Class[]{Context.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, 4240, new Class[]{Context.class}, boolean.class);
        }

        // Delegates to ShareIconProvider.isAppInstalled with its wechatPackage constant;
        // isPlatformSupported below does the same with qqPackage.
        return ShareIconProvider.getInstance().isAppInstalled(context, ShareIconProvider.wechatPackage);
    }

    @Override
    public boolean isPlatformSupported(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, 4241, new Class[]{Context.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, 4241, new Class[]{Context.class}, boolean.class);
        }

        return ShareIconProvider.getInstance().isAppInstalled(context, ShareIconProvider.qqPackage);
    }

    /**
     * Package-private factory for the SDK's ShareContext. The returned object keeps the Activity
     * and reads the static shareTexts inside each getter, so it needs init to have stored non-null
     * texts; otherwise each getter throws NullPointerException.
     */
    static ShareContext createShareContext(final Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, patchRedirect, true, 4242, new Class[]{Activity.class}, ShareContext.class)) {
            return (ShareContext) PatchProxy.accessDispatch(new Object[]{activity}, null, patchRedirect, true, 4242, new Class[]{Activity.class}, ShareContext.class);
        }
        return new ShareContext() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public String getAppId() {
                if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, 4243, new Class[]{}, String.class)) {
                    return (String) PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, 4243, new Class[]{}, String.class);
                }
                return shareTexts.getTitle();
            }

            @Override
            public String getCacheDir() {
                if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, 4244, new Class[]{}, String.class)) {
                    return (String) PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, 4244, new Class[]{}, String.class);
                }
                return shareTexts.getText();
            }

            @Override
            public String getAppName() {
                if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, 4245, new Class[]{}, String.class)) {
                    return (String) PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, 4245, new Class[]{}, String.class);
                }
                return shareTexts.getUrl();
            }

            @Override
            public String getAppKey() {
                if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, 4246, new Class[]{}, String.class)) {
                    return (String) PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, 4246, new Class[]{}, String.class);
                }
                return shareTexts.getImageUrl();
            }
        };
    }
}
