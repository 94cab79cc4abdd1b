/*
 * Starts the image chooser and preview screens behind ChooserService. openChooser prepares
 * MediaHelper paths and MediaManager, and loads the default media type only when its list is
 * empty. chooseImages checks the count, saves the caller's callback in a static field and starts
 * ImageChooserActivity with a translated mode. previewImages clears that field and starts
 * ImagePreviewActivity. Each method first offers the call to a Robust hot patch through PatchProxy
 * and runs its own body only when no patch handles it.
 */
package com.ss.android.huimai.pm_chooser.bridge;

import android.app.Activity;
import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi_chooser.ChooserCallback;
import com.ss.android.huimai.pi_chooser.ChooserItem;
import com.ss.android.huimai.pi_chooser.service.ChooserService;
import com.ss.android.huimai.pm_chooser.MediaHelper;
import com.ss.android.huimai.pm_chooser.impl.image.ImageChooserActivity;
import com.ss.android.huimai.pm_chooser.impl.image.ImagePreviewActivity;
import com.ss.android.socialbase.mediamanager.MediaManager;

import java.util.List;

public class ImageChooserLauncher implements ChooserService {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so one callback is shared by every instance: each chooseImages call replaces it, and
     * previewImages sets it to null.
     */
    public static ChooserCallback callback;

    public ImageChooserLauncher() {
    }

    @Override
    public void openChooser(Context context) {
        // Robust hook: when changeQuickRedirect carries a patch for method id 2749, accessDispatch
        // runs it and the body below is skipped. The other methods do the same with their own ids.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 2749, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 2749, new Class[]{Context.class}, Void.TYPE);
        } else {
            MediaHelper.initPaths(context);
            MediaManager.init(context);
            // Loading only when the list is empty lets repeated openChooser calls reuse media
            // already loaded for the default type.
            if (MediaManager.getInstance().getMediaList(MediaManager.getDefaultType()).isEmpty()) {
                MediaManager.getInstance().loadMedia(MediaManager.getDefaultType(), false);
            }

        }
    }

    @Override
    public void chooseImages(Activity activity, int mode, int maxNumber, ChooserCallback cb) {
        if (PatchProxy.isSupport(new Object[]{activity, new Integer(mode), new Integer(maxNumber), cb}, this, changeQuickRedirect, false, 2750, new Class[]{Activity.class, Integer.TYPE, Integer.TYPE, ChooserCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, new Integer(mode), new Integer(maxNumber), cb}, this, changeQuickRedirect, false, 2750, new Class[]{Activity.class, Integer.TYPE, Integer.TYPE, ChooserCallback.class}, Void.TYPE);
        } else {
            // The callback is stored before the count is checked, so even a call that throws
            // replaces the previous callback.
            callback = cb;
            if (maxNumber < 1) {
                throw new IllegalArgumentException("max select count illegal!");
            } else {
                if (maxNumber == 1) {
                    ImageChooserActivity.start(activity, this.mapChooserMode(mode), 1);
                } else {
                    ImageChooserActivity.start(activity, this.mapChooserMode(mode), maxNumber);
                }

            }
        }
    }

    @Override
    public void previewImages(Activity activity, List<ChooserItem> images, int position) {
        if (PatchProxy.isSupport(new Object[]{activity, images, new Integer(position)}, this, changeQuickRedirect, false, 2751, new Class[]{Activity.class, List.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, images, new Integer(position)}, this, changeQuickRedirect, false, 2751, new Class[]{Activity.class, List.class, Integer.TYPE}, Void.TYPE);
        } else {
            callback = null;
            ImagePreviewActivity.start(activity, images, position);
        }
    }

    // Combines the two flag bits of mode into the chooser's mode id.
    private int mapChooserMode(int mode) {
        // Worked values: mode 3 gives 4, mode 2 gives 5, mode 1 gives 6 and mode 0 gives 2. Bits
        // above the lowest two are ignored, so mode 7 also gives 4.
        return (mode & 2) == 2 ? ((mode & 1) == 1 ? 4 : 5) : ((mode & 1) == 1 ? 6 : 2);
    }
}
