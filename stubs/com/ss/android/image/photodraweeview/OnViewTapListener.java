// Stand-in for the image SDK's zoom view listener (com.ss.android.image.photodraweeview, not served).
package com.ss.android.image.photodraweeview;

import android.view.View;

public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
