/*
 * Binds comment items into rows of a multitype list and wires each row's clicks to a shared
 * CommentActions. The binder builds one CommentViewHolder per row, passes it the actions object,
 * and forwards each bind to the holder. The holder fills the avatar, name, text, time and like
 * state, shows the delete button when the current user id matches the comment's ownerId or userId,
 * and rebuilds a nested column of reply text views, reusing existing child views and adding a
 * "more replies" line when fewer replies are loaded than the comment's reply count. Like toggles
 * change the row at once and are reset when the action's listener calls onResult. ReplyLabelSpan
 * draws the author label inline in a reply, centered on its line.
 */
package com.ss.android.huimai.pm.article.impl.article.binders;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi.article.resource.ArticleShareService;
import com.ss.android.huimai.pm.article.R;
import com.ss.android.huimai.pm.article.impl.model.ArticleListItem;
import com.ss.android.huimai.pm.article.impl.model.CommentItem;
import com.ss.android.huimai.pm.article.impl.reply.ReplyListFragment;
import com.ss.android.huimai.pm.article.impl.util.CommentUtils;
import com.ss.android.huimai.pm.article.navigation.ArticleNavigatorImpl;
import com.evsaria.android.base.model.h.DisplayMetrics2;
import com.evsaria.android.base.model.listener.Listener;
import com.evsaria.android.uikit.recycler.BaseViewHolder2;
import com.evsaria.android.uikit.recycler.PositionCallback;
import com.evsaria.android.uikit.util.ColorSpanUtils;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Takes CommentItem models and produces CommentViewHolder rows; the only state it keeps is the
 * CommentActions given to its constructor.
 */
public class CommentItemBinder extends ItemViewBinder<CommentItem, CommentItemBinder.CommentViewHolder> {

    /**
     * Static redirect target that each PatchProxy.isSupport check in the binder passes along; the
     * nested classes each declare their own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared by every holder this binder creates, so all rows report their clicks and likes to the
     * same object.
     */
    private CommentActions actions;

    public CommentItemBinder(CommentActions actions){
        this.actions = actions;
    }

    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // When PatchProxy.isSupport reports a redirect for this call, the arguments go to
        // PatchProxy.accessDispatch and its result is returned instead of running the body; every
        // method below that starts with this check follows the same pattern.
        if (PatchProxy.isSupport(new Object[]{inflater, parent}, this, changeQuickRedirect, false, 1300, new Class[]{LayoutInflater.class, ViewGroup.class}, CommentViewHolder.class)) {
            return (CommentViewHolder) PatchProxy
                    .accessDispatch(new Object[]{inflater, parent}, this, changeQuickRedirect, false, 1300, new Class[]{LayoutInflater.class, ViewGroup.class}, CommentViewHolder.class);
        }
        // The holder inflates its own layout and looks up its child views in its constructor, so
        // the inflater passed in here is not used.
        CommentViewHolder holder = new CommentViewHolder(parent);
        // Must be set before any click reaches the holder, because onClick, onLongClick and the
        // reply callbacks call the listener without a null check.
        holder.setListener(actions);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull CommentItemBinder.CommentViewHolder holder, @NonNull CommentItem commentItem) {
        if (PatchProxy.isSupport(new Object[]{holder, commentItem}, this, changeQuickRedirect, false, 1301, new Class[]{CommentViewHolder.class, CommentItem.class}, void.class)) {
            PatchProxy
                    .accessDispatch(new Object[]{holder, commentItem}, this, changeQuickRedirect, false, 1301, new Class[]{CommentViewHolder.class, CommentItem.class}, void.class);
            return;
        }
        // Each bind replaces the holder's current comment, so callbacks from earlier binds see the
        // new comment through the field.
        holder.bind(commentItem);
    }

    /**
     * Inner class, so each holder belongs to one binder instance; it stores the bound comment and
     * uses it in every click handler and callback.
     */
    public class CommentViewHolder extends BaseViewHolder2<CommentItem>
            implements View.OnClickListener, View.OnLongClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        public SimpleDraweeView avatarImage;

        public TextView nickName;

        public TextView deleteButton;

        public TextView replyButton;

        public CompoundButton likeButton;

        public TextView commentText;

        public TextView createTime;

        public LinearLayout replyList;

        private CommentItem comment;

        /**
         * Field initializers run after the super constructor has stored itemView, so the context
         * can be read here; it is the context passed to bindReplyList for building reply views.
         */
        private Context context = this.itemView.getContext();

        /**
         * Initialized before the constructor body runs, which lets the constructor use it to
         * convert dp to pixels for replyMargin.
         */
        private DisplayMetrics2 displayConfig = ArticleNavigatorImpl.getInstance().getService().getAppEnvironment()
                .getDeviceInfo();

        /**
         * Pixel gap placed above each reply after the first and above the "more replies" line.
         */
        private final int replyMargin;

        /**
         * Text size applied to every reply view, both new and reused; TextView.setTextSize(float)
         * reads it in sp.
         */
        private final int textSize;

        private CommentActions listener;

        /**
         * Created lazily and kept for the holder's lifetime, so the same callback object is handed
         * out for every comment later bound to this holder.
         */
        private ReplyListFragment.ReplyListFragmentCallback replyActions;

        public CommentViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.hmar_item_article_comment, parent, false));
            // 12dp becomes 12 times the device density in pixels, for example 36px on a density-3
            // screen.
            replyMargin = displayConfig.dpToPx(12.0F);
            textSize = 14;
            // Runs after the layout is inflated, because it looks up child views by id in
            // itemView.
            initViews();
        }

        private void initViews() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1304, new Class[0], void.class)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1304, new Class[0], void.class);
                return;
            }
            this.avatarImage = itemView.findViewById(R.id.sdv_avatar_image);

            this.nickName = itemView.findViewById(R.id.tv_nick_name);

            this.deleteButton = itemView.findViewById(R.id.tv_del_comment);

            this.likeButton = itemView.findViewById(R.id.radio_like_count);

            this.commentText = itemView.findViewById(R.id.tv_comment_text);

            this.createTime = itemView.findViewById(R.id.tv_create_time);

            this.replyButton = itemView.findViewById(R.id.tv_replay);

            this.replyList = itemView.findViewById(R.id.layout_reply_list);

            // All click sources share this holder's onClick, which tells them apart by comparing
            // the view it receives with the fields set above.
            this.deleteButton.setOnClickListener(this);
            this.replyButton.setOnClickListener(this);
            // A click on the row and a click on the comment text lead to the same action,
            // onCommentBodyClick.
            this.itemView.setOnClickListener(this);
            this.likeButton.setOnClickListener(this);
            // Long click on the comment text offers copying; because onLongClick returns true for
            // this view, the long press does not also trigger a click.
            this.commentText.setOnLongClickListener(this);
            this.commentText.setOnClickListener(this);
        }

        private void setListener(CommentActions listener) {
            this.listener = listener;
        }

        /**
         * Returns the callback passed to onReplyClick and onCommentBodyClick so that reply screens
         * can report back to this row.
         */
        public ReplyListFragment.ReplyListFragmentCallback replyActions() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1305, new Class[0], ReplyListFragment.ReplyListFragmentCallback.class)) {
                return (ReplyListFragment.ReplyListFragmentCallback) PatchProxy
                        .accessDispatch(new Object[0], this, changeQuickRedirect, false, 1305, new Class[0], ReplyListFragment.ReplyListFragmentCallback.class);
            }
            // Built only once; since it reads the comment field when invoked, it always acts on
            // whatever comment is bound at that time rather than the one bound when it was
            // created.
            if (replyActions == null) {
                replyActions = new ReplyListFragment.ReplyListFragmentCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSoftInputChanged(boolean isActive) {
                        if (PatchProxy.isSupport(new Object[]{isActive ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 1315, new Class[]{boolean.class}, void.class)) {
                            PatchProxy
                                    .accessDispatch(new Object[]{isActive ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 1315, new Class[]{boolean.class}, void.class);
                            return;
                        }
                        // Copies the given flag into the bound comment's userDigg and redraws the
                        // like button with the comment's current like count.
                        comment.userDigg = isActive;
                        updateLikeState(isActive, comment.getLikeCount());
                    }

                    @Override
                    public void onCommentChanged(long commentCount) {
                        if (PatchProxy.isSupport(new Object[]{commentCount}, this, changeQuickRedirect, false, 1316, new Class[]{long.class}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{commentCount}, this, changeQuickRedirect, false, 1316, new Class[]{long.class}, void.class);
                            return;
                        }
                        // The reported count is not used; the row only asks the listener to open
                        // the full reply list for the bound comment.
                        listener.onMoreRepliesClick(itemView.getContext(), comment);
                    }
                };
            }
            return replyActions;
        }

        /**
         * Stores the comment before checking for null, so a null bind clears the field and makes
         * the click handlers return early, while the views keep the previous content.
         */
        public void bind(CommentItem comment) {
            if (PatchProxy.isSupport(new Object[]{comment}, this, changeQuickRedirect, false, 1306, new Class[]{CommentItem.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{comment}, this, changeQuickRedirect, false, 1306, new Class[]{CommentItem.class}, void.class);
                return;
            }
            this.comment = comment;
            if (this.comment != null) {
                final String commentUserId = comment.userId;
                final String avatarUrl = comment.avatarUrl;
                // The avatar URL is captured in a final local and applied in a posted Runnable;
                // posts to the same view run in order, so after quick rebinds the last one posted
                // sets the image last.
                avatarImage.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1317, new Class[0], void.class)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1317, new Class[0], void.class);
                            return;
                        }
                        avatarImage.setImageURI(avatarUrl);
                    }
                });
                nickName.setText(comment.userName);
                commentText.setText(comment.text);
                // CommentUtils.formatTime turns the stored createTime into the text shown under
                // the comment.
                createTime.setText(CommentUtils.formatTime(comment.createTime));
                // Sets the like button's checked state, count text and color together so the three
                // always agree.
                updateLikeState(comment.userDigg, comment.getLikeCount());
                ArticleShareService service = ArticleNavigatorImpl.getInstance().getService();
                final String currentUserId = service.getUserId();
                // TextUtils.equals compares with null handling, so a null id on either side does
                // not throw.
                if (TextUtils.equals(currentUserId, comment.ownerId) || TextUtils
                        .equals(currentUserId, commentUserId)) {
                    deleteButton.setVisibility(View.VISIBLE);
                } else {
                    deleteButton.setVisibility(View.GONE);
                }
                // bindReplyList returns true only when at least one reply is present; then the
                // inline replies replace the reply button.
                if (bindReplyList(context, this.comment)) {
                    replyButton.setVisibility(View.GONE);
                } else {
                    replyButton.setVisibility(View.VISIBLE);
                    int replyCount = comment.replyCount;
                    // For example, replyCount 4 with no loaded replies shows "4条回复" with the
                    // button disabled, while replyCount 0 shows "回复" and enables it.
                    if (replyCount > 0) {
                        replyButton.setText(replyCount + "条回复");
                        replyButton.setEnabled(false);
                    } else {
                        replyButton.setText("回复");
                        replyButton.setEnabled(true);
                    }
                }
            }
        }

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1307, new Class[]{View.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1307, new Class[]{View.class}, void.class);
                return;
            }
            // Clicks that arrive while no comment is bound are ignored, so the listener never
            // receives a null comment.
            if (comment == null) {
                return;
            }
            if (v == replyButton) {
                // 评论
                listener.onReplyClick(v.getContext(), comment, replyActions());
            } else if (v == deleteButton) {
                // 删除评论
                listener.onDeleteComment(v.getContext(), comment);
            } else if (v == likeButton) {
                // Kept as a final local so the result callbacks reset the comment that was liked,
                // even if the holder has been rebound to another comment since then.
                final CommentItem likedComment = comment;
                // CompoundButton toggles its checked state before it calls the click listener, so
                // isChecked here is the state the user just chose.
                if (likeButton.isChecked()) {
                    // 点赞
                    comment.userDigg = true;
                    updateLikeState(true, comment.getLikeCount());

                    // The row is updated before the listener is called; when the listener later
                    // calls onResult the like is set back to false.
                    listener.likeComment(comment, new Listener<Void, Void>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onInput(Void aVoid) {

                        }

                        @Override
                        public void onResult(Void aVoid) {
                            if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, 1318, new Class[]{Void.class}, void.class)) {
                                PatchProxy
                                        .accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, 1318, new Class[]{Void.class}, void.class);
                                return;
                            }
                            // 将状态复原
                            likedComment.userDigg = false;
                            // The button is redrawn only if the holder still shows the same
                            // comment, so a rebound row is not drawn with another comment's state.
                            if (comment == likedComment) {
                                updateLikeState(false, comment.getLikeCount());
                            }
                        }
                    });
                } else {
                    // 取消赞
                    comment.userDigg = false;
                    updateLikeState(false, comment.getLikeCount());

                    // Mirror of the like path: the unlike shows right away and onResult sets
                    // userDigg back to true.
                    listener.unlikeComment(comment, new Listener<Void, Void>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onInput(Void aVoid) {

                        }

                        @Override
                        public void onResult(Void aVoid) {
                            if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, 1319, new Class[]{Void.class}, void.class)) {
                                PatchProxy
                                        .accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, 1319, new Class[]{Void.class}, void.class);
                                return;
                            }
                            // 将状态复原
                            likedComment.userDigg = true;
                            if (comment == likedComment) {
                                updateLikeState(true, comment.getLikeCount());
                            }
                        }
                    });
                }
            } else if (v == itemView || v == commentText) {
                // 点击条目或评论
                listener.onCommentBodyClick(v.getContext(), comment, replyActions());
            }
        }

        /**
         * Sets the count text through CommentUtils.formatCount, sets the checked state, and colors
         * the text orange when liked and gray otherwise.
         */
        private void updateLikeState(boolean isLiked, int likeCount) {
            if (PatchProxy.isSupport(new Object[]{isLiked ? (byte) 1 : (byte) 0, likeCount}, this, changeQuickRedirect, false, 1308, new Class[]{boolean.class, int.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{isLiked ? (byte) 1 : (byte) 0, likeCount}, this, changeQuickRedirect, false, 1308,
                        new Class[]{boolean.class, int.class}, void.class);
                return;
            }
            ArticleShareService service = ArticleNavigatorImpl.getInstance().getService();
            likeButton.setText(CommentUtils.formatCount(likeCount));
            likeButton.setChecked(isLiked);
            if (isLiked) {
                likeButton.setTextColor(service.getColor(R.color.orange_fa704a));
            } else {
                likeButton.setTextColor(service.getColor(R.color.gray_99));
            }
        }

        /**
         * Syncs replyList's child views with comment.replies and returns whether any replies were
         * shown; reply views are reused by index, extra children are removed from the end, and
         * missing ones are created.
         */
        private boolean bindReplyList(Context context, CommentItem comment) {
            if (PatchProxy.isSupport(new Object[]{context, comment}, this, changeQuickRedirect, false, 1309, new Class[]{Context.class, CommentItem.class}, boolean.class)) {
                return (boolean) PatchProxy
                        .accessDispatch(new Object[]{context, comment}, this, changeQuickRedirect, false, 1309, new Class[]{Context.class, CommentItem.class}, boolean.class);
            }
            List<ArticleListItem> replies = comment.replies;
            // Null and empty lists are treated the same: the container is hidden and the caller
            // shows the reply button instead.
            if (replies == null || replies.size() == 0) {
                replyList.setVisibility(View.GONE);
                return false;
            }
            replyList.setVisibility(View.VISIBLE);
            // The child count can include a "more replies" view from an earlier bind, since that
            // view is appended after the reply views.
            int replyViewCount = replyList.getChildCount();
            int realReplyCount = replies.size();
            int size = realReplyCount;
            // For example, 5 children and 3 replies removes the last 2 children, leaving indexes 0
            // to 2 to reuse; when there are fewer children than replies nothing is removed.
            if (replyViewCount > realReplyCount) {
                // replyView多于内容，需要回收
                for (int i = 0; i < replyViewCount - realReplyCount; i++) {
                    // 只要移除最后一个就好
                    replyList.removeViewAt(replyList.getChildCount() - 1);
                }
            }
            // Reply i always goes into child i, so after this loop children 0 to size-1 show the
            // replies in list order.
            for (int i = 0; i < size; i++) {
                // 依次显示replies
                ArticleListItem reply = replies.get(i);
                CharSequence text = buildReplyText(context, reply);
                TextView replyTextView;
                if (i < replyList.getChildCount()) {
                    // A reused child may be the earlier "more replies" view, which is single line,
                    // right aligned and differently colored, so the settings below put it back to
                    // the look of a fresh reply view.
                    replyTextView = (TextView) replyList.getChildAt(i);
                    // 设置重用的回复文本视图为默认值
                    replyTextView.setSingleLine(false);
                    replyTextView.setMaxLines(3);
                    replyTextView.setEllipsize(TextUtils.TruncateAt.END);
                    replyTextView.setIncludeFontPadding(false);
                    replyTextView.setTextSize(textSize);
                    replyTextView.setGravity(Gravity.LEFT);
                    replyTextView.setTextColor(context.getResources().getColor(R.color.gray_33));
                } else {
                    // 创建新的回复文本视图
                    replyTextView = createReplyTextView(context);

                    // Only newly created views get layout params; reused children keep the margins
                    // they were given when first added.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Index 0 has no top margin, so the first reply sits against the top of the
                    // container and later ones are spaced by replyMargin.
                    if (i > 0) {
                        // 除了第一条回复，其他的都留出间距
                        layoutParams.topMargin = replyMargin;
                    }
                    replyTextView.setLayoutParams(layoutParams);
                    replyList.addView(replyTextView);
                }
                replyTextView.setText(text);
                // Applied to both reused and new views, adding 2dp of extra spacing between lines
                // with no line spacing multiplier.
                replyTextView.setLineSpacing(displayConfig.dpToPx(2.0F), 1.0F);
            }
            // 查看更多回复
            int totalCount = comment.replyCount;
            // For example, 2 loaded replies and replyCount 10 adds a line reading "查看10条回复  >"
            // below them; when all replies are loaded nothing is added.
            if (replies.size() < totalCount) {
                // 内容不够
                TextView moreReplies = createMoreRepliesView(context, totalCount);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = replyMargin;
                moreReplies.setLayoutParams(layoutParams);
                replyList.addView(moreReplies);
            }
            // Reached only when the reply list is non-empty, which tells bind to hide the reply
            // button.
            return true;
        }

        /**
         * 创建回复文本，回复者名字着色；回复者是评论作者时在名字后加作者标签。
         */
        private CharSequence buildReplyText(Context context, ArticleListItem reply) {
            if (PatchProxy.isSupport(new Object[]{context, reply}, this, changeQuickRedirect, false, 1310, new Class[]{Context.class, ArticleListItem.class}, CharSequence.class)) {
                return (CharSequence) PatchProxy
                        .accessDispatch(new Object[]{context, reply}, this, changeQuickRedirect, false, 1310, new Class[]{Context.class, ArticleListItem.class}, CharSequence.class);
            }
            // A null reply yields null text, which TextView shows as empty.
            if (reply == null) {
                return null;
            }
            String replyTitle = reply.userName;
            // authorId
            String summary = reply.userId;
            int authorNicknameColor = context.getResources().getColor(R.color
                    .hmar_comment_reply_name_color);
            // The reply's userId is compared with the bound comment's userId to decide whether to
            // add the author label.
            if (isOwnComment(summary)) {
                // 回复者是评论作者，名字后的占位字符替换为作者标签
                String text = replyTitle + "h:" + reply.text;
                // The "h" right after the name is the character that the label span replaces; for
                // userName "Ann" and text "hi" the string is "Annh:hi".
                SpannableString spannableString = new SpannableString(text);
                // The drawable is loaded again for each reply that needs a label, so every span
                // gets its own drawable object.
                Drawable drawable = context.getResources().getDrawable(R.drawable.hmar_label_author);
                // 必须设置bounds，否则不显示
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                // ReplyLabelSpan is used instead of a plain ImageSpan so the label is centered on
                // the line rather than sitting on the baseline.
                ImageSpan span = new ReplyLabelSpan(drawable);
                int firstEnd = replyTitle.length();
                // With firstEnd = 3 for "Ann", the label covers index 3 only (the "h") and the
                // name color covers indexes 0 to 2.
                spannableString.setSpan(span, firstEnd, firstEnd + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(authorNicknameColor), 0, firstEnd, Spannable
                        .SPAN_INCLUSIVE_EXCLUSIVE);
                return spannableString;
            } else {
                // Other repliers get "name:text" with only the name range, from 0 to the name
                // length, passed to ColorSpanUtils for coloring.
                String text = replyTitle + ":";
                return ColorSpanUtils.createColorSpan(text + reply.text, 0, replyTitle.length(), authorNicknameColor);
            }
        }

        /**
         * Compares the given id with the bound comment's userId; with no comment bound it returns
         * false, so no label is added.
         */
        private boolean isOwnComment(String authorId) {
            if (PatchProxy.isSupport(new Object[]{authorId}, this, changeQuickRedirect, false, 1311, new Class[]{String.class}, boolean.class)) {
                return (boolean) PatchProxy
                        .accessDispatch(new Object[]{authorId}, this, changeQuickRedirect, false, 1311, new Class[]{String.class}, boolean.class);
            }
            if (comment == null) {
                return false;
            }
            return TextUtils.equals(authorId, comment.userId);
        }

        /**
         * Fresh reply views get the same defaults that the reuse branch of bindReplyList applies,
         * so new and reused views look the same.
         */
        private TextView createReplyTextView(Context context) {
            if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 1312, new Class[]{Context.class}, TextView.class)) {
                return (TextView) PatchProxy
                        .accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 1312, new Class[]{Context.class}, TextView.class);
            }
            TextView textView = new TextView(context);
            // The same 3-line limit is set on reused views, with overflow ending in an ellipsis.
            int maxLines = 3;
            textView.setMaxLines(maxLines);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setIncludeFontPadding(false);
            textView.setTextColor(context.getResources().getColor(R.color.gray_33));
            textView.setTextSize(textSize);
            return textView;
        }

        /**
         * Builds the one-line, right-aligned link text, with the whole string colored in the
         * reply-name color.
         */
        private TextView createMoreRepliesView(Context context, int count) {
            if (PatchProxy.isSupport(new Object[]{context, count}, this, changeQuickRedirect, false, 1313, new Class[]{Context.class, int.class}, TextView.class)) {
                return (TextView) PatchProxy
                        .accessDispatch(new Object[]{context, count}, this, changeQuickRedirect, false, 1313, new Class[]{Context.class, int.class}, TextView.class);
            }
            TextView textView = new TextView(context);
            textView.setSingleLine();
            textView.setTextSize(14f);
            textView.setGravity(Gravity.RIGHT);
            int color = context.getResources().getColor(R.color.hmar_comment_reply_name_color);
            // count is the comment's total reply count, not the number of replies loaded.
            String text = "查看" + count + "条回复  >";
            CharSequence moreReply = ColorSpanUtils.createColorSpan(text, 0, text.length(), color);
            textView.setText(moreReply);
            return textView;
        }

        @Override
        public boolean onLongClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1314, new Class[]{View.class}, boolean.class)) {
                return (boolean) PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1314, new Class[]{View.class}, boolean.class);
            }
            // Only the comment text handles long press; returning false for any other view lets
            // the normal click happen.
            if (v == commentText) {
                listener.onCopyText(v.getContext(), commentText.getText());
                return true;
            }
            return false;
        }
    }

    /**
     * Image span for the author label that changes the line's font metrics and vertical position
     * so the image is centered on the text.
     */
    public static class ReplyLabelSpan extends ImageSpan {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ReplyLabelSpan(Drawable d) {
            super(d);
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            if (PatchProxy.isSupport(new Object[]{paint, text, start, end, fm}, this, changeQuickRedirect, false, 1302, new Class[]{Paint.class, CharSequence.class, int.class, int
                    .class, Paint.FontMetricsInt.class}, Integer.TYPE)) {
                return (int) PatchProxy
                        .accessDispatch(new Object[]{paint, text, start, end, fm}, this, changeQuickRedirect, false, 1302, new Class[]{Paint.class, CharSequence.class, int.class, int
                                .class, Paint.FontMetricsInt.class}, Integer.TYPE);
            }
            // Uses the bounds set in buildReplyText, which start at 0, so bounds.right equals the
            // drawable's width and becomes the span's advance.
            Drawable d = getDrawable();
            Rect bounds = d.getBounds();
            // fm is null when the layout only asks for the width; then only the width is returned
            // and the metrics are left alone.
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fontHeight = fmPaint.bottom - fmPaint.top;
                int drHeight = bounds.bottom - bounds.top;
                // Centers the line box on the drawable; for example a drawable height of 40 and
                // font height of 36 give descent and bottom 20 - 9 = 11 and ascent and top -(20 +
                // 9) = -29.
                fm.descent = drHeight / 2 - fontHeight / 4;
                fm.bottom = drHeight / 2 - fontHeight / 4;
                fm.ascent = -(drHeight / 2 + fontHeight / 4);
                fm.top = fm.ascent;
            }

            return bounds.right;
        }

        /**
         * Draws the drawable centered between the line's top and bottom instead of aligning it to
         * the baseline.
         */
        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            if (PatchProxy.isSupport(new Object[]{canvas, text, start, end, new Float(x), top, y, bottom, paint}, this, changeQuickRedirect, false, 1303, new Class[]{Canvas.class,
                    CharSequence.class, int.class, int.class, float.class, int.class, int.class, int.class, Paint.class}, Void.TYPE)) {
                PatchProxy
                        .accessDispatch(new Object[]{canvas, text, start, end, new Float(x), top, y, bottom, paint}, this, changeQuickRedirect, false, 1303, new Class[]{Canvas.class,
                                CharSequence.class, int.class, int.class, float.class, int.class, int.class, int.class, Paint.class}, Void.TYPE);
                return;
            }
            Drawable drawable = getDrawable();
            // Saving and restoring the canvas keeps the translate from shifting the text drawn
            // after the span.
            canvas.save();
            // For example, top 0, bottom 50 and a drawable height of 40 give transY = 0 + (50 -
            // 40) / 2 = 5.
            int transY = top + (bottom - top - drawable.getBounds().bottom) / 2;
            canvas.translate(x, transY);
            drawable.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Callbacks the host supplies through the binder's constructor; each holder calls them from
     * its click, long click, like and reply-callback paths with the bound comment.
     */
    public interface CommentActions extends PositionCallback {
        /**
         * 点赞评论
         *
         * @param comment  目标评论
         * @param listener 点赞回调
         */
        void likeComment(CommentItem comment, Listener<Void, Void> listener);

        /**
         * 取消点赞评论
         *
         * @param comment  目标评论
         * @param listener 点赞回调
         */
        void unlikeComment(CommentItem comment, Listener<Void, Void> listener);

        /**
         * 删除评论
         *
         * @param context 上下文
         * @param comment 评论
         */
        void onDeleteComment(Context context, CommentItem comment);

        /**
         * 点击评论
         *
         * @param context 上下文
         * @param comment 评论
         */
        void onCommentBodyClick(Context context, CommentItem comment, ReplyListFragment
                .ReplyListFragmentCallback callback);

        /**
         * 点击查看更多回复
         *
         * @param context 上下文
         * @param comment 评论
         */
        void onMoreRepliesClick(Context context, CommentItem comment);

        /**
         * 评论回复
         *
         * @param context 上下文
         * @param comment 评论
         */
        void onReplyClick(Context context, CommentItem comment, ReplyListFragment
                .ReplyListFragmentCallback callback);

        /**
         * 复制文本
         *
         * @param context 上下文
         * @param text    文本
         */
        void onCopyText(Context context, CharSequence text);
    }
}
