/*
 * Maps an integer transition mode to an enter and an exit animation resource and applies the pair
 * to an activity, one method for opening and one for closing. Modes 0 and 4 pair a slide resource
 * with a still one, modes 1 and 2 set only a fade, and 3 or any other value leaves both at 0,
 * which the platform treats as no animation. For a BaseActivity the pair goes through
 * applyTransition, because that class turns overridePendingTransition into a no-op.
 */
package com.evsaria.android.uikit.base;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.uikit.R;

public class ActivityTransitionHelper {
    /**
     * Static hook passed to every PatchProxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public ActivityTransitionHelper() {
    }

    /**
     * Sets the animations for an activity being opened; a null activity is ignored. Example: mode
     * 4 gives enter slide_in_bottom and exit out_still, while mode 1 sets only the enter fade and
     * keeps exit at 0.
     */
    public static void overrideEnterTransition(Activity activity, int transitionMode) {
        // If PatchProxy reports a redirect for this method id, the call and its arguments are
        // handed to it and the body is skipped; every guarded method below follows the same
        // pattern.
        if (PatchProxy.isSupport(new Object[]{activity, new Integer(transitionMode)}, (Object) null, changeQuickRedirect, true, 4613, new Class[]{Activity.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, new Integer(transitionMode)}, (Object) null, changeQuickRedirect, true, 4613, new Class[]{Activity.class, Integer.TYPE}, Void.TYPE);
        } else {
            if (activity != null) {
                int enterAnim = 0;
                int exitAnim = 0;
                // Case 3 falls into default, so 3, negatives and values above 4 all keep both
                // resources at 0. Case 4 comes last, so its missing break changes nothing.
                switch (transitionMode) {
                    case 0:
                        enterAnim = R.anim.slide_in_right;
                        exitAnim = R.anim.out_still;
                        break;
                    case 1:
                        enterAnim = R.anim.fade_in_dialog;
                        break;
                    case 2:
                        enterAnim = R.anim.fade_in_no_scale;
                        break;
                    case 3:
                    default:
                        break;
                    case 4:
                        enterAnim = R.anim.slide_in_bottom;
                        exitAnim = R.anim.out_still;
                }

                // BaseActivity overrides overridePendingTransition with an empty body, so the pair
                // must go through applyTransition, which calls the platform method on super.
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).applyTransition(enterAnim, exitAnim);
                } else {
                    activity.overridePendingTransition(enterAnim, exitAnim);
                }

            }
        }
    }

    /**
     * Mirror of overrideEnterTransition for a closing activity. Mode 0 pairs in_still with
     * slide_out_right, and mode 4 pairs in_still with slide_out_bottom. Modes 1 and 2 set only the
     * exit fade. Example: mode 2 gives enter 0 and exit fade_out_no_scale.
     */
    public static void overrideExitTransition(Activity activity, int transitionMode) {
        if (PatchProxy.isSupport(new Object[]{activity, new Integer(transitionMode)}, (Object) null, changeQuickRedirect, true, 4614, new Class[]{Activity.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, new Integer(transitionMode)}, (Object) null, changeQuickRedirect, true, 4614, new Class[]{Activity.class, Integer.TYPE}, Void.TYPE);
        } else {
            if (activity != null) {
                int enterAnim = 0;
                int exitAnim = 0;
                switch (transitionMode) {
                    case 0:
                        enterAnim = R.anim.in_still;
                        exitAnim = R.anim.slide_out_right;
                        break;
                    case 1:
                        exitAnim = R.anim.fade_out_dialog;
                        break;
                    case 2:
                        exitAnim = R.anim.fade_out_no_scale;
                        break;
                    case 3:
                    default:
                        break;
                    case 4:
                        enterAnim = R.anim.in_still;
                        exitAnim = R.anim.slide_out_bottom;
                }

                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).applyTransition(enterAnim, exitAnim);
                } else {
                    activity.overridePendingTransition(enterAnim, exitAnim);
                }

            }
        }
    }
}
