/*
 * Holds a ValueProvider and lazily creates a DefaultValueProvider on first get if none, or null,
 * was set.
 */
package com.evsaria.android.base.model.json;

public abstract class ProviderHolder {
    private ValueProvider provider;

    public void setProvider(ValueProvider provider) {
        this.provider = provider;
    }

    public ValueProvider getProvider() {
        if (provider == null) {
            provider = new DefaultValueProvider();
        }
        return provider;
    }

}
