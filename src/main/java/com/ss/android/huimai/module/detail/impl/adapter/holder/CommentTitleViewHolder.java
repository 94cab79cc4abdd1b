/*
 * Shows the comment section header. Building the holder finds the count and good-rate views and
 * sends header taps to the listener as onCommentTitleClick. Each bind writes the summary title
 * and, when a ratio is present, the ratio followed by a fixed label, with only the ratio
 * characters coloured.
 */
package com.ss.android.huimai.module.detail.impl.adapter.holder;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.module.detail.R;
import com.ss.android.huimai.module.detail.impl.adapter.DetailItemBuilder;
import com.ss.android.huimai.module.detail.impl.adapter.DetailView;
import com.evsaria.android.uikit.util.ColorSpanUtils;

public class CommentTitleViewHolder extends BaseViewHolder2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView countView;
    private TextView goodRateView;

    public CommentTitleViewHolder(ViewGroup parent, DetailView eventListener) {
        // Width 0: the header never reads a width.
        super(parent, R.layout.item_detail_comment_title, 0, eventListener);
        initViews();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 151, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 151, new Class[0], Void.TYPE);
            return;
        }
        this.countView = this.itemView.findViewById(R.id.text_count);
        this.goodRateView = this.itemView.findViewById(R.id.text_good);
        this.itemView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 153, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 153, new Class[]{View.class}, Void.TYPE);
                } else if (CommentTitleViewHolder.this.eventListener != null) {
                    CommentTitleViewHolder.this.eventListener.onCommentTitleClick();
                }
            }
        });
    }

    @Override
    public void bind(DetailItemBuilder builder, int position) {
        if (PatchProxy.isSupport(new Object[]{builder, new Integer(position)}, this, changeQuickRedirect, false, 152, new Class[]{DetailItemBuilder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{builder, new Integer(position)}, this, changeQuickRedirect, false, 152, new Class[]{DetailItemBuilder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Position is ignored; one summary covers the whole comment section.
        DetailItemBuilder.CommentSummary summary = builder.getCommentInfo();
        if (summary != null) {
            this.countView.setText(summary.summaryTitle);
            // A null or empty ratio hides the rate view but keeps its space.
            if (TextUtils.isEmpty(summary.ratio)) {
                this.goodRateView.setVisibility(View.INVISIBLE);
            } else {
                // The span runs from 0 to the ratio's length. Example: ratio "98%" produces "98% "
                // plus the label, and only characters 0 to 3, "98%", get the colour.
                SpannableString spannedText = ColorSpanUtils.createColorSpan(summary.ratio + " 好评率", 0, summary.ratio.length(), Color.parseColor("#FFF77753"));
                this.goodRateView.setVisibility(View.VISIBLE);
                this.goodRateView.setText(spannedText);
            }
        } else {
            // Without a summary both texts are cleared.
            this.countView.setText(null);
            this.goodRateView.setText(null);
        }
    }
}
