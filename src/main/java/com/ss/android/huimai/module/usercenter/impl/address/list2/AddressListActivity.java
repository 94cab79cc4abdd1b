/*
 * Hosts the address screens as fragments in the root view, with the intent's "type" extra picking
 * the first one: a list for choosing an address or the manage screen. As AddressListNavigator it
 * lets those screens push add, edit and manage fragments onto the back stack, record a selected
 * address, or finish with a saved one. The recorded selection is returned under the "data" extra
 * when back is pressed with an empty back stack. Every method except getLayoutId and
 * setSelectedAddress first lets a Robust patch take over through PatchProxy and returns early if
 * one does.
 */
package com.ss.android.huimai.module.usercenter.impl.address.list2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.module.usercenter.R;
import com.ss.android.huimai.module.usercenter.impl.address.ActivityResultHelper;
import com.ss.android.huimai.module.usercenter.impl.address.bean.AddressBean;
import com.ss.android.huimai.module.usercenter.impl.address.list.fragment.AddAddressFragment;
import com.ss.android.huimai.module.usercenter.impl.address.list.fragment.AddressListFragment;
import com.ss.android.huimai.module.usercenter.impl.address.list.fragment.EditAddressFragment;
import com.ss.android.huimai.module.usercenter.impl.address.list.fragment.ManageAddressFragment;
import com.ss.android.huimai.pm.handykit.impl.KeyboardHelper;
import com.evsaria.android.uikit.base.BaseActivity;

public class AddressListActivity extends BaseActivity<AddressListActivityModel> implements AddressListNavigator {

    /**
     * Robust patch slot shared by this class's guarded methods.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Read from the "type" extra and 1 when absent; loadFragment maps 1 and 2 to screens.
     */
    private int addressType;
    /**
     * Preselected address id from the "address_id" extra; null when absent.
     */
    private String addressId;

    /**
     * Last address passed to setSelectedAddress. It is returned on a back press with an empty back
     * stack and is null if never set.
     */
    private AddressBean selectedAddress;

    @Override
    public int getLayoutId() {
        return R.layout.activity_address_list;
    }

    private void readIntentExtras() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 713, new Class[0],
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 713, new Class[0],
                    Void.TYPE);
            return;
        }
        Intent intent = getIntent();
        // getIntExtra falls back to 1, so a launch without the extra opens the select list.
        addressType = intent.getIntExtra("type", 1);
        addressId = intent.getStringExtra("address_id");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 714,
                new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false,
                    714, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // Extras are read before loadFragment because it switches on addressType and passes
        // addressId on.
        super.onCreate(savedInstanceState);
        readIntentExtras();
        loadFragment(addressType, addressId);
    }

    /**
     * Chooses the first screen. Neither choice is added to the back stack, so a back press from it
     * finds an empty stack and sets the result in onBackPressed. A type other than 1 or 2 adds no
     * fragment.
     */
    private void loadFragment(int addressType, String addressId) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(addressType), addressId}, this,
                patchRedirect, false, 715, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(addressType), addressId}, this,
                    patchRedirect, false, 715, new Class[]{Integer.TYPE, String.class},
                    Void.TYPE);
            return;
        }
        // 1: select an address, 2: manage addresses
        switch (addressType) {
            case 1:
                showSelectAddress(addressId, false);
                break;
            case 2:
                showManageAddress(false);
                break;
        }
    }

    /**
     * Uses replace, unlike the other show methods, so it swaps out whatever fragment sits in the
     * root view instead of layering over it.
     */
    private void showSelectAddress(String selectedAddressId, boolean addToBackStack) {
        if (PatchProxy.isSupport(new Object[]{selectedAddressId, Byte.valueOf(addToBackStack ? (byte) 1 : (byte) 0)}, this,
                patchRedirect, false, 716, new Class[]{String.class, Boolean.TYPE},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{selectedAddressId, Byte.valueOf(addToBackStack ? (byte) 1 : (byte) 0)}, this,
                    patchRedirect, false, 716, new Class[]{String.class, Boolean.TYPE},
                    Void.TYPE);
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        AddressListFragment listFragment = AddressListFragment
                .newInstance(selectedAddressId);
        transaction.replace(getRootViewId(), listFragment);
        // Only back-stacked screens get the slide animation and a named entry, so a back press
        // pops them instead of taking the empty-stack path.
        if (addToBackStack) {
            listFragment.enableSlideAnimation();
            transaction.addToBackStack("name_selectedAddress");
        }
        // commitAllowingStateLoss lets the transaction run even after the activity state was
        // saved, at the cost of the change not being kept in that saved state.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Layers the manage screen over the current one with add; false is passed only for the initial
     * screen.
     */
    private void showManageAddress(boolean addToBackStack) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(addToBackStack ? (byte) 1 : (byte) 0)}, this, patchRedirect,
                false, 717, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(addToBackStack ? (byte) 1 : (byte) 0)}, this,
                    patchRedirect, false, 717, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        ManageAddressFragment manageAddressFragment = ManageAddressFragment
                .newInstance();
        transaction.add(getRootViewId(), manageAddressFragment);
        if (addToBackStack) {
            manageAddressFragment.enableSlideAnimation();
            transaction.addToBackStack("name_manageAddress");
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * isFirstCreate is true from openNewAddress and false from openAddAddress; both callers pass
     * it on with isFullScreen to AddAddressFragment and back-stack the screen.
     */
    private void showAddAddress(boolean isFirstCreate, boolean isFullScreen, boolean addToBackStack) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isFirstCreate ? (byte) 1 : (byte) 0), Byte.valueOf(isFullScreen ? (byte) 1 : (byte) 0), Byte.valueOf(addToBackStack ? (byte) 1 : (byte) 0)}, this, patchRedirect, false,
                718, new Class[]{Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isFirstCreate ? (byte) 1 : (byte) 0), Byte.valueOf(isFullScreen ? (byte) 1 : (byte) 0), Byte.valueOf(addToBackStack ? (byte) 1 : (byte) 0)}, this,
                    patchRedirect, false, 718, new Class[]{Boolean.TYPE, Boolean.TYPE, Boolean.TYPE},
                    Void.TYPE);
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        AddAddressFragment fragment = AddAddressFragment
                .newInstance(isFirstCreate, isFullScreen);
        transaction.add(getRootViewId(), fragment);
        if (addToBackStack) {
            fragment.enableSlideAnimation();
            transaction.addToBackStack("name_addAddress");
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Adds an edit screen for the given bean over the current fragment; openEditAddress is its
     * caller in this class and always back-stacks it.
     */
    private void showEditAddress(AddressBean addressBean,
            boolean isFullScreen, boolean addToBackStack) {
        if (PatchProxy.isSupport(new Object[]{addressBean, Byte.valueOf(isFullScreen ? (byte) 1 : (byte) 0), Byte.valueOf(addToBackStack ? (byte) 1 : (byte) 0)}, this,
                patchRedirect, false, 719, new Class[]{AddressBean.class, Boolean.TYPE, Boolean.TYPE},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{addressBean, Byte.valueOf(isFullScreen ? (byte) 1 : (byte) 0), Byte.valueOf(addToBackStack ? (byte) 1 : (byte) 0)}, this,
                    patchRedirect, false, 719,
                    new Class[]{AddressBean.class, Boolean.TYPE, Boolean.TYPE},
                    Void.TYPE);
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        EditAddressFragment fragment = EditAddressFragment
                .newInstance(addressBean, isFullScreen);
        transaction.add(getRootViewId(), fragment);
        if (addToBackStack) {
            fragment.enableSlideAnimation();
            transaction.addToBackStack("name_editAddress");
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 720, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 720,
                    new Class[0], Void.TYPE);
            return;
        }
        // Hides the soft keyboard for this window before anything is popped or finished.
        KeyboardHelper.getInstance().hideKeyboard(activity, getWindow().getDecorView().getWindowToken());
        // An empty back stack means no pushed screen is left to pop, and the result is set before
        // super.onBackPressed runs.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            Intent intent = new Intent();
            intent.putExtra("data", selectedAddress);
            // Result code 0 equals the platform's RESULT_CANCELED value, yet the intent still
            // carries the recorded selection under "data".
            setResult(0, intent);
        }
        super.onBackPressed();
    }

    @Override
    public boolean openManageAddress() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 721, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy
                    .accessDispatch(new Object[0], this, patchRedirect, false, 721,
                            new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Pushes the manage screen; like every open method here, the unpatched path reports true
        // unconditionally.
        showManageAddress(true);
        return true;
    }

    @Override
    public boolean openNewAddress() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 722, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy
                    .accessDispatch(new Object[0], this, patchRedirect, false, 722,
                            new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Adds a first-create add screen that is not full screen.
        showAddAddress(true, false, true);
        return true;
    }

    @Override
    public boolean openAddAddress(boolean isFullScreen) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isFullScreen ? (byte) 1 : (byte) 0)}, this, patchRedirect, false,
                723, new Class[]{Boolean.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(
                    new Object[]{Byte.valueOf(isFullScreen ? (byte) 1 : (byte) 0)}, this,
                    patchRedirect, false, 723, new Class[]{Boolean.TYPE}, Boolean.TYPE))
                    .booleanValue();
        }
        // Adds a screen that is not first-create, keeping the caller's full-screen choice.
        showAddAddress(false, isFullScreen, true);
        return true;
    }

    @Override
    public boolean openEditAddress(AddressBean bean, boolean isFullScreen) {
        if (PatchProxy.isSupport(new Object[]{bean, Byte.valueOf(isFullScreen ? (byte) 1 : (byte) 0)}, this, patchRedirect, false,
                724, new Class[]{AddressBean.class, Boolean.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(
                    new Object[]{bean, Byte.valueOf(isFullScreen ? (byte) 1 : (byte) 0)},
                    this, patchRedirect, false, 724,
                    new Class[]{AddressBean.class, Boolean.TYPE}, Boolean.TYPE))
                    .booleanValue();
        }
        showEditAddress(bean, isFullScreen, true);
        return true;
    }

    @Override
    public void setSelectedAddress(AddressBean bean) {
        // Only stores the bean, which is returned when onBackPressed finds an empty back stack;
        // this method has no patch guard.
        this.selectedAddress = bean;
    }

    @Override
    public void saveAddress(AddressBean bean) {
        if (PatchProxy.isSupport(new Object[]{bean}, this, patchRedirect, false, 725,
                new Class[]{AddressBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bean}, this, patchRedirect, false,
                    725, new Class[]{AddressBean.class}, Void.TYPE);
            return;
        }
        // Finishes with the bean as result through ActivityResultHelper, the same path as
        // AddressListViewModel.startAddressEdit.
        ActivityResultHelper.finishWithResult(activity, bean);
    }
}
