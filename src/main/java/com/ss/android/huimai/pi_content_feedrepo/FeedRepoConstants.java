package com.ss.android.huimai.pi_content_feedrepo;

/**
 * Type numbers of the content feed. A data item's cell type picks the cell factory whose view type
 * equals it, and the cell's view type picks the view holder factory, so each kind keeps one number
 * in both lists. The numbers start at 101 so that they stay apart from the home feed's types in the
 * shared registries.
 */
public class FeedRepoConstants {
    public interface CellType {
        /** an article with neither video nor image: the text cell */
        int NONE = 101;
        int TEXT = 101;
        /** an article with one or two images */
        int SINGLE_IMAGE = 102;
        int IMAGE = 102;
        int IMAGE_CONTENT = 102;
        /** an article with three images or more */
        int MULTI_IMAGE = 103;
        /** an article with a video shown as a cover */
        int VIDEO_DEFAULT = 104;
        int NO_PLAY_VIDEO = 104;
        /** an article whose video plays in the feed */
        int FEED_PLAY = 105;
        int CONTENT_FEED_DETAIL = 105;
        /** a recommended video of the shopping guide */
        int VIDEO = 106;
        int MEDIUM_VIDEO = 106;
        int MIDDLE_VIDEO = 107;
        /** a tool entry */
        int CONTENT_FEED = 108;
        int TOOL_LIST = 108;
        /** the load-more footer */
        int LOAD_MORE = 109;
        int BOTTOM = 109;
    }

    public interface CellTypes {
        int MULTI_IMAGE = CellType.MULTI_IMAGE;
        int MIDDLE_VIDEO = CellType.MIDDLE_VIDEO;
    }

    public interface ViewType {
        int TEXT = CellType.TEXT;
        int IMAGE = CellType.IMAGE;
        int MULTI_IMAGE = CellType.MULTI_IMAGE;
        int NO_PLAY_VIDEO = CellType.NO_PLAY_VIDEO;
        int CONTENT_FEED_DETAIL = CellType.CONTENT_FEED_DETAIL;
        int VIDEO = CellType.VIDEO;
        int MIDDLE_VIDEO = CellType.MIDDLE_VIDEO;
        int CONTENT_FEED = CellType.CONTENT_FEED;
        int LOAD_MORE = CellType.LOAD_MORE;
    }

    /** The view type of the cell whose video plays in the feed. */
    public interface model {
        int changedData = CellType.CONTENT_FEED_DETAIL;
    }
}
