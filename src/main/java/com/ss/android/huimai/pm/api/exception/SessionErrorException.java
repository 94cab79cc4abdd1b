/*
 * Checked exception that only passes its message on to Exception.
 */
package com.ss.android.huimai.pm.api.exception;

public class SessionErrorException extends Exception {

    public SessionErrorException(String msg) {
        super(msg);
    }
}
