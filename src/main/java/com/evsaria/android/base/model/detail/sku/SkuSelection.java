/*
 * Mutable key-value pair with enabled and selected flags, all public fields.
 */
package com.evsaria.android.base.model.detail.sku;

public class SkuSelection {
  public String key;
  public String value;
  public boolean enabled;
  public boolean selected;
}
