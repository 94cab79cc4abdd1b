/*
 * Empty BaseViewModel subclass serving as CategoryFeedActivity's model type.
 */
package com.ss.android.huimai.pm_feedui.activity.categorylist.activity;

import com.evsaria.android.uikit.base.BaseViewModel;

public class CategoryActivityViewModel extends BaseViewModel {
}
