/*
 * Shows a square gallery in a ViewPager backed by BannerPagerAdapter, with an "n/total" page label
 * and optional auto-advance. bindData hands the gallery to the adapter. It shows the label and
 * tracks page changes only when there are two or more real images, and it jumps to the adapter's
 * middle position when the image list differs. Auto-advance uses one Runnable that is built on
 * attach and dropped on detach. The scheduled flag prevents a second post while one is pending; a
 * touch-down cancels the pending post, and a release posts it again when autoPlay is on.
 */
package com.ss.android.huimai.module.detail.impl.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.common.utility.l;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.module.detail.R;
import com.ss.android.huimai.module.detail.impl.adapter.DetailItemBuilder;

import java.util.List;

public class DetailBannerView extends FrameLayout implements ViewPager.OnPageChangeListener {

    public static ChangeQuickRedirect quickRedirect;

    private ViewPager pager;
    private TextView pageNumText;
    private BannerPagerAdapter adapter;
    private boolean loop = false;
    private boolean autoPlay = false;
    /**
     * True while autoScrollTask is posted and waiting. scheduleAutoScroll posts nothing while it
     * is set, and the task does nothing unless it is set.
     */
    private boolean scheduled = false;
    private Runnable autoScrollTask = null;
    private BannerPagerAdapter.ItemClickListener itemClickListener;

    public DetailBannerView(Context context) {
        super(context);
        initView();
    }

    public DetailBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DetailBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 505, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 505, new Class[0], Void.TYPE);
            return;
        }

        super.onAttachedToWindow();
        // A new task is built on every attach. This is the only place autoScrollTask gets a
        // non-null value, so nothing auto-advances before the view is attached.
        autoScrollTask = new Runnable() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 516, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 516, new Class[0], Void.TYPE);
                    return;
                }

                try {
                    // Advances one page with animation only when autoPlay is on and there are at
                    // least two real images. scheduled is cleared first because scheduleAutoScroll
                    // posts nothing while it is true; the re-post repeats the advance every 3000
                    // ms. If the conditions fail, nothing is re-posted and the cycle stops.
                    if (pager != null && adapter != null && scheduled) {
                        if (autoPlay && adapter.getRealCount() > 1) {
                            pager.setCurrentItem(pager.getCurrentItem() + 1, true);
                            scheduled = false;
                            scheduleAutoScroll();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };

        if (autoPlay) {
            scheduleAutoScroll();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 506, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 506, new Class[0], Void.TYPE);
            return;
        }

        super.onDetachedFromWindow();
        // After the task is removed and nulled, scheduleAutoScroll posts nothing until the next
        // attach builds a new task.
        cancelAutoScroll();
        autoScrollTask = null;
    }

    /**
     * notifyDataSetChanged makes the pager read the adapter's pages again after the loop setting
     * changes.
     */
    public void setLoop(boolean loop) {
        this.loop = loop;
        if (adapter != null) {
            adapter.setLoop(loop);
            adapter.notifyDataSetChanged();
        }
    }

    public void setOnItemClick(BannerPagerAdapter.ItemClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, quickRedirect, false, 507, new Class[]{BannerPagerAdapter.ItemClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, quickRedirect, false, 507, new Class[]{BannerPagerAdapter.ItemClickListener.class}, Void.TYPE);
            return;
        }

        // initView passed this field to the adapter during construction, when it was still null,
        // so the listener only reaches the adapter here.
        this.itemClickListener = listener;
        if (adapter != null) {
            adapter.setListener(listener);
        }
    }

    public void bindData(DetailItemBuilder.GalleryInfo detailInfo) {
        if (PatchProxy.isSupport(new Object[]{detailInfo}, this, quickRedirect, false, 508, new Class[]{DetailItemBuilder.GalleryInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{detailInfo}, this, quickRedirect, false, 508, new Class[]{DetailItemBuilder.GalleryInfo.class}, Void.TYPE);
            return;
        }

        // Requires the adapter and pager that initView creates in every constructor.
        adapter.setData(detailInfo);
        adapter.notifyDataSetChanged();

        if (adapter.getRealCount() > 1) {
            pageNumText.setVisibility(VISIBLE);
            // The label is the current item modulo the real count, plus one: current item 7 with 3
            // images gives 7 % 3 + 1 = 2, shown as "2/3".
            pageNumText.setText((pager.getCurrentItem() % adapter.getRealCount() + 1) + "/" + adapter.getRealCount());
            // Page changes are tracked only while there are two or more images, which also keeps
            // onPageSelected from taking a modulo by zero. With one image or none, the label is
            // hidden and the listener is removed.
            pager.addOnPageChangeListener(this);
        } else {
            pageNumText.setVisibility(GONE);
            pager.removeOnPageChangeListener(this);
        }

        List<String> urls = detailInfo.images;
        // Jumps without animation only when detailInfo.images is neither the same list as
        // adapter.getUrls() nor equal to it, so rebinding the same images keeps the current page.
        if (!(urls == adapter.getUrls() || (urls != null && urls.equals(adapter.getUrls())))) {
            pager.setCurrentItem(adapter.getMiddlePosition(), false);
        }
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 509, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 509, new Class[0], Void.TYPE);
            return;
        }

        LayoutInflater.from(getContext()).inflate(R.layout.detail_banner_view, this, true);
        // The single value from l.a is used as both width and height of this view and of the
        // pager, which makes the banner square.
        int size = l.a(getContext());
        setLayoutParams(new LayoutParams(size, size));
        pager = findViewById(R.id.viewpager);
        pageNumText = findViewById(R.id.text_num);
        pageNumText.setVisibility(GONE);

        // The pager's existing params are edited in place rather than replaced.
        ViewGroup.LayoutParams params = pager.getLayoutParams();
        if (params != null) {
            params.width = size;
            params.height = size;
        }

        adapter = new BannerPagerAdapter();
        pager.setAdapter(adapter);
        // The adapter takes loop as it is at this point; setLoop afterwards also passes the new
        // value to the adapter.
        adapter.setLoop(loop);
        adapter.setListener(itemClickListener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, quickRedirect, false, 510, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, quickRedirect, false, 510, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }

        // 当有触摸事件的时候，停止自动滚动
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            cancelAutoScroll();
        } else if ((ev.getAction() ==  MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) && autoPlay) {
            scheduleAutoScroll();
        }
        return super.dispatchTouchEvent(ev);
    }

    private void scheduleAutoScroll() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 511, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 511, new Class[0], Void.TYPE);
            return;
        }

        // Does nothing while a post is pending or after detach has nulled the task.
        if (!scheduled && autoScrollTask != null) {
            removeCallbacks(autoScrollTask);
            postDelayed(autoScrollTask, 3000);
            scheduled = true;
        }
    }

    private void cancelAutoScroll() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 512, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 512, new Class[0], Void.TYPE);
            return;
        }

        // Clears scheduled even when nothing was posted, so the next scheduleAutoScroll can post
        // again.
        removeCallbacks(autoScrollTask);
        scheduled = false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, quickRedirect, false, 515, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{position}, this, quickRedirect, false, 515, new Class[]{int.class}, Void.TYPE);
            return;
        }

        // position is an adapter position, and taking it modulo the real count gives the image
        // index: position 10 with 4 images shows 10 % 4 + 1 = 3, as "3/4".
        pageNumText.setText((position % adapter.getRealCount() + 1) + "/" + adapter.getRealCount());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
