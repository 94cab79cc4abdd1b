/*
 * Adapts a list of Cell objects to a RecyclerView, passing holder creation, binding and the
 * recycle, attach and detach callbacks to the ViewHolderManager singleton along with the shared
 * CellContext. The cells list alone decides item count and view types, and updateCells is the only
 * method that replaces it. updateCells drops unusable cells, diffs the old list against the new
 * one, swaps the contents, then dispatches the diff to the RecyclerView.
 */
package com.ss.android.huimai.pm_content_feed.fragment.list;

import android.support.annotation.Nullable;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ss.android.huimai.rvcontainerbase.ViewHolderManager;
import com.ss.android.huimai.rvcontainerbase.container.CellContext;
import com.ss.android.huimai.rvcontainerbase.viewholder.ViewHolder;
import com.ss.android.huimai.rvcontainerbase.cell.Cell;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Every holder must be both a ViewHolder and a ViewHolder; anything else throws
 * IllegalStateException.
 */
public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String logTag = "b";

    /**
     * Position i in this list is adapter position i; getItemCount, getItemViewType and
     * onBindViewHolder all read it directly.
     */
    private final List<Cell> cells = new ArrayList<>();
    private final CellContext context;
    private final LayoutInflater inflater;

    public FeedAdapter(CellContext context) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The manager builds the holder from the view type, and the result is accepted only if it
        // also extends RecyclerView.ViewHolder, because the adapter must return that type.
        ViewHolder holder = ViewHolderManager.getInstance().createViewHolder(context, inflater, parent, viewType);
        if (holder instanceof RecyclerView.ViewHolder) {
            return (RecyclerView.ViewHolder) holder;
        } else {
            throw new IllegalStateException("unknown holder type");
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            Cell cell = cells.get(position);
            ViewHolderManager.getInstance().bindViewHolder(context, (ViewHolder) holder, cell);
        } else {
            throw new IllegalStateException("unknown holder type");
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof ViewHolder) {
            ViewHolderManager.getInstance().notifyRecycled(context, (ViewHolder) holder);
        } else {
            throw new IllegalStateException("unknown holder type");
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof ViewHolder) {
            ViewHolderManager.getInstance().notifyAttached(context, (ViewHolder) holder);
        } else {
            throw new IllegalStateException("unknown holder type");
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof ViewHolder) {
            ViewHolderManager.getInstance().notifyDetached(context, (ViewHolder) holder);
        } else {
            throw new IllegalStateException("unknown holder type");
        }
    }

    @Override
    public int getItemCount() {
        return cells.size();
    }

    @Override
    public int getItemViewType(int position) {
        return cells.get(position).getViewType();
    }

    /**
     * Returns the new size minus the old size. For example, 10 old cells and 14 kept new cells
     * give 4, and a shrink gives a negative number. A null list, an empty list, or a list left
     * empty after filtering returns 0 and leaves the current cells unchanged.
     */
    public int updateCells(@Nullable final List<Cell> items) {
        // Filtering removes entries from the caller's list in place, so that list must support
        // removal; the size difference and the diff then see only bindable cells.
        filterInvalidCells(items);

        if (items != null && !items.isEmpty()) {
            final int difference = items.size() - cells.size();
            // The diff must be computed before cells is cleared, because the callback reads cells
            // as the old list.
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {

                @Override
                public int getOldListSize() {
                    return cells.size();
                }

                @Override
                public int getNewListSize() {
                    return items.size();
                }

                @Override
                public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                    // Items match by reference to their data object, and contents use the same
                    // test, so a matched pair is never reported as changed.
                    return cells.get(oldItemPosition).getData() == items.get(newItemPosition).getData();
                }

                @Override
                public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    return cells.get(oldItemPosition).getData() == items.get(newItemPosition).getData();
                }
            });
            // Cells are replaced before dispatch so any rebinding caused by the dispatched updates
            // reads the new list.
            cells.clear();
            cells.addAll(items);
            result.dispatchUpdatesTo(this);

            return difference;
        }

        return 0;
    }

    /**
     * Drops nulls and cells whose view type the manager has not registered, logging each one, so
     * getItemViewType never returns such a type.
     */
    private void filterInvalidCells(@Nullable List<Cell> items) {
        if (items != null && !items.isEmpty()) {
            ViewHolderManager manager = ViewHolderManager.getInstance();

            Iterator<Cell> iterator = items.iterator();
            while (iterator.hasNext()) {
                Cell item = iterator.next();
                if (item == null) {
                    iterator.remove();
                    Log.e(logTag, "got a null feedCell");
                } else if (!manager.hasViewType(item.getViewType())) {
                    iterator.remove();
                    Log.e(logTag, "container type not registered: " + item.getViewType());
                }
            }
        }
    }
}
