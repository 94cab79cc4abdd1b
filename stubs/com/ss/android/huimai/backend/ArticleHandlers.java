/*
 * Backend replacement, articles part: the article page (content and information), its like,
 * collect and report, the comment list with paging, posting, liking and deleting comments, and a
 * comment's replies (list, post, like, delete). Written from the app's request and parsing code
 * (ArticleApi with CommentList, ArticleContentResponse, ArticleResponse, TagGroupResponse,
 * CommentResponse, PagedCommentList, DongtaiCommentIds, CommentReplyIds, ArticleDetailWrapper;
 * LikeCommentParser reads "errno", the other parsers "message"). State lives in data.json under
 * the keys article_articles, article_comments, article_replies, article_reports and
 * article_video_diggs (the guide videos' likes), article_guide_goods (a guide video's products,
 * from feed_products, each with its detail answer's static item); posted
 * comments and replies are kept there, with their poster (the signed-in user of the request's
 * common parameters), who alone may delete them. A guide video (content_videos) takes comments
 * as an article does, its comment_count following them.
 */
package com.ss.android.huimai.backend;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ArticleHandlers implements Backend.Part {

    private Backend backend;
    /**
     * One counter numbers both comments and replies (through newPost), so within one instance a
     * comment and a reply never get the same id. It starts at 90000 for each instance and is only
     * advanced inside handlers wrapped by sync.
     */
    private long nextId = 90000;

    @Override
    public void register(Backend backend) {
        this.backend = backend;
        // Content routes are fixed here from the articles present at registration, one pair per
        // article. An article added to article_articles later is still found by information,
        // item_action and the comment routes, but gets no content route.
        JSONArray articles = backend.list("article_articles");
        for (int i = 0; i < articles.length(); i++) {
            JSONObject article = articles.optJSONObject(i);
            // optLong gives 0 for a missing id, so such an article is routed under 0 in the path;
            // for group 12 and item 34 the paths are /article/full/16/1/12/34/1/0/ and
            // /article/content/16/1/12/34/1/.
            long groupId = article.optLong("group_id");
            long itemId = article.optLong("item_id");
            // the content path carries the ids: /article/{full|content}/16/1/<group>/<item>/1/[0/]
            backend.on("/article/full/16/1/" + groupId + "/" + itemId + "/1/0/", sync(request -> content(groupId)));
            backend.on("/article/content/16/1/" + groupId + "/" + itemId + "/1/", sync(request -> content(groupId)));
        }
        // Unlike content, information reads the group id from the request parameters, so it serves
        // any article in the list at request time.
        backend.on("/2/article/information/v24/", sync(request -> information(request.param("group_id"))));
        backend.on("/api/v1/content/item_action", sync(this::itemAction));
        backend.on("/2/data/item_action/", sync(this::itemAction));
        // Both tab_comments paths share one handler, so article and guide-video comments come from
        // the single article_comments list whichever path asks.
        backend.on("/article/v2/tab_comments/", sync(this::tabComments));
        backend.on("/api/v1/content/tab_comments", sync(this::tabComments));
        backend.on("/api/v1/content/post_message", sync(this::postMessage));
        backend.on("/api/v1/content/comment_action", sync(this::commentAction));
        backend.on("/api/v1/content/delete_comment", sync(this::deleteComment));
        backend.on("/api/v1/content/comment_detail", sync(this::commentDetail));
        backend.on("/api/v1/content/reply_list", sync(this::replyList));
        backend.on("/api/v1/content/create_reply", sync(this::createReply));
        backend.on("/api/v1/content/digg_reply", sync(this::diggReply));
        backend.on("/api/v1/content/delete_reply", sync(this::deleteReply));
        backend.on("/api/v1/content/report_json", sync(this::report));
        backend.on("/api/v1/content/information", sync(this::guideInformation));
    }

    /** Handlers read and change the state under synchronized (data()). */
    private Backend.Handler sync(Backend.Handler handler) {
        // Every handler runs while holding the lock of the data() object, so reads, counter
        // changes and list edits of one request are not interleaved with another request that
        // takes the same lock; exceptions from the handler pass straight out.
        return request -> {
            synchronized (backend.data()) {
                return handler.handle(request);
            }
        };
    }

    /**
     * Sets both "message" and "errno", so a parser reading either field sees success. The data key
     * is left out only for null; handlers here pass an empty object when they want it present.
     */
    private static JSONObject success(Object data) throws Exception {
        JSONObject answer = new JSONObject().put("message", "success").put("errno", 0);
        if (data != null) {
            answer.put("data", data);
        }
        return answer;
    }

    /**
     * Errors keep the same envelope as success but with "error", the given code and a description
     * nested under data.
     */
    private static JSONObject error(int code, String description) throws Exception {
        return new JSONObject().put("message", "error").put("errno", code)
                .put("data", new JSONObject().put("description", description));
    }

    /**
     * Matches by the decimal form of the stored long, and the first match wins: a stored "0012"
     * reads as 12 and matches "12" but not "0012". A null groupId matches nothing and gives null,
     * which the callers turn into a 404 answer.
     */
    private JSONObject article(String groupId) {
        JSONArray articles = backend.list("article_articles");
        for (int i = 0; i < articles.length(); i++) {
            JSONObject article = articles.optJSONObject(i);
            if (String.valueOf(article.optLong("group_id")).equals(groupId)) {
                return article;
            }
        }
        return null;
    }

    /**
     * Same matching as article, for any list and key. An item that lacks the key reads as 0, so it
     * matches the id "0".
     */
    private static JSONObject find(JSONArray list, String key, String id) {
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            if (String.valueOf(item.optLong(key)).equals(id)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Removes by identity, not by equal content, so the item must be the very object taken from
     * this list; only the first occurrence goes.
     */
    private static void remove(JSONArray list, JSONObject item) {
        for (int i = 0; i < list.length(); i++) {
            if (list.opt(i) == item) {
                list.remove(i);
                return;
            }
        }
    }

    /**
     * A missing article still yields a JSON answer with errno 404 and not a thrown exception.
     */
    private Object content(long groupId) throws Exception {
        JSONObject article = article(String.valueOf(groupId));
        if (article == null) {
            return error(404, "文章不存在");
        }
        JSONObject card = new JSONObject()
                .put("group_id", article.optLong("group_id"))
                .put("item_id", article.optLong("item_id"))
                .put("aggr_type", 1)
                .put("group_source", 0)
                .put("title", article.optString("title"))
                .put("abstract", article.optString("abstract"))
                .put("content", article.optString("content"))
                .put("h5_extra", article.optString("h5_extra"))
                .put("bury_count", article.optInt("bury_count"))
                .put("user_info", article.optJSONObject("user_info"));
        return success(card);
    }

    private Object information(String groupId) throws Exception {
        JSONObject article = article(groupId);
        if (article == null) {
            return error(404, "文章不存在");
        }
        return success(social(article));
    }

    /**
     * The user's like state sits inside ordered_info, in the entry named like_and_rewards, while
     * repin state and counts are top-level; share_url is written both at the top and inside
     * share_info.
     */
    private static JSONObject social(JSONObject article) throws Exception {
        return new JSONObject()
                .put("like_count", article.optInt("like_count"))
                .put("repin_count", article.optInt("repin_count"))
                .put("user_repin", article.optInt("user_repin"))
                .put("share_url", article.optString("share_url"))
                .put("ordered_info", new JSONArray().put(new JSONObject().put("name", "like_and_rewards")
                        .put("data", new JSONObject().put("user_like", article.optInt("user_like")))))
                .put("share_info", new JSONObject().put("share_url", article.optString("share_url"))
                        .put("title", article.optString("title")));
    }

    /** like, repin and unrepin an article; digg and undigg a shopping-guide video. */
    private Object itemAction(Backend.Request request) throws Exception {
        // digg and undigg are handled first and never look up an article: they keep a separate
        // per-group record in article_video_diggs, created with zero counts on the first digg or
        // undigg of any group id. A non-numeric group_id makes Long.parseLong throw out of the
        // handler.
        String action = request.param("action", "");
        if ("digg".equals(action) || "undigg".equals(action)) {
            JSONArray diggs = backend.list("article_video_diggs");
            JSONObject digg = find(diggs, "group_id", request.param("group_id"));
            if (digg == null) {
                digg = new JSONObject().put("group_id", Long.parseLong(request.param("group_id", "0")))
                        .put("digg_count", 0).put("user_digg", 0);
                diggs.put(digg);
            }
            // Both actions are idempotent: a second digg or an undigg with nothing dug leaves the
            // count alone, and the count never drops below 0.
            boolean dug = digg.optInt("user_digg") > 0;
            if ("digg".equals(action) && !dug) {
                digg.put("user_digg", 1).put("digg_count", digg.optInt("digg_count") + 1);
            } else if ("undigg".equals(action) && dug) {
                digg.put("user_digg", 0).put("digg_count", Math.max(0, digg.optInt("digg_count") - 1));
            }
            return success(new JSONObject());
        }
        JSONObject article = article(request.param("group_id"));
        if (article == null) {
            return error(404, "文章不存在");
        }
        if ("like".equals(action)) {
            // Unlike digg and repin, a second like is rejected with 1001 instead of being ignored,
            // and there is no unlike action.
            if (article.optInt("user_like") > 0) {
                return error(1001, "已经赞过了");
            }
            article.put("user_like", 1).put("like_count", article.optInt("like_count") + 1);
        } else if ("repin".equals(action)) {
            if (article.optInt("user_repin") == 0) {
                // The repin time is stored in seconds; it is set only when the state changes, and
                // unrepin leaves it in place.
                article.put("user_repin", 1).put("repin_count", article.optInt("repin_count") + 1)
                        .put("user_repin_time", System.currentTimeMillis() / 1000);
            }
        } else if ("unrepin".equals(action)) {
            if (article.optInt("user_repin") > 0) {
                article.put("user_repin", 0).put("repin_count", Math.max(0, article.optInt("repin_count") - 1));
            }
        } else {
            // An action that is none of digg, undigg, like, repin or unrepin answers 400 once the
            // article is found; with an unknown group the 404 comes first.
            return error(400, "未知操作");
        }
        return success(new JSONObject());
    }

    private JSONArray commentsOf(String groupId) {
        JSONArray all = backend.list("article_comments");
        JSONArray comments = new JSONArray();
        // Walks the stored list backwards so the last-posted comment comes first: stored [c1, c2,
        // c3] for a group gives [c3, c2, c1]. The items are the stored objects themselves, not
        // copies.
        for (int i = all.length() - 1; i >= 0; i--) {
            JSONObject comment = all.optJSONObject(i);
            if (String.valueOf(comment.optLong("group_id")).equals(groupId)) {
                comments.put(comment);
            }
        }
        return comments;
    }

    /** A comment as Comment.initFromJson reads it, with up to two of its replies. */
    private JSONObject commentJson(JSONObject comment) throws Exception {
        // replies are newest first, so the preview holds the two newest while reply_count is the
        // full count: with five replies, reply_count is 5 and reply_list has the fifth and fourth.
        JSONArray replies = repliesOf(comment.optLong("id"));
        JSONArray replyList = new JSONArray();
        for (int i = 0; i < replies.length() && i < 2; i++) {
            JSONObject reply = replies.optJSONObject(i);
            replyList.put(new JSONObject().put("id", reply.optLong("id")).put("text", reply.optString("text"))
                    .put("user_id", reply.optString("user_id")).put("user_name", reply.optString("user_name"))
                    .put("user_profile_image_url", reply.optString("user_profile_image_url")));
        }
        // The stored comment is copied through its text form, so adding reply_count and reply_list
        // here does not change the stored comment.
        return new JSONObject(comment.toString())
                .put("reply_count", replies.length())
                .put("reply_list", replyList);
    }

    /** The comment list, newest first, a page of "count" from "offset". */
    private Object tabComments(Backend.Request request) throws Exception {
        JSONArray comments = commentsOf(request.param("group_id"));
        // offset is clamped to at least 0 and count to at least 1. With 45 comments, offset 20 and
        // count 20 give items 20 to 39 with has_more true (40 < 45); offset 40 gives items 40 to
        // 44 with has_more false (60 is not below 45).
        int offset = Math.max(0, request.intParam("offset", 0));
        int count = Math.max(1, request.intParam("count", 20));
        JSONArray data = new JSONArray();
        for (int i = offset; i < comments.length() && i < offset + count; i++) {
            data.put(new JSONObject().put("comment", commentJson(comments.optJSONObject(i))));
        }
        // This answer carries "message" but no "errno", and paging uses has_more and total_number
        // rather than the total_count and offset used by replyList.
        return new JSONObject().put("message", "success")
                .put("data", data)
                .put("has_more", offset + count < comments.length())
                .put("total_number", comments.length());
    }

    /** Posts a comment (the text) on an article or a guide video (content_videos); share posts carry the same fields. */
    private Object postMessage(Backend.Request request) throws Exception {
        // The guide-video list is searched first, so a group id present in both content_videos and
        // article_articles is treated as a video.
        JSONObject video = find(backend.list("content_videos"), "group_id", request.param("group_id"));
        JSONObject article = video != null ? video : article(request.param("group_id"));
        String text = request.param("text", "").trim();
        // Existence is checked before the text, so an unknown group answers 404 even when the text
        // is empty; text that is only whitespace counts as empty after trim.
        if (article == null) {
            return error(404, "文章不存在");
        }
        if (text.isEmpty()) {
            return error(1002, "评论内容不能为空");
        }
        // The poster is the user_id parameter, or "0" when absent; deleteComment compares against
        // this stored value.
        JSONObject comment = newPost("group_id", article.optLong("group_id"), text, request.param("user_id", "0"));
        backend.list("article_comments").put(comment);
        if (video != null) {
            video.put("comment_count", video.optInt("comment_count") + 1);
        }
        // The new comment goes back through commentJson, so it arrives with reply_count 0 and an
        // empty reply_list.
        return new JSONObject().put("message", "success").put("group_id", article.optLong("group_id"))
                .put("data", commentJson(comment));
    }

    /** Likes (digg) or unlikes (cancel_digg) a comment; answers with "errno" as LikeCommentParser reads it. */
    private Object commentAction(Backend.Request request) throws Exception {
        JSONObject comment = find(backend.list("article_comments"), "id", request.param("comment_id"));
        if (comment == null) {
            // This error puts its message under "fail" with "errno" 404, not under
            // data.description as error() does.
            return new JSONObject().put("errno", 404).put("fail", "评论不存在");
        }
        String action = request.param("action", "");
        // digg and cancel_digg only act when they change the state, so repeated calls leave
        // digg_count alone and it stays at 0 or above; any other action still answers success.
        if ("digg".equals(action) && comment.optInt("user_digg") == 0) {
            comment.put("user_digg", 1).put("digg_count", comment.optInt("digg_count") + 1);
        } else if ("cancel_digg".equals(action) && comment.optInt("user_digg") > 0) {
            comment.put("user_digg", 0).put("digg_count", Math.max(0, comment.optInt("digg_count") - 1));
        }
        return new JSONObject().put("errno", 0).put("message", "success");
    }

    private Object deleteComment(Backend.Request request) throws Exception {
        JSONArray comments = backend.list("article_comments");
        JSONObject comment = find(comments, "id", request.param("id"));
        // A missing comment and a comment by another user give the same 404 answer. A stored
        // comment without user_id has "" as poster, which the default "0" never matches.
        if (comment == null || !comment.optString("user_id").equals(request.param("user_id", "0"))) {
            return new JSONObject().put("message", "评论不存在").put("errno", 404);
        }
        // The comment is removed first, then the guide video's comment_count is lowered (never
        // below 0; articles keep no count here), then the replies of the comment are dropped.
        remove(comments, comment);
        JSONObject video = find(backend.list("content_videos"), "group_id", String.valueOf(comment.optLong("group_id")));
        if (video != null) {
            video.put("comment_count", Math.max(0, video.optInt("comment_count") - 1));
        }
        JSONArray replies = backend.list("article_replies");
        // Goes from the end so that removing an item does not shift the indexes still to be
        // visited.
        for (int i = replies.length() - 1; i >= 0; i--) {
            if (replies.optJSONObject(i).optLong("comment_id") == comment.optLong("id")) {
                replies.remove(i);
            }
        }
        return success(new JSONObject().put("dongtai_comment_id", comment.optLong("id"))
                .put("dongtai_id", comment.optLong("group_id")).put("reply_dongtai_id", 0));
    }

    /** One comment as a Post (the head of the reply list). */
    private Object commentDetail(Backend.Request request) throws Exception {
        JSONObject comment = find(backend.list("article_comments"), "id", request.param("comment_id"));
        if (comment == null) {
            return error(404, "评论不存在");
        }
        // The text is sent under both "text" and "content", status is always 1, and the group's
        // item_id is filled with the group id.
        return success(new JSONObject()
                .put("id", comment.optLong("id"))
                .put("text", comment.optString("text"))
                .put("content", comment.optString("text"))
                .put("create_time", comment.optLong("create_time"))
                .put("digg_count", comment.optInt("digg_count"))
                .put("user_digg", comment.optInt("user_digg"))
                .put("status", 1)
                .put("group", new JSONObject().put("group_id", comment.optLong("group_id"))
                        .put("item_id", comment.optLong("group_id")))
                .put("user", user(comment)));
    }

    /**
     * Copies one poster under several key names (name, screen_name and user_name; avatar_url and
     * user_profile_image_url) so readers looking for either spelling find it.
     */
    private static JSONObject user(JSONObject from) throws Exception {
        return new JSONObject()
                .put("user_id", from.optString("user_id"))
                .put("name", from.optString("user_name"))
                .put("screen_name", from.optString("user_name"))
                .put("user_name", from.optString("user_name"))
                .put("avatar_url", from.optString("user_profile_image_url"))
                .put("user_profile_image_url", from.optString("user_profile_image_url"));
    }

    private JSONArray repliesOf(long commentId) {
        JSONArray all = backend.list("article_replies");
        JSONArray replies = new JSONArray();
        // Newest first, like commentsOf; replyList pages and commentJson previews rely on this
        // order.
        for (int i = all.length() - 1; i >= 0; i--) {
            JSONObject reply = all.optJSONObject(i);
            if (reply.optLong("comment_id") == commentId) {
                replies.put(reply);
            }
        }
        return replies;
    }

    /** A reply as ReplyComment.initFromJson reads it. */
    private JSONObject replyJson(JSONObject reply) throws Exception {
        JSONObject json = new JSONObject()
                .put("id", reply.optLong("id"))
                .put("text", reply.optString("text"))
                .put("create_time", reply.optLong("create_time"))
                .put("digg_count", reply.optInt("digg_count"))
                .put("user_digg", reply.optInt("user_digg") > 0)
                .put("user", user(reply));
        // These two keys exist only on replies that were made to another reply, as set in
        // createReply.
        JSONObject target = reply.optJSONObject("reply_to_comment");
        if (target != null) {
            json.put("reply_to_comment", target);
        }
        JSONObject replyUser = reply.optJSONObject("reply_user");
        if (replyUser != null) {
            json.put("reply_user", replyUser);
        }
        return json;
    }

    private Object replyList(Backend.Request request) throws Exception {
        // A non-numeric id makes Long.parseLong throw out of the handler; an unknown comment id
        // just gives an empty page.
        long commentId = Long.parseLong(request.param("id", "0"));
        JSONArray replies = repliesOf(commentId);
        int offset = Math.max(0, request.intParam("offset", 0));
        int count = Math.max(1, request.intParam("count", 20));
        JSONArray data = new JSONArray();
        for (int i = offset; i < replies.length() && i < offset + count; i++) {
            data.put(replyJson(replies.optJSONObject(i)));
        }
        // offset in the answer is the next page's start, capped at the total. With 7 replies and
        // count 5: offset 0 gives 5 items, has_more true, offset 5; offset 5 gives 2 items,
        // has_more false (10 is not below 7), offset 7.
        return success(new JSONObject()
                .put("has_more", offset + count < replies.length())
                .put("total_count", replies.length())
                .put("offset", Math.min(offset + count, replies.length()))
                .put("data", data));
    }

    /** A new comment or reply by a user, under its parent (the article's group or a comment). */
    private JSONObject newPost(String parentKey, long parentId, String text, String userId) throws Exception {
        // parentKey ties the post to its parent: group_id for a comment, comment_id for a reply.
        // The id is taken before the counter advances, the time is in seconds, the display name is
        // built from the user id and the avatar is empty.
        return new JSONObject()
                .put("id", nextId++)
                .put(parentKey, parentId)
                .put("text", text)
                .put("create_time", System.currentTimeMillis() / 1000)
                .put("user_id", userId)
                .put("user_name", "用户" + userId)
                .put("user_profile_image_url", "")
                .put("digg_count", 0)
                .put("user_digg", 0);
    }

    private Object createReply(Backend.Request request) throws Exception {
        // The parent comment comes from the "id" parameter; a missing comment answers 404 before
        // the content is checked.
        JSONObject comment = find(backend.list("article_comments"), "id", request.param("id"));
        String content = request.param("content", "").trim();
        if (comment == null) {
            return error(404, "评论不存在");
        }
        if (content.isEmpty()) {
            return error(1002, "回复内容不能为空");
        }
        JSONObject reply = newPost("comment_id", comment.optLong("id"), content, request.param("user_id", "0"));
        // The target is looked up among all replies, whatever comment they belong to; it is found
        // before the new reply is appended, so a reply cannot target itself.
        JSONObject target = find(backend.list("article_replies"), "id", request.param("reply_comment_id"));
        if (target != null) {
            // The target is stored as a snapshot made by replyJson, so later likes on the target
            // do not show here, and a target that was itself a reply to a reply carries its own
            // reply_to_comment nested inside.
            reply.put("reply_to_comment", replyJson(target)).put("reply_user", user(target));
        }
        backend.list("article_replies").put(reply);
        return success(new JSONObject().put("comment", replyJson(reply)));
    }

    private Object diggReply(Backend.Request request) throws Exception {
        JSONObject reply = find(backend.list("article_replies"), "id", request.param("reply_id"));
        // The reply must belong to the comment named by "id"; a mismatch answers the same 404 as a
        // missing reply.
        if (reply == null || !String.valueOf(reply.optLong("comment_id")).equals(request.param("id"))) {
            return error(404, "回复不存在");
        }
        String action = request.param("action", "");
        // As for comments, likes change the count only when the state changes, and the count never
        // goes below 0.
        if ("digg".equals(action) && reply.optInt("user_digg") == 0) {
            reply.put("user_digg", 1).put("digg_count", reply.optInt("digg_count") + 1);
        } else if ("cancel_digg".equals(action) && reply.optInt("user_digg") > 0) {
            reply.put("user_digg", 0).put("digg_count", Math.max(0, reply.optInt("digg_count") - 1));
        }
        return success(new JSONObject());
    }

    private Object deleteReply(Backend.Request request) throws Exception {
        JSONArray replies = backend.list("article_replies");
        JSONObject reply = find(replies, "id", request.param("reply_id"));
        // Deleting needs all three to agree: the reply exists, it belongs to the comment given as
        // "id", and its poster is the requesting user; any failure answers the same 404.
        if (reply == null || !String.valueOf(reply.optLong("comment_id")).equals(request.param("id"))
                || !reply.optString("user_id").equals(request.param("user_id", "0"))) {
            return error(404, "回复不存在");
        }
        remove(replies, reply);
        return success(new JSONObject().put("comment_id", reply.optLong("comment_id"))
                .put("reply_id", reply.optLong("id")));
    }

    /**
     * A guide video's products and share text (GoodsListData through CommentListParser, whose
     * envelope reads its code under the empty key as the app's other body parsers do): the
     * products listed for the video under article_guide_goods, taken from feed_products, each
     * carrying its detail static item (specs and prices), which the SKU choice reads.
     */
    private Object guideInformation(Backend.Request request) throws Exception {
        JSONObject guide = find(backend.list("article_guide_goods"), "group_id", request.param("group_id"));
        JSONArray goods = new JSONArray();
        if (guide != null) {
            JSONArray ids = guide.optJSONArray("goods_ids");
            JSONArray products = backend.list("feed_products");
            // A null goods_ids list yields no goods; ids whose product is not in feed_products are
            // skipped, and the order of goods_ids is kept.
            for (int i = 0; ids != null && i < ids.length(); i++) {
                JSONObject product = null;
                // The inner loop does not stop at a match, so when feed_products holds the same
                // goods_id twice the last one is used. optString turns numeric and string ids into
                // the same text, so 123 and "123" match.
                for (int j = 0; j < products.length(); j++) {
                    if (ids.optString(i).equals(products.optJSONObject(j).optString("goods_id"))) {
                        product = products.optJSONObject(j);
                    }
                }
                if (product == null) {
                    continue;
                }
                JSONObject img = product.optJSONObject("img");
                // the goods' specs and prices as their detail answer gives them, for the SKU choice
                goods.put(DetailHandlers.staticInfo(backend, product.optString("goods_id"))
                        .put("sell_desc", product.optString("sell_desc"))
                        .put("img", img != null ? img : new JSONObject()));
            }
        }
        // Without a guide entry the answer still succeeds, with an empty goods_list and no
        // share_info.
        JSONObject data = new JSONObject().put("goods_list", goods);
        if (guide != null) {
            data.put("share_info", new JSONObject().put("share_text", guide.optString("share_text"))
                    .put("desc", guide.optString("desc")).put("url", guide.optString("url"))
                    .put("cover", guide.optString("cover")));
        }
        // This answer has neither "message" nor "errno"; 0 under the empty key is its only status.
        return new JSONObject().put("", 0).put("data", data);
    }

    /** Reports an article: the JSON body (group_id, report_type, report_content) is kept. */
    private Object report(Backend.Request request) throws Exception {
        JSONObject body = request.json();
        // Only the group is checked against the article list; item_id is stored as sent. Reports
        // are only appended, so the same report can be kept more than once.
        if (article(String.valueOf(body.optLong("group_id"))) == null) {
            return error(404, "文章不存在");
        }
        backend.list("article_reports").put(new JSONObject()
                .put("group_id", body.optLong("group_id"))
                .put("item_id", body.optLong("item_id"))
                .put("report_type", body.optInt("report_type"))
                .put("report_content", body.optString("report_content")));
        return success(new JSONObject());
    }
}
