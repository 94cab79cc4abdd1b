/*
 * Same drop-down list as the shop-id popup, but for user ids stored in UidConfig.uidArray as a
 * semicolon-terminated string. addUid appends, removeUid strips and getUids splits. showUids
 * dismisses any earlier popup, then rebuilds the rows from getUids on each call; each row's delete
 * icon updates storage and the open view together.
 */
package com.ss.android.huimai.project.uiddebug;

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

public class UidPopup {
    /**
     * Holds the latest popup so isShowing and dismissPopup act on it.
     */
    private PopupWindow popupWindow = null;

    public boolean isShowing() {
        if (popupWindow != null) {
            return popupWindow.isShowing();
        }
        return false;
    }

    public void showUids(final Context context, View anchor, View.OnClickListener listener) {
        dismissPopup();
        final String[] uids = getUids(context);

        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(DebugManager.getInstance().getActions().getColor(R.color.gray_e9));

        // null means nothing is stored, so a lone hint button replaces the rows.
        if (uids == null) {
            Button button = new Button(context);
            button.setText("还没输入过uid，你先输入一个再查看列表");
            container.addView(button);
        }
        else {
            LinearLayout.LayoutParams params;
            int padding = DebugManager.getInstance().getActions().dpToPx(10.0F);
            for (final String uid : uids) {
                final LinearLayout linearLayout = new LinearLayout(context);
                linearLayout.setPadding(padding, padding, padding, padding);
                TextView textView = new TextView(context);
                textView.setText(uid);
                textView.setTextSize(20);
                // Zero width with weight 1 lets the uid text fill the space the delete icon
                // leaves.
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
                        // Removes all stored copies of this uid but only this row; the popup stays
                        // open.
                        removeUid(context, uid);
                        container.removeView(linearLayout);
                    }
                });

                linearLayout.addView(textView);
                linearLayout.addView(imageView);
                if (listener != null) {
                    // The tag carries the uid so one listener serves every row; with no listener,
                    // rows ignore clicks.
                    linearLayout.setTag(uid);
                    linearLayout.setOnClickListener(listener);
                }
                ViewGroup.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                linearLayout.setLayoutParams(params1);
                container.addView(linearLayout);
            }
        }

        DisplayMetrics2 displayMetrics2 = DebugManager.getInstance().getActions().getAppEnvironment().getDeviceInfo();
        // Screen width minus the anchor's left offset twice, for example 720 - 30 - 30 = 660.
        popupWindow = new PopupWindow(container, displayMetrics2.getWidth() - anchor.getLeft() - anchor.getLeft(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        // Overrides the focusable true passed to the constructor, so this popup ends up not
        // focusable, unlike the shop-id one.
        popupWindow.setFocusable(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.showAsDropDown(anchor);
    }

    public void addUid(Context context, String uid) {
        UidConfig uidConfig = UidConfig.getInstance(context);
        String oldUidArray = (String) uidConfig.uidArray.getValue();

        // No duplicate check: adding "7" to "7;" gives "7;7;", and removeUid later deletes both
        // copies.
        if (!TextUtils.isEmpty(oldUidArray)) {
            uidConfig.uidArray.setValue(oldUidArray + uid + ";").commit();
        }
        else {
            uidConfig.uidArray.setValue(uid + ";").commit();
        }
    }

    public void removeUid(Context context, String uid) {
        UidConfig uidConfig = UidConfig.getInstance(context);
        String oldUidArray = (String) uidConfig.uidArray.getValue();

        if (!TextUtils.isEmpty(oldUidArray)) {
            String[] uids = oldUidArray.split(";");
            // Blanks every match, then rebuilds from the non-blank entries. For example, "1;2;1;"
            // minus "1" gives "2;", and removing the only uid writes an empty string, which
            // getUids reports as null.
            for (int i = 0; i < uids.length; ++i) {
                if (TextUtils.equals(uid, uids[i])) {
                    uids[i] = "";
                }
            }
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < uids.length; ++i) {
                if (!TextUtils.isEmpty(uids[i])) {
                    stringBuilder.append(uids[i]);
                    stringBuilder.append(";");
                }
            }
            uidConfig.uidArray.setValue(stringBuilder.toString()).commit();
        }
    }

    public String[] getUids(Context context) {
        UidConfig uidConfig = UidConfig.getInstance(context);
        String[] uids = null;
        // An empty or unset store gives null; otherwise split drops the trailing empty piece after
        // the last semicolon.
        String shopIds = (String) uidConfig.uidArray.getValue();

        if (!TextUtils.isEmpty(shopIds)) {
            uids = shopIds.split(";");
        }
        return uids;
    }

    public void dismissPopup() {
        if (popupWindow != null)
            popupWindow.dismiss();
    }
}
