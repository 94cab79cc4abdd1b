package com.ss.android.huimai.pi.message.service;

import android.support.v4.app.Fragment;

import com.ss.android.huimai.pi.message.depend.MessageDependency;
import com.ss.android.huimai.pi.message.service.listener.MessageCountListener;

/**
 * The messages tab: its fragment, the unread count listener, and whether polling runs.
 */
@com.bytedance.ies.sm.service.a_2(a = "com.ss.android.huimai.pm.message.MessageModule",
        b = "com.ss.android.huimai.pm.message")
public interface MessageService {
    Fragment createFragment();

    void setDependency(MessageDependency dependency);

    void setListener(MessageCountListener listener);

    void setEnabled(boolean enabled);
}
