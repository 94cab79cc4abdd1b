/*
 * Adapter for a grid of square cells built in code, one per MediaItem in its own copy of the list.
 * The cell size is fixed in the constructor from the screen width, column count, spacing and
 * padding. It sets both the cell views and the decode size of each thumbnail. Selection state
 * lives in the MediaManager singleton: getView reads each item's place in the selected list, and a
 * tap on an item's indicator goes to MediaSelectHelper. Between registerListener and
 * unregisterListener, every MediaManager change redraws the grid.
 */
package com.ss.android.huimai.pm_chooser.impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.common.utility.ScreenUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.ss.android.huimai.pm_chooser.R;
import com.ss.android.socialbase.mediamanager.MediaItem;
import com.ss.android.socialbase.mediamanager.MediaManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The chooser's grid: one square cell per media item, the camera entry (id -1) as a cell of its
 * own. In multi-select mode (selectMode 1) each cell carries an indicator that toggles the item in
 * MediaManager's selection and shows its place in it.
 */
public class MediaChooserAdapter extends BaseAdapter {
    private final Context context;
    private final int selectMode;
    private final int maxSelectCount;
    private final int cellSize;
    private final List<MediaItem> items = new ArrayList<>();
    /**
     * With the defaults of 0 and Long.MAX_VALUE, nothing is dimmed until setDurationRange is
     * called.
     */
    private long minDuration;
    private long maxDuration = Long.MAX_VALUE;

    private final MediaManager.OnMediaChangeListener selectionListener = new MediaManager.OnMediaChangeListener() {
        @Override
        public void onMediaChanged() {
            notifyDataSetChanged();
        }
    };

    public MediaChooserAdapter(Context context, int selectMode, int maxSelectCount, int columnCount,
                               int horizontalSpacingDp, int paddingPx) {
        this.context = context;
        this.selectMode = selectMode;
        this.maxSelectCount = maxSelectCount;
        // A column count of zero or less falls back to 3.
        int columns = columnCount > 0 ? columnCount : 3;
        int spacing = horizontalSpacingDp > 0 ? (int) ScreenUtils.dip2Px(context, horizontalSpacingDp) : 0;
        // Example: a 1080 px screen, 30 px padding, 3 columns and 4dp spacing at density 3.0 (12
        // px) give 1080 − 60 − 24 = 996, so cells are 332 px. Math.max keeps the size at least 1
        // when padding and spacing use up the whole width.
        int width = context.getResources().getDisplayMetrics().widthPixels - 2 * paddingPx - (columns - 1) * spacing;
        this.cellSize = Math.max(1, width / columns);
    }

    /** Videos shorter or longer than this range are shown dimmed. */
    public void setDurationRange(long minDuration, long maxDuration) {
        this.minDuration = minDuration;
        this.maxDuration = maxDuration;
    }

    public void setItems(List<MediaItem> list) {
        // The list is copied, so later changes to the caller's list do not reach the grid until
        // setItems is called again.
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public MediaItem getMedia(int position) {
        return items.get(position);
    }

    public void registerListener() {
        MediaManager.getInstance().addListener(selectionListener);
    }

    public void unregisterListener() {
        MediaManager.getInstance().removeListener(selectionListener);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getMedia(position);
    }

    @Override
    public long getItemId(int position) {
        return getMedia(position).getMediaId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view carries its Cell as the tag, set in the Cell constructor. Each branch
        // below resets every part it uses, because a recycled cell may come from the camera entry
        // or from another item.
        Cell cell = convertView != null ? (Cell) convertView.getTag() : new Cell();
        final MediaItem item = getMedia(position);
        if (item.getMediaId() == -1L) {
            // Clearing the controller drops any thumbnail left from the cell's previous item.
            cell.image.setController(null);
            cell.image.setBackgroundColor(Color.DKGRAY);
            cell.camera.setVisibility(View.VISIBLE);
            cell.indicator.setVisibility(View.GONE);
            cell.root.setAlpha(1f);
            return cell.root;
        }
        cell.camera.setVisibility(View.GONE);
        cell.image.setBackgroundColor(Color.LTGRAY);
        // Resizing to the cell size means the image pipeline decodes the file no larger than the
        // cell needs.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://" + item.getFilePath()))
                .setResizeOptions(new ResizeOptions(cellSize, cellSize))
                .build();
        // setOldController lets the recycled view reuse its previous controller.
        cell.image.setController(Fresco.newDraweeControllerBuilder().setOldController(cell.image.getController())
                .setImageRequest(request).build());
        // Only items whose b() is 1 are checked against the range. Example: with a range of 3000
        // to 60000, a duration of 2000 dims the cell to 0.4.
        boolean outOfRange = item.b() == 1 && (item.getDuration() < minDuration || item.getDuration() > maxDuration);
        cell.root.setAlpha(outOfRange ? 0.4f : 1f);
        if (selectMode == 1) {
            // indexOf gives -1 for an unselected item and a 0-based place otherwise, shown
            // 1-based: the second selected item shows "2".
            int order = MediaManager.getInstance().getSelectedMedia().indexOf(item);
            cell.indicator.setVisibility(View.VISIBLE);
            cell.indicator.setSelected(order >= 0);
            cell.indicator.setText(order >= 0 ? String.valueOf(order + 1) : "");
            cell.indicator.setBackgroundColor(order >= 0 ? Color.rgb(0xF8, 0x59, 0x59) : Color.argb(0x66, 0, 0, 0));
            cell.indicator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The helper gets null when the context is not an Activity. The indicator is
                    // not changed here; its new state shows when getView runs again, such as after
                    // selectionListener's refresh.
                    MediaSelectHelper.toggleSelection(context instanceof Activity ? (Activity) context : null, item, maxSelectCount);
                }
            });
        } else {
            cell.indicator.setVisibility(View.GONE);
        }
        return cell.root;
    }

    private class Cell {
        final FrameLayout root;
        final SimpleDraweeView image;
        final TextView camera;
        final TextView indicator;

        Cell() {
            root = new FrameLayout(context);
            // AbsListView.LayoutParams holds the cell at cellSize in both directions inside the
            // grid.
            root.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
            image = new SimpleDraweeView(context);
            root.addView(image, new FrameLayout.LayoutParams(cellSize, cellSize));
            camera = new TextView(context);
            camera.setText(R.string.chooser_take_photo);
            camera.setTextColor(Color.WHITE);
            camera.setGravity(Gravity.CENTER);
            root.addView(camera, new FrameLayout.LayoutParams(cellSize, cellSize));
            indicator = new TextView(context);
            indicator.setTextColor(Color.WHITE);
            indicator.setGravity(Gravity.CENTER);
            int size = (int) ScreenUtils.dip2Px(context, 24);
            // Added last, the indicator draws over the image and the camera label, as a 24dp
            // square in the top-end corner.
            root.addView(indicator, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
            root.setTag(this);
        }
    }
}
