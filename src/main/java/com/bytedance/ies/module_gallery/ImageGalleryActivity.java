/*
 * Full-screen image viewer that pages through a list of images passed in the launching Intent,
 * starting at a given index. onCreate reads the extras before building the views, and the
 * ViewPager's adapter builds one page per image: a plain drawee for GIFs, or a zoomable
 * PhotoDraweeView with a loading overlay for other images. When a source rectangle is supplied,
 * onStart grows the pager out of that rectangle to full screen. A back press or a tap on any page
 * then shrinks the pager back into the rectangle before finishing. Without a rectangle, those
 * actions finish at once.
 */
package com.bytedance.ies.module_gallery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.ss.android.image.photodraweeview.OnViewTapListener;
import com.ss.android.image.photodraweeview.PhotoDraweeView;
import com.evsaria.android.base.model.ImageModel;
import com.evsaria.android.uikit.animation.ElasticInterpolatorFactory;
import com.evsaria.android.uikit.base.BaseActivity;
import com.evsaria.android.uikit.image.DraweeControllerHolder;
import com.evsaria.android.uikit.image.ImageLoader;
import com.evsaria.android.uikit.util.ImageInfoUtils;
import com.evsaria.android.uikit.view.LoadLayout;

import java.util.ArrayList;
import java.util.List;

public class ImageGalleryActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * 图片列表
     */
    private List<ImageModel> images = new ArrayList<>();
    /**
     * 显示的首张图片index
     */
    private int position;
    /**
     * 入场动画矩形（自己控件的rect）
     */
    private Rect entranceRect;
    /**
     * Both the enter and exit animations run on this view, so the whole pager, not one page, moves
     * and scales.
     */
    private ViewPager viewPager;
    /**
     * 是否正在退场
     */
    private boolean exiting = false;
    /**
     * 入场动画是否已播放
     */
    private boolean enterAnimationPlayed = false;
    /**
     * Shows a 1-based "current of total" label; it is set in initViews and updated in
     * onPageSelected.
     */
    private TextView pageIndexView;

    /**
     * Appends the Intent's list to the field's own list. A null Intent or missing extras leave the
     * list empty, position at 0 and entranceRect null, which later disables both animations.
     */
    private void readExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            List<ImageModel> images = (List<ImageModel>)intent.getSerializableExtra("images");
            if (images != null) {
                this.images.addAll(images);
            }
            this.position = intent.getIntExtra("position", 0);
            entranceRect = (Rect) intent.getParcelableExtra("anim_entrance_view_rect");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_gallery;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initViews, which reads images and position to set the page label
        // and the adapter count.
        readExtras();
        initViews();
        // LAYOUT_FULLSCREEN lets the content extend under the status bar, and LAYOUT_STABLE keeps
        // the insets fixed so the layout does not jump.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    @Override
    public void onClick(View v) {
    }

    private void initViews() {
        pageIndexView = findViewById(R.id.txt_page_index);
        // Adds 1 to the 0-based index, so position 0 with 5 images passes 1 and 5 to the format
        // string.
        pageIndexView.setText(getString(R.string.image_gallery_page_index, position + 1, images.size()));
        viewPager = findViewById(R.id.vp_image_gallery);
        viewPager.setAdapter(pagerAdapter);
        // The adapter must be set before this call, or there is no page to jump to.
        viewPager.setCurrentItem(position);
        // The listener is added after the jump, so the label for the first page comes from the
        // setText call above instead.
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs only on the first start, and does nothing when no entrance rect was passed.
        if (!enterAnimationPlayed) {
            enterAnimationPlayed = true;
            playEnterAnimation(entranceRect);
        }
    }

    private void playEnterAnimation(Rect entranceRect) {
        if (entranceRect == null) {
            return;
        }
        // Passing true makes the children share the set's interpolator, and the 400 ms duration
        // applies to every child.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setDuration(400);
        animationSet.setInterpolator(ElasticInterpolatorFactory.createElastic(1.2f));
        WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Sets the starting scale to the ratio of rectangle size to screen size. For example, a
        // 270x480 rectangle on a 1080x1920 screen gives 0.25 on both axes, which grows to 1.
        float scaleX = entranceRect.width() / (float)dm.widthPixels;
        float scaleY = entranceRect.height() / (float)dm.heightPixels;
        // With no pivot given, scaling is around the view's top-left corner. Together with the
        // translate from the rectangle's left/top to 0, the pager starts exactly over the
        // rectangle.
        ScaleAnimation scaleAnimation = new ScaleAnimation(scaleX, 1, scaleY, 1);
        animationSet.addAnimation(scaleAnimation);
        TranslateAnimation translateAnimation = new TranslateAnimation(entranceRect.left, 0, entranceRect.top, 0);
        animationSet.addAnimation(translateAnimation);
        viewPager.startAnimation(animationSet);

        // The overlay fades in over only 100 ms, well before the 400 ms pager animation ends.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(100);
        findViewById(R.id.v_overlay).startAnimation(alphaAnimation);
    }

    @Override
    public void onBackPressed() {
        playExitAnimation();
    }

    private void playExitAnimation() {
        // With no source rectangle there is nothing to shrink back into, so the activity just
        // closes.
        if (entranceRect == null) {
            finish();
            return;
        }
        // exiting is only set once the animation starts, which keeps repeated back presses or taps
        // from restarting the exit.
        if (exiting) {
            return;
        }
        // Hides the action bar so it does not stay on screen at full size while the pager shrinks
        // away.
        findViewById(R.id.ll_action_bar).setVisibility(View.GONE);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setDuration(400);
        animationSet.setInterpolator(ElasticInterpolatorFactory.createElastic(1.2f));
        WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        float scaleX = 1;
        float scaleY = 1;
        // The multiply by 1 leaves the same ratio the enter animation used, so the pager ends over
        // the source rectangle.
        scaleX = entranceRect.width() / (float)dm.widthPixels * scaleX;
        scaleY = entranceRect.height() / (float)dm.heightPixels * scaleY;
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, scaleX, 1, scaleY);
        animationSet.addAnimation(scaleAnimation);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, entranceRect.left, 0, entranceRect.top);
        animationSet.addAnimation(translateAnimation);
        // The pager also fades to transparent while it shrinks and moves toward the rectangle's
        // corner.
        animationSet.addAnimation(new AlphaAnimation(1, 0));
        animationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                exiting = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The activity closes only after the pager animation ends, so the shrink is seen
                // in full.
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                finish();
            }
        });
        viewPager.startAnimation(animationSet);
        final AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(100);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A view animation without fillAfter returns the view to its normal alpha when it
                // ends. This happens after 100 ms, while the pager is still animating, so the
                // background is cleared to keep the overlay from showing again.
                findViewById(R.id.v_overlay).setBackgroundColor(getResources().getColor(android.R.color.transparent));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        findViewById(R.id.v_overlay).startAnimation(alphaAnimation);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the label in step with swipes, using the same 1-based format as initViews.
        this.pageIndexView.setText(getString(R.string.image_gallery_page_index, position + 1, images.size()));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Each page's root view is also its key object, so isViewFromObject compares identity and
     * destroyItem removes that same view from the container.
     */
    private PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The index always lies within 0 to getCount() - 1, so it is in range for the list.
            ImageModel image = images.get(position);
            // GIF pages use a plain drawee without zoom, and a click on them starts the exit
            // animation just as a tap does on photo pages.
            if (image.isGif()) {
                SimpleDraweeView simpleDraweeView = new SimpleDraweeView(ImageGalleryActivity.this);
                simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playExitAnimation();
                    }
                });
                // FIT_CENTER keeps the whole image visible, scaled to fit inside the page without
                // cropping.
                GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources())
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                GenericDraweeHierarchy hierarchy = builder.build();
                simpleDraweeView.setHierarchy(hierarchy);
                ImageLoader.loadImageAutoPlay(simpleDraweeView, ImageInfoUtils.toImageInfoFromUrlList(image), true);
                container.addView(simpleDraweeView);
                return simpleDraweeView;
            } else {
                // The view is inflated without attaching so it can be added below and returned as
                // the page's key.
                View pagerItemView = LayoutInflater.from(ImageGalleryActivity.this).inflate(R.layout.item_image_gallery, container, false);
                final LoadLayout loadLayout = pagerItemView.findViewById(R.id.layout_loading);
                final PhotoDraweeView simpleDraweeView = pagerItemView.findViewById(R.id.image_photo);
                simpleDraweeView.setOnViewTapListener(new OnViewTapListener() {

                    @Override
                    public void onViewTap(View view, float x, float y) {
                        playExitAnimation();
                    }
                });
                GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources())
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                GenericDraweeHierarchy hierarchy = builder.build();
                simpleDraweeView.setHierarchy(hierarchy);
                // The null checks let the item layout work with or without a loading view.
                if (loadLayout != null) {
                    loadLayout.showLoading();
                }
                ImageLoader.loadImageWithRequestAutoPlay(simpleDraweeView, ImageInfoUtils.toImageInfoFromUrlList(image), null,
                        DraweeControllerHolder.create().setControllerListener(new BaseControllerListener<ImageInfo>() {
                            @Override
                            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                                if (loadLayout != null) {
                                    loadLayout.hide();
                                }
                                // Passes the decoded width and height to the PhotoDraweeView once
                                // the final image arrives, so its zoom handling uses the real
                                // image size.
                                simpleDraweeView.update(imageInfo.getWidth(), imageInfo.getHeight());
                            }

                            @Override
                            public void onFailure(String id, Throwable throwable) {
                                // On failure only the loading view is hidden, so the page stays
                                // without an image.
                                if (loadLayout != null) {
                                    loadLayout.hide();
                                }
                            }
                        }), true);
                container.addView(pagerItemView);
                return pagerItemView;
            }
        }
    };

    /**
     * Gives the base activity black as the title bar color.
     */
    @Override
    public int getTitleBarColor() {
        return getResources().getColor(R.color.black);
    }

    @Override
    public int getTransitionMode() {
        return 3;
    }

}
