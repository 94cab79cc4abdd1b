/*
 * Parses an article-detail response by reading its "data" object into a Post, which getArticleInfo
 * then returns. initFromJson must run before the getter. Until then, or when json is null or has
 * no "data" object, the getter returns null. isInvalid reports false in every case, so callers
 * must check the Post themselves.
 */
package com.ss.android.huimai.pm.article.impl.api.response;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pm.article.impl.model.Post;
import com.evsaria.android.base.model.json.JsonModel;

import org.json.JSONObject;

public class ArticleDetailWrapper implements JsonModel {
    public static ChangeQuickRedirect changeRedirect;

    private Post articleInfo;

    @Override
    public boolean isInvalid() {
        return false;
    }

    @Override
    public void initFromJson(JSONObject json) throws Exception {
        // When a replacement is registered through changeRedirect for this method, PatchProxy runs
        // it instead and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{json}, this, changeRedirect, false, 1461, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, changeRedirect, false, 1461, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        if (json == null) {
            return;
        }
        JSONObject dataObj = json.optJSONObject("data");
        if (dataObj != null) {
            articleInfo = new Post();
            articleInfo.initFromJson(dataObj);
        }

    }

    public Post getArticleInfo() {
        return articleInfo;
    }
}
