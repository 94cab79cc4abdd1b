/*
 * Module entry that gives the service framework one creator, which pairs the TopicFeedServices
 * singleton with the TopicFeedService interface.
 */
package com.ss.android.huimai.pm.topicfeed;

import com.bytedance.ies.sm.service.IModule;
import com.bytedance.ies.sm.service.creator.ICreator;
import com.bytedance.ies.sm.service.creator.ServiceCreator;
import com.ss.android.huimai.pi.topicfeed.service.TopicFeedService;
import com.ss.android.huimai.pm.topicfeed.service.TopicFeedServices;

import java.util.ArrayList;
import java.util.List;

public class TopicFeedModule implements IModule {

    private List<ICreator<?>> serviceCreators = new ArrayList<>();

    @Override
    public List<ICreator<?>> getServiceCreators() {
        // This appends to the field rather than to a fresh list, so each call adds another entry
        // to the same list.
        serviceCreators.add(new ServiceCreator(TopicFeedServices.getInstance(), TopicFeedService.class));
        return serviceCreators;
    }
}
