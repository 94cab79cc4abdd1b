/* Stand-in for the router library's SmartRouter.buildRoute (com.bytedance.router): a builder for a route. */
package com.bytedance.router;

import android.content.Context;

public final class SmartRouter {

    private SmartRouter() {
    }

    public static RouteBuilder buildRoute(Context context, String url) {
        return new RouteBuilder(context).url(url);
    }
}
