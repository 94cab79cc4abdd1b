/*
 * Hosts a product detail page: a two-column RecyclerView list, a top bar that swaps from
 * transparent to white on scroll, a bottom bar with shop, customer, cart, add-to-cart and buy
 * buttons, and a video holder with an overlay. onActivityCreated wires everything in a fixed
 * order: arguments, views, screen metrics, view model initialization, view model observers, video
 * controller, then list. The view model owns the data and actions; the fragment observes its
 * events to redraw the badge, buttons, error state and adapter, and forwards clicks and adapter
 * callbacks back to it. Scroll events drive the top bar fade, the scroll-to-top button, the video
 * controller, the overlay offset and paging.
 */
package com.ss.android.huimai.module.detail.impl.detail;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.ScreenUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.module.detail.R;
import com.ss.android.huimai.module.detail.facade.DetailFacadeImpl;
import com.ss.android.huimai.module.detail.impl.DetailEventTracker;
import com.ss.android.huimai.module.detail.impl.adapter.DetailAdapter;
import com.ss.android.huimai.module.detail.impl.adapter.DetailView;
import com.ss.android.huimai.module.detail.impl.view.ScrollSpeedGridLayoutManger;
import com.ss.android.huimai.module.detail.model.DetailModel;
import com.ss.android.huimai.module.detail.model.SkuPair;
import com.ss.android.huimai.rvcontainerbase.container.CellContext;
import com.evsaria.android.base.model.h.AnimatorFactory;
import com.evsaria.android.base.model.detail.sku.SkuButton;
import com.evsaria.android.shell.launch.MonitorReporter;
import com.evsaria.android.uikit.base.StatusBarUtils;
import com.evsaria.android.uikit.base.fragment.BaseLoadingFragment;
import com.evsaria.android.uikit.view.LoadLayout;
import com.evsaria.superb.video.player2.VideoContainer;
import com.evsaria.superb.video.player2.VideoOverlay;

import java.util.HashMap;

public class SkuDetailFragment extends BaseLoadingFragment<SkuDetailViewModel> implements View.OnClickListener, DetailView, LoadLayout.OnRefreshListener, VideoContainer, VideoOverlay {
    /**
     * Static hook shared by the PatchProxy guards that open most methods here; when
     * PatchProxy.isSupport accepts it, the guarded body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private RelativeLayout layoutTransparentTop; // 未滑动时候的透明状态栏
    private View imageScrollTop;

    private RelativeLayout layoutWhiteTop; // 滑动之后显示的白色状态栏
    private RelativeLayout layoutRecycler;
    private FrameLayout topVideoHolder;
    private FrameLayout videoOverFrame;
    private LinearLayout layoutError;
    private RelativeLayout layoutTransparentBack;
    private RelativeLayout layoutTransparentShare;
    private ImageView imageWhiteBack;
    private ImageView imageWhiteShare;
    private RecyclerView recyclerView;
    
    // variables for bottom bar
    private View llShop;
    private View llCustomer;
    private View llCart;
    private TextView textCartCount;
    private TextView textBuy;
    private TextView textAddCart;

    // variables for recycler view
    private DetailAdapter skuAdapter;

    /**
     * Pixel sizes filled in by initScreenMetrics and combined in onScrolled to decide when the
     * white top bar replaces the transparent one.
     */
    private int statusBarHeight;
    private int topBarHeight;
    private int screenWidth;
    /**
     * Running sum of every vertical scroll delta since the list was attached. It is never reset,
     * so it tracks the distance from the top only while every scroll step reaches onScrolled.
     */
    private int scrollOffset = 0;
    /**
     * Tracks which top bar is currently faded in, so setTopBarVisible starts fades and status-bar
     * changes only on a real transition, not on every scroll pixel.
     */
    private boolean topBarShown = false;
    /**
     * Set when a paging request is issued from onPlatformVoucherClick and cleared by the refresh
     * event, which blocks duplicate requests while one is in flight.
     */
    private boolean loadingMore;


    private String productId;
    private String campaignId;
    /**
     * Last non-null count from the view model's cart count, kept so the product-valid event can
     * redraw the badge even when no new count arrives.
     */
    private int cartCount = 0;
    private HashMap<String, String> enterEventMap;
    /**
     * Set in onActivityCreated; the product-valid observer reports the elapsed time since then.
     */
    private long startTime = 0;

    /**
     * Comes from presenter.createContainer and is handed to DetailAdapter, so initPresenter must
     * run before initRecyclerView.
     */
    private CellContext rvContainer;
    private DetailVideoController presenter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sku_detail;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // If PatchProxy reports a replacement for this method, accessDispatch runs it with the
        // same arguments and the body is skipped. The same guard opens the other guarded methods
        // here.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 230, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 230, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // Taken before any loading starts, so the reported refresh duration covers view setup,
        // view model initialization and the first data load.
        startTime = System.currentTimeMillis();

        // Arguments come first because initialize needs productId, campaignId and enterEventMap.
        // Views come before screen metrics because initScreenMetrics pads the top bars.
        readArguments();
        initViews();
        initScreenMetrics();
        // If the bundle was missing, productId, campaignId and enterEventMap are still null when
        // passed here.
        getViewModel().initialize(this, productId, campaignId, getPageName(), enterEventMap);
        observeViewModel();
        // The presenter needs recyclerView from initViews. It must exist before initRecyclerView
        // because the adapter takes rvContainer and the scroll listener calls the presenter.
        initPresenter();
        initRecyclerView();


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 231, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 231, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded so the view model can finish flows it started with
        // startActivityForResult-style calls such as login checks.
        getViewModel().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 232, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 232, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // A null layoutRecycler means initViews never ran, so none of the list objects were bound.
        // Otherwise the adapter is cleared and detached, and the scroll listener is removed so
        // nothing keeps calling into this fragment's fields.
        if (layoutRecycler != null) {
            skuAdapter.clear();
            recyclerView.removeOnScrollListener(scrollListener);
            recyclerView.setAdapter(null);
            recyclerView.removeAllViews();
        }
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 233, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 233, new Class[0], Void.TYPE);
            return;
        }
        // getView() is non-null here because onActivityCreated runs after the fragment's view has
        // been created. Every lookup below assumes the ids exist in fragment_sku_detail.
        layoutTransparentTop = getView().findViewById(R.id.layout_transparent_top);
        imageScrollTop = getView().findViewById(R.id.image_scroll_top);
        layoutWhiteTop = getView().findViewById(R.id.layout_white_top);
        layoutRecycler = getView().findViewById(R.id.layout_recycler);
        topVideoHolder = getView().findViewById(R.id.top_video_holder);
        videoOverFrame = getView().findViewById(R.id.video_over_frame);
        layoutError = getView().findViewById(R.id.layout_error);
        layoutTransparentBack = getView().findViewById(R.id.layout_transparent_back);
        layoutTransparentShare = getView().findViewById(R.id.layout_transparent_share);
        imageWhiteBack = getView().findViewById(R.id.image_white_back);
        imageWhiteShare = getView().findViewById(R.id.image_white_share);

        recyclerView = getView().findViewById(R.id.recyclerView);

        // The bottom bar's children are looked up inside layout_bottom, not across the whole view.
        initBottomBar(getView().findViewById(R.id.layout_bottom));

        // The fragment is the LoadLayout refresh listener, so a retry from the loading layout
        // reaches onRefresh and the view model's reload.
        getLoadLayout().setOnRefreshListener(this);
        imageScrollTop.setOnClickListener(this);
        layoutTransparentBack.setOnClickListener(this);
        layoutTransparentShare.setOnClickListener(this);
        imageWhiteBack.setOnClickListener(this);
        imageWhiteShare.setOnClickListener(this);
    }

    private void initBottomBar(View layoutBottom) {
        if (PatchProxy.isSupport(new Object[]{layoutBottom}, this, changeQuickRedirect, false, 234, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{layoutBottom}, this, changeQuickRedirect, false, 234, new Class[]{View.class}, Void.TYPE);
            return;
        }
        llShop = layoutBottom.findViewById(R.id.ll_shop);
        llCustomer = layoutBottom.findViewById(R.id.ll_customer);
        llCart = layoutBottom.findViewById(R.id.ll_cart);
        textCartCount = layoutBottom.findViewById(R.id.text_cart_count);
        // The badge starts hidden and only appears once updateCartCount sees a count above zero.
        textCartCount.setVisibility(View.GONE);
        textBuy = layoutBottom.findViewById(R.id.text_buy);
        textAddCart = layoutBottom.findViewById(R.id.text_add_cart);

        llShop.setOnClickListener(this);
        llCustomer.setOnClickListener(this);
        llCart.setOnClickListener(this);
        textBuy.setOnClickListener(this);
        textAddCart.setOnClickListener(this);
    }

    private void initScreenMetrics() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 235, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 235, new Class[0], Void.TYPE);
            return;
        }
        // All three metrics are in pixels. The top bar height is 45 dp converted for the device;
        // at a density of 3.0 it is 135 px.
        screenWidth = ScreenUtils.getScreenWidth(getContext());
        statusBarHeight = ScreenUtils.getStatusBarHeight(getContext());
        topBarHeight = (int) ScreenUtils.dip2Px(getContext(), 45);
        // Both top bars get top padding equal to the status bar height, so their content sits
        // below the status bar while the bars themselves draw behind it.
        layoutTransparentTop.setPadding(0, statusBarHeight, 0, 0);
        layoutWhiteTop.setPadding(0, statusBarHeight, 0, 0);
    }

    private void readArguments() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 236, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 236, new Class[0], Void.TYPE);
            return;
        }
        Bundle args = getArguments();
        // Without a bundle all three fields stay null. The map is read with an unchecked cast from
        // whatever Serializable was stored under "enter_event_map".
        if (args != null) {
            productId = args.getString("productId");
            campaignId = args.getString("campaign_id");
            enterEventMap = (HashMap<String, String>) args.getSerializable("enter_event_map");
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 237, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 237, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Runs on every resume, including the first one right after onActivityCreated, so
        // cart-related state is re-read after returning from another screen.
        getViewModel().refreshAfterAddToCart();
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 238, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 238, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        getViewModel().onPause();
    }

    private void initPresenter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 239, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 239, new Class[0], Void.TYPE);
            return;
        }
        presenter = new DetailVideoController();
        // The controller gets the activity, this fragment, an autoplay condition, the list and the
        // tracking values. Autoplay is allowed only while this fragment's user-visible hint is
        // true.
        presenter.init(getActivity(), this, new DetailVideoController.AutoPlayCondition() {
            @Override
            public boolean isEnabled() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 260, new Class[0], Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 260, new Class[0], Boolean.TYPE);
                }
                return SkuDetailFragment.this.getUserVisibleHint();
            }
        }, recyclerView, getPageName(), enterEventMap);
        // The container created here is later passed into DetailAdapter.
        rvContainer = presenter.createContainer();
    }

    private void initRecyclerView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 240, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 240, new Class[0], Void.TYPE);
            return;
        }
        // A two-span grid: full-width items return 2 spans and half-width items return 1, so two
        // consecutive half-width items share one row.
        GridLayoutManager layoutManager = new ScrollSpeedGridLayoutManger(getContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 261, new Class[]{Integer.TYPE}, Integer.TYPE)) {
                    return (Integer) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 261, new Class[]{Integer.TYPE}, Integer.TYPE);
                }
                // view type 21 takes half a row, everything else the full width
                if (skuAdapter.getItemViewType(i) == 21) {
                    return 1;
                }
                return 2;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        // screenWidth must already be set by initScreenMetrics, and this fragment is passed as the
        // DetailView that receives the adapter's click callbacks.
        skuAdapter = new DetailAdapter(rvContainer, screenWidth, this);
        recyclerView.setAdapter(skuAdapter);

        recyclerView.addOnScrollListener(scrollListener);
        // The view model gets the adapter only after the adapter is attached to the list and the
        // scroll listener is added.
        getViewModel().applyFilter(skuAdapter);

    }

    private void observeViewModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 241, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 241, new Class[0], Void.TYPE);
            return;
        }
        // Each observer is bound to this fragment as lifecycle owner. Several of them use
        // skuAdapter, which is only assigned later in initRecyclerView.
        getViewModel().getProductValidEvent().observe(this, new Observer<Void>() {
            @Override
            public void onChanged(@Nullable Void aVoid) {
                if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, 262, new Class[]{Void.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, 262, new Class[]{Void.class}, Void.TYPE);
                    return;
                }
                // The badge is redrawn from the stored cartCount, and the whole adapter is
                // refreshed, because a valid-product event can change every row.
                updateCartCount(cartCount);
                skuAdapter.notifyDataSetChanged();

                // Reports the time from onActivityCreated to this event, in milliseconds, under a
                // fixed metric key with no extra data.
                MonitorReporter.reportDuration("zhidian_shopping_detail_refresh_time",
                        System.currentTimeMillis()-startTime, null);
            }
        });
        getViewModel().getCartCount().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer count) {
                if (PatchProxy.isSupport(new Object[]{count}, this, changeQuickRedirect, false, 263, new Class[]{Integer.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{count}, this, changeQuickRedirect, false, 263, new Class[]{Integer.class}, Void.TYPE);
                    return;
                }
                // A null count keeps the previous value. The null check on textCartCount skips
                // drawing if the views were not bound yet; the count is still stored for the next
                // redraw.
                if (count != null) {
                    cartCount = count;
                }
                if (textCartCount == null) {
                    return;
                }
                updateCartCount(cartCount);
            }
        });

        getViewModel().getInvalidStatus().observe(this, new Observer<Void>() {
            @Override
            public void onChanged(@Nullable Void aVoid) {
                if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, 264, new Class[]{Void.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, 264, new Class[]{Void.class}, Void.TYPE);
                    return;
                }
                // Swaps the list for the error layout and forces the white top bar with its share
                // button hidden. topBarShown is not updated here.
                layoutError.setVisibility(View.VISIBLE);
                layoutRecycler.setVisibility(View.GONE);
                layoutWhiteTop.setVisibility(View.VISIBLE);
                layoutTransparentTop.setVisibility(View.GONE);
                imageWhiteShare.setVisibility(View.GONE);
            }
        });

        getViewModel().getButtonState().observe(this, new Observer<SkuPair>() {
            @Override
            public void onChanged(@Nullable SkuPair pair) {
                if (PatchProxy.isSupport(new Object[]{pair}, this, changeQuickRedirect, false, 265, new Class[]{SkuPair.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{pair}, this, changeQuickRedirect, false, 265, new Class[]{SkuPair.class}, Void.TYPE);
                    return;
                }
                // Four layouts come from which buttons are non-null. With both, each button shows
                // its own text and a paired background. With only primarySku, textAddCart is shown
                // alone with a single-button background. With only secondarySku, textBuy is shown
                // alone. With neither, both are hidden. A null pair leaves the buttons unchanged.
                if (pair != null) {
                    SkuButton primarySku = pair.primarySku;
                    SkuButton secondarySku = pair.secondarySku;
                    if (primarySku != null && secondarySku != null) {
                        textAddCart.setText(primarySku.getText());
                        textBuy.setText(secondarySku.getText());
                        textAddCart.setBackgroundResource(R.drawable.btn_add_cart_selector);
                        textBuy.setBackgroundResource(R.drawable.btn_buy_selector);
                        textAddCart.setVisibility(View.VISIBLE);
                        textBuy.setVisibility(View.VISIBLE);
                    } else if (primarySku != null) {
                        textAddCart.setBackgroundResource(R.drawable.btn_add_cart_only_selector);
                        textAddCart.setText(primarySku.getText());
                        textAddCart.setVisibility(View.VISIBLE);
                        textBuy.setVisibility(View.GONE);
                    } else if (secondarySku != null) {
                        textBuy.setBackgroundResource(R.drawable.btn_buy_single_selector);
                        textBuy.setText(secondarySku.getText());
                        textAddCart.setVisibility(View.GONE);
                        textBuy.setVisibility(View.VISIBLE);
                    } else {
                        textAddCart.setVisibility(View.GONE);
                        textBuy.setVisibility(View.GONE);
                    }
                }
            }
        });
        getViewModel().getCountdownState().observe(this, new Observer<DetailModel>() {
            @Override
            public void onChanged(@Nullable DetailModel model) {
                if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, 266, new Class[]{DetailModel.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, 266, new Class[]{DetailModel.class}, Void.TYPE);
                    return;
                }
                // The model is handed to the adapter for countdown display. The null check covers
                // events that arrive before initRecyclerView has created the adapter.
                if (skuAdapter != null) {
                    skuAdapter.setDetailModel(model);
                }
            }
        });

        getViewModel().getRefreshEvent().observe(this, new Observer<Void>() {
            @Override
            public void onChanged(@Nullable Void aVoid) {
                if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, 267, new Class[]{Void.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, 267, new Class[]{Void.class}, Void.TYPE);
                    return;
                }
                // Paging ends here: clearing loadingMore lets the next scroll near the end request
                // another page, and the adapter is refreshed to show new rows.
                loadingMore = false;
                if (skuAdapter != null) {
                    skuAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void updateCartCount(int cartCount) {
        if (PatchProxy.isSupport(new Object[]{new Integer(cartCount)}, this, changeQuickRedirect, false, 242, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(cartCount)}, this, changeQuickRedirect, false, 242, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Zero or negative hides the badge. 1 to 99 shows the number, so 7 shows "7". Anything
        // above 99 is capped, so 120 shows "99+".
        if (cartCount > 0) {
            if (cartCount > 99) {
                textCartCount.setText("99+");
            } else {
                textCartCount.setText(String.valueOf(cartCount));
            }
            textCartCount.setVisibility(View.VISIBLE);
        } else {
            textCartCount.setVisibility(View.GONE);
        }
    }

    private void setTopBarVisible(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 243, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 243, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // On the way in, the white bar fades in, the transparent bar fades out, and the status bar
        // switches to light mode. On the way out, the reverse happens. Both fades last 500 ms.
        if (show) {
            if (!topBarShown) {
                fadeView(layoutWhiteTop, 500, View.VISIBLE);
                fadeView(layoutTransparentTop, 500, View.INVISIBLE);
                StatusBarUtils.setLightStatusBar(getActivity());
                topBarShown = true;
            }
        } else {
            if (topBarShown) {
                fadeView(layoutTransparentTop, 500, View.VISIBLE);
                fadeView(layoutWhiteTop, 500, View.INVISIBLE);
                StatusBarUtils.clearLightStatusBar(getActivity());
                topBarShown = false;
            }
        }
    }

    private void fadeView(View view, long duration, int visibility) {
        if (PatchProxy.isSupport(new Object[]{view, new Long(duration), new Integer(visibility)}, this, changeQuickRedirect, false, 244, new Class[]{View.class, Long.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Long(duration), new Integer(visibility)}, this, changeQuickRedirect, false, 244, new Class[]{View.class, Long.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The visibility argument only chooses the direction, 0 to 1 for VISIBLE and 1 to 0
        // otherwise. The view's visibility property itself is not changed.
        AlphaAnimation alphaAnimation;
        if (visibility == View.VISIBLE) {
            alphaAnimation = new AlphaAnimation(0, 1);
        } else {
            alphaAnimation = new AlphaAnimation(1, 0);
        }
        alphaAnimation.setDuration(duration);
        // Fill-after keeps the final alpha once the animation ends, so a faded-out bar stays
        // invisible instead of snapping back to full opacity.
        alphaAnimation.setFillAfter(true);
        view.startAnimation(alphaAnimation);
    }

    /**
     * Drives five things from list scrolling: the video controller, the scroll-to-top button on
     * idle, the top bar swap, the overlay offset and paging.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 268, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 268, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            super.onScrollStateChanged(recyclerView, newState);
            // The controller sees every state change before the fragment reacts. The scroll-to-top
            // button is re-evaluated only once scrolling settles, not on every frame.
            presenter.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                updateScrollTopButton();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 269, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 269, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            super.onScrolled(recyclerView, dx, dy);
            scrollOffset += dy;
            // The white bar shows once the accumulated offset passes the screen width minus both
            // bars. For example, with a width of 1080, a status bar of 72 and a top bar of 135,
            // the threshold is 873, so it shows at an offset of 874 and hides again at 873 or
            // less.
            boolean visible = scrollOffset > screenWidth - statusBarHeight - topBarHeight;
            setTopBarVisible(visible);
            presenter.onScrolled(recyclerView, dx, dy);
            // The overlay frame's content is scrolled by the same deltas as the list, so whatever
            // it draws moves with the list rows.
            videoOverFrame.scrollBy(dx, dy);
            // Paging is checked only for downward movement while the list is still moving.
            // Layout-driven onScrolled calls made while idle, and upward scrolls, do not trigger
            // it.
            if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE && dy > 0) {
                onPlatformVoucherClick();
            }
        }
    };

    private void updateScrollTopButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 245, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 245, new Class[0], Void.TYPE);
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so the cast holds for the list's grid
        // manager. Any first visible position after 0 counts as scrolled away from the top.
        int position = layoutManager.findFirstVisibleItemPosition();
        AnimatorFactory animatorFactory = DetailFacadeImpl.getInstance().getEventProvider().getAppEnvironment().getAnimatorFactory();
        // Without an animator factory from the facade environment, the button is left as it is.
        // When it is shown, the factory animates it in; hiding is immediate.
        if (animatorFactory != null) {
            if (position > 0) {
                if (imageScrollTop.getVisibility() != View.VISIBLE) {
                    imageScrollTop.setVisibility(View.VISIBLE);
                    animatorFactory.createAnimator(imageScrollTop, 0f, 1);
                }
            } else {
                if (imageScrollTop.getVisibility() != View.INVISIBLE) {
                    imageScrollTop.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Despite its name, this requests the next page. It is called from onScrolled and issues
     * loadVersionInfo when the last visible item is within 4 of the end and no request is pending.
     */
    public void onPlatformVoucherClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 246, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 246, new Class[0], Void.TYPE);
            return;
        }
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            int totalCount = recyclerView.getLayoutManager().getItemCount();
            int position = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
            // For example, with 20 items and a last visible position of 16, 20 - 16 = 4, so a
            // request is made. At position 15 the difference is 5 and nothing happens. Setting
            // loadingMore right after the call blocks repeats until the refresh event clears it.
            if (!loadingMore && (totalCount - position <= 4)) {
                getViewModel().loadVersionInfo();
                loadingMore = true;
            }
        }
    }

    public boolean hasMoreData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 247, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 247, new Class[0], Boolean.TYPE);
        }
        // Reports the view model's loading flag rather than any state kept in this fragment.
        return getViewModel().isLoadingEnabled();
    }

    private void scrollToTop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 248, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 248, new Class[0], Void.TYPE);
            return;
        }
        // A smooth scroll to position 0 still produces negative dy values in onScrolled, so
        // scrollOffset shrinks and the transparent top bar fades back in.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager != null) {
            layoutManager.smoothScrollToPosition(recyclerView, null, 0);
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 249, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 249, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Clicks are routed by comparing the clicked view's identity with the stored fields. Each
        // back view and each share view, transparent or white, leads to the same action, and a
        // view with no match is ignored.
        if (imageScrollTop == v) {
            scrollToTop();
            DetailEventTracker.trackClickReturnTop(getPageName(), productId);
        } else if (textBuy == v) {
            getViewModel().addToCartFromSku(this);
        } else if (textAddCart == v) {
            getViewModel().buyFromSku(this);
        } else if (layoutTransparentBack == v || imageWhiteBack == v) {
            getViewModel().notifyFinish();
        } else if (layoutTransparentShare == v || imageWhiteShare == v) {
            getViewModel().share(getActivity());
        } else if (llShop == v) {
            getViewModel().openShop(getActivity());
        } else if (llCustomer == v) {
            getViewModel().checkLoginForShop(getActivity());
        } else if (llCart == v) {
            getViewModel().checkLoginForBuy(getActivity());
        }
    }

    /**
     * Each DetailView callback below forwards its arguments to the view model action it calls.
     */
    @Override
    public void onBannerClick(int position) {
        // Banner clicks open the banner image preview at the tapped position.
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 250, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 250, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        getViewModel().previewBannerImages(getContext(), position);
    }

    @Override
    public void onCouponClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 251, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 251, new Class[0], Void.TYPE);
            return;
        }
        getViewModel().showCouponDialog(getActivity());
    }

    @Override
    public void onParamsClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 252, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 252, new Class[0], Void.TYPE);
            return;
        }
        getViewModel().showParamsDialog(getActivity());
    }

    @Override
    public void onProductClick(int position) {
        // Opens the recommended product at the given adapter position. Unlike its neighbors, this
        // callback has no PatchProxy guard.
        getViewModel().openRecommendedProduct(getContext(), position);
    }

    @Override
    public void onCommentClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 253, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 253, new Class[0], Void.TYPE);
            return;
        }
        getViewModel().openCommentList(getActivity());
    }

    @Override
    public void onCommentTitleClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 254, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 254, new Class[0], Void.TYPE);
            return;
        }
        // A comment title click opens the same coupon dialog that onCouponClick opens.
        getViewModel().showCouponDialog(getActivity());
    }

    @Override
    public void onCommentImageClick(int commentIndex, int imageIndex) {
        if (PatchProxy.isSupport(new Object[]{new Integer(commentIndex), new Integer(imageIndex)}, this, changeQuickRedirect, false, 255, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(commentIndex), new Integer(imageIndex)}, this, changeQuickRedirect, false, 255, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        getViewModel().previewCommentImages(getActivity(), commentIndex, imageIndex);
    }

    @Override
    public void onServiceClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 256, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 256, new Class[0], Void.TYPE);
            return;
        }
        getViewModel().showServiceDialog(getActivity());
    }

    @Override
    public void onDescImageClick(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 257, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 257, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        getViewModel().previewDescImages(getContext(), position);
    }

    @Override
    public void onVideoBannerClick(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 258, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 258, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Video banner clicks go to the same banner image preview as onBannerClick, with the given
        // position.
        getViewModel().previewBannerImages(getContext(), position);
    }

    @Override
    public void onRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 259, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 259, new Class[0], Void.TYPE);
        } else {
            // Here the guard uses an else branch instead of an early return, with the same effect:
            // reload runs only when no replacement is dispatched.
            getViewModel().reload();
        }
    }

    @Override
    public FrameLayout getContainer() {
        // The FrameLayout given as the video container; it is the top video holder bound in
        // initViews.
        return topVideoHolder;
    }

    @Override
    public FrameLayout getOverlay() {
        // The overlay frame returned here is the same one that onScrolled keeps scrolled in step
        // with the list.
        return videoOverFrame;
    }

    @Override
    public String getPageName() {
        // This fixed page name is passed to the view model, the video controller and the click
        // tracker, so every event from this screen carries the same value.
        return "106";
    }
}
