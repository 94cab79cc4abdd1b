/*
 * Implements MessageService as one process-wide instance held by a lazily loaded holder class. It
 * creates the message fragment and forwards the count listener and the enabled flag to the
 * MessageListManager singleton. It also keeps the MessageDependency that MessageTracker later uses
 * to send events. Each patchable method first checks PatchProxy and, when quickRedirect redirects
 * it, returns what accessDispatch gives and skips its own body.
 */
package com.ss.android.huimai.pm.message;

import android.support.v4.app.Fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.ss.android.huimai.pi.message.depend.MessageDependency;
import com.ss.android.huimai.pi.message.service.MessageService;
import com.ss.android.huimai.pi.message.service.listener.MessageCountListener;
import com.ss.android.huimai.pm.message.fragment.MessageFragment;
import com.ss.android.huimai.pm.message.list.MessageListManager;

public class MessageServiceImpl implements MessageService {

    public static ChangeQuickRedirect quickRedirect;
    /**
     * Set only through setDependency; it stays null until then, and getDependency returns it as it
     * is.
     */
    private MessageDependency dependency;

    /**
     * The JVM initializes Holder, and so builds the instance, on the first getInstance call, and
     * class initialization runs only once even when calls arrive at the same time.
     */
    private static class Holder{
        private static MessageServiceImpl instance = new MessageServiceImpl();
    }

    private MessageServiceImpl() {
    }

    public static MessageServiceImpl getInstance() {
        if (PatchProxy.isSupport(new Object[]{}, null, quickRedirect, true, 2418, new Class[]{}, MessageServiceImpl.class)) {
            return (MessageServiceImpl) PatchProxy.accessDispatch(new Object[]{}, null, quickRedirect, true, 2418, new Class[]{}, MessageServiceImpl.class);
        }
        return Holder.instance;
    }

    @Override
    public Fragment createFragment() {
        if (PatchProxy.isSupport(new Object[]{}, this, quickRedirect, false, 2419, new Class[]{}, Fragment.class)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[]{}, this, quickRedirect, false, 2419, new Class[]{}, Fragment.class);
        }
        return new MessageFragment();
    }

    @Override
    public void setDependency(MessageDependency dependency) {
        this.dependency = dependency;
    }

    @Override
    public void setListener(MessageCountListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, quickRedirect, false, 2420, new Class[]{MessageCountListener.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, quickRedirect, false, 2420, new Class[]{MessageCountListener.class}, void.class);
            return;
        }
        MessageListManager.getInstance().setCallback(listener);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, in the arguments handed to
        // PatchProxy.
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 2421, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 2421, new Class[]{boolean.class}, void.class);
            return;
        }
        MessageListManager.getInstance().setEnabled(enabled);
    }

    public MessageDependency getDependency() {
        return dependency;
    }
}
