/*
 * Pairs an int position with a selection flag. The position is fixed in the constructor, while the
 * flag can later change through setSelected.
 */
package com.ss.android.huimai.pm.article.impl.model;

public class SelectableItem {
    private int position;

    private boolean selected;

    public SelectableItem(int position, boolean selected) {
        this.position = position;
        this.selected = selected;
    }

    public int getPosition() {
        return position;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
