/*
 * Renders the header row above a comment list, with a title that shows the comment count when
 * there is one. The multitype adapter calls onCreateViewHolder to inflate the row and
 * onBindViewHolder for each item. Binding passes through bindItem to the holder's bindData, which
 * reads the count from the PositionHolder. Most methods first let a patch registered through
 * PatchProxy take over the body and return early.
 */
package com.ss.android.huimai.pm.article.impl.article.binders;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pm.article.R;
import com.ss.android.huimai.pm.article.impl.model.PositionHolder;
import com.evsaria.android.uikit.recycler.BaseViewHolder2;

import me.drakeet.multitype.ItemViewBinder;

public class CommentSectionBinder extends ItemViewBinder<PositionHolder,CommentSectionBinder.CommentSectionViewHolder> {

    /**
     * Patch hook that the PatchProxy guards in this binder consult before running their own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public CommentSectionBinder(){
    }

    @NonNull
    @Override
    public CommentSectionViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // A patch that claims this method supplies the holder instead. Otherwise the inflater
        // argument is unused, because the holder inflates from the parent's own context.
        if (PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup}, this, changeQuickRedirect, false, 1338, new Class[]{LayoutInflater.class, ViewGroup.class}, CommentSectionViewHolder.class)) {
            return (CommentSectionViewHolder) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup}, this, changeQuickRedirect, false, 1338, new Class[]{LayoutInflater.class, ViewGroup.class}, CommentSectionViewHolder.class);
        }
        return new CommentSectionViewHolder(viewGroup);
    }

    @Override
    public void onBindViewHolder(@NonNull CommentSectionViewHolder commentSectionViewHolder, @NonNull PositionHolder object) {
        bindItem(commentSectionViewHolder, object);
    }

    /**
     * Public entry for binding, which onBindViewHolder forwards to. It carries its own patch guard
     * and then hands the item to the holder.
     */
    public void bindItem(@NonNull CommentSectionViewHolder holder, @NonNull PositionHolder item){
        if (PatchProxy.isSupport(new Object[]{holder, item}, this, changeQuickRedirect, false, 1339, new Class[]{CommentSectionViewHolder.class, PositionHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, item}, this, changeQuickRedirect, false, 1339, new Class[]{CommentSectionViewHolder.class, PositionHolder.class}, Void.TYPE);
            return;
        }
        holder.bindData(item);
    }

    /**
     * Holds the single title TextView of the section header. It is inflated once and rebound to
     * each PositionHolder the adapter assigns.
     */
    public class CommentSectionViewHolder extends BaseViewHolder2<PositionHolder> {

        public static ChangeQuickRedirect changeQuickRedirect;

        private TextView titleView;

        public CommentSectionViewHolder(ViewGroup parent){
            // attachToRoot is false because the RecyclerView adds the row itself; attaching it to
            // the parent here would add it twice.
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.hmar_item_section_all_comment,parent,false));
            // titleView is looked up once at construction, so bindData can use it on every rebind
            // without searching the layout again.
            bindViews();
        }

        private void bindViews(){
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1340, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1340, new Class[0], Void.TYPE);
                return;
            }
            titleView = itemView.findViewById(R.id.text_section_title);
        }

        public void bindData(PositionHolder item){
            if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 1341, new Class[]{PositionHolder.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 1341, new Class[]{PositionHolder.class}, Void.TYPE);
                return;
            }
            // The holder's position carries the comment count. For example, 5 gives the title
            // followed by （5）, while 0 or a negative value shows the bare title.
            int count = item.getPosition();
            if (count > 0){
                titleView.setText("相关评论 （" + count + "）");
            }else {
                titleView.setText("相关评论");
            }
        }

    }

}
