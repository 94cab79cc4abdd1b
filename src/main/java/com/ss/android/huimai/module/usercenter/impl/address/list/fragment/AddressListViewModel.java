/*
 * Backs the address list screen. initAddressList builds an AddressListModel seeded with the
 * selected id, binds its addresses to the adapter, flags loading and fetches the list from
 * AddressRepository. The fetch callback refreshes that model and then posts show or hide events,
 * an emptiness flag or the error text through LiveData. Row actions arrive through
 * AddressSelectBinder.SelectListener: onSelect finishes the hosting activity with the picked
 * address, while onEdit only publishes it. Every other method reads addressRepository, so
 * initAddressList must run first, and only setAddressId tolerates the model being unset.
 */
package com.ss.android.huimai.module.usercenter.impl.address.list.fragment;

import android.app.Activity;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.api.callback.BaseRequestCallback;
import com.ss.android.huimai.api.response.ApiResponse;
import com.ss.android.huimai.module.usercenter.impl.address.ActivityResultHelper;
import com.ss.android.huimai.module.usercenter.impl.address.repository.AddressRepository;
import com.ss.android.huimai.module.usercenter.impl.address.data.AddressResponse;
import com.ss.android.huimai.module.usercenter.impl.address.bean.AddressBean;
import com.ss.android.huimai.module.usercenter.impl.address.list2.AddressListNavigator;
import com.ss.android.huimai.module.usercenter.impl.address.list.AddressListModel;
import com.ss.android.huimai.module.usercenter.impl.address.list.binder.AddressSelectBinder;
import com.evsaria.android.uikit.base.fragment.LoadingViewModel;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class AddressListViewModel extends LoadingViewModel implements
        AddressSelectBinder.SelectListener {

    /**
     * Robust patch slot for this class; while no patch is installed for a method,
     * PatchProxy.isSupport is false and the method's own body runs.
     */
    public static ChangeQuickRedirect patchRedirect3;

    /**
     * Carries the bean passed to onEdit; nothing in this class reads it back.
     */
    private MutableLiveData<AddressBean> selectedAddressLiveData = new MutableLiveData<>();
    /**
     * True after a successful load that returned at least one address, false for an empty list;
     * failed loads leave it unchanged.
     */
    private MutableLiveData<Boolean> hasAddressLiveData = new MutableLiveData<>();
    /**
     * The list model, not AddressRepository: it holds the fetched addresses, the selected id and
     * the creation limit. It is null until the first initAddressList and is replaced on each later
     * call.
     */
    protected AddressListModel addressRepository;

    public void initAddressList(String addressId, MultiTypeAdapter adapter) {
        if (PatchProxy.isSupport(new Object[]{addressId, adapter}, this, patchRedirect3, false, 756,
                new Class[]{String.class, MultiTypeAdapter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{addressId, adapter}, this, patchRedirect3, false,
                    756, new Class[]{String.class, MultiTypeAdapter.class}, Void.TYPE);
            return;
        }
        // The model is created before updateAdapter and loadAddressList because both dereference
        // it; the adapter is bound to the model's list before the fetch, and the loading state is
        // posted before the request starts.
        addressRepository = new AddressListModel();
        addressRepository.setSelectedId(addressId);
        updateAdapter(adapter);
        getLoadingState().postValue(true);
        loadAddressList();
    }

    public MutableLiveData<AddressBean> getSelectedAddressLiveData() {
        return selectedAddressLiveData;
    }

    public MutableLiveData<Boolean> getHasAddressLiveData() {
        return hasAddressLiveData;
    }

    private void loadAddressList() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect3, false, 757, new Class[0],
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect3, false,
                    757, new Class[0], Void.TYPE);
            return;
        }
        // The request is asynchronous and its result comes back through this callback; postValue
        // delivers each LiveData update on the main thread whichever thread the callback runs on.
        AddressRepository.getInstance()
                .getAddressList(new BaseRequestCallback<AddressResponse>() {

                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onSuccess(ApiResponse<AddressResponse> response) {
                        if (PatchProxy.isSupport(new Object[]{response}, this, patchRedirect, false,
                                768, new Class[]{ApiResponse.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{response}, this, patchRedirect,
                                    false, 768, new Class[]{ApiResponse.class}, Void.TYPE);
                            return;
                        }
                        AddressResponse data = response.getData();
                        // The model is refreshed before any event is posted, so it already holds
                        // the new data when the show event goes out.
                        addressRepository.refresh(data);

                        getShowEvent().postValue(null);
                        List<AddressBean> addresses = data.getAddresses();
                        // For example, three addresses post true and an empty list posts false.
                        getHasAddressLiveData().postValue(addresses.size() > 0);
                    }

                    @Override
                    public void onFailure(ApiResponse<AddressResponse> response) {
                        if (PatchProxy.isSupport(new Object[]{response}, this, patchRedirect,
                                false, 769, new Class[]{ApiResponse.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{response}, this, patchRedirect,
                                    false, 769, new Class[]{ApiResponse.class}, Void.TYPE);
                            return;
                        }
                        // On failure the model keeps its previous contents; the loading view is
                        // hidden and the error message is posted as the title text.
                        getHideEvent().postValue(null);
                        getTitleLiveData().postValue(response.getError().getMessage());
                    }
                });
    }

    /**
     * Points the adapter's items at the model's current address list. A null adapter is ignored,
     * but the model must already exist.
     */
    public void updateAdapter(MultiTypeAdapter adapter) {
        if (PatchProxy.isSupport(new Object[]{adapter}, this, patchRedirect3, false, 758,
                new Class[]{MultiTypeAdapter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{adapter}, this, patchRedirect3, false,
                    758, new Class[]{MultiTypeAdapter.class}, Void.TYPE);
            return;
        }
        if (adapter != null) {
            adapter.setItems(addressRepository.getAddresses());
        }
    }

    /**
     * Opens the add-address screen unless the model's count has reached its total. With a total of
     * 10, a count of 9 opens the screen, while a count of 10 posts a message naming the limit and
     * navigates nowhere. A null navigator is ignored.
     */
    public void requestAddAddress(AddressListNavigator navigator, boolean isFullScreen) {
        if (PatchProxy.isSupport(new Object[]{navigator, Byte.valueOf(isFullScreen ? (byte) 1 : (byte) 0)}, this, patchRedirect3, false, 759,
                new Class[]{AddressListNavigator.class, Boolean.TYPE},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{navigator, Byte.valueOf(isFullScreen ? (byte) 1 : (byte) 0)}, this, patchRedirect3, false,
                    759, new Class[]{AddressListNavigator.class, Boolean.TYPE},
                    Void.TYPE);
            return;
        }
        if (addressRepository.getAddressCount() >= addressRepository.getTotal()) {
            getTitleLiveData().postValue("最多创建" + addressRepository.getTotal() + "个收货地址");
            return;
        }
        if (navigator != null) {
            navigator.openAddAddress(isFullScreen);
        }
    }

    /**
     * Reloads without posting the loading state, unlike initAddressList; retryLoad does the same.
     */
    public void refreshAddressList() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect3, false, 760, new Class[0],
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect3, false,
                    760, new Class[0], Void.TYPE);
            return;
        }
        loadAddressList();
    }

    @Override
    public void onSelect(Context context, AddressBean bean) {
        if (PatchProxy.isSupport(new Object[]{context, bean}, this, patchRedirect3, false, 761,
                new Class[]{Context.class, AddressBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, bean}, this, patchRedirect3, false,
                    761, new Class[]{Context.class, AddressBean.class}, Void.TYPE);
            return;
        }
        // Selecting a row ends the screen, returning that address as the result through
        // startAddressEdit.
        startAddressEdit(context, bean);
    }

    /**
     * Finishes the hosting activity through ActivityResultHelper with the bean as the result. It
     * does nothing when context is not an Activity or bean is null.
     */
    public void startAddressEdit(Context context, AddressBean bean) {
        if (PatchProxy.isSupport(new Object[]{context, bean}, this, patchRedirect3, false, 762,
                new Class[]{Context.class, AddressBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, bean}, this, patchRedirect3, false,
                    762, new Class[]{Context.class, AddressBean.class}, Void.TYPE);
            return;
        }
        if (context instanceof Activity && bean != null) {
            ActivityResultHelper.finishWithResult(((Activity) context), bean);
        }
    }

    /**
     * Gives the binder the model's selected id as its label.
     */
    @Override
    public String getLabel() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect3, false, 763, new Class[0],
                String.class)) {
            return (String) PatchProxy
                    .accessDispatch(new Object[0], this, patchRedirect3, false,
                            763, new Class[0], String.class);
        }
        return addressRepository.getSelectedId();
    }

    /**
     * Editing does not navigate here; it only publishes the bean on selectedAddressLiveData for an
     * observer to act on.
     */
    @Override
    public void onEdit(Context context, AddressBean bean) {
        if (PatchProxy.isSupport(new Object[]{context, bean}, this, patchRedirect3, false, 764,
                new Class[]{Context.class, AddressBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, bean}, this, patchRedirect3, false,
                    764, new Class[]{Context.class, AddressBean.class}, Void.TYPE);
            return;
        }
        getSelectedAddressLiveData().postValue(bean);
    }

    /**
     * Delegates to the model, so it needs initAddressList to have run.
     */
    public AddressBean getSelectedAddress() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect3, false, 765, new Class[0],
                AddressBean.class)) {
            return (AddressBean) PatchProxy
                    .accessDispatch(new Object[0], this, patchRedirect3, false,
                            765, new Class[0], AddressBean.class);
        }
        return addressRepository.getSelectedAddress();
    }

    public void retryLoad() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect3, false, 766, new Class[0],
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect3, false,
                    766, new Class[0], Void.TYPE);
            return;
        }
        loadAddressList();
    }

    /**
     * Updates the selected id on an existing model. Before initAddressList the id is dropped,
     * since initAddressList takes the id itself.
     */
    public void setAddressId(String addressId) {
        if (PatchProxy.isSupport(new Object[]{addressId}, this, patchRedirect3, false, 767,
                new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{addressId}, this, patchRedirect3, false,
                    767, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (addressRepository != null) {
            addressRepository.setSelectedId(addressId);
        }
    }
}
