/*
 * Footer-aware list adapter. It receives a ReplyListData through accept, shows that data's items,
 * and acts as its own footer config to decide whether the footer is drawn and what it says.
 */
package com.ss.android.huimai.pm.article.impl.reply;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.uikit.recycler.ValueCallback2;

import me.drakeet.multitype.tool.FooterAdapter;
import me.drakeet.multitype.tool.ItemsWithFooter;

public class ReplyListAdapter extends FooterAdapter implements ValueCallback2<ReplyListData>, ItemsWithFooter.IFooterConfig {
    public static ChangeQuickRedirect changeRedirect;

    private ReplyListData data;

    @Override
    public void accept(ReplyListData replyListData) {
        if (PatchProxy.isSupport(new Object[]{replyListData}, this, changeRedirect, false, 1506, new Class[]{ReplyListData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{replyListData}, this, changeRedirect, false, 1506, new Class[]{ReplyListData.class}, Void.TYPE);
            return;
        }
        // The data is kept so that hasFooter can read its comment count later.
        data = replyListData;
        setItems(replyListData.getItems());
        // The adapter is passed as the footer config, so hasFooter and getFooterNoMoreText below
        // supply the footer's behaviour.
        setFooterConfig(this);
    }

    @Override
    public boolean hasFooter() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 1507, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 1507, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // With no data yet, or when the list holds only the header and the empty state, no footer
        // is drawn. For example, zero comments gives false and three comments gives true.
        if (data != null) {
            return data.getCommentCount() > 0;
        }
        return false;
    }

    @Override
    public String getFooterNoMoreText() {
        return "已显示全部回复";
    }
}
