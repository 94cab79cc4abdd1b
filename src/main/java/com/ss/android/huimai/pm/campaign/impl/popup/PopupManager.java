/*
 * Shows at most one campaign popup at a time. Each showPopup overload builds a PopupDialog from a
 * link or plain popup model, makes this manager its dismiss listener, shows it, and sets showing
 * until onDismiss clears it. After showing, it logs a page view through CampaignTracker. It then
 * passes the popup's frequency and id to recordFrequency, which informs FrequencyChecker about
 * daily or once popups.
 */
package com.ss.android.huimai.pm.campaign.impl.popup;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pm.campaign.CampaignTracker;
import com.ss.android.huimai.pm.campaign.impl.popup.model.PopupInfo;
import com.ss.android.huimai.pm.campaign.impl.popup.model.PopupLinkInfo;
import com.ss.android.huimai.pm.campaign.impl.popup.dialog.PopupDialog;
import com.ss.android.huimai.pm.campaign.impl.frequency.FrequencyChecker;

public class PopupManager implements DialogInterface.OnDismissListener {

    public static ChangeQuickRedirect redirect;

    private final static PopupManager instance;
    /**
     * True from a dialog's show until its dismissal. While it is true, both showPopup overloads
     * return immediately, so a second request is dropped, not queued.
     */
    private boolean showing = false;

    static {
        instance = new PopupManager();
    }

    public static PopupManager getInstance() {
        return instance;
    }

    private PopupManager() {
    }

    /**
     * Link variant: unlike the PopupInfo overload, the dialog also receives the target url from
     * getUrl.
     */
    public void showPopup(Context context, PopupLinkInfo info) {
        if (PatchProxy.isSupport(new Object[]{context, info}, this, redirect, false, 2333, new Class[]{Context.class, PopupLinkInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, info}, this, redirect, false, 2333, new Class[]{Context.class, PopupLinkInfo.class}, Void.TYPE);
            return;
        }
        if (showing) {
            return;
        }
        String url = info.getImage();
        String link = info.getUrl();
        boolean needLogin = info.isNeedLogin();
        int width = info.getWidth();
        int height = info.getHeight();
        String id = info.getId();

        PopupDialog dialog = new PopupDialog(context);
        dialog.setup(link, needLogin, url, width, height, id);
        dialog.setOnDismissListener(this);
        dialog.show();
        // Set only after show. Later calls are ignored until this dialog's onDismiss resets the
        // flag.
        showing = true;

        CampaignTracker.trackAreaPageView("109", id);

        // Frequency is recorded when the popup is displayed, not when the user closes it.
        recordFrequency(info.getFrequency(), id);
    }

    public void showPopup(Context context, PopupInfo info) {
        if (PatchProxy.isSupport(new Object[]{context, info}, this, redirect, false, 2334, new Class[]{Context.class, PopupInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, info}, this, redirect, false, 2334, new Class[]{Context.class, PopupInfo.class}, Void.TYPE);
            return;
        }
        if (showing) {
            return;
        }

        boolean needLogin = info.isNeedLogin();
        String url = info.getImage();
        int width = info.getWidth();
        int height = info.getHeight();
        String id = info.getId();

        PopupDialog dialog = new PopupDialog(context);
        dialog.setup(needLogin, url, width, height, id);
        dialog.setOnDismissListener(this);
        dialog.show();
        showing = true;

        CampaignTracker.trackAreaPageView("109", id);

        recordFrequency(info.getFrequency(), id);
    }

    /**
     * A null or empty id records nothing. "daily" records the popup as shown and "once" records it
     * as closed. Any other value records nothing, for example "weekly" or an empty string.
     */
    private void recordFrequency(String type, String id) {
        if (PatchProxy.isSupport(new Object[]{type, id}, this, redirect, false, 2335, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, id}, this, redirect, false, 2335, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        if (TextUtils.isEmpty(id)) {
            return;
        }

        if (TextUtils.equals(type, "daily")) {
            FrequencyChecker.recordShown(id);
        } else if (TextUtils.equals(type, "once")) {
            FrequencyChecker.recordClosed(id);
        }
    }

    /**
     * Resets the flag for the dialog that was shown; the showing check ensures only one such
     * dialog exists at a time.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        showing = false;
    }
}
