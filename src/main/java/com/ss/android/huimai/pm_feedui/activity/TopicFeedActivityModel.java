/*
 * Empty BaseViewModel subclass serving as TopicFeedActivity's model type.
 */
package com.ss.android.huimai.pm_feedui.activity;

import com.evsaria.android.uikit.base.BaseViewModel;

public class TopicFeedActivityModel extends BaseViewModel {
}
