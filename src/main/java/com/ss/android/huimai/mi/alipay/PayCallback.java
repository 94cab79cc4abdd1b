/*
 * Receives a payment outcome: an id, a result code and a Bundle.
 */
package com.ss.android.huimai.mi.alipay;

import android.os.Bundle;

public interface PayCallback {
    void onPayResult(int id, int resultCode, Bundle data);
}
