/*
 * Handles the address management list and receives the delete, set-default and holder-binding
 * events that AddressEditBinder sends through EditListener. onDelete shows a confirmation dialog
 * and, once the user confirms, deleteAddressById asks the repository to delete the address. On
 * success it also removes the id from the inherited addressRepository and signals deleteFinished.
 * onDefaultChecked asks the repository to set the default address, and on success it posts to the
 * LiveData that loadAddressList returns. onHolderBound keeps a weak reference to the most recently
 * bound DefaultClearable and clears the default on the one it replaces. Outcomes reach the screen
 * as title messages.
 */
package com.ss.android.huimai.module.usercenter.impl.address.list.fragment;

import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.api.callback.BaseRequestCallback;
import com.ss.android.huimai.api.response.ApiResponse;
import com.ss.android.huimai.module.usercenter.R;
import com.ss.android.huimai.module.usercenter.impl.address.list.DefaultClearable;
import com.ss.android.huimai.module.usercenter.impl.address.list.binder.AddressEditBinder;
import com.ss.android.huimai.module.usercenter.impl.address.bean.AddressBean;
import com.ss.android.huimai.module.usercenter.impl.address.repository.AddressRepository;
import com.evsaria.android.base.model.listener.Listener;
import com.evsaria.android.uikit.dialog.DialogHelper;

import java.lang.ref.WeakReference;

/**
 * Function: ManageAddressViewModel
 */
public class ManageAddressViewModel extends AddressListViewModel implements AddressEditBinder.EditListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The most recently bound DefaultClearable. The reference is weak, so this model does not keep
     * a bound view alive.
     */
    private WeakReference<DefaultClearable> listener;

    /**
     * Created lazily by loadAddressList. It gets a null post each time setting a default succeeds
     * and carries no list data.
     */
    private MutableLiveData<Void> defaultChanged;
    /**
     * Gets a null post after a delete succeeds. Observers only react to the event, because the
     * value carries nothing.
     */
    private MutableLiveData<Void> deleteFinished;

    /**
     * Loads nothing. It creates defaultChanged on first call and then always returns the same
     * instance.
     */
    public MutableLiveData<Void> loadAddressList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 830, new Class[0], MutableLiveData.class)) {
            return (MutableLiveData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 830, new Class[0], MutableLiveData.class);
        } else {
            if (defaultChanged == null) {
                defaultChanged = new MutableLiveData<>();
            }
            return defaultChanged;
        }
    }

    public MutableLiveData<Void> getDeleteFinished() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 831, new Class[0], MutableLiveData.class)) {
            return (MutableLiveData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 831, new Class[0], MutableLiveData.class);
        } else {
            if (deleteFinished == null) {
                deleteFinished = new MutableLiveData<>();
            }
            return deleteFinished;
        }
    }

    @Override
    public void onDelete(Context context, final AddressBean addressBean) {
        if (PatchProxy.isSupport(new Object[]{context, addressBean}, this, changeQuickRedirect, false, 832, new Class[]{Context.class, AddressBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, addressBean}, this, changeQuickRedirect, false, 832, new Class[]{Context.class, AddressBean.class}, Void.TYPE);
            return;
        }
        // Nothing is deleted until the user confirms. The OK listener starts the request, and the
        // cancel listener only dismisses the dialog.
        DialogHelper.createDialogFromResIds(context, R.string.uc_address_delete, 0, R.string.uc_ok, new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 836, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 836, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // The id is read from the captured bean when OK is clicked, not when the dialog is
                // built.
                deleteAddressById(addressBean.getId());
            }
        }, R.string.uc_cancel, new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 837, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 837, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    return;
                }

                dialog.dismiss();
            }
        }, false).show();
    }

    private void deleteAddressById(final String id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 833, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 833, new Class[]{String.class}, Void.TYPE);
            return;
        }
        AddressRepository.getInstance().deleteAddress(id, new BaseRequestCallback<Object>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(ApiResponse<Object> response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 838, new Class[]{ApiResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 838, new Class[]{ApiResponse.class}, Void.TYPE);
                    return;
                }
                // The entry is removed from the inherited addressRepository only after the server
                // reports success. When that field is null, the request has already succeeded but
                // no title and no deleteFinished are posted.
                if (addressRepository != null) {
                    addressRepository.removeAddress(id);
                    getTitleLiveData().postValue("删除成功");
                    getDeleteFinished().postValue(null);
                }
            }

            @Override
            public void onFailure(ApiResponse<Object> response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 839, new Class[]{ApiResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 839, new Class[]{ApiResponse.class}, Void.TYPE);
                    return;
                }
                // On failure the local list stays unchanged and only the server error message is
                // shown.
                getTitleLiveData().postValue(response.getError().getMessage());
            }
        });
    }

    @Override
    public void onDefaultChecked(Context context, final AddressBean addressBean, final Listener<Void, Void> callback) {
        if (PatchProxy.isSupport(new Object[]{context, addressBean, callback}, this, changeQuickRedirect, false, 834, new Class[]{Context.class, AddressBean.class, Listener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, addressBean, callback}, this, changeQuickRedirect, false, 834, new Class[]{Context.class, AddressBean.class, Listener.class}, Void.TYPE);
            return;
        }
        // A null bean still sends a request, with the empty string as its id.
        String id = addressBean == null ? "" : addressBean.getId();
        AddressRepository.getInstance().setDefaultAddress(id, new BaseRequestCallback<Object>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(ApiResponse<Object> response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 840, new Class[]{ApiResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 840, new Class[]{ApiResponse.class}, Void.TYPE);
                    return;
                }
                setTitle("默认地址设置成功");
                if (addressBean != null) {
                    // The bean is changed in place, so anyone holding this same object sees the
                    // default flag without reloading.
                    addressBean.setDefault(true);
                }
                // Observers of the default-change signal get a null post, after the bean has been
                // updated.
                loadAddressList().postValue(null);
                if (callback != null) {
                    // Success is reported through onInput and failure through onResult, which lets
                    // the caller undo or confirm its checked state.
                    callback.onInput(null);
                }
            }

            @Override
            public void onFailure(ApiResponse<Object> response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 841, new Class[]{ApiResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 841, new Class[]{ApiResponse.class}, Void.TYPE);
                    return;
                }
                String msg = response.getError().getMessage();
                // An empty error message leaves the title unchanged, but the callback is still
                // notified through onResult.
                if (!TextUtils.isEmpty(msg)) {
                    setTitle(msg);
                }
                if (callback != null) {
                    callback.onResult(null);
                }
            }
        });
    }

    @Override
    public void onHolderBound(DefaultClearable newListener) {
        if (PatchProxy.isSupport(new Object[]{newListener}, this, changeQuickRedirect, false, 835, new Class[]{DefaultClearable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{newListener}, this, changeQuickRedirect, false, 835, new Class[]{DefaultClearable.class}, Void.TYPE);
            return;
        }

        // Example: holder A is bound and then holder B, so A.clearDefault() runs and the reference
        // moves to B. Binding A again right after A does not clear it. If A has already been
        // collected, get() returns null and nothing is cleared.
        if (listener != null) {
            DefaultClearable oldListener = listener.get();
            if (oldListener != null && oldListener != newListener) {
                oldListener.clearDefault();
            }
        }
        listener = new WeakReference<>(newListener);
    }
}
