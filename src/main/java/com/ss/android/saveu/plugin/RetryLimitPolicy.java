/*
 * Counts retry() calls per instance. Since canRetry allows counts up to 2, the first two calls
 * return normally and the third throws DownloadRetryException.
 */
package com.ss.android.saveu.plugin;

/**
 * 重试次数限制：最多允许重试两次，超过后抛出 DownloadRetryException
 */
public class RetryLimitPolicy implements RetryPolicy {
    private int mAttemptCount;

    public RetryLimitPolicy() {
    }

    @Override
    public void retry() throws DownloadRetryException {
        this.mAttemptCount ++;

        if (!canRetry()) {
            throw new DownloadRetryException();
        }
    }

    protected boolean canRetry() {
        return mAttemptCount <= 2;
    }
}
