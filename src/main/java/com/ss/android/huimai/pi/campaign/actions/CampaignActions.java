/*
 * Declares what the campaign code asks of its host, extending UiBridge: login state and login, a
 * dialog setting, a DetailFormatter, a Context, debug switches, and navigation to an update
 * screen, the main tab, a URL and a coupon list.
 */
package com.ss.android.huimai.pi.campaign.actions;

import android.app.Activity;
import android.content.Context;

import com.evsaria.android.base.model.callback.Callback;
import com.evsaria.android.base.model.detail.DetailFormatter;
import com.evsaria.android.base.model.h.UiBridge;

public interface CampaignActions extends UiBridge {
	boolean isUserLoggedIn();
	
	String getNewUserDialogSetting();
	
	DetailFormatter getDetailFormatter();
	
	Context getContext();
	
	boolean isDebugNewCustomer();
	
    boolean showUpdateActivity(Activity activity);
	
	boolean isDebugPopupsDaily();
	/**
	 * The login result comes back through the Callback, and pendingObject is passed along untyped.
	 */
	void login(Context context, Callback callback, Object pendingObject, boolean showLoginToast);
	void openMainTab(Context context);
	
	void openUrl(Context context, String openUrl, String trackUrl);
	void openCouponList(Context context);
	
	boolean isDebugPopupsOnce();

}
