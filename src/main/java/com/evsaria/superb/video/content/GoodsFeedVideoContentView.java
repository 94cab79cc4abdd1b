/*
 * Detail-style video view reused for goods feed cells: it inherits DetailVideoContentView's
 * binding, end-view container and cover setting, and changes only the inflated layout.
 */
package com.evsaria.superb.video.content;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.evsaria.superb.video.R;

public class GoodsFeedVideoContentView extends DetailVideoContentView {

    public GoodsFeedVideoContentView(Context context) {
        super(context);
    }

    public GoodsFeedVideoContentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodsFeedVideoContentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.feedcell_cell_goods_video_content_item;
    }

}
