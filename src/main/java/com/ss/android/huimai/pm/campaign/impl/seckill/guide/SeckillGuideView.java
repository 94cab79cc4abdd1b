/*
 * A banner that shows up to three products and an hour, minute and second countdown, taken from
 * the state held by SecKillGuideManager. Each change published by the manager's LiveData calls
 * refreshState, which fills the slots and shows the banner for an active state and hides it
 * otherwise. The timer starts on attach, on gaining window focus, on a matching focus change and
 * after each product update, and stops on the opposite events. Its ticks redraw the digits and its
 * finish resets the manager. A click is tracked and opens a fixed page.
 */
package com.ss.android.huimai.pm.campaign.impl.seckill.guide;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.common.utility.l;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ss.android.huimai.pm.campaign.CampaignFormatter;
import com.ss.android.huimai.pm.campaign.CampaignServiceImpl;
import com.ss.android.huimai.pm.campaign.CampaignTracker;
import com.ss.android.huimai.pm.campaign.R;
import com.ss.android.huimai.pm.campaign.impl.seckill.SecKillCountDown;
import com.ss.android.huimai.pm.campaign.impl.seckill.SecKillGuideManager;
import com.ss.android.huimai.pm.campaign.impl.seckill.model.SecKillProduct;
import com.evsaria.android.base.model.ViewContainer;
import com.evsaria.android.uikit.view.PriceView;

public class SeckillGuideView extends FrameLayout implements View.OnClickListener,
        ViewTreeObserver.OnGlobalFocusChangeListener,
        SecKillCountDown.CountDownListener,
        ViewContainer {


    private TextView hourView;
    private TextView minuteView;
    private TextView secondView;
    /**
     * One holder per slot, in the order of containers single1, single2 and single3.
     */
    private ProductHolder[] productHolders;
    private LinearLayout productLayout;

    /**
     * Created once in the constructor and reused by every start and stop.
     */
    private SecKillCountDown countdownTimer;

    private SecKillGuideManager guideManager;

    public SeckillGuideView(@NonNull Context context, LifecycleOwner lifeOwner, SecKillGuideManager guideManager) {
        super(context);
        this.guideManager = guideManager;
        // The timer must exist before bindLifecycle, because its refreshState can reach
        // startCountdown, which does nothing while the timer is null.
        createTimer();
        bindLifecycle(lifeOwner);
    }

    private void bindLifecycle(LifecycleOwner lifeOwner) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_seckill_guide, this, true);
        // Layout params are set before refreshState because hideGuide and showGuide cast
        // getLayoutParams and edit it, and a newly built view has none; views are bound before the
        // first refresh so the slots exist.
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = 0;
        this.setLayoutParams(layoutParams);
        bindViews();
        observeData(lifeOwner);
        refreshState();
        setOnClickListener(this);
    }

    private void observeData(LifecycleOwner lifeOwner) {
        // Tied to the given owner, so updates arrive only while that lifecycle is active; the Void
        // value carries nothing and the state is read again from the manager.
        this.guideManager.getResultLiveData().observe(lifeOwner, new Observer<Void>() {
            @Override
            public void onChanged(@Nullable Void aVoid) {
                refreshState();
            }
        });
    }

    private void bindViews() {
        hourView = getView().findViewById(R.id.text_hour);
        minuteView = getView().findViewById(R.id.text_minute);
        secondView = getView().findViewById(R.id.text_second);
        productLayout = getView().findViewById(R.id.layout_product);

        productHolders = new ProductHolder[3];
        // The three slots are built the same way; child IDs repeat across slots, so each lookup is
        // scoped to its own container.
        ProductHolder holder = new ProductHolder();
        holder.container = (FrameLayout) productLayout.findViewById(R.id.single1);
        holder.imageView = (SimpleDraweeView) holder.container.findViewById(R.id.image_product);
        holder.nameView = (TextView) holder.container.findViewById(R.id.name_product);
        holder.priceView = (PriceView) holder.container.findViewById(R.id.text_price);
        holder.goodsPriceView = (PriceView) holder.container.findViewById(R.id.text_goods_price);
        productHolders[0] = holder;

        holder = new ProductHolder();
        holder.container = (FrameLayout) productLayout.findViewById(R.id.single2);
        holder.imageView = (SimpleDraweeView) holder.container.findViewById(R.id.image_product);
        holder.nameView = (TextView) holder.container.findViewById(R.id.name_product);
        holder.priceView = (PriceView) holder.container.findViewById(R.id.text_price);
        holder.goodsPriceView = (PriceView) holder.container.findViewById(R.id.text_goods_price);
        productHolders[1] = holder;

        holder = new ProductHolder();
        holder.container = (FrameLayout) productLayout.findViewById(R.id.single3);
        holder.imageView = (SimpleDraweeView) holder.container.findViewById(R.id.image_product);
        holder.nameView = (TextView) holder.container.findViewById(R.id.name_product);
        holder.priceView = (PriceView) holder.container.findViewById(R.id.text_price);
        holder.goodsPriceView = (PriceView) holder.container.findViewById(R.id.text_goods_price);
        productHolders[2] = holder;

        int screenWidth = l.a(getContext());
        // Each image gets one third of what remains of screenWidth after subtracting the l.b
        // result, so the three images share one row.
        int itemHeight = (int) ((screenWidth - l.b(getContext(), 126.0F)) / 3.0F);

        for (ProductHolder itemHolder : productHolders) {
            itemHolder.imageView.getLayoutParams().height = itemHeight;
        }
    }

    private void refreshState() {
        SeckillGuideState state = this.guideManager.getSeckillModel();
        // A null or inactive state hides the banner; only an active one fills slots and starts the
        // countdown.
        if (state != null && state.isActive()) {
            updateProducts(state);
        } else {
            hideGuide();
        }
    }

    private void showCountdown(@NonNull final SecKillProduct countdown) {
        // Posting queues the text changes on the view's message queue, so they run on the UI
        // thread whatever thread delivers the tick.
        post(new Runnable() {
            @Override
            public void run() {
                hourView.setText(countdown.getHourText());
                minuteView.setText(countdown.getMinuteText());
                secondView.setText(countdown.getSecondText());
            }
        });
    }

    private void updateProducts(@NonNull SeckillGuideState state) {
        SeckillGuideState.Goods2[] goods = state.getGoods();
        if (goods != null) {
            // A slot with no entry or a null entry turns INVISIBLE rather than GONE, so two goods
            // leave the third slot blank but still laid out.
            for (int i = 0; i < productHolders.length; i++) {
                if (i < goods.length) {
                    SeckillGuideState.Goods2 good = goods[i];
                    if (good != null) {
                        productHolders[i].nameView.setText(good.name);
                        productHolders[i].priceView.setPriceText(good.campaignPrice);
                        productHolders[i].goodsPriceView.setPriceText(good.goodsPrice);
                        final SimpleDraweeView imageView = productHolders[i].imageView;
                        final String imageUrl = good.imageUrl;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setImageURI(imageUrl);
                            }
                        });
                        productHolders[i].container.setVisibility(View.VISIBLE);
                    } else {
                        productHolders[i].container.setVisibility(View.INVISIBLE);
                    }
                } else {
                    productHolders[i].container.setVisibility(View.INVISIBLE);
                }
            }
        }
        // Restarting here picks up the countdown of the newly refreshed state.
        startCountdown();
        showGuide();
    }

    private void hideGuide() {
        // Guarded by visibility, so repeated hides do nothing; margin and height drop to 0 so the
        // banner takes no space.
        if (getVisibility() == View.VISIBLE) {
            setVisibility(GONE);
            MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
            layoutParams.topMargin = 0;
            layoutParams.height = 0;
        }
    }

    private void showGuide() {
        // Mirrors hideGuide: only a hidden banner changes, getting back a top margin and
        // WRAP_CONTENT height.
        if (getVisibility() != View.VISIBLE) {
            setVisibility(VISIBLE);
            MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
            layoutParams.topMargin = (int) l.b(getContext(), 3.0F);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Added on attach and removed on detach, so the focus listener exists only while the view
        // is in a window.
        getViewTreeObserver().addOnGlobalFocusChangeListener(this);
        startCountdown();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
        stopCountdown();
    }

    /**
     * Losing window focus pauses the ticking; regaining it restarts from the state's target.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            startCountdown();
        } else {
            stopCountdown();
        }
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        // Keep ticking only while the container holding this guide has focus.
        if (newFocus == getParent().getParent()) {
            startCountdown();
        } else {
            stopCountdown();
        }
    }

    private void createTimer() {
        if (countdownTimer == null) {
            countdownTimer = new SecKillCountDown();
        }
    }

    /**
     * Does nothing unless the state is active and has a countdown; the target is multiplied by
     * 1000 like the parser's seconds, and the listener is set again because stopCountdown clears
     * it.
     */
    public void startCountdown() {
        SeckillGuideState.Countdown countdown = null;
        SeckillGuideState state = this.guideManager.getSeckillModel();
        if (state != null && state.isActive()) {
            countdown = state.getCountdown();
        }
        if (countdown != null && countdownTimer != null) {
            countdownTimer.setTiming(countdown.target * 1000, 1000);
            countdownTimer.setListener(this);
            countdownTimer.start();
        }
    }

    /**
     * Stops the timer and removes this view as its listener, so no tick or finish reaches it until
     * startCountdown sets it again.
     */
    public void stopCountdown() {
        if (countdownTimer != null) {
            countdownTimer.stop();
            countdownTimer.setListener(null);
        }
    }

    /**
     * CampaignFormatter turns the remaining time into the object whose hour, minute and second
     * texts showCountdown displays.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        showCountdown(CampaignFormatter.formatCountdown(millisUntilFinished));
    }

    /**
     * Ending the countdown only resets the manager; the view changes through its observer if that
     * reset publishes a result.
     */
    @Override
    public void onFinish() {
        this.guideManager.reset();
    }

    /**
     * The click is tracked with a null argument before the listener from CampaignServiceImpl opens
     * a page with a fixed title and address.
     */
    @Override
    public void onClick(View v) {
        CampaignTracker.trackSecondKillClick(null);
        CampaignServiceImpl.getInstance().fetchListener()
                .openUrl(getContext(), "\u9650\u65f6\u79d2\u6740",
                        "https://shop.example/views/channel/seckill");
    }

    /**
     * Returns this frame, so the getView().findViewById calls in bindViews search the inflated
     * layout.
     */
    @Override
    public View getView() {
        return this;
    }

    /**
     * Groups the views of one product slot, found in bindViews and filled by updateProducts.
     */
    private class ProductHolder {
        private FrameLayout container;
        private SimpleDraweeView imageView;
        private TextView nameView;
        private PriceView priceView;
        private PriceView goodsPriceView;
    }
}
