/*
 * Holds an article's social state: repin and like counts, whether the current user repinned or
 * liked it, a script string and share details, all filled from one JSON object. The liked flag
 * comes from scanning the ordered_info array. The share info is kept only when ArticleInfo judges
 * it valid.
 */
package com.ss.android.huimai.pm.article.impl.model;

import android.text.TextUtils;

import com.evsaria.android.base.model.json.JsonModel;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArticleSocial implements JsonModel {
    private boolean userRepin;
    private int repinCount;
    private int likeCount;
    private String script;
    /**
     * The true default only lasts until initFromJson, which always overwrites it with the result
     * of parseUserLike.
     */
    private boolean liked = true;
    private String shareUrl;
    private ArticleInfo shareInfo;

    @Override
    public void initFromJson(JSONObject object) throws Exception {
        // Only the exact value 1 counts as repinned; 0, 2 or an absent key give false.
        userRepin = object.optInt("user_repin") == 1;
        repinCount = object.optInt("repin_count");
        likeCount = object.optInt("like_count");
        script = object.optString("script");
        liked = parseUserLike(object);
        shareUrl = object.optString("share_url");
        shareInfo = new ArticleInfo();
        shareInfo.initFromJson(object.optJSONObject("share_info"));
        // After this, getShareInfo can return null, so callers must check it.
        if (shareInfo.isInvalid()) {
            shareInfo = null;
        }
    }

    /**
     * Returns the user_like state of the first ordered_info entry named like_and_rewards; later
     * entries with that name are ignored. Example: data {user_like: 1} gives true, while missing
     * data or an absent user_like (read as -1) gives false. An array with no such entry, or no
     * array at all, also gives false.
     */
    private boolean parseUserLike(JSONObject object) {
        JSONArray array = object.optJSONArray("ordered_info");
        if (array != null) {
            for (int index = 0; index < array.length(); index++) {
                JSONObject objectItem = array.optJSONObject(index);
                if (TextUtils.equals(objectItem.optString("name"), "like_and_rewards")) {
                    JSONObject data = objectItem.optJSONObject("data");
                    return null != data && data.optInt("user_like", -1) == 1;
                }
            }
        }
        return false;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getRepinCount() {
        return repinCount;
    }

    public void setRepinCount(int repinCount) {
        this.repinCount = repinCount;
    }

    public boolean isUserRepin() {
        return userRepin;
    }

    public boolean isLiked() {
        return liked;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public ArticleInfo getShareInfo() {
        return shareInfo;
    }

    @Override
    public boolean isInvalid() {
        return false;
    }
}
