/*
 * Declares one lookup that returns a ViewWrapper for a Context.
 */
package com.ss.android.huimai.pi.campaign;

import android.content.Context;

import com.evsaria.android.base.model.ViewWrapper;

public interface CampaignDataProvider {

    ViewWrapper getCampaignData(Context context);
}
