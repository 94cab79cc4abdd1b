/*
 * Adapts the download library's network interface d to the basenetwork request builder. The method
 * a copies the download headers, opens a connection with the given URL and timeout, and wraps it
 * in a ConnectionResponse. Only an IOException is passed to the caller. Any other failure yields a
 * wrapper around a null connection, and that wrapper reports the failure only when its stream or
 * status code is requested.
 */
package com.ss.android.shopping.base.download;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.socialbase.basenetwork.c_2;
import com.ss.android.socialbase.basenetwork.model.a_2;
import com.ss.android.socialbase.downloader.model.b;
import com.ss.android.socialbase.downloader.network.c;
import com.ss.android.socialbase.downloader.network.d;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class NetworkClientFactory implements d {

    public static ChangeQuickRedirect patchRedirect;

    @Override
    public c a(int timeOut, String url, List<b> list) throws IOException {
        // If PatchProxy reports support, the patched result is returned and no connection is
        // opened.
        if (PatchProxy.isSupport(new Object[]{new Integer(timeOut), url, list}, this, patchRedirect, false, 3774, new Class[]{Integer.TYPE, String.class, List.class}, c.class)) {
            return (c)PatchProxy.accessDispatch(new Object[]{new Integer(timeOut), url, list}, this, patchRedirect, false, 3774, new Class[]{Integer.TYPE, String.class, List.class}, c.class);
        }

        // Each non-null b becomes an a_2 built from its a() and b() values. For example, [h1,
        // null, h2] becomes two headers. A null or empty list gives an empty header list, not
        // null.
        List<a_2> headers = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (b header : list) {
                if (header != null) {
                    headers.add(new a_2(header.a(), header.b()));
                }
            }
        }
        com.ss.android.socialbase.basenetwork.c.b connection = null;
        try {
            // The URL, then the headers, then the timeout are applied to the request from c_2.a.
            // The connection comes from w().
            connection = c_2.a(url)
                    .a(headers)
                    .a(timeOut)
                    .w();
        } catch (Exception e) {
            // Only IOExceptions propagate; any other failure leaves the connection null
            if (e != null && e instanceof IOException) {
                throw ((IOException) e);
            }
        }
        // A wrapper is returned even when the connection is null, so callers must expect an
        // IOException from its stream or status calls rather than a null return.
        return new ConnectionResponse(connection);
    }

    /**
     * Forwards each call to the basenetwork connection. A null connection is handled per method:
     * the stream and status calls throw, header lookup returns null, and c() does nothing.
     */
    private static class ConnectionResponse implements c {

        public static ChangeQuickRedirect patchRedirect;

        private com.ss.android.socialbase.basenetwork.c.b connection;

        public ConnectionResponse(com.ss.android.socialbase.basenetwork.c.b connection) {
            this.connection = connection;
        }

        @Override
        public InputStream a() throws IOException {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3775, new Class[0], InputStream.class)) {
                return (InputStream)PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3775, new Class[0], InputStream.class);
            }

            // Throws an IOException here instead of letting a null connection fail with a
            // NullPointerException, so callers handle it as a network error.
            if (connection == null) {
                throw new IOException("can't getInputStream, because connection is null");
            }
            return connection.a();
        }

        @Override
        public String a(String str) {
            if (PatchProxy.isSupport(new Object[]{str}, this, patchRedirect, false, 3776, new Class[]{String.class}, String.class)) {
                return (String)PatchProxy.accessDispatch(new Object[]{str}, this, patchRedirect, false, 3776, new Class[]{String.class}, String.class);
            }

            // With no connection, every lookup returns null, the same value a missing header would
            // give.
            if (connection == null) {
                return null;
            }
            return connection.a(str);
        }

        @Override
        public int b() throws IOException {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3777, new Class[0], Integer.TYPE)) {
                return (Integer)PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3777, new Class[0], Integer.TYPE);
            }

            // The status code has no fallback value, so a null connection raises an IOException,
            // as a() does.
            if (connection == null) {
                throw new IOException("can't getResponseCode, because connection is null");
            }
            return connection.b();
        }

        @Override
        public void c() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3779, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3779, new Class[0], Void.TYPE);
                return;
            }

            // c() on a null connection is a no-op, so it can be called whatever happened in the
            // request.
            if (connection == null) {
                return;
            }
            connection.c();
        }
    }
}
