package com.ss.android.huimai.pm.article.impl2.detail;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.huimai.pm.article.impl2.model.GoodsInfo;

import java.util.List;

/**
 * The product list dialog's rows: a tap opens the product, the button buys it; each row tells
 * its listener when it is shown.
 */
public class ProductListAdapter2 extends RecyclerView.Adapter<ProductRowHolder> {

    public interface ScrollListener {
        void onGoodsClick(Context context, GoodsInfo goodsInfo, String fromPosition);

        void onBuyClick(Context context, GoodsInfo goodsInfo, String fromPosition);

        void onProductShow(String eventName, GoodsInfo goodsInfo);
    }

    private final List<GoodsInfo> goodsList;
    private final ScrollListener listener;

    public ProductListAdapter2(List<GoodsInfo> goodsList, ScrollListener listener) {
        this.goodsList = goodsList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ProductRowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return ProductRowHolder.create(parent, "立即购买");
    }

    @Override
    public void onBindViewHolder(@NonNull ProductRowHolder holder, int position) {
        final GoodsInfo goods = goodsList.get(position);
        holder.bind(goods);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGoodsClick(v.getContext(), goods, "product_list");
                }
            }
        });
        holder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBuyClick(v.getContext(), goods, "product_list");
                }
            }
        });
        if (listener != null) {
            listener.onProductShow("product_show", goods);
        }
    }

    @Override
    public int getItemCount() {
        return goodsList == null ? 0 : goodsList.size();
    }
}
