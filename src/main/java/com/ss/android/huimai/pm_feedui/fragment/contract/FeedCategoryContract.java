/*
 * Pairs a view that supplies a Context and receives loaded category lists with a model that is
 * attached to such a view and returns categories.
 */
package com.ss.android.huimai.pm_feedui.fragment.contract;

import android.content.Context;

import com.ss.android.huimai.pm_feedui.fragment.model.Category;

import java.util.List;

public class FeedCategoryContract {

    public interface CategoryView{
        Context getContext();

        void onCategoriesLoaded(List<Category> categories);
    }

    public interface CategoryModel{
        void attachView(CategoryView view);

        List<Category> getCategories();
    }
}
