package me.drakeet.multitype.tool;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Stands in for MultiType's load-more tool (not in the served MultiType 3.4.4): watches a list's
 * scrolling and asks its subject for the next page when the last item shows, the subject has more
 * and is not loading already.
 */
public class LoadMoreDelegate extends RecyclerView.OnScrollListener {

    public interface LoadMoreSubject {
        boolean hasMore();

        boolean isLoading();

        void onLoadMore();
    }

    private final LoadMoreSubject subject;

    public LoadMoreDelegate(LoadMoreSubject subject) {
        this.subject = subject;
    }

    public void attach(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(this);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy <= 0) {
            return;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (!(manager instanceof LinearLayoutManager)) {
            return;
        }
        int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        int count = manager.getItemCount();
        if (count > 0 && last >= count - 1 && subject.hasMore() && !subject.isLoading()) {
            subject.onLoadMore();
        }
    }
}
