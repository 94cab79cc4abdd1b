/*
 * Fetches block-feed pages over the network and hands the raw JSON to FeedResponseParser. Both
 * methods run the same steps on the calling thread: build a query map, attach a ResponseHeaders
 * holder, execute the request, then parse the body together with the first "X-Request-Id" response
 * header. An empty body or any exception thrown inside the request block ends in
 * ApiResult.error(), so those failures reach callers as an error result, not as an exception.
 */
package com.ss.android.huimai.pm_feedrepo.network;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pm_feedrepo.parser.FeedResponseParser;
import com.ss.android.socialbase.basenetwork.NetworkRequest;
import com.ss.android.socialbase.basenetwork.NetworkService;
import com.ss.android.socialbase.basenetwork.model.Header;
import com.ss.android.socialbase.basenetwork.model.ResponseHeaders;
import com.evsaria.android.utils.ApiResult;
import com.evsaria.android.utils.log.DebugLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HomeFeedApi {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "";

    public static ApiResult<BlockResponse> fetchFloorList(long cursor) {
        // When PatchProxy reports a redirect for this method, the call is forwarded and that
        // result is returned instead of running the body.
        if (PatchProxy.isSupport(new Object[]{new Long(cursor)}, null, changeQuickRedirect, true, 3126, new Class[]{Long.TYPE}, ApiResult.class)) {
            return (ApiResult) PatchProxy.accessDispatch(new Object[]{new Long(cursor)}, null, changeQuickRedirect, true, 3126, new Class[]{Long.TYPE}, ApiResult.class);
        }
        // Created before the request so that execute() can fill it; it is read afterwards to pull
        // the request id.
        ResponseHeaders responseHeader = new ResponseHeaders();
        try {
            JSONObject result;
            Map<String, String> params = new HashMap();
            params.put("cursor", Long.toString(cursor));
            NetworkRequest client = NetworkService.createRequest("https://shop.example/api/v3/home/floorlist").addParams(params);
            client.setResponseHeaders(responseHeader);
            String json = client.execute();
            // A null or empty body skips parsing and falls through to the error result at the end.
            if (!TextUtils.isEmpty(json)) {
                result = new JSONObject(json);
                Header[] headers = responseHeader.getHeaders("X-Request-Id");
                // Only the first X-Request-Id value is passed on; with no such header the parser
                // receives null.
                return FeedResponseParser.parseFeedResult(result, headers != null && headers.length > 0 ? headers[0].getValue() : null);
            }
        } catch (Exception e) {
            // Network failures and JSON syntax errors both land here, are logged, and then fall
            // through to the error result.
            DebugLog.logThrowable(TAG, e);
        }
        return ApiResult.error();
    }

    public static ApiResult<BlockResponse> fetchTopicList(String topicId, long cursor, Map<String, String> extraParams) {
        if (PatchProxy.isSupport(new Object[]{topicId, new Long(cursor), extraParams}, null, changeQuickRedirect, true, 3127, new Class[]{String.class, Long.TYPE, Map.class}, ApiResult.class)) {
            return (ApiResult) PatchProxy.accessDispatch(new Object[]{topicId, new Long(cursor), extraParams}, null, changeQuickRedirect, true, 3127, new Class[]{String.class, Long.TYPE, Map.class}, ApiResult.class);
        }
        ResponseHeaders responseHeader = new ResponseHeaders();
        try {
            JSONObject result;
            Map<String, String> params = new HashMap();
            // topicId is stored as given, null included.
            params.put("topic_id", topicId);
            params.put("cursor", Long.toString(cursor));
            // Extra entries are copied after topic_id and cursor, so an extra key named "cursor"
            // or "topic_id" overrides the value set above; for example, extras {cursor=5} with
            // cursor 0 send cursor=5.
            if (extraParams != null) {
                for (Map.Entry<String, String> entry : extraParams.entrySet()) {
                    params.put(entry.getKey(), entry.getValue());
                }
            }
            NetworkRequest client = NetworkService.createRequest("https://shop.example/api/v3/channel/topiclist").addParams(params);
            client.setResponseHeaders(responseHeader);
            String json = client.execute();
            if (!TextUtils.isEmpty(json)) {
                result = new JSONObject(json);
                Header[] headers = responseHeader.getHeaders("X-Request-Id");
                return FeedResponseParser.parseFeedResult(result, headers != null && headers.length > 0 ? headers[0].getValue() : null);
            }
        } catch (Exception e) {
            DebugLog.logThrowable(TAG, e);
        }
        return ApiResult.error();
    }
}
