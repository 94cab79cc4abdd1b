/*
 * Parses an article's summary from a single JSON object: ids, aggregation type, group source, body
 * content, an h5_extra string and four image lists (thumbnail and detail, each in plain and webp
 * form). Only the content and h5_extra have getters.
 */
package com.ss.android.huimai.pm.article.impl.model;

import com.ss.android.huimai.pm.article.impl.util.CommentUtils;
import com.evsaria.android.base.model.json.JsonModel;

import java.util.List;

import org.json.JSONObject;

public class ArticleSummary implements JsonModel {
    private long groupId;
    private long itemId;
    private int aggrType;
    private int groupSource;

    private String content;
    private String h5Extra;

    private List<ImageInfo2> thumbImages;
    private List<ImageInfo2> imageDetails;
    private List<ImageInfo2> webpThumbImages;
    private List<ImageInfo2> webpImageDetails;

    @Override
    public void initFromJson(JSONObject object) throws Exception {
        if (object == null) {
            return;
        }

        groupId = object.getLong("group_id");
        itemId = object.getLong("item_id");
        aggrType = object.getInt("aggr_type");
        groupSource = object.getInt("group_source");
        content = object.optString("content");
        h5Extra = object.optString("h5_extra");

        // All four lists go through CommentUtils.parseCommentsChecked with true as the second
        // argument, whereas ArticleCard passes false for its image lists.
        thumbImages = CommentUtils.parseCommentsChecked(object.optJSONArray("thumb_image"), true);
        imageDetails = CommentUtils.parseCommentsChecked(object.optJSONArray("image_detail"), true);
        webpThumbImages = CommentUtils.parseCommentsChecked(object.optJSONArray("webp_thumb_image"), true);
        webpImageDetails = CommentUtils.parseCommentsChecked(object.optJSONArray("webp_image_detail"), true);

    }

    public String getContent() {
        return content;
    }

    public String getH5Extra() {
        return h5Extra;
    }

    @Override
    public boolean isInvalid() {
        return false;
    }
}
