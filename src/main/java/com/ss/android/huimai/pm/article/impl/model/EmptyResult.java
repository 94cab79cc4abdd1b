/*
 * Declares no fields and no behavior beyond its public no-argument constructor.
 */
package com.ss.android.huimai.pm.article.impl.model;

public class EmptyResult {
    public EmptyResult() {
    }
}
