/*
 * Empty view model that only fills the type parameter of the activity's base class.
 */
package com.ss.android.huimai.pm.article.impl.reply;

import android.arch.lifecycle.ViewModel;

public class ReplyListActivityModel extends ViewModel {
    public ReplyListActivityModel() {
    }
}
