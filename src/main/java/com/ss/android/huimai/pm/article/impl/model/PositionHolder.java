/*
 * Wraps one int position that is fixed at construction and exposed only through a getter.
 */
package com.ss.android.huimai.pm.article.impl.model;

public class PositionHolder {
    private int position;

    public PositionHolder(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
