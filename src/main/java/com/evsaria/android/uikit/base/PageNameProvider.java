/*
 * Lets a page report its name; BaseFragment returns null by default.
 */
package com.evsaria.android.uikit.base;

public interface PageNameProvider {
    String getPageName();
}
