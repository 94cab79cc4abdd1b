/*
 * Comment-list video style that inflates its own layout, looks up a duration label and a cover
 * layout, and after the base setData sizes the cover layout to the base-computed videoWidth and
 * videoHeight. The duration label is shown when paused and removed while playing. As a
 * RoundChildFrameLayout.RectAdjuster it reports the cover as the pinned view and moves a rect onto
 * the cover layout's hit rect, reusing one Rect allocated in each constructor.
 */
package com.evsaria.superb.video.content;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsaria.android.base.model.VideoModel;
import com.evsaria.android.uikit.widget.RoundChildFrameLayout;
import com.evsaria.superb.video.R;

/**
 * 评论视频的样式
 */
public class CommentVideoContentView extends BaseVideoCoverView implements RoundChildFrameLayout.RectAdjuster {

    private TextView durationView;
    private View coverLayout;
    private final Rect hitRect;

    public CommentVideoContentView(Context context) {
        super(context);
        hitRect = new Rect();
    }

    public CommentVideoContentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        hitRect = new Rect();
    }

    public CommentVideoContentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        hitRect = new Rect();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.video_comment_content_item;
    }

    @Override
    protected void initViews() {
        super.initViews();
        durationView =  findViewById(R.id.video_content_tv_duration);
        coverLayout =  findViewById(R.id.video_cover_layout);
    }

    @Override
    public void setData(VideoModel videoModel, int maxWidth, int maxHeight) {
        super.setData(videoModel, maxWidth, maxHeight);
        if (durationView != null && videoModel != null) {
            durationView.setVisibility(VISIBLE);
            // 设置视频时长文字
            durationView.setText(videoModel.getDuration() * 1000.0 + "");
            // Uses videoWidth and videoHeight as filled by super.setData, so this must stay after
            // the super call.
            if (coverLayout != null) {
                ViewGroup.LayoutParams lp = coverLayout.getLayoutParams();
                lp.width = videoWidth;
                lp.height = videoHeight;
                coverLayout.setLayoutParams(lp);
            }
        }
    }

    @Override
    public void showPlayBtn() {
        super.showPlayBtn();
    }

    @Override
    public void clearPausedState() {
        durationView.setVisibility(VISIBLE);
    }

    @Override
    public void clearPlayingState() {
        // GONE frees the label's space while playing; clearPausedState restores it.
        durationView.setVisibility(GONE);
    }

    @Override
    public void hidePlayBtn() {
        super.hidePlayBtn();
    }


    @Override
    public View getPinnedView() {
        // The pinned size comes from videoWidth and videoHeight rather than the cover's measured
        // size.
        return cover;
    }

    @Override
    public int getPinnedViewWidth() {
        return videoWidth;
    }

    @Override
    public int getPinnedViewHeight() {
        return videoHeight;
    }

    @Override
    public void adjustRect(@NonNull Rect rect) {
        // The hit rect is the cover layout's frame in its parent's coordinates. Example: a rect
        // with left 10 and top 20, and a hit rect of (5, 8, 205, 158), becomes (15, 28, 215, 178),
        // so it is shifted by the offset and sized 200x150.
        coverLayout.getHitRect(hitRect);

        rect.left += hitRect.left;
        rect.top += hitRect.top;
        rect.right = rect.left + hitRect.width();
        rect.bottom = rect.top + hitRect.height();
    }

    @Override
    protected boolean shouldLoadCover() {
        return false;
    }

    @Override
    protected ViewGroup getEndViewContainer() {
        return (ViewGroup) coverLayout;
    }
}
