/*
 * Forwards two debug page openings to the DebugActions held by DebugManager, and does nothing when
 * no actions object is available. The view model keeps no state of its own, so each call looks up
 * the actions again.
 */
package com.ss.android.huimai.project.pagedebug;

import android.arch.lifecycle.ViewModel;
import android.content.Context;

import com.ss.android.huimai.project.DebugManager;
import com.ss.android.huimai.project.devtools.DebugActions;

public class PageDebugViewModel extends ViewModel {

    public void openArticlePage(Context context) {
        DebugActions debugActions = DebugManager.getInstance().getActions();
        if (debugActions != null) {
            debugActions.openTestArticle(context);
        }

    }

    public void openH5Page(Context context) {
        final DebugActions debugActions = DebugManager.getInstance().getActions();
        if (debugActions != null) {
            debugActions.openServiceChat(context);
        }
    }
}
