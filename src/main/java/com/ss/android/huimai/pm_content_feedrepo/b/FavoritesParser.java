/*
 * Turns a favorites reply into an ApiResult holding an ArticleListResponse. Any "message" other
 * than "success" becomes a failure carrying that message. Otherwise has_more, total_number and
 * each element of "data" are copied, with every element mapped to an ArticleModel through Gson by
 * parseArticle.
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

public class FavoritesParser {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * An absent "message" reads as the empty string, so it yields a failure with an empty message
     * rather than a success.
     */
    public static ApiResult<ArticleListResponse> parseFavorites(JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, null, changeQuickRedirect, true, 3106, new Class[]{JSONObject.class}, ApiResult.class)) {
            return (ApiResult) PatchProxy.accessDispatch(new Object[]{jsonObject}, null, changeQuickRedirect, true, 3106, new Class[]{JSONObject.class}, ApiResult.class);
        }
        if (!"success".equals(jsonObject.optString("message"))) {
            return ApiResult.failure(jsonObject.optString("message"));
        } else {
            ArticleListResponse response = new ArticleListResponse();
            List<FeedCell> items = new ArrayList<>();
            response.setHasMore(jsonObject.optBoolean("has_more"));
            response.setTotalNumber(jsonObject.optInt("total_number"));
            JSONArray data = jsonObject.optJSONArray("data");
            try {
                // A missing or empty "data" array still counts as a success, with an empty item
                // list.
                if (data != null && data.length() > 0) {
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject object = data.optJSONObject(i);
                        items.add(parseArticle(object));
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
     * Starts from a blank ArticleModel, so an element that is not an object or that Gson cannot
     * map still adds a blank entry instead of being dropped. user_info is stored as the text
     * optString gives for that field, which is empty when it is absent.
     */
    private static ArticleModel parseArticle(JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, null, changeQuickRedirect, true, 3107, new Class[]{JSONObject.class}, ArticleModel.class)) {
            return (ArticleModel) PatchProxy.accessDispatch(new Object[]{jsonObject}, null, changeQuickRedirect, true, 3107, new Class[]{JSONObject.class}, ArticleModel.class);
        }
        ArticleModel articleModel = new ArticleModel();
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
