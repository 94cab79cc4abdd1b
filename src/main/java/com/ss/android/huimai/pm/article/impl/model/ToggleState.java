/*
 * Pairs an int position with a checked flag. The position never changes after construction, while
 * the flag can be flipped through setChecked.
 */
package com.ss.android.huimai.pm.article.impl.model;

public class ToggleState {
    private int position;
    private boolean checked;

    public ToggleState(int position, boolean checked) {

        this.position = position;
        this.checked = checked;
    }

    public int getPosition() {
        return position;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
