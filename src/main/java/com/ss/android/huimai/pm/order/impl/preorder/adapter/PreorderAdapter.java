/*
 * Renders a pre-order screen from one PreOrderInfo. The data object chooses each row's view type
 * and the item count, ViewHolderFactory builds a matching holder, and each holder reads its own
 * part of the data by position. RecyclerView window callbacks are forwarded to the holders.
 * Holders implementing Attachable are tracked while on screen, so attachAll and detachAll can
 * reach every visible one at once.
 */
package com.ss.android.huimai.pm.order.impl.preorder.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ss.android.huimai.pm.order.impl.preorder.PreOrderInfo;
import com.ss.android.huimai.pm.order.impl.preorder.adapter.holder.BaseViewHolder2;
import com.ss.android.huimai.pm.order.impl.preorder.adapter.holder.ViewHolderFactory;

import java.util.ArrayList;
import java.util.List;

public class PreorderAdapter extends RecyclerView.Adapter implements DataBinder<PreOrderInfo> {
    private PreOrderInfo data;
    /**
     * Holders now attached to the window that implement Attachable; added in attachHolder, removed
     * in detachHolder, and walked by attachAll and detachAll.
     */
    private List<Attachable> attachedHolders = new ArrayList<>();
    private int screenWidth;
    private OrderListener listener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createHolder, whose factory returns
        // BaseViewHolder2 subclasses.
        bindItem((BaseViewHolder2) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        attachHolder((BaseViewHolder2) holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        detachHolder((BaseViewHolder2) holder);
    }

    public PreorderAdapter(int screenWidth, OrderListener listener) {
        this.screenWidth = screenWidth;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Only reached when getItemCount is above zero, which requires data to have been set.
        return data.getItemType(position);
    }

    @NonNull
    public BaseViewHolder2 createHolder(@NonNull ViewGroup parent, int viewType) {
        return ViewHolderFactory.create(viewType,parent, screenWidth, listener);
    }

    public void attachHolder(@NonNull BaseViewHolder2 holder) {
        // The base callback runs here, so calling attachHolder directly behaves like the
        // RecyclerView hook.
        super.onViewAttachedToWindow(holder);
        holder.onAttached();
        if (holder instanceof Attachable) {
            attachedHolders.add((Attachable) holder);
        }
    }

    public void detachHolder(@NonNull BaseViewHolder2 holder) {
        super.onViewDetachedFromWindow(holder);
        holder.onDetached();
        if (holder instanceof Attachable) {
            attachedHolders.remove(holder);
        }
    }

    public void bindItem(@NonNull BaseViewHolder2 holder, int position) {
        holder.bind(data, position);
    }

    @Override
    public int getItemCount() {
        if (data == null) {
            return 0;
        } else {
            // The count is whatever refreshItems returns, and RecyclerView asks for the count
            // often, so refreshItems runs on each of those calls.
            return data.refreshItems();
        }
    }

    @Override
    public void bind(PreOrderInfo data) {
        // Only stores the reference and makes no notify call, so the list shows the new data only
        // after the adapter is notified or laid out again.
        this.data = data;
    }

    /**
     * Calls onAttach on each tracked Attachable, in the order the holders were attached.
     */
    public void attachAll() {
        for (Attachable item : attachedHolders) {
            item.onAttach();
        }
    }

    public void detachAll() {
        for (Attachable item : attachedHolders) {
            item.onDetach();
        }
    }
}
