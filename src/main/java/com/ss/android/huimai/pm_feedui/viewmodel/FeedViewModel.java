/*
 * Turns paged feed results from a repository service into one flat list of UI cells, published as
 * LiveData. loadFeed submits a task to TaskManager that calls the repository and posts the raw
 * result into sourceData. A Transformations.map function then rebuilds or extends the shared cells
 * list, choosing cell builders by block type, and emits that list inside an ApiResult. Maps keyed
 * by page key record whether more pages exist, whether a section title was added and how many
 * medium goods were numbered; non-refresh loads reset these through a post to the main looper.
 * setTracker must run first, because it creates those maps and supplies the tracker that receives
 * the running item count.
 */
package com.ss.android.huimai.pm_feedui.viewmodel;

import android.arch.core.util.Function;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Transformations;
import android.arch.lifecycle.ViewModel;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi_feedrepo.FeedCellType;
import com.ss.android.huimai.pi_feedrepo.model.BaseFeedCell;
import com.ss.android.huimai.pi_feedrepo.model.BlockCell;
import com.ss.android.huimai.pi_feedrepo.model.Goods;
import com.ss.android.huimai.pi_feedrepo.model.MainBanner;
import com.ss.android.huimai.pi_feedrepo.model.TopImage;
import com.ss.android.huimai.pi_feedrepo.service.FeedRepoService;
import com.ss.android.huimai.pm_feedui.FeedManager;
import com.ss.android.huimai.pm_feedui.cell2.BannerCell;
import com.ss.android.huimai.pm_feedui.cell2.FooterCell;
import com.ss.android.huimai.pm_feedui.cell2.GoodsCell;
import com.ss.android.huimai.pm_feedui.cell2.HotGoodsCell;
import com.ss.android.huimai.pm_feedui.cell2.ImageCell;
import com.ss.android.huimai.pm_feedui.cell2.LoadMoreCell;
import com.ss.android.huimai.pm_feedui.cell2.TitleCell;
import com.ss.android.huimai.pm_feedui.tracking.FeedTracker;
import com.ss.android.huimai.rvcontainerbase.CellFactoryManager;
import com.ss.android.huimai.rvcontainerbase.cell.Cell;
import com.ss.android.huimai.rvcontainerbase.container.CellData;
import com.evsaria.android.shell.ServiceLocator;
import com.evsaria.android.utils.ApiResult;
import com.evsaria.android.utils.TaskManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FeedViewModel extends ViewModel {

    /**
     * Passed to each PatchProxy check in this class; when a check reports support, the call is
     * dispatched there and the method body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Raw repository result, written with postValue from the loadFeed task and read only by the
     * feedData mapping.
     */
    private final MutableLiveData<ApiResult<List<BaseFeedCell>>> sourceData = new MutableLiveData<>();

    /**
     * Cell list shared across pages: the mapping mutates it in place, clearing it on refresh and
     * growing it on load-more, and emits it on each successful page.
     */
    private final List<Cell> cells = new ArrayList<>();
    /**
     * All three per-key maps stay null until setTracker runs, so it must be called before
     * loadFeed or any emission.
     */
    private Map<Object, Boolean> hasMoreByKey;
    /**
     * Per page key, whether a section title cell was already added, so addMiddleGoods and
     * addBigGoods add at most one title per key until resetKeyOnMain sets the flag back to false.
     */
    private Map<Object, Boolean> titleShownByKey;
    /**
     * Per page key, a running count of medium goods; each item receives the value before the
     * increment, so the first item after a reset gets 0.
     */
    private Map<Object, Integer> goodsCountByKey;
    private FeedTracker tracker = null;
    /**
     * Set once the header cells for the fixed channel id are inserted; bindFragment checks it.
     */
    private boolean hasBanner = false;
    /**
     * Count of raw feed items processed since the last refresh, reset to 0 on refresh and reported
     * to the tracker when it grows.
     */
    private int position = 0;
    private String channelId;
    /**
     * One flag shared by all keys that limits floor blocks to a single title; only resetKeyOnMain
     * with its flag argument true clears it.
     */
    private boolean titleShown;

    /**
     * Appends an optional title and one goods cell per non-null item, marking each as middle goods
     * and stamping the block's request id. Both per-key maps need an entry for key, which
     * resetKeyOnMain supplies. Example: with the key's count at 2 and three goods, the items get
     * sizes 2, 3 and 4 and the count ends at 5.
     */
    private void addMiddleGoods(BlockCell blockCell, Object key) {
        if (PatchProxy.isSupport(new Object[]{blockCell, key}, this, patchRedirect, false, 3485, new Class[]{BlockCell.class, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{blockCell, key}, this, patchRedirect, false, 3485, new Class[]{BlockCell.class, Object.class}, Void.TYPE);
            return;
        }
        // An absent or empty goods list adds nothing, not even the title, and leaves the title
        // flag unset.
        if (blockCell.getGoodsList() == null || blockCell.getGoodsList().size() <= 0) {
            return;
        }
        if (!titleShownByKey.get(key) && !TextUtils.isEmpty(blockCell.getTitle())) {
            TitleCell.TitleCellBuilder builder = new TitleCell.TitleCellBuilder();
            builder.setTitle(blockCell.getTitle());
            builder.setSubtitle(blockCell.getSubTitle());
            builder.setSourceTag("feed");
            cells.add(CellFactoryManager.getInstance().createCell(builder));
            titleShownByKey.put(key, true);
        }


        for (Goods goods : blockCell.getGoodsList()) {
            if (goods != null) {
                goods.setMiddleGoods(true);
                // count is the next value; the item takes the current value and the map then
                // advances to count.
                int count = goodsCountByKey.get(key) + 1;
                goods.setGoodsSize(goodsCountByKey.get(key));
                goodsCountByKey.put(key, count);
                goods.setRequestId(blockCell.getRequestId());
                cells.add(CellFactoryManager.getInstance().createCell(goods));
            }
        }
    }

    /**
     * Works like addMiddleGoods but flags items as big goods, keeps no count, and adds the title
     * only when channelId is the fixed channel id.
     */
    private void addBigGoods(BlockCell blockCell, Object key) {
        if (PatchProxy.isSupport(new Object[]{blockCell, key}, this, patchRedirect, false, 3486, new Class[]{BlockCell.class, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{blockCell, key}, this, patchRedirect, false, 3486, new Class[]{BlockCell.class, Object.class}, Void.TYPE);
            return;
        }
        if (blockCell.getGoodsList() == null || blockCell.getGoodsList().size() <= 0) {
            return;
        }
        if (!titleShownByKey.get(key)) {
            if ("3282161205636121334".equals(channelId) && !TextUtils.isEmpty(blockCell.getTitle())) {
                TitleCell.TitleCellBuilder builder = new TitleCell.TitleCellBuilder();
                builder.setTitle(blockCell.getTitle());
                builder.setSubtitle(blockCell.getSubTitle());
                builder.setSourceTag("feed");
                cells.add(CellFactoryManager.getInstance().createCell(builder));
                titleShownByKey.put(key, true);
            }
        }

        for (Goods goods : blockCell.getGoodsList()) {
            if (goods != null) {
                goods.setBigGoods(true);
                goods.setRequestId(blockCell.getRequestId());
                cells.add(CellFactoryManager.getInstance().createCell(goods));
            }
        }
    }

    private void addHotGoods(BlockCell blockCell) {
        if (PatchProxy.isSupport(new Object[]{blockCell}, this, patchRedirect, false, 3487, new Class[]{BlockCell.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{blockCell}, this, patchRedirect, false, 3487, new Class[]{BlockCell.class}, Void.TYPE);
            return;
        }
        if (blockCell.getGoodsList() == null || blockCell.getGoodsList().size() <= 0) {
            return;
        }
        // This title ignores the per-key and shared flags, so each titled hot block gets its own
        // title, carrying the block's URL scheme and its own source tag.
        if (!TextUtils.isEmpty(blockCell.getTitle())) {
            TitleCell.TitleCellBuilder builder = new TitleCell.TitleCellBuilder();
            builder.setTitle(blockCell.getTitle());
            builder.setSubtitle(blockCell.getSubTitle());
            builder.setLinkUrl(blockCell.getUrlScheme());
            builder.setSourceTag("1006");
            cells.add(CellFactoryManager.getInstance().createCell(builder));
        }

        for (Goods goods : blockCell.getGoodsList()) {
            goods.setRequestId(blockCell.getRequestId());
            cells.add(CellFactoryManager.getInstance().createCell(goods));
        }
    }

    /**
     * Adds the block as a single cell, preceded by a title the first time a titled floor arrives
     * since titleShown was last cleared.
     */
    private void addFloor(BlockCell blockCell) {
        if (PatchProxy.isSupport(new Object[]{blockCell}, this, patchRedirect, false, 3488, new Class[]{BlockCell.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{blockCell}, this, patchRedirect, false, 3488, new Class[]{BlockCell.class}, Void.TYPE);
            return;
        }
        if (!titleShown && !TextUtils.isEmpty(blockCell.getTitle())) {
            TitleCell.TitleCellBuilder builder = new TitleCell.TitleCellBuilder();
            builder.setTitle(blockCell.getTitle());
            builder.setSubtitle(blockCell.getSubTitle());
            cells.add(CellFactoryManager.getInstance().createCell(builder));
            titleShown = true;
        }
        cells.add(CellFactoryManager.getInstance().createCell(blockCell));
    }

    /**
     * Feed 数据
     */
    private final LiveData<ApiResult<List<Cell>>> feedData = Transformations.map(sourceData, new Function<ApiResult<List<BaseFeedCell>>, ApiResult<List<Cell>>>() {
        public static ChangeQuickRedirect redirect;

        // Called for each sourceData value. Null input gives none; a failure gives noData only for
        // a network code while cells is empty, and otherwise rewraps the failure with null data. A
        // success updates cells as below and wraps the shared list with the input's metadata.
        @Override
        public ApiResult<List<Cell>> apply(ApiResult<List<BaseFeedCell>> input) {
            if (PatchProxy.isSupport(new Object[]{input}, this, redirect, false, 3493, new Class[]{ApiResult.class}, ApiResult.class)) {
                return (ApiResult<List<Cell>>) PatchProxy.accessDispatch(new Object[]{input}, this, redirect, false, 3493, new Class[]{ApiResult.class}, ApiResult.class);
            }

            if (input == null) {
                return ApiResult.none();
            }

            if (!input.isSuccess()) {
                // A network failure after content exists falls through to the plain error wrap, so
                // observers get an error rather than an empty state.
                if (input.getCode() == ApiResult.CODE_NETWORK_UNAVAILABLE || input.getCode() == ApiResult.CODE_NETWORK_ERROR) {
                    if (cells.size() == 0) {
                        return ApiResult.noData();
                    }
                }

                return ApiResult.wrap(input, null);
            }

            // 分页相关
            if (input.getPageInfo().key != null) {
                // Feeds isLoaded; a page with a null key records nothing.
                hasMoreByKey.put(input.getPageInfo().key, input.getPageInfo().hasMore);
            }


            List<BaseFeedCell> rawCellObjects = input.getData();
            // 数据结果
            if (rawCellObjects != null && !rawCellObjects.isEmpty()) {
                // 如果刷新，清空结果
                if (!input.getPageInfo().loadMore) {
                    // Refresh drops all earlier cells and restarts the item count; load-more keeps
                    // them and appends.
                    cells.clear();
                    position = 0;
                }

                // 列表为空且是指定频道时，添加头部单元格
                if (cells.size() == 0 && "3282161205636121334".equals(channelId)) {
                    // Header cells go in only while the list is empty, so once per refresh; they
                    // end with a footer cell, which stops the load-more cell from being added when
                    // no later item adds a cell.
                    cells.add(CellFactoryManager.getInstance().createCell(new MainBanner(channelId)));
                    cells.add(CellFactoryManager.getInstance().createCell(new HotGoodsCell.HotGoodsCellBuilder()));
                    cells.add(CellFactoryManager.getInstance().createCell(new BannerCell.BannerCellBuilder()));
                    cells.add(CellFactoryManager.getInstance().createCell(new GoodsCell.GoodsCellBuilder()));
                    cells.add(CellFactoryManager.getInstance().createCell(new FooterCell.FooterCellBuilder()));
                    hasBanner = true;
                }


                // 移除末尾的“加载更多”单元格
                if (cells.size() > 0 && cells.get(cells.size() - 1).getViewType() == FeedCellType.FeedCellTypeConst.LOAD_MORE) {
                    // The old load-more cell is removed so new items land before it; a new one is
                    // appended after the loop.
                    cells.remove(cells.get(cells.size() - 1));
                }

                int index = position;
                // 添加每一条数据到cells
                for (CellData cellData : rawCellObjects) {

                    if (cellData instanceof TopImage) {
                        TopImage topImage = (TopImage) cellData;
                        if (!TextUtils.isEmpty(topImage.getSrc())) {
                            ImageCell.ImageCellBuilder imageCellBuilder = new ImageCell.ImageCellBuilder();
                            imageCellBuilder.setUrl(topImage.getSrc());
                            imageCellBuilder.setWidth(topImage.getWidth());
                            imageCellBuilder.setHeight(topImage.getHeight());
                            cells.add(CellFactoryManager.getInstance().createCell(imageCellBuilder));
                            // Marking the key's title as shown here suppresses later medium and
                            // big goods titles for this key.
                            titleShownByKey.put(input.getPageInfo().key, true);
                        }
                    }

                    if (cellData instanceof BlockCell) {
                        BlockCell blockCell = (BlockCell) cellData;
                        // continue also skips the index increment below, so untyped blocks are not
                        // counted.
                        if (TextUtils.isEmpty(blockCell.getBlockType())) continue;
                        switch (blockCell.getBlockType()) {
                            case "big_goods":
                                addBigGoods(blockCell, input.getPageInfo().key);
                                break;
                            case "medium_goods":
                                addMiddleGoods(blockCell, input.getPageInfo().key);
                                break;
                            case "hot_goods":
                                addHotGoods(blockCell);
                                break;
                            case "floor":
                                addFloor(blockCell);
                                break;

                            // Same handling as medium_goods.
                            case "mid_goods":
                                addMiddleGoods(blockCell, input.getPageInfo().key);
                                break;
                            default:
                                // Any other block type becomes one generic cell built from the
                                // block itself.
                                cells.add(CellFactoryManager.getInstance().createCell(cellData));
                                break;
                        }
                    }
                    // Every item reaching here is counted, including items that added no cell.
                    // Example: position 10 and a page of four items, one of them an untyped block,
                    // gives index 13.
                    index = index + 1;
                }

                // tracker must be set here, and it is told the new position only when this page
                // counted at least one item.
                if (index != position) {
                    tracker.trackDisplayGoods(String.valueOf(index));
                    position = index;
                }


                // 如果末尾不是页脚单元格，则添加“加载更多”单元格
                if (cells.size() > 0 && cells.get(cells.size() - 1).getViewType() != FeedCellType.FeedCellTypeConst.FOOTER) {
                    LoadMoreCell.LoadMoreCellBuilder builder = new LoadMoreCell.LoadMoreCellBuilder();
                    // The new load-more cell carries this page's hasMore, unlike the one built for
                    // an empty page below.
                    builder.hasMore = input.getPageInfo().hasMore;
                    cells.add(CellFactoryManager.getInstance().createCell(builder));
                }

            } else {
                if (input.getPageInfo().key != null) {
                    // An empty successful page marks its key as having no further pages.
                    hasMoreByKey.put(input.getPageInfo().key, false);
                }

                // 在末尾放置新的“加载更多”单元格，已有则替换
                if (cells.size() > 0 && cells.get(cells.size() - 1).getViewType() != FeedCellType.FeedCellTypeConst.LOAD_MORE) {
                    // Both branches leave one load-more cell built without hasMore at the end;
                    // when cells is empty none is added, and an empty refresh page does not clear
                    // earlier cells.
                    LoadMoreCell.LoadMoreCellBuilder builder = new LoadMoreCell.LoadMoreCellBuilder();
                    cells.add(cells.size(), CellFactoryManager.getInstance().createCell(builder));
                } else if (cells.size() > 0 && cells.get(cells.size() - 1).getViewType() == FeedCellType.FeedCellTypeConst.LOAD_MORE) {
                    cells.remove(cells.get(cells.size() - 1));
                    LoadMoreCell.LoadMoreCellBuilder builder = new LoadMoreCell.LoadMoreCellBuilder();
                    cells.add(cells.size(), CellFactoryManager.getInstance().createCell(builder));
                }


            }

            // The shared cells list itself is handed to the wrapper with the input's status and
            // paging data.
            return ApiResult.wrap(input, cells);
        }
    });

    /**
     * Stores the tracker and creates new per-key maps, so any later call also discards recorded
     * hasMore, title and count state for every key.
     */
    public void setTracker(FeedTracker tracker) {
        if (PatchProxy.isSupport(new Object[]{tracker}, this, patchRedirect, false, 3489, new Class[]{FeedTracker.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tracker}, this, patchRedirect, false, 3489, new Class[]{FeedTracker.class}, Void.TYPE);
            return;
        }

        this.tracker = tracker;
        hasMoreByKey = new ConcurrentHashMap<>();
        titleShownByKey = new ConcurrentHashMap<>();
        goodsCountByKey = new ConcurrentHashMap<>();
    }

    /**
     * Read by loadFeed and the mapping to choose the repository call and decide whether header
     * cells and big goods titles apply.
     */
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public LiveData<ApiResult<List<Cell>>> getFeedData() {
        return feedData;
    }

    /**
     * Submits the load to TaskManager; inside the task the repository call returns its result
     * directly and postValue hands it to feedData. The fixed channel id uses loadFeeds and also
     * clears the shared floor title flag, other channels use loadFeedsWithParams with
     * requestParams. When no FeedRepoService is registered, nothing is posted.
     */
    public void loadFeed(final String key, final boolean refresh, final Map<String, String> requestParams) {
        if (PatchProxy.isSupport(new Object[]{key, new Byte(refresh ? (byte) 1 : (byte) 0), requestParams}, this, patchRedirect, false, 3490, new Class[]{String.class, Boolean.TYPE, Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, new Byte(refresh ? (byte) 1 : (byte) 0), requestParams}, this, patchRedirect, false, 3490, new Class[]{String.class, Boolean.TYPE, Map.class}, Void.TYPE);
            return;
        }

        TaskManager.getInstance().runTask(new Runnable() {
            public static ChangeQuickRedirect redirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, redirect, false, 3494, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, redirect, false, 3494, new Class[0], Void.TYPE);
                    return;
                }
                FeedRepoService feedRepoService = ServiceLocator.getInstance().getService(FeedRepoService.class);
                if (feedRepoService != null) {
                    if ("3282161205636121334".equals(channelId)) {
                        // Only non-refresh loads reset the key's title flag and goods count, and
                        // that reset is posted to the main looper rather than applied in this
                        // task.
                        if (!refresh){
                            resetKeyOnMain(key, true);}
                        ApiResult<List<BaseFeedCell>> apiResult = feedRepoService.loadFeeds(key, refresh);
                        sourceData.postValue(apiResult);
                    } else {
                        if (!refresh) {
                            resetKeyOnMain(key, false);
                        }
                        ApiResult<List<BaseFeedCell>> apiResult = feedRepoService.loadFeedsWithParams(key, refresh, requestParams);
                        sourceData.postValue(apiResult);
                    }
                }
            }
        });
    }

    public boolean isLoaded(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, patchRedirect, false, 3491, new Class[]{String.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{key}, this, patchRedirect, false, 3491, new Class[]{String.class}, Boolean.TYPE);
        }
        // Returns the last hasMore recorded for key, or false when the key has no entry yet.
        return Boolean.TRUE.equals(hasMoreByKey.get(key));
    }

    /**
     * Posts to the main looper so these writes run on the main thread: sets the key's title flag
     * to false, zeroes its medium goods count and, when resetSharedTitle is true, clears the floor
     * title flag.
     */
    private void resetKeyOnMain(final String key, final boolean resetSharedTitle) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                titleShownByKey.put(key, false);
                if (resetSharedTitle) {
                    titleShown = false;
                }
                goodsCountByKey.put(key, 0);
            }
        });
    }

    /**
     * Releases the fragment through FeedManager only after header cells were built; otherwise it
     * does nothing.
     */
    public void bindFragment(Fragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, this, patchRedirect, false, 3492, new Class[]{Fragment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment}, this, patchRedirect, false, 3492, new Class[]{Fragment.class}, Void.TYPE);
            return;
        }
        if (hasBanner) {
            FeedManager.getInstance().releaseFragment(fragment);
        }
    }
}
