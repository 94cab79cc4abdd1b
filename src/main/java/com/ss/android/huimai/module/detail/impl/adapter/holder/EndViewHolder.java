/*
 * Shows the closing footer row. It is built with no event listener, so it sends no events, and
 * each bind writes the builder's load-more text into its single text view.
 */
package com.ss.android.huimai.module.detail.impl.adapter.holder;

import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.module.detail.R;
import com.ss.android.huimai.module.detail.impl.adapter.DetailItemBuilder;

public class EndViewHolder extends BaseViewHolder2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView nameView;

    public EndViewHolder(ViewGroup parent) {
        // Null listener: this row sends no events.
        super(parent, R.layout.item_detail_end, 0, null);
        initViews();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 154, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 154, new Class[0], Void.TYPE);
            return;
        }
        this.nameView = this.itemView.findViewById(R.id.text_name);
    }

    @Override
    public void bind(DetailItemBuilder builder, int position) {
        if (PatchProxy.isSupport(new Object[]{builder, new Integer(position)}, this, changeQuickRedirect, false, 155, new Class[]{DetailItemBuilder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{builder, new Integer(position)}, this, changeQuickRedirect, false, 155, new Class[]{DetailItemBuilder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The base bind is empty, so this call changes nothing.
        super.bind(builder, position);
        // Position is ignored; the footer text is one value for the whole list.
        this.nameView.setText(builder.getLoadMoreText());
    }
}
