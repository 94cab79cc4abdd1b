/*
 * Draws the like and share row under a video article. A like tap applies an optimistic like that
 * the VideoLikeListener's callback can roll back. The two share buttons forward the tapped view's
 * Context and the bound item to the listener. The binder hands its single listener to each holder
 * when it creates it. bindItem forwards to bindData, which rebuilds the count, checked state and
 * style from the ToggleState's position and checked flag. Guarded methods yield to a PatchProxy
 * patch first.
 */
package com.ss.android.huimai.pm.article.impl.article.binders;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi.article.resource.ArticleShareService;
import com.ss.android.huimai.pm.article.R;
import com.ss.android.huimai.pm.article.impl.model.ToggleState;
import com.ss.android.huimai.pm.article.impl.util.CommentUtils;
import com.ss.android.huimai.pm.article.navigation.ArticleNavigatorImpl;
import com.evsaria.android.base.model.listener.Listener;
import com.evsaria.android.uikit.recycler.BaseViewHolder2;
import com.evsaria.android.uikit.recycler.PositionCallback;

import me.drakeet.multitype.ItemViewBinder;

public class LikeVideoArticleBinder extends ItemViewBinder<ToggleState, LikeVideoArticleBinder.LikeVideoArticleViewHolder> {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set once at construction and copied into each holder by onCreateViewHolder.
     */
    private VideoLikeListener listener;

    public LikeVideoArticleBinder(VideoLikeListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public LikeVideoArticleViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        if (PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup}, this, changeQuickRedirect, false, 1327, new Class[]{LayoutInflater.class, ViewGroup.class}, LikeVideoArticleViewHolder.class)) {
            return (LikeVideoArticleViewHolder) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup}, this, changeQuickRedirect, false, 1327, new Class[]{LayoutInflater.class, ViewGroup.class}, LikeVideoArticleViewHolder.class);
        }
        // The listener is set before the holder is returned, because the like tap calls it without
        // checking it.
        LikeVideoArticleViewHolder holder = new LikeVideoArticleViewHolder(viewGroup);
        holder.setListener(listener);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull LikeVideoArticleViewHolder likeArticleViewHolder, @NonNull ToggleState object) {
        bindItem(likeArticleViewHolder, object);
    }


    /**
     * onLike gets the item already marked checked. onResult on its callback reverts the like, and
     * onInput keeps it. The share methods get the clicked view's Context and the current item.
     */
    public interface VideoLikeListener extends PositionCallback {

        void onLike(ToggleState holder, Listener<Void, Void> listener);

        void shareToWeixin(Context context, ToggleState toggleState, Listener<Void, Void> listener);

        void shareToMoment(Context context, ToggleState toggleState, Listener<Void, Void> listener);

    }

    /**
     * Public binding entry with its own patch guard. It passes the item on to the holder.
     */
    public void bindItem(@NonNull LikeVideoArticleViewHolder holder, @NonNull ToggleState item) {
        if (PatchProxy.isSupport(new Object[]{holder, item}, this, changeQuickRedirect, false, 1328, new Class[]{LikeVideoArticleViewHolder.class, ToggleState.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, item}, this, changeQuickRedirect, false, 1328, new Class[]{LikeVideoArticleViewHolder.class, ToggleState.class}, Void.TYPE);
            return;
        }
        holder.bindData(item);
    }


    /**
     * Non-static inner holder for one like-and-share row. It stores the bound ToggleState so the
     * click handler and the rollback can read and change it.
     */
    public class LikeVideoArticleViewHolder extends BaseViewHolder2<ToggleState> implements View.OnClickListener {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * This container's background carries the liked or unliked outline, while the button
         * carries only the text colour.
         */
        public View layoutParent;

        public RadioButton likeCountButton;

        public TextView momentButton;

        public TextView weixinButton;

        private VideoLikeListener listener;

        /**
         * The last bound item, possibly null. The share buttons pass it on as is.
         */
        private ToggleState item;

        public LikeVideoArticleViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.hmar_item_like_video_article, parent, false));
            bindViews();
        }

        private void bindViews() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1329, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1329, new Class[0], Void.TYPE);
                return;
            }
            layoutParent = itemView.findViewById(R.id.layout_like_parent);
            likeCountButton = itemView.findViewById(R.id.radio_like_count);
            momentButton = itemView.findViewById(R.id.text_weixin_moment);
            weixinButton = itemView.findViewById(R.id.text_weixin);
            // All three buttons share this holder as their click listener, and onClick tells them
            // apart by identity.
            likeCountButton.setOnClickListener(this);
            momentButton.setOnClickListener(this);
            weixinButton.setOnClickListener(this);
        }


        public void setListener(VideoLikeListener listener) {
            this.listener = listener;
        }

        public void bindData(ToggleState item) {
            if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 1330, new Class[]{ToggleState.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 1330, new Class[]{ToggleState.class}, Void.TYPE);
                return;
            }
            // A null item is kept, but the views are left as the previous bind set them.
            this.item = item;
            if (this.item != null) {
                int count = this.item.getPosition();
                likeCountButton.setText(CommentUtils.formatCount(count));
                // Both the checked state and the style follow getChecked, so a recycled row drops
                // the earlier item's liked look.
                if (this.item.getChecked()) {
                    likeCountButton.setChecked(true);
                    updateLikeStyle(true);
                } else {
                    likeCountButton.setChecked(false);
                    updateLikeStyle(false);
                }
            }
        }

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1331, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1331, new Class[]{View.class}, Void.TYPE);
                return;
            }
            if (v == likeCountButton) {
                if (item == null) {
                    return;
                }
                // An item already liked triggers no request; the has-like string id goes to
                // onPositionSelected instead.
                if (item.getChecked()) {
                    listener.onPositionSelected(R.string.hmar_toast_has_like);
                } else {
                    // The RadioButton turns checked before this listener runs and never unchecks
                    // on a tap, so an unliked item normally reaches this branch.
                    if (likeCountButton.isChecked()) {
                        // The old count and the item are captured so the rollback can restore them
                        // even after the holder has been rebound to another item.
                        final int position = item.getPosition();
                        final ToggleState likedItem = item;
                        // Optimistic count: a count of 7 shows as formatCount(8) before the reply.
                        likeCountButton.setText(CommentUtils.formatCount(position + 1));
                        // Setting checked now sends a repeat tap during the request into the
                        // has-like branch instead of a second onLike.
                        item.setChecked(true);
                        updateLikeStyle(true);
                        listener.onLike(item, new Listener<Void, Void>() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onInput(Void results) {
                                handleSuccess(results);
                            }

                            public void handleSuccess(Void results) {
                            }

                            // onResult is the revert path; it restores the state from before the
                            // click.
                            @Override
                            public void onResult(Void aVoid) {
                                rollback(aVoid);
                            }

                            // Reverts the optimistic like shown before the request.
                            public void rollback(Void results) {
                                if (PatchProxy.isSupport(new Object[]{results}, this, changeQuickRedirect, false, 1333, new Class[]{Void.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{results}, this, changeQuickRedirect, false, 1333, new Class[]{Void.class}, Void.TYPE);
                                    return;
                                }
                                // The captured item is always unchecked, whichever item the holder
                                // shows now.
                                likedItem.setChecked(false);
                                // If the holder has been recycled to a different item, its views
                                // belong to that item and stay untouched. Otherwise the 8 goes
                                // back to formatCount(7).
                                if (item != likedItem) {
                                    return;
                                }
                                likeCountButton.setChecked(false);
                                likeCountButton.setText(CommentUtils.formatCount(position));
                                updateLikeStyle(false);
                            }
                        });
                    }
                }
            } else if (weixinButton == v) {
                if (listener != null) {
                    // The listener gets no result callback here, and item is null if the row was
                    // never bound.
                    listener.shareToWeixin(v.getContext(), item, null);
                }
            } else if (momentButton == v) {
                if (listener != null) {
                    listener.shareToMoment(v.getContext(), item, null);
                }
            }
        }

        /**
         * true gives the orange outline and orange text, false the grey ones. Every like path
         * restyles through this method.
         */
        private void updateLikeStyle(boolean isLike) {
            if (PatchProxy.isSupport(new Object[]{new Byte(isLike ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1332, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(isLike ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1332, new Class[]{Boolean.TYPE}, Void.TYPE);
                return;
            }

            // The resources come from the navigator singleton's service and are fetched again on
            // every call.
            ArticleShareService service = ArticleNavigatorImpl.getInstance().getService();
            if (isLike) {
                layoutParent.setBackground(service.getDrawable(R.drawable.corner_round_line_orange_bg));
                likeCountButton.setTextColor(service.getColor(R.color.orange_fa704a));
            } else {
                layoutParent.setBackground(service.getDrawable(R.drawable.corner_round_linee8_bg));
                likeCountButton.setTextColor(service.getColor(R.color.gray_99));
            }
        }

    }

}
