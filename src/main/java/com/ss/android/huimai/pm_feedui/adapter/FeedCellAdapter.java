/*
 * Backs a RecyclerView with a list of Cell objects and passes holder creation, binding and the
 * attach, detach and recycle events to the ViewHolderManager singleton, together with the host
 * CellContext. A cell's view type picks the kind of holder that is created, and the cell at a
 * position is what gets bound there. updateCells is the only way data enters. It first drops null
 * cells and cells with unregistered view types from the given list, then diffs the old and new
 * lists by data identity, swaps the contents and dispatches the fine-grained change notifications.
 * Every method except the constructor first offers its call to PatchProxy through patchRedirect.
 */
package com.ss.android.huimai.pm_feedui.adapter;

import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.rvcontainerbase.ViewHolderManager;
import com.ss.android.huimai.rvcontainerbase.cell.Cell;
import com.ss.android.huimai.rvcontainerbase.viewholder.ViewHolder;
import com.ss.android.huimai.rvcontainerbase.container.CellContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Cells适配器
 */
public class FeedCellAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Tag for the Log.e calls in removeUnregisteredCells.
     */
    private static final String TAG = "b";

    /**
     * Serves both as the LayoutInflater source and as the context passed to every
     * ViewHolderManager call, so CellContext must be usable as an Android Context.
     */
    private final CellContext host;
    private final LayoutInflater inflater;

    /**
     * Backing list: adapter position i is cells.get(i) in getItemViewType and onBindViewHolder,
     * and getItemCount is its size. Only updateCells changes it, and only after the diff has been
     * computed.
     */
    private final List<Cell> cells = new ArrayList<>();

    public FeedCellAdapter(CellContext host) {
        this.host = host;
        this.inflater = LayoutInflater.from(host);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // If patchRedirect supports this method, PatchProxy runs the patch with the same arguments
        // and its result is returned instead of the body. The same check opens every method below.
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 3468, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 3468, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        // The holder must be both a ViewHolder and a RecyclerView.ViewHolder. The bind,
        // recycle, attach and detach callbacks cast it back to ViewHolder and throw on
        // anything else.
        ViewHolder holder = ViewHolderManager.getInstance().createViewHolder(host, inflater, parent, viewType);
        if (holder instanceof RecyclerView.ViewHolder) {
            return (RecyclerView.ViewHolder) holder;
        } else {
            throw new IllegalStateException("unknown holder type");
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 3469, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 3469, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
        } else {
            if (holder instanceof ViewHolder) {
                // position comes from RecyclerView and indexes cells directly, so cells must
                // change only together with the matching notifications that updateCells
                // dispatches.
                Cell cell = cells.get(position);
                ViewHolderManager.getInstance().bindViewHolder(host, (ViewHolder) holder, cell);
            } else {
                throw new IllegalStateException("unknown holder type");
            }
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, patchRedirect, false, 3470, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, patchRedirect, false, 3470, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE);
        } else {
            if (holder instanceof ViewHolder) {
                // Recycle, attach and detach are forwarded unchanged with the host. The adapter
                // keeps no per-holder state of its own.
                ViewHolderManager.getInstance().notifyRecycled(host, (ViewHolder) holder);
            } else {
                throw new IllegalStateException("unknown holder type");
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, patchRedirect, false, 3471, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, patchRedirect, false, 3471, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE);
        } else {
            if (holder instanceof ViewHolder) {
                ViewHolderManager.getInstance().notifyAttached(host, (ViewHolder) holder);
            } else {
                throw new IllegalStateException("unknown holder type");
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, patchRedirect, false, 3472, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, patchRedirect, false, 3472, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE);
        } else {
            if (holder instanceof ViewHolder) {
                ViewHolderManager.getInstance().notifyDetached(host, (ViewHolder) holder);
            } else {
                throw new IllegalStateException("unknown holder type");
            }
        }
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3473, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3473, new Class[0], Integer.TYPE)).intValue();
        }
        return cells.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, patchRedirect, false, 3474, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, patchRedirect, false, 3474, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        // onCreateViewHolder receives this view type. removeUnregisteredCells has already used
        // hasViewType to confirm that ViewHolderManager knows it.
        return cells.get(position).getViewType();
    }

    /**
     * 用新列表替换当前数据，返回新列表与旧列表的数量差
     */
    public int updateCells(final List<Cell> newCells) {
        if (PatchProxy.isSupport(new Object[]{newCells}, this, patchRedirect, false, 3475, new Class[]{List.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{newCells}, this, patchRedirect, false, 3475, new Class[]{List.class}, Integer.TYPE)).intValue();
        }
        // Filters the caller's list in place before anything else, so nulls and unknown types
        // never reach the diff, the count or cells.
        removeUnregisteredCells(newCells);
        // A null or empty list, including one emptied by the filter, returns 0 and leaves the
        // current cells and the screen as they were.
        if (newCells == null || newCells.isEmpty()) {
            return 0;
        }

        // Size difference after filtering, negative when the list shrinks. For example, 10 old
        // cells and 13 new ones, of which 1 is unregistered, give 12 - 10 = 2.
        int addedCount = newCells.size() - cells.size();

        // calculateDiff reads cells while it still holds the old list, so it must run before the
        // swap below.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public int getOldListSize() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3481, new Class[0], Integer.TYPE)) {
                    return ((Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3481, new Class[0], Integer.TYPE)).intValue();
                }
                return cells.size();
            }

            @Override
            public int getNewListSize() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3482, new Class[0], Integer.TYPE)) {
                    return ((Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3482, new Class[0], Integer.TYPE)).intValue();
                }
                return newCells.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                if (PatchProxy.isSupport(new Object[]{new Integer(oldItemPosition), new Integer(newItemPosition)}, this, patchRedirect, false, 3483, new Class[]{Integer.TYPE, Integer.TYPE}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(oldItemPosition), new Integer(newItemPosition)}, this, patchRedirect, false, 3483, new Class[]{Integer.TYPE, Integer.TYPE}, Boolean.TYPE)).booleanValue();
                }
                // Two cells count as the same item only if they hold the same data instance. A
                // cell wrapping an equal but newly created data object is treated as a different
                // item, so it is removed and inserted rather than kept.
                return cells.get(oldItemPosition).getData() == newCells.get(newItemPosition).getData();
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                if (PatchProxy.isSupport(new Object[]{new Integer(oldItemPosition), new Integer(newItemPosition)}, this, patchRedirect, false, 3484, new Class[]{Integer.TYPE, Integer.TYPE}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(oldItemPosition), new Integer(newItemPosition)}, this, patchRedirect, false, 3484, new Class[]{Integer.TYPE, Integer.TYPE}, Boolean.TYPE)).booleanValue();
                }
                // Contents use the same identity test, so any item judged the same is also judged
                // unchanged, and no change notification is sent for it.
                return cells.get(oldItemPosition).getData() == newCells.get(newItemPosition).getData();
            }
        });

        // The swap comes before dispatchUpdatesTo because the notifications make RecyclerView call
        // getItemCount and bind from cells, which must already hold the new list. addAll copies
        // the references into the adapter's own list, so later structural edits to the caller's
        // list do not reach the adapter.
        cells.clear();
        cells.addAll(newCells);
        result.dispatchUpdatesTo(this);

        return addedCount;
    }

    /**
     * Removes null cells and cells whose view type ViewHolderManager has not registered, logging
     * each one. If a cell must be removed from an unmodifiable list, iterator.remove throws
     * UnsupportedOperationException.
     */
    private void removeUnregisteredCells(List<Cell> cells) {
        if (PatchProxy.isSupport(new Object[]{cells}, this, patchRedirect, false, 3480, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cells}, this, patchRedirect, false, 3480, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // A null or empty list has nothing to filter, and updateCells then returns 0 through its
        // own check.
        if (cells == null || cells.isEmpty()) {
            return;
        }
        ViewHolderManager containerManager = ViewHolderManager.getInstance();
        Iterator<Cell> iterator = cells.iterator();
        // Removal goes through the iterator, because removing from the list while looping over it
        // would throw ConcurrentModificationException.
        while (iterator.hasNext()) {
            Cell feedCell = iterator.next();
            if (feedCell == null) {
                iterator.remove();
                Log.e(TAG, "got a null feedCell");
            } else if (!containerManager.hasViewType(feedCell.getViewType())) {
                iterator.remove();
                Log.e(TAG, "container type not registered: " + feedCell.getViewType());
            }
        }
    }
}
