/*
 * Pairs a photo view that shows image URLs with a presenter that the view tells about each added
 * batch.
 */
package com.ss.android.huimai.pm_cartui.dialog.settlement.contract;

import java.util.List;

public class SettlementContracts {
    public interface PhotoView {
        boolean addPhotos(List<String> urls);
    }

    public interface Presenter {
        void setView(PhotoView view);

        void onPhotosAdded(List<String> urls);
    }
}
