/*
 * Stand-in for the Robust hot-patch SDK (not served by any registry): a downloaded patch, as
 * the patch callbacks report it. No patch is ever loaded here.
 */
package com.meituan.robust;

public class Patch {
}
