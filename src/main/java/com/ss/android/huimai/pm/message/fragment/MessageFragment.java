/*
 * Shows the conversation list in a RecyclerView and swaps it for an empty view when the list holds
 * no conversation. Each resume, and each time the fragment is shown again, asks the shared
 * MessageListManager to load. The result comes back on the main thread, goes into the adapter, and
 * then the empty state is worked out again. A delete removes the row from the adapter, closes any
 * swiped-open row, and then hands the item to the manager. A tap logs the click and opens a chat
 * with that shop.
 */
package com.ss.android.huimai.pm.message.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.huimai.pi.im.service.ImService;
import com.ss.android.huimai.pm.message.MessageTracker;
import com.ss.android.huimai.pm.message.R;
import com.ss.android.huimai.pm.message.adapter.MessageAdapter;
import com.ss.android.huimai.pm.message.bean.MessageBean;
import com.ss.android.huimai.pm.message.list.MessageListManager;
import com.ss.android.huimai.pm.message.widgets.slidingdelete.SwipeManager;

import java.util.List;

/**
 * The messages tab: the conversations with shops; a tap opens the chat, the slid-out button
 * deletes the conversation.
 */
public class MessageFragment extends Fragment implements MessageAdapter.Listener {
    private RecyclerView recyclerView;
    private View emptyView;
    private MessageAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.message_fragment, container, false);
        recyclerView = view.findViewById(R.id.message_list);
        emptyView = view.findViewById(R.id.message_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The fragment itself is the adapter's listener, so row deletes and taps arrive at
        // onItemDelete and onItemAction.
        adapter = new MessageAdapter(this);
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MessageTracker.trackPageView();
        // While the manager is disabled, load returns at once and the callback never runs, so the
        // screen keeps what it last showed.
        loadMessages();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment that a transaction hides and then shows gets no onResume, so this reload
        // covers coming back to the tab.
        if (!hidden) {
            loadMessages();
        }
    }

    private void loadMessages() {
        MessageListManager.getInstance().load(new MessageListManager.LoadCallback() {
            @Override
            public void onLoaded(List<MessageBean.Data.ListBean> items, boolean success) {
                // The callback is posted after a background request. By then the fragment may be
                // detached, or onCreateView may never have run, so nothing is touched.
                if (!isAdded() || adapter == null) {
                    return;
                }
                // After a failed load the manager hands back a copy of its previous list, so the
                // else branch shows the last known rows again instead of clearing them.
                if (success && items.isEmpty()) {
                    adapter.getData().clear();
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.updateData(getContext(), items);
                }
                updateEmptyState();
            }
        });
    }

    private void updateEmptyState() {
        // Rows come before the footer: a list that starts with the footer holds no conversation.
        boolean empty = adapter.getItemCount() == 0 || adapter.getData().get(0).getType() != 0;
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onItemDelete(MessageAdapter adapter, int position) {
        if (position < 0 || position >= adapter.getData().size()) {
            return;
        }
        // The row is removed from the adapter before updateEmptyState runs. Deleting the only
        // conversation therefore leaves the footer first in the list, and the empty view shows.
        MessageBean.Data.ListBean item = adapter.getData().remove(position);
        SwipeManager.getInstance().closeOpenView();
        SwipeManager.getInstance().clear();
        adapter.notifyDataSetChanged();
        MessageListManager.getInstance().delete(item);
        updateEmptyState();
    }

    @Override
    public void onItemAction(Context context, MessageBean.Data.ListBean itemBean) {
        MessageTracker.trackConsultClick(itemBean.getShopId());
        ImService imService = com.bytedance.ies.sm.d.a(ImService.class);
        // When the lookup returns null, the tap is still logged but no chat opens.
        if (imService != null) {
            imService.openChat(context, itemBean.getShopName(), null, null, itemBean.getShopId());
        }
    }
}
