/*
 * Stand-in for the router library's route builder (com.bytedance.router), which no registry
 * serves: it turns a route ("//main", "//browser", ...) or a URL into an intent with the given
 * extras and starts it. A route "//host/path" becomes the view intent "<scheme>://host/path" in
 * this package, resolved through the manifest's intent filters.
 */
package com.bytedance.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import java.io.Serializable;
import java.util.ArrayList;

public class RouteBuilder {

    protected final Context context;
    protected String url;
    protected final Bundle extras = new Bundle();

    public RouteBuilder(Context context) {
        this.context = context != null ? context : i.application;
    }

    public RouteBuilder url(String url) {
        this.url = url;
        return this;
    }

    public RouteBuilder withUrl(String url) {
        return url(url);
    }

    public RouteBuilder withParam(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public RouteBuilder withIntParam(String key, int value) {
        extras.putInt(key, value);
        return this;
    }

    public RouteBuilder withListParam(String key, ArrayList<? extends Serializable> value) {
        extras.putSerializable(key, value);
        return this;
    }

    /** The intent that the route names, or null when no screen of the program answers it. */
    public Intent buildIntent() {
        if (url == null || context == null) {
            return null;
        }
        Uri uri = Uri.parse(url.startsWith("//") ? i.scheme + ":" + url : url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        if (info == null || info.activityInfo == null) {
            return null;
        }
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        for (String name : uri.getQueryParameterNames()) {
            intent.putExtra(name, uri.getQueryParameter(name));
        }
        intent.putExtras(extras);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /** Starts the screen; false when no screen answers the route. */
    public boolean open() {
        Intent intent = buildIntent();
        if (intent == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }

    /** Starts the screen for a result when the context is an activity. */
    public boolean open(int requestCode) {
        Intent intent = buildIntent();
        if (intent == null) {
            return false;
        }
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
        return true;
    }
}
