/*
 * Parses a product's comment summary from JSON: totals, a list of ProductComment entries, a
 * percent block and a list of tags, the last two held in the nested CommentPercent and CommentTag
 * types. Keys are read with org.json opt calls, so missing keys leave 0, empty strings or NaN
 * rather than failing, and lists go through JsonListParser. Every isInvalid here returns false,
 * and each initFromJson first checks PatchProxy for a replacement body.
 */
package com.ss.android.huimai.module.detail.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.base.model.json.JsonModel;
import com.evsaria.android.shell.json.JsonListParser;

import java.util.List;

import org.json.JSONObject;

public class CommentSummary implements JsonModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int count;
    private int currentCount;
    private CommentPercent percent;
    private List<ProductComment> comments;
    private List<CommentTag> tags;

    /**
     * Percent block with a count and a float value, both 0 until parsed.
     */
    public static class CommentPercent implements JsonModel {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int count;
        private float value;

        @Override
        public void initFromJson(JSONObject jsonObject) throws Exception {
            if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, 535, new Class[]{JSONObject.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, 535, new Class[]{JSONObject.class}, Void.TYPE);
            } else if (jsonObject != null) {
                this.count = jsonObject.optInt("count");
                // optDouble yields NaN when "value" is missing or not numeric, and the cast keeps
                // NaN as a float.
                this.value = (float) jsonObject.optDouble("value");
            }
        }

        public int getCount() {
            return this.count;
        }

        public float getValue() {
            return this.value;
        }

        @Override
        public boolean isInvalid() {
            return false;
        }
    }

    /**
     * One tag with its id, name, sentiment and count_number; missing strings become empty and
     * missing ints 0.
     */
    public static class CommentTag implements JsonModel {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int countNumber;
        private String id;
        private int sentiment;
        private String tagName;

        @Override
        public void initFromJson(JSONObject jsonObject) throws Exception {
            if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, 536, new Class[]{JSONObject.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, 536, new Class[]{JSONObject.class}, Void.TYPE);
            } else if (jsonObject != null) {
                this.id = jsonObject.optString("id");
                this.sentiment = jsonObject.optInt("sentiment");
                this.countNumber = jsonObject.optInt("count_number");
                this.tagName = jsonObject.optString("tag_name");
            }
        }

        @Override
        public boolean isInvalid() {
            return false;
        }
    }

    /**
     * Returns the parsed list itself; it is null before any parse.
     */
    public List<ProductComment> getComments() {
        return this.comments;
    }

    public CommentPercent getPercent() {
        return this.percent;
    }

    @Override
    public void initFromJson(JSONObject jsonObject) throws Exception {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, 534, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, 534, new Class[]{JSONObject.class}, Void.TYPE);
        } else if (jsonObject != null) {
            // A null object leaves every field at its default, so comments, percent and tags stay
            // null.
            this.count = jsonObject.optInt("count");
            this.comments = JsonListParser.parseList(jsonObject.optJSONArray("list"), ProductComment.class);
            this.currentCount = jsonObject.optInt("current_count");
            // The percent object is created even when "percent" is absent; it then receives null,
            // skips parsing and reports count 0 and value 0.0, so getPercent is non-null after any
            // non-null parse.
            this.percent = new CommentPercent();
            this.percent.initFromJson(jsonObject.optJSONObject("percent"));
            // The tag array key is camelCase, unlike the snake_case keys around it, and must match
            // the payload exactly.
            this.tags = JsonListParser.parseList(jsonObject.optJSONArray("tagList"), CommentTag.class);
        }
    }

    @Override
    public boolean isInvalid() {
        return false;
    }
}
