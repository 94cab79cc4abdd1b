/*
 * Hosts a vertical, page-by-page feed of shopping-guide videos and layers comment, reply and
 * product-list panels over it. onActivityCreated wires everything in a fixed sequence: it reads
 * the arguments, then builds the auto-play controller, pager layout manager and adapter. It then
 * registers the view-model observers, seeds the view model with the items taken from
 * VideoListLoader, and scrolls to the starting index. View-model LiveData drives the UI: each
 * observer adds a child panel to the root frame on a named back stack, announces appended rows,
 * shows the introduction view, plays a like animation at a touch point, or finishes the activity.
 * Paging events flow the other way into the view model, and scroll events flow into the
 * controller. A network-change receiver is registered through the controller-created container
 * only while the fragment is resumed.
 */
package com.ss.android.huimai.pm.article.impl2.detail;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pm.article.R;
import com.ss.android.huimai.pm.article.impl2.comment.SGCommentListFragment;
import com.ss.android.huimai.pm.article.impl2.detail.autoplay.VideoAutoPlayController;
import com.ss.android.huimai.pm.article.impl2.detail.guide.GuideVideoBinder;
import com.ss.android.huimai.pm.article.impl2.model.PageInfo;
import com.ss.android.huimai.pm.article.impl2.model.ProductPage;
import com.ss.android.huimai.pm.article.impl2.model.PromotionInfo;
import com.ss.android.huimai.pm.article.impl2.model.ShoppingGuideSku;
import com.ss.android.huimai.pm.article.impl2.receiver.NetworkChangeReceiver;
import com.ss.android.huimai.pm.article.impl2.product.ProductListDialogFragment;
import com.ss.android.huimai.pm.article.impl2.reply.SGReplyListFragment;
import com.ss.android.huimai.pm.article.impl2.view.GuideVideoIntroduceView;
import com.ss.android.huimai.pm.article.navigation.ShoppingGuideNavigatorImpl;
import com.ss.android.huimai.pm.article.provider.VideoListLoader;
import com.ss.android.huimai.pm.handykit.impl.HandyKitLog;
import com.ss.android.huimai.rvcontainerbase.container.CellContext;
import com.evsaria.android.base.model.feed.FeedItem;
import com.evsaria.android.base.model.stastic.IStatisticInfo;
import com.evsaria.android.uikit.base.fragment.BaseLoadingFragment;
import com.evsaria.superb.video.player2.VideoContainer;

import java.util.List;

public class ShoppingGuideFragment extends BaseLoadingFragment<GuideVideoViewModel>
        implements View.OnClickListener, VideoContainer {
    /**
     * Robust redirect hook: when PatchProxy.isSupport reports a handler for a method's id, that
     * method returns PatchProxy.accessDispatch's result and skips its own body. Each anonymous
     * class below declares its own such field for the same purpose.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Width and height in pixels of the like animation view, computed once at class load from 134
     * dp by the navigator's service; showLikeAnimation also uses it to place the icon relative to
     * the touch.
     */
    private static final int likeIconSize =
            ShoppingGuideNavigatorImpl.getInstance().getService()
                    .dpToPx(134f);


    /**
     * Stores the statistics info in the arguments bundle so it comes back with the fragment when
     * it is re-created; a null args is stored as is and later read back as null.
     */
    public static ShoppingGuideFragment newInstance(IStatisticInfo args) {
        if (PatchProxy.isSupport(new Object[]{args}, null, changeQuickRedirect, true, 1806,
                new Class[]{IStatisticInfo.class}, ShoppingGuideFragment.class)) {
            return (ShoppingGuideFragment) PatchProxy.accessDispatch(new Object[]{args}, null,
                    changeQuickRedirect, true, 1806, new Class[]{IStatisticInfo.class},
                    ShoppingGuideFragment.class);
        }

        ShoppingGuideFragment fragment = new ShoppingGuideFragment();
        Bundle bundle = new Bundle();
        // The key must match the one read back in readArguments, or args stays null.
        bundle.putSerializable("bundle_static_info", args);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The layout must contain fragment_root_view, rv_guide, gv_introduce and top_video_holder,
     * since findView looks all of them up below.
     */
    @Override
    public int getLayoutId() {
        return R.layout.hmar_fragment_shopping_guide;
    }

    private RecyclerView recyclerView;
    private GuideVideoAdapter adapter;
    private GuideVideoIntroduceView introduceView;
    /**
     * Vertical pager layout manager created in initRecyclerView; initScrollListeners attaches the
     * pager listener to it, so it must exist first.
     */
    private ViewPagerLayoutManager layoutManager;
    private IStatisticInfo args;
    /**
     * Container created by the auto-play controller in initPresenter; GuideVideoBinder receives
     * it, and onResume/onPause register and unregister the network receiver through it.
     */
    private CellContext recyclerContainer;
    /**
     * Frame that receives the child-fragment panels and the temporary like-animation views.
     */
    private FrameLayout overlayRoot;
    private VideoAutoPlayController presenter;
    /**
     * Created lazily on the first resume and reused afterwards, so onPause always unregisters the
     * same instance that onResume registered.
     */
    private NetworkChangeReceiver networkReceiver;

    /**
     * Copies the statistics info out of the arguments. With no arguments, args keeps its previous
     * value, which is null on a fresh instance.
     */
    public void readArguments() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1807, new Class[0],
                void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1807,
                    new Class[0], void.class);
            return;
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            args = (IStatisticInfo) bundle.getSerializable("bundle_static_info");
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect,
                false, 1808, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect,
                    false, 1808, new Class[]{Bundle.class}, void.class);
            return;
        }

        // Order matters: args must be read before the view model's init, and initViews must create
        // adapter, introduceView and overlayRoot before the observers that use them are registered.
        super.onActivityCreated(savedInstanceState);
        readArguments();
        initViews();
        observeViewModel();
        // takeItems supplies the video list. When it returns null, the method stops here, leaving
        // the view model uninitialised and the adapter not handed over as a data helper.
        List<FeedItem> items = VideoListLoader.getInstance().takeItems();
        if (items == null) {
            return;
        }
        int startIndex = VideoListLoader.getInstance().getPosition();
        // A negative stored position is clamped, e.g. -1 becomes 0, so init and scrollToPosition
        // both receive a non-negative start index.
        startIndex = startIndex < 0 ? 0 : startIndex;
        getViewModel().init(this, getPageName(), startIndex, items, args);
        // init must run before provideDataHelper and scrollToPosition; the scroll uses the same
        // clamped index the view model was initialised with.
        getViewModel().provideDataHelper(adapter);
        recyclerView.scrollToPosition(startIndex);
    }


    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1809, new Class[0],
                void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1809,
                    new Class[0], void.class);
            return;
        }

        super.onResume();

        //网络监听
        IntentFilter filter = new IntentFilter();
        // A new filter is built on every resume, but the receiver is reused. Registration goes
        // through recyclerContainer, which initPresenter set up during onActivityCreated.
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        if (networkReceiver == null) {
            networkReceiver = new NetworkChangeReceiver();
        }
        recyclerContainer.registerReceiver(networkReceiver, filter);

    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1810, new Class[0],
                void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1810,
                    new Class[0], void.class);
            return;
        }

        // Undoes the registration made in onResume, through the same container and receiver
        // instance.
        super.onPause();
        //网络监听
        recyclerContainer.unregisterReceiver(networkReceiver);
    }

    /**
     * Finds the overlay root, then builds the list. initRecyclerView must come before
     * initScrollListeners because the listeners attach to the layoutManager and recyclerView it
     * creates.
     */
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1811,
                new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1811,
                    new Class[0], void.class);
            return;
        }

        overlayRoot = findView(R.id.fragment_root_view);
        initRecyclerView();
        initScrollListeners();
    }

    private void initRecyclerView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1812,
                new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1812,
                    new Class[0], void.class);
            return;
        }

        recyclerView = findView(R.id.rv_guide);
        // recyclerView must already be found here, because initPresenter passes it to the
        // controller's setUp.
        initPresenter();
        introduceView = findView(R.id.gv_introduce);
        layoutManager = new ViewPagerLayoutManager(getActivity(), OrientationHelper.VERTICAL);
        adapter = new GuideVideoAdapter();
        // PromotionInfo rows are bound by GuideVideoBinder, which gets the view model and the
        // controller's container; that container exists only because initPresenter ran above.
        adapter.register(PromotionInfo.class,
                new GuideVideoBinder(getViewModel(), recyclerContainer, recyclerView));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void initPresenter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1813,
                new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1813,
                    new Class[0], void.class);
            return;
        }

        // The controller receives the activity, this fragment as the VideoContainer that supplies
        // top_video_holder, a playability check, the list and the page name.
        presenter = new VideoAutoPlayController();
        presenter.setUp(getActivity(), this, new VideoAutoPlayController.VisibilityChecker() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean isPlayable() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1820,
                        new Class[0], boolean.class)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1820,
                            new Class[0], boolean.class);
                }

                // Playback is allowed only while the fragment's user-visible hint is true.
                return getUserVisibleHint();
            }
        }, recyclerView, getPageName());
        // The container created here is kept for the binder and for the network receiver
        // registration.
        recyclerContainer = presenter.createBoundContainer();
    }

    public void observeViewModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1814,
                new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1814,
                    new Class[0], void.class);
            return;
        }

        // Every LiveData below is observed with the fragment as lifecycle owner. Callbacks
        // therefore arrive only while it is started and stop once it is destroyed.
        getViewModel().getCommentState().observe(this, new Observer() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(@Nullable Object promotionInfo) {
                showComment((PromotionInfo) promotionInfo);
            }

            public void showComment(@Nullable PromotionInfo promotionInfo) {
                if (PatchProxy.isSupport(new Object[]{promotionInfo}, this, changeQuickRedirect,
                        false, 1826, new Class[]{PromotionInfo.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{promotionInfo}, this,
                            changeQuickRedirect, false, 1826, new Class[]{PromotionInfo.class},
                            void.class);
                    return;
                }

                // Opens the comment list as a child fragment over the root frame; the named
                // back-stack entry lets handleBackPressed close it. commitAllowingStateLoss lets
                // this run after state is saved, though such a transaction may then be lost on
                // restore.
                FragmentManager fragmentManager = getChildFragmentManager();
                Fragment listFragment =
                        SGCommentListFragment.newInstance(promotionInfo.groupId,
                                promotionInfo.itemId, promotionInfo.tag);
                fragmentManager.beginTransaction()
                        .add(R.id.fragment_root_view, listFragment)
                        .addToBackStack("comment_list")
                        .commitAllowingStateLoss();
            }
        });
        getViewModel().getReplyListData().observe(this, new Observer() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(@Nullable Object sguideSku) {
                showReply((ShoppingGuideSku) sguideSku);
            }

            public void showReply(@Nullable ShoppingGuideSku sguideSku) {
                if (PatchProxy.isSupport(new Object[]{sguideSku}, this, changeQuickRedirect, false,
                        1827, new Class[]{ShoppingGuideSku.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{sguideSku}, this, changeQuickRedirect,
                            false, 1827, new Class[]{ShoppingGuideSku.class}, void.class);
                    return;
                }

                // Nothing opens for a null SKU or one without a comment, because the reply list is
                // keyed on that comment's id.
                if (sguideSku == null || sguideSku.comment == null) {
                    return;
                }

                FragmentManager fragmentManager = getChildFragmentManager();
                Fragment fragment =
                        SGReplyListFragment.putArguments(new SGReplyListFragment(),
                                sguideSku.comment.id, sguideSku.groupId, sguideSku.itemId,
                                sguideSku.name, false);
                fragmentManager.beginTransaction()
                        .add(R.id.fragment_root_view, fragment)
                        .addToBackStack("reply_list")
                        .commitAllowingStateLoss();
            }
        });
        getViewModel().getProductList().observe(this, new Observer() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(@Nullable Object productPage) {
                showProductList((ProductPage) productPage);
            }

            public void showProductList(@Nullable ProductPage productPage) {
                if (PatchProxy.isSupport(new Object[]{productPage}, this, changeQuickRedirect,
                        false, 1828, new Class[]{ProductPage.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{productPage}, this, changeQuickRedirect,
                            false, 1828, new Class[]{ProductPage.class}, void.class);
                    return;
                }


                // A null page is ignored; otherwise the product list, with its items and total, is
                // pushed over the root frame under its own back-stack name, like the other panels.
                if (productPage != null) {
                    ProductListDialogFragment listDialogFragment =
                            ProductListDialogFragment.newInstance(productPage.items,
                                    productPage.total);
                    getChildFragmentManager().beginTransaction()
                            .add(R.id.fragment_root_view, listDialogFragment)
                            .addToBackStack("product_list")
                            .commitAllowingStateLoss();
                }
            }
        });

        getViewModel().getListCount().observe(this, new Observer() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(@Nullable Object integer) {
                insertItems((Integer) integer);
            }

            public void insertItems(@Nullable Integer integer) {
                if (PatchProxy.isSupport(new Object[]{integer}, this, changeQuickRedirect, false,
                        1829, new Class[]{Integer.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{integer}, this, changeQuickRedirect,
                            false, 1829, new Class[]{Integer.class}, void.class);
                    return;
                }

                if (integer != null && integer.intValue() > 0) {
                    // The count is the number of rows just appended, which assumes the adapter's
                    // item count already includes them. With 8 items and a count of 3, rows 5 to 7
                    // are announced. Null, zero and negative counts are ignored.
                    int positionStart = adapter.getItemCount() - integer;
                    adapter.notifyItemRangeInserted(positionStart, integer);
                }
            }
        });

        getViewModel().getProgressData().observe(this, new Observer() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(@Nullable Object pageInfo) {
                showIntroduce((PageInfo) pageInfo);
            }

            public void showIntroduce(@Nullable PageInfo pageInfo) {
                if (PatchProxy.isSupport(new Object[]{pageInfo}, this, changeQuickRedirect, false,
                        1830, new Class[]{PageInfo.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{pageInfo}, this, changeQuickRedirect,
                            false, 1830, new Class[]{PageInfo.class}, void.class);
                    return;
                }

                // The progress page info goes to the introduction view, which is then shown;
                // nothing in this class hides it again.
                introduceView.setLDRectangle(pageInfo);
                introduceView.setVisibility(View.VISIBLE);
            }
        });
        getViewModel().getFinishSignal().observe(this, new Observer() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(@Nullable Object object) {
                finishActivity((Void) object);
            }

            public void finishActivity(@Nullable Void aVoid) {
                if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false,
                        1831, new Class[]{Void.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false,
                            1831, new Class[]{Void.class}, void.class);
                    return;
                }

                // The Void payload is only a signal; the host activity is finished if the fragment
                // is still attached.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        getViewModel().getTouchEvent().observe(this, new Observer() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(@Nullable Object motionEvent) {
                onLikeEvent((MotionEvent) motionEvent);
            }

            public void onLikeEvent(@Nullable MotionEvent motionEvent) {
                if (PatchProxy.isSupport(new Object[]{motionEvent}, this, changeQuickRedirect,
                        false, 1832, new Class[]{MotionEvent.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{motionEvent}, this, changeQuickRedirect,
                            false, 1832, new Class[]{MotionEvent.class}, void.class);
                    return;
                }

                // The raw touch event is logged, and its coordinates are then used to place the
                // like animation inside overlayRoot.
                HandyKitLog.logDebug("GuideVideoFragment", "event:" + motionEvent);
                final FragmentActivity activity = getActivity();
                showLikeAnimation(activity, motionEvent);
            }
        });
    }

    /**
     * Adds a one-off square view playing the big-like frame animation at the touch point, then
     * removes it after a fixed delay. The margins centre it horizontally on the touch and raise it
     * above: with a 400 px icon and a touch at (500, 900), left is 500 - 200 = 300 and top is 900
     * - 440 = 460, so the bottom edge sits at 860.
     */
    private void showLikeAnimation(Activity activity, MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{activity, event}, this, changeQuickRedirect, false,
                1815, new Class[]{Activity.class, MotionEvent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{activity, event}, this, changeQuickRedirect,
                    false, 1815, new Class[]{Activity.class, MotionEvent.class}, void.class);
            return;
        }

        View view = new View(activity);
        final AnimationDrawable likeAnimation =
                (AnimationDrawable) activity.getResources()
                        .getDrawable(R.drawable.hmar_sg_icon_big_like_anim);
        view.setBackground(likeAnimation);

        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(likeIconSize, likeIconSize);
        layoutParams.leftMargin = (int) (event.getX() - likeIconSize / 2);
        layoutParams.topMargin = (int) (event.getY() - likeIconSize * 1.1);
        view.setLayoutParams(layoutParams);
        overlayRoot.addView(view);
        // start is posted so that it runs once the newly added view has been attached and laid
        // out.
        view.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1833,
                        new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1833,
                            new Class[0], void.class);
                    return;
                }

                likeAnimation.start();
            }

        });
        // remove the like icon once its animation has played
        view.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1821,
                        new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1821,
                            new Class[0], void.class);
                    return;
                }

                // Each call schedules removal of only its own view, so repeated likes in quick
                // succession can overlap on screen until their delays expire.
                overlayRoot.removeView(view);
            }

        }, 1006L);
    }

    private void initScrollListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1816,
                new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1816,
                    new Class[0], void.class);
            return;
        }

        // Pager callbacks report paging state to the view model. A starting page marks the loader
        // pending, and a selected page requests more data at its position before clearing that
        // flag.
        layoutManager.setPagerListener(new VideoPagerListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPageStarted(boolean isBottom, int position, View view) {
                if (PatchProxy.isSupport(new Object[]{new Byte(isBottom ? (byte) 1 : (byte) 0),
                                new Integer(position), view}, this,
                        changeQuickRedirect, false, 1822,
                        new Class[]{boolean.class, int.class, View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(isBottom ? (byte) 1 : (byte) 0),
                                    new Integer(position), view}, this,
                            changeQuickRedirect, false, 1822,
                            new Class[]{boolean.class, int.class, View.class}, void.class);
                    return;
                }

                getViewModel().setLoaderPending(true);
            }

            @Override
            public void onPageSelected(boolean isBottom, int position, View view) {
                if (PatchProxy.isSupport(new Object[]{new Byte(isBottom ? (byte) 1 : (byte) 0),
                                new Integer(position), view}, this,
                        changeQuickRedirect, false, 1823,
                        new Class[]{boolean.class, int.class, View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(isBottom ? (byte) 1 : (byte) 0),
                                    new Integer(position), view},
                            this, changeQuickRedirect, false, 1823,
                            new Class[]{boolean.class, int.class, View.class}, void.class);
                    return;
                }

                Log.i("pagepos", position + "");
                // loadMore runs while the pending flag is still set, and the flag is cleared only
                // afterwards; isBottom is passed through exactly as the layout manager reported
                // it.
                getViewModel().loadMore(position, isBottom);
                getViewModel().setLoaderPending(false);
            }

            @Override
            public void onPageIdle() {

            }
        });
        // Scroll state changes and scroll deltas are forwarded to the auto-play controller after
        // the default handling, so the controller sees every movement of the list.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (PatchProxy.isSupport(new Object[]{recyclerView, newState}, this,
                        changeQuickRedirect, false, 1824,
                        new Class[]{RecyclerView.class, int.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{recyclerView, newState}, this,
                            changeQuickRedirect, false, 1824,
                            new Class[]{RecyclerView.class, int.class}, void.class);
                    return;
                }

                super.onScrollStateChanged(recyclerView, newState);
                presenter.dispatchStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (PatchProxy.isSupport(new Object[]{recyclerView, dx, dy}, this,
                        changeQuickRedirect, false, 1825,
                        new Class[]{RecyclerView.class, int.class, int.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{recyclerView, dx, dy}, this,
                            changeQuickRedirect, false, 1825,
                            new Class[]{RecyclerView.class, int.class, int.class}, void.class);
                    return;
                }

                super.onScrolled(recyclerView, dx, dy);
                presenter.dispatchScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Results delivered to this fragment are passed on unchanged to the view model after the base
     * handling.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this,
                changeQuickRedirect, false, 1817, new Class[]{int.class, int.class, Intent.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this,
                    changeQuickRedirect, false, 1817, new Class[]{int.class, int.class,
                            Intent.class}, void.class);
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
        getViewModel().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Pops the topmost child panel (comment, reply or product list) and returns true. It returns
     * false when the child back stack is empty, leaving the back press to the caller.
     */
    public boolean handleBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1818,
                new Class[0], boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, 1818, new Class[0], boolean.class);
        }

        FragmentManager manager = getChildFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Supplies top_video_holder as the VideoContainer frame; this fragment was handed to the
     * controller as its container in initPresenter.
     */
    @Override
    public FrameLayout getContainer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1819,
                new Class[0], FrameLayout.class)) {
            return (FrameLayout) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, 1819, new Class[0], FrameLayout.class);
        }

        return findView(R.id.top_video_holder);
    }

    /**
     * Page identifier passed to both the controller's setUp and the view model's init.
     */
    @Override
    public String getPageName() {
        return "126";
    }

    @Override
    public void onClick(View v) {

    }
}
