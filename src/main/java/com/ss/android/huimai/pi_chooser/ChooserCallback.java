/*
 * Receives the ChooserItem list that a chooser hands back as its result.
 */
package com.ss.android.huimai.pi_chooser;

import java.util.List;

public interface ChooserCallback {

    void onChooserResult(List<ChooserItem> result);

}
