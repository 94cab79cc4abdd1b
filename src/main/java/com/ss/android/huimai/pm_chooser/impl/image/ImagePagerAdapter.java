/*
 * Feeds a ViewPager with full-screen previews of local media files held as ChooserItem entries.
 * addImages appends items and notifies the pager. The pager then calls instantiateItem, which
 * builds a view for the position, adds it to the container and returns that same View as the page
 * key; destroyItem later removes it. Every page loads through a Fresco ImageRequest built from a
 * file URI and downscaled to a square the width of the screen. Items that pass the kind check go
 * to an auto-started SimpleDraweeView and all others to a PhotoDraweeView, while getImage gives a
 * bounded lookup into the backing list.
 */
package com.ss.android.huimai.pm_chooser.impl.image;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.image.photodraweeview.PhotoDraweeView;
import com.ss.android.huimai.pi_chooser.ChooserItem;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Backing list for the pages. Only addImages changes it, and it only ever grows, so a position
     * keeps pointing at the same item once added.
     */
    private List<ChooserItem> images = new ArrayList<>();

    private Context context;
    /**
     * Pixel width of the display. It is read once in the constructor and used as both sides of the
     * decode size for every page request.
     */
    private int screenWidth;

    public ImagePagerAdapter(Context context) {
        this.context = context;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
    }

    public void addImages(List<ChooserItem> images) {
        // When PatchProxy.isSupport reports a redirect, the call is handed to accessDispatch and
        // the body below is skipped. The same guard opens the other guarded methods of this class.
        if (PatchProxy.isSupport(new Object[]{images}, this, changeQuickRedirect, false, 2707, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{images}, this, changeQuickRedirect, false, 2707, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Appends instead of replacing, so passing the same list twice shows its items twice, and
        // a null list makes ArrayList.addAll throw NullPointerException. notifyDataSetChanged must
        // follow so the ViewPager re-reads getCount and picks up the new pages.
        this.images.addAll(images);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2708, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2708, new Class[0], Integer.TYPE)).intValue();
        } else {
            return images.size();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The identity check works because instantiateItem returns the page View itself as the key
        // object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createPageView(container, position);
    }

    public View createPageView(ViewGroup container, int position) {
        if (PatchProxy.isSupport(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 2709, new Class[]{ViewGroup.class, Integer.TYPE}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 2709, new Class[]{ViewGroup.class, Integer.TYPE}, View.class);
        }
        // Unlike getImage, this lookup has no bounds check, so a position outside the list throws
        // IndexOutOfBoundsException.
        ChooserItem image = images.get(position);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://" + image.getName()))
                .setResizeOptions(new ResizeOptions(screenWidth, screenWidth)).build();
        View view = null;
        // media kind 2 (an animated gif) is shown in a plain drawee that plays its animation,
        // everything else in a zoomable view
        if (image instanceof ImageChooserItem && ((ImageChooserItem) image).mediaItem.b() == 2) {
            view = createFrescoView(container, request);
        } else {
            view = createPhotoView(container, request);
        }
        // PagerAdapter expects the page to be attached to the container here. destroyItem removes
        // this same view when the pager drops the page.
        container.addView(view, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
        return view;
    }

    private View createFrescoView(ViewGroup container, ImageRequest request) {
        if (PatchProxy.isSupport(new Object[]{container, request}, this, changeQuickRedirect, false, 2710, new Class[]{ViewGroup.class, ImageRequest.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{container, request}, this, changeQuickRedirect, false, 2710, new Class[]{ViewGroup.class, ImageRequest.class}, View.class);
        }
        SimpleDraweeView photoView = new SimpleDraweeView(container.getContext());
        photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // FIT_CENTER scales the whole frame to fit inside the page without cropping.
        photoView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);

        // On this newly created view there is no earlier controller to reuse. The listener is
        // attached before build, so it sees the first load.
        photoView.setController(
                Fresco.newDraweeControllerBuilder().setOldController(photoView.getController())
                        .setImageRequest(request)
                        .setControllerListener(new BaseControllerListener<ImageInfo>() {
                            @Override
                            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                                if (PatchProxy.isSupport(new Object[]{id, imageInfo, animatable}, this, changeQuickRedirect, false, 2714, new Class[]{String.class, ImageInfo.class, Animatable.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{id, imageInfo, animatable}, this, changeQuickRedirect, false, 2714, new Class[]{String.class, ImageInfo.class, Animatable.class}, Void.TYPE);
                                    return;
                                }
                                // animatable is null for still images, so only animated results
                                // are started. No autoplay is set on this controller, so without
                                // this call an animated image would not play.
                                if (animatable != null) {
                                    animatable.start();
                                }
                            }
                        })
                        .build()
        );
        return photoView;
    }

    @NonNull
    private View createPhotoView(ViewGroup container, ImageRequest request) {
        if (PatchProxy.isSupport(new Object[]{container, request}, this, changeQuickRedirect, false, 2711, new Class[]{ViewGroup.class, ImageRequest.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{container, request}, this, changeQuickRedirect, false, 2711, new Class[]{ViewGroup.class, ImageRequest.class}, View.class);
        }
        PhotoDraweeView photoView = new PhotoDraweeView(container.getContext());
        photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        photoView.setController(
                Fresco.newDraweeControllerBuilder().setOldController(photoView.getController())
                        .setImageRequest(request)
                        .setControllerListener(new BaseControllerListener<ImageInfo>() {
                            @Override
                            public void onFinalImageSet(String id, final ImageInfo imageInfo, Animatable animatable) {
                                if (PatchProxy.isSupport(new Object[]{id, imageInfo, animatable}, this, changeQuickRedirect, false, 2715, new Class[]{String.class, ImageInfo.class, Animatable.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{id, imageInfo, animatable}, this, changeQuickRedirect, false, 2715, new Class[]{String.class, ImageInfo.class, Animatable.class}, Void.TYPE);
                                    return;
                                }
                                // Hands the decoded pixel size to the view once the final image
                                // arrives. photoView can be captured from the enclosing method
                                // because it is never reassigned.
                                photoView.update(imageInfo.getWidth(), imageInfo.getHeight());
                            }
                        })
                        .build()
        );
        return photoView;
    }

    public ChooserItem getImage(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 2712, new Class[]{Integer.TYPE}, ChooserItem.class)) {
            return (ChooserItem) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 2712, new Class[]{Integer.TYPE}, ChooserItem.class);
        }
        // With three images, position 3 returns null. A negative position still reaches get and
        // throws.
        if (position < images.size()) return images.get(position);
        return null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (PatchProxy.isSupport(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 2713, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 2713, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
            return;
        }
        // object is the View that createPageView added, so the cast holds, and removing it keeps
        // the container's children in step with the pages the pager still holds.
        container.removeView((View) object);
    }
}
