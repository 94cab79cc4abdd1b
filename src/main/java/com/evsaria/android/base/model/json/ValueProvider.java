/*
 * Source of a single string value supplied on demand.
 */
package com.evsaria.android.base.model.json;

public interface ValueProvider {
    String getValue();
}
