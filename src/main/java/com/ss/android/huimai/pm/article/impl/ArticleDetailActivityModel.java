/*
 * Empty ViewModel that only serves as the activity's BaseActivity model type.
 */
package com.ss.android.huimai.pm.article.impl;

import android.arch.lifecycle.ViewModel;

public class ArticleDetailActivityModel extends ViewModel {
}
