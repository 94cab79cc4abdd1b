package com.ss.android.huimai.pm.message.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ss.android.huimai.pm.message.R;

/**
 * The footer row: loading, or the end of the list.
 */
public class StateViewHolder extends RecyclerView.ViewHolder {
    public final TextView stateText;

    public StateViewHolder(View itemView) {
        super(itemView);
        stateText = itemView.findViewById(R.id.message_state_text);
    }
}
