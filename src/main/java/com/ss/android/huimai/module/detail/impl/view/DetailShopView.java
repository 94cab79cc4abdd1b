/*
 * Vertical layout showing a shop's logo, name, three scores with high or low markers, and a
 * horizontal row of its products. Every constructor runs initViews, which inflates the layout into
 * this view, looks up the child views and sets up the product list with its adapter. Callers then
 * attach click listeners and push data through setShopInfo, which fills the texts, picks colours
 * and icons per score, and shows or hides the product row.
 */
package com.ss.android.huimai.module.detail.impl.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.common.utility.i;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.module.detail.R;
import com.ss.android.huimai.module.detail.impl.model.DetailModels;
import com.evsaria.android.uikit.decoration.ColoredSpaceDecoration;

public class DetailShopView extends LinearLayout {
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * All view fields are looked up once in initViews and stay null if a method runs before it.
   */
  private LinearLayout shopLayout;
  private SimpleDraweeView logoImage;
  private TextView nameText;
  private LinearLayout scoreLayout;
  private TextView shopText;
  private SimpleDraweeView shopImage;
  private TextView productText;
  private SimpleDraweeView productImage;
  private TextView logisticsText;
  private SimpleDraweeView logisticsImage;
  private RecyclerView productList;

  private DetailModels.ShopInfo shopInfo;
  /**
   * Created in initProductList during construction, so it exists before any setter can be called.
   */
  private ProductAdapter adapter;
  /**
   * Kept so the listener is held alongside the adapter it was handed to.
   */
  private ProductAdapter.OnProductClickListener itemClickListener;


  public DetailShopView(Context context) {
    super(context);
    initViews();
  }

  public DetailShopView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initViews();
  }

  public DetailShopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews();
  }

  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  public DetailShopView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initViews();
  }

  /**
   * Must run from every constructor, since the setters dereference the views found here.
   */
  private void initViews() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 412, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 412, new Class[0], Void.TYPE);
      return;
    }
    setOrientation(VERTICAL);
    // Same value is used for top and bottom padding; left and right stay 0.
    int dp_12 = (int) i.b(getContext(), 12);
    setPadding(0, dp_12, 0, dp_12);
    // attachToRoot is true, so the inflated children become children of this view and findViewById
    // below searches them.
    LayoutInflater.from(getContext()).inflate(R.layout.detail_shop_view, this, true);

    shopLayout = findViewById(R.id.layout_shop);
    logoImage = findViewById(R.id.image_logo);
    nameText = findViewById(R.id.text_name);
    scoreLayout = findViewById(R.id.layout_score);
    shopText = findViewById(R.id.text_shop);
    shopImage = findViewById(R.id.image_shop);
    productText = findViewById(R.id.text_product);
    productImage = findViewById(R.id.image_product);
    logisticsText = findViewById(R.id.text_logistics);
    logisticsImage = findViewById(R.id.image_logistics);
    productList = findViewById(R.id.recyclerView);
    // Called last because it needs productList to have been found.
    initProductList();
  }

  private void initProductList() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 413, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 413, new Class[0], Void.TYPE);
      return;
    }
    // Keeps the product row from taking focus when touched.
    productList.setFocusableInTouchMode(false);
    productList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    // Adds a transparent gap between items along the horizontal axis.
    productList.addItemDecoration(new ColoredSpaceDecoration(
      getContext(),
      LinearLayoutManager.HORIZONTAL,
      (int) i.b(getContext(), 6),
      R.color.transparent));
    adapter = new ProductAdapter();
    productList.setAdapter(adapter);
  }

  /**
   * One listener serves both the shop header and the score row, so both areas lead to the same
   * action.
   */
  public void setInClick(OnClickListener listener) {
    if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 414, new Class[]{OnClickListener.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 414, new Class[]{OnClickListener.class}, Void.TYPE);
      return;
    }
    shopLayout.setOnClickListener(listener);
    scoreLayout.setOnClickListener(listener);
  }

  public void setOnItemClick(ProductAdapter.OnProductClickListener listener) {
    if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 415, new Class[]{ProductAdapter.OnProductClickListener.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 415, new Class[]{ProductAdapter.OnProductClickListener.class}, Void.TYPE);
      return;
    }
    itemClickListener = listener;
    // If the adapter were absent the listener would only be stored, and would not reach any item.
    if (adapter != null) {
      adapter.setOnProductClickListener(itemClickListener);
    }
  }

  /**
   * Null info changes nothing on screen and leaves the previous shop displayed, though the stored
   * field becomes null.
   */
  public void setShopInfo(DetailModels.ShopInfo info) {
    if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 416, new Class[]{DetailModels.ShopInfo.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 416, new Class[]{DetailModels.ShopInfo.class}, Void.TYPE);
      return;
    }
    shopInfo = info;
    if (info != null) {
      logoImage.setImageURI(info.logoUrl);
      nameText.setText(info.name);
      shopText.setText(info.shopScore);
      productText.setText(info.productScore);
      logisticsText.setText(info.logisticsScore);
      // Each score takes its colour and icon from its own flag: true gives ic_high with
      // 0xfffa704a, false gives ic_low with 0xff59b580.
      if (shopInfo.shopScoreHigh) {
        shopText.setTextColor(0xfffa704a);
        shopImage.setImageResource(R.drawable.ic_high);
      } else {
        shopText.setTextColor(0xff59b580);
        shopImage.setImageResource(R.drawable.ic_low);
      }
      if (shopInfo.productScoreHigh) {
        productText.setTextColor(0xfffa704a);
        productImage.setImageResource(R.drawable.ic_high);
      } else {
        productText.setTextColor(0xff59b580);
        productImage.setImageResource(R.drawable.ic_low);
      }
      if (shopInfo.logisticsScoreHigh) {
        logisticsText.setTextColor(0xfffa704a);
        logisticsImage.setImageResource(R.drawable.ic_high);
      } else {
        logisticsText.setTextColor(0xff59b580);
        logisticsImage.setImageResource(R.drawable.ic_low);
      }
      // A null or empty list hides the row but leaves the adapter's earlier products in place.
      if (info.products != null && !info.products.isEmpty()) {
        productList.setVisibility(VISIBLE);
        adapter.setProducts(info.products);
        // Full rebind, since the adapter gets a whole new list rather than single changes.
        adapter.notifyDataSetChanged();
      } else {
        productList.setVisibility(GONE);
      }
    }
  }
}
