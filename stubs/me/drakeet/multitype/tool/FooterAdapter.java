package me.drakeet.multitype.tool;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Stands in for MultiType's footer adapter tool (not in the served MultiType 3.4.4): a
 * MultiTypeAdapter whose items end with a footer row (shown while the footer config asks for one)
 * telling that the next page loads or that there is no more; attachRecyclerView hooks a
 * LoadMoreDelegate to the list.
 */
public class FooterAdapter extends MultiTypeAdapter {

    static final int STATE_IDLE = 0;
    static final int STATE_LOADING = 1;
    static final int STATE_NO_MORE = 2;

    /** The footer row's item. */
    public static class Footer {
        int state = STATE_IDLE;
        String noMoreText;
    }

    private final Footer footer = new Footer();
    private ItemsWithFooter.IFooterConfig footerConfig;
    private ItemsWithFooter itemsWithFooter;

    public FooterAdapter() {
        register(Footer.class, new FooterBinder());
        super.setItems(itemsWithFooter = new ItemsWithFooter(null, footer));
    }

    @Override
    public void setItems(@NonNull List<?> items) {
        itemsWithFooter = new ItemsWithFooter(items, footer);
        itemsWithFooter.setFooterConfig(footerConfig);
        super.setItems(itemsWithFooter);
    }

    public void setFooterConfig(ItemsWithFooter.IFooterConfig config) {
        footerConfig = config;
        footer.noMoreText = config != null ? config.getFooterNoMoreText() : null;
        itemsWithFooter.setFooterConfig(config);
    }

    public void attachRecyclerView(RecyclerView recyclerView, LoadMoreDelegate.LoadMoreSubject subject) {
        new LoadMoreDelegate(subject).attach(recyclerView);
    }

    public void setLoadingMore() {
        setFooterState(STATE_LOADING);
    }

    public void loadMoreComplete() {
        setFooterState(STATE_IDLE);
    }

    public void setNoMore() {
        setFooterState(STATE_NO_MORE);
    }

    public int getFooterState() {
        return footer.state;
    }

    private void setFooterState(int state) {
        footer.state = state;
        int index = itemsWithFooter.indexOf(footer);
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }

    static class FooterBinder extends ItemViewBinder<Footer, FooterBinder.Holder> {

        @NonNull
        @Override
        protected Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            TextView text = new TextView(parent.getContext());
            text.setGravity(Gravity.CENTER);
            int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
            text.setPadding(padding, padding, padding, padding);
            text.setTextColor(0xff999999);
            text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new Holder(text);
        }

        @Override
        protected void onBindViewHolder(@NonNull Holder holder, @NonNull Footer footer) {
            TextView text = (TextView) holder.itemView;
            if (footer.state == STATE_LOADING) {
                text.setText("加载中...");
            } else if (footer.state == STATE_NO_MORE) {
                text.setText(footer.noMoreText);
            } else {
                text.setText("");
            }
        }

        static class Holder extends RecyclerView.ViewHolder {
            Holder(TextView itemView) {
                super(itemView);
            }
        }
    }
}
