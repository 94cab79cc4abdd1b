/*
 * Keeps a process-wide pager for a vertical video list that another screen hands over. setItems
 * seeds the first page and resets the paging flags. setRequest attaches the VideoListRequest that
 * does the network work. As the user scrolls, setPosition reports the visible index, canLoadMore
 * decides from the remaining count whether to fetch, and loadMore asks the request for the next
 * page and updates loading, moreAvailable and itemCount in its callback. The list and the request
 * are held only weakly, so either can be collected, and then the calls that need them do nothing
 * or return null.
 */
package com.ss.android.huimai.pm.article.provider;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.base.model.feed.FeedItem;
import com.evsaria.android.base.model.article.CallBack;
import com.evsaria.android.base.model.article.VideoListRequest;
import com.evsaria.android.base.model.listener.Listener;

import java.lang.ref.WeakReference;
import java.util.List;

public class VideoListLoader {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Index of the item currently shown; compared with itemCount to decide when to fetch more.
     */
    private int position;
    /**
     * Total items known so far: the first page's size plus the sizes of all successful loadMore
     * pages.
     */
    private int itemCount;
    private boolean loading = false;
    private boolean moreAvailable = true;
    /**
     * Weak reference, so takeItems can return null if nothing else still holds the list.
     */
    private WeakReference<List<FeedItem>> cachedItems;
    private WeakReference<VideoListRequest> request;
    /**
     * Only written by setPending and reset to false by setItems; this class never reads it except
     * through isPending.
     */
    private boolean pending;

    private VideoListLoader() {
    }

    /**
     * Lazy holder idiom: the instance is built on first access to InstanceHolder, which class
     * loading makes thread safe.
     */
    public static VideoListLoader getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 2030, new Class[0], VideoListLoader.class)) {
            return (VideoListLoader) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 2030, new Class[0], VideoListLoader.class);
        }
        return InstanceHolder.INSTANCE;
    }

    /**
     * setRequest must have been called before, because request starts null. The position is sent
     * to the request only when it changes, so repeated scroll callbacks for the same index cause
     * no extra calls. The position is not stored while the request has been collected.
     */
    public void setPosition(int pos) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pos)}, this, changeQuickRedirect, false, 2031, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(pos)}, this, changeQuickRedirect, false, 2031, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        VideoListRequest r = request.get();
        if (r == null) {
            return;
        }
        if (pos != this.position) {
            this.position = pos;
            r.sendPosition(pos);
        }
    }

    /**
     * Forwards a like state for the given index to the request; nothing is stored locally.
     */
    public void like(int position, int likeState) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), new Integer(likeState)}, this, changeQuickRedirect, false, 2032, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), new Integer(likeState)}, this, changeQuickRedirect, false, 2032, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        VideoListRequest r = request.get();
        if (r == null) {
            return;
        }

        r.likePosition(position, likeState);
    }

    /**
     * Marks loading before the call so canLoadMore returns false until a callback arrives. On
     * success the listener receives the page before moreAvailable and itemCount are updated, so
     * canLoadMore called inside onInput still sees the old values. On failure onResult(null) is
     * called and moreAvailable is left unchanged, which allows a retry. If the request has been
     * collected, loading is never set and the listener is never called.
     */
    public void loadMore(final Listener<List<FeedItem>, Void> onInput) {
        if (PatchProxy.isSupport(new Object[]{onInput}, this, changeQuickRedirect, false, 2033, new Class[]{Listener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{onInput}, this, changeQuickRedirect, false, 2033, new Class[]{Listener.class}, Void.TYPE);
            return;
        }
        VideoListRequest r = request.get();
        if (r == null) {
            return;
        }

        loading = true;
        r.getMoreVideoItems(new CallBack() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void success(List<FeedItem> data, boolean hasMore) {
                if (PatchProxy.isSupport(new Object[]{data, new Byte(hasMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2037, new Class[]{List.class, Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{data, new Byte(hasMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2037, new Class[]{List.class, Boolean.TYPE}, Void.TYPE);
                    return;
                }

                loading = false;
                onInput.onInput(data);
                moreAvailable = hasMore;

                if (data != null) {
                    itemCount += data.size();
                }
            }

            @Override
            public void fail() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2038, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2038, new Class[0], Void.TYPE);
                    return;
                }

                loading = false;
                onInput.onResult(null);
            }
        });
    }

    /**
     * With itemCount 20 and position 16, 20 - 16 = 4, so a fetch is allowed; at position 15 the
     * remainder is 5 and it is not.
     */
    public boolean canLoadMore() {
        // 剩下的视频数小于等于4时拉取
        return moreAvailable && !loading && itemCount - position <= 4;
    }

    /**
     * One-shot handoff: the reference is cleared after reading, so a second call returns null
     * until setItems stores a new list.
     */
    public List<FeedItem> takeItems() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2034, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2034, new Class[0], List.class);
        }
        if (cachedItems == null) {
            return null;
        }

        List<FeedItem> items = cachedItems.get();
        cachedItems.clear();
        return items;
    }

    /**
     * Starts a fresh session: itemCount becomes the first page's size and all paging flags are
     * reset. The position is left untouched, so callers set it separately. A null list throws at
     * size().
     */
    public void setItems(List<FeedItem> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, 2035, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, 2035, new Class[]{List.class}, Void.TYPE);
            return;
        }
        itemCount = items.size();
        pending = false;
        loading = false;
        moreAvailable = true;
        cachedItems = new WeakReference<>(items);
    }

    public int getPosition() {
        return position;
    }

    /**
     * Unlike setPosition, this only stores the index and does not notify the request.
     */
    public void restorePosition(int position) {
        this.position = position;
    }

    /**
     * Held weakly, so the owner of the request must keep it alive for paging and like calls to
     * keep working.
     */
    public void setRequest(VideoListRequest request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, 2036, new Class[]{VideoListRequest.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, 2036, new Class[]{VideoListRequest.class}, Void.TYPE);
            return;
        }
        this.request = new WeakReference<>(request);
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean hasMore() {
        return moreAvailable;
    }

    public boolean isPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    private static class InstanceHolder {
        private static VideoListLoader INSTANCE = new VideoListLoader();
    }
}
