/*
 * Maps the three request methods of h onto the c_2 request builder: a plain request, a request
 * with parameters, and a request with a raw byte body. Each passes 1024 * 200 (204800) to a() on
 * the builder. Each turns an HttpException into a CommonHttpException with its status code, and
 * any other exception into one with status 0.
 */
package com.ss.android.essay.module_applog;

import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.common.utility.CommonHttpException;
import com.bytedance.common.utility.h;
import com.ss.android.socialbase.basenetwork.c_2;
import com.ss.android.socialbase.basenetwork.model.HttpException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppLogNetworkClient extends h {

  @Override
  public String a(String url, Map<String, String> headers, final h.a_2 callback)
      throws Exception {
    if (url == null) {
      return null;
    }
    try {
      return c_2.a(url).a(1024 * 200)
          .u();
    } catch (HttpException e) {
      int statusCode = e.getStatusCode();
      throw new CommonHttpException(statusCode, e.getMessage());
    } catch (Exception e) {
      throw new CommonHttpException(0, e.getMessage());
    }
  }

  @Override
  public String a(String url, List<Pair<String, String>> params, Map<String, String> headers,
                         final h.a_2 callback) throws CommonHttpException {
    if (url == null) {
      return null;
    }
    try {
      Map<String, String> paramMaps = new HashMap<>();
      // The pairs become a map, so a repeated key keeps only its last value. A null params list
      // throws inside the try and surfaces as a CommonHttpException with status 0.
      for (Pair<String, String> pair : params) {
        paramMaps.put(pair.first, pair.second);
      }
      return c_2.a(url).a(1024 * 200).c(paramMaps)
          .v();
    } catch (HttpException e) {
      int statusCode = e.getStatusCode();
      throw new CommonHttpException(statusCode, e.getMessage());
    } catch (Exception e) {
      throw new CommonHttpException(0, e.getMessage());
    }
  }

  @Override
  public String a(String url, byte[] data, Map<String, String> headers,
                         final h.a_2 callback) throws CommonHttpException {
    // Unlike the other two methods, an empty URL also returns null here.
    if (TextUtils.isEmpty(url)) {
      return null;
    }
    try {
      String encoding = "";
      String contentType = "";
      // With no headers both values stay empty strings; with headers that lack a key, get returns
      // null for it.
      if (headers != null) {
        encoding = headers.get("Content-Encoding");
        contentType = headers.get("Content-Type");
      }
      return c_2.a(url).a(1024 * 200).b(data)
          .d(encoding).e(contentType)
          .v();
    } catch (HttpException e) {
      int statusCode = e.getStatusCode();
      throw new CommonHttpException(statusCode, e.getMessage());
    } catch (Exception e) {
      throw new CommonHttpException(0, e.getMessage());
    }
  }
}
