/*
 * Parses an article content reply: initFromJson takes the "data" object from the response, fills a
 * new ArticleCard from it, and getArticle returns that card. isInvalid always reports the response
 * as valid.
 */
package com.ss.android.huimai.pm.article.impl.api;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pm.article.impl.model.ArticleCard;
import com.evsaria.android.base.model.json.JsonModel;

import org.json.JSONObject;

/**
 * 文章内容请求相应
 */

public class ArticleContentResponse implements JsonModel {

    public static ChangeQuickRedirect changeQuickRedirect;

    private ArticleCard article;

    @Override
    public void initFromJson(JSONObject jsonObject) throws Exception {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, 1442, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, 1442, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }

        // getJSONObject throws when "data" is missing or is not an object; the exception leaves
        // initFromJson before article is assigned.
        jsonObject = jsonObject.getJSONObject("data");
        article = new ArticleCard();
        article.initFromJson(jsonObject);
    }

    public ArticleCard getArticle() {
        return article;
    }

    @Override
    public boolean isInvalid() {
        return false;
    }
}
