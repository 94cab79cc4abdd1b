/*
 * Empty view model type that parameterises BaseActivity for SearchResultActivity.
 */
package com.ss.android.huimai.pm_feedui.search;

import com.evsaria.android.uikit.base.BaseViewModel;

public class SearchResultModel extends BaseViewModel {
}
