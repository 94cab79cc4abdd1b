/*
 * Three LiveData channels connect the search box to SearchActivity's observers. The query channel
 * carries non-empty text while typing, the clear channel signals that the text became empty, and
 * the result channel carries a confirmed search as SearchParams. setQuery chooses between the
 * first two by checking emptiness, and setResult posts to the third. Each channel is created on
 * first access and reused after that.
 */
package com.ss.android.huimai.pm.search.impl;

import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pm.search.impl.model.SearchParams;
import com.evsaria.android.uikit.base.BaseViewModel;

/**
 * 搜索相关的视图模型
 */

public class SearchViewModel extends BaseViewModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    private MutableLiveData<String> queryLiveData; // 动态的查询
    private MutableLiveData<Void> clearLiveData; // 清空
    private MutableLiveData<SearchParams> resultLiveData; // 确定的查询

    public MutableLiveData<String> getQueryLiveData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2552, new Class[0], MutableLiveData.class)) {
            return (MutableLiveData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2552, new Class[0], MutableLiveData.class);
        }
        // Created on first call, so the observer and setQuery share one instance whichever of them
        // runs first.
        if (queryLiveData == null) {
            queryLiveData = new MutableLiveData<>();
        }
        return queryLiveData;
    }

    public MutableLiveData<Void> getClearLiveData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2553, new Class[0], MutableLiveData.class)) {
            return (MutableLiveData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2553, new Class[0], MutableLiveData.class);
        }
        if (clearLiveData == null) {
            clearLiveData = new MutableLiveData<>();
        }
        return clearLiveData;
    }

    public MutableLiveData<SearchParams> getResultLiveData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2554, new Class[0], MutableLiveData.class)) {
            return (MutableLiveData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2554, new Class[0], MutableLiveData.class);
        }
        if (resultLiveData == null) {
            resultLiveData = new MutableLiveData<>();
        }
        return resultLiveData;
    }

    public void setQuery(String query) {
        if (PatchProxy.isSupport(new Object[]{query}, this, changeQuickRedirect, false, 2555, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{query}, this, changeQuickRedirect, false, 2555, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // 输入变化，发消息
        if (!TextUtils.isEmpty(query)) {
            getQueryLiveData().postValue(query);
        } else {
            // Void carries no data; posting null still notifies observers, which act on the
            // arrival of the event alone.
            getClearLiveData().postValue(null);
        }
    }

    public void setResult(SearchParams params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 2556, new Class[]{SearchParams.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 2556, new Class[]{SearchParams.class}, Void.TYPE);
            return;
        }
        // The activity's result observer ignores null params, and otherwise searches with
        // playHistoryAnim true.
        getResultLiveData().postValue(params);
    }

    /**
     * Called from SearchActivity.onCreate after the observers are registered; it has an empty body
     * here.
     */
    public void onPageCreate() {}
}
