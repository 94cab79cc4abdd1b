/*
 * Video detail-page style of BaseVideoCoverView: it supplies its own layout, hosts the end view in
 * the content background and does not load the cover image, leaving data binding and view setup
 * entirely to the base class.
 */
package com.evsaria.superb.video.content;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.evsaria.android.base.model.VideoModel;
import com.evsaria.superb.video.R;

/**
 * 视频详情页面视频播放控件
 */
public class DetailVideoContentView extends BaseVideoCoverView {

    public DetailVideoContentView(Context context) {
        super(context);
    }

    public DetailVideoContentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailVideoContentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.video_detail_content;
    }

    @Override
    public void setData(VideoModel videoModel, int maxWidth, int maxHeight) {
        super.setData(videoModel, maxWidth, maxHeight);
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    protected ViewGroup getEndViewContainer() {
        return (ViewGroup) findViewById(R.id.rl_content_background);
    }

    @Override
    protected boolean shouldLoadCover() {
        return false;
    }
}
