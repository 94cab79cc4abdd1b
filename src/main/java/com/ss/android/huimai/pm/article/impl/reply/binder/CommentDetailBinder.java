/*
 * Renders one Post as the detail comment card in a multitype RecyclerView list and passes the
 * user's actions to a CommentDetailListener. The binder creates a holder for each view and gives
 * it the listener. On each bind the holder copies the Post into its views and keeps it as the
 * target of later clicks. Like and unlike change the Post and the button at once, before the
 * listener is told, and the Listener handed over can put both back. Long-pressing the text copies
 * it to the clipboard and reports a string resource through onPositionSelected.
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
import com.ss.android.huimai.pm.article.impl.model.Post;
import com.ss.android.huimai.pm.article.impl.model.User;
import com.ss.android.huimai.pm.article.impl.util.CommentUtils;
import com.ss.android.huimai.pm.article.navigation.ArticleNavigatorImpl;

import me.drakeet.multitype.ItemViewBinder;

public class CommentDetailBinder extends ItemViewBinder<Post, CommentDetailBinder.CommentDetailViewHolder> {
    /**
     * Passed to every holder this binder creates; holders call it without a null check, so it must
     * be non-null by the time a card can be clicked.
     */
    private CommentDetailListener listener;

    public CommentDetailBinder(CommentDetailListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public CommentDetailViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The supplied inflater is not used; the holder inflates its own layout from the parent's
        // context.
        CommentDetailViewHolder viewHolder = new CommentDetailViewHolder(parent);
        viewHolder.setListener(listener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull CommentDetailViewHolder viewHolder, @NonNull Post packCommentModel) {
        viewHolder.bind(packCommentModel);
    }

    public class CommentDetailViewHolder extends BaseViewHolder2<Post> implements View.OnClickListener, View.OnLongClickListener {
        public SimpleDraweeView avatarView;
        public TextView nickNameView;
        public TextView deleteView;
        public CompoundButton likeView;
        public TextView contentView;
        public TextView timeView;
        private CommentDetailListener listener;

        private Post comment;

        public CommentDetailViewHolder(ViewGroup parent) {
            // Inflated with attachToRoot false, because the RecyclerView attaches the row itself.
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.hmar_layout_comment_detail, parent, false));
            bindViews();
        }

        private void bindViews() {
            avatarView = itemView.findViewById(R.id.sdv_avatar_image);
            nickNameView = itemView.findViewById(R.id.tv_nick_name);
            deleteView = itemView.findViewById(R.id.tv_del_comment);
            likeView = itemView.findViewById(R.id.radio_like_count);
            contentView = itemView.findViewById(R.id.tv_comment_text);
            timeView = itemView.findViewById(R.id.tv_create_time);

            // Only delete and like get click handling and only the text gets long-press handling;
            // the rest of the card reacts to nothing.
            deleteView.setOnClickListener(this);
            likeView.setOnClickListener(this);
            contentView.setOnLongClickListener(this);
        }

        public void setListener(CommentDetailListener listener) {
            this.listener = listener;
        }

        public void bind(final Post model) {
            // Stored before the null check, so bind(null) clears the click target while the views
            // keep the last Post's contents; a tap after that reaches listener and setLikeState
            // with a null comment.
            this.comment = model;
            if (model != null) {
                // With no User the avatar is left untouched, so a reused holder keeps the previous
                // card's picture.
                if (model.getUser() != null) {
                    final String avatarUrl = model.getUser().getAvatarUrl();
                    // Posting defers setImageURI to a later turn of the view's message loop.
                    avatarView.post(new Runnable() {
                        @Override
                        public void run() {
                            avatarView.setImageURI(avatarUrl);
                        }
                    });
                }
                nickNameView.setText(getNickName(model));
                // The count shown is getDiggCount as stored; this class changes only the checked
                // state and colour, never the number.
                setLikeState(model.isUserDigg(), model.getDiggCount());
                contentView.setText(model.text);
                timeView.setText(CommentUtils.formatTime(model.getCreateTime()));

                // Only the comment's author may delete it
                if (TextUtils.equals(ArticleNavigatorImpl.getInstance().getService().getUserId(), getUserId(model))) {
                    // Holders are reused, so the GONE branch is needed to hide delete again on
                    // cards the current user does not own.
                    deleteView.setVisibility(View.VISIBLE);
                } else {
                    deleteView.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Falls back to the empty string when the Post has no User, so the name view is blanked
         * rather than left with an old name.
         */
        private String getNickName(Post model) {
            User user = model.getUser();
            return null != user ? user.getScreenName() : "";
        }

        /**
         * Same fallback as getNickName; TextUtils.equals in bind compares null-safely and treats
         * two nulls as equal.
         */
        private String getUserId(Post model) {
            User user = model.getUser();
            return null != user ? user.getUserId() : "";
        }

        @Override
        public void onClick(View v) {
            if (v == deleteView) {
                listener.onDeleteComment(v.getContext(), comment);
            } else if (v == likeView) {
                // CompoundButton toggles itself before calling the click listener, so isChecked is
                // already the new state: tapping an unliked button reads true here and takes the
                // like branch.
                if (likeView.isChecked()) {
                    // The Post is changed as well as the view, so rebinding this same Post before
                    // the request ends still shows the new state.
                    comment.setUserDigg(true);
                    setLikeState(true, comment.getDiggCount());
                    // The listener calls onResult on failure, which undoes the state set above.
                    // onInput does nothing because the view already shows the liked state.
                    listener.onLikeComment(comment, new Listener<Void, Void>() {
                        // Reverts the like state set above
                        @Override
                        public void onResult(Void result) {
                            // onResult reads the holder's comment field when it runs, not the Post
                            // that was tapped, so it acts on whatever Post the holder is bound to
                            // at that moment.
                            comment.setUserDigg(false);
                            setLikeState(false, comment.getDiggCount());
                        }

                        @Override
                        public void onInput(Void input) {

                        }
                    });
                } else {
                    // Mirror of the like branch: show unliked now, and let onResult restore the
                    // liked state.
                    comment.setUserDigg(false);
                    setLikeState(false, comment.getDiggCount());
                    listener.onUnlikeComment(comment, new Listener<Void, Void>() {
                        // Reverts the like state set above
                        @Override
                        public void onResult(Void result) {
                            comment.setUserDigg(true);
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
         * Keeps the text, checked state and colour in step; bind, both branches and both reverts
         * go through it. Example: (true, 12) checks the button and shows formatCount(12) in
         * orange, while (false, 12) shows the same count in gray.
         */
        private void setLikeState(boolean showLike, int likeCount) {
            ArticleShareService service = ArticleNavigatorImpl.getInstance().getService();
            likeView.setText(CommentUtils.formatCount(likeCount));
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
                // Copies the text currently shown, which comes from the last non-null bind.
                ArticleNavigatorImpl.getInstance().getService().getAppEnvironment().getClipboard().copyToClipboard(v.getContext(), contentView.getText());
                listener.onPositionSelected(R.string.copy_to_clipboard_finish);
                // Returning true consumes the long press so the platform does not treat it as a
                // click as well.
                return true;
            }
            // Only contentView is registered for long clicks, so other views never arrive here.
            return false;
        }
    }

    /**
     * Callbacks for the detail item. The Listener passed to onLikeComment and onUnlikeComment has
     * an onResult that reverts the like toggle.
     */
    public interface CommentDetailListener extends PositionCallback {
        /**
         * Called with the tapped view's context and the bound Post; the holder does not hide or
         * remove the card itself.
         */
        void onDeleteComment(Context context, Post comment);

        void onLikeComment(Post comment, Listener<Void, Void> listener);

        void onUnlikeComment(Post comment, Listener<Void, Void> listener);
    }
}
