/*
 * ValueProvider that returns whatever string was last set, or null before any setValue call.
 */
package com.evsaria.android.base.model.json;

public class DefaultValueProvider implements ValueProvider {
    private String value;

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String getValue() {
        return value;
    }

}
