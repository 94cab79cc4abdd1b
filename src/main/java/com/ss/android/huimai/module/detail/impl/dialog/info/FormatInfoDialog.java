/*
 * Shows a product's format entries as name/value rows in a dialog that the confirm button
 * dismisses. The constructor inflates the layout and wires up the container. fillInfo then appends
 * one row and a one-pixel divider for each usable map entry, followed by a bottom spacer. A
 * one-shot global layout listener on the container runs after the rows are measured and widens
 * every name label to the widest one, so the values line up in one column. Rows must be added
 * before that first layout pass; rows added later keep their own label width. Guarded methods hand
 * the call to PatchProxy.accessDispatch and skip their body when PatchProxy.isSupport reports a
 * redirect.
 */
package com.ss.android.huimai.module.detail.impl.dialog.info;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.module.detail.R;
import com.ss.android.huimai.module.detail.facade.DetailFacadeImpl;
import com.ss.android.huimai.module.detail.impl.dialog.base.BaseDialog;
import com.evsaria.android.base.model.detail.ProductFormat;
import com.evsaria.android.base.model.h.DisplayMetrics2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FormatInfoDialog extends BaseDialog {

    public static ChangeQuickRedirect quickRedirect;

    /**
     * Context passed to the constructor; it is used for the dividers, the spacer and colour
     * lookups, while rows are built with getContext().
     */
    private Context context;
    private View rootView;
    /**
     * Receives the rows, dividers and spacer from fillInfo. The layout listener treats its direct
     * LinearLayout children as rows whose first child is the name label.
     */
    private ViewGroup skuInfoContainer;

    public FormatInfoDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 496, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 496, new Class[0], Void.TYPE);
            return;
        }

        setContentView(R.layout.dialog_format_info);
        // rootView is assigned before initRootView is called, so getRootView already returns it
        // during that call.
        rootView = findViewById(R.id.ll_dialogRootView);

        initRootView();

        skuInfoContainer = findViewById(R.id.ll_skuInfoContainer);
        skuInfoContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onGlobalLayout() {
                if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 499, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 499, new Class[0], Void.TYPE);
                    return;
                }

                // Removing the listener on its first call makes the width pass run once, right
                // after the first layout has measured the rows; setLayoutParams below requests a
                // new layout, which would otherwise call this again.
                skuInfoContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // 统一每一行名称的宽度为最宽的那一个
                List<View> labelViews = new ArrayList<>();
                int maxWidth = 0;
                int childCount = skuInfoContainer.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = skuInfoContainer.getChildAt(i);
                    // Only rows are LinearLayouts; dividers and the spacer are plain Views and are
                    // skipped. For label widths of 84 and 120 px, maxWidth ends as 120.
                    if (child instanceof LinearLayout) {
                        View labelView = ((LinearLayout) child).getChildAt(0);
                        int textWidth = labelView.getMeasuredWidth();
                        if (textWidth > maxWidth) {
                            maxWidth = textWidth;
                        }
                        labelViews.add(labelView);
                    }
                }

                // maxWidth stays 0 when there are no rows or nothing has been measured, and then
                // the labels are left alone. Otherwise each label gets that fixed width, so an 84
                // px label becomes 120 and its value starts at the same x as in the widest row;
                // the cast holds because createInfoRow puts a TextView first.
                if (maxWidth != 0) {
                    for (int i = 0; i < labelViews.size(); i++) {
                        TextView child = (TextView) labelViews.get(i);
                        LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) child.getLayoutParams();
                        if (layoutParam != null) {
                            layoutParam.width = maxWidth;
                            child.setLayoutParams(layoutParam);
                        }
                    }
                }
            }
        });

        findViewById(R.id.ll_confirm).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, 500, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, 500, new Class[]{View.class}, Void.TYPE);
                    return;
                }

                dismiss();
            }
        });
    }

    /**
     * Returns false and adds nothing when productFormat or its format map is null. Otherwise it
     * returns true even if no entry qualifies, in which case only the spacer is added. Entries
     * with an empty key or value are skipped, and rows follow the map's iteration order. A second
     * call appends to the existing content, because the container is never cleared.
     */
    public boolean fillInfo(ProductFormat productFormat) {
        if (PatchProxy.isSupport(new Object[]{productFormat}, this, quickRedirect, false, 497, new Class[]{ProductFormat.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{productFormat}, this, quickRedirect, false, 497, new Class[]{ProductFormat.class}, Boolean.TYPE);
        }

        if (productFormat == null) {
            return false;
        }

        Map<String, String> formats = productFormat.getFormat();
        if (formats == null) {
            return false;
        }

        for (Map.Entry<String, String> entry : formats.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                View row = createInfoRow(getContext(), key, value);
                skuInfoContainer.addView(row);

                // A full-width divider, one pixel high and coloured gray_e8, follows every row,
                // including the last one.
                View divider = new View(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 1);
                divider.setBackgroundColor(context.getResources().getColor(R.color.gray_e8));
                divider.setLayoutParams(layoutParams);
                skuInfoContainer.addView(divider);
            }
        }

        // A 40 dp spacer, converted by dpToPx, closes the list on every call that gets past the
        // null checks.
        View emptyView = new View(context);
        DisplayMetrics2 displayMetrics2 = DetailFacadeImpl.getInstance().getEventProvider().getAppEnvironment().getDeviceInfo();
        emptyView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                displayMetrics2.dpToPx(40.0F)));
        skuInfoContainer.addView(emptyView);

        return true;
    }

    /**
     * Builds one horizontal row: the single-line name label first, then the value with a 26 dp
     * left margin. Padding is 16 dp left and right and 14 dp top and bottom, and both texts use
     * size 14 in sp. The label must stay child 0 and remain a TextView, because the layout
     * listener reads it by index and casts it.
     */
    private View createInfoRow(Context context, String name, String value) {
        if (PatchProxy.isSupport(new Object[]{context, name, value}, this, quickRedirect, false, 498, new Class[]{Context.class, String.class, String.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{context, name, value}, this, quickRedirect, false, 498, new Class[]{Context.class, String.class, String.class}, View.class);
        }

        DisplayMetrics2 displayMetrics2 = DetailFacadeImpl.getInstance().getEventProvider().getAppEnvironment().getDeviceInfo();

        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int vPadding = displayMetrics2.dpToPx(14.0F);
        int hPadding = displayMetrics2.dpToPx(16.0F);
        linearLayout.setPadding(hPadding, vPadding, hPadding, vPadding);
        linearLayout.setLayoutParams(layoutParams);

        // No layout params are set on the label here; addView gives it the row's default params,
        // and the width pass later overwrites their width.
        TextView tvName = new TextView(context);
        tvName.setTextColor(context.getResources().getColor(R.color.gray_33));
        tvName.setMaxLines(1);
        tvName.setTextSize(14);
        tvName.setText(name);

        TextView tvValue = new TextView(context);
        tvValue.setTextColor(context.getResources().getColor(R.color.gray_99));
        tvValue.setTextSize(14);
        tvValue.setText(value);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.leftMargin = displayMetrics2.dpToPx(26.0F);
        tvValue.setLayoutParams(layoutParams1);

        linearLayout.addView(tvName);
        linearLayout.addView(tvValue);

        return linearLayout;
    }
}
