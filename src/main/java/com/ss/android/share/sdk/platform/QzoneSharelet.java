/*
 * Sharelet contract for image shares; it is the type that QzoneRegistry returns.
 */
package com.ss.android.share.sdk.platform;

import com.ss.android.share.sdk.ShareSdk;
import com.ss.android.share.sdk.content.ImageShareContent;

public interface QzoneSharelet extends Sharelet {
    public boolean share(final ImageShareContent content, final ShareSdk callback);
}
