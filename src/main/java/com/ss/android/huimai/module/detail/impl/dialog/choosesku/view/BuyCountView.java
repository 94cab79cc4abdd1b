/*
 * Builds a horizontal minus, count and plus control for choosing how many to buy, with the count
 * held in buyCount. The count starts at 1 and the taps never take it below 1. The minus button
 * lowers the count, and the plus button raises it only when the CountLimitListener approves the
 * current count. Every change rewrites the count label and recolours the minus button so that it
 * looks disabled at 1. Callers read the result with getBuyCount and can set it directly with
 * setBuyCount, which does not consult the listener.
 */
package com.ss.android.huimai.module.detail.impl.dialog.choosesku.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.module.detail.R;
import com.ss.android.huimai.module.detail.facade.DetailFacadeImpl;
import com.evsaria.android.base.model.h.DisplayMetrics2;

public class BuyCountView extends LinearLayout {

    /**
     * Shared hook read by the PatchProxy.isSupport checks in this class's methods; when a check
     * succeeds, PatchProxy.accessDispatch runs in place of the method body.
     */
    public static ChangeQuickRedirect patchRedirect;
    private Context context;
    /**
     * Consulted only by the plus button; when it is null, taps can never raise the count, though
     * setBuyCount still can.
     */
    CountLimitListener listener;
    /**
     * Kept so that updateCountColor can recolour the minus button from setBuyCount and the
     * constructor, outside the click handlers that receive the button as a parameter.
     */
    private TextView decreaseButton;
    private TextView countText;
    private int buyCount = 1;


    public interface CountLimitListener {
        boolean canIncrease(int currentCount);
    }

    /**
     * The children must be built before updateCountColor runs, because that call needs
     * decreaseButton to be assigned; the starting count of 1 gives the minus button the disabled
     * colour.
     */
    public BuyCountView(Context context, CountLimitListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        buildButtons(context);
        updateCountColor(this.decreaseButton, this.buyCount);
    }

    private void buildButtons(Context ctx) {
        if (PatchProxy.isSupport(new Object[]{ctx}, this, patchRedirect, false, 438, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ctx}, this, patchRedirect, false, 438, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Sizes come from the device metrics: each button is a 30dp square, the count label is at
        // least 30dp each way so it can widen for long numbers, and 8dp margins separate the three
        // views.
        DisplayMetrics2 metrics = DetailFacadeImpl.getInstance().getEventProvider().getAppEnvironment().getDeviceInfo();
        int buttonSize = metrics.dpToPx(30.0f);
        int margin = metrics.dpToPx(8.0f);
        TextView decreaseBtn = new TextView(ctx);
        decreaseBtn.setGravity(Gravity.CENTER);

        decreaseBtn.setBackgroundResource(R.drawable.btn_detail_corner_bg_shape);
        LinearLayout.LayoutParams params_reduce = new LinearLayout.LayoutParams(buttonSize, buttonSize);
        params_reduce.rightMargin = margin;
        decreaseBtn.setLayoutParams(params_reduce);
        decreaseBtn.setText("-");
        decreaseBtn.setTextSize(15.0f);
        decreaseBtn.setTextColor(ctx.getResources().getColor(R.color.gray_33));
        this.decreaseButton = decreaseBtn;
        TextView countBtn = new TextView(ctx);
        countBtn.setMinWidth(buttonSize);
        countBtn.setMinHeight(buttonSize);
        countBtn.setBackgroundResource(R.drawable.btn_detail_corner_bg_shape);
        countBtn.setGravity(Gravity.CENTER);
        countBtn.setText(String.valueOf(this.buyCount));
        countBtn.setTextSize(15.0f);
        countBtn.setTextColor(ctx.getResources().getColor(R.color.gray_33));
        this.countText = countBtn;
        TextView increaseBtn = new TextView(ctx);
        increaseBtn.setGravity(Gravity.CENTER);
        increaseBtn.setBackgroundResource(R.drawable.btn_detail_corner_bg_shape);
        LinearLayout.LayoutParams param_add = new LinearLayout.LayoutParams(buttonSize, buttonSize);
        param_add.leftMargin = margin;
        increaseBtn.setLayoutParams(param_add);
        increaseBtn.setText("+");
        increaseBtn.setTextSize(15.0f);
        increaseBtn.setTextColor(ctx.getResources().getColor(R.color.gray_33));

        addView(decreaseBtn);
        addView(countBtn);
        addView(increaseBtn);
        bindClickListeners(decreaseBtn, countBtn, increaseBtn);
    }

    private void bindClickListeners(final TextView reduceBtn, final TextView countBtn, final TextView addBtn) {
        if (PatchProxy.isSupport(new Object[]{reduceBtn, countBtn, addBtn}, this, patchRedirect, false, 439, new Class[]{TextView.class, TextView.class, TextView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{reduceBtn, countBtn, addBtn}, this, patchRedirect, false, 439, new Class[]{TextView.class, TextView.class, TextView.class}, Void.TYPE);
        } else if (reduceBtn != null && countBtn != null && addBtn != null) {
            reduceBtn.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, 442, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, 442, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // Decrements only above 1, so tapping minus at 1 leaves the count at 1 but
                    // still rewrites the label and colour; at 2, one tap gives 1 and greys the
                    // button.
                    if (BuyCountView.this.buyCount > 1) {
                        BuyCountView.this.buyCount--;
                    }
                    countBtn.setText(String.valueOf(BuyCountView.this.buyCount));
                    BuyCountView.this.updateCountColor(reduceBtn, BuyCountView.this.buyCount);
                }
            });
            addBtn.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, 443, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, 443, new Class[]{View.class}, Void.TYPE);
                    } else if (BuyCountView.this.listener != null && BuyCountView.this.listener.canIncrease(BuyCountView.this.buyCount)) {
                        BuyCountView.this.buyCount++;
                        countBtn.setText(String.valueOf(BuyCountView.this.buyCount));
                        BuyCountView.this.updateCountColor(reduceBtn, BuyCountView.this.buyCount);
                    }
                }
            });
        }
    }

    private void updateCountColor(TextView reduceBtn, int count) {
        if (PatchProxy.isSupport(new Object[]{reduceBtn, new Integer(count)}, this, patchRedirect, false, 440, new Class[]{TextView.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{reduceBtn, new Integer(count)}, this, patchRedirect, false, 440, new Class[]{TextView.class, Integer.TYPE}, Void.TYPE);
        } else if (count <= 1) {
            reduceBtn.setTextColor(this.context.getResources().getColor(R.color.text_color_not_able));
        } else {
            reduceBtn.setTextColor(this.context.getResources().getColor(R.color.text_color_enable));
        }
    }

    public int getBuyCount() {
        return this.buyCount;
    }

    public void setBuyCount(int targetCount) {
        if (PatchProxy.isSupport(new Object[]{new Integer(targetCount)}, this, patchRedirect, false, 441, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(targetCount)}, this, patchRedirect, false, 441, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Zero or negative targets are ignored, which keeps the count at 1 or more; accepted
        // values skip the CountLimitListener, so a caller can set 5 even when canIncrease would
        // refuse 4.
        if (targetCount > 0) {
            this.buyCount = targetCount;
            this.countText.setText(String.valueOf(this.buyCount));
            updateCountColor(this.decreaseButton, this.buyCount);
        }
    }
}
