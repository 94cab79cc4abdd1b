/*
 * Provides the PlayerService for the service framework, keyed by the PlayerService class, by
 * returning the shared VideoPreloadServiceImpl instance and optionally initializing and
 * configuring it from the arguments.
 */
package com.ss.android.m_ttvideoplay;

import android.content.Context;

import com.bytedance.ies.sm.service.creator.ICreator;
import com.ss.android.i_videoplay.service.PlayerService;
import com.ss.android.i_videoplay.listener.PlayerStatus;
import com.ss.android.m_ttvideoplay.preload.VideoPreloadServiceImpl;

public class VideoPreloadServiceCreator
  implements ICreator<PlayerService>
{
  @Override
  public Class<PlayerService> getKey()
  {
    return PlayerService.class;
  }

  @Override
  public PlayerService get(Object... paramArrayOfObject)
  {
    // Setup needs at least two arguments with a Context first; with fewer, or a non-Context first,
    // getInstance is returned with no init and no settings.
    if ((paramArrayOfObject.length > 1) && ((paramArrayOfObject[0] instanceof Context)))
    {
      VideoPreloadServiceImpl.init((Context)paramArrayOfObject[0]);
      // Settings are applied only when the second argument is a PlayerStatus, while a Context
      // alone still triggers init.
      if ((paramArrayOfObject[1] instanceof PlayerStatus)) {
        VideoPreloadServiceImpl.getInstance().setSettings((PlayerStatus)paramArrayOfObject[1]);
      }
    }
    return VideoPreloadServiceImpl.getInstance();
  }
}
