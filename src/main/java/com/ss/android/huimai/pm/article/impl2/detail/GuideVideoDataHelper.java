/*
 * Turns FeedItem lists into PromotionInfo objects held in one shared list. loadItems replaces the
 * contents, appendItems adds to them, and getItems hands out that same list instance; whichever of
 * the three runs first creates it. Each item is converted on its own, and an item whose conversion
 * throws is logged and dropped, so the list can be shorter than the input. Because loadItems
 * clears the list in place, a holder of the list from getItems sees each reload.
 */
package com.ss.android.huimai.pm.article.impl2.detail;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pm.article.impl2.model.PromotionInfo;
import com.ss.android.huimai.pm.handykit.impl.HandyKitLog;
import com.evsaria.android.base.model.feed.FeedItem;
import com.evsaria.android.base.model.stastic.IStatisticInfo;

import java.util.ArrayList;
import java.util.List;

public class GuideVideoDataHelper {

    public static ChangeQuickRedirect changeQuickRedirect;

    private List<Object> items;

    public void loadItems(List<FeedItem> originItems, IStatisticInfo statisticInfo) {
        // As in every method here, a patch registered for this method id takes over the call and
        // the body is skipped.
        if (PatchProxy.isSupport(new Object[]{originItems, statisticInfo}, this, changeQuickRedirect, false, 1802, new Class[]{List.class, IStatisticInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{originItems, statisticInfo}, this, changeQuickRedirect, false, 1802, new Class[]{List.class, IStatisticInfo.class}, Void.TYPE);
            return;
        }
        // A null input leaves the current items untouched rather than clearing them.
        if (originItems == null) {
            return;
        }
        // Clearing the existing list instead of replacing it keeps any reference already returned
        // by getItems valid.
        if (items == null) {
            items = new ArrayList<>();
        } else {
            items.clear();
        }
        for (FeedItem item : originItems) {
            try {
                PromotionInfo promotion = convertToItem(item);
                // With statistics, the parent page id is written into each item's title; without
                // them, title keeps whatever convertToItem left, and it never sets one.
                if (statisticInfo != null) {
                    promotion.title = statisticInfo.getParentPageId();
                }
                items.add(promotion);
            } catch (Exception e) {
                HandyKitLog.logException("GuideVideoDataHelper", e);
            }
        }
    }

    public void appendItems(List<FeedItem> originItems) {
        if (PatchProxy.isSupport(new Object[]{originItems}, this, changeQuickRedirect, false, 1803, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{originItems}, this, changeQuickRedirect, false, 1803, new Class[]{List.class}, Void.TYPE);
            return;
        }
        if (items == null) {
            items = new ArrayList<>();
        }
        // Appended items get no page-id title, since no statistics are passed here.
        for (FeedItem item : originItems) {
            try {
                PromotionInfo promotion = convertToItem(item);
                items.add(promotion);
            } catch (Exception e) {
                HandyKitLog.logException("GuideVideoDataHelper", e);
            }
        }
    }

    public List<Object> getItems() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1804, new Class[0], List.class)) {
            return (List<Object>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1804, new Class[0], List.class);
        }
        // Lazy creation means callers get a non-null list even before any load.
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    private PromotionInfo convertToItem(FeedItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 1805, new Class[]{FeedItem.class}, PromotionInfo.class)) {
            return (PromotionInfo) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 1805, new Class[]{FeedItem.class}, PromotionInfo.class);
        }
        PromotionInfo result = new PromotionInfo();
        // Both ids must be decimal long strings; a null or non-numeric id throws
        // NumberFormatException, which the calling loop logs before dropping the item.
        result.groupId = Long.parseLong(item.getGroupId());
        result.itemId = Long.parseLong(item.getItemId());
        result.text = item.getText();
        result.liked = item.isDigg();
        // Derive the other count from the current state so the two always differ by one.
        if (result.liked) {
            // For example, isDigg true with 10 diggs gives likedCount 10 and unlikedCount 9; false
            // with 10 gives unlikedCount 10 and likedCount 11.
            result.likedCount = item.getDiggCount();
            result.unlikedCount = result.likedCount - 1;
        } else {
            result.unlikedCount = item.getDiggCount();
            result.likedCount = result.unlikedCount + 1;
        }
        result.commentCount = item.getCommentCount();
        result.shareCount = item.getShareCount();
        // Missing author info leaves avatarUrl and screenName at their defaults.
        FeedItem.AuthorInfo authorInfo = item.getAuthorInfo();
        if (authorInfo != null) {
            result.avatarUrl = authorInfo.getAvatarUrl();
            result.screenName = authorInfo.getScreenName();
        }
        FeedItem.VideoInfo videoInfo = item.getVideoInfo();
        // video is always set, left at its defaults when there is no video info.
        PromotionInfo.PromotionDetail video = new PromotionInfo.PromotionDetail();
        if (videoInfo != null) {
            video.videoId = videoInfo.getVideoId();
            video.previewUrl = videoInfo.getPreviewUrl();
            video.thumbAnimatedUrl = videoInfo.getThumbAnimatedUrl();
            video.width = videoInfo.getWidth();
            video.height = videoInfo.getHeight();
            video.duration = videoInfo.getDuration();
        }
        result.video = video;
        // Missing share info leaves all share fields at their defaults.
        FeedItem.ShareInfo shareInfo = item.getShareInfo();
        if (shareInfo != null) {
            result.shareTitle = shareInfo.getTitle();
            result.shareDescription = shareInfo.getDescription();
            result.shareUrl = shareInfo.getShareUrl();
            // The cover image is optional even when share info exists, so shareCover is set only
            // when it is present.
            if (shareInfo.getCoverImage() != null) {
                result.shareCover = shareInfo.getCoverImage().getSrc();
            }
        }
        return result;
    }
}
