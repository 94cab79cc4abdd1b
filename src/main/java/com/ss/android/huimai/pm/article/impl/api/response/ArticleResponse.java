/*
 * Parses a response whose "data" object describes an ArticleSocial, and reports the response
 * invalid when that object was absent. initFromJson fills the one field that both isInvalid and
 * getArticle read, so it must be called first.
 */
package com.ss.android.huimai.pm.article.impl.api.response;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pm.article.impl.model.ArticleSocial;
import com.evsaria.android.base.model.json.JsonModel;

import org.json.JSONObject;

public class ArticleResponse implements JsonModel {
    public static ChangeQuickRedirect changeRedirect;

    private ArticleSocial article;

    @Override
    public boolean isInvalid() {
        // Stays true until initFromJson finds a "data" object; for example {} or {"data": null}
        // both leave it true.
        return article == null;
    }

    @Override
    public void initFromJson(JSONObject json) throws Exception {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeRedirect, false, 1467, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, changeRedirect, false, 1467, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        JSONObject dataJson = json.optJSONObject("data");
        if (dataJson != null) {
            article = new ArticleSocial();
            article.initFromJson(dataJson);
        }
    }

    public ArticleSocial getArticle() {
        return article;
    }
}
