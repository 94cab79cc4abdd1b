/*
 * Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter (the library is not served on
 * Maven Central): a list adapter over getData() that inflates one layout per view type and hands
 * each item to convert.
 */
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.listener.SimpleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over mData with no header, footer, empty or load-more views, so
 * getItemCount is only the data size. Each holder is built as a plain BaseViewHolder cast to K,
 * where the library builds the adapter's own K class. Child clicks reach SimpleClickListeners
 * through dispatchChildClick, not from touch gestures as in the library.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    protected Context mContext;
    protected int mLayoutResId;
    protected List<T> mData;
    private RecyclerView recyclerView;
    private final List<SimpleClickListener> childClickListeners = new ArrayList<>();

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        this.mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    protected int getLayoutId(int viewType) {
        return mLayoutResId;
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false);
        K holder = (K) new BaseViewHolder(view);
        holder.adapter = this;
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        holder.adapter = this;
        convert(holder, mData.get(position));
    }

    public void bindToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        if (recyclerView.getAdapter() != this) {
            recyclerView.setAdapter(this);
        }
        mContext = recyclerView.getContext();
    }

    public View getViewByPosition(RecyclerView recyclerView, int position, int viewId) {
        if (recyclerView == null) {
            return null;
        }
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(position);
        if (holder instanceof BaseViewHolder) {
            return ((BaseViewHolder) holder).getView(viewId);
        }
        return null;
    }

    /** Called by SimpleClickListener when it is added to the RecyclerView that shows this adapter. */
    public void addChildClickListener(SimpleClickListener listener) {
        if (!childClickListeners.contains(listener)) {
            childClickListeners.add(listener);
        }
    }

    /** The SimpleClickListeners added to the RecyclerView (RecyclerView keeps them private). */
    private List<SimpleClickListener> touchListeners() {
        List<SimpleClickListener> found = new ArrayList<>(childClickListeners);
        if (recyclerView != null) {
            try {
                java.lang.reflect.Field field = RecyclerView.class.getDeclaredField("mOnItemTouchListeners");
                field.setAccessible(true);
                for (Object listener : (List<?>) field.get(recyclerView)) {
                    if (listener instanceof SimpleClickListener && !found.contains(listener)) {
                        found.add((SimpleClickListener) listener);
                    }
                }
            } catch (ReflectiveOperationException ignored) {
            }
        }
        return found;
    }

    void dispatchChildClick(View view, int position) {
        for (SimpleClickListener listener : touchListeners()) {
            listener.onItemChildClick(this, view, position);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mContext = recyclerView.getContext();
        if (this.recyclerView == null) {
            this.recyclerView = recyclerView;
        }
    }
}
