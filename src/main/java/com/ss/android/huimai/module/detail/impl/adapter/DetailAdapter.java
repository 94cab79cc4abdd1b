/*
 * Backs a RecyclerView for a detail page. A DetailItemBuilder delivered through onResult supplies
 * the row count and each row's view type. HolderFactory builds the matching BaseViewHolder2, and
 * each holder then draws itself from that same builder at its position. The RecyclerView callbacks
 * are thin casts onto createHolder, bindHolder, attachHolder and detachHolder, and most of the
 * typed methods first let PatchProxy take the call when it reports support. Separately, the
 * adapter keeps the latest DetailModel and hands it to a ModelCallback, whichever of the two
 * arrives first.
 */
package com.ss.android.huimai.module.detail.impl.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.module.detail.impl.adapter.holder.BaseViewHolder2;
import com.ss.android.huimai.module.detail.impl.adapter.holder.HolderFactory;
import com.ss.android.huimai.module.detail.model.DetailModel;
import com.ss.android.huimai.rvcontainerbase.container.CellContext;

public class DetailAdapter extends RecyclerView.Adapter implements DataCallback<DetailItemBuilder>, DetailCallback{
  public static ChangeQuickRedirect changeQuickRedirect;
  private CellContext container;
  
  private DetailView eventListener;
  
  /**
   * Passed unchanged to HolderFactory for every holder this adapter creates.
   */
  private int itemWidth;
  
  /**
   * Source of rows, types and bound content. It is null until onResult runs and again after clear,
   * and getItemCount then reports 0.
   */
  private DetailItemBuilder data;
  
  /**
   * Receiver registered through setModelCallback. setDetailModel notifies it only while it is
   * non-null.
   */
  private ModelCallback listener;
  
  /**
   * Last model given to setDetailModel. It is kept so that a callback registered later still
   * receives it, and clear leaves it in place.
   */
  private DetailModel detailModel;
  
  
  
  public DetailAdapter(CellContext container, int itemWidth,DetailView eventListener) {
    this.container = container;
    this.itemWidth = itemWidth;
   
    this.eventListener=eventListener;


  }
  
  @Override
  public int getItemViewType(int position) {
    if (PatchProxy.isSupport(new Object[] { new Integer(position) }, this, changeQuickRedirect, false, 132, new Class[] { int.class }, int.class)) {
      return ((Integer)PatchProxy.accessDispatch(new Object[] { new Integer(position) }, this, changeQuickRedirect, false, 132, new Class[] { int.class }, int.class)).intValue();
    }
    // Types come from the same builder that holders later bind from, so the type chosen for a
    // position and the content bound there stay consistent.
    return this.data.getItemType(position);
  }
  
  @NonNull
  public BaseViewHolder2 createHolder(@NonNull ViewGroup parent, int viewType) {
    if (PatchProxy.isSupport(new Object[] { parent, new Integer(viewType) }, this, changeQuickRedirect, false, 133, new Class[] { ViewGroup.class, int.class }, BaseViewHolder2.class)) {
      return (BaseViewHolder2)PatchProxy.accessDispatch(new Object[] { parent, new Integer(viewType) }, this, changeQuickRedirect, false, 133, new Class[] { ViewGroup.class, int.class }, BaseViewHolder2.class);
    }
    // Besides the shared container, width and listener, the adapter passes itself to the factory.
    return HolderFactory.createHolder(this.container, viewType, parent, this.itemWidth, this.eventListener,this);
  }
  
  public void bindHolder(@NonNull BaseViewHolder2 holder, int position) {
    if (PatchProxy.isSupport(new Object[] { holder, new Integer(position) }, this, changeQuickRedirect, false, 134, new Class[] { BaseViewHolder2.class, int.class }, void.class)) {
      PatchProxy.accessDispatch(new Object[] { holder, new Integer(position) }, this, changeQuickRedirect, false, 134, new Class[] { BaseViewHolder2.class, int.class }, void.class);
      return;
    } 
    // Every holder receives the whole builder plus the position and picks out its own part.
    holder.bind(this.data, position);
  }
  
  @Override
  public int getItemCount() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 135, new Class[0], int.class)) {
      return ((Integer)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 135, new Class[0], int.class)).intValue();
    }
    // With no builder the list is empty. Otherwise rebuild() runs on every count query, and its
    // return value is the row count.
    if (this.data == null)
      return 0; 
    return this.data.rebuild();
  }
  
  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    // The cast holds because onCreateViewHolder only returns what createHolder built, which is
    // always a BaseViewHolder2.
    bindHolder((BaseViewHolder2)holder, position);
  }
  
  @Override
  @NonNull
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return createHolder(parent, viewType);
  }
  
  /**
   * Only swaps the builder. Nothing here notifies the RecyclerView, so the caller decides when
   * rows refresh.
   */
  public void onResult(DetailItemBuilder data) {
    this.data = data;
  }
  
  @Override
  public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
    attachHolder((BaseViewHolder2)holder);
  }
  
  @Override
  public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
    detachHolder((BaseViewHolder2)holder);
  }
  
  public void attachHolder(@NonNull BaseViewHolder2 holder) {
    if (PatchProxy.isSupport(new Object[] { holder }, this, changeQuickRedirect, false, 136, new Class[] { BaseViewHolder2.class }, void.class)) {
      PatchProxy.accessDispatch(new Object[] { holder }, this, changeQuickRedirect, false, 136, new Class[] { BaseViewHolder2.class }, void.class);
      return;
    } 
    // The framework's handling runs first, then the holder's own hook.
    super.onViewAttachedToWindow(holder);
    holder.onAttach();
  }
  
  public void detachHolder(@NonNull BaseViewHolder2 holder) {
    if (PatchProxy.isSupport(new Object[] { holder }, this, changeQuickRedirect, false, 137, new Class[] { BaseViewHolder2.class }, void.class)) {
      PatchProxy.accessDispatch(new Object[] { holder }, this, changeQuickRedirect, false, 137, new Class[] { BaseViewHolder2.class }, void.class);
      return;
    } 
    // Mirrors attachHolder: the framework's handling first, then the holder's hook.
    super.onViewDetachedFromWindow(holder);
    holder.onDetach();
  }
  
  public void setDetailModel(DetailModel detailModel) {
    if (PatchProxy.isSupport(new Object[] { detailModel }, this, changeQuickRedirect, false, 138, new Class[] { DetailModel.class }, void.class)) {
      PatchProxy.accessDispatch(new Object[] { detailModel }, this, changeQuickRedirect, false, 138, new Class[] { DetailModel.class }, void.class);
      return;
    } 
    // An already registered listener hears the new model before it is stored.
    if (this.listener != null)
      this.listener.onModelChanged(detailModel); 


    this.detailModel = detailModel;
  }
  
  @Override
  public void setModelCallback(ModelCallback listener) {
    if (PatchProxy.isSupport(new Object[] { listener }, this, changeQuickRedirect, false, 139, new Class[] { ModelCallback.class }, void.class)) {
      PatchProxy.accessDispatch(new Object[] { listener }, this, changeQuickRedirect, false, 139, new Class[] { ModelCallback.class }, void.class);
      return;
    } 
    this.listener = listener;
    // Replays a model stored earlier. Example: setDetailModel(m) followed by setModelCallback(cb)
    // gives cb the model m here, and the reverse order gives it to cb inside setDetailModel, so
    // either order delivers it.
    if (this.detailModel != null && this.listener != null)
      this.listener.onModelChanged(this.detailModel); 
  }
  
  /**
   * Drops the builder and both listeners, so the count falls to 0 and later holder creation gets a
   * null event listener. The stored model survives.
   */
  public void clear() {
    this.data = null;
    this.eventListener = null;

    this.listener = null;
  }
}
