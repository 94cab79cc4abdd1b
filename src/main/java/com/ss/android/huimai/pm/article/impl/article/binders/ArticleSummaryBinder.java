/*
 * Renders an article summary row in a RecyclerView list through a multitype ItemViewBinder.
 * onCreateViewHolder builds a SummaryViewHolder and gives it the binder's ActionListener.
 * onBindViewHolder casts the item to ArticleSummary2 and passes it to the holder's bind, which
 * fills in the avatar, author name, title and summary. Tapping the avatar or the name forwards the
 * bound item to the listener, while tapping the title or the toggle row switches between a
 * collapsed and an expanded layout and rotates an arrow. Each method first asks PatchProxy whether
 * the call is supported; if it is, accessDispatch handles the call and its result is returned
 * instead of running the body.
 */
package com.ss.android.huimai.pm.article.impl.article.binders;

import android.animation.ObjectAnimator;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pm.article.R;
import com.ss.android.huimai.pm.article.impl.model.ArticleSummary2;
import com.ss.android.huimai.pm.article.impl.model.User;
import com.ss.android.huimai.pm.article.navigation.ArticleNavigatorImpl;
import com.evsaria.android.base.model.listener.Listener;
import com.evsaria.android.uikit.recycler.BaseViewHolder2;
import com.evsaria.android.uikit.recycler.PositionCallback;

import me.drakeet.multitype.ItemViewBinder;

public class ArticleSummaryBinder extends ItemViewBinder {
    /**
     * Static redirect read by this class's PatchProxy guards; the holder and the avatar Runnable
     * each declare their own.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Copied into each holder in createHolder, so a holder keeps whatever value this had when it
     * was created, including null.
     */
    private ActionListener listener;

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // Items must be ArticleSummary2 and holders must be SummaryViewHolder, or these casts
        // throw ClassCastException.
        bindItem((SummaryViewHolder) holder, (ArticleSummary2) item);
    }

    @NonNull
    public SummaryViewHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // When PatchProxy reports support, the dispatched result replaces the normal path; the
        // same guard opens every method below.
        if (PatchProxy.isSupport(new Object[]{inflater, parent}, this, patchRedirect, false, 1342,
            new Class[]{LayoutInflater.class, ViewGroup.class}, SummaryViewHolder.class)) {
            return (SummaryViewHolder) PatchProxy.accessDispatch(new Object[]{inflater, parent},
                this, patchRedirect, false, 1342, new Class[]{LayoutInflater.class, ViewGroup.class},
                SummaryViewHolder.class);
        }

        // The holder inflates its own layout from parent's context rather than using the passed
        // inflater, and as an inner class it holds a reference to this binder.
        SummaryViewHolder viewHolder = new SummaryViewHolder(parent);
        viewHolder.setListener(listener);
        return viewHolder;
    }

    public void bindItem(@NonNull SummaryViewHolder holder, @NonNull ArticleSummary2 item) {
        if (PatchProxy.isSupport(new Object[]{holder, item}, this, patchRedirect, false, 1343,
            new Class[]{SummaryViewHolder.class, ArticleSummary2.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{holder, item}, this, patchRedirect, false, 1343,
                new Class[]{SummaryViewHolder.class, ArticleSummary2.class}, void.class);
            return;
        }
        holder.bind(item);
    }

    /**
     * Receives avatar and author-name taps together with the bound item; the holder always passes
     * null as the callback.
     */
    public interface ActionListener extends PositionCallback {
        void onAction(ArticleSummary2 data, Listener<Void, Void> callback);
    }

    public class SummaryViewHolder extends BaseViewHolder2<ArticleSummary2> implements View.OnClickListener {
        public static ChangeQuickRedirect patchRedirect;
        public SimpleDraweeView avatar;
        public TextView authorName;
        public TextView title;
        public View toggleParent;
        public ImageView toggleArrow;
        public TextView summary;

        /**
         * Tracks whether the summary is shown; each title or toggle tap reads it to choose an
         * animator and then flips it.
         */
        private boolean expanded = false;
        /**
         * Last item given to bind; the avatar Runnable compares against it so it can drop image
         * loads for an item this row no longer shows.
         */
        private ArticleSummary2 data;
        /**
         * Both are built once in initViews against toggleArrow: expand turns it from 0 to 180
         * degrees, collapse from 180 back to 0.
         */
        private ObjectAnimator expandAnimator;
        private ObjectAnimator collapseAnimator;

        private ActionListener listener;

        public SummaryViewHolder(ViewGroup parent) {
            // attachToRoot is false so that RecyclerView attaches the row view itself.
            super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.hmar_item_video_article_summary, parent, false));
            initViews();
        }

        private void initViews() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1344, new Class[0], void.class)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1344, new Class[0], void.class);
                return;
            }

            // All six ids must exist in the layout; a missing one leaves its field null, and the
            // setOnClickListener calls below then throw.
            avatar = itemView.findViewById(R.id.sdv_avatar_image);
            authorName = itemView.findViewById(R.id.text_author_name);
            title = (TextView) itemView.findViewById(R.id.text_title);
            toggleParent = itemView.findViewById(R.id.layout_toggle_parent);
            toggleArrow = itemView.findViewById(R.id.image_toggle_arrow);
            summary = (TextView) itemView.findViewById(R.id.text_summary);
            // The starting state is collapsed: a one-line title and a GONE summary, matching
            // expanded == false and the arrow at 0 degrees.
            title.setSingleLine();
            summary.setVisibility(View.GONE);
            avatar.setOnClickListener(this);
            authorName.setOnClickListener(this);
            title.setOnClickListener(this);
            toggleParent.setOnClickListener(this);
            // The animators target toggleArrow, so they can only be created after the lookups
            // above.
            expandAnimator = createRotationAnimator(0f, 180f);
            collapseAnimator = createRotationAnimator(180f, 0f);
        }

        private ObjectAnimator createRotationAnimator(float fromValue, float toValue) {
            if (PatchProxy.isSupport(new Object[]{fromValue, toValue}, this, patchRedirect, false, 1345,
                new Class[]{float.class, float.class}, ObjectAnimator.class)) {
                return (ObjectAnimator) PatchProxy.accessDispatch(new Object[]{fromValue, toValue}, this,
                    patchRedirect, false, 1345, new Class[]{float.class, float.class}, ObjectAnimator.class);
            }
            // Animates the View rotation property; 180 degrees over 300 ms with a linear
            // interpolator turns the arrow at a steady 0.6 degrees per ms.
            ObjectAnimator animator = ObjectAnimator.ofFloat(toggleArrow, "rotation", fromValue, toValue);
            animator.setDuration(300);
            animator.setInterpolator(new LinearInterpolator());
            return animator;
        }

        public void setListener(ActionListener listener) {
            this.listener = listener;
        }

        public void bind(ArticleSummary2 data) {
            if (PatchProxy.isSupport(new Object[]{data}, this, patchRedirect, false, 1346,
                new Class[]{ArticleSummary2.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{data}, this, patchRedirect, false, 1346,
                    new Class[]{ArticleSummary2.class}, void.class);
                return;
            }
            // A null item is accepted: the avatar is cleared and the name, title and summary fall
            // back to empty text.
            this.data = data;

            User user = null;
            String title = null;
            String summary = null;
            if (this.data != null) {
                user = this.data.getUser();
                title = this.data.getTitle();
                summary = this.data.getSummary();
            }
            // Clearing first stops a recycled row from showing the previous author's avatar while
            // the new one is pending.
            avatar.setImageURI((String) null);
            if (user != null) {
                final String avatarUrl = user.getAvatarUrl();
                if (!TextUtils.isEmpty(avatarUrl)) {
                    // The image is set from the view's message queue, and the holder may be
                    // rebound before the Runnable runs.
                    avatar.post(new Runnable() {
                        public static ChangeQuickRedirect patchRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1348, new Class[0], void.class)) {
                                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1348,
                                    new Class[0], void.class);
                                return;
                            }
                            // This is a reference comparison: if the row is bound to item A and
                            // then to B before this runs, A's URL is skipped.
                            if (SummaryViewHolder.this.data != data) {
                                return;
                            }
                            avatar.setImageURI(avatarUrl);
                        }
                    });
                }
                authorName.setText(user.getScreenName());
            } else {
                authorName.setText("");
            }
            // Null or empty strings become "", so a recycled row never keeps the previous item's
            // title or summary.
            this.title.setText(TextUtils.isEmpty(title) ? "" : title);
            this.summary.setText(TextUtils.isEmpty(summary) ? "" : summary);
        }

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 1347,
                new Class[]{View.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 1347,
                    new Class[]{View.class}, void.class);
                return;
            }
            // Taps that the shared click debouncer marks as a double click are ignored, expand
            // toggles included.
            if (ArticleNavigatorImpl.getInstance().getService().getAppEnvironment().getClickDebouncer().isDoubleClick()) {
                return;
            }
            // Avatar and author name go to the listener; title and toggle expand or collapse the summary.
            if (v == avatar || v == authorName) {
                if (listener != null) {
                    // data may be null if bind was given null; it is passed on as is.
                    listener.onAction(data, null);
                }
            } else if (v == toggleParent || v == title) {
                // The title is itself a toggle target, so its line mode changes here: multi-line
                // when expanded, single line when collapsed.
                if (!expanded) {
                    expandAnimator.start();
                    title.setSingleLine(false);
                    summary.setVisibility(View.VISIBLE);
                } else {
                    collapseAnimator.start();
                    title.setSingleLine();
                    summary.setVisibility(View.GONE);
                }
                // The flag belongs to the holder, not the item, and bind leaves it unchanged.
                expanded = !expanded;
            }
        }
    }
}
