/*
 * Shopping-guide video style that replaces the base setData rather than calling it. It fills the
 * inherited fields itself, sizes the background to the whole area and the cover to the video size,
 * and places the cover at a fixed top margin for landscape or square covers and centered for
 * portrait ones. coverCenterY is public for other code to read. showPlaying hides the cover and
 * showPaused shows it again, while the end view is hidden on every bind.
 */
package com.evsaria.superb.video.content;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bytedance.common.utility.l;
import com.ss.android.image.ImageInfo;
import com.evsaria.android.base.model.ImageModel;
import com.evsaria.android.base.model.VideoModel;
import com.evsaria.android.uikit.image.ImageLoader;
import com.evsaria.android.uikit.util.ImageInfoUtils;
import com.evsaria.superb.video.R;

public class ShoppingGuideContentView extends BaseVideoCoverView {
    private int screenWidth;
    private int topMargin;
    public int coverCenterY;

    public ShoppingGuideContentView(Context context) {
        this(context, null);
    }

    public ShoppingGuideContentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShoppingGuideContentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        screenWidth = l.b(context);
        // Computed once from the l.b result. With 1080, this gives 1080 * 164 / 667 = 265 after
        // integer division.
        topMargin = screenWidth * 164 / 667;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.video_shopping_guide_content;
    }

    @Override
    public void setData(VideoModel videoModel, int maxWidth, int maxHeight) {
        ImageModel coverImage = null;
        // A null model keeps the previous videoId and leaves coverImage null, so no cover layout
        // changes follow.
        if (videoModel != null) {
            videoId = videoModel.getVideoId();
            coverImage = videoModel.getCoverImage();
        }

        // Zero or negative limits keep the earlier totalWidth and totalHeight.
        if (maxWidth > 0) {
            totalWidth = maxWidth;
        }
        if (maxHeight > 0) {
            totalHeight = maxHeight;
        }

        // The tag carries the video id, which may come from an earlier bind when the model is
        // null.
        setTag(videoId);

        if (endView != null) {
            endView.setVisibility(INVISIBLE);
        }

        if (playBtn != null) {
            playBtn.setVisibility(VISIBLE);
        }

        // Multiplying before dividing keeps integer precision. For a 1080x1920 area and a 540x1280
        // cover, the width would be 1920 * 540 / 1280 = 810. That is narrower than 1080, so the
        // size becomes 1080x2560. A 1280x720 cover gives 1080x607.
        // Without a cover, or with an unknown cover width, the previous video size is kept.
        if (coverImage == null || coverImage.getWidth() <= 0) {
            // keep videoWidth and videoHeight
        } else if (coverImage.getWidth() < coverImage.getHeight()) {
            //竖版视频|图,按照高度取得中间的视频或者图片区域
            videoHeight = totalHeight;
            videoWidth = totalHeight * coverImage.getWidth() / coverImage.getHeight();
            if (videoWidth < totalWidth) {
                //为防止客户端显示过窄，宽度取全屏的宽度
                videoWidth = totalWidth;
                videoHeight = totalWidth * coverImage.getHeight() / coverImage.getWidth();
            }
        } else {
            videoWidth = totalWidth;
            videoHeight = totalWidth * coverImage.getHeight() / coverImage.getWidth();
        }

        // The background fills the whole area, whatever the cover's aspect ratio.
        backgroundWidth = totalWidth;
        backgroundHeight = totalHeight;

        if (background != null) {
            ViewGroup.LayoutParams lp = background.getLayoutParams();
            lp.width = backgroundWidth;
            lp.height = backgroundHeight;
            background.setLayoutParams(lp);
        }

        if (cover != null && coverImage != null) {
            RelativeLayout.LayoutParams coverParams = (RelativeLayout.LayoutParams) cover.getLayoutParams();
            coverParams.width = videoWidth;
            // Square covers take this branch, matching the square case of the sizing code above.
            if (coverImage.getWidth() >= coverImage.getHeight()) {
                coverParams.height = videoHeight;
                coverParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);//横版直接顶部对齐
                coverParams.topMargin = topMargin;
                // Example: a topMargin of 265 and a height of 607 give 265 + 303 = 568.
                coverCenterY = topMargin + videoHeight / 2;
            } else {
                coverParams.height = videoHeight;
                // The top rule is cleared first because the same LayoutParams may still carry it
                // from an earlier landscape bind.
                coverParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                coverParams.addRule(RelativeLayout.CENTER_IN_PARENT);//竖版按照中间居中显示
                coverParams.topMargin = 0;
                // Portrait uses half of screenWidth, not a value taken from the cover's height.
                coverCenterY = screenWidth / 2;
            }
            cover.setLayoutParams(coverParams);

            // A cover object with a zero dimension is still positioned above but is not loaded
            // through ImageLoader.
            if (coverImage.getWidth() > 0 && coverImage.getHeight() > 0) {
                ImageLoader.loadImage(cover, ImageInfoUtils.toImageInfo(coverImage));
                String url = ImageInfo.getUrlFromImageInfo(ImageInfoUtils.toImageInfoFromUrlList(coverImage), !TextUtils.isEmpty(coverImage.getUri()));
                if (shouldLoadCover()) {
                    loadCoverImage(url);
                }
            } else {
                cover.setImageURI("");
            }


            //垫尺让nowifi的高度正好在图片部分,不显示底部的信息
            if (noWiFiView != null) {
                RelativeLayout.LayoutParams noWiFiParams = (RelativeLayout.LayoutParams) noWiFiView.getLayoutParams();
                noWiFiParams.width = coverParams.width;
                noWiFiParams.height = coverParams.height;
                noWiFiParams.addRule(RelativeLayout.ALIGN_TOP, R.id.iv_video_cover);
                noWiFiView.setLayoutParams(noWiFiParams);
            }
        }
        // Called even without a cover, after endView was already made INVISIBLE above.
        hideEndView();
    }

    @Override
    public void showPlaying() {
        super.showPlaying();
        // Applied after super.showPlaying, so the cover stays hidden whatever the base did.
        cover.setVisibility(GONE);
    }

    @Override
    public void showPaused() {
        super.showPaused();
        cover.setVisibility(VISIBLE);
    }

    @Override
    protected boolean shouldLoadCover() {
        return false;
    }

    @Override
    protected ViewGroup getEndViewContainer() {
        return  findViewById(R.id.rl_content_background);
    }
}
