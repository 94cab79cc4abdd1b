/*
 * Presenter for the settlement photo view. It keeps a reference to the view passed to setView,
 * which SettlementPhotoView calls on itself during construction.
 */
package com.ss.android.huimai.pm_cartui.dialog.settlement.impl;

import com.ss.android.huimai.pm_cartui.dialog.settlement.contract.SettlementContracts;

import java.util.List;

public class SettlementPresenter implements SettlementContracts.Presenter {

    private SettlementContracts.PhotoView view;

    @Override
    public void setView(SettlementContracts.PhotoView view) {
        this.view = view;
    }

    @Override
    public void onPhotosAdded(List<String> urls) {
    }
}
