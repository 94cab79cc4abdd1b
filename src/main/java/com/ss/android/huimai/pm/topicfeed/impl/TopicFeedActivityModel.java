/*
 * Empty BaseViewModel subclass that serves as TopicFeedActivity's view model type.
 */
package com.ss.android.huimai.pm.topicfeed.impl;

import com.evsaria.android.uikit.base.BaseViewModel;

public class TopicFeedActivityModel extends BaseViewModel {

}
