/*
 * Declares one lookup that returns a ViewProvider2 for a Context.
 */
package com.ss.android.huimai.pi.campaign;

import android.content.Context;

import com.evsaria.android.base.model.ViewProvider2;

public interface CampaignDetailProvider {

    ViewProvider2 getCampaignDetail(Context context);
}
