/*
 * Declares the campaign module's service contract: init, binding of a target object and of a
 * CampaignActions host, then factories that build data providers, controllers, detail providers
 * and model providers. Each factory comes in a Fragment form and a FragmentActivity form.
 */
package com.ss.android.huimai.pi.campaign.service;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.bytedance.ies.sm.service.ServiceInfo;
import com.ss.android.huimai.pi.campaign.CampaignDataProvider;
import com.ss.android.huimai.pi.campaign.CampaignDetailProvider;
import com.ss.android.huimai.pi.campaign.CampaignController;
import com.ss.android.huimai.pi.campaign.CampaignModelProvider;
import com.ss.android.huimai.pi.campaign.actions.CampaignActions;

/**
 * The service and implementing class are named only as strings, so the compiler does not check
 * them; renaming that class means editing this string too.
 */
@ServiceInfo(name="com.ss.android.huimai.pm.campaign", className="com.ss.android.huimai.pm.campaign.CampaignServiceModule")
public interface CampaignService
{
    void init();
    /**
     * The target is typed as Object, so no type is enforced when it is bound.
     */
    void bindTarget(Object obj);
    void bindActions(CampaignActions actions);
    /**
     * Only this Fragment factory takes an extra String; the activity form has no such argument.
     */
    CampaignDataProvider createCampaignFragmentFactory(Fragment fragment, String extra);
    CampaignDataProvider createCampaignActivityFactory(FragmentActivity activity);
    CampaignController createCampaignController(Fragment fragment);
    CampaignController createCampaignControllerForActivity(FragmentActivity activity);
    CampaignDetailProvider createCampaignDelegate(Fragment fragment);
    CampaignDetailProvider createCampaignDelegateForActivity(FragmentActivity activity);
    CampaignModelProvider createCampaignPresenter(Fragment fragment);
	CampaignModelProvider createCampaignPresenterForActivity(FragmentActivity activity);
}
