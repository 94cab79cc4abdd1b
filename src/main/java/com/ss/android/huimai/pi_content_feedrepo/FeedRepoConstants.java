package com.ss.android.huimai.pi_content_feedrepo;

/**
 * Type numbers of the content feed. A data item's cell type picks the cell factory whose view type
 * equals it, and the cell's view type picks the view holder factory, so each kind keeps one number
 * in both lists. The numbers start at 201 so that they stay apart from the home feed's types (data
 * types 1 to 15, view types 101 to 115) in the shared registries.
 */
public class FeedRepoConstants {
    public interface CellType {
        /** an article with neither video nor image: the text cell */
        int NONE = 201;
        int TEXT = 201;
        /** an article with one or two images */
        int SINGLE_IMAGE = 202;
        int IMAGE = 202;
        int IMAGE_CONTENT = 202;
        /** an article with three images or more */
        int MULTI_IMAGE = 203;
        /** an article with a video shown as a cover */
        int VIDEO_DEFAULT = 204;
        int NO_PLAY_VIDEO = 204;
        /** an article whose video plays in the feed */
        int FEED_PLAY = 205;
        int CONTENT_FEED_DETAIL = 205;
        /** a recommended video of the shopping guide */
        int VIDEO = 206;
        int MEDIUM_VIDEO = 206;
        int MIDDLE_VIDEO = 207;
        /** a tool entry */
        int CONTENT_FEED = 208;
        int TOOL_LIST = 208;
        /** the load-more footer */
        int LOAD_MORE = 209;
        int BOTTOM = 209;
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
