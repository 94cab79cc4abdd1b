package com.ss.android.huimai.pi_feedrepo;

/**
 * Cell types of the home feed and the search lists.
 * DataType: the cell type a CellData reports, which picks its CellFactory.
 * FeedCellTypeConst: the view type a Cell reports, which picks its ViewHolderFactory; the other
 * names (Const, ViewType) are the holders' names for the same view types.
 */
public class FeedCellType {
    public static final int VERTICAL_GOODS = FeedRepoConstants.FeedCellType.VERTICAL_GOODS;
    public static final int HORIZONTAL_GOODS = FeedRepoConstants.FeedCellType.HORIZONTAL_GOODS;
    public static final int BIG_VERTICAL_GOODS = FeedRepoConstants.FeedCellType.BIG_VERTICAL_GOODS;
    public static final int VERTICAL_NEW_BLOCK_CELL = FeedRepoConstants.FeedCellType.VERTICAL_NEW_BLOCK_CELL;

    public interface DataType {
        int VIDEO_GOODS = FeedRepoConstants.FeedCellType.VERTICAL_GOODS;
        int MAIN_BANNER = FeedRepoConstants.FeedCellType.MAIN_BANNER;
        int GOODS_MODEL = FeedRepoConstants.FeedCellType.HORIZONTAL_GOODS;
        int ITEM = FeedRepoConstants.FeedCellType.BIG_VERTICAL_GOODS;
        int MODEL = FeedRepoConstants.FeedCellType.VERTICAL_NEW_BLOCK_CELL;
        int SEARCH_MIDDLE_GOODS = 6;
        int NO_SEARCH = 7;
        int TITLE_CELL = 8;
        int TITLE_MODEL = 9;
        int HOT_GOODS = 10;
        int BANNER = 11;
        int GOODS_CELL = 12;
        int FOOTER = 13;
        int IMAGE = 14;
        int LOAD_MORE = 15;
    }

    /** The data type of a search result goods. */
    public interface Constants {
        int SEARCH_GOODS = DataType.SEARCH_MIDDLE_GOODS;
    }

    public interface FeedCellTypeConst {
        /** main banner (BannerFeedCell) */
        int MAIN_BANNER = 101;
        /** big goods (BigGoodsCellDelegate) */
        int ITEM = 102;
        /** middle goods (MiddleGoodsCell), two a row */
        int GOODS_MODEL = 103;
        int MIDDLE_GOODS = GOODS_MODEL;
        int SINGLE_SPAN_TYPE = GOODS_MODEL;
        /** hot goods with video (NewVideoGoodsCell) */
        int VIDEO_GOODS = 104;
        int NEW_VIDEO_GOODS = VIDEO_GOODS;
        /** goods floor (GoodsFloorCell) */
        int MODEL = 105;
        int GOODS_FLOOR = MODEL;
        /** search result goods (SearchMiddleGoodsCell), two a row */
        int SEARCH_MIDDLE_GOODS = 106;
        int GRID_ITEM = SEARCH_MIDDLE_GOODS;
        /** no search result / recommendation head (NoSearchCell) */
        int NO_SEARCH = 107;
        /** block title with its "more" link (HotBannerCellDelegate) */
        int TITLE_CELL = 108;
        /** plain title (TitleCell) */
        int TITLE_MODEL = 109;
        int TITLE = TITLE_MODEL;
        /** the host's view proxy goods (ViewProxyGoodsCell) */
        int HOT_GOODS = 110;
        int VIEW_PROXY = HOT_GOODS;
        /** the host's header (HeaderCell) */
        int BANNER = 111;
        int HEADER = BANNER;
        /** the host's empty block (EmptyCell) */
        int GOODS_CELL = 112;
        int EMPTY = GOODS_CELL;
        /** the host's custom view (CustomViewCell) */
        int FOOTER = 113;
        int CUSTOM_VIEW = FOOTER;
        /** top image (TopImageCell) */
        int IMAGE = 114;
        int TOP_IMAGE = IMAGE;
        /** load more / no more (EmptyViewCellDelegate); a list ends with it */
        int LOAD_MORE = 115;
        int END = LOAD_MORE;
    }

    public interface Const {
        int BIG_GOODS = FeedCellTypeConst.ITEM;
        int HOT_BANNER = FeedCellTypeConst.TITLE_CELL;
        int LOAD_MORE = FeedCellTypeConst.LOAD_MORE;
    }

    public interface ViewType {
        int BANNER = FeedCellTypeConst.MAIN_BANNER;
    }
}
