/*
 * Variant of BaseVideoCoverView that inflates its own layout, hides the play button after the base
 * class binds data, loads the cover image and hosts the end view in the content background.
 */
package com.evsaria.superb.video.content;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.evsaria.android.base.model.VideoModel;
import com.evsaria.superb.video.R;

/**
 * blacklight-app的视频播放器样式
 */
public class BlackLightVideoContentView extends BaseVideoCoverView {

    public BlackLightVideoContentView(Context context) {
        super(context);
    }

    public BlackLightVideoContentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BlackLightVideoContentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.video_blacklight_content;
    }

    @Override
    public void setData(VideoModel videoModel, int maxWidth, int maxHeight) {
        super.setData(videoModel, maxWidth, maxHeight);

        //不显示播放按钮
        if (playBtn != null) {
            playBtn.setVisibility(INVISIBLE);
        }
    }

    @Override
    protected boolean shouldLoadCover() {
        return true;
    }

    @Override
    protected ViewGroup getEndViewContainer() {
        return  findViewById(R.id.rl_content_background);
    }
}
