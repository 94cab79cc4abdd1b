package com.ss.android.m_videoplay.videolog;

import com.ss.android.i_videoplay.callback.PlayerLogListener;

/**
 * Adds no members beyond what PlayerLogListener declares.
 */
public class VideoLogListener implements PlayerLogListener {
    
}
