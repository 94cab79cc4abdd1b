/*
 * Converts comment and reply data into display values and list models for the publishers. The time
 * and count helpers feed the model converters: toCommentModel builds its quote text with
 * buildQuoteText and its time text with formatTime, while toArticleDetail maps a comment and its
 * inline replies. Both converters derive a pair of digg counts from the server count and the
 * user's digg flag. The JSON helpers build ImageInfo2 lists, dropping elements that fail to
 * initialize or are not valid.
 */
package com.ss.android.huimai.pm.article.impl.util;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pm.article.impl.model.ArticleListItem;
import com.ss.android.huimai.pm.article.impl.model.Comment;
import com.ss.android.huimai.pm.article.impl.model.CommentItem;
import com.ss.android.huimai.pm.article.impl.model.ImageInfo2;
import com.ss.android.huimai.pm.article.impl.model.ReplyComment;
import com.ss.android.huimai.pm.article.impl.model.User;
import com.evsaria.android.utils.format.NumberFormatter;
import com.evsaria.android.utils.log.DebugLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * One shared formatter with the pattern month-day hour:minute in the default locale and time
     * zone; formatTime is its only user here.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    public static final String formatCount(int count) {
        if (PatchProxy.isSupport(new Object[]{new Integer(count)}, null, changeQuickRedirect, true, 1630, new Class[]{Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(count)}, null, changeQuickRedirect, true, 1630, new Class[]{Integer.TYPE}, String.class);
        }
        // Delegates entirely to NumberFormatter, which decides the result's format.
        return NumberFormatter.formatCount(count);
    }

    // ts is in seconds
    public static final String formatTime(long ts) {
        if (PatchProxy.isSupport(new Object[]{new Long(ts)}, null, changeQuickRedirect, true, 1631, new Class[]{Long.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Long(ts)}, null, changeQuickRedirect, true, 1631, new Class[]{Long.TYPE}, String.class);
        }
        // Zero or negative timestamps give an empty string; positive seconds are multiplied by
        // 1000 because Date takes milliseconds.
        return ts > 0 ? dateFormat.format(new Date(ts * 1000)) : "";
    }

    public static CharSequence buildQuoteText(ReplyComment reply) {
        if (PatchProxy.isSupport(new Object[]{reply}, null, changeQuickRedirect, true, 1632, new Class[]{ReplyComment.class}, CharSequence.class)) {
            return (CharSequence) PatchProxy.accessDispatch(new Object[]{reply}, null, changeQuickRedirect, true, 1632, new Class[]{ReplyComment.class}, CharSequence.class);
        }
        // A null reply yields an empty string rather than null.
        if (reply == null) {
            return "";
        }

        ReplyComment.ReplyTarget replyTarget = reply.getReplyToComment();
        StringBuilder sb = new StringBuilder();
        sb.append(reply.getText());
        if (replyTarget != null) {

            String replyToName = replyTarget.getUserName();
            // When the target carries no user name, the reply's own reply user supplies a screen
            // name instead.
            if (TextUtils.isEmpty(replyToName)) {
                User replyUser = reply.getReplyUser();
                if (replyUser != null) {
                    replyToName = replyUser.getScreenName();
                }
            }

            // With no name from either source the quote is left out, and the result is the reply
            // text alone.
            if (!TextUtils.isEmpty(replyToName)) {
                sb.append(" //@" + replyToName + ": ");
                sb.append(replyTarget.getText());
            }
        }
        return sb.toString();
    }

    /**
     * Returns null, not an empty list, when obj or key is null, key is empty or obj lacks the key.
     */
    public static ArrayList<ImageInfo2> parseCommentArray(JSONObject obj, String key) {
        if (PatchProxy.isSupport(new Object[]{obj, key}, null, changeQuickRedirect, true, 1634, new Class[]{JSONObject.class, String.class}, ArrayList.class)) {
            return (ArrayList) PatchProxy.accessDispatch(new Object[]{obj, key}, null, changeQuickRedirect, true, 1634, new Class[]{JSONObject.class, String.class}, ArrayList.class);
        }
        if (obj == null || key == null || key.length() == 0 || !obj.has(key)) {
            return null;
        }
        // optJSONArray gives null if the value is not an array, and parseComments then returns
        // null too.
        JSONArray arr = obj.optJSONArray(key);
        return parseComments(arr);
    }

    public static ArrayList<ImageInfo2> parseComments(JSONArray arr) {
        if (PatchProxy.isSupport(new Object[]{arr}, null, changeQuickRedirect, true, 1635, new Class[]{JSONArray.class}, ArrayList.class)) {
            return (ArrayList) PatchProxy.accessDispatch(new Object[]{arr}, null, changeQuickRedirect, true, 1635, new Class[]{JSONArray.class}, ArrayList.class);
        }
        // Null or empty input returns null; a non-empty array whose elements are all dropped
        // returns an empty list.
        if (arr == null || arr.length() == 0) {
            return null;
        }
        ArrayList<ImageInfo2> comments = new ArrayList<>();
        int length = arr.length();
        for (int i = 0; i < length; i++) {
            // optJSONObject yields null for a non-object element; that null goes to initFromJson,
            // and any exception it raises is logged and the element skipped.
            JSONObject jsonObject = arr.optJSONObject(i);
            try {
                ImageInfo2 imageInfo2 = new ImageInfo2();
                imageInfo2.initFromJson(jsonObject);
                // Example: three elements where one throws and one is not valid leave a list of
                // one.
                if (imageInfo2.isValid()) {
                    comments.add(imageInfo2);
                }
            } catch (Exception e) {
                DebugLog.logThrowable("CommentUtils", e);
            }
        }
        return comments;
    }

    /**
     * Unlike parseComments, an empty array gives an empty list, and only a null array gives null.
     */
    public static List<ImageInfo2> parseCommentsChecked(JSONArray json, boolean isCommentNull) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{json, new Byte(isCommentNull ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 1636, new Class[]{JSONArray.class, Boolean.TYPE}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{json, new Byte(isCommentNull ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 1636, new Class[]{JSONArray.class, Boolean.TYPE}, List.class);
        }
        if (json == null) {
            return null;
        }
        List<ImageInfo2> comments = new ArrayList<>();
        int length = json.length();
        for (int i = 0; i < length; i++) {
            // getJSONObject sits outside the try, so a non-object element throws JSONException out
            // of the method and the whole parse is lost, while errors inside initFromJson only
            // skip that element.
            JSONObject jsonObject = json.getJSONObject(i);
            ImageInfo2 imageInfo2 = null;

            try {
            	imageInfo2 = new ImageInfo2();
                imageInfo2.initFromJson(jsonObject);
                if (imageInfo2.isValid()) {
                    comments.add(imageInfo2);
                }
            } catch (Exception e) {
                DebugLog.logThrowable("CommentUtils", e);
            }
        }
        return comments;
    }

    /**
     * Maps a Comment to a CommentItem, or returns null for null input; the server reply count is
     * copied as is, whatever the number of inline replies mapped.
     */
    public static CommentItem toArticleDetail(Comment comment) {
        if (PatchProxy.isSupport(new Object[]{comment}, null, changeQuickRedirect, true, 1637, new Class[]{Comment.class}, CommentItem.class)) {
            return (CommentItem) PatchProxy.accessDispatch(new Object[]{comment}, null, changeQuickRedirect, true, 1637, new Class[]{Comment.class}, CommentItem.class);
        }
        if (comment == null) {
            return null;
        }

        CommentItem commentItem = new CommentItem();
        commentItem.id = comment.getId();
        commentItem.avatarUrl = comment.getProfileImageUrl();
        commentItem.userName = comment.getUserName();
        commentItem.userId = comment.getUserId();
        commentItem.text = comment.getText();
        commentItem.createTime = comment.getCreateTime();
        commentItem.userDigg = comment.isUserDigg();
        // digg count with and without the current user's digg
        if (commentItem.userDigg) {
            // A server count of 5 with userDigg gives diggCountWithSelf 5 and diggCountWithoutSelf 4. A count
            // of 0 here gives -1.
            commentItem.diggCountWithSelf = comment.getDiggCount();
            commentItem.diggCountWithoutSelf = commentItem.diggCountWithSelf - 1;
        } else {
            // A server count of 5 without userDigg gives diggCountWithoutSelf 5 and diggCountWithSelf 6.
            commentItem.diggCountWithoutSelf = comment.getDiggCount();
            commentItem.diggCountWithSelf = commentItem.diggCountWithoutSelf + 1;
        }
        commentItem.replyCount = comment.getReplyCount();

        List<Comment.Reply> replies = comment.getReplies();
        // A null reply list leaves commentItem.replies unassigned; an empty one gives an empty
        // list.
        if (replies != null) {
            List<ArticleListItem> itemModels = new ArrayList<>();
            for (Comment.Reply reply : replies) {
                // Inline replies carry only user id, user name and text; other ArticleListItem
                // fields keep their defaults.
                ArticleListItem itemModel = new ArticleListItem();
                itemModel.userId = reply.getUserId();
                itemModel.userName = reply.getUserName();
                itemModel.text = reply.getText();
                itemModels.add(itemModel);
            }

            commentItem.replies = itemModels;
        }

        return commentItem;
    }

    /**
     * Maps a ReplyComment to an ArticleListItem for the reply list, or returns null for null
     * input.
     */
    public static ArticleListItem toCommentModel(ReplyComment reply) {
        if (PatchProxy.isSupport(new Object[]{reply}, null, changeQuickRedirect, true, 1638, new Class[]{ReplyComment.class}, ArticleListItem.class)) {
            return (ArticleListItem) PatchProxy.accessDispatch(new Object[]{reply}, null, changeQuickRedirect, true, 1638, new Class[]{ReplyComment.class}, ArticleListItem.class);
        }
        if (reply == null) {
            return null;
        }
        ArticleListItem item = new ArticleListItem();
        item.replyId = reply.getId();
        item.userName = reply.getUserScreenName();
        item.userId = reply.getUserId();
        item.avatarUrl = reply.getAvatarUrl();
        // The text includes the quoted target when buildQuoteText finds a name, and a create time
        // of zero or less gives an empty timeText.
        item.text = CommentUtils.buildQuoteText(reply);
        item.timeText = CommentUtils.formatTime(reply.getCreateTime());

        // userDigg carries the user's digg flag. diggedCount is the count with that digg and
        // undiggedCount the count without it, so a server count of 3 with digg gives 3 and 2.
        item.userDigg = reply.isUserDigg();
        // digg count with and without the current user's digg
        if (item.userDigg) {
            item.diggedCount = reply.getDiggCount();
            item.undiggedCount = item.diggedCount - 1;
        } else {
            item.undiggedCount = reply.getDiggCount();
            item.diggedCount = item.undiggedCount + 1;
        }
        return item;
    }
}
