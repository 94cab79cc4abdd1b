/*
 * Shows a placeholder row when a comment list is empty. Its only behaviour is that a tap anywhere
 * on the row is reported to NoCommentListener with the tapped view's Context. The EmptyState item
 * carries nothing the row uses, so binding passes through bindItem to an empty bindData. Holders
 * are inner classes and read the binder's listener field directly, so no per-holder wiring is
 * needed. Guarded methods yield to a PatchProxy patch first.
 */
package com.ss.android.huimai.pm.article.impl.article.binders;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pm.article.R;
import com.ss.android.huimai.pm.article.impl.model.EmptyState;
import com.evsaria.android.uikit.recycler.BaseViewHolder2;
import com.evsaria.android.uikit.recycler.PositionCallback;

import me.drakeet.multitype.ItemViewBinder;

public class NoCommentBinder extends ItemViewBinder<EmptyState, NoCommentBinder.NoCommentViewHolder> {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * May be null; onClick checks it before use.
     */
    private NoCommentListener listener;

    public NoCommentBinder(NoCommentListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public NoCommentViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        if (PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup}, this, changeQuickRedirect, false, 1334, new Class[]{LayoutInflater.class, ViewGroup.class}, NoCommentViewHolder.class)) {
            return (NoCommentViewHolder) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup}, this, changeQuickRedirect, false, 1334, new Class[]{LayoutInflater.class, ViewGroup.class}, NoCommentViewHolder.class);
        }
        // There is no setListener step here: the holder reaches listener through its enclosing
        // binder instance.
        return new NoCommentViewHolder(viewGroup);
    }

    @Override
    public void onBindViewHolder(@NonNull NoCommentViewHolder holder, @NonNull EmptyState object) {
        bindItem(holder, object);
    }

    public interface NoCommentListener extends PositionCallback {
        void onTipClick(Context context);
    }

    /**
     * Public binding entry with a patch guard. It forwards to the holder's bindData, which does
     * nothing.
     */
    public void bindItem(@NonNull NoCommentViewHolder holder, @NonNull EmptyState emptyState) {
        if (PatchProxy.isSupport(new Object[]{holder, emptyState}, this, changeQuickRedirect, false, 1335, new Class[]{NoCommentViewHolder.class, EmptyState.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, emptyState}, this, changeQuickRedirect, false, 1335, new Class[]{NoCommentViewHolder.class, EmptyState.class}, Void.TYPE);
            return;
        }
        holder.bindData(emptyState);
    }


    /**
     * Inner holder whose whole row acts as a single tap target for the no-comment tip.
     */
    public class NoCommentViewHolder extends BaseViewHolder2<EmptyState> implements View.OnClickListener {

        public static ChangeQuickRedirect changeQuickRedirect;

        public NoCommentViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.hmar_item_no_comment_tip, parent, false));
            // The click listener is registered on itemView, so the entire row, not a child view,
            // reports taps.
            setupClick();
        }

        private void setupClick() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1336, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1336, new Class[0], Void.TYPE);
                return;
            }
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1337, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1337, new Class[]{View.class}, Void.TYPE);
                return;
            }
            // setupClick registers only itemView, so this comparison keeps any other view from
            // reaching the listener.
            if (itemView == v) {
                if (listener != null) {
                    // The view's Context is passed so the listener can use it, for example to
                    // start a screen from the tip.
                    listener.onTipClick(v.getContext());
                }
            }
        }

        /**
         * Nothing to bind: the EmptyState is never read, and the inflated layout shows as it was
         * inflated.
         */
        public void bindData(EmptyState emptyState) {
        }
    }

}
