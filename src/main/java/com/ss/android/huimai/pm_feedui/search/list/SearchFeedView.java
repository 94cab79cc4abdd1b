package com.ss.android.huimai.pm_feedui.search.list;

import com.ss.android.huimai.rvcontainerbase.container.Marker;

/**
 * Callbacks for a search goods cell being shown or clicked, with its goods id, search word and
 * campaign id.
 */
public interface SearchFeedView extends Marker {

    void onGoodsShown(String goodsId, String searchWord,String campaignId);
    void onGoodsClicked(String goodsId,String searchWord,String campaignId);
}
