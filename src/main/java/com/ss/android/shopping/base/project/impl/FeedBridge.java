/*
 * Implements DebugActions for a developer screen by calling other modules with fixed test data.
 * Login JSON goes to UserCenterService, a preset article to ArticleDetailApi, a preset chat to
 * ImService, a product id to DetailModuleApi and a search term to FeedModuleProvider. Web pages go
 * through h with the "//browser" path; openShop builds a shop address and reuses openPage, so both
 * share openPage's context check. Most methods start with the PatchProxy.isSupport check against
 * the static redirect field and skip their body when a patch is dispatched; logout and openShopIds
 * do not.
 */
package com.ss.android.shopping.base.project.impl;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ies.servicemanager.d;
import com.bytedance.router.h;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.mi.detail.service.DetailModuleApi;
import com.ss.android.huimai.mi.usercenter.service.UserCenterService;
import com.ss.android.huimai.pi.article.module.ArticleDetailApi;
import com.ss.android.huimai.pi.im.service.ImService;
import com.ss.android.huimai.pi_feed.module.FeedModuleProvider;
import com.ss.android.huimai.project.devtools.DebugActions;
import com.ss.android.shopping.base.bridge3.WrappedBaseModel;
import com.evsaria.android.base.model.ImageModel;
import com.evsaria.android.base.model.ImageUrlModel;
import com.evsaria.android.base.model.VideoModel;
import com.evsaria.android.base.model.article.impl.ArticleContent;
import com.evsaria.android.base.model.h.AppEnvironment;

import java.util.ArrayList;
import java.util.List;

public class FeedBridge extends WrappedBaseModel implements DebugActions {
    /**
     * Read by each PatchProxy.isSupport call in this class; the number paired with it differs per
     * method.
     */
    public static ChangeQuickRedirect redirect;

    public FeedBridge(AppEnvironment app) {
        super(app);
    }

    @Override // com.ss.android.huimai.project.devtools.DebugActions
    public void loginAsTestUser(Context context, String str) throws Exception {
        if (PatchProxy.isSupport(new Object[]{context, str}, this, redirect, false, 3732, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, str}, this, redirect, false, 3732, new Class[]{Context.class, String.class}, Void.TYPE);
            // After a dispatched patch runs, this return skips the lookup so the work is not done
            // twice.
            return;
        }
        UserCenterService userCenterService = d.a(UserCenterService.class);
        if (userCenterService != null) {
            // str is handed over unparsed as the login JSON; nothing happens when d.a yields null.
            userCenterService.handleLoginJson(context, str);
        }
    }

    @Override // com.ss.android.huimai.project.devtools.DebugActions
    public void openTestArticle(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, redirect, false, 3733, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, redirect, false, 3733, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Builds an ArticleContent with equal group and item ids and a fixed category, then calls
        // openArticle. Its return value is discarded.
        ArticleDetailApi articleDetailApi = d.a(ArticleDetailApi.class);
        // Nothing is built or opened when d.a yields null.
        if (articleDetailApi != null) {
            ArticleContent articleContent = new ArticleContent();
            articleContent.setGroupId(6600582823835337229L);
            articleContent.setItemId(6600582823835337229L);
            articleContent.setCategoryName("测试");
            articleDetailApi.openArticle(context, articleContent);
        }
    }

    @Override // com.ss.android.huimai.project.devtools.DebugActions
    public void openPage(Context context, String title, String url) {
        if (PatchProxy.isSupport(new Object[]{context, title, url}, this, redirect, false, 3734, new Class[]{Context.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, title, url}, this, redirect, false, 3734, new Class[]{Context.class, String.class, String.class}, Void.TYPE);
        } else if (context != null) {
            h route = new h(context);
            route.a("//browser");
            route.a("title", title);
            route.a("url", url);
            route.a();
        }
    }

    @Override // com.ss.android.huimai.project.devtools.DebugActions
    public void openServiceChat(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, redirect, false, 3735, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, redirect, false, 3735, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        ImService imService = d.a(ImService.class);
        if (imService != null) {
            // All five arguments are fixed literals, so the chat opened does not depend on the
            // signed-in user; context is the only input used.
            imService.openChat(context, "官方客服", "3295849463985362137", "13000000000", "fUCPXX");
        }
    }

    @Override // com.ss.android.huimai.project.devtools.DebugActions
    public void openProductDetail(Context context, String str) {
        if (PatchProxy.isSupport(new Object[]{context, str}, this, redirect, false, 3736, new Class[]{Context.class, String.class}, Void.TYPE)) {
            // The patch path and the normal path are kept apart by else, in place of the early
            // return used by other methods.
            PatchProxy.accessDispatch(new Object[]{context, str}, this, redirect, false, 3736, new Class[]{Context.class, String.class}, Void.TYPE);
        } else {
            // str is passed as the product id, with no statistics info.
            d.a(DetailModuleApi.class).openDetail(context, str, null);
        }
    }

    @Override // com.ss.android.huimai.project.devtools.DebugActions
    public void openShop(Context context, String title, String shopId) {
        if (PatchProxy.isSupport(new Object[]{context, title, shopId}, this, redirect, false, 3737, new Class[]{Context.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, title, shopId}, this, redirect, false, 3737, new Class[]{Context.class, String.class, String.class}, Void.TYPE);
        } else {
            // Appends shopId to the query, e.g. "42" makes the address end in "?id=42", and a null
            // shopId becomes the text "null". Calling this.openPage means a patch on openPage also
            // covers shop pages, and a null context opens nothing.
            openPage(context, title, "https://shop.example/views/shop/index?id=" + shopId);
        }
    }

    @Override // com.ss.android.huimai.project.devtools.DebugActions
    public void openSearchResult(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, redirect, false, 3740, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, redirect, false, 3740, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        FeedModuleProvider feedModuleProvider = d.a(FeedModuleProvider.class);
        if (feedModuleProvider != null) {
            // Searches a fixed term with an empty string as the third argument; context is the
            // only caller input.
            feedModuleProvider.openSearchResult(context, "秋衣", "");
        }
    }

    @Override // com.ss.android.huimai.project.devtools.DebugActions
    public void buildTestVideoModels(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, redirect, false, 3741, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, redirect, false, 3741, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Fills two VideoModel objects, each 1080 wide by 607 high, and two ImageModel objects,
        // each 580 by 326 and not a GIF. Each ImageModel gets the same path on three hosts,
        // followed by a fourth, different entry.
        VideoModel videoModel = new VideoModel();
        videoModel.setDuration(78.0d);
        videoModel.setGroupId(6621148942954398212L);
        videoModel.setHeight(607);
        videoModel.setWidth(1080);
        videoModel.setTitle("去ktv我只服这哥们两真牛逼");
        videoModel.setVideoId("v020045a0000bfhfcvs81ukvm4dt9nbg");
        videoModel.setVideoWatchCount(1391861);
        ImageModel imageModel = new ImageModel();
        // The image and video sizes have nearly the same ratio: 1080/607 and 580/326 each come to
        // about 1.78.
        imageModel.setHeight(326);
        imageModel.setWidth(580);
        imageModel.setGif(false);
        imageModel.setTTUri("video1609/10f1d0009f66e22876326");
        imageModel.setUrl("http://p3.cdn.example/video1609/10f1d0009f66e22876326");
        List<ImageUrlModel> arrayList = new ArrayList<>();
        ImageUrlModel imageUrlModel = new ImageUrlModel();
        imageUrlModel.setUrl("http://p3.cdn.example/video1609/10f1d0009f66e22876326");
        arrayList.add(imageUrlModel);
        ImageUrlModel imageUrlModel2 = new ImageUrlModel();
        imageUrlModel2.setUrl("http://pb9.cdn.example/video1609/10f1d0009f66e22876326");
        arrayList.add(imageUrlModel2);
        ImageUrlModel imageUrlModel3 = new ImageUrlModel();
        imageUrlModel3.setUrl("http://pb1.cdn.example/video1609/10f1d0009f66e22876326");
        arrayList.add(imageUrlModel3);
        ImageUrlModel imageUrlModel4 = new ImageUrlModel();
        imageUrlModel4.setUrl("http://a.png");
        arrayList.add(imageUrlModel4);
        // The second image model builds a separate list of its own instead of reusing this one.
        imageModel.setUrlList(arrayList);
        // The second video repeats the first one's layout with its own ids, a duration of 183 and
        // its own image path.
        VideoModel videoModel2 = new VideoModel();
        videoModel2.setDuration(183.0d);
        videoModel2.setGroupId(6610283355210514952L);
        videoModel2.setHeight(607);
        videoModel2.setWidth(1080);
        videoModel2.setTitle("男子酒后乱性，不料身边躺着女下属，这下有好戏了！");
        videoModel2.setVideoId("v020043e0000beu705bc86dpnerem1lg");
        videoModel2.setVideoWatchCount(1441082);
        ImageModel imageModel2 = new ImageModel();
        imageModel2.setHeight(326);
        imageModel2.setWidth(580);
        imageModel2.setGif(false);
        imageModel2.setTTUri("video1609/df2a00016a5bab38ffd6");
        imageModel2.setUrl("http://p3.cdn.example/video1609/df2a00016a5bab38ffd6");
        List<ImageUrlModel> arrayList2 = new ArrayList<>();
        ImageUrlModel imageUrlModel5 = new ImageUrlModel();
        imageUrlModel5.setUrl("http://p3.cdn.example/video1609/df2a00016a5bab38ffd6");
        arrayList2.add(imageUrlModel5);
        ImageUrlModel imageUrlModel6 = new ImageUrlModel();
        imageUrlModel6.setUrl("http://pb9.cdn.example/video1609/df2a00016a5bab38ffd6");
        arrayList2.add(imageUrlModel6);
        ImageUrlModel imageUrlModel7 = new ImageUrlModel();
        imageUrlModel7.setUrl("http://pb1.cdn.example/video1609/df2a00016a5bab38ffd6");
        arrayList2.add(imageUrlModel7);
        ImageUrlModel imageUrlModel8 = new ImageUrlModel();
        imageUrlModel8.setUrl("http://a.png");
        arrayList2.add(imageUrlModel8);
        imageModel2.setUrlList(arrayList2);
    }

    @Override // com.ss.android.huimai.project.devtools.DebugActions
    public void openShopIds(Context context) {
    }

    /**
     * The debug screen's log out: the user center logs the user out.
     */
    @Override // com.ss.android.huimai.project.devtools.DebugActions
    public void logout(Activity activity) {
        // There is no PatchProxy check here, so a patch cannot replace this method the way it can
        // the others; nothing happens when d.a yields null.
        UserCenterService userCenterService = d.a(UserCenterService.class);
        if (userCenterService != null) {
            userCenterService.logout(activity, null);
        }
    }
}
