/*
 * Shows one product video in a cell whose layout root is itself a DetailVideoContentView. The
 * constructor wraps that view in a single DetailVideoController that lasts as long as the holder.
 * Each bind resizes the video model and binds it again, attach and detach update autoplay or
 * finish playback, and the VideoHolder methods forward to the same controller.
 */
package com.ss.android.huimai.module.detail.impl.adapter.holder;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.module.detail.R;
import com.ss.android.huimai.module.detail.impl.adapter.DetailItemBuilder;
import com.ss.android.huimai.rvcontainerbase.container.CellContext;
import com.evsaria.android.base.model.VideoModel;
import com.evsaria.superb.video.callback.DetailVideoController;
import com.evsaria.superb.video.content.DetailVideoContentView;
import com.evsaria.superb.video.player2.VideoHolder;

public class DetailVideoHolder extends BaseViewHolder2 implements VideoHolder {
    public static ChangeQuickRedirect redirect;

    private final CellContext context;
    /**
     * Set once by initViews from the constructor, so later methods use it without a null check.
     */
    private DetailVideoController videoController;

    public DetailVideoHolder(CellContext context, ViewGroup parent) {
        super(parent, R.layout.item_detail_video_view, 0, null);
        this.context = context;
        initViews();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 198, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 198, new Class[0], Void.TYPE);
            return;
        }
        // The cast assumes the root of item_detail_video_view is a DetailVideoContentView; any
        // other root throws ClassCastException when the holder is built.
        DetailVideoContentView contentView = (DetailVideoContentView) itemView;
        videoController = new DetailVideoController(contentView);
    }

    @Override
    public void bind(DetailItemBuilder data, int position) {
        if (PatchProxy.isSupport(new Object[]{data, new Integer(position)}, this, redirect, false, 199, new Class[]{DetailItemBuilder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data, new Integer(position)}, this, redirect, false, 199, new Class[]{DetailItemBuilder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Unlike DetailVideoBannerHolder, this bind calls super.bind before the video is set up.
        super.bind(data, position);

        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        // A 16:9 frame from the system display width, truncated: 1080 gives 607, from 607.5.
        int height = (int) (width * 9F / 16);
        VideoModel video = data.getDetailVideo();
        video.setWidth(width);
        video.setHeight(height);
        // Throws NumberFormatException when the product id is null or not a whole number that fits
        // in a long.
        video.setGroupId(Long.parseLong(data.getProductId()));

        // The model and the bind get the same width and height, and this holder is passed as the
        // VideoHolder.
        videoController.bindVideo(context, video, width, height, this);
    }

    @Override
    public void onAttach() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 200, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 200, new Class[0], Void.TYPE);
            return;
        }
        super.onAttach();
        videoController.updateAutoPlay();
    }

    @Override
    public void onDetach() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 201, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 201, new Class[0], Void.TYPE);
            return;
        }
        super.onDetach();
        // Detach and stop both end playback through finishPlayback.
        videoController.finishPlayback();
    }

    @Override
    public View getItemView() {
        return PatchProxy.isSupport(new Object[0], this, redirect, false, 202, new Class[0], View.class) ? (View) PatchProxy.accessDispatch(new Object[0], this, redirect, false, 202, new Class[0], View.class) : videoController.getContentAsView();
    }

    @Override
    public void play() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 203, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 203, new Class[0], Void.TYPE);
            return;
        }
        // Uses startPlayback, while the banner holder's play uses restartPlayback.
        videoController.startPlayback();
    }

    /**
     * isActive, isLocked and isPrepared map to isCurrentlyPlaying, isVideoPlaying and isStopped.
     */
    @Override
    public boolean isActive() {
        return PatchProxy.isSupport(new Object[0], this, redirect, false, 204, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, redirect, false, 204, new Class[0], Boolean.TYPE)).booleanValue() : videoController.isCurrentlyPlaying();
    }

    @Override
    public boolean isLocked() {
        return PatchProxy.isSupport(new Object[0], this, redirect, false, 205, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, redirect, false, 205, new Class[0], Boolean.TYPE)).booleanValue() : videoController.isVideoPlaying();
    }

    @Override
    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 206, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 206, new Class[0], Void.TYPE);
            return;
        }
        videoController.finishPlayback();
    }

    @Override
    public boolean isPrepared() {
        return PatchProxy.isSupport(new Object[0], this, redirect, false, 207, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, redirect, false, 207, new Class[0], Boolean.TYPE)).booleanValue() : videoController.isStopped();
    }

    @Override
    public int getState() {
        return 1;
    }
}
