/*
 * Marker annotation with no elements for fields, kept at runtime so reflection can read it.
 */
package com.ss.android.socialbase.mi.settings;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SettingName {
}
