/*
 * Shows a two-button settlement dialog whose body is a SettlementPhotoView filled with the given
 * image URLs. The first button reports delivery and the second reports online, both through the
 * listener given to setListener. The listener is read when a button is clicked, so it may be set
 * before or after showDialog.
 */
package com.ss.android.huimai.pm_cartui.dialog.settlement.impl;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ss.android.huimai.pm_cartui.R;
import com.ss.android.huimai.pm_cartui.dialog.settlement.SettlementDialog;
import com.evsaria.android.uikit.dialog.DialogHelper;

import java.util.List;

public class SettlementDialogImpl implements SettlementDialog {

    private Context context;

    private DialogListener listener;

    @Override
    public void showDialog(Context context, List<String> imgUrls) {
        // A null context returns without building or showing anything.
        if(null == context){
            return;
        }

        this.context = context;
        SettlementPhotoView view = new SettlementPhotoView(context);
        view.addPhotos(imgUrls);
        // The first string and handler belong to the delivery button, the second pair to the
        // online button.
        Dialog dialog = DialogHelper.createDialogFromViewRes(context, view, R.string.dialog_settlement_delivery, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With no listener set, a click reaches only the dialog itself.
                if (null != listener) {
                    listener.onDeliveryClick();
                }

            }
        }, R.string.dialog_settlement_online, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (null != listener) {
                    listener.onOnlineClick();
                }
            }
        }, true);
        // Touches outside the dialog do not cancel it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    public interface DialogListener {
        void onOnlineClick();

        void onDeliveryClick();
    }
}
