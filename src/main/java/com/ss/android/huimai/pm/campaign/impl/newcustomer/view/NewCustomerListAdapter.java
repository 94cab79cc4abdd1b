/*
 * Adapts a NewCustomerListData to a RecyclerView. The data supplies the row count and a row type
 * for each position. ViewHolderFactory builds a BaseViewHolder2 for each type, using the item
 * width, callback and source given to the constructor. Each holder then binds itself from the
 * whole data object plus its position. Calling getItemCount is what lets the data rebuild its
 * rows, so row types read afterwards match the current campaign.
 */
package com.ss.android.huimai.pm.campaign.impl.newcustomer.view;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pm.campaign.impl.newcustomer.NewCustomerCallback;
import com.ss.android.huimai.pm.campaign.impl.newcustomer.view.adapter.BaseViewHolder2;
import com.ss.android.huimai.pm.campaign.impl.newcustomer.view.adapter.ViewHolderFactory;

public class NewCustomerListAdapter extends RecyclerView.Adapter
{
public static ChangeQuickRedirect changeQuickRedirect;
private NewCustomerListData data;
private int itemWidth;
private NewCustomerCallback listener;
private String source;

@Override
public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
{
    // The cast holds because createItem's return type is BaseViewHolder2.
    bindItem((BaseViewHolder2)holder, position);
}

@Override
@NonNull
public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
{
    return createItem(parent, viewType);
}

public NewCustomerListAdapter(int itemWidth, NewCustomerCallback callback, String source)
{
    // The screen width is handed to every holder as the item width.
    this.itemWidth = itemWidth;
    listener = callback;
    this.source = source;
}

@Override
public int getItemViewType(int position)
{
    if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 2230, new Class[]{int.class}, Integer.TYPE)) {
        return ((Integer)PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 2230, new Class[]{int.class}, Integer.TYPE)).intValue();
    }
    // There is no null check on data: RecyclerView asks for types only at positions below
    // getItemCount, and that count is 0 while data is null.
    return data.getRowType(position);
}

@NonNull
public BaseViewHolder2 createItem(@NonNull ViewGroup parent, int viewType)
{
    if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 2231, new Class[]{ViewGroup.class, Integer.TYPE}, BaseViewHolder2.class)) {
        return (BaseViewHolder2)PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 2231, new Class[]{ViewGroup.class, Integer.TYPE}, BaseViewHolder2.class);
    }
    // The factory picks the holder from viewType, the value getRowType returned for that position.
    return ViewHolderFactory.create(viewType, parent, this.itemWidth, listener, source);
}

public void bindItem(@NonNull BaseViewHolder2 holder, int position)
{
    if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 2232, new Class[]{BaseViewHolder2.class, Integer.TYPE}, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 2232, new Class[]{BaseViewHolder2.class, Integer.TYPE}, Void.TYPE);
        return;
    }
    // The holder gets the full data object and reads the row it needs at this position, such as
    // getProductRow for a product row.
    holder.bindData(data, position);
}

@Override
public int getItemCount()
{
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2233, new Class[0], Integer.TYPE)) {
        return ((Integer)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2233, new Class[0], Integer.TYPE)).intValue();
    }
    if (data == null) {
        return 0;
    }
    // getCount rebuilds the rows first when the campaign changed since the last build.
    return data.getCount();
}

/**
 * Only swaps the reference without notifying observers, so rows change on screen when RecyclerView
 * next queries the adapter.
 */
public void setData(NewCustomerListData data)
{
    this.data = data;
}



}
