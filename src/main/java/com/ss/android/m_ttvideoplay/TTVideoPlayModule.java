/*
 * Supplies this module's service creators by returning a fresh list that holds only a
 * VideoPreloadServiceCreator, which provides the PlayerService.
 */
package com.ss.android.m_ttvideoplay;

import com.bytedance.ies.sm.service.IModule;
import com.bytedance.ies.sm.service.creator.ICreator;

import java.util.ArrayList;
import java.util.List;

public class TTVideoPlayModule implements IModule
{
  @Override
  public List<ICreator<?>> getServiceCreators()
  {
    ArrayList creatorList = new ArrayList();
    creatorList.add(new VideoPreloadServiceCreator());
    return creatorList;
  }
}
