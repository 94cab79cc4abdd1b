/*
 * Reports ConstantsHM.DEBUG as a Flag, with no patch hook and no caching.
 */
package com.ss.android.shopping.base.bridge3;

import com.evsaria.android.base.model.h.Flag;
import com.evsaria.android.utils.constants.ConstantsHM;

public class DebugSwitch implements Flag {
    @Override
    public boolean isEnabled() {
        return ConstantsHM.DEBUG;
    }
}
