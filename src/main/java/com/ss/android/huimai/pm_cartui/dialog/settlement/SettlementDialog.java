/*
 * Contract for showing a settlement dialog with product images and reporting which of its two
 * options was chosen.
 */
package com.ss.android.huimai.pm_cartui.dialog.settlement;

import android.content.Context;

import com.ss.android.huimai.pm_cartui.dialog.settlement.impl.SettlementDialogImpl;

import java.util.List;

public interface SettlementDialog {
    public void showDialog(Context context, List<String> imgUrls);

    public void setListener(SettlementDialogImpl.DialogListener listener);
}
