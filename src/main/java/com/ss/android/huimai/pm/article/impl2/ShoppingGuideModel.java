/*
 * Empty ViewModel, used as the type argument of ShoppingGuideActivity's BaseActivity.
 */
package com.ss.android.huimai.pm.article.impl2;

import android.arch.lifecycle.ViewModel;

public class ShoppingGuideModel extends ViewModel {
}
