/*
 * Parses one article card from a JSON object. Ids and text come from the top level, and the same
 * object is handed whole to ArticleSummary. The author comes from the nested user_info object, and
 * the two image arrays go through CommentUtils. Only the ids, title, abstract, bury count, summary
 * and user have getters.
 */
package com.ss.android.huimai.pm.article.impl.model;

import com.ss.android.huimai.pm.article.impl.util.CommentUtils;
import com.evsaria.android.base.model.json.JsonModel;

import java.util.List;

import org.json.JSONObject;

public class ArticleCard implements JsonModel {
    private long groupId;
    private long itemId;
    private int aggrType;
    private long createTime;
    private boolean deleted;

    private ArticleSummary summary;
    private User user;

    private String title;
    private String abstractText;//摘要
    private boolean hasImage;
    private int buryCount;
    private List<ImageInfo2> imageList;
    private List<ImageInfo2> largeImage;

    @Override
    public void initFromJson(JSONObject object) throws Exception {
        if (object == null) {
            return;
        }

        groupId = object.getLong("group_id");
        itemId = object.getLong("item_id");
        aggrType = object.getInt("aggr_type");
        summary = new ArticleSummary();
        // The summary reads the card's own top-level object, not a nested one.
        summary.initFromJson(object);
        user = new User();
        user.initFromJson(object.optJSONObject("user_info"));
        title = object.optString("title");
        abstractText = object.optString("abstract");
        hasImage = object.optBoolean("has_image");
        // Any positive delete value marks the card deleted; an absent key reads as 0, so not
        // deleted.
        deleted = object.optInt("delete") > 0;
        buryCount = object.optInt("bury_count");
        // createTime is the local parse time in milliseconds, not a value from the JSON.
        createTime = System.currentTimeMillis();
        // Both image lists are parsed with false as the second argument, whereas ArticleSummary
        // passes true.
        imageList = CommentUtils.parseCommentsChecked(object.optJSONArray("image_list"), false);
        largeImage = CommentUtils.parseCommentsChecked(object.optJSONArray("large_image"), false);

    }

    public ArticleSummary getSummary() {
        return summary;
    }


    public String getTitle() {
        return title;
    }

    public String getAbstractText() {
        return abstractText;
    }

    public long getGroupId() {
        return groupId;
    }

    public long getItemId() {
        return itemId;
    }

    public int getBuryCount() {
        return buryCount;
    }

    public User getUser() {
        return user;
    }

    @Override
    public boolean isInvalid() {
        return false;
    }
}
