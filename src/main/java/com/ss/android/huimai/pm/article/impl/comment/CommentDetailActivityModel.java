/*
 * Empty view-model type that parameterises the comment detail activity's base class.
 */
package com.ss.android.huimai.pm.article.impl.comment;

import android.arch.lifecycle.ViewModel;

public class CommentDetailActivityModel extends ViewModel {
}
