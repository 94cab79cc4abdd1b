/*
 * Binds address rows in edit mode for a multitype RecyclerView adapter. Each holder inflates
 * item_address_edit, shows the name, the mobile number and the formatted address, and sends taps
 * on the row, the delete text and the default checkbox to one EditListener. The checkbox is
 * checked and disabled for the default address, so a user can only turn it on. A row bound as
 * default, or a row whose box was just ticked, passes itself to onHolderBound as a
 * DefaultClearable, so the listener can later clear that row. onDefaultChecked gets a callback
 * that unticks the box again when it reports a result.
 */
package com.ss.android.huimai.module.usercenter.impl.address.list.binder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.module.usercenter.R;
import com.ss.android.huimai.module.usercenter.impl.address.list.DefaultClearable;
import com.ss.android.huimai.module.usercenter.impl.address.bean.AddressBean;
import com.ss.android.huimai.module.usercenter.impl.address.bean.AddressBeanParser;
import com.evsaria.android.uikit.util.ClickDebouncer;
import com.evsaria.android.base.model.listener.Listener;

import me.drakeet.multitype.ItemViewBinder;

public class AddressEditBinder extends ItemViewBinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private EditListener listener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The casts assume the adapter registered this binder only for AddressBean items; any
        // other item type throws ClassCastException.
        bindEditHolder((EditViewHolder) holder, (AddressBean) item);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createEditHolder(inflater, parent);
    }

    public void bindEditHolder(@NonNull EditViewHolder holder, @NonNull AddressBean item) {
        if (PatchProxy.isSupport(new Object[]{holder, item}, this, changeQuickRedirect, false, 673, new Class[]{EditViewHolder.class, AddressBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, item}, this, changeQuickRedirect, false, 673, new Class[]{EditViewHolder.class, AddressBean.class}, Void.TYPE);
            return;
        }
        holder.bind(item);
    }

    @NonNull
    public EditViewHolder createEditHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{inflater, parent}, this, changeQuickRedirect, false, 672, new Class[]{LayoutInflater.class, ViewGroup.class}, EditViewHolder.class)) {
            return (EditViewHolder) PatchProxy.accessDispatch(new Object[]{inflater, parent}, this, changeQuickRedirect, false, 672, new Class[]{LayoutInflater.class, ViewGroup.class}, EditViewHolder.class);
        }
        // The holder inflates its own layout from the parent's context.
        return new EditViewHolder(parent);
    }

    public interface EditListener {

        void onEdit(Context context, AddressBean address);

        void onDelete(Context context, AddressBean address);

        /**
         * The Listener passed here unticks and re-enables this row's checkbox when its onResult is
         * called.
         */
        void onDefaultChecked(Context context, AddressBean address, Listener<Void, Void> listener);

        /**
         * Receives the row that shows, or has just been ticked as, the default, so it can be
         * cleared once another row becomes default.
         */
        void onHolderBound(DefaultClearable clearable);
    }

    public AddressEditBinder(EditListener listener) {
        this.listener = listener;
    }

    /**
     * Declared as an inner class so that its click handling can reach the outer binder's listener.
     */
    public class EditViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DefaultClearable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private AddressBean address;

        private TextView nameView;
        private TextView mobileView;
        private TextView addressView;
        private CheckBox defaultCheck;
        private TextView deleteView;

        public EditViewHolder(ViewGroup parent) {
            // attachToRoot is false because RecyclerView attaches the item view itself.
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address_edit, parent, false));
            initViews();
        }

        private void initViews() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 674, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 674, new Class[0], Void.TYPE);
                return;
            }
            nameView = itemView.findViewById(R.id.text_name);
            mobileView = itemView.findViewById(R.id.text_mobile);
            addressView = itemView.findViewById(R.id.text_address);
            defaultCheck = itemView.findViewById(R.id.check_selected);
            deleteView = itemView.findViewById(R.id.text_delete);

            // All three views share this holder's onClick, which tells them apart by identity.
            deleteView.setOnClickListener(this);
            defaultCheck.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        public void bind(AddressBean address) {
            if (PatchProxy.isSupport(new Object[]{address}, this, changeQuickRedirect, false, 675, new Class[]{AddressBean.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{address}, this, changeQuickRedirect, false, 675, new Class[]{AddressBean.class}, Void.TYPE);
                return;
            }
            this.address = address;
            // A null item leaves the texts from the holder's previous binding on screen.
            if (this.address == null) {
                return;
            }
            // set name
            nameView.setText(this.address.getReceiverName());
            // set mobile phone
            mobileView.setText(AddressBeanParser.formatMobile(this.address));
            // set local address
            String localAddress = AddressBeanParser.formatAddress(this.address);
            addressView.setText(localAddress);
            // updateCheck makes a checked box disabled, so the current default cannot be unticked
            // from the row.
            updateCheck(defaultCheck, this.address.isDefault());

            // Reporting the default row at bind time lets the listener clear it when another row
            // is ticked.
            if (this.address.isDefault() && listener != null) {
                listener.onHolderBound(this);
            }
        }

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 676, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 676, new Class[]{View.class}, Void.TYPE);
                return;
            }
            // Taps that follow too closely on an earlier one are dropped.
            if (ClickDebouncer.isDoubleClick()) {
                return;
            }
            if (v == deleteView) {
                if (address == null) {
                    return;
                }
                if (listener != null) {
                    listener.onDelete(v.getContext(), address);
                }
            } else if (v == itemView) {
                if (listener != null) {
                    listener.onEdit(v.getContext(), address);
                }
            } else if (v == defaultCheck) {
                // CompoundButton toggles before the click listener runs, so isChecked is the new
                // state; only an unchecked-to-checked change goes on.
                if (defaultCheck.isChecked() && listener != null) {
                    // 防止重复点击
                    defaultCheck.setEnabled(false);
                    if (listener != null) {
                        // The ticked row becomes the one the listener holds as clearable before
                        // the default request goes out.
                        listener.onHolderBound(this);
                    }
                    if (listener != null) {
                        listener.onDefaultChecked(v.getContext(), address, new Listener<Void, Void>() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onResult(Void result) {
                                // 重置选中状态
                                resetDefaultCheck(result);
                            }

                            @Override
                            public void onInput(Void input) {
                                // ignore
                            }

                            private void resetDefaultCheck(Void result) {
                                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 679, new Class[]{Void.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 679, new Class[]{Void.class}, Void.TYPE);
                                    return;
                                }
                                // Unticking with updateCheck also re-enables the box, so the user
                                // can tick it again.
                                updateCheck(defaultCheck, false);
                            }
                        });
                    }
                }
            }
        }

        @Override
        public void clearDefault() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 677, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 677, new Class[0], Void.TYPE);
                return;
            }
            // Clears both the checkbox and the bean's own flag, so a later rebind of this row does
            // not show it as default; the holder must already be bound to a non-null address.
            updateCheck(defaultCheck, false);
            address.setDefault(false);
        }

        private void updateCheck(CompoundButton checkBox, boolean checked) {
            if (PatchProxy.isSupport(new Object[]{checkBox, new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 678, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{checkBox, new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 678, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE);
                return;
            }
            // Example: checked true gives a ticked, disabled box; false gives an unticked box that
            // can be clicked.
            checkBox.setChecked(checked);
            checkBox.setEnabled(!checked);
        }
    }
}
