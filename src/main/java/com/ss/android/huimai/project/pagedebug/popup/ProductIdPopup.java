/*
 * Keeps a list of product ids in the productIdArray value of ShopIdConfig as one string, each id
 * followed by a semicolon, and shows them in a drop-down popup under an anchor view. show reads
 * the list through loadProductIds and builds one row per id. A row's delete icon calls
 * removeProductId and removes the row, while tapping the row hands the caller's listener the id as
 * the view tag. saveProductId appends ids without duplicates. At most one popup is held at a time,
 * since show first dismisses the previous one.
 */
package com.ss.android.huimai.project.pagedebug.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ss.android.huimai.project.DebugManager;
import com.ss.android.huimai.project.R;
import com.ss.android.huimai.project.shopdebug.ShopIdConfig;
import com.evsaria.android.base.model.h.DisplayMetrics2;

public class ProductIdPopup {
    private PopupWindow popup = null;

    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    public void show(Context context, View anchor, View.OnClickListener listener) {
        dismiss();
        final String[] product_ids = loadProductIds(context);
        final LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(DebugManager.getInstance().getActions().getColor(R.color.gray_e9));
        // loadProductIds gives null when nothing is stored, and then a hint button is shown
        // instead of rows.
        if (product_ids != null) {
            final int padding = DebugManager.getInstance().getActions().dpToPx((float)10);
            for (final String product_id:product_ids) {
                final LinearLayout ln = new LinearLayout(context);
                ln.setPadding(padding,padding,padding,padding);
                final TextView tx = new TextView(context);
                tx.setText(product_id);
                tx.setTextSize(20);
                // Zero width with weight 1 lets the text take all the room the delete icon leaves.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                layoutParams.weight = 1.0f;
                layoutParams.rightMargin = padding;
                tx.setLayoutParams(layoutParams);
                final ImageView delete = new ImageView(context);
                delete.setImageResource(R.drawable.icon_del);
                delete.setPadding(padding,padding,padding,padding);
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup stays open, and both the stored string and the visible rows
                        // are updated so they stay in step.
                        removeProductId(context,product_id);
                        container.removeView(ln);
                    }
                });
                ln.addView(tx);
                ln.addView(delete);
                if (listener != null) {
                    // The listener reads the id from the row's tag, since one listener serves
                    // every row.
                    ln.setTag(product_id);
                    ln.setOnClickListener(listener);
                }
                ln.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                container.addView(ln);
            }
        } else {
            Button button = new Button(context);
            button.setText("还没输入过product_id，你先输入一个再查看列表");
            container.addView(button);
        }

        DisplayMetrics2 dm = DebugManager.getInstance().getActions().getAppEnvironment().getDeviceInfo();
        // The width leaves a margin equal to the anchor's left offset on both sides, e.g. a device
        // 1080 pixels wide and an anchor left of 40 give 1000.
        popup = new PopupWindow(container,dm.getWidth() - anchor.getLeft() - anchor.getLeft(), LinearLayout.LayoutParams.WRAP_CONTENT,true);
        popup.setTouchable(true);
        popup.setFocusable(true);
        // On older platform versions a PopupWindow needs a background drawable to close on outside
        // touches; a fully transparent one adds no color of its own.
        popup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popup.showAsDropDown(anchor);
    }

    public void saveProductId(Context context, String product_id) {
        ShopIdConfig fc = ShopIdConfig.getInstance(context);
        String userLibs = (String) fc.productIdArray.getValue();
        if (!TextUtils.isEmpty(userLibs)) {
            // 查找重复
            String[] libs = userLibs.split(";");
            for (String lib:libs) {
                // Returns early when the id is already in the list, so each id is stored once.
                if (TextUtils.equals(lib, product_id)) {
                    return;
                }
            }
        }
        // Each id ends with a semicolon, e.g. "a;" plus "b" gives "a;b;".
        userLibs = userLibs + product_id + ";";
        fc.productIdArray.setValue(userLibs).commit();
    }

    public void removeProductId(Context context, String product_id) {
        ShopIdConfig fc = ShopIdConfig.getInstance(context);
        String userLibs = (String) fc.productIdArray.getValue();
        if (!TextUtils.isEmpty(userLibs)) {
            // 找到位置并替换掉
            String[] libs = userLibs.split(";");
            // Every matching entry is blanked, so duplicates all go.
            for (int i = 0 ; i < libs.length ; i++) {
                if (TextUtils.equals(libs[i], product_id)) {
                    libs[i] = "";
                }
            }
            StringBuilder sb = new StringBuilder();
            // Rebuilding skips blank entries, e.g. "a;b;c;" minus "b" gives "a;c;"; removing the
            // last id stores an empty string.
            for(int i=0 ;i<libs.length;i++) {
                if (!TextUtils.isEmpty(libs[i])) {
                    sb.append(libs[i]);
                    sb.append(";");
                }

            }
            userLibs = sb.toString();
            fc.productIdArray.setValue(userLibs).commit();
        }
    }

    public String[] loadProductIds(Context context) {
        ShopIdConfig fc = ShopIdConfig.getInstance(context);
        String userLibs = (String) fc.productIdArray.getValue();
        if (!TextUtils.isEmpty(userLibs)) {
            // split drops trailing empty strings, so "a;b;" yields two ids, not three.
            String[] lidbs = userLibs.split(";");
            return lidbs;
        }
        return null;
    }

    public void dismiss() {
        if (popup != null) {
            popup.dismiss();
        }
    }
}
