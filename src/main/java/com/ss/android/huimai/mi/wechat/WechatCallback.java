/*
 * Single callback receiving an error code, a description and an extra Bundle.
 */
package com.ss.android.huimai.mi.wechat;

import android.os.Bundle;

public interface WechatCallback {
    void onResponse(int errCode, String errDesc, Bundle extra);
}
