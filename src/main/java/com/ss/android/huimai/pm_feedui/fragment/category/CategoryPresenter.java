/*
 * Holds the current category list for the feed category screen and keeps its view in step with it.
 * attachView must come first: it stores the view, which getContext2 needs for a Context. It then
 * loads the cached or built-in list synchronously, pushes it to the view, and enqueues a request
 * to /home/category. When that request succeeds with a non-null list that differs element by
 * element from the stored one, the stored list is replaced and the view is notified again. Failed
 * requests change nothing.
 */
package com.ss.android.huimai.pm_feedui.fragment.category;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.api.ApiFactory;
import com.ss.android.huimai.api.callback.BaseRequestCallback;
import com.ss.android.huimai.api.callback.RequestCallback;
import com.ss.android.huimai.api.response.ApiResponse;
import com.ss.android.huimai.pm_feedui.fragment.category2.CategoryRequest;
import com.ss.android.huimai.pm_feedui.fragment.contract.FeedCategoryContract;
import com.ss.android.huimai.pm_feedui.fragment.model.Category;
import com.evsaria.android.utils.log.DebugLog;

import java.util.List;

public class CategoryPresenter implements FeedCategoryContract.CategoryModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Last list handed to the view, also read through getCategories by the pager adapter; null
     * until a load succeeds.
     */
    private List<Category> categories;
    /**
     * Set only by attachView; getContext2 and both load paths read it, so calls before attachView
     * find it null.
     */
    private FeedCategoryContract.CategoryView view;
    @Override
    public void attachView(FeedCategoryContract.CategoryView view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 3334, new Class[]{FeedCategoryContract.CategoryView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 3334, new Class[]{FeedCategoryContract.CategoryView.class}, Void.TYPE);
            return;
        }
        this.view = view;
        // Runs before the request is enqueued so the view has tabs at once. If loading throws,
        // categories stays null, and isSameCategories then treats any server list as new.
        fetchCategories();
        //从网络取分类
        requestCategories(new BaseRequestCallback<List<Category>>() {

            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onSuccess(ApiResponse<List<Category>> apiResponse) {
                if (PatchProxy.isSupport(new Object[]{apiResponse}, this, changeQuickRedirect, false, 3339, new Class[]{ApiResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{apiResponse}, this, changeQuickRedirect, false, 3339, new Class[]{ApiResponse.class}, Void.TYPE);
                    return;
                }
                if (apiResponse == null || apiResponse.getData() == null) {
                    return;
                }
                // Skips the view update when the server list equals the stored one element by
                // element. Null data returns above, so it never replaces the stored list or
                // reaches the view.
                if (!isSameCategories(apiResponse.getData(), CategoryPresenter.this.categories)) {
                    List<Category> list = apiResponse.getData();
                    CategoryPresenter.this.categories = apiResponse.getData();
                    view.onCategoriesLoaded(list);
                }
            }
            // An empty handler, so a failed request keeps whatever list the view already shows.
            @Override
            public void onFailure(ApiResponse<List<Category>> apiResponse) {

            }

        });
    }
    /**
     * Compares by Category.equals at each index, so order counts: [A, B] against [B, A] is
     * different and triggers a view update.
     */
    private boolean isSameCategories(List<Category> list1, List<Category> list2) {
        if (PatchProxy.isSupport(new Object[]{list1, list2}, this, changeQuickRedirect, false, 3335, new Class[]{List.class, List.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{list1, list2}, this, changeQuickRedirect, false, 3335, new Class[]{List.class, List.class}, Boolean.TYPE);
        }
        // A null list never counts as equal, so a server list always replaces a missing local one.
        if (list1 == null || list2 == null) {
            return false;
        }
        int size = list1.size();
        if (size != list2.size()) {
            return false;
        }
        for (int i = 0; i < size; i++) {
            if (!list1.get(i).equals(list2.get(i))) {
                return false;
            }
        }
        return true;
    }
    private void fetchCategories() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3336, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3336, new Class[0], Void.TYPE);
            return;
        }
        try {
            categories = CategoryLoader.loadCategories(getContext2());
            // Notifies the view even on this first load, before any server data arrives.
            view.onCategoriesLoaded(categories);
        } catch (Exception ex) {
            // A load error is only logged; the view gets no callback from this path.
            DebugLog.logThrowable("HomePresenter", ex);
        }
    }
    @Override
    public List<Category> getCategories() {
        return categories;
    }
    public Context getContext2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3337, new Class[0], Context.class)) {
            return (Context) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3337, new Class[0], Context.class);
        }
        // Delegates to the attached view, so it only works after attachView has set it.
        return view.getContext();
    }
    public void requestCategories(RequestCallback<List<Category>> callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 3338, new Class[]{RequestCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 3338, new Class[]{RequestCallback.class}, Void.TYPE);
            return;
        }
        try {
            // The response is parsed by CategoryRequest, the same parser used for the cached and
            // built-in JSON. Errors while building or enqueuing the request are logged here and
            // not passed to the callback.
            ApiFactory.newJsonRequest("/home/category")
                .enqueue(new CategoryRequest(getContext2()), callback);
        } catch (Exception ex) {
            DebugLog.logThrowable("HomePresenter", ex);
        }
    }
}
