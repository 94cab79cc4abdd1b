/*
 * Shows one description image at full holder width. Each bind looks up the image for the position,
 * scales the view's height to keep the image's aspect ratio, starts the load and installs a tap
 * handler that reports the image's index to the listener.
 */
package com.ss.android.huimai.module.detail.impl.adapter.holder;

import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.module.detail.R;
import com.ss.android.huimai.module.detail.impl.adapter.DetailItemBuilder;
import com.ss.android.huimai.module.detail.impl.adapter.DetailView;
import com.ss.android.image.ImageInfo;
import com.evsaria.android.uikit.util.ImageInfoUtils;

public class ImageViewHolder extends BaseViewHolder2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    private SimpleDraweeView imageView;

    public ImageViewHolder(ViewGroup parent, int width, DetailView eventListener) {
        super(parent, R.layout.item_detail_image, width, eventListener);
        initViews();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 156, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 156, new Class[0], Void.TYPE);
            return;
        }
        this.imageView = this.itemView.findViewById(R.id.image_content);
    }

    @Override
    public void bind(DetailItemBuilder builder, int position) {
        if (PatchProxy.isSupport(new Object[]{builder, new Integer(position)}, this, changeQuickRedirect, false, 157, new Class[]{DetailItemBuilder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{builder, new Integer(position)}, this, changeQuickRedirect, false, 157, new Class[]{DetailItemBuilder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Final so the click listener below can read this image's index.
        final DetailItemBuilder.DescImage image = builder.getDescImage(position);
        ViewGroup.LayoutParams params = this.imageView.getLayoutParams();
        // The view is only resized, loaded and given a listener when the builder returns an image
        // for this position.
        if (image != null) {
            if (params != null) {
                params.width = this.width;
                // The height keeps the source aspect ratio; the division is done in float and the
                // product is truncated. Example: width 1080 with a 750×1500 image gives 1080 / 750
                // = 1.44, times 1500 = 2160.
                params.height = (int) (((float) this.width) / image.width * image.height);
            }
            // The URL is wrapped in an ImageInfo before handing it to the UI kit's loader.
            ImageInfo imageInfo = ImageInfoUtils.fromUrl(image.url);
            com.evsaria.android.uikit.image.ImageLoader.loadImage(this.imageView, imageInfo);
            // A new listener replaces the previous one on every bind, so a recycled row reports
            // the index of the image it now shows.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 158, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 158, new Class[]{View.class}, Void.TYPE);
                    } else if (ImageViewHolder.this.eventListener != null) {
                        ImageViewHolder.this.eventListener.onDescImageClick(image.index);
                    }
                }
            });
        }
    }
}
