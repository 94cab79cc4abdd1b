/*
 * Backs a guide-video detail screen: it turns callbacks from GuideVideoBinder into event reports,
 * network requests, navigation and LiveData posts that the screen observes. init must run first,
 * because it creates the data helper and the cart presenter and reads the inset and progress flags
 * that later callbacks use. Video paging goes through the VideoListLoader singleton, so its
 * position, pending and loading state is shared with any other user of that loader, and each
 * loaded page is appended to the data helper. Likes, share and comment actions report an event
 * first and then call a request, the share panel or the comment cache, and UI-facing results come
 * back only through posted LiveData or the base class title, subtitle and int values.
 */
package com.ss.android.huimai.pm.article.impl2.detail;

import android.app.Activity;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.base.model.feed.FeedItem;
import com.evsaria.android.base.model.detail.SaleCampaign;
import com.evsaria.android.base.model.detail.sku.ProductSku;
import com.evsaria.android.base.model.detail.sku.SkuSelection;
import com.evsaria.android.base.model.g.PresenterView;
import com.evsaria.android.base.model.listener.Listener;
import com.evsaria.android.mi.baseshare.ShareRequest;
import com.evsaria.android.uikit.base.fragment.LoadingViewModel;
import com.evsaria.android.uikit.recycler.ValueCallback2;
import com.evsaria.android.base.model.stastic.IStatisticInfo;
import com.evsaria.android.base.model.stastic.StatisticInfo;
import com.ss.android.huimai.api.callback.BaseRequestCallback;
import com.ss.android.huimai.api.response.ApiResponse;
import com.ss.android.huimai.pi.article.resource.ArticleDataService;
import com.ss.android.huimai.pm.article.R;
import com.ss.android.huimai.pm.article.impl.ArticleCache;
import com.ss.android.huimai.pm.article.impl.event.EventReporter;
import com.ss.android.huimai.pm.article.impl.model.CommentItem;
import com.ss.android.huimai.pm.article.impl.api.response.EmptyResponse;
import com.ss.android.huimai.pm.article.impl2.ShoppingGuideHelper;
import com.ss.android.huimai.pm.article.impl2.data.CommentRequests;
import com.ss.android.huimai.pm.article.impl2.comment.SGCommentListFragment;
import com.ss.android.huimai.pm.article.impl2.util.PendingProgressHelper;
import com.ss.android.huimai.pm.article.impl2.detail.guide.GuideVideoBinder;
import com.ss.android.huimai.pm.article.impl2.model.GoodsInfo;
import com.ss.android.huimai.pm.article.impl2.model.GoodsListData;
import com.ss.android.huimai.pm.article.impl2.model.PageInfo;
import com.ss.android.huimai.pm.article.impl2.model.ProductPage;
import com.ss.android.huimai.pm.article.impl2.model.PromotionInfo;
import com.ss.android.huimai.pm.article.impl2.model.ShoppingGuideProduct;
import com.ss.android.huimai.pm.article.impl2.model.ShoppingGuideSku;
import com.ss.android.huimai.pm.article.impl2.product.ProductSkuPresenter;
import com.ss.android.huimai.pm.article.navigation.ShoppingGuideNavigatorImpl;
import com.ss.android.huimai.pm.article.provider.VideoListLoader;

import java.util.List;

public class GuideVideoViewModel extends LoadingViewModel implements GuideVideoBinder.GuideVideoListener {
    /**
     * When PatchProxy.isSupport reports a replacement for a method through this field, the method
     * passes its arguments to accessDispatch and returns without running its own body. Most
     * methods here start with that check, and each anonymous callback class declares a field of
     * the same name for its own methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These public LiveData fields stay null until their getter runs, so code that reads a field
     * directly before any getter call sees null; the getters create each one lazily.
     */
    public MutableLiveData<Integer> listCount;
    public MutableLiveData<PromotionInfo> commentState;
    public MutableLiveData<ShoppingGuideSku> replyListData;
    public MutableLiveData<ProductPage> productList;
    public MutableLiveData<MotionEvent> touchEvent;
    /**
     * Receives the layout bounds reported by the binder, at most once per pending progress cycle.
     */
    private MutableLiveData<PageInfo> progressData;
    private MutableLiveData<Void> finishSignal;

    /**
     * Set in init and passed as the article id to every event report and the share result report.
     */
    protected String articleId;
    /**
     * Holds the request returned by the share panel until one of the panel outcomes sets it back
     * to null.
     */
    protected ShareRequest shareHelper;
    protected String sourceTag;

    /**
     * Read once in init from the display metrics and returned by getTopInset.
     */
    private int statusBarHeight;
    /**
     * Set from PendingProgressHelper in init and cleared after the first layout report, so
     * isFullscreenEnabled turns false from that point.
     */
    private boolean pendingProgress;
    private IStatisticInfo statisticInfo;
    /**
     * Created in init and shared by every SKU dialog; onActivityResult forwards results to it only
     * when it is not null.
     */
    private ProductSkuPresenter productCart;
    /**
     * Holds the feed items from init plus every page appended by loadMore; it is null until init
     * runs.
     */
    private GuideVideoDataHelper dataHelper;

    /**
     * Observers receive the size of each newly loaded page, not the total item count.
     */
    @NonNull
    public MutableLiveData<Integer> getListCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1834, new Class[0], MutableLiveData.class)) {
            return (MutableLiveData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1834, new Class[0], MutableLiveData.class);
        }
        if (listCount == null) {
            listCount = new MutableLiveData<>();
        }
        return listCount;
    }

    /**
     * Posted with the PromotionInfo whose comments should open, after the listener has been stored
     * in ArticleCache.
     */
    @NonNull
    public MutableLiveData<PromotionInfo> getCommentState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1835, new Class[0], MutableLiveData.class)) {
            return (MutableLiveData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1835, new Class[0], MutableLiveData.class);
        }
        if (commentState == null) {
            commentState = new MutableLiveData<>();
        }
        return commentState;
    }

    /**
     * Carries a ShoppingGuideSku built by publishReplyList, reused as a holder for the reply
     * target.
     */
    @NonNull
    public MutableLiveData<ShoppingGuideSku> getReplyListData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1836, new Class[0], MutableLiveData.class)) {
            return (MutableLiveData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1836, new Class[0], MutableLiveData.class);
        }
        if (replyListData == null) {
            replyListData = new MutableLiveData<>();
        }
        return replyListData;
    }

    /**
     * Receives a ProductPage wrapping the goods list and selected index from onProductsChanged.
     */
    @NonNull
    public MutableLiveData<ProductPage> getProductList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1837, new Class[0], MutableLiveData.class)) {
            return (MutableLiveData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1837, new Class[0], MutableLiveData.class);
        }
        if (productList == null) {
            productList = new MutableLiveData<>();
        }
        return productList;
    }

    /**
     * Receives the raw MotionEvent from onVideoTouch; with postValue, only the last event posted
     * before the main thread dispatches reaches observers.
     */
    @NonNull
    public MutableLiveData<MotionEvent> getTouchEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1838, new Class[0], MutableLiveData.class)) {
            return (MutableLiveData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1838, new Class[0], MutableLiveData.class);
        }
        if (touchEvent == null) {
            touchEvent = new MutableLiveData<>();
        }
        return touchEvent;
    }

    /**
     * Lazily created like the public getters, though its field is private, so this getter is the
     * only way in.
     */
    @NonNull
    public MutableLiveData<PageInfo> getProgressData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1839, new Class[0], MutableLiveData.class)) {
            return (MutableLiveData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1839, new Class[0], MutableLiveData.class);
        }
        if (progressData == null) {
            progressData = new MutableLiveData<>();
        }
        return progressData;
    }

    /**
     * Posted with null by onCloseClick, so observers must react to the emission itself and not its
     * value.
     */
    @NonNull
    public MutableLiveData<Void> getFinishSignal() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1840, new Class[0], MutableLiveData.class)) {
            return (MutableLiveData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1840, new Class[0], MutableLiveData.class);
        }
        if (finishSignal == null) {
            finishSignal = new MutableLiveData<>();
        }
        return finishSignal;
    }

    /**
     * Must run before any listener callback, because dataHelper and productCart are created here
     * and other methods use them without a null check. position must be a valid index into
     * itemList, or get throws.
     */
    public void init(Fragment fragment, String gid, int position, @NonNull List<FeedItem> itemList, @Nullable IStatisticInfo statisticInfo) {
        if (PatchProxy.isSupport(new Object[]{fragment, gid, new Integer(position), itemList, statisticInfo}, this, changeQuickRedirect, false, 1841, new Class[]{Fragment.class, String.class, Integer.TYPE, List.class, IStatisticInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment, gid, new Integer(position), itemList, statisticInfo}, this, changeQuickRedirect, false, 1841, new Class[]{Fragment.class, String.class, Integer.TYPE, List.class, IStatisticInfo.class}, Void.TYPE);
            return;
        }
        // statisticInfo may be null here and is passed on unchanged to the data helper.
        articleId = gid;
        this.statisticInfo = statisticInfo;
        sourceTag = "";
        // A null element at position is tolerated and reports an empty feed id, but an index
        // outside the list throws before anything else is set up.
        FeedItem feedItem = itemList.get(position);
        String feedId = (feedItem != null) ? feedItem.getGroupId() : "";
        // The page view is reported before the data helper exists, so it is sent even if a later
        // step throws.
        EventReporter.reportPageView(articleId, feedId);
        dataHelper = new GuideVideoDataHelper();
        dataHelper.loadItems(itemList, this.statisticInfo);
        // The presenter keeps the fragment, and the callbacks are bound right away so add-to-cart
        // results from any later dialog reach this view model.
        productCart = new ProductSkuPresenter(fragment);
        bindCartCallbacks(productCart);
        Context context = fragment.getContext();
        // Without a context, pendingProgress stays false and statusBarHeight stays 0, so no
        // progress layout is ever posted.
        if (context != null) {
            pendingProgress = PendingProgressHelper.isPending(context);
            statusBarHeight = ShoppingGuideNavigatorImpl.getInstance().getService().getDisplayMetrics(context).getStatusBarHeight();
        }
        // reverse is true only when the opening item is the last one, for example position 4 in a
        // list of 5; then loadMore checks whether more can load and shows a title if not, while
        // position 2 of 5 skips those checks.
        boolean scrolled = position == (itemList.size() - 1);
        loadMore(position, scrolled);
    }

    /**
     * Attaches the add-to-cart and detail callbacks to the presenter. Only the add-to-cart result
     * reaches the UI.
     */
    private void bindCartCallbacks(@NonNull ProductSkuPresenter presenter) {
        if (PatchProxy.isSupport(new Object[]{presenter}, this, changeQuickRedirect, false, 1842, new Class[]{ProductSkuPresenter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{presenter}, this, changeQuickRedirect, false, 1842, new Class[]{ProductSkuPresenter.class}, Void.TYPE);
            return;
        }
        // Success and failure are routed to helper methods so each can be replaced through its own
        // patch check.
        presenter.setAddCartCallback(new Listener<Integer, String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onInput(@Nullable Integer data) {
                showAddSuccess(data);
            }

            @Override
            public void onResult(@Nullable String message) {
                showAddError(message);
            }

            public void showAddSuccess(@Nullable Integer data) {
                if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 1864, new Class[]{Integer.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 1864, new Class[]{Integer.class}, Void.TYPE);
                    return;
                }
                // The item count passed in data is ignored; only the fixed success text is posted
                // to the subtitle.
                getSubtitleLiveData().postValue("添加成功\n在购物车等你哦");
            }

            public void showAddError(@Nullable String text) {
                if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 1865, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 1865, new Class[]{String.class}, Void.TYPE);
                    return;
                }
                String dis = text;
                // A null or empty message from the presenter falls back to the fixed failure text,
                // so the title is never set to blank.
                if (TextUtils.isEmpty(text)) {
                    dis = "添加失败";
                }
                setTitle(dis);
            }
        });
        // The detail callback is registered but both of its handlers are empty.
        presenter.setDetailCallback(new Listener<SaleCampaign, String>() {
            @Override
            public void onInput(@Nullable SaleCampaign data) {
                onCampaign(data);
            }

            @Override
            public void onResult(@Nullable String message) {
                onMessage(message);
            }

            public void onCampaign(@Nullable SaleCampaign data) {
            }

            public void onMessage(@Nullable String message) {
            }
        });
    }

    @Override
    public void loadGoods(long groupId, long itemId, Listener<GoodsListData, GoodsListData> listener) {
        if (PatchProxy.isSupport(new Object[]{new Long(groupId), new Long(itemId), listener}, this, changeQuickRedirect, false, 1843, new Class[]{Long.TYPE, Long.TYPE, Listener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(groupId), new Long(itemId), listener}, this, changeQuickRedirect, false, 1843, new Class[]{Long.TYPE, Long.TYPE, Listener.class}, Void.TYPE);
            return;
        }
        // Success passes the response data to listener.onInput and failure passes the failure
        // response's data to listener.onResult, so callers see a GoodsListData in both paths.
        CommentRequests.fetchGoodsList(groupId, itemId, new BaseRequestCallback<GoodsListData>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(ApiResponse<GoodsListData> response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 1866, new Class[]{ApiResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 1866, new Class[]{ApiResponse.class}, Void.TYPE);
                    return;
                }
                listener.onInput(response.getData());
            }

            @Override
            public void onFailure(ApiResponse<GoodsListData> response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 1867, new Class[]{ApiResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 1867, new Class[]{ApiResponse.class}, Void.TYPE);
                    return;
                }
                listener.onResult(response.getData());
            }
        });
    }

    @Override
    public void onProductsChanged(@NonNull Context context, @NonNull List<GoodsInfo> goods, int index) {
        if (PatchProxy.isSupport(new Object[]{context, goods, new Integer(index)}, this, changeQuickRedirect, false, 1844, new Class[]{Context.class, List.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, goods, new Integer(index)}, this, changeQuickRedirect, false, 1844, new Class[]{Context.class, List.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // context is not used; the list and index are wrapped together so observers get both in
        // one emission.
        getProductList().postValue(new ProductPage(goods, index));
    }

    @Override
    public void onProductClicked(@NonNull Context context, @NonNull GoodsInfo info, @NonNull String enterFrom) {
        if (PatchProxy.isSupport(new Object[]{context, info, enterFrom}, this, changeQuickRedirect, false, 1845, new Class[]{Context.class, GoodsInfo.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, info, enterFrom}, this, changeQuickRedirect, false, 1845, new Class[]{Context.class, GoodsInfo.class, String.class}, Void.TYPE);
            return;
        }
        // The click is reported before navigation, with the same enterFrom, area and shop values
        // then put into the StatisticInfo for the detail page.
        EventReporter.reportGoodsClick(info.getProductId(), info.shopId, articleId, info.campaignName, enterFrom, info.areaName, info.areaId);
        StatisticInfo statisticInfo = new StatisticInfo(articleId, null, enterFrom, info.areaId, info.shopId, null);
        ShoppingGuideProduct product = info.getProduct();
        // campaignId stays null when the goods item has no product or the product has no campaign,
        // and the detail page opens anyway.
        String campaignId = null;
        if (product != null) {
            SaleCampaign campaign = product.getCampaign();
            campaignId = (campaign != null) ? campaign.getCampaignId() : null;
        }
        ShoppingGuideNavigatorImpl.getInstance().getService().openProductDetail(context, info.getProductId(), campaignId, statisticInfo);
    }

    @Override
    public void onProductExposed(@NonNull Context context, @NonNull GoodsInfo info, @NonNull String enterFrom) {
        if (PatchProxy.isSupport(new Object[]{context, info, enterFrom}, this, changeQuickRedirect, false, 1846, new Class[]{Context.class, GoodsInfo.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, info, enterFrom}, this, changeQuickRedirect, false, 1846, new Class[]{Context.class, GoodsInfo.class, String.class}, Void.TYPE);
            return;
        }
        // The buy-now click is reported before the product is checked, so it is sent even when no
        // dialog can open.
        EventReporter.reportBuyNowClick(articleId, info.areaName, info.getProductId(), enterFrom, info.areaId, info.campaignName);
        ShoppingGuideProduct product = info.getProduct();
        // Without a product nothing more happens and no error title is shown.
        if (product != null) {
            ProductSku skuInfo = ShoppingGuideHelper.toProductSku(product);
            SkuSelection selection = ShoppingGuideHelper.toSkuSelection(product.getCampaign());
            // Log params are set on the shared presenter before the dialog opens, so they replace
            // any params left by an earlier goods item.
            productCart.setExtraParams(ShoppingGuideHelper.buildEventParams(articleId, enterFrom, info));
            // A dialog that does not open shows an error title. The special page view is
            // reported only when it opens.
            if (!productCart.showSkuDialogForCart(skuInfo, selection)) {
                setTitle("商品信息有误");
            } else {
                EventReporter.reportSpecialPageView("1017", info.areaId, articleId, info.areaName);
            }
        }
    }

    @Override
    public void onVideoTouch(@NonNull Context context, @Nullable PromotionInfo info, MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{context, info, event}, this, changeQuickRedirect, false, 1847, new Class[]{Context.class, PromotionInfo.class, MotionEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, info, event}, this, changeQuickRedirect, false, 1847, new Class[]{Context.class, PromotionInfo.class, MotionEvent.class}, Void.TYPE);
        } else {
            // context and info are not used; only the touch event is forwarded.
            getTouchEvent().postValue(event);
        }
    }

    @Override
    public void onAuthorClick(@NonNull Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 1848, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 1848, new Class[]{Context.class}, Void.TYPE);
        } else {
            // Only the string resource id is handed to the base class setIntValue; nothing is
            // navigated.
            setIntValue(R.string.hmar_toast_usercenter_come_soon);
        }
    }

    @Override
    public void reportLayoutBounds(int left, int right, int top, int bottom, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(left), new Integer(right), new Integer(top), new Integer(bottom), new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 1849, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(left), new Integer(right), new Integer(top), new Integer(bottom), new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 1849, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Only the first report is posted while progress is pending
        if (pendingProgress) {
            // The six values go into PageInfo in the same order they arrive: left, right, top,
            // bottom, width, height.
            getProgressData().postValue(new PageInfo(left, right, top, bottom, width, height));
            pendingProgress = false;
        }
    }

    @Override
    public void onCloseClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1850, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1850, new Class[0], Void.TYPE);
        } else {
            // Posting null is the signal itself; the screen decides how to finish.
            getFinishSignal().postValue(null);
        }
    }

    /**
     * True only from init until the first layout report, because reportLayoutBounds clears the
     * same flag.
     */
    @Override
    public boolean isFullscreenEnabled() {
        return pendingProgress;
    }

    @Override
    public int getTopInset() {
        // Returns the status bar height read in init, or 0 when init had no context.
        return statusBarHeight;
    }

    @Override
    public void onProductTagClicked(@NonNull String enterFrom, GoodsInfo info) {
        if (PatchProxy.isSupport(new Object[]{enterFrom, info}, this, changeQuickRedirect, false, 1851, new Class[]{String.class, GoodsInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{enterFrom, info}, this, changeQuickRedirect, false, 1851, new Class[]{String.class, GoodsInfo.class}, Void.TYPE);
            return;
        }
        // Only an event report is made; nothing is shown or opened.
        EventReporter.reportProductShow(enterFrom, info.getProductId(), info.shopId, articleId, info.campaignName, info.areaId, info.areaName);
    }

    @Override
    public void reportWatchTime(long duration, long groupId) {
        if (PatchProxy.isSupport(new Object[]{new Long(duration), new Long(groupId)}, this, changeQuickRedirect, false, 1852, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(duration), new Long(groupId)}, this, changeQuickRedirect, false, 1852, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        // groupId is sent as a string, e.g. 42 becomes "42".
        EventReporter.reportStayPageSummary(articleId, duration, String.valueOf(groupId));
    }

    /**
     * Hands over whatever dataHelper holds, which is null if init has not run.
     */
    public void provideDataHelper(@NonNull ValueCallback2<GuideVideoDataHelper> callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 1853, new Class[]{ValueCallback2.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 1853, new Class[]{ValueCallback2.class}, Void.TYPE);
        } else {
            callback.accept(dataHelper);
        }
    }

    /**
     * Sets the pending flag on the shared loader, which makes a reverse loadMore return silently
     * when nothing more can load or a load is running.
     */
    public void setLoaderPending(boolean pause) {
        if (PatchProxy.isSupport(new Object[]{new Byte(pause ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1854, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(pause ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1854, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        VideoListLoader.getInstance().setPending(pause);
    }

    /**
     * from becomes the loader position; when reverse is true, the method checks for more data and
     * a running load first and may stop with a title, while a non-reverse call goes straight to
     * canLoadMore.
     */
    public void loadMore(int from, boolean reverse) {
        if (PatchProxy.isSupport(new Object[]{new Integer(from), new Byte(reverse ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1855, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(from), new Byte(reverse ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1855, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The position is stored before any check, so it is updated even when no load follows.
        VideoListLoader.getInstance().setPosition(from);
        if (reverse) {
            // When the loader is pending and either has no more data or is busy, the call returns
            // without a title, which keeps a paused loader from showing messages.
            if (!VideoListLoader.getInstance().hasMore() || VideoListLoader.getInstance().isLoading()) {
                if (VideoListLoader.getInstance().isPending()) {
                    return;
                }
            }
            // A non-pending loader with nothing more shows the no-more title and stops; this is
            // checked before the loading case, so that title wins when both hold.
            if (!VideoListLoader.getInstance().hasMore()) {
                setTitle("没有更多了");
                return;
            }
            // Reached only when more data exists, so this title means a load is already running.
            if (VideoListLoader.getInstance().isLoading()) {
                setTitle("正在加载");
                return;
            }
        }
        // Even after the reverse checks pass, canLoadMore decides whether a request starts; when
        // it returns false the call ends with no title.
        if (VideoListLoader.getInstance().canLoadMore()) {
            VideoListLoader.getInstance().loadMore(new Listener<List<FeedItem>, Void>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onInput(@Nullable List<FeedItem> data) {
                    onListLoaded(data);
                }

                @Override
                public void onResult(@Nullable Void aVoid) {

                }

                public void onListLoaded(@Nullable List<FeedItem> data) {
                    if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 1868, new Class[]{List.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 1868, new Class[]{List.class}, Void.TYPE);
                        return;
                    }
                    // The page is appended to the helper before the count is posted, so observers
                    // reacting to the count find the new items present.
                    dataHelper.appendItems(data);
                    getListCount().postValue(data.size());
                }
            });
        }
    }

    /**
     * Opens the share panel only for an Activity context and a non-null service; the panel
     * outcomes then post toasts and clear shareHelper.
     */
    public void share(@NonNull Context context, String title, String description, String url, String cover, long groupId, long itemId, int platform) {
        if (PatchProxy.isSupport(new Object[]{context, title, description, url, cover, new Long(groupId), new Long(itemId), new Integer(platform)}, this, changeQuickRedirect, false, 1856, new Class[]{Context.class, String.class, String.class, String.class, String.class, Long.TYPE, Long.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, title, description, url, cover, new Long(groupId), new Long(itemId), new Integer(platform)}, this, changeQuickRedirect, false, 1856, new Class[]{Context.class, String.class, String.class, String.class, String.class, Long.TYPE, Long.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The panel needs an Activity, so any other Context makes the call a silent no-op.
        if (!(context instanceof Activity)) {
            return;
        }
        ArticleDataService service = ShoppingGuideNavigatorImpl.getInstance().getService();
        if (service != null) {
            // The returned request is kept in shareHelper until an outcome callback clears it.
            shareHelper = service.showSharePanel((Activity) context, title, description, cover, url, new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1869, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1869, new Class[0], Void.TYPE);
                    } else {
                        // This runnable opens the report page instead of
                        // sharing.
                        openReportPage(context, groupId, itemId);
                    }
                }
            }, new PresenterView() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onShareSuccess(@NonNull String result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 1870, new Class[]{String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 1870, new Class[]{String.class}, Void.TYPE);
                        return;
                    }
                    // Only a successful share is reported, with the group and item ids as strings,
                    // sourceTag and the platform passed to share.
                    getIntLiveData().postValue(R.string.toast_share_success);
                    EventReporter.reportShareToPlatform(articleId, String.valueOf(groupId), String.valueOf(itemId), result, sourceTag, platform);
                    shareHelper = null;
                }

                @Override
                public void onShareFailed() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1871, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1871, new Class[0], Void.TYPE);
                        return;
                    }
                    // Posts the failure toast.
                    getIntLiveData().postValue(R.string.toast_share_failed);
                    shareHelper = null;
                }

                // A cancelled share shows no toast and sends no report; it only clears
                // shareHelper.
                @Override
                public void onShareCancelled() {
                    shareHelper = null;
                }

                @Override
                public void onAppNotInstalled() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1872, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1872, new Class[0], Void.TYPE);
                        return;
                    }
                    getIntLiveData().postValue(R.string.toast_not_installed);
                    shareHelper = null;
                }
            });
        }
    }

    public void openReportPage(Context context, long groupId, long itemId) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(groupId), new Long(itemId)}, this, changeQuickRedirect, false, 1857, new Class[]{Context.class, Long.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Long(groupId), new Long(itemId)}, this, changeQuickRedirect, false, 1857, new Class[]{Context.class, Long.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        // The report event is sent before the report page opens, using the same ids as strings.
        EventReporter.reportRealtime(articleId, String.valueOf(groupId), String.valueOf(itemId), sourceTag);
        ShoppingGuideNavigatorImpl.getInstance().openReportPage(context, groupId, itemId);
    }

    /**
     * On success the listener gets onInput(null), on failure onResult(null); a null listener skips
     * both.
     */
    @Override
    public void onLikeClick(@NonNull Context context, final @NonNull PromotionInfo info, final Listener<Void, Void> listener) {
        if (PatchProxy.isSupport(new Object[]{context, info, listener}, this, changeQuickRedirect, false, 1858, new Class[]{Context.class, PromotionInfo.class, Listener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, info, listener}, this, changeQuickRedirect, false, 1858, new Class[]{Context.class, PromotionInfo.class, Listener.class}, Void.TYPE);
            return;
        }
        // The click is reported with the like action before the request, whatever its outcome.
        // groupId is used as the id here and in the request.
        EventReporter.reportFavouriteClick(articleId, String.valueOf(info.groupId), "like");
        CommentRequests.digg(info.groupId, info.itemId, new BaseRequestCallback<EmptyResponse>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(ApiResponse<EmptyResponse> response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 1873, new Class[]{ApiResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 1873, new Class[]{ApiResponse.class}, Void.TYPE);
                    return;
                }
                if (listener != null) {
                    listener.onInput(null);
                }
            }

            @Override
            public void onFailure(ApiResponse<EmptyResponse> response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 1874, new Class[]{ApiResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 1874, new Class[]{ApiResponse.class}, Void.TYPE);
                    return;
                }
                if (listener != null) {
                    listener.onResult(null);
                }
            }
        });
    }

    @Override
    public void onUnlikeClick(@NonNull Context context, final @NonNull PromotionInfo info, final Listener<Void, Void> listener) {
        if (PatchProxy.isSupport(new Object[]{context, info, listener}, this, changeQuickRedirect, false, 1859, new Class[]{Context.class, PromotionInfo.class, Listener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, info, listener}, this, changeQuickRedirect, false, 1859, new Class[]{Context.class, PromotionInfo.class, Listener.class}, Void.TYPE);
            return;
        }
        // Mirrors onLikeClick with the cancel action and the undigg request, and the same
        // null-checked listener callbacks.
        EventReporter.reportFavouriteClick(articleId, String.valueOf(info.groupId), "cancel");
        CommentRequests.undigg(info.groupId, info.itemId, new BaseRequestCallback<EmptyResponse>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(ApiResponse<EmptyResponse> response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 1875, new Class[]{ApiResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 1875, new Class[]{ApiResponse.class}, Void.TYPE);
                    return;
                }
                if (listener != null) {
                    listener.onInput(null);
                }
            }

            @Override
            public void onFailure(ApiResponse<EmptyResponse> response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 1876, new Class[]{ApiResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 1876, new Class[]{ApiResponse.class}, Void.TYPE);
                    return;
                }
                if (listener != null) {
                    listener.onResult(null);
                }
            }
        });
    }

    @Override
    public void onShareClick(@NonNull Context context, @NonNull PromotionInfo info) {
        if (PatchProxy.isSupport(new Object[]{context, info}, this, changeQuickRedirect, false, 1860, new Class[]{Context.class, PromotionInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, info}, this, changeQuickRedirect, false, 1860, new Class[]{Context.class, PromotionInfo.class}, Void.TYPE);
            return;
        }
        // The same 3 goes to the click report and to share as the platform, so the two events stay
        // aligned.
        EventReporter.reportShareClick(articleId, String.valueOf(info.groupId), 3);
        share(context, info.shareTitle, info.shareDescription, info.shareUrl, info.shareCover, info.groupId, info.itemId, 3);
    }

    @Override
    public void onCommentClick(@NonNull Context context, @NonNull final PromotionInfo info, @Nullable SGCommentListFragment.CommentListener listener) {
        if (PatchProxy.isSupport(new Object[]{context, info, listener}, this, changeQuickRedirect, false, 1861, new Class[]{Context.class, PromotionInfo.class, SGCommentListFragment.CommentListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, info, listener}, this, changeQuickRedirect, false, 1861, new Class[]{Context.class, PromotionInfo.class, SGCommentListFragment.CommentListener.class}, Void.TYPE);
            return;
        }
        // The listener is stored in the shared cache before the post, so it is already there when
        // commentState observers run.
        ArticleCache.getInstance().saveCommentList(listener);
        getCommentState().postValue(info);
    }

    /**
     * Posts the reply list to open for a comment.
     */
    public void publishReplyList(long groupId, long itemId, String enterFrom, CommentItem comment) {
        if (PatchProxy.isSupport(new Object[]{new Long(groupId), new Long(itemId), enterFrom, comment}, this, changeQuickRedirect, false, 1862, new Class[]{Long.TYPE, Long.TYPE, String.class, CommentItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(groupId), new Long(itemId), enterFrom, comment}, this, changeQuickRedirect, false, 1862, new Class[]{Long.TYPE, Long.TYPE, String.class, CommentItem.class}, Void.TYPE);
            return;
        }
        // The name field carries enterFrom here, and groupId, itemId and the comment fill the rest
        // of the holder.
        ShoppingGuideSku data = new ShoppingGuideSku();
        data.groupId = groupId;
        data.itemId = itemId;
        data.name = enterFrom;
        data.comment = comment;
        getReplyListData().postValue(data);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 1863, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 1863, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        // Results that arrive before init, while productCart is still null, are dropped.
        if (productCart != null) {
            productCart.onActivityResult(requestCode, resultCode, data);
        }
    }
}
