package com.ss.android.huimai.pm_chooser.impl;

import android.app.Activity;

import com.evsaria.android.uikit.toast.ToastUtils;
import com.ss.android.huimai.pm_chooser.R;
import com.ss.android.socialbase.mediamanager.MediaItem;
import com.ss.android.socialbase.mediamanager.MediaManager;

/**
 * Toggles one media item in MediaManager's selection, within the chooser's limit.
 */
public class MediaSelectHelper {

    /**
     * A selected item is taken out; another is added while fewer than maxSelectCount are chosen,
     * else the limit is shown and nothing changes. Returns whether the selection changed.
     */
    public static boolean toggleSelection(Activity activity, MediaItem item, int maxSelectCount) {
        if (item == null) {
            return false;
        }
        MediaManager manager = MediaManager.getInstance();
        if (manager.getSelectedMedia().contains(item)) {
            manager.unselect(item);
            return true;
        }
        if (manager.getSelectedCount() >= maxSelectCount) {
            if (activity != null) {
                String message = maxSelectCount > 1
                        ? activity.getString(R.string.media_choose_select_limit_error, maxSelectCount)
                        : activity.getString(R.string.media_choose_only_single);
                ToastUtils.showToastText(activity, message);
            }
            return false;
        }
        manager.b(item);
        return true;
    }
}
