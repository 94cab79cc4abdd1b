/*
 * Stand-in for the address select-box library (com.smarttop.library), which no registry serves:
 * only the members that the app calls, under the names it calls them by, written from its callers.
 */
package com.smarttop.library.b.a;

import com.smarttop.library.a.b;
import com.smarttop.library.a.c;
import com.smarttop.library.a.d;

import java.util.List;

/** The picker's data source: provinces, the cities of a province, the districts of a city, the streets of a district. */
public interface a_2 {

    /** Receives one level's list; null when it could not be had. */
    interface a_3<T> {
        void a(List<T> list);
    }

    void a(a_3<c> callback);

    void a(String provinceId, a_3<com.smarttop.library.a.a_2> callback);

    void b(String cityId, a_3<b> callback);

    void c(String districtId, a_3<d> callback);
}
