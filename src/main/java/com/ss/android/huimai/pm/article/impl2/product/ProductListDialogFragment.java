/*
 * Shows a list of goods in a RecyclerView that slides up from the bottom and opens at a chosen
 * item. newInstance hands in the list and start index. onActivityCreated then pads the top third
 * of the content layout, installs a vertical layout manager and binds ProductListAdapter2 with
 * this fragment's ProductListViewModel as its event target. Last, it initializes the view model
 * with this page's name. A tap that lands on the content layout itself pops the parent fragment's
 * child back stack, and activity results are passed to the view model so its cart presenter can
 * handle them.
 */
package com.ss.android.huimai.pm.article.impl2.product;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.bytedance.common.utility.ScreenUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pm.article.R;
import com.ss.android.huimai.pm.article.impl.event.EventReporter;
import com.ss.android.huimai.pm.article.impl2.detail.ProductListAdapter2;
import com.ss.android.huimai.pm.article.impl2.model.GoodsInfo;
import com.evsaria.android.uikit.base.fragment.BaseLoadingFragment;
import com.evsaria.android.uikit.view.LoadLayout;

import java.util.List;

public class ProductListDialogFragment extends BaseLoadingFragment<ProductListViewModel> implements View.OnClickListener {
    public static ChangeQuickRedirect redirect;
    private View contentLayout;
    private RecyclerView productList;
    private List<GoodsInfo> products;
    private int initialIndex;

    public static ProductListDialogFragment newInstance(List<GoodsInfo> goodsInfoList, int index) {
        if (PatchProxy.isSupport(new Object[]{goodsInfoList, Integer.valueOf(index)}, null, redirect, true, 1968, new Class[]{List.class, Integer.TYPE}, ProductListDialogFragment.class)) {
            return (ProductListDialogFragment) PatchProxy.accessDispatch(new Object[]{goodsInfoList, Integer.valueOf(index)}, null, redirect, true, 1968, new Class[]{List.class, Integer.TYPE}, ProductListDialogFragment.class);
        }
        // The list and index are kept in plain fields, not in fragment arguments, so a fragment
        // recreated by the system has products null and bindAdapter binds nothing. The index must
        // lie within the list, because bindAdapter reads that element directly.
        ProductListDialogFragment instance = new ProductListDialogFragment();
        instance.products = goodsInfoList;
        instance.initialIndex = index;
        return instance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.hmar_dialog_product_list;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(transit), Byte.valueOf(enter ? (byte) 1 : (byte) 0), Integer.valueOf(nextAnim)}, this, redirect, false, 1969, new Class[]{Integer.TYPE, Boolean.TYPE, Integer.TYPE}, Animation.class)) {
            return (Animation) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(transit), Byte.valueOf(enter ? (byte) 1 : (byte) 0), Integer.valueOf(nextAnim)}, this, redirect, false, 1969, new Class[]{Integer.TYPE, Boolean.TYPE, Integer.TYPE}, Animation.class);
        }
        // Slides up from the bottom on entry and back down on exit; transit and nextAnim are not
        // consulted.
        if (enter) {
            return AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_bottom);
        } else {
            return AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_bottom);
        }
    }

    public int getTopPadding() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 1970, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, redirect, false, 1970, new Class[0], Integer.TYPE)).intValue();
        }
        // One third of the screen height, truncated toward zero: a 1920 px screen gives 640, and a
        // 2000 px screen gives 666.
        int screenHeight = ScreenUtils.getScreenHeight(getContext());
        return (int) (screenHeight * (1f / 3f));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, redirect, false, 1971, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, redirect, false, 1971, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onActivityCreated(savedInstanceState);
        onPlatformVoucherClick();
        // setupViews must run before bindAdapter, which uses productList. The view model is
        // initialized last, and that is where its cart presenter is created, so buy clicks depend
        // on this method having finished.
        setupViews();
        bindAdapter();
        getViewModel().initialize(this, getPageName());
    }

    public void onPlatformVoucherClick() {
    }

    private void setupViews() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 1972, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 1972, new Class[0], Void.TYPE);
            return;
        }
        contentLayout = getContentLayout();
        // The padding leaves the top third as part of contentLayout, which receives the closing click.
        contentLayout.setPadding(0, getTopPadding(), 0, 0);
        setupRecyclerView();
        setupBackground();
        // onClick closes the dialog only when the clicked view is contentLayout itself, so taps
        // handled by views inside it do not close it.
        contentLayout.setOnClickListener(this);
    }

    private void setupRecyclerView() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 1973, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 1973, new Class[0], Void.TYPE);
            return;
        }
        productList = (RecyclerView) findView(R.id.dialog_product_list);
        // LinearLayoutManager defaults to a vertical, top-to-bottom list.
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        productList.setLayoutManager(manager);
    }


    private void setupBackground() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 1974, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 1974, new Class[0], Void.TYPE);
            return;
        }
        LoadLayout loadLayout = getLoadLayout();
        // getLoadLayout may return null, in which case the background is left unchanged.
        if (loadLayout != null) {
            loadLayout.setBackgroundResource(R.drawable.hmar_sg_comemnt_list_bg);
        }
    }

    public void bindAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 1975, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 1975, new Class[0], Void.TYPE);
            return;
        }
        // Without products, no adapter is set and no show event is sent.
        if (products == null) {
            return;
        } else {
            ProductListAdapter2 adapter = new ProductListAdapter2(products, getViewModel());
            productList.setAdapter(adapter);
            // The scroll is requested on both the layout manager and the list; either way the list
            // opens at initialIndex.
            RecyclerView.LayoutManager manager = productList.getLayoutManager();
            if (manager != null) {
                manager.scrollToPosition(initialIndex);
            }
            productList.scrollToPosition(initialIndex);
            // Only the initially shown item is reported here; products.get throws if initialIndex
            // lies outside the list.
            reportItemShown(products.get(initialIndex));
        }
    }

    private void reportItemShown(GoodsInfo goodsInfo) {
        if (PatchProxy.isSupport(new Object[]{goodsInfo}, this, redirect, false, 1976, new Class[]{GoodsInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{goodsInfo}, this, redirect, false, 1976, new Class[]{GoodsInfo.class}, Void.TYPE);
            return;
        }
        // Reports a page view with the fixed show id, the item's area id and name, and this page's
        // name.
        EventReporter.reportSpecialPageView(getShowEventId(), goodsInfo.areaId, getPageName(), goodsInfo.areaName);
    }

    private String getShowEventId() {
        return "1016";
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, redirect, false, 1977, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, redirect, false, 1977, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Clicks from any other view are ignored, and when there is no parent fragment the click
        // does nothing.
        if (v == contentLayout) {
            Fragment fragment = getParentFragment();
            if (fragment != null) {
                // Pops the top entry of the parent's child back stack, which removes this fragment
                // when it was added there as the latest entry.
                fragment.getChildFragmentManager().popBackStack();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}, this, redirect, false, 1978, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}, this, redirect, false, 1978, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // The view model passes the result on to its cart presenter, if one has been created.
        getViewModel().forwardActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getPageName() {
        // This value is also passed to the view model as fromPage, so it tags the click, buy and
        // exposure events as well.
        return "126";
    }
}
