/*
 * Declares the chooser service. openChooser starts a chooser from a Context, and chooseImages
 * takes an Activity, a maximum amount, a request code and a ChooserCallback for the result.
 * previewImages shows a ChooserItem list starting at an index.
 */
package com.ss.android.huimai.pi_chooser.service;

import android.app.Activity;
import android.content.Context;

import com.ss.android.huimai.pi_chooser.ChooserCallback;
import com.ss.android.huimai.pi_chooser.ChooserItem;

import java.util.List;

@com.bytedance.ies.sm.service.a_2(a = "com.ss.android.huimai.pm_chooser.ChooserModule",
        b = "com.ss.android.huimai.pm_chooser")
public interface ChooserService {

    void openChooser(Context context);

    void chooseImages(Activity activity, int maxAmount, int requestCode, ChooserCallback callback);

    void previewImages(Activity activity, List<ChooserItem> itemList, int index);

}
