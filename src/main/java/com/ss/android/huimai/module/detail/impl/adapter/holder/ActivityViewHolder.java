/*
 * Shows a single activity row. The price, title, date and time views are looked up once when the
 * holder is built, and each bind fills them from the builder's activity info and picks one of two
 * backgrounds depending on whether the activity has started.
 */
package com.ss.android.huimai.module.detail.impl.adapter.holder;

import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.module.detail.R;
import com.ss.android.huimai.module.detail.impl.adapter.DetailItemBuilder;
import com.ss.android.huimai.module.detail.impl.adapter.DetailView;
import com.evsaria.android.uikit.view.PriceView;

public class ActivityViewHolder extends BaseViewHolder2 {
  public static ChangeQuickRedirect changeQuickRedirect;
  
  private TextView dateView;
  
  private PriceView priceView;
  
  private TextView timeView;
  
  private TextView titleView;
  
  public ActivityViewHolder(ViewGroup parent, DetailView eventListener) {
    // Width 0: this row never reads a width.
    super(parent, R.layout.item_detail_activity, 0, eventListener);
    initViews();
  }
  
  private void initViews() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 140, new Class[0], void.class)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 140, new Class[0], void.class);
      return;
    } 
    // The price goes into a PriceView from the UI kit, the other three fields into plain
    // TextViews.
    this.priceView = this.itemView.findViewById(R.id.text_price);
    this.titleView = this.itemView.findViewById(R.id.text_title);
    this.dateView = this.itemView.findViewById(R.id.text_date);
    this.timeView = this.itemView.findViewById(R.id.text_time);
  }
  
  @Override
  public void bind(DetailItemBuilder builder, int position) {
    if (PatchProxy.isSupport(new Object[] { builder, new Integer(position) }, this, changeQuickRedirect, false, 141, new Class[] { DetailItemBuilder.class, int.class }, void.class)) {
      PatchProxy.accessDispatch(new Object[] { builder, new Integer(position) }, this, changeQuickRedirect, false, 141, new Class[] { DetailItemBuilder.class, int.class }, void.class);
      return;
    } 
    // The position is not used. The builder supplies one activity info regardless of where the row
    // sits.
    DetailItemBuilder.ActivityInfo info = builder.getPriceInfo();
    // The background is set on both branches, so a recycled holder never keeps a previous row's
    // background.
    if (info.started) {
      this.itemView.setBackgroundResource(R.drawable.activity_pre_bg);
    } else {
      this.itemView.setBackgroundResource(R.drawable.activity_bg);
    } 
    this.priceView.setPriceText(info.priceText);
    this.titleView.setText(info.subtitle);
    // startText goes into the date view and endText into the time view.
    this.dateView.setText(info.startText);
    this.timeView.setText(info.endText);
  }
}
