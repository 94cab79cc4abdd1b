/*
 * Supplies cookie header values for outgoing requests whose host matches a configured domain list,
 * and also exposes that list on its own. The list comes from the ttnet config lookup keyed by the
 * custom host, and falls back to the host app's white list when that lookup yields null or
 * nothing. Cookies are looked up in order: the WebView CookieManager for the custom host, then for
 * the signature host, then the supplied cookie store. The lookup stops at the first source that
 * gives something. A missing config, an unparsable host or a host outside the list gives null.
 */
package com.ss.android.socialbase.basenetwork_ttnet.core;

import android.text.TextUtils;
import android.webkit.CookieManager;

import com.ss.android.socialbase.basenetwork_ttnet.adapter.HostAppAdapter;

import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TTNetCookieProvider implements com.bytedance.frameworks.baselib.network.http.e.g {

    /**
     * Stays null when the constructor receives null, and then a() returns null.
     */
    private HostAppAdapter netConfig;
    public TTNetCookieProvider(HostAppAdapter netConfig) {
        if(netConfig != null) {
            this.netConfig = netConfig;
        }
    }

    @Override
    public List<String> a(CookieManager cookieManager, com.bytedance.frameworks.baselib.network.http.impl.a_2 cookieStore, URI uri) {
        // Every input must be present and the custom host non-empty; otherwise no lookup happens
        // and null is returned.
        if(cookieManager != null && uri != null && netConfig != null && !TextUtils.isEmpty(netConfig.getCustomHost())) {
            // The lookup runs under the provider's monitor, so concurrent callers sharing this
            // instance run it one at a time.
            synchronized(this) {
                List<String> cookieDomains = com.bytedance.ttnet.config.a_2.a(netConfig.getAppInfo().a()).c(netConfig.getCustomHost());
                String host;
                if(cookieDomains == null || cookieDomains.isEmpty()) {
                    cookieDomains = netConfig.getHostWhiteList();
                }

                // Any failure reading the host is treated the same as a missing host.
                try {
                    host = uri.getHost();
                } catch (Exception e) {
                    host = null;
                }

                // With the list [".example.com"], host "api.example.com" passes, while
                // "example.org" gives null.
                if(TextUtils.isEmpty(host) || !isHostInList(host, cookieDomains)) {
                    return null;
                } else {
                    // Cookies of the custom host first, then of the signature host, then from the cookie store
                    List<String> list = new ArrayList<>();
                    String customHostCookie = cookieManager.getCookie(netConfig.getCustomHost());
                    if(!TextUtils.isEmpty(customHostCookie)) {
                        list.add(customHostCookie);
                    }

                    // The signature host is consulted only when the custom host gave no cookie.
                    if(list.isEmpty()) {
                        String signatureCookie = cookieManager.getCookie(netConfig.getSignature());
                        if(!TextUtils.isEmpty(signatureCookie)) {
                            list.add(signatureCookie);
                        }
                    }

                    if(list.isEmpty() && cookieStore != null) {
                        try {
                            // The cookie store is keyed by a URI built from the request's scheme
                            // and the signature host, not by the request URI itself.
                            URI cookieUri = URI.create(uri.getScheme() + "://" + netConfig.getSignature());
                            Map<String, List<String>> cookieHeaders = cookieStore.get(cookieUri, new LinkedHashMap<>());
                            if(cookieHeaders != null && !cookieHeaders.isEmpty()) {
                                // The result becomes the "Cookie" entry, which is null when the
                                // store returned other keys only.
                                list = cookieHeaders.get("Cookie");
                            }
                        } catch (Throwable e) {
                            // Failures here are printed and swallowed, leaving the empty list as
                            // the result.
                            e.printStackTrace();
                        }
                    }

                    return list;
                }
            }
        } else {
            return null;
        }
    }

    @Override
    public List<String> c(String host) {
        if(TextUtils.isEmpty(host)) {
            return null;
        } else {
            // Resolves the domain list the same way a() does, without any host matching.
            List<String> list = com.bytedance.ttnet.config.a_2.a(netConfig.getAppInfo().a()).c(netConfig.getCustomHost());
            if(list == null || list.isEmpty()) {
                list = netConfig.getHostWhiteList();
            }

            return list;
        }
    }

    // A host matches when it is one of the listed domains or a subdomain of one
    private boolean isHostInList(String host, List<String> domains) {
        if(!TextUtils.isEmpty(host) && domains != null && !domains.isEmpty()) {
            for(String domain : domains) {
                if(TextUtils.isEmpty(domain)) {
                    continue;
                }
                // A leading dot is stripped, so ".example.com" becomes "example.com". Then
                // "a.example.com" matches through the dot-prefixed suffix test, but
                // "badexample.com" does not.
                String bare = domain.startsWith(".") ? domain.substring(1) : domain;
                if(bare.isEmpty()) {
                    continue;
                }
                if(host.equals(bare) || host.endsWith("." + bare)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }
}
