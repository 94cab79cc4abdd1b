/*
 * Holds the search history and the hot-product list for the history page and publishes both
 * through LiveData. init stores the products, loads history from HistoryStore, using an empty list
 * when it returns null, and posts both. addHistory removes a duplicate, drops the oldest entry
 * when 10 are held and inserts the query first. Changes stay in memory until saveHistory writes
 * them back. init must run before any history method, because historyList is assigned only in
 * loadHistory.
 */
package com.ss.android.huimai.pm.search.impl;

import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pm.search.impl.util.HistoryStore;
import com.evsaria.android.uikit.base.fragment.LoadingViewModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SearchPageViewModel extends LoadingViewModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<String> historyList; // 搜索记录
    private List<String> products;
    private MutableLiveData<List<String>> historyLiveData;
    private MutableLiveData<List<String>> productsLiveData;
    private WeakReference<Fragment> fragmentRef;

    /**
     * Both LiveData objects exist from construction, so observers can attach before init posts any
     * values.
     */
    public SearchPageViewModel() {
        historyLiveData = new MutableLiveData<>();
        productsLiveData = new MutableLiveData<>();
    }

    public void attachFragment(Fragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, false, 2539, new Class[]{Fragment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, false, 2539, new Class[]{Fragment.class}, Void.TYPE);
            return;
        }
        this.fragmentRef = new WeakReference<>(fragment);
    }

    public void init(Context context, List<String> products) {
        if (PatchProxy.isSupport(new Object[]{context, products}, this, changeQuickRedirect, false, 2541, new Class[]{Context.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, products}, this, changeQuickRedirect, false, 2541, new Class[]{Context.class, List.class}, Void.TYPE);
            return;
        }
        // Stored by reference; the caller's list is the one that gets posted.
        this.products = products;
        loadHistory(context);
        postProducts();
    }

    private void postProducts() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2542, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2542, new Class[0], Void.TYPE);
            return;
        }
        // postValue is delivered on the main thread; several posts before delivery reach observers
        // only as the last value.
        productsLiveData.postValue(products);
    }

    /**
     * 加载搜索记录
     */
    private void loadHistory(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 2543, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 2543, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        historyList = HistoryStore.load(context);
        if (historyList == null) {
            historyList = new ArrayList<>();
        }
        // Observers receive this same list instance, so later addHistory or clearHistory calls
        // change what they already hold until postHistory posts it again.
        historyLiveData.postValue(historyList);
    }

    /**
     * Requires a non-null query, because query.equals is called on it. For example, with 10
     * entries and a new query, the last entry is removed and the query goes to index 0, leaving
     * 10. If the query already sits at index 3, it is removed there and reinserted at 0, and no
     * trim happens.
     */
    public void addHistory(String query) {
        if (PatchProxy.isSupport(new Object[]{query}, this, changeQuickRedirect, false, 2544, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{query}, this, changeQuickRedirect, false, 2544, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // 搜索记录要重复出现需要删除之前的
        for (int i = 0; i < historyList.size(); i++) {
            if (query.equals(historyList.get(i))) {
                removeHistoryAt(i);
                break;
            }
        }
        // Checked after duplicate removal, so re-searching an existing entry never drops the
        // oldest one.
        if (historyList.size() == 10) {
            trimHistory();
        }
        insertHistory(query);
    }

    public void postHistory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2545, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2545, new Class[0], Void.TYPE);
            return;
        }
        historyLiveData.postValue(historyList);
    }

    public void clearAndPostHistory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2546, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2546, new Class[0], Void.TYPE);
            return;
        }
        clearHistory();
        historyLiveData.postValue(historyList);
    }

    public void saveHistory(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 2547, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 2547, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // The only write to HistoryStore in this class.
        HistoryStore.save(context, historyList);
    }

    public void insertHistory(String query) {
        if (PatchProxy.isSupport(new Object[]{query}, this, changeQuickRedirect, false, 2548, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{query}, this, changeQuickRedirect, false, 2548, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Index 0 holds the newest entry and the end of the list holds the oldest.
        historyList.add(0, query);
    }

    public String removeHistoryAt(int index) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 2549, new Class[]{Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 2549, new Class[]{Integer.TYPE}, String.class);
        }
        // Returns the removed string.
        return historyList.remove(index);
    }

    public void trimHistory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2550, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2550, new Class[0], Void.TYPE);
            return;
        }
        // Removes the last, oldest entry. addHistory calls it only at size 10, so the index is 9;
        // on an empty list it would throw.
        removeHistoryAt(historyList.size() - 1);
    }

    public void clearHistory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2551, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2551, new Class[0], Void.TYPE);
            return;
        }
        // Clears the shared list in place instead of replacing it, so holders of the posted
        // instance see it empty.
        historyList.clear();
    }

    public MutableLiveData<List<String>> getHistoryLiveData() {
        return historyLiveData;
    }

    public MutableLiveData<List<String>> getProductsLiveData() {
        return productsLiveData;
    }
}
