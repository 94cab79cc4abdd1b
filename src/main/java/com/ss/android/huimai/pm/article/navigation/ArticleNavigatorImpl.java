/*
 * Singleton ArticleDetailApi that opens the article detail and report screens through explicit
 * intents. It also turns a pushed article Uri into a detail opening. setShareService stores the
 * share service, which showArticleAction uses for login and sendEvent uses to deliver results; it
 * also initialises the article image manager with that service's context. showArticleAction checks
 * the service and login state, then sends either a repin or an unrepin request through ArticleApi,
 * and reports the outcome through the caller's success and fail runnables. Every method first
 * offers the call to PatchProxy, which may run a patched version instead.
 */
package com.ss.android.huimai.pm.article.navigation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.api.callback.BaseRequestCallback;
import com.ss.android.huimai.api.callback.RequestCallback;
import com.ss.android.huimai.api.response.ApiResponse;
import com.ss.android.huimai.pi.article.module.ArticleDetailApi;
import com.ss.android.huimai.pi.article.resource.ArticleShareService;
import com.ss.android.huimai.pm.article.impl.ArticleDetailActivity;
import com.ss.android.huimai.pm.article.impl.api.ArticleApi;
import com.ss.android.huimai.pm.article.impl.api.response.EmptyResponse;
import com.ss.android.huimai.pm.article.impl.report.ReportArticleActivity;
import com.ss.android.huimai.pm.article.provider.ArticleImageManager;
import com.ss.android.huimai.pm.handykit.impl.HandyKitLog;
import com.evsaria.android.base.model.VideoModel;
import com.evsaria.android.base.model.article.IArticleContent;
import com.evsaria.android.base.model.article.impl.ArticleContent;
import com.evsaria.android.shell.AppLogProxy;

import org.json.JSONObject;

public class ArticleNavigatorImpl implements ArticleDetailApi {
    /**
     * Static hook passed to PatchProxy by every method, together with the method's own fixed id,
     * its boxed arguments and their declared types.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until setShareService runs. While it is null, showArticleAction reports failure and
     * sendEvent does nothing.
     */
    private ArticleShareService service;

    private ArticleNavigatorImpl() {}

    public static ArticleNavigatorImpl getInstance() {
        // Static methods pass null as the target and true as the static flag, unlike instance
        // methods, which pass this and false.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 2062, new Class[0],
                ArticleNavigatorImpl.class)) {
            return (ArticleNavigatorImpl) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true,
                    2062, new Class[0], ArticleNavigatorImpl.class);
        }
        // Holder's class initialisation creates the single instance the first time this line runs.
        return Holder.instance;
    }

    @Override
    public void setShareService(ArticleShareService service) {
        if (PatchProxy.isSupport(new Object[]{service}, this, changeQuickRedirect, false, 2063,
                new Class[]{ArticleShareService.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{service}, this, changeQuickRedirect, false, 2063,
                    new Class[]{ArticleShareService.class}, void.class);
            return;
        }
        // The field is assigned before the service is dereferenced below. A null argument is
        // therefore stored and then throws a NullPointerException on the next line.
        this.service = service;
        // The image manager is initialised with the service's context before clearOldImages is
        // called on it. This repeats on every setShareService call.
        ArticleImageManager.getInstance().init(this.service.getAppEnvironment().getContext());
        ArticleImageManager.getInstance().clearOldImages();
    }

    public ArticleShareService getService() {
        return service;
    }

    @Override
    public void openVideoArticle(Context context, IArticleContent content, VideoModel videoModel) {
        if (PatchProxy.isSupport(new Object[]{context, content, videoModel}, this, changeQuickRedirect, false, 2064,
                new Class[]{Context.class, IArticleContent.class, VideoModel.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, content, videoModel}, this, changeQuickRedirect, false,
                    2064, new Class[]{Context.class, IArticleContent.class, VideoModel.class}, void.class);
            return;
        }
        Intent intent = new Intent(context, ArticleDetailActivity.class);
        // A null content is simply left out, so the activity gets no article_content extra.
        if (content != null) {
            intent.putExtra("article_content", content);
        }

        // The video model is always added as an extra, even when it is null.
        intent.putExtra("bundle_video_model", videoModel);
        context.startActivity(intent);
    }

    @Override
    public boolean openArticle(Context context, IArticleContent content) {
        if (PatchProxy.isSupport(new Object[]{context, content}, this, changeQuickRedirect, false, 2065,
                new Class[]{Context.class, IArticleContent.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context, content}, this, changeQuickRedirect,
                    false, 2065, new Class[]{Context.class, IArticleContent.class}, boolean.class);
        }
        // Returns true once startActivity returns. Any exception from startActivity propagates to
        // the caller rather than producing false.
        Intent intent = new Intent(context, ArticleDetailActivity.class);
        if (content != null) {
            intent.putExtra("article_content", content);
        }
        context.startActivity(intent);
        return true;
    }

    @Override
    public boolean handleArticleUri(Context context, Uri uri) {
        if (PatchProxy.isSupport(new Object[]{context, uri}, this, changeQuickRedirect, false, 2066,
                new Class[]{Context.class, Uri.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context, uri}, this, changeQuickRedirect, false,
                    2066, new Class[]{Context.class, Uri.class}, boolean.class);
        }
        // Missing query parameters come back as null. org.json's put then drops the key instead of
        // storing a null.
        String groupIdStr = uri.getQueryParameter("group_id");
        String itemIdStr = uri.getQueryParameter("item_id");

        JSONObject jsonObject = new JSONObject();
        // Any exception while building or sending the analytics event is swallowed, so the article
        // still opens.
        try {
            jsonObject.put("channel", uri.getQueryParameter("channel"));
            jsonObject.put("group_id", groupIdStr);
            jsonObject.put("item_id", itemIdStr);
            AppLogProxy.getInstance().onEventV3("goto_content_detail", jsonObject);
        } catch (Exception e) {
        }

        try {
            // parseLong throws for a missing or non-numeric id, and the catch below logs it and
            // returns false. For example, group_id=12&item_id=x returns false, while
            // group_id=12&item_id=34 opens an article with group 12, item 34 and category push.
            long groupId = Long.parseLong(groupIdStr);
            long itemId = Long.parseLong(itemIdStr);
            ArticleContent content = new ArticleContent();
            content.setGroupId(groupId);
            content.setItemId(itemId);
            content.setCategoryName("push");
            // Delegates to openArticle, so a successful parse returns true.
            return openArticle(context, content);
        } catch (Exception e) {
            HandyKitLog.logException("", e);
            return false;
        }
    }

    @Override
    public void showArticleAction(Context context, boolean repinned, long groupId, long itemId,
            Runnable successRunnable, Runnable failRunnable) {
        // To fit PatchProxy's Object[] argument list, the boolean is boxed as a Byte of 1 or 0
        // while its declared type stays boolean.class. The longs are boxed as Long.
        if (PatchProxy.isSupport(new Object[]{context, new Byte(repinned ? (byte) 1 : (byte) 0), new Long(groupId),
                new Long(itemId), successRunnable, failRunnable}, this, changeQuickRedirect, false, 2067,
                new Class[]{Context.class, boolean.class, long.class, long.class, Runnable.class, Runnable.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(repinned ? (byte) 1 : (byte) 0),
                    new Long(groupId), new Long(itemId), successRunnable, failRunnable}, this, changeQuickRedirect,
                    false, 2067,
                    new Class[]{Context.class, boolean.class, long.class, long.class, Runnable.class, Runnable.class},
                    void.class);
            return;
        }
        // Reads the shared service through the singleton rather than the local field. With a
        // single instance, both refer to the same object.
        ArticleShareService articleShareService = getInstance().getService();
        // Without a share service, no request is sent, and failRunnable, if given, runs straight
        // away.
        if (articleShareService == null) {
            if (failRunnable != null) {
                failRunnable.run();
            }
            return;
        }

        // A logged-out user is sent to login with a null second argument, and the action counts as
        // failed. Nothing here retries it after login.
        if (!articleShareService.isUserLoggedIn()) {
            articleShareService.login(context, null);
            if (failRunnable != null) {
                failRunnable.run();
            }
            return;
        }

        // repinned true leads to ArticleApi.repinArticle, and false leads to
        // ArticleApi.unrepinArticle.
        if (repinned) {
            fetchArticleContent(groupId, itemId, successRunnable, failRunnable);
        } else {
            fetchPublicArticleContent(groupId, itemId, successRunnable, failRunnable);
        }
    }

    /**
     * Sends the repin request. The callback type used here also has onComplete, which this code
     * handles as well as onSuccess and onFailure.
     */
    private void fetchArticleContent(final long groupId, final long itemId,
            final Runnable successRunnable, final Runnable failRunnable) {
        if (PatchProxy.isSupport(new Object[]{new Long(groupId), new Long(itemId), successRunnable, failRunnable},
                this, changeQuickRedirect, false, 2068,
                new Class[]{long.class, long.class, Runnable.class, Runnable.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Long(groupId), new Long(itemId), successRunnable,
                    failRunnable}, this, changeQuickRedirect, false, 2068,
                    new Class[]{long.class, long.class, Runnable.class, Runnable.class}, void.class);
            return;
        }
        ArticleApi.repinArticle(groupId, itemId, new RequestCallback<EmptyResponse>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(ApiResponse<EmptyResponse> response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 2072,
                        new Class[]{ApiResponse.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 2072,
                            new Class[]{ApiResponse.class}, void.class);
                    return;
                }
                // Both runnables are optional, so each one is checked for null before it runs.
                if (successRunnable != null) {
                    successRunnable.run();
                }
            }

            @Override
            public void onFailure(ApiResponse<EmptyResponse> response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 2073,
                        new Class[]{ApiResponse.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 2073,
                            new Class[]{ApiResponse.class}, void.class);
                    return;
                }
                if (failRunnable != null) {
                    failRunnable.run();
                }
            }

            @Override
            public void onComplete(ApiResponse<EmptyResponse> response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 2074,
                        new Class[]{ApiResponse.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 2074,
                            new Class[]{ApiResponse.class}, void.class);
                    return;
                }
                // Runs failRunnable just as onFailure does. A request that receives both onFailure
                // and onComplete therefore runs it twice, and one that receives onSuccess and
                // onComplete runs both runnables.
                if (failRunnable != null) {
                    failRunnable.run();
                }
            }

        });
    }

    /**
     * Sends the unrepin request. This callback overrides only onSuccess and onFailure, so each
     * outcome runs at most one runnable.
     */
    private void fetchPublicArticleContent(final long groupId, final long itemId,
            final Runnable successRunnable, final Runnable failRunnable) {
        if (PatchProxy.isSupport(new Object[]{new Long(groupId), new Long(itemId), successRunnable, failRunnable},
                this, changeQuickRedirect, false, 2069,
                new Class[]{long.class, long.class, Runnable.class, Runnable.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Long(groupId), new Long(itemId), successRunnable,
                    failRunnable}, this, changeQuickRedirect, false, 2069,
                    new Class[]{long.class, long.class, Runnable.class, Runnable.class}, void.class);
            return;
        }
        ArticleApi.unrepinArticle(groupId, itemId, new BaseRequestCallback<EmptyResponse>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(ApiResponse<EmptyResponse> response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 2075,
                        new Class[]{ApiResponse.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 2075,
                            new Class[]{ApiResponse.class}, void.class);
                    return;
                }
                if (successRunnable != null) {
                    successRunnable.run();
                }
            }

            @Override
            public void onFailure(ApiResponse<EmptyResponse> response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 2076,
                        new Class[]{ApiResponse.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 2076,
                            new Class[]{ApiResponse.class}, void.class);
                    return;
                }
                if (failRunnable != null) {
                    failRunnable.run();
                }
            }
        });
    }

    @Override
    public void openReportPage(Context context, long groupId, long itemId) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(groupId), new Long(itemId)}, this,
                changeQuickRedirect, false, 2070, new Class[]{Context.class, long.class, long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, new Long(groupId), new Long(itemId)}, this,
                    changeQuickRedirect, false, 2070, new Class[]{Context.class, long.class, long.class},
                    void.class);
            return;
        }
        // The ids are added as long extras under group_id and item_id. No check is made on their
        // values.
        Intent intent = new Intent(context, ReportArticleActivity.class);
        intent.putExtra("group_id", groupId);
        intent.putExtra("item_id", itemId);
        context.startActivity(intent);
    }

    /**
     * Delivers an event name and its JSON result to the share service. Before setShareService has
     * stored a service, the event is dropped without any error.
     */
    public void sendEvent(String event, JSONObject result) {
        if (PatchProxy.isSupport(new Object[]{event, result}, this, changeQuickRedirect, false, 2071,
                new Class[]{String.class, JSONObject.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{event, result}, this, changeQuickRedirect, false, 2071,
                    new Class[]{String.class, JSONObject.class}, void.class);
            return;
        }
        if (service != null) {
            service.onResult(event, result);
        }
    }

    /**
     * Lazily created singleton. The JVM initialises Holder only when getInstance first reads
     * instance.
     */
    private static class Holder {
        private static ArticleNavigatorImpl instance = new ArticleNavigatorImpl();
    }
}
