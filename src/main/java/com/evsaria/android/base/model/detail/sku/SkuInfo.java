/*
 * Carries a status code fixed at construction, a mutable selected flag and an optional map of
 * string extras.
 */
package com.evsaria.android.base.model.detail.sku;

import java.util.HashMap;

public class SkuInfo {

    private int status;
    private boolean selected;
    /**
     * Stays null until setExtras is called, and getExtras returns this same field rather than a
     * copy.
     */
    private HashMap<String, String> extras;

    public SkuInfo(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public HashMap<String, String> getExtras() {
        return extras;
    }

    public void setExtras(HashMap<String, String> extras) {
        this.extras = extras;
    }
}
