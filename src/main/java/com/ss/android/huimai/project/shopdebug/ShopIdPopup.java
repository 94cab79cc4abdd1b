/*
 * Keeps a debug list of shop and product ids in ShopIdConfig.shopIdArray as a semicolon-terminated
 * string and shows it as a drop-down PopupWindow. addShopId appends entries without duplicates,
 * removeShopId strips them, and getShopIds splits the string. showShopIds rebuilds the whole view
 * from getShopIds on each call, and each row's delete icon updates storage and the open view
 * together.
 */
package com.ss.android.huimai.project.shopdebug;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ss.android.huimai.project.DebugManager;
import com.ss.android.huimai.project.R;
import com.evsaria.android.base.model.h.DisplayMetrics2;

public class ShopIdPopup {
    /**
     * Holds the latest popup, which stays assigned after dismissal, so isShowing asks the window
     * itself.
     */
    private PopupWindow popupWindow = null;

    public boolean isShowing() {
        if (popupWindow != null) {
            return popupWindow.isShowing();
        }
        return false;
    }

    public void showShopIds(final Context context, View anchor, View.OnClickListener listener) {
        // Closes any popup still open before the field is replaced.
        dismissPopup();
        final String[] shopIds = getShopIds(context);

        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(DebugManager.getInstance().getActions().getColor(R.color.gray_e9));

        // An empty store yields null, so a single hint button with no click handler replaces the
        // rows.
        if (shopIds == null) {
            Button button = new Button(context);
            button.setText("还没输入过shop_id，你先输入一个再查看列表");
            container.addView(button);
        }
        else {
            LinearLayout.LayoutParams params;
            int padding = DebugManager.getInstance().getActions().dpToPx(10.0F);
            for (final String shopId : shopIds) {
                final LinearLayout linearLayout = new LinearLayout(context);
                linearLayout.setPadding(padding, padding, padding, padding);
                TextView textView = new TextView(context);
                textView.setText(shopId);
                textView.setTextSize(20);
                // Zero width with weight 1 lets the text take all the row width left after the
                // delete icon.
                params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER_VERTICAL;
                params.weight = 1;
                params.rightMargin = padding;
                textView.setLayoutParams(params);

                ImageView imageView = new ImageView(context);
                imageView.setImageResource(R.drawable.icon_del);
                imageView.setPadding(padding, padding, padding, padding);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletes every stored copy of this id but drops only this row; the popup
                        // stays open.
                        removeShopId(context, shopId);
                        container.removeView(linearLayout);
                    }
                });

                linearLayout.addView(textView);
                linearLayout.addView(imageView);
                if (listener != null) {
                    // The tag carries the id, so one shared listener can tell rows apart through
                    // getTag(). Without a listener, rows ignore clicks.
                    linearLayout.setTag(shopId);
                    linearLayout.setOnClickListener(listener);
                }
                ViewGroup.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                linearLayout.setLayoutParams(params1);
                container.addView(linearLayout);
            }
        }

        DisplayMetrics2 displayMetrics2 = DebugManager.getInstance().getActions().getAppEnvironment().getDeviceInfo();
        // Width is the screen width minus the anchor's left offset on both sides, for example 1080
        // - 40 - 40 = 1000. The true argument makes the window focusable.
        popupWindow = new PopupWindow(container, displayMetrics2.getWidth() - anchor.getLeft() - anchor.getLeft(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.showAsDropDown(anchor);
    }

    public void addShopId(Context context, String shopId, String productId) {
        ShopIdConfig shopIdConfig = ShopIdConfig.getInstance(context);
        String oldIdArray = (String) shopIdConfig.shopIdArray.getValue();
        // A non-empty shopId is joined to the product id, so "12" and "34" become "12_34". With an
        // empty shopId, the product id is stored alone.
        if (!TextUtils.isEmpty(shopId)) {
            productId = shopId + "_" + productId;
        }

        if (TextUtils.isEmpty(oldIdArray)) {
            shopIdConfig.shopIdArray.setValue(productId + ";").commit();
        }
        else {
            boolean hasId = false;
            // Exact-match duplicate check: with "a;12_34;" stored, adding "12_34" writes nothing,
            // while adding "56" gives "a;12_34;56;".
            String[] ids = oldIdArray.split(";");
            for (String id : ids) {
                if (TextUtils.equals(id, productId)) {
                    hasId = true;
                    break;
                }
            }
            if (!hasId) {
                shopIdConfig.shopIdArray.setValue(oldIdArray + productId + ";").commit();
            }
        }
    }

    public void removeShopId(Context context, String shopId) {
        ShopIdConfig shopIdConfig = ShopIdConfig.getInstance(context);
        String oldIdArray = (String) shopIdConfig.shopIdArray.getValue();

        if (!TextUtils.isEmpty(oldIdArray)) {
            String[] ids = oldIdArray.split(";");
            // Every match is blanked, not only the first, and blanks are skipped in the rebuild.
            // For example, "a;b;a;" minus "a" becomes "b;", and removing the last id writes an
            // empty string.
            for (int i = 0; i < ids.length; ++i) {
                if (TextUtils.equals(ids[i], shopId)) {
                    ids[i] = "";
                }
            }
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < ids.length; ++i) {
                if (!TextUtils.isEmpty(ids[i])) {
                    stringBuilder.append(ids[i]);
                    stringBuilder.append(";");
                }
            }
            shopIdConfig.shopIdArray.setValue(stringBuilder.toString()).commit();
        }
    }

    public String[] getShopIds(Context context) {
        ShopIdConfig shopIdConfig = ShopIdConfig.getInstance(context);
        String[] ids = null;
        String shopIds = (String) shopIdConfig.shopIdArray.getValue();

        if (!TextUtils.isEmpty(shopIds)) {
            // split drops the trailing empty piece, so "a;b;" gives two ids; an empty store
            // returns null rather than an empty array.
            ids = shopIds.split(";");
        }
        return ids;
    }

    public void dismissPopup() {
        if (popupWindow != null)
            popupWindow.dismiss();
    }
}
