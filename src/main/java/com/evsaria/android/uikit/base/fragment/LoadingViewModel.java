/*
 * Holds the three LiveData streams that BaseLoadingFragment observes and gives writers one setter
 * for each stream. Each stream is created lazily by its final getter, so observers and setters
 * share one instance, whichever of them touches it first. The setters use postValue, so values
 * reach observers on the main thread; if several posts land before delivery, only the last one
 * arrives. Selected positions and messages are passed on to streams from BaseViewModel.
 */
package com.evsaria.android.uikit.base.fragment;

import android.arch.lifecycle.MutableLiveData;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.uikit.base.BaseViewModel;
import com.evsaria.android.uikit.recycler.PositionCallback;

public class LoadingViewModel extends BaseViewModel implements PositionCallback {
    public static ChangeQuickRedirect patchRedirect;

    private MutableLiveData<Boolean> loadingState;
    /**
     * Void streams carry only null; a new value arriving is itself the signal.
     */
    private MutableLiveData<Void> hideEvent;
    private MutableLiveData<Void> showEvent;

    /**
     * final, so subclasses cannot replace the instance the fragment observes.
     */
    public final MutableLiveData<Boolean> getLoadingState() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4760, new Class[0], MutableLiveData.class)) {
            return (MutableLiveData) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4760, new Class[0], MutableLiveData.class);
        }
        if (loadingState == null)
            loadingState = new MutableLiveData<>();
        return loadingState;
    }

    public final MutableLiveData<Void> getHideEvent() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4761, new Class[0], MutableLiveData.class)) {
            return (MutableLiveData) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4761, new Class[0], MutableLiveData.class);
        }
        if (hideEvent == null)
            hideEvent = new MutableLiveData<>();
        return hideEvent;
    }

    public final MutableLiveData<Void> getShowEvent() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4762, new Class[0], MutableLiveData.class)) {
            return (MutableLiveData) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4762, new Class[0], MutableLiveData.class);
        }
        if (showEvent == null)
            showEvent = new MutableLiveData<>();
        return showEvent;
    }

    public final void setLoading(boolean loading) {
        if (PatchProxy.isSupport(new Object[]{new Byte(loading ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 4763, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(loading ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 4763, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Example: setLoading(true) followed at once by setLoading(false) may deliver only false,
        // so observers may never show the loading state.
        getLoadingState().postValue(loading);
    }

    public final void postHide() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4764, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4764, new Class[0], Void.TYPE);
            return;
        }
        // Posting null still counts as a new value, and LiveData hands its latest value to an
        // observer that becomes active later, so an event posted before the fragment subscribes
        // still reaches it.
        getHideEvent().postValue(null);
    }

    public final void postShow() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4765, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4765, new Class[0], Void.TYPE);
            return;
        }
        // BaseLoadingFragment routes this event to showContent.
        getShowEvent().postValue(null);
    }

    @Override
    public void onPositionSelected(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, patchRedirect, false, 4766, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, patchRedirect, false, 4766, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // The PositionCallback input is posted as the value of getIntLiveData from BaseViewModel.
        getIntLiveData().postValue(position);
    }

    public void showMessage(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, patchRedirect, false, 4767, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, patchRedirect, false, 4767, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // The message goes to getTitleLiveData from BaseViewModel and does not touch the loading
        // streams.
        getTitleLiveData().postValue(message);
    }
}
