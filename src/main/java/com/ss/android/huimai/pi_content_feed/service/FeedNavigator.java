/*
 * A UiBridge through which the feed reaches other screens. It opens videos, articles, web urls and
 * a feed list, and runs an action with login through success and failure Runnables. It also builds
 * a ShareRequest for an article or video from its ids, texts and a PresenterView.
 */
package com.ss.android.huimai.pi_content_feed.service;

import android.content.Context;

import com.evsaria.android.base.model.VideoModel;
import com.evsaria.android.base.model.feed.FeedItem;
import com.evsaria.android.base.model.article.IArticleContent;
import com.evsaria.android.base.model.article.VideoListRequest;
import com.evsaria.android.base.model.g.PresenterView;
import com.evsaria.android.base.model.h.UiBridge;
import com.evsaria.android.base.model.stastic.IStatisticInfo;
import com.evsaria.android.mi.baseshare.ShareRequest;

import java.util.ArrayList;

public interface FeedNavigator extends UiBridge {

    void openVideo(Context context, IArticleContent content, VideoModel videoModel);

    void openArticle(Context context, IArticleContent content);

    void openUrl(Context context, String title, String url);

    /**
     * Takes the whole FeedItem list with an int i, together with the request and the statistic
     * info for the list being opened.
     */
    void openFeedList(Context context, ArrayList<FeedItem> dataList, int i, VideoListRequest videoListRequest, IStatisticInfo statisticInfo);

    /**
     * Returns nothing, so the outcome reaches the caller only through successRunnable or
     * failRunnable.
     */
    void runWithLogin(Context context, boolean repinned, long groupId, long itemId, Runnable successRunnable, Runnable failRunnable);

    ShareRequest createShareDialog(Context context
            , String groupId
            , String itemId
            , String title
            , String summary
            , String source
            , long articleId
            , long videoId
            , PresenterView mPresenterView);

}
