/*
 * Reads an article's title, share link and cover image link from JSON. The article counts as
 * usable only when the title and the share link are both non-empty. The subtitle is not taken from
 * the JSON and can only be set through setSubtitle.
 */
package com.ss.android.huimai.pm.article.impl.model;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.base.model.json.JsonModel;

import org.json.JSONObject;

/**
 * 文章信息
 */
public class ArticleInfo implements JsonModel {

    private String title;

    private String coverUrl;

    private String shareUrl;

    private String subtitle;

    @Override
    public void initFromJson(JSONObject json) throws Exception {
        // If a Robust patch is present in changeQuickRedirect, it handles the call and the parsing
        // below is skipped.
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 1409, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 1409, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }

        if (json == null) return;
        this.title = json.optString("title");
        // The cover URL lives in the nested weixin_cover_image object, so without that object
        // coverUrl stays null rather than empty.
        JSONObject coverImageJson = json.optJSONObject("weixin_cover_image");
        if (coverImageJson != null) {
            this.coverUrl = coverImageJson.optString("url");
        }
        this.shareUrl = json.optString("share_url");
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    @Override
    public boolean isInvalid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1410, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1410, new Class[0], Boolean.TYPE);
        }

        // optString yields an empty string for a missing key, so an absent share_url makes this
        // true; for example, title "A" with no share_url gives true.
        return (TextUtils.isEmpty(this.title) || TextUtils.isEmpty(this.shareUrl));
    }

    // for robust
    public static ChangeQuickRedirect changeQuickRedirect;
}
