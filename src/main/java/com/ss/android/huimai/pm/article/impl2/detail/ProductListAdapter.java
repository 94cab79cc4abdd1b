/*
 * Shows a list of GoodsInfo rows in ProductRowHolder views and passes taps to an optional
 * ProductListener. A tap on a row sends the whole list and the row's current position. A tap on
 * the row's action button sends that row's goods with the fixed text "guide_video". When no
 * listener is set, taps do nothing.
 */
package com.ss.android.huimai.pm.article.impl2.detail;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.huimai.pm.article.impl2.model.GoodsInfo;

import java.util.List;

/**
 * The products of a guide video with more than one product: a tap on a row opens the product
 * list at that product, the button adds the product to the cart.
 */
public class ProductListAdapter extends RecyclerView.Adapter<ProductRowHolder> {

    public interface ProductListener {
        void onProductsChanged(Context context, List<GoodsInfo> goodsList, int position);

        void onProductClicked(Context context, GoodsInfo goodsInfo, String buttonText);

        void onProductExposed(Context context, GoodsInfo goodsInfo, String buttonText);
    }

    private final List<GoodsInfo> goodsList;
    private ProductListener listener;

    public ProductListAdapter(List<GoodsInfo> goodsList) {
        this.goodsList = goodsList;
    }

    public void setListener(ProductListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ProductRowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return ProductRowHolder.create(parent, "加入购物车");
    }

    @Override
    public void onBindViewHolder(@NonNull final ProductRowHolder holder, int position) {
        final GoodsInfo goods = goodsList.get(position);
        holder.bind(goods);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read when the tap happens, not when the row was bound, so it
                    // follows moves made after binding. It can be RecyclerView.NO_POSITION (-1)
                    // while the row is being removed.
                    listener.onProductsChanged(v.getContext(), goodsList, holder.getAdapterPosition());
                }
            }
        });
        holder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onProductExposed(v.getContext(), goods, "guide_video");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows, so binding never reads from it.
        return goodsList == null ? 0 : goodsList.size();
    }
}
