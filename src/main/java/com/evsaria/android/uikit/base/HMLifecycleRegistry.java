/*
 * Lifecycle registry that can hold its owner's observers at CREATED while the owner is hidden,
 * even as the host keeps moving through start and resume. Every state mark and lifecycle event
 * first records the host's state in hostState. While isHidden is set, marks of STARTED or RESUMED
 * and the ON_START, ON_RESUME and ON_PAUSE events stop there and do not reach LifecycleRegistry.
 * setHidden(false) then replays the recorded state in one step. Example: with the host resumed,
 * setHidden(true) drops observers to CREATED; an ON_PAUSE records STARTED but is not forwarded;
 * setHidden(false) marks STARTED.
 */
package com.evsaria.android.uikit.base;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class HMLifecycleRegistry extends LifecycleRegistry {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean isHidden = false;
    /**
     * Last state the host reached, whether or not it was forwarded; starts at INITIALIZED.
     */
    private State hostState = State.INITIALIZED;

    public HMLifecycleRegistry(@NonNull LifecycleOwner provider) {
        super(provider);
    }

    public void setHidden(boolean hidden) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4682, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4682, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            if (hidden) {
                // Hiding drops the state to CREATED and unhiding restores the host's last state. These
                // calls go to super, so this class's own filtering does not block them.
                super.markState(State.CREATED);
            } else {
                // If the host is still INITIALIZED or already DESTROYED, the registry's current
                // state is kept instead of restoring hostState.
                super.markState(this.hostState.isAtLeast(State.CREATED) ? this.hostState : getCurrentState());
            }

            this.isHidden = hidden;
        }
    }

    @Override
    public void markState(@NonNull State state) {
        if (PatchProxy.isSupport(new Object[]{state}, this, changeQuickRedirect, false, 4683, new Class[]{State.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{state}, this, changeQuickRedirect, false, 4683, new Class[]{State.class}, Void.TYPE);
        } else {
            this.hostState = state;
            // Forwarded unless hidden and the state is STARTED or RESUMED, so CREATED and
            // DESTROYED still pass while hidden and a hidden owner can still be torn down.
            if (!this.isHidden || state != State.RESUMED && state != State.STARTED) {
                super.markState(state);
            }

        }
    }

    @Override
    public void handleLifecycleEvent(@NonNull Event event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 4684, new Class[]{Event.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 4684, new Class[]{Event.class}, Void.TYPE);
        } else {
            // ON_ANY maps to null, which leaves hostState unchanged.
            State after = stateAfter(event);
            if (after != null) {
                this.hostState = after;
            }
            // While hidden, ON_CREATE, ON_STOP and ON_DESTROY still reach super. Start, resume and
            // pause are held back, since observers stay at CREATED and the host's state is already
            // in hostState.
            if (!this.isHidden || event != Event.ON_RESUME && event != Event.ON_PAUSE && event != Event.ON_START) {
                super.handleLifecycleEvent(event);
            }

        }
    }

    /**
     * Gives the state the host is in after the event; ON_STOP lands on CREATED and ON_PAUSE on
     * STARTED because those events step down one level.
     */
    private static State stateAfter(Event event) {
        switch (event) {
            case ON_CREATE:
            case ON_STOP:
                return State.CREATED;
            case ON_START:
            case ON_PAUSE:
                return State.STARTED;
            case ON_RESUME:
                return State.RESUMED;
            case ON_DESTROY:
                return State.DESTROYED;
            default:
                return null;
        }
    }
}
