package com.ss.android.huimai.pi_feedrepo;

/**
 * Constants of the feed repository: the data types that the feed models (Goods, BlockCell) report
 * as their cell type. CellFactoryManager finds the factory whose view type equals one of these.
 */
public class FeedRepoConstants {

    public interface FeedCellType {
        /** hot goods: a goods without the middle or big flag */
        int VERTICAL_GOODS = 1;
        /** MainBannerCellFactory's data type */
        int MAIN_BANNER = 2;
        /** middle goods, two a row */
        int HORIZONTAL_GOODS = 3;
        /** big goods, one a row */
        int BIG_VERTICAL_GOODS = 4;
        /** a "floor" block */
        int VERTICAL_NEW_BLOCK_CELL = 5;
    }
}
