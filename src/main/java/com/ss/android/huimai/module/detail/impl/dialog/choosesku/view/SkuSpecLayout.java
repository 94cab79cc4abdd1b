/*
 * Shows one group of spec options as tappable text chips that wrap into rows, and tracks a single
 * checked id for that group. The items come from a SkuSpecProvider. setDataProvider builds one
 * TextView per item through refreshItems. A tap changes checkedId and reports to the provider
 * through onItemsChanged, and the colours change only when refreshItems runs again. onMeasure
 * splits the children into rows stored in viewsByRow, and onLayout places them from that map, so
 * the layout depends on the grouping made by the latest measure pass.
 */
package com.ss.android.huimai.module.detail.impl.dialog.choosesku.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.module.detail.R;
import com.ss.android.huimai.module.detail.facade.DetailFacadeImpl;
import com.ss.android.huimai.module.detail.impl.dialog.choosesku.presenter.ChooseSkuPresenter;
import com.evsaria.android.base.model.h.DisplayMetrics2;
import com.evsaria.android.utils.log.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class SkuSpecLayout extends FrameLayout implements ChooseSkuPresenter.SkuItemUi {

    public static ChangeQuickRedirect patchRedirect;
    /**
     * Left and right padding inside each chip.
     */
    public final int horizontalPadding;
    public final int itemHeight;
    /**
     * Space between rows: onMeasure counts it once per gap in the total height, and onLayout adds
     * it to each row's top offset.
     */
    public final int rowSpacing;   //横的间距
    /**
     * Space between neighbouring chips in a row, used both to decide whether a chip still fits and
     * to compute its left edge.
     */
    public final int columnSpacing; //竖的间距
    private Context context;
    private int layoutIndex;
    /**
     * Maps a row index to the chips in that row; it is cleared and refilled on every onMeasure and
     * read by onLayout.
     */
    private SparseArray<List<View>> viewsByRow = new SparseArray<>();
    private SkuSpecProvider dataProvider;
    /**
     * Id of the checked chip, or null when none is checked; checkedItemText holds that chip's
     * label.
     */
    private String checkedId;
    private String checkedItemText;

    public SkuSpecLayout(@NonNull Context context, int layoutIndex) {
        super(context);
        DisplayMetrics2 metrics = DetailFacadeImpl.getInstance().getEventProvider().getAppEnvironment().getDeviceInfo();
        this.rowSpacing = metrics.dpToPx(11.0f);
        this.columnSpacing = metrics.dpToPx(10.0f);
        this.horizontalPadding = metrics.dpToPx(15.0f);
        this.itemHeight = metrics.getDimensionPixelOffset(R.dimen.detail_sku_item_height);
        this.context = context;
        this.layoutIndex = layoutIndex;
    }

    /**
     * Replacing the provider asks refreshItems for a full rebuild; an exception from it is logged
     * and swallowed, and requestLayout runs either way so the new children get measured.
     */
    public void setDataProvider(SkuSpecProvider dataProvider) {
        if (PatchProxy.isSupport(new Object[]{dataProvider}, this, patchRedirect, false, 444, new Class[]{SkuSpecProvider.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dataProvider}, this, patchRedirect, false, 444, new Class[]{SkuSpecProvider.class}, Void.TYPE);
            return;
        }
        this.dataProvider = dataProvider;
        try {
            refreshItems(true);
        } catch (Exception e) {
            DebugLog.logThrowable("CheckedViewLayout", e);
        }
        requestLayout();
        DebugLog.logInfo("CheckedViewLayout", "setSpecSubInfoList requestLayout");
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, patchRedirect, false, 445, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, patchRedirect, false, 445, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // super.onMeasure measures the children first, so the widths and heights read below are
        // current.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        this.viewsByRow.clear();

        int maxWidth = getMeasuredWidth();
        int childCount = getChildCount();

        int childHeight = 0;
        int rowWidth = 0;
        int rowItemCount = 0;
        int rowIndex = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            // The first nonzero child height stands for every row; the chips made by refreshItems
            // all ask for itemHeight.
            if (childHeight == 0) {
                childHeight = child.getMeasuredHeight();
            }
            // Worked case with maxWidth 300 and columnSpacing 20: widths 120, 120 and 100 give
            // running widths of 120, then 260, which fits, then 380, which exceeds 300, so the
            // third chip opens row 1 with a running width of 100.
            rowWidth += childWidth;
            if (rowItemCount > 0) {
                rowWidth += this.columnSpacing;
            }
            // wrap to a new row when the item no longer fits
            if (rowWidth > maxWidth) {
                rowIndex++;
                rowWidth = childWidth;
                rowItemCount = 0;
            }
            List<View> list = this.viewsByRow.get(rowIndex);
            if (list == null) {
                list = new ArrayList<>();
                this.viewsByRow.put(rowIndex, list);
            }
            list.add(child);
            rowItemCount++;
            DebugLog.logInfo("CheckedViewLayout", "onMeasure---child width/height:" + childWidth + "," + childHeight);
        }
        int rowCount = this.viewsByRow.size();
        // The height is the row count times the shared chip height plus one rowSpacing per gap:
        // two rows of 60 with a spacing of 22 give 142.
        setMeasuredDimension(maxWidth, (childHeight * rowCount) + ((rowCount - 1) * this.rowSpacing));
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, patchRedirect, false, 446, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, patchRedirect, false, 446, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        DebugLog.logInfo("CheckedViewLayout", "changed" + changed + ",left:" + l + ",top:" + t + ",right:" + r + ",bottom:" + b);
        DebugLog.logInfo("CheckedViewLayout", "onLayout height/width:" + getMeasuredWidth() + ",height:" + getMeasuredHeight());
        // Rows are read by keys 0 to size minus 1, the row numbers that onMeasure stores.
        int rowCount = this.viewsByRow.size();
        for (int i = 0; i < rowCount; i++) {
            List<View> row = this.viewsByRow.get(i);
            int colCount = row.size();
            int usedWidth = 0;
            for (int j = 0; j < colCount; j++) {
                View child = row.get(j);
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                int childLeft;
                // A chip's left edge is the total width of the chips before it plus one
                // columnSpacing per earlier chip; in the example above, the second chip starts at
                // 120 + 20 = 140.
                if (j > 0) {
                    childLeft = this.columnSpacing * j + usedWidth;
                } else {
                    childLeft = 0;
                }
                int childTop;
                // Row tops step by the chip height plus rowSpacing, so row 1 starts at 60 + 22 =
                // 82; this layout's own padding is not added.
                if (i > 0) {
                    childTop = (this.rowSpacing + childHeight) * i;
                } else {
                    childTop = 0;
                }
                child.layout(childLeft, childTop, childWidth + childLeft, childHeight + childTop);
                usedWidth += childWidth;
            }
        }
    }

    @Override
    public void requestLayout() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 447, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 447, new Class[0], Void.TYPE);
            return;
        }
        DebugLog.logInfo("CheckedViewLayout", "CheckedViewLayout----requestLayout-----hahah");
        super.requestLayout();
    }

    @Override
    public void invalidate() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 448, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 448, new Class[0], Void.TYPE);
        } else {
            DebugLog.logInfo("CheckedViewLayout", "CheckedViewLayout----invalidate-----hahah");
            super.invalidate();
        }
    }

    @Override
    public void refreshItems(boolean rebuild) throws Exception {
        if (PatchProxy.isSupport(new Object[]{new Byte(rebuild ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 449, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(rebuild ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 449, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Nothing changes when there is no provider, no context or an empty item list, and the
        // existing chips stay as they were.
        List<SkuSpecItem> items = null;
        if (this.dataProvider != null) {
            items = this.dataProvider.getItems();
        }
        Context ctx = getContext();
        if (ctx != null && items != null && !items.isEmpty()) {
            DetailFacadeImpl.getInstance().getEventProvider().getAppEnvironment().getDeviceInfo();
            // A rebuild clears all children and makes a fresh chip per item; otherwise the child
            // at each index is reused and only restyled, which relies on the children matching the
            // items one to one and in order.
            if (rebuild) {
                removeAllViews();
            }
            for (int i = 0; i < items.size(); i++) {
                final SkuSpecItem skuSpec = items.get(i);
                TextView item = null;
                if (rebuild) {
                    item = new TextView(ctx);
                    item.setGravity(Gravity.CENTER);
                    item.setIncludeFontPadding(false);

                    item.setMaxLines(1);
                    item.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
                    item.setGravity(Gravity.CENTER);
                    item.setEllipsize(TextUtils.TruncateAt.END);
                    item.setPadding(this.horizontalPadding, 0, this.horizontalPadding, 0);
                    item.setText(skuSpec.getText());
                    // The width follows the text while the height is fixed at itemHeight.
                    item.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, this.itemHeight));

                    addView(item);
                    // Each listener keeps the item from the rebuild that created it, so a refresh
                    // without a rebuild leaves taps tied to those earlier items.
                    item.setOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect patchRedirect;

                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 451, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 451, new Class[]{View.class}, Void.TYPE);
                            } else if (!skuSpec.enabled) {
                            } else {
                                // Disabled chips ignore taps. Tapping the checked chip unchecks
                                // it, and tapping another enabled chip checks it in its place. The
                                // provider is then notified, but this handler does not restyle
                                // anything, so the colours follow only once refreshItems runs.
                                if (TextUtils.equals(SkuSpecLayout.this.checkedId, skuSpec.getId())) {
                                    SkuSpecLayout.this.checkedId = null;
                                    SkuSpecLayout.this.checkedItemText = null;
                                } else if (skuSpec.canSelect(SkuSpecLayout.this.checkedId)) {
                                    SkuSpecLayout.this.checkedId = skuSpec.getId();
                                    SkuSpecLayout.this.checkedItemText = skuSpec.getText();
                                }
                                if (SkuSpecLayout.this.dataProvider != null) {
                                    SkuSpecLayout.this.dataProvider.onItemsChanged();
                                }
                            }
                        }
                    });
                }
                if (item == null) {
                    item = (TextView) getChildAt(i);
                }
                // The chip whose id equals checkedId gets the dark background and white text; the
                // others get the light background, with grey text when disabled. TextUtils.equals
                // treats two nulls as equal, so an item with a null id matches when nothing is
                // checked.
                if (TextUtils.equals(skuSpec.getId(), this.checkedId)) {
                    item.setBackgroundResource(R.drawable.btn_detail_sku_item_corner_bg_drak);
                    item.setTextColor(ctx.getResources().getColor(R.color.white));

                    // Keeps the label in step with checkedId, which setCheckedId changes without
                    // touching checkedItemText.
                    this.checkedItemText = skuSpec.getText();
                } else {
                    item.setBackgroundResource(R.drawable.btn_detail_sku_item_corner_bg_light);
                    if (!skuSpec.enabled) {
                        item.setTextColor(ctx.getResources().getColor(R.color.text_color_not_able));
                    } else {
                        item.setTextColor(ctx.getResources().getColor(R.color.text_color_enable));
                    }
                }
            }
        }
    }

    @Override
    public String getCheckedId() {
        return this.checkedId;
    }

    public String getSectionTitleText() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 450, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 450, new Class[0], String.class);
        }
        // Falls back to an empty string when no provider is set.
        if (this.dataProvider != null) {
            return this.dataProvider.getTitle();
        }
        return "";
    }

    @Override
    public String getCheckedItemText() {
        return this.checkedItemText;
    }

    @Override
    public void setCheckedId(String checkedId) {
        // Only stores the id; the chip colours change with the next refreshItems.
        this.checkedId = checkedId;
    }

    /**
     * Source of this layout's chips and title; onItemsChanged is called after each tap on an
     * enabled chip.
     */
    public interface SkuSpecProvider {
        List<SkuSpecItem> getItems();

        String getTitle();

        void onItemsChanged();
    }

    public static class SkuSpecItem {

        public static ChangeQuickRedirect patchRedirect;
        private int index;
        private String id;
        private String text;
        /**
         * Starts true; a disabled item is drawn in the not-able colour and ignores taps.
         */
        private boolean enabled = true;

        public SkuSpecItem(int index, String id, String text) {
            this.index = index;
            this.id = id;
            this.text = text;
        }

        public String getId() {
            return this.id;
        }

        public String getText() {
            return this.text;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        /**
         * True only for an enabled item whose id differs from selectedId; since TextUtils.equals
         * treats two nulls as equal, canSelect(null) is false for an item with a null id.
         */
        public boolean canSelect(String selectedId) {
            if (PatchProxy.isSupport(new Object[]{selectedId}, this, patchRedirect, false, 452, new Class[]{String.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{selectedId}, this, patchRedirect, false, 452, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
            } else if (!this.enabled) {
                return false;
            } else {
                return !TextUtils.equals(selectedId, this.id);
            }
        }
    }
}
