/*
 * Turns a feed reply into an ApiResult holding an ArticleListResponse with has_more, total_number,
 * has_more_to_refresh and the parsed items. Unlike the favorites reply, each "data" entry wraps
 * its article as a JSON string, so parsing takes two steps. A single malformed entry fails the
 * whole page.
 */
package com.ss.android.huimai.pm_content_feedrepo.b;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi_content_feedrepo.model.ArticleListResponse;
import com.ss.android.huimai.pi_content_feedrepo.model.ArticleModel;
import com.ss.android.huimai.pi_content_feedrepo.model.FeedCell;
import com.evsaria.android.utils.ApiResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedListParser {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static ApiResult<ArticleListResponse> parseFeed(JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, null, changeQuickRedirect, true, 3104, new Class[]{JSONObject.class}, ApiResult.class)) {
            return (ApiResult) PatchProxy.accessDispatch(new Object[]{jsonObject}, null, changeQuickRedirect, true, 3104, new Class[]{JSONObject.class}, ApiResult.class);
        }
        // A missing message reads as empty and fails the same way as any text other than
        // "success".
        if (!"success".equals(jsonObject.optString("message"))) {
            return ApiResult.failure(jsonObject.optString("message"));
        } else {
            ArticleListResponse response = new ArticleListResponse();
            List<FeedCell> items = new ArrayList<>();
            response.setHasMore(jsonObject.optBoolean("has_more"));
            response.setTotalNumber(jsonObject.optInt("total_number"));
            response.setHasMoreToRefresh(jsonObject.optBoolean("has_more_to_refresh"));
            JSONArray data = jsonObject.optJSONArray("data");
            try {
                if (data != null && data.length() > 0) {
                    for (int i = 0; i < data.length(); i++) {
                        // getJSONObject throws on an entry that is not an object, and a missing
                        // "content" gives an empty string that new JSONObject rejects. Either
                        // exception reaches the catch below and turns the whole page into
                        // ApiResult.error().
                        JSONObject object = data.getJSONObject(i);
                        // Each feed entry carries the article as a JSON string in "content"
                        ArticleModel articleModel = parseArticle(new JSONObject(object.optString("content")));
                        // parseArticle returns null when Gson fails, and such entries are skipped
                        // rather than added.
                        if (articleModel != null) {
                            items.add(articleModel);
                        }
                    }
                }
                response.setItems(items);
                return ApiResult.success(jsonObject.optString("message"), response);
            } catch (Exception exception) {
                return ApiResult.error();
            }
        }
    }

    /**
     * Starts from null, so a Gson mapping error prints its stack trace and the method returns
     * null. user_info is stored as the text of that field, or as empty when the field is absent.
     */
    private static ArticleModel parseArticle(JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, null, changeQuickRedirect, true, 3105, new Class[]{JSONObject.class}, ArticleModel.class)) {
            return (ArticleModel) PatchProxy.accessDispatch(new Object[]{jsonObject}, null, changeQuickRedirect, true, 3105, new Class[]{JSONObject.class}, ArticleModel.class);
        }
        ArticleModel articleModel = null;
        try {
            articleModel = new Gson().fromJson(jsonObject.toString(), ArticleModel.class);
            if (articleModel != null) {
                articleModel.setUserInfo(jsonObject.optString("user_info"));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return articleModel;
    }
}
