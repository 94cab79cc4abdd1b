/*
 * Holds a MutableLiveData field for a list of Category values, initially null, with no methods
 * that set or expose it.
 */
package com.ss.android.huimai.pm_content_feed.fragment.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.ss.android.huimai.pi_content_feedrepo.model.Category;

import java.util.List;

public class HomeCategoryViewModel extends ViewModel {
    private MutableLiveData<List<Category>> categories = null;

}
