/*
 * Processes URLs for the ttnet layer on behalf of a HostAppAdapter. a() runs the deviceregister
 * call and AppLog.r() with the app info's context. a(url, addCommonParams) lets t.a add common
 * parameters and then appends the host's extra params as an encoded query. The variadic overload
 * turns a request body into a "d" entry and lets the host's buildUrl produce the final URL. The
 * two completion callbacks do nothing.
 */
package com.ss.android.socialbase.basenetwork_ttnet.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.d_2;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.applog.t;
import com.ss.android.socialbase.basenetwork_ttnet.adapter.HostAppAdapter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CronetUrlProcessor implements com.bytedance.frameworks.baselib.network.http.e.a_2<com.bytedance.ttnet.b.b> {
    private HostAppAdapter hostAdapter;

    public CronetUrlProcessor(HostAppAdapter hostAppAdapter) {
        this.hostAdapter = hostAppAdapter;
    }

    @Override // com.bytedance.frameworks.baselib.network.http.e.a_2
    public void a() {
        Context context;
        // Nothing happens unless the host adapter, its app info and that context are all non-null.
        // The deviceregister call always precedes AppLog.r().
        if (this.hostAdapter == null) {
            return;
        }
        com.ss.android.common.a_2 appInfo = this.hostAdapter.getAppInfo();
        if (appInfo != null && (context = appInfo.a()) != null) {
            com.ss.android.deviceregister.d.a(context);
            AppLog.r();
        }
    }

    @Override // com.bytedance.frameworks.baselib.network.http.e.a_2
    public String a(String url, boolean addCommonParams) {
        Map<String, String> extraParams;
        if (url == null) {
            return null;
        }
        String processedUrl = t.a(url, addCommonParams);
        // Unlike the other overloads, this one reads hostAdapter without a null check, so this
        // path needs a non-null adapter. A null or empty extra map returns t.a's result unchanged.
        if ((extraParams = this.hostAdapter.getExtraParams()) != null && !extraParams.isEmpty()) {
            StringBuilder sb = new StringBuilder(processedUrl);
            if (processedUrl.indexOf(63) < 0) {
                sb.append("?");
            } else {
                sb.append("&");
            }
            List arrayList = new ArrayList();
            Iterator<Map.Entry<String, String>> it = extraParams.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> next = it.next();
                arrayList.add(new Pair(next.getKey(), next.getValue()));
            }
            // Pairs follow the map's iteration order and are encoded as UTF-8 by NetworkUtils.a.
            sb.append(NetworkUtils.a(arrayList, "UTF-8"));
            return sb.toString();
        }
        return processedUrl;
    }

    @Override // com.bytedance.frameworks.baselib.network.http.e.a_2
    public String a(String url, boolean addCommonParams, Object... args) {
        if (this.hostAdapter == null) {
            return url;
        }
        Map hashMap = new HashMap();
        // Only args[0] is examined. A body object is first written to a byte buffer and a byte
        // array is used as is; either way d_2.b's result is stored under "d". An IOException while
        // writing is printed and leaves the map empty.
        if (args != null) {
            try {
                if (args.length > 0 && (args[0] instanceof com.bytedance.retrofit2.d.g)) {
                    com.bytedance.retrofit2.d.g body = (com.bytedance.retrofit2.d.g) args[0];
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    body.a(byteArrayOutputStream);
                    hashMap.put("d", d_2.b(byteArrayOutputStream.toByteArray()));
                } else if (args.length > 0 && (args[0] instanceof byte[])) {
                    hashMap.put("d", d_2.b((byte[]) args[0]));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        String buildUrl = this.hostAdapter.buildUrl(url, hashMap);
        // A null or empty result from buildUrl falls back to the unmodified url.
        return !TextUtils.isEmpty(buildUrl) ? buildUrl : url;
    }

    @Override // com.bytedance.frameworks.baselib.network.http.e.a_2
    public void a(String url, long duration, com.bytedance.ttnet.b.b requestInfo) {
    }

    @Override // com.bytedance.frameworks.baselib.network.http.e.a_2
    public void a(String url, Throwable throwable, long duration, com.bytedance.ttnet.b.b requestInfo) {
    }
}
