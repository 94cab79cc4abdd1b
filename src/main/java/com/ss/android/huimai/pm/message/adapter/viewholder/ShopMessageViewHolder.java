package com.ss.android.huimai.pm.message.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ss.android.huimai.pm.message.R;
import com.ss.android.huimai.pm.message.adapter.MessageAdapter;
import com.ss.android.huimai.pm.message.widgets.slidingdelete.SwipeDeleteView;

/**
 * A conversation row: the content slides aside to show the delete button.
 */
public class ShopMessageViewHolder extends RecyclerView.ViewHolder {
    public final SwipeDeleteView swipeView;
    public final View lineView;
    public final View redPointView;
    public final TextView shopNameView;
    public final TextView msgView;
    public final TextView dataView;
    public final SimpleDraweeView logoView;

    public ShopMessageViewHolder(final MessageAdapter adapter, View itemView, final MessageAdapter.Listener listener) {
        super(itemView);
        swipeView = itemView.findViewById(R.id.message_swipe_view);
        lineView = itemView.findViewById(R.id.message_line);
        redPointView = itemView.findViewById(R.id.message_red_point);
        shopNameView = itemView.findViewById(R.id.message_shop_name);
        msgView = itemView.findViewById(R.id.message_last_msg);
        dataView = itemView.findViewById(R.id.message_last_time);
        logoView = itemView.findViewById(R.id.message_shop_logo);
        itemView.findViewById(R.id.message_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onItemDelete(adapter, position);
                }
            }
        });
        itemView.findViewById(R.id.message_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onItemAction(v.getContext(), adapter.getData().get(position));
                }
            }
        });
    }
}
