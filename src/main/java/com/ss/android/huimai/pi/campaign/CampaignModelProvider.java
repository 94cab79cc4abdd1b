/*
 * Declares one lookup that returns a ViewProvider for a Context.
 */
package com.ss.android.huimai.pi.campaign;

import android.content.Context;

import com.evsaria.android.base.model.ViewProvider;

public interface CampaignModelProvider {

    ViewProvider getCampaignModel(Context context);
}
