/*
 * A single action with no arguments or result, run through execute.
 */
package com.ss.android.huimai.mi.detail;

public interface DetailAction {

    void execute();
}
