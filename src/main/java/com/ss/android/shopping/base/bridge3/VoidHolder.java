/*
 * Declares an empty class with no fields or methods; BaseModelProvider only constructs and stores
 * an instance of it.
 */
package com.ss.android.shopping.base.bridge3;

public class VoidHolder {
}
