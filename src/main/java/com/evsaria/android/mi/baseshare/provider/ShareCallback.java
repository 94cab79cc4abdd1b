package com.evsaria.android.mi.baseshare.provider;

/**
 * The host's share callback, handed to IBaseShareService.setCallback.
 */
public interface ShareCallback {
}
