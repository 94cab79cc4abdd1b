/*
 * Renders one ArticleListItem as a reply row in a multitype RecyclerView list and routes taps to a
 * CommentViewListener. Each holder gets the binder's listener when it is created, fills its views
 * from the item's public fields on bind, and keeps the item as the target of later clicks. Tapping
 * the row, its reply label or its text asks for a reply. Delete and like have their own handling,
 * and like and unlike are applied to the item and the button before the listener hears of them. A
 * long press on the text copies it instead of replying.
 */
package com.ss.android.huimai.pm.article.impl.reply.binder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evsaria.android.base.model.listener.Listener;
import com.evsaria.android.uikit.recycler.BaseViewHolder2;
import com.evsaria.android.uikit.recycler.PositionCallback;
import com.ss.android.huimai.pi.article.resource.ArticleShareService;
import com.ss.android.huimai.pm.article.R;
import com.ss.android.huimai.pm.article.impl.model.ArticleListItem;
import com.ss.android.huimai.pm.article.impl.util.CommentUtils;
import com.ss.android.huimai.pm.article.navigation.ArticleNavigatorImpl;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Binds an ArticleListItem as one reply row in hmar_item_comment_reply.
 */
public class CommentViewBinder extends ItemViewBinder<ArticleListItem, CommentViewBinder.CommentViewHolder> {
    /**
     * Copied into each holder at creation; every click path calls it without a null check.
     */
    private CommentViewListener listener;

    public CommentViewBinder(CommentViewListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The passed inflater is unused; the holder inflates from the parent's context.
        CommentViewHolder viewHolder = new CommentViewHolder(parent);
        viewHolder.setListener(listener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder viewHolder, @NonNull ArticleListItem packCommentModel) {
        viewHolder.bind(packCommentModel);
    }

    public class CommentViewHolder extends BaseViewHolder2<ArticleListItem> implements View.OnClickListener, View.OnLongClickListener {
        private SimpleDraweeView avatarView;
        private TextView nickNameView;
        private TextView deleteView;
        private CompoundButton likeView;
        private TextView contentView;
        private TextView timeView;
        private TextView replyView;
        private CommentViewListener listener;
        private ArticleListItem comment;

        public CommentViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.hmar_item_comment_reply, parent, false));
            bindViews();
        }

        private void bindViews() {
            avatarView = itemView.findViewById(R.id.sdv_avatar_image);
            nickNameView = itemView.findViewById(R.id.tv_nick_name);
            deleteView = itemView.findViewById(R.id.tv_del_comment);
            likeView = itemView.findViewById(R.id.radio_like_count);
            contentView = itemView.findViewById(R.id.tv_comment_text);
            timeView = itemView.findViewById(R.id.tv_create_time);
            replyView = itemView.findViewById(R.id.tv_replay);

            deleteView.setOnClickListener(this);
            // The row, replyView and contentView share the reply action. Delete and like are
            // separate views with their own listeners, so their taps take their own branch rather
            // than the row's.
            itemView.setOnClickListener(this);
            likeView.setOnClickListener(this);
            replyView.setOnClickListener(this);
            // contentView has both a click and a long-click listener: a short tap replies, and a
            // long press copies and then, by returning true, keeps the tap action from firing.
            contentView.setOnLongClickListener(this);
            contentView.setOnClickListener(this);
        }

        public void setListener(CommentViewListener listener) {
            this.listener = listener;
        }

        public void bind(ArticleListItem model) {
            // Set before the null check, so bind(null) leaves the old texts on screen but makes a
            // later tap pass null to the listener or fail on the like branch.
            this.comment = model;
            if (model != null) {
                // The avatar is posted even when avatarUrl is null, and it is applied on a later
                // message-loop turn.
                final String avatarUrl = model.avatarUrl;
                avatarView.post(new Runnable() {
                    @Override
                    public void run() {
                        avatarView.setImageURI(avatarUrl);
                    }
                });
                nickNameView.setText(model.userName);
                contentView.setText(model.text);
                // timeText is shown exactly as given; this row does no time formatting of its own.
                timeView.setText(model.timeText);
                // userDigg drives the checked state; getDiggCount supplies the number shown.
                setLikeState(model.userDigg, model.getDiggCount());

                // Only the reply's author may delete it
                if (TextUtils.equals(ArticleNavigatorImpl.getInstance().getService().getUserId(), model.userId)) {
                    // TextUtils.equals is null-safe and treats two null ids as equal.
                    deleteView.setVisibility(View.VISIBLE);
                } else {
                    // Needed because holders are reused; without it a row owned by someone else
                    // could keep a delete button left over from an earlier item.
                    deleteView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onClick(View v) {
            // Passes the item bound at tap time, together with the tapped view's context.
            if (v == itemView || v == replyView || v == contentView) {
                listener.onReplyComment(v.getContext(), comment);
            } else if (v == deleteView) {
                listener.onDeleteComment(v.getContext(), comment);
            } else if (v == likeView) {
                // isChecked already holds the toggled state. userDigg and the view change before
                // the request.
                if (likeView.isChecked()) {
                    // Example: tapping an unchecked button on an item whose getDiggCount is 5 sets
                    // userDigg to true and shows formatCount(5) in orange; the count itself is not
                    // changed here.
                    comment.userDigg = true;
                    setLikeState(true, comment.getDiggCount());
                    // onResult reverts the change above when the listener calls it. onInput is
                    // empty because the view already shows the outcome.
                    listener.onLikeComment(comment, new Listener<Void, Void>() {
                        // Reverts the like state set above
                        @Override
                        public void onResult(Void result) {
                            // onResult reads the holder's comment field when it runs, so it
                            // changes whichever item the holder is bound to at that moment.
                            comment.userDigg = false;
                            setLikeState(false, comment.getDiggCount());
                        }

                        @Override
                        public void onInput(Void input) {

                        }
                    });
                } else {
                    // Mirror of the like branch: show unliked now, and let onResult restore it.
                    comment.userDigg = false;
                    setLikeState(false, comment.getDiggCount());
                    // Same pattern as the like branch but through onUnlikeComment; the item
                    // already shows unliked when the listener receives it.
                    listener.onUnlikeComment(comment, new Listener<Void, Void>() {
                        // Reverts the like state set above
                        @Override
                        public void onResult(Void result) {
                            comment.userDigg = true;
                            setLikeState(true, comment.getDiggCount());
                        }

                        @Override
                        public void onInput(Void input) {

                        }
                    });
                }
            }
        }

        /**
         * The only code that sets the like button's look; bind, both branches and both reverts
         * call it, so text, checked state and colour always change together.
         */
        private void setLikeState(boolean showLike, int likeCount) {
            ArticleShareService service = ArticleNavigatorImpl.getInstance().getService();
            likeView.setText(CommentUtils.formatCount(likeCount));
            // setChecked does not fire the OnClickListener, so updating the state here never sends
            // another like or unlike request.
            likeView.setChecked(showLike);
            if (showLike) {
                likeView.setTextColor(service.getColor(R.color.orange_fa704a));
            } else {
                likeView.setTextColor(service.getColor(R.color.gray_99));
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (v == contentView) {
                // Copies the text currently shown, from the last non-null bind, through the app's
                // clipboard service.
                ArticleNavigatorImpl.getInstance().getService().getAppEnvironment().getClipboard().copyToClipboard(v.getContext(), contentView.getText());
                // Reports the copy-finished string resource through PositionCallback's
                // onPositionSelected.
                listener.onPositionSelected(R.string.copy_to_clipboard_finish);
                // Returning true consumes the long press, so contentView's click listener does not
                // also fire onReplyComment.
                return true;
            }
            return false;
        }
    }

    /**
     * Row callbacks. Like and unlike receive a Listener whose onResult reverts the change shown.
     */
    public interface CommentViewListener extends PositionCallback {
        /**
         * Called for taps on the row, its reply label or its text.
         */
        void onReplyComment(Context context, ArticleListItem comment);

        void onLikeComment(ArticleListItem comment, Listener<Void, Void> listener);

        /**
         * The row is not hidden here; any removal is up to the listener.
         */
        void onDeleteComment(Context context, ArticleListItem comment);

        void onUnlikeComment(ArticleListItem comment, Listener<Void, Void> listener);
    }
}
