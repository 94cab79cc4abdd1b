/* Stand-in for the router library's Router.build (com.bytedance.router): a builder for a route. */
package com.bytedance.router;

import android.content.Context;

public final class Router {

    private Router() {
    }

    public static RouteBuilder build(Context context, String url) {
        return new RouteBuilder(context).url(url);
    }
}
