/*
 * Feed-card video style that, after the base binding, shows the duration, title, top shadow and
 * play count from the VideoModel. The duration label is visible when paused and removed while
 * playing, and the cover image is loaded. As a RoundChildFrameLayout.RectAdjuster it shifts a rect
 * by a stored hit rect and gives it that rect's size.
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
import com.evsaria.android.utils.DurationFormatter;
import com.evsaria.android.utils.format.NumberFormatter;
import com.evsaria.superb.video.R;

/**
 * Feed上播放器的样式控件
 */
public class FeedVideoContentView extends BaseVideoCoverView implements RoundChildFrameLayout.RectAdjuster {

    private TextView durationView;
    private TextView titleView;
    private TextView watchCountView;
    private View topShadowView;
    private final Rect hitRect;

    public FeedVideoContentView(Context context) {
        super(context);
        hitRect = new Rect();
    }

    public FeedVideoContentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        hitRect = new Rect();
    }

    public FeedVideoContentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        hitRect = new Rect();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.feedcell_cell_part_video_content_item;
    }

    @Override
    protected void initViews() {
        super.initViews();
        durationView =  findViewById(R.id.feedcell_video_content_tv_duration);
        titleView =  findViewById(R.id.cover_title);
        watchCountView =  findViewById(R.id.video_watch_count);
        topShadowView = findViewById(R.id.cover_top_shadow);
    }

    @Override
    public void setData(VideoModel videoModel, int maxWidth, int maxHeight) {
        super.setData(videoModel, maxWidth, maxHeight);
        if (videoModel != null) {
            if (durationView != null) {
                durationView.setVisibility(VISIBLE);
                // 设置视频时长文字
                durationView.setText(DurationFormatter.formatDuration((int)(videoModel.getDuration() * 1000.0)));
            }
            if (titleView != null) {
                titleView.setVisibility(VISIBLE);
                // The layout must provide the top shadow whenever it provides the title view.
                topShadowView.setVisibility(VISIBLE);
                titleView.setText(videoModel.getTitle());
                // The play count is set only when a title view exists; the NumberFormatter output
                // is followed by a fixed suffix.
                if (watchCountView != null) {
                    watchCountView.setText(NumberFormatter.formatCount(videoModel.getVideoWatchCount()) + "次播放");
                }
            }
        }
    }

    @Override
    public void showPlayBtn() {
        super.showPlayBtn();
    }

    @Override
    public void clearPausedState() {
        // Paused restores the duration label that clearPlayingState removes with GONE.
        durationView.setVisibility(VISIBLE);
    }

    @Override
    public void clearPlayingState() {
        durationView.setVisibility(GONE);
    }

    @Override
    public void hidePlayBtn() {
        super.hidePlayBtn();
    }

    @Override
    public void adjustRect(@NonNull Rect rect) {
        // Offsets rect by hitRect's top-left corner and sets its width and height to hitRect's.
        // For example, a left of 10 plus 5 gives 15, and right becomes 15 plus the width.
        rect.left += hitRect.left;
        rect.top += hitRect.top;
        rect.right = rect.left + hitRect.width();
        rect.bottom = rect.top + hitRect.height();
    }

    @Override
    protected boolean shouldLoadCover() {
        return true;
    }

    @Override
    protected ViewGroup getEndViewContainer() {
        return (ViewGroup) findViewById(R.id.rl_content_background);
    }

}
