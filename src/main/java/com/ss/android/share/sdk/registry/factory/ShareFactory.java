/*
 * Generic builder that turns a ShareContext into a sharelet of type T.
 */
package com.ss.android.share.sdk.registry.factory;

import com.ss.android.share.sdk.registry.ShareContext;

public interface ShareFactory<T> {
    public T create(final ShareContext shareContext);
    
}
