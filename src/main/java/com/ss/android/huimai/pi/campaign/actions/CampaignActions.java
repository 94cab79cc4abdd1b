package com.ss.android.huimai.pi.campaign.actions;

import android.app.Activity;
import android.content.Context;

import com.evsaria.android.base.model.callback.Callback;
import com.evsaria.android.base.model.detail.DetailFormatter;
import com.evsaria.android.base.model.h.UiBridge;

public interface CampaignActions extends UiBridge {
	boolean isNightMode();
	
	String getTitle();
	
	DetailFormatter getInfo();
	
	Context getContext();
	
	boolean isDebugNewCustomer();
	
    boolean isActivityValid(Activity activity);
	
	boolean isDebugPopupsDaily();
	void showCampaign(Context context, Callback callback, Object target, boolean b);
	void closeCampaign(Context context);
	
	void openUrl(Context context, String openUrl, String trackUrl);
	void openCampaign(Context context);
	
	boolean isDebugPopupsOnce();

}
