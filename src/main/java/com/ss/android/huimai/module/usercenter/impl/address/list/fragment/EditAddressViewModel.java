/*
 * Holds the state behind the address form and sends adds and updates through the AddressRepository
 * singleton. setRegion stores the province, city and district, which addAddress and updateAddress
 * combine with the typed fields. Each submit first runs validateInput, which posts the message of
 * the first broken rule to the title LiveData. Only when every rule passes does it set saving to
 * TRUE and call the repository. The callbacks post the added or updated AddressBean and a title
 * message, and reset saving to FALSE on both success and failure. Until setRegion has supplied all
 * three region values, every submit fails with the choose-a-region message.
 */
package com.ss.android.huimai.module.usercenter.impl.address.list.fragment;

import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.api.callback.BaseRequestCallback;
import com.ss.android.huimai.api.response.ApiResponse;
import com.ss.android.huimai.module.usercenter.impl.address.bean.AddressBean;
import com.ss.android.huimai.module.usercenter.impl.address.bean.AddressBeanParser;
import com.ss.android.huimai.module.usercenter.impl.address.repository.AddressRepository;
import com.evsaria.android.uikit.base.fragment.LoadingViewModel;

import org.json.JSONObject;

/**
 * Function: EditAddressViewModel
 */
public class EditAddressViewModel extends LoadingViewModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created lazily by getAddResult and null before that, so always read it through the getter.
     */
    private MutableLiveData<AddressBean> addResult;
    private MutableLiveData<AddressBean> updateResult;
    /**
     * Fed by selectAddress, which ignores null beans.
     */
    private MutableLiveData<AddressBean> selectedAddress = new MutableLiveData<>();
    /**
     * TRUE while a repository request is running and FALSE once either callback has run. A submit
     * that fails validation posts nothing here.
     */
    private MutableLiveData<Boolean> saving = new MutableLiveData<>();

    /**
     * Each holds the JSONObject.toString() text of a region set through setRegion. They stay null
     * until set, and a later null argument leaves the earlier value in place.
     */
    private String province;
    private String city;
    private String district;

    public MutableLiveData<AddressBean> getAddResult() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 805, new Class[0], MutableLiveData.class)) {
            return (MutableLiveData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 805, new Class[0], MutableLiveData.class);
        } else {
            if (addResult == null) {
                addResult = new MutableLiveData<>();
            }
            return addResult;
        }
    }

    public MutableLiveData<AddressBean> getUpdateResult() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 806, new Class[0], MutableLiveData.class)) {
            return (MutableLiveData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 806, new Class[0], MutableLiveData.class);
        } else {
            if (updateResult == null) {
                updateResult = new MutableLiveData<>();
            }
            return updateResult;
        }
    }

    public MutableLiveData<Boolean> getSaving() {
        return saving;
    }

    public MutableLiveData<AddressBean> getSelectedAddress() {
        return selectedAddress;
    }

    public void selectAddress(AddressBean addressBean) {
        if (PatchProxy.isSupport(new Object[]{addressBean}, this, changeQuickRedirect, false, 807, new Class[]{AddressBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{addressBean}, this, changeQuickRedirect, false, 807, new Class[]{AddressBean.class}, Void.TYPE);
            return;
        }

        if (addressBean != null) {
            // postValue can be called from any thread. Observers receive the value on the main
            // thread, and several posts made before delivery arrive as the last one only.
            selectedAddress.postValue(addressBean);
        }
    }

    public void addAddress(String name, String phone, String street, boolean isDefault) {
        if (PatchProxy.isSupport(new Object[]{name, phone, street, new Byte(isDefault ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 808, new Class[]{String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{name, phone, street, new Byte(isDefault ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 808, new Class[]{String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }

        // The region values come from fields set by setRegion, not from the parameters of this
        // method.
        if (validateInput(name, phone, province, city, district, street)) {
            getSaving().postValue(Boolean.TRUE);
            AddressRepository.getInstance().addAddress(name, phone, province, city, district, street, isDefault, new BaseRequestCallback<JSONObject>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(ApiResponse<JSONObject> response) {
                    if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 813, new Class[]{ApiResponse.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 813, new Class[]{ApiResponse.class}, Void.TYPE);
                        return;
                    }

                    setTitle("添加成功");
                    // The server data is parsed into a bean. If parsing yields null, addResult
                    // gets no value, but saving is still reset below.
                    AddressBean addressBean = AddressBeanParser.parse(response.getData());
                    if (addressBean != null) {
                        getAddResult().postValue(addressBean);
                    }
                    getSaving().postValue(Boolean.FALSE);
                }

                @Override
                public void onFailure(ApiResponse<JSONObject> response) {
                    if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 814, new Class[]{ApiResponse.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 814, new Class[]{ApiResponse.class}, Void.TYPE);
                        return;
                    }

                    // The title becomes the message of the server error, and saving is cleared so
                    // the form can be submitted again.
                    getTitleLiveData().postValue(response.getError().getMessage());
                    getSaving().postValue(Boolean.FALSE);
                }
            });
        }
    }

    public void updateAddress(String id, String name, String phone, String street, boolean isDefault) {
        if (PatchProxy.isSupport(new Object[]{id, name, phone, street, new Byte(isDefault ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 809, new Class[]{String.class, String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id, name, phone, street, new Byte(isDefault ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 809, new Class[]{String.class, String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }

        if (validateInput(name, phone, province, city, district, street)) {
            getSaving().postValue(Boolean.TRUE);
            // The bean is built from the submitted values before the request is sent, because the
            // update response body is never read. updateResult receives this bean on success.
            final AddressBean addressBean = new AddressBean(id, name, phone, province, city, district, street, isDefault);
            AddressRepository.getInstance().updateAddress(id, name, phone, province, city, district, street, isDefault, new BaseRequestCallback<Object>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(ApiResponse<Object> response) {
                    if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 815, new Class[]{ApiResponse.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 815, new Class[]{ApiResponse.class}, Void.TYPE);
                        return;
                    }

                    getTitleLiveData().postValue("更新成功");
                    getUpdateResult().postValue(addressBean);
                    getSaving().postValue(Boolean.FALSE);
                }

                @Override
                public void onFailure(ApiResponse<Object> response) {
                    if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 816, new Class[]{ApiResponse.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 816, new Class[]{ApiResponse.class}, Void.TYPE);
                        return;
                    }

                    getTitleLiveData().postValue(response.getError().getMessage());
                    getSaving().postValue(Boolean.FALSE);
                }
            });
        }
    }

    /**
     * The rules run in a fixed order: name, phone, region, then street. The first rule that fails
     * posts its own message and returns false, so only one message shows at a time.
     */
    private boolean validateInput(String name, String phone, String province, String city, String district, String street) {
        if (PatchProxy.isSupport(new Object[]{name, phone, province, city, district, street}, this, changeQuickRedirect, false, 810, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{name, phone, province, city, district, street}, this, changeQuickRedirect, false, 810, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class}, Boolean.TYPE);
        } else {
            if (TextUtils.isEmpty(name)) {
                getTitleLiveData().postValue("收货人不能为空");
                return false;
            } else {
                // TextUtils.isEmpty looks at the untrimmed text, so a name of only spaces gets
                // past it. It then fails here, because its trimmed length is 0. "  Li  " trims to
                // length 2 and passes.
                int nameLen = name.trim().length();
                if (nameLen < 2 || nameLen > 10) {
                    getTitleLiveData().postValue("收货人姓名限制2-10个字");
                    return false;
                }
            }
            if (TextUtils.isEmpty(phone)) {
                getTitleLiveData().postValue("手机号不能为空");
                return false;
            } else {
                // Only the trimmed length is compared with 11. For example, " 13800138000 " trims
                // to 11 characters and passes.
                if (phone.trim().length() != 11) {
                    getTitleLiveData().postValue("手机号码为11位数字");
                    return false;
                }
            }
            // Any one of the three regions being null or empty fails this check. That is the case
            // for all three until setRegion has given them values.
            if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city) || TextUtils.isEmpty(district)) {
                getTitleLiveData().postValue("请选择地区");
                return false;
            }
            if (TextUtils.isEmpty(street)) {
                getTitleLiveData().postValue("请填写街道信息");
                return false;
            } else {
                int len = street.trim().length();
                // Street must be 5 to 50 characters after trimming. A 4-character street fails,
                // and so does any text of 51 characters or more.
                if (len < 5 || len > 50) {
                    getTitleLiveData().postValue("街道信息限定5-50字");
                    return false;
                }
            }
            return true;
        }
    }

    public void setRegion(JSONObject province, JSONObject city, JSONObject district) {
        if (PatchProxy.isSupport(new Object[]{province, city, district}, this, changeQuickRedirect, false, 811, new Class[]{JSONObject.class, JSONObject.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{province, city, district}, this, changeQuickRedirect, false, 811, new Class[]{JSONObject.class, JSONObject.class, JSONObject.class}, Void.TYPE);
            return;
        }
        if (province != null) {
            // The whole object is stored as JSON text, so the repository gets the serialized
            // objects and not plain region names.
            this.province = province.toString();
        }
        if (city != null) {
            this.city = city.toString();
        }
        if (district != null) {
            this.district = district.toString();
        }
    }

    @Override
    public void onCleared() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 812, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 812, new Class[0], Void.TYPE);
            return;
        }

        super.onCleared();
    }
}
