/*
 * Renders one user comment. Building the holder finds its views, sizes the photo row from the
 * holder width and sends row taps to the listener as onCommentClick. Each bind fills the text
 * fields and up to four photo slots from the comment at that position. Photo loading is posted to
 * the item view's queue, and each filled photo reports its comment index and slot when tapped.
 */
package com.ss.android.huimai.module.detail.impl.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.common.utility.ScreenUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.module.detail.R;
import com.ss.android.huimai.module.detail.impl.adapter.DetailItemBuilder;
import com.ss.android.huimai.module.detail.impl.adapter.DetailView;
import com.ss.android.huimai.pm.handykit.impl.TosImageLoader;

public class CommentContentViewHolder extends BaseViewHolder2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    private SimpleDraweeView avatarView;
    private TextView contentView;
    private TextView dateView;
    private LinearLayout imageLayout;
    private TextView nameView;
    private TextView productView;
    /**
     * Four fixed slots; images past the fourth are never shown.
     */
    SimpleDraweeView[] photoViews = new SimpleDraweeView[4];

    public CommentContentViewHolder(ViewGroup parent, int width, DetailView eventListener) {
        super(parent, R.layout.item_detail_comment_content, width, eventListener);
        initViews();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 145, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 145, new Class[0], Void.TYPE);
            return;
        }
        this.avatarView = this.itemView.findViewById(R.id.image_profile);
        this.nameView = this.itemView.findViewById(R.id.text_name);
        this.dateView = this.itemView.findViewById(R.id.text_date);
        this.contentView = this.itemView.findViewById(R.id.text_content);
        this.productView = this.itemView.findViewById(R.id.text_product);
        this.imageLayout = this.itemView.findViewById(R.id.layout_image);
        this.photoViews[0] = (SimpleDraweeView) this.itemView.findViewById(R.id.image_photo1);
        this.photoViews[1] = (SimpleDraweeView) this.itemView.findViewById(R.id.image_photo2);
        this.photoViews[2] = (SimpleDraweeView) this.itemView.findViewById(R.id.image_photo3);
        this.photoViews[3] = (SimpleDraweeView) this.itemView.findViewById(R.id.image_photo4);
        // Photo row height equals the width of one slot: the holder width minus 39dp, split four
        // ways. Example: width 1080px at density 3 gives 39dp = 117px, (1080 − 117) / 4 = 240.75,
        // truncated to 240.
        int imgWidth = (int) ((this.width - ScreenUtils.dpToPx(this.itemView.getContext(), 39.0f)) / 4.0f);
        ViewGroup.LayoutParams params = this.imageLayout.getLayoutParams();
        // Without layout params the row keeps the height from its XML.
        if (params != null) {
            params.height = imgWidth;
        }
        this.itemView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 147, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 147, new Class[]{View.class}, Void.TYPE);
                } else if (CommentContentViewHolder.this.eventListener != null) {
                    CommentContentViewHolder.this.eventListener.onCommentClick();
                }
            }
        });
    }

    @Override
    public void bind(DetailItemBuilder builder, int position) {
        if (PatchProxy.isSupport(new Object[]{builder, new Integer(position)}, this, changeQuickRedirect, false, 146, new Class[]{DetailItemBuilder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{builder, new Integer(position)}, this, changeQuickRedirect, false, 146, new Class[]{DetailItemBuilder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The position selects which comment the builder returns.
        DetailItemBuilder.CommentItem comment = builder.getComment(position);
        this.avatarView.setImageURI(comment.userAvatar);
        this.nameView.setText(comment.userName);
        this.dateView.setText(comment.time);
        this.contentView.setText(comment.text);
        this.productView.setText(comment.sku);
        // A null images array counts as no images.
        int imageCount = comment.images == null ? 0 : comment.images.length;
        if (imageCount > 0) {
            this.imageLayout.setVisibility(View.VISIBLE);
            // All four slots are visited on every bind, so a recycled holder's earlier photos are
            // replaced or cleared.
            for (int i = 0; i < 4; i++) {
                if (comment.images == null || i >= comment.images.length) {
                    // Clearing the controller drops the previous image. INVISIBLE rather than GONE
                    // keeps the slot's space, so filled photos stay in their columns. Example: two
                    // images fill slots 0 and 1 and blank slots 2 and 3.
                    this.photoViews[i].setController(null);
                    this.photoViews[i].setVisibility(View.INVISIBLE);
                } else {
                    this.photoViews[i].setVisibility(View.VISIBLE);
                    final SimpleDraweeView photoView = this.photoViews[i];
                    final String url = comment.images[i];
                    // Copied into finals so the posted loader and the click listener use this
                    // bind's values.
                    final int index = comment.index;
                    final int slot = i;
                    // The load runs later from the item view's message queue instead of inside
                    // bind.
                    this.itemView.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 148, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 148, new Class[0], Void.TYPE);
                            } else {
                                TosImageLoader.loadSmallImage(photoView, url);
                            }
                        }
                    });
                    // Replaces any listener left on this slot by an earlier bind. The listener
                    // reports the comment index with the slot number (0 to 3).
                    photoView.setOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(View view) {
                            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 149, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 149, new Class[]{View.class}, Void.TYPE);
                            } else if (CommentContentViewHolder.this.eventListener != null) {
                                CommentContentViewHolder.this.eventListener.onCommentImageClick(index, slot);
                            }
                        }
                    });
                }
            }
            return;
        }
        // A comment without images leaves no room for the photo row.
        this.imageLayout.setVisibility(View.GONE);
    }
}
