package com.ss.android.huimai.pm.article.impl2.detail;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.huimai.pm.article.impl2.model.GoodsInfo;

import java.util.List;

/**
 * The one product of a guide video: a tap on it opens the product, the button and a long press
 * open its SKU choice for the cart.
 */
public class SingleProductAdapter extends RecyclerView.Adapter<ProductRowHolder> {

    public interface ProductListener {
        void onProductClicked(Context context, GoodsInfo goodsInfo, String buttonText);

        void onProductExposed(Context context, GoodsInfo goodsInfo, String buttonText);

        void onProductTagClicked(String text, GoodsInfo goodsInfo);
    }

    private final List<GoodsInfo> goodsList;
    private final ProductListener listener;

    public SingleProductAdapter(List<GoodsInfo> goodsList, ProductListener listener) {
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
                    listener.onProductClicked(v.getContext(), goods, "guide_video");
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onProductExposed(v.getContext(), goods, "guide_video");
                }
                return true;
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
        return goodsList == null ? 0 : goodsList.size();
    }
}
