/*
 * ViewModel that turns an address submission into one of two LiveData events that the screen
 * observes. The only check is whether the bean is null. postValue delivers on the main thread from
 * any caller thread, and several posts before delivery reach observers as one.
 */
package com.ss.android.huimai.module.usercenter.impl.address.add;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.module.usercenter.impl.address.bean.AddressBean;

public class AddressInfoViewModel extends ViewModel {
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Events carry no data, so observers receive null and must react only to the call itself.
   */
  private MutableLiveData<Void> invalidAddressEvent = new MutableLiveData<>();
  private MutableLiveData<Void> validAddressEvent = new MutableLiveData<>();

  public MutableLiveData<Void> getInvalidAddressEvent() {
    return invalidAddressEvent;
  }

  public MutableLiveData<Void> getValidAddressEvent() {
    return validAddressEvent;
  }

  public void submitAddress(AddressBean addressBean) {
    if (PatchProxy.isSupport(new Object[]{addressBean}, this, changeQuickRedirect, false, 557, new Class[]{AddressBean.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{addressBean}, this, changeQuickRedirect, false, 557, new Class[]{AddressBean.class}, Void.TYPE);
      return;
    }
    // Any non-null bean counts as valid, whatever its contents.
    if (addressBean != null) {
      validAddressEvent.postValue(null);
    } else {
      invalidAddressEvent.postValue(null);
    }
  }
}
