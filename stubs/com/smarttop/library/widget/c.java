/*
 * Stand-in for the address select-box library (com.smarttop.library), which no registry serves:
 * only the members that the app calls, under the names it calls them by, written from its callers.
 */
package com.smarttop.library.widget;

import com.smarttop.library.a.a_2;
import com.smarttop.library.a.b;
import com.smarttop.library.a.d;

/** Told the picked regions; a level with no list is null. */
public interface c {
    void a(com.smarttop.library.a.c province, a_2 city, b district, d street);
}
