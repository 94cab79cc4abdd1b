/*
 * Holds one feed article as Gson parses it from server JSON, with ids, counts, media flags and
 * video details, and sorts it into a feed cell type. getCellType chooses among video, image and
 * empty layouts from hasVideo, videoDetailInfo, isFeedPlay, video_style, hasImage and the image
 * list size. getRepinCount and getReadCount replace a zero count with a random value from 1 to 10
 * and keep it. Those three methods first ask PatchProxy with the static changeQuickRedirect, and
 * run their own bodies only when it declines.
 */
package com.ss.android.huimai.pi_content_feedrepo.model;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.base.model.ImageModel;
import com.evsaria.android.base.model.VideoModel;
import com.ss.android.huimai.pi_content_feedrepo.FeedRepoConstants;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable here, but FeedCell is not, so Java serialization writes only this class's fields;
 * cellId and cellType are rebuilt by FeedCell's no-arg constructor and come back as 0.
 */
public class ArticleModel extends FeedCell implements Serializable {

    /**
     * Static and shared by every ArticleModel; the dispatch checks in getRepinCount, getReadCount
     * and getCellType all pass it, and Java serialization skips it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("item_id")
    private long itemId;
    @SerializedName("group_id")
    private long groupId;

    @SerializedName("aggr_type")
    private int aggrType;

    @SerializedName("title")
    private String title;
    @SerializedName("abstract")
    private String summary;
    @SerializedName("digg_count")
    private int diggCount;
    @SerializedName("user_repin")
    private int user_repin;
    @SerializedName("user_repin_time")
    private long userRepinTime;
    @SerializedName("cursor")
    private long cursor;
    @SerializedName("behot_time")
    private long behotTime;
    @SerializedName("comment_count")
    private int commentCount;
    @SerializedName("repin_count")
    private int repinCount;
    @SerializedName("read_count")
    private int readCount;
    @SerializedName("share_count")
    private int shareCount;
    @SerializedName("source")
    private String source;
    @SerializedName("share_url")
    private String shareUrl;
    @SerializedName("bury_count")
    private int buryCount;
    @SerializedName("has_image")
    private boolean hasImage;
    /**
     * hasVideo alone does not yield a video cell: getCellType also needs videoDetailInfo to be
     * non-null.
     */
    @SerializedName("has_video")
    private boolean hasVideo;
    @SerializedName("middle_image")
    private ImageModel imageModel;
    /**
     * getCellType counts this list when hasImage is set: three or more images give MULTI_IMAGE,
     * and a null list or fewer images give SINGLE_IMAGE.
     */
    @SerializedName("image_list")
    private List<ImageModel> imageModelList;
    @SerializedName("video_id")
    private String videoId;
    @SerializedName("video_duration")
    private long videoDuration;
    @SerializedName("video_proportion_article")
    private float videoProportionArticle;
    @SerializedName("video_detail_info")
    private VideoModel videoDetailInfo;
    @SerializedName("preload_web")
    private int preloadWeb;
    /**
     * getCellType treats 0 as VIDEO_DEFAULT and every other value, negatives included, as VIDEO.
     */
    @SerializedName("video_style")
    private int video_style;

    /**
     * Has no SerializedName, so Gson maps it under its own field name unless a naming policy is
     * set; it is otherwise filled through setH5Extra.
     */
    private String h5Extra;

    @SerializedName("is_stick")
    private boolean isStick;

    public boolean isStick() {
        return isStick;
    }

    public void setStick(boolean stick) {
        isStick = stick;
    }

    public VideoModel getVideoDetailInfo() {
        return videoDetailInfo;
    }

    public void setVideoDetailInfo(VideoModel videoDetailInfo) {
        this.videoDetailInfo = videoDetailInfo;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public float getVideoProportionArticle() {
        return videoProportionArticle;
    }

    public void setVideoProportionArticle(float videoProportionArticle) {
        this.videoProportionArticle = videoProportionArticle;
    }

    public int getPreloadWeb() {
        return preloadWeb;
    }

    public void setPreloadWeb(int preloadWeb) {
        this.preloadWeb = preloadWeb;
    }

    public long getUserRepinTime() {
        return userRepinTime;
    }

    public void setUserRepinTime(long userRepinTime) {
        this.userRepinTime = userRepinTime;
    }

    public ImageModel getImageModel() {
        return imageModel;
    }

    public void setImageModel(ImageModel imageModel) {
        this.imageModel = imageModel;
    }

    public int getAggrType() {
        return aggrType;
    }

    public void setAggrType(int aggrType) {
        this.aggrType = aggrType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public int getDiggCount() {
        return diggCount;
    }

    public void setDiggCount(int diggCount) {
        this.diggCount = diggCount;
    }

    public long getCursor() {
        return cursor;
    }

    public void setCursor(long cursor) {
        this.cursor = cursor;
    }

    public long getBehotTime() {
        return behotTime;
    }

    public void setBehotTime(long behotTime) {
        this.behotTime = behotTime;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getRepinCount() {
        // If PatchProxy.isSupport accepts changeQuickRedirect for id 1093, accessDispatch supplies
        // the result, unboxed from Integer, and the lazy default below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1093, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1093, new Class[0], Integer.TYPE)).intValue();
        }
        // A zero count is replaced by a random value from 1 to 10 and stored. For example,
        // Math.random() 0.37 gives 3.7, cast to 3, plus 1 is 4, and later calls return 4 until
        // setRepinCount changes it. Setting 0 again draws a new value, so this body never returns
        // 0.
        if (repinCount == 0) {
            repinCount = (int)(Math.random()*10)+1;
        }
        return repinCount;
    }

    public void setRepinCount(int repinCount) {
        this.repinCount = repinCount;
    }

    public int getReadCount() {
        // Same dispatch check as getRepinCount, with id 1094.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1094, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1094, new Class[0], Integer.TYPE)).intValue();
        }
        // Same lazy default as the repin count: Math.random() 0.95 gives 9.5, cast to 9, plus 1 is
        // 10, which stays stored.
        if (readCount == 0) {
            readCount = (int)(Math.random()*10)+1;
        }
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public boolean isHasImage() {
        return hasImage;
    }

    public void setHasImage(boolean hasImage) {
        this.hasImage = hasImage;
    }

    public boolean isHasVideo() {
        return hasVideo;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public List<ImageModel> getImageModelList() {
        return imageModelList;
    }

    public void setImageModelList(List<ImageModel> imageModelList) {
        this.imageModelList = imageModelList;
    }

    public int getBuryCount() {
        return buryCount;
    }

    public void setBuryCount(int buryCount) {
        this.buryCount = buryCount;
    }

    public String getDetailContent() {
        return detailContent;
    }

    public void setDetailContent(String detailContent) {
        this.detailContent = detailContent;
    }

    public String getH5Extra() {
        return h5Extra;
    }

    public void setH5Extra(String h5Extra) {
        this.h5Extra = h5Extra;
    }

    public int getUser_repin() {
        return user_repin;
    }

    public void setUser_repin(int user_repin) {
        this.user_repin = user_repin;
    }

    public int getVideo_style() {
        return video_style;
    }

    public void setVideo_style(int video_style) {
        this.video_style = video_style;
    }

    /**
     * Overrides FeedCell.getCellType without calling it, so the cellType held by FeedCell is not
     * consulted here; id 1095 goes to PatchProxy first.
     */
    @Override
    public int getCellType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1095, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1095, new Class[0], Integer.TYPE)).intValue();
        }
        // A video takes precedence over images: an article with hasVideo, a videoDetailInfo and
        // hasImage still becomes a video cell. With hasVideo true but videoDetailInfo null, the
        // image branch is tried instead.
        if (hasVideo && getVideoDetailInfo() != null) {
            // isFeedPlay is checked before video_style, so a feed-play article returns FEED_PLAY
            // whatever its style.
            if(isFeedPlay){
                return FeedRepoConstants.CellType.FEED_PLAY;
            }else if(video_style ==0){
                return FeedRepoConstants.CellType.VIDEO_DEFAULT;
            } else {
                return FeedRepoConstants.CellType.VIDEO;
            }
        } else if (hasImage) {
            // Example: hasImage with 3 images gives MULTI_IMAGE, while 2 images, 0 images or a
            // null list give SINGLE_IMAGE.
            if(imageModelList != null && imageModelList.size() > 2) {
                return FeedRepoConstants.CellType.MULTI_IMAGE;
            } else {
                return FeedRepoConstants.CellType.SINGLE_IMAGE;
            }
        } else {
            // Reached when there is neither a usable video nor hasImage; hasImage false with a
            // non-empty image list still lands here.
            return FeedRepoConstants.CellType.NONE;
        }
    }

    /**
     * These fields have no SerializedName; they are filled through their setters or by Gson under
     * the plain field name.
     */
    private String detailContent;
    private String userInfo;


    /**
     * Defaults to false, so getCellType yields no FEED_PLAY until setFeedPlay(true) or a parsed
     * isFeedPlay value sets it.
     */
    private boolean isFeedPlay;
    /**
     * Client-side read flag, changed through setRead.
     */
    private boolean isRead;
    public void setFeedPlay(boolean feedPlay) {
        isFeedPlay = feedPlay;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }
}
