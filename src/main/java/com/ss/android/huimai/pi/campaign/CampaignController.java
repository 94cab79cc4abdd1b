/*
 * Declares a reset step and a Context-based lookup that returns a ViewContainer.
 */
package com.ss.android.huimai.pi.campaign;

import android.content.Context;

import com.evsaria.android.base.model.ViewContainer;

public interface CampaignController {

    void reset();

    ViewContainer getCampaignState(Context context);
}
