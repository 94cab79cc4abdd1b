/*
 * Shows the chooser's directories in a RecyclerView. Each row binds one DirectoryItem's name, item
 * count, selection mark and a cover thumbnail, which Fresco decodes at a fixed square size. The
 * adapter keeps the list it was given by reference, so the owner of that list can change it and
 * then call notifyDataSetChanged. Row taps go to one OnDirectoryClickListener, which is handed to
 * each row at bind time. Most methods first offer the call to PatchProxy, which can substitute a
 * patched result.
 */
package com.ss.android.huimai.pm_chooser.impl.directory;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.common.utility.ScreenUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pm_chooser.R;
import com.ss.android.socialbase.mediamanager.MediaItem;

import java.util.ArrayList;
import java.util.List;

public class DirectoryAdapter extends RecyclerView.Adapter {


    public static ChangeQuickRedirect redirect;
    private Context context;
    /**
     * Thumbnail edge in pixels, fixed at construction from 54dp and shared by every holder this
     * adapter creates.
     */
    private int thumbSize;
    /**
     * Kept by reference, never copied, so changes the owner makes to this list show after a notify
     * call.
     */
    private List<DirectoryItem> directories;
    /**
     * May be null; rows then ignore taps.
     */
    private OnDirectoryClickListener listener;

    /**
     * Receives the DirectoryItem of the row the user tapped.
     */
    interface OnDirectoryClickListener {

        void onDirectoryClick(DirectoryItem item);
    }

    /**
     * The cast holds because onCreateViewHolder only creates DirectoryViewHolder instances.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindDirectoryHolder((DirectoryViewHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createDirectoryHolder(parent, viewType);
    }

    /**
     * A null list becomes an empty one, so getItemCount and binding never see null. The dp
     * conversion depends on screen density: at density 3.0, 54dp becomes 162px.
     */
    public DirectoryAdapter(Context context, List<DirectoryItem> directories) {
        this.context = context;
        if (directories != null) {
            this.directories = directories;
        } else {
            this.directories = new ArrayList<>();
        }
        thumbSize = (int) ScreenUtils.dpToPx(this.context, 54);
    }

    /**
     * Only rows bound after this call get the new listener, since each row captures the listener
     * passed to bind.
     */
    public void setListener(OnDirectoryClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    public DirectoryViewHolder createDirectoryHolder(@NonNull ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, redirect, false, 2650, new Class[]{ViewGroup.class, Integer.TYPE}, DirectoryViewHolder.class)) {
            return (DirectoryViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, redirect, false, 2650, new Class[]{ViewGroup.class, Integer.TYPE}, DirectoryViewHolder.class);
        }
        // Inflates without attaching to parent, because RecyclerView adds the row view itself.
        return new DirectoryViewHolder(LayoutInflater.from(this.context).inflate(R.layout.chooser_item_directory, parent, false), thumbSize);
    }

    public void bindDirectoryHolder(@NonNull DirectoryViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, redirect, false, 2651, new Class[]{DirectoryViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, redirect, false, 2651, new Class[]{DirectoryViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        holder.bind(directories.get(position), listener);
    }


    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 2652, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, redirect, false, 2652, new Class[0], Integer.TYPE);
        }
        return directories.size();
    }

    /**
     * Ids equal positions, so an item's id changes whenever the list is reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds one row's views, looked up once at creation, plus the thumbnail size used to downscale
     * covers.
     */
    static class DirectoryViewHolder extends RecyclerView.ViewHolder {

        public static ChangeQuickRedirect redirect;
        private TextView nameView;
        private TextView countView;
        private SimpleDraweeView thumbView;
        private View selectIndicator;
        private int thumbSize;
        private View rootView;

        public DirectoryViewHolder(View itemView, int thumbSize) {

            super(itemView);
            this.rootView = itemView;
            this.nameView = itemView.findViewById(R.id.chooser_item_dir_name);
            this.thumbView = itemView.findViewById(R.id.chhoser_item_dir_thumb);
            this.countView = itemView.findViewById(R.id.chooser_item_dir_num);
            this.selectIndicator = itemView.findViewById(R.id.chooser_item_dir_select_indicator);
            this.thumbSize = thumbSize;
        }

        /**
         * Rebinds a recycled row. The click listener is replaced so that it captures this
         * directory, and the texts and indicator are overwritten. The indicator uses INVISIBLE
         * rather than GONE, so the row keeps the same layout whether it is selected or not.
         */
        public void bind(final DirectoryItem directory, final OnDirectoryClickListener listener) {
            if (PatchProxy.isSupport(new Object[]{directory, listener}, this, redirect, false, 2653, new Class[]{DirectoryItem.class, OnDirectoryClickListener.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{directory, listener}, this, redirect, false, 2653, new Class[]{DirectoryItem.class, OnDirectoryClickListener.class}, Void.TYPE);
                return;
            }
            this.rootView.setOnClickListener(new View.OnClickListener() {


                public static ChangeQuickRedirect redirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, redirect, false, 2654, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, redirect, false, 2654, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // With no listener the tap is consumed and does nothing.
                    if (listener != null) {
                        listener.onDirectoryClick(directory);
                    }
                }
            });
            this.nameView.setText(directory.getName());
            this.countView.setText(String.valueOf(directory.getCount()));
            this.selectIndicator.setVisibility(directory.isSelected() ? View.VISIBLE : View.INVISIBLE);
            MediaItem cover = directory.getCover();
            // A directory with no cover leaves the thumbnail controller as it was.
            if (cover != null) {
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://" + cover.getFilePath()))
                        .setResizeOptions(new ResizeOptions(thumbSize, thumbSize))
                        .build();
                // Passing the old controller lets Fresco reuse it when the row is recycled.
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setOldController(thumbView.getController()).setImageRequest(request).build();
                thumbView.setController(controller);
            }
        }
    }
}
