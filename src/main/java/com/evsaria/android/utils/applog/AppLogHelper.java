/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package com.evsaria.android.utils.applog;

public final class AppLogHelper {
}
