/*
 * Binds address rows in selection mode for a multitype RecyclerView adapter. Each holder inflates
 * item_address_select, shows the name and the mobile number, and shows an address text that
 * AddressBeanParser builds with the default flag. A selected icon is shown when the row's id
 * equals the string the SelectListener's getLabel returns. A tap on the row calls onSelect and a
 * tap on the edit frame calls onEdit, and ClickDebouncer drops taps that come too quickly.
 */
package com.ss.android.huimai.module.usercenter.impl.address.list.binder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.module.usercenter.R;
import com.ss.android.huimai.module.usercenter.impl.address.bean.AddressBean;
import com.ss.android.huimai.module.usercenter.impl.address.bean.AddressBeanParser;
import com.evsaria.android.uikit.util.ClickDebouncer;

import me.drakeet.multitype.ItemViewBinder;

public class AddressSelectBinder extends ItemViewBinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private SelectListener listener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The casts assume this binder is registered only for AddressBean items.
        bindSelectHolder((SelectViewHolder) holder, (AddressBean) item);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createSelectHolder(inflater, parent);
    }

    /**
     * getLabel is read as the selected address id and compared with each row's id.
     */
    public interface SelectListener {

        void onSelect(Context context, AddressBean address);

        void onEdit(Context context, AddressBean address);

        String getLabel();
    }

    public AddressSelectBinder(SelectListener listener) {
        this.listener = listener;
    }

    @NonNull
    public SelectViewHolder createSelectHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{inflater, parent}, this, changeQuickRedirect, false, 667, new Class[]{LayoutInflater.class, ViewGroup.class}, SelectViewHolder.class)) {
            return (SelectViewHolder) PatchProxy.accessDispatch(new Object[]{inflater, parent}, this, changeQuickRedirect, false, 667, new Class[]{LayoutInflater.class, ViewGroup.class}, SelectViewHolder.class);
        }
        return new SelectViewHolder(parent);
    }

    public void bindSelectHolder(@NonNull SelectViewHolder holder, @NonNull AddressBean item) {
        if (PatchProxy.isSupport(new Object[]{holder, item}, this, changeQuickRedirect, false, 668, new Class[]{SelectViewHolder.class, AddressBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, item}, this, changeQuickRedirect, false, 668, new Class[]{SelectViewHolder.class, AddressBean.class}, Void.TYPE);
            return;
        }
        // getLabel is called on every bind, so a new selection shows only on rows that are
        // rebound.
        holder.bind(item, listener.getLabel());
    }

    public class SelectViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private AddressBean address;

        private ImageView selectedIcon;
        private TextView nameView;
        private TextView mobileView;
        private TextView addressView;
        private FrameLayout editButton;

        public SelectViewHolder(ViewGroup parent) {
            // attachToRoot is false because RecyclerView attaches the item view itself.
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address_select, parent, false));
            initViews();
        }

        private void initViews() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 669, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 669, new Class[0], Void.TYPE);
                return;
            }
            selectedIcon = itemView.findViewById(R.id.image_selected);
            nameView = itemView.findViewById(R.id.text_name);
            mobileView = itemView.findViewById(R.id.text_mobile);
            addressView = itemView.findViewById(R.id.text_address);

            editButton = itemView.findViewById(R.id.fl_edit_address);
            // The edit frame and the whole row share one onClick that tells them apart by
            // identity; a tap on the clickable frame is handled by the frame and does not also
            // count as a row tap.
            editButton.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        public void bind(AddressBean address, String selectedId) {
            if (PatchProxy.isSupport(new Object[]{address, selectedId}, this, changeQuickRedirect, false, 670, new Class[]{AddressBean.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{address, selectedId}, this, changeQuickRedirect, false, 670, new Class[]{AddressBean.class, String.class}, Void.TYPE);
                return;
            }
            this.address = address;
            // A null item leaves the previous binding's views as they were.
            if (this.address == null) {
                return;
            }
            // check selected address
            if (TextUtils.equals(this.address.getId(), selectedId)) {
                selectedIcon.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the icon's space, so the text does not shift when the selection
                // moves.
                selectedIcon.setVisibility(View.INVISIBLE);
            }
            // set name
            nameView.setText(this.address.getReceiverName());
            // set mobile phone
            mobileView.setText(AddressBeanParser.formatMobile(this.address));
            // set local address
            String localAddress = AddressBeanParser.formatAddressWithDefault(this.address.isDefault(), this.address);
            addressView.setText(localAddress);
        }

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 671, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 671, new Class[]{View.class}, Void.TYPE);
                return;
            }
            // Taps that follow too closely on an earlier one are ignored.
            if (ClickDebouncer.isDoubleClick()) {
                return;
            }
            if (v == editButton) {
                if (listener != null) {
                    listener.onEdit(v.getContext(), address);
                }
            } else if (v == itemView) {
                if (listener != null) {
                    listener.onSelect(v.getContext(), address);
                }
            }
        }
    }
}
