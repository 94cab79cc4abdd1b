/*
 * Empty view model that parameterizes DownloadActivity's BaseActivity.
 */
package com.ss.android.huimai.project.download;

import com.evsaria.android.uikit.base.BaseViewModel;

public class DownloadViewModel extends BaseViewModel {
}
