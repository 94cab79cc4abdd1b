/*
 * Holds a count and a label, set once in the constructor and read back through two getters.
 */
package com.ss.android.huimai.pm.article.impl.report.a;

public class CodeWebView {
    private int count;
    private String label;

    public CodeWebView(int count, String label) {
        this.count = count;
        this.label = label;
    }

    public int getCount() {
        return count;
    }

    public String getLabel() {
        return label;
    }
}
