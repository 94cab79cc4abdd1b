/*
 * Carries no data; it consists solely of a public no-argument constructor.
 */
package com.ss.android.huimai.pm.article.impl.model;

public class PlaceholderModel {
    public PlaceholderModel() {
    }
}
