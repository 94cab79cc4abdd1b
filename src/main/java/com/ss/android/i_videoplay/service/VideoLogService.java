package com.ss.android.i_videoplay.service;

/**
 * The video log service, found by its class key; it has no members of its own.
 */
public interface VideoLogService {
}
