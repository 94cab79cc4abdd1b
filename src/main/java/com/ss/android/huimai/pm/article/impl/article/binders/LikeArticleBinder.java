/*
 * Draws an article's like button row and runs an optimistic like. Tapping an unliked item raises
 * the shown count by one, marks the SelectableItem selected and restyles the row, and only then
 * calls the LikeListener, whose callback can undo all three. The binder keeps one listener and
 * hands it to each holder it creates. Binding goes through bindItem to bindData, which rebuilds
 * the text, checked state and style from the item alone. Guarded methods yield to a PatchProxy
 * patch first.
 */
package com.ss.android.huimai.pm.article.impl.article.binders;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi.article.resource.ArticleShareService;
import com.ss.android.huimai.pm.article.R;
import com.ss.android.huimai.pm.article.impl.model.SelectableItem;
import com.ss.android.huimai.pm.article.impl.util.CommentUtils;
import com.ss.android.huimai.pm.article.navigation.ArticleNavigatorImpl;
import com.evsaria.android.base.model.listener.Listener;
import com.evsaria.android.uikit.recycler.BaseViewHolder2;
import com.evsaria.android.uikit.recycler.PositionCallback;

import me.drakeet.multitype.ItemViewBinder;

public class LikeArticleBinder extends ItemViewBinder<SelectableItem, LikeArticleBinder.LikeArticleViewHolder> {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Given once at construction and passed on to every holder this binder creates.
     */
    private LikeListener listener;

    public LikeArticleBinder(LikeListener listener){
        this.listener = listener;
    }

    @NonNull
    @Override
    public LikeArticleViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        if (PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup}, this, changeQuickRedirect, false, 1320, new Class[]{LayoutInflater.class, ViewGroup.class}, LikeArticleViewHolder.class)) {
            return (LikeArticleViewHolder) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup}, this, changeQuickRedirect, false, 1320, new Class[]{LayoutInflater.class, ViewGroup.class}, LikeArticleViewHolder.class);
        }
        // The listener is attached before the holder is returned, because onClick calls it
        // directly on the first tap.
        LikeArticleViewHolder holder = new LikeArticleViewHolder(viewGroup);
        holder.setListener(listener);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull LikeArticleViewHolder likeArticleViewHolder, @NonNull SelectableItem object) {
        bindItem(likeArticleViewHolder,object);
    }

    /**
     * onLike receives the item after it has already been marked selected. Calling onResult on the
     * callback reverts the like. onInput leaves it in place. onPositionSelected is given a string
     * resource id.
     */
    public interface LikeListener extends PositionCallback {

        void onLike(SelectableItem holder, Listener<Void,Void> listener);

    }

    /**
     * Public binding entry with its own patch guard. It forwards to bindData on the holder.
     */
    public void bindItem(@NonNull LikeArticleViewHolder holder, @NonNull SelectableItem item){
        if (PatchProxy.isSupport(new Object[]{holder, item}, this, changeQuickRedirect, false, 1321, new Class[]{LikeArticleViewHolder.class, SelectableItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, item}, this, changeQuickRedirect, false, 1321, new Class[]{LikeArticleViewHolder.class, SelectableItem.class}, Void.TYPE);
            return;
        }
        holder.bindData(item);
    }

    /**
     * Non-static inner holder. It keeps the last bound item so the click handler and the rollback
     * callback can read and change it.
     */
    public class LikeArticleViewHolder extends BaseViewHolder2<SelectableItem> implements View.OnClickListener {

        public static ChangeQuickRedirect changeQuickRedirect;

        private LikeListener listener;

        /**
         * This container's background, not the button's, carries the liked or unliked outline.
         */
        public View layoutParent;

        public RadioButton likeCountButton;

        /**
         * The item last bound. onClick mutates it, so a recycled holder acts on whichever item it
         * shows now.
         */
        private SelectableItem item;

        public LikeArticleViewHolder(ViewGroup parent){
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.hmar_item_like_article,parent,false));
            bindViews();
        }

        private void bindViews(){
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1322, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1322, new Class[0], Void.TYPE);
                return;
            }
            layoutParent = itemView.findViewById(R.id.layout_like_parent);
            likeCountButton = itemView.findViewById(R.id.radio_like_count);
            // Only the like button gets a click listener; the rest of the row does not respond to
            // taps.
            likeCountButton.setOnClickListener(this);
        }


        public void setListener(LikeListener listener) {
            this.listener = listener;
        }

        public void bindData(SelectableItem item){
            if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 1323, new Class[]{SelectableItem.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 1323, new Class[]{SelectableItem.class}, Void.TYPE);
                return;
            }
            // A null item is stored, but the views keep whatever the previous bind left on them.
            this.item = item;

            if (this.item != null) {
                int count = this.item.getPosition();
                likeCountButton.setText(CommentUtils.formatCount(count));
                // The checked state and style are both reset from getSelected, so a recycled row
                // never keeps the previous item's liked look.
                if (this.item.getSelected()) {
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
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1324, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1324, new Class[]{View.class}, Void.TYPE);
                return;
            }
            if (v == likeCountButton){
                if (item == null){
                    return;
                }
                // Already liked: no request is sent. Only the has-like string id goes to
                // onPositionSelected.
                if (item.getSelected()){
                    listener.onPositionSelected(R.string.hmar_toast_has_like);
                }else {
                    // CompoundButton toggles before the click listener runs, and a RadioButton
                    // only moves from unchecked to checked. So a normal tap on an unliked item
                    // reads checked here.
                    if (likeCountButton.isChecked()){
                        // The old count and the item are captured now, so the rollback can restore
                        // them even if the holder is rebound while the request is pending.
                        final int position = item.getPosition();
                        final SelectableItem likedItem = item;
                        // Optimistic display: a count of 12 shows as formatCount(13) before any
                        // reply arrives.
                        likeCountButton.setText(CommentUtils.formatCount(position + 1));
                        // Marking the item selected now sends a second tap during the request into
                        // the has-like branch instead of a second onLike.
                        item.setSelected(true);
                        updateLikeStyle(true);
                        listener.onLike(item, new Listener<Void,Void>() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onInput(Void results) {
                                handleSuccess(results);
                            }

                            public void handleSuccess(Void results) {
                            }

                            // This is the revert path: onResult undoes the optimistic like.
                            @Override
                            public void onResult(Void aVoid) {
                                rollback(aVoid);
                            }

                            // Reverts the optimistic like shown before the request.
                            public void rollback(Void results) {
                                if (PatchProxy.isSupport(new Object[]{results}, this, changeQuickRedirect, false, 1326, new Class[]{Void.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{results}, this, changeQuickRedirect, false, 1326, new Class[]{Void.class}, Void.TYPE);
                                    return;
                                }
                                // The model is always reverted, whatever this holder currently
                                // shows.
                                likedItem.setSelected(false);
                                // The views are reset only if the holder still shows the liked
                                // item. In that case the 12 shown as 13 returns to
                                // formatCount(12). After recycling to another item, that item's
                                // views stay as they were bound.
                                if (item == likedItem) {
                                    likeCountButton.setChecked(false);
                                    likeCountButton.setText(CommentUtils.formatCount(position));
                                    updateLikeStyle(false);
                                }
                            }
                        });
                    }
                }
            }
        }

        /**
         * true gives the orange outline and orange text, false the grey ones. bindData, a tap and
         * the rollback all route through here, so the two looks stay in one place.
         */
        private void updateLikeStyle(boolean isLike){
            if (PatchProxy.isSupport(new Object[]{new Byte(isLike ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1325, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(isLike ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1325, new Class[]{Boolean.TYPE}, Void.TYPE);
                return;
            }

            // Drawables and colours come from the navigator singleton's service rather than from
            // the view's context, and are looked up again on every call.
            ArticleShareService service = ArticleNavigatorImpl.getInstance().getService();
            if (isLike){
                layoutParent.setBackground(service.getDrawable(R.drawable.corner_round_line_orange_bg));
                likeCountButton.setTextColor(service.getColor(R.color.orange_fa704a));
            }else {
                layoutParent.setBackground(service.getDrawable(R.drawable.corner_round_linee8_bg));
                likeCountButton.setTextColor(service.getColor(R.color.gray_99));
            }
        }

    }

}
