/*
 * Shows up to three payment options in fixed slots and keeps their check boxes mutually exclusive.
 * bind fills the slots only when the PayOptions are in single-method mode, one slot per method in
 * list order. Tapping an unchecked slot checks it, unchecks the others and reports the choice
 * through the listener.
 */
package com.ss.android.huimai.pm.order.impl.preorder.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ss.android.huimai.pm.order.R;
import com.ss.android.huimai.pm.order.impl.preorder.PreOrderInfo;
import com.ss.android.huimai.pm.order.impl.preorder.adapter.OrderListener;

import java.util.ArrayList;

public class PaywayViewHolder extends BaseViewHolder2 {

    /**
     * Slots 0 to 2 match the three payway layouts in the item layout; methods past the third are
     * not shown.
     */
    private PaywayOptionViews[] options = new PaywayOptionViews[3];

    public PaywayViewHolder(ViewGroup parent, OrderListener listener) {
        super(parent, R.layout.item_order_payway, 0, listener);
        bindViews();
    }

    private void bindViews() {
        options[0] = new PaywayOptionViews();
        options[0].layout = (RelativeLayout) itemView.findViewById(R.id.layout_payway01);
        options[0].icon = (ImageView) options[0].layout.findViewById(R.id.image_icon);
        options[0].nameText = (TextView) options[0].layout.findViewById(R.id.text_name);
        options[0].checkBox = (CheckBox) options[0].layout.findViewById(R.id.check_payway);

        options[1] = new PaywayOptionViews();
        options[1].layout = (RelativeLayout) itemView.findViewById(R.id.layout_payway02);
        options[1].icon = (ImageView) options[1].layout.findViewById(R.id.image_icon);
        options[1].nameText = (TextView) options[1].layout.findViewById(R.id.text_name);
        options[1].checkBox = (CheckBox) options[1].layout.findViewById(R.id.check_payway);

        options[2] = new PaywayOptionViews();
        options[2].layout = (RelativeLayout) itemView.findViewById(R.id.layout_payway03);
        options[2].icon = (ImageView) options[2].layout.findViewById(R.id.image_icon);
        options[2].nameText = (TextView) options[2].layout.findViewById(R.id.text_name);
        options[2].checkBox = (CheckBox) options[2].layout.findViewById(R.id.check_payway);
    }

    @Override
    public void bind(PreOrderInfo info, int position) {
        PreOrderInfo.PayOptions payOptions = info.getPayOptions();

        // When singleMethod is false, no slot is touched, so the views keep their inflated or
        // previously bound state.
        if (payOptions.singleMethod) {
            ArrayList<PreOrderInfo.PayMethod> methods = payOptions.methods;
            for (int i = 0; i < 3; i++) {
                // Example: with two methods, slots 0 and 1 show them and slot 2 is set to GONE.
                if (i < methods.size()) {
                    PreOrderInfo.PayMethod method = methods.get(i);
                    options[i].layout.setVisibility(View.VISIBLE);
                    options[i].icon.setImageResource(method.iconRes);
                    options[i].nameText.setText(method.text);
                    // A slot starts checked when its method type equals the pay way PreOrderInfo
                    // returns for the selected type.
                    options[i].checkBox.setChecked(method.type == info.getPayWay(payOptions.selectedType));
                    // These values are captured at bind time, so a later change to payOptions does
                    // not reach this click handler until the row is bound again.
                    final int paywayType = method.type;
                    final int selectType = payOptions.selectedType;
                    final int paywayIndex = i;
                    options[i].layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping an already checked slot does nothing, so the listener is not
                            // told twice about the same choice.
                            if (!((options[paywayIndex].checkBox).isChecked())) {
                                for (int j = 0; j < 3; j++) {
                                    // The listener fires inside the loop: slots before this one
                                    // are already unchecked, and slots after it are unchecked
                                    // afterwards.
                                    if (j == paywayIndex) {
                                        options[j].checkBox.setChecked(true);
                                        if (listener != null)
                                            listener.onPaywaySelected(selectType, paywayType);
                                    } else {
                                        options[j].checkBox.setChecked(false);
                                    }
                                }
                            }
                        }
                    });
                } else {
                    options[i].layout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Holds the layout, icon, name and check box of one slot; the enclosing class can read its
     * private fields because Java grants nested-class members shared access.
     */
    public static class PaywayOptionViews {
        private RelativeLayout layout;
        private ImageView icon;
        private TextView nameText;
        private CheckBox checkBox;
    }
}
