/*
 * Shows a list of shop message rows plus footer rows in a RecyclerView. Each list entry's getType
 * selects the view type, and onCreateViewHolder inflates the matching layout. onBindViewHolder
 * fills a shop row from its bean or sets a footer's text. updateData swaps in a new list, redraws
 * it, resets the swipe-to-delete state kept by SwipeManager and asks MessageRepository to update
 * the unread state. Shop rows receive the adapter and the Listener so they can report deletes and
 * taps back.
 */
package com.ss.android.huimai.pm.message.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pm.message.R;
import com.ss.android.huimai.pm.message.adapter.viewholder.ShopMessageViewHolder;
import com.ss.android.huimai.pm.message.adapter.viewholder.StateViewHolder;
import com.ss.android.huimai.pm.message.bean.MessageBean;
import com.ss.android.huimai.pm.message.repository.MessageRepository;
import com.ss.android.huimai.pm.message.widgets.slidingdelete.SwipeManager;
import com.evsaria.android.base.model.ImageModel;
import com.evsaria.android.uikit.image.ImageLoader;
import com.evsaria.android.uikit.util.ImageInfoUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list for every position. The footers are entries in it too, so the item count
     * includes them.
     */
    private List<MessageBean.Data.ListBean> items = new ArrayList<>();
    /**
     * Passed to every ShopMessageViewHolder; footer holders do not get it.
     */
    private Listener listener;

    public interface Listener {
        void onItemDelete(MessageAdapter adapter, int position);
        void onItemAction(Context context, MessageBean.Data.ListBean itemBean);
    }

    public MessageAdapter(Listener listener) {
        this.listener = listener;
    }

    public static ChangeQuickRedirect quickRedirect;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, quickRedirect, false, 2422, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, quickRedirect, false, 2422, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
        }
        RecyclerView.ViewHolder holder = null;
        // 0: shop message item, 1: loading footer, 2: end-of-list footer
        switch (viewType) {
            case 0: {
                // Inflating with a null parent means the layout parameters on the row's root
                // element in the XML are not applied against the RecyclerView.
                View view = View.inflate(parent.getContext(), R.layout.recycler_item_message_swipe, null);
                holder = new ShopMessageViewHolder(this, view, listener);
                break;
            }
            case 1: {
                View view = View.inflate(parent.getContext(), R.layout.recycler_item_message_state, null);
                holder = new StateViewHolder(view);
                break;
            }
            case 2: {
                View view = View.inflate(parent.getContext(), R.layout.recycler_item_message_state, null);
                holder = new StateViewHolder(view);
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, quickRedirect, false, 2423, new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, quickRedirect, false, 2423, new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class);
            return;
        }
        // Dispatches on the holder's own view type, which came from getItemViewType for this
        // position, so each cast matches the holder built for that type.
        switch (holder.getItemViewType()) {
            case 0:
                bindItem((ShopMessageViewHolder) holder, position);
                break;
            case 1:
                bindFooter((StateViewHolder) holder, position, true);
                break;
            case 2:
                bindFooter((StateViewHolder) holder, position, false);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, quickRedirect, false, 2424, new Class[]{int.class}, int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, quickRedirect, false, 2424, new Class[]{int.class}, int.class);
        }
        // The type comes straight from the bean; a position past the end of the list throws
        // IndexOutOfBoundsException.
        return items.get(position).getType();
    }

    private void bindItem(ShopMessageViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, quickRedirect, false, 2425, new Class[]{ShopMessageViewHolder.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, quickRedirect, false, 2425, new Class[]{ShopMessageViewHolder.class, int.class}, void.class);
            return;
        }
        // Set on every bind so that a recycled swipe view carries the position of the row it now
        // shows.
        holder.swipeView.setItemPosition(position);
        MessageBean.Data.ListBean itemBean = items.get(position);

        // An isShow value of "1" shows the divider line and turns swipe-delete off; any other
        // value hides the line and allows swiping.
        if (itemBean.getIsShow().equals("1")) {
            holder.lineView.setVisibility(View.VISIBLE);
            holder.swipeView.setSwipeDeleteViewEnabled(false);
        } else {
            holder.lineView.setVisibility(View.GONE);
            holder.swipeView.setSwipeDeleteViewEnabled(true);
        }

        // An unread flag of "1" shows the red dot. Any other value hides it, which also clears a
        // dot left over from a recycled holder.
        if (itemBean.getIsUnRead().equals("1")) {
            holder.redPointView.setVisibility(View.VISIBLE);
        } else {
            holder.redPointView.setVisibility(View.GONE);
        }
        holder.shopNameView.setText(itemBean.getShopName());
        holder.msgView.setText(itemBean.getLastMsg());
        holder.dataView.setText(itemBean.getLastTime());

        // The shop logo URI is wrapped in an ImageModel and converted to the image info that
        // ImageLoader loads into the logo view.
        ImageModel imageModel = new ImageModel();
        imageModel.setUri(itemBean.getShopLogo());
        ImageLoader.loadImage(holder.logoView, ImageInfoUtils.toImageInfo(imageModel));
    }

    private void bindFooter(StateViewHolder holder, int position, boolean isLoading) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position), new Byte(isLoading ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 2426, new Class[]{StateViewHolder.class, int.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position), new Byte(isLoading ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 2426, new Class[]{StateViewHolder.class, int.class, boolean.class}, void.class);
            return;
        }

        // The loading footer reads "正在加载..." (loading) and the end footer reads "已显示全部内容" (all
        // content shown).
        if (isLoading) {
            holder.stateText.setText("正在加载...");
        } else {
            holder.stateText.setText("已显示全部内容");
        }
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2427, new Class[0], int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2427, new Class[0], int.class);
        }
        return items.size();
    }

    public void updateData(Context context, List<MessageBean.Data.ListBean> newData) {
        if (PatchProxy.isSupport(new Object[]{context, newData}, this, quickRedirect, false, 2428, new Class[]{Context.class, List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, newData}, this, quickRedirect, false, 2428, new Class[]{Context.class, List.class}, void.class);
            return;
        }
        // A null or empty list leaves the current rows untouched, so this method cannot empty the
        // adapter.
        if (newData == null || newData.size() == 0) {
            return;
        }
        items.clear();
        items.addAll(newData);
        // After the redraw, any open swipe row is closed and SwipeManager's tracked rows are
        // cleared, since they belong to the old list. The repository then updates the unread
        // state.
        notifyDataSetChanged();
        SwipeManager.getInstance().closeOpenView();
        SwipeManager.getInstance().clear();
        MessageRepository.updateUnreadState();
    }

    public List<MessageBean.Data.ListBean> getData() {
        // Returns the adapter's own list, not a copy, so changes made through it show on screen
        // only after a notify call.
        return items;
    }

}
