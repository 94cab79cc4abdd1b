/*
 * Exposes a Fragment and accepts a user-visible flag and an arguments Bundle for it.
 */
package com.evsaria.android.base.model.i;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public interface FragmentHost {
    void setUserVisible(boolean visible);

    Fragment getFragment();

    void setArguments(Bundle arguments);
}
