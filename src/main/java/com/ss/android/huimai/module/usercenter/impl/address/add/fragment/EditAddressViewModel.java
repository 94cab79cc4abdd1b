/*
 * Backs the address form by storing the chosen region as JSON strings, checking the form fields,
 * and sending add or update requests through AddressService. Results come back through LiveData.
 * The fragment must call setRegion before addAddress or updateAddress, since both validate the
 * stored province, city and district. publishAddress either republishes a given address or fetches
 * one from the server into fetchedAddressLiveData. Every value is sent with postValue, so it can
 * come from any thread and observers get it on the main thread; user messages go to the inherited
 * getToastLiveData.
 */
package com.ss.android.huimai.module.usercenter.impl.address.add.fragment;

import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.api.callback.ApiCallback;
import com.ss.android.huimai.api.model.ApiResponse;
import com.ss.android.huimai.module.usercenter.impl.address.bean.AddressBean;
import com.ss.android.huimai.module.usercenter.impl.address.bean.AddressBeanParser;
import com.ss.android.huimai.module.usercenter.impl.address.service.AddressService;
import com.evsaria.android.uikit.base.fragment.LoadingViewModel;

import org.json.JSONObject;

public class EditAddressViewModel extends LoadingViewModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Receives the parsed address after a successful add; a reply that the parser turns into null
     * posts nothing here.
     */
    private MutableLiveData<AddressBean> addressLiveData = new MutableLiveData<>();
    /**
     * Set to true after a successful update; nothing here ever posts false.
     */
    private MutableLiveData<Boolean> updateSuccessLiveData = new MutableLiveData<>();
    /**
     * Filled by publishAddress, either with the caller's address or with the server's.
     */
    private MutableLiveData<AddressBean> fetchedAddressLiveData = new MutableLiveData<>();
    /**
     * Posted true when a request starts and false when its callback ends, on success and failure
     * alike.
     */
    private MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();

    /**
     * Region parts kept as JSON text by setRegion; while any is null or empty, validation rejects
     * the form.
     */
    private String provinceJson;
    private String cityJson;
    private String districtJson;

    public MutableLiveData<AddressBean> getAddressLiveData() {
        return addressLiveData;
    }

    public MutableLiveData<Boolean> getUpdateSuccessLiveData() {
        return updateSuccessLiveData;
    }

    public MutableLiveData<Boolean> getLoadingLiveData() {
        return loadingLiveData;
    }

    public MutableLiveData<AddressBean> getFetchedAddressLiveData() {
        return fetchedAddressLiveData;
    }

    /**
     * Example: publishAddress(null, true) fetches from the server, publishAddress(null, false)
     * does nothing, and any non-null address is posted as is whatever isNew is.
     */
    public void publishAddress(AddressBean addressInfo, boolean isNew) {
        if (PatchProxy.isSupport(new Object[]{addressInfo, new Byte(isNew ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 668, new Class[]{AddressBean.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{addressInfo, new Byte(isNew ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 668, new Class[]{AddressBean.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (addressInfo != null) {
            fetchedAddressLiveData.postValue(addressInfo);
        } else {
            if (isNew) {
                // 地址为空时，从服务端获取地址信息
                fetchAddress();
            }
        }
    }

    private void fetchAddress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 669, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 669, new Class[0], Void.TYPE);
            return;
        }
        AddressService.getInstance().fetchAddress(new ApiCallback<AddressBean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(ApiResponse<AddressBean> response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 675, new Class[]{ApiResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 675, new Class[]{ApiResponse.class}, Void.TYPE);
                    return;
                }
                // Uses the same LiveData as a supplied address, so observers handle both sources
                // alike.
                fetchedAddressLiveData.postValue(response.getData());
            }

            @Override
            public void onFailure(ApiResponse<AddressBean> response) {
            }
        });
    }

    /**
     * Region values come from the last setRegion call, not from the arguments. When validation
     * fails, nothing is sent and the loading state is left untouched; the validation toast has
     * already told the user why.
     */
    public void addAddress(String receiver, String phone, String street, boolean isDefaultAddress) {
        if (PatchProxy.isSupport(new Object[]{receiver, phone, street, new Byte(isDefaultAddress ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 670, new Class[]{String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{receiver, phone, street, new Byte(isDefaultAddress ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 670, new Class[]{String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (validateAddress(receiver, phone, provinceJson, cityJson, districtJson, street)) {
            // Posted only after validation passes, so a rejected form never shows the loading
            // state.
            getLoadingLiveData().postValue(true);
            AddressService.getInstance().addAddress(receiver, phone, provinceJson, cityJson, districtJson, street, isDefaultAddress, new ApiCallback<JSONObject>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(ApiResponse<JSONObject> response) {
                    if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 676, new Class[]{ApiResponse.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 676, new Class[]{ApiResponse.class}, Void.TYPE);
                        return;
                    }
                    // The success toast is posted before parsing, so it appears even when
                    // AddressBeanParser returns null and no address is published.
                    getToastLiveData().postValue("添加成功");
                    final JSONObject data = response.getData();
                    final AddressBean addressBean = AddressBeanParser.parse(data);
                    if (addressBean != null) {
                        getAddressLiveData().postValue(addressBean);
                    }
                    // Loading is cleared last, so the indicator stays until the result has been
                    // posted.
                    getLoadingLiveData().postValue(false);
                }

                @Override
                public void onFailure(ApiResponse<JSONObject> response) {
                    if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 677, new Class[]{ApiResponse.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 677, new Class[]{ApiResponse.class}, Void.TYPE);
                        return;
                    }
                    // The toast shows the error message carried by the failed response, and
                    // loading is then cleared.
                    getToastLiveData().postValue(response.getError().getMessage());
                    getLoadingLiveData().postValue(false);
                }
            });
        }
    }

    /**
     * Follows the same validation and loading flow as addAddress, with id naming the address to
     * change. Success is reported through updateSuccessLiveData rather than as a fresh address,
     * because the reply is typed as a plain String.
     */
    public void updateAddress(String id, String receiver, String phone, String street, boolean isDefaultAddress) {
        if (PatchProxy.isSupport(new Object[]{id, receiver, phone, street, new Byte(isDefaultAddress ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 671, new Class[]{String.class, String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id, receiver, phone, street, new Byte(isDefaultAddress ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 671, new Class[]{String.class, String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (validateAddress(receiver, phone, provinceJson, cityJson, districtJson, street)) {
            getLoadingLiveData().postValue(true);
            AddressService.getInstance().updateAddress(id, receiver, phone, provinceJson, cityJson, districtJson, street, isDefaultAddress, new ApiCallback<String>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(ApiResponse<String> response) {
                    if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 678, new Class[]{ApiResponse.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 678, new Class[]{ApiResponse.class}, Void.TYPE);
                        return;
                    }
                    getToastLiveData().postValue("更新成功");
                    getUpdateSuccessLiveData().postValue(true);
                    getLoadingLiveData().postValue(false);
                }

                @Override
                public void onFailure(ApiResponse<String> response) {
                    if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 679, new Class[]{ApiResponse.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 679, new Class[]{ApiResponse.class}, Void.TYPE);
                        return;
                    }
                    getToastLiveData().postValue(response.getError().getMessage());
                    getLoadingLiveData().postValue(false);
                }
            });
        }
    }

    /**
     * Checks run in the order receiver, phone, region, street and stop at the first failure with a
     * toast naming it, so each attempt shows at most one message.
     */
    private boolean validateAddress(String receiver, String phone, String province, String city, String district, String street) {
        if (PatchProxy.isSupport(new Object[]{receiver, phone, province, city, district, street}, this, changeQuickRedirect, false, 672, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{receiver, phone, province, city, district, street}, this, changeQuickRedirect, false, 672, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class}, Boolean.TYPE);
        }

        //1. 收货人验证
        if (TextUtils.isEmpty(receiver)) {
            getToastLiveData().postValue("收货人不能为空");
            return false;
        }
        // Trimming comes after the empty check, which keeps null away from trim; e.g. "  Li  "
        // trims to "Li", length 2, and passes, while "L" falls outside the 2 to 10 range.
        receiver = receiver.trim();
        if (!(receiver.length() >= 2 && receiver.length() <= 10)) {
            getToastLiveData().postValue("收货人姓名限制2-10个字");
            return false;
        }
        //2.手机号验证
        if (TextUtils.isEmpty(phone)) {
            getToastLiveData().postValue("手机号不能为空");
            return false;
        }
        phone = phone.trim();
        // Only the trimmed length is tested: an 11-character value passes and a 10-character value
        // fails.
        if (phone.length() != 11) {
            getToastLiveData().postValue("手机号码为11位数字");
            return false;
        }

        //3. 地区验证
        if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city) || TextUtils.isEmpty(district)) {
            getToastLiveData().postValue("请选择地区");
            return false;
        }
        //4. 街道验证
        if (TextUtils.isEmpty(street)) {
            getToastLiveData().postValue("请填写街道信息");
            return false;
        }
        street = street.trim();
        // The trimmed street must be 5 to 50 characters inclusive; 4 fails and 50 passes.
        if (!(street.length() >= 5 && street.length() <= 50)) {
            getToastLiveData().postValue("街道信息限定5-50字");
            return false;
        }
        return true;
    }

    /**
     * A null argument leaves the earlier value in place, so one part can change alone; this method
     * never clears a part.
     */
    public void setRegion(JSONObject province, JSONObject city, JSONObject district) {
        if (PatchProxy.isSupport(new Object[]{province, city, district}, this, changeQuickRedirect, false, 673, new Class[]{JSONObject.class, JSONObject.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{province, city, district}, this, changeQuickRedirect, false, 673, new Class[]{JSONObject.class, JSONObject.class, JSONObject.class}, Void.TYPE);
            return;
        }
        if (province != null) {
            provinceJson = province.toString();
        }
        if (city != null) {
            cityJson = city.toString();
        }
        if (district != null) {
            districtJson = district.toString();
        }
    }

    @Override
    public void onCleared() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 674, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 674, new Class[0], Void.TYPE);
            return;
        }
        super.onCleared();
    }
}
