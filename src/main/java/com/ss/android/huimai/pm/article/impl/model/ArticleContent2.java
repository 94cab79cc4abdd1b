/*
 * Builds an article's title, summary, author and video from one JSON object through initFromJson,
 * which must run before the getters return anything but null. The author comes from the nested
 * user_info object and is set back to null when User reports it invalid. The video is parsed from
 * the same top-level object. isInvalid never rejects the content.
 */
package com.ss.android.huimai.pm.article.impl.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.base.model.json.JsonModel;

import org.json.JSONObject;

public class ArticleContent2 implements JsonModel {
    private String title;
    private String summary;
    private User user;
    private VideoInfo video;

    @Override
    public void initFromJson(JSONObject json) throws Exception {
        // When a Robust patch is installed in changeQuickRedirect, the patched version runs
        // instead and this body is skipped.
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 1411, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 1411, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }

        if (json == null) return;
        this.title = json.optString("title");
        this.summary = json.optString("abstract");

        JSONObject userJson = json.optJSONObject("user_info");
        this.user = new User();
        this.user.initFromJson(userJson);
        if (user.isInvalid()) {
            this.user = null;
        }

        video = new VideoInfo();
        video.initFromJson(json);
    }

    @Override
    public boolean isInvalid() {
        return false;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public User getUser() {
        return user;
    }

    // for robust
    public static ChangeQuickRedirect changeQuickRedirect;
}
