/*
 * Checks that a video model can be played and edits a view's margins in place when its layout
 * params allow it.
 */
package com.evsaria.superb.video;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.evsaria.android.base.model.VideoModel;

/**
 * Small helpers of the video views: a model that can be played, and a view's margins.
 */
public class VideoViewUtils {

    public static boolean isValidModel(VideoModel model) {
        return model != null && !model.isInvalid() && !TextUtils.isEmpty(model.getVideoId());
    }

    public static ViewGroup.MarginLayoutParams getMarginLayoutParams(View view) {
        // Null when the view is null or its params carry no margins.
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return null;
        }
        return (ViewGroup.MarginLayoutParams) view.getLayoutParams();
    }

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        ViewGroup.MarginLayoutParams params = getMarginLayoutParams(view);
        if (params == null) {
            return;
        }
        params.setMargins(left, top, right, bottom);
        // Setting the params back makes the view lay out with the new margins.
        view.setLayoutParams(params);
    }
}
