/*
 * Sharelet contract for QQ link shares, selected by an integer target type; QqShare handles 1 and
 * 2.
 */
package com.ss.android.share.sdk.platform;

import com.ss.android.share.sdk.ShareSdk;
import com.ss.android.share.sdk.content.LinkShareContent;

public interface QqSharelet extends Sharelet {
    public boolean share(final int targetType, final LinkShareContent content, final ShareSdk callback);
}
