/*
 * Turns a feed response body into a RecommendVideoList. The base parser's parseDataObject hook
 * hands the JSON to parseVideoList, which builds the model with initFromJson and returns null when
 * the model reports itself invalid. getSource forwards to getDescription, which returns null.
 */
package com.ss.android.huimai.pm_content_feed.api;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.api.handler.parser.BaseBodyParser;
import com.ss.android.huimai.pm_content_feed.model.RecommendVideoList;

import org.json.JSONObject;

public class RecommendVideoListParser extends BaseBodyParser {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getSource() {
        return getDescription();
    }

    @Override
    protected Object parseDataObject(JSONObject jsonObject) throws Exception {
        return parseVideoList(jsonObject);
    }

    public RecommendVideoList parseVideoList(JSONObject jsonObject) throws Exception {
        // When a Robust patch is installed for this method, PatchProxy runs the patched code and
        // its result is returned instead of the body below.
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, 3015, new Class[]{JSONObject.class}, RecommendVideoList.class)) {
            return (RecommendVideoList) PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, 3015, new Class[]{JSONObject.class}, RecommendVideoList.class);
        }
        RecommendVideoList recommendVideoList = new RecommendVideoList();
        recommendVideoList.initFromJson(jsonObject);
        // An invalid model comes back as null rather than as a partly filled object.
        if (recommendVideoList.isInvalid()) {
            return null;
        }
        return recommendVideoList;
    }

    @Override
    public String getDescription() {
        return null;
    }
}
