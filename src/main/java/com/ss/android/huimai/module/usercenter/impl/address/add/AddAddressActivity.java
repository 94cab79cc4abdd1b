/*
 * Hosts the address form. onCreate reads the launching Intent, and showAddress then picks one
 * fragment, swaps it into the root view and keeps it in contentFragment. An address passed as
 * "address_info" opens the edit fragment with that address. Without one, an add fragment opens and
 * is told whether this is the first address. Both fragments also get the "show_text_save_to_use"
 * flag, and the back key is offered to the shown fragment before default handling.
 */
package com.ss.android.huimai.module.usercenter.impl.address.add;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.module.usercenter.R;
import com.ss.android.huimai.module.usercenter.impl.address.list.fragment.AddAddressFragment;
import com.ss.android.huimai.module.usercenter.impl.address.list.fragment.EditAddressFragment;
import com.ss.android.huimai.module.usercenter.impl.address.bean.AddressBean;
import com.evsaria.android.uikit.base.BaseActivity;

public class AddAddressActivity extends BaseActivity<AddAddressActivityModel> {
    @Override
    public int getLayoutId() {
        return R.layout.activity_add_address;
    }

    /**
     * Static slot handed to every PatchProxy guard in this class; a guarded method skips its own
     * body only when PatchProxy.isSupport says so.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Address read from the Intent; null means a new address is to be created instead of an
     * existing one edited.
     */
    private AddressBean addressInfo;
    private boolean createFirstAddress;// 是否是首次创建收货地址
    /**
     * Starts false and stays false when the Intent lacks the extra; both fragment factories
     * receive it unchanged.
     */
    private boolean showSaveToUse = false;; // 是否显示“保存并使用”的文案
    /**
     * Whichever fragment showAddress attached last; onKeyDown calls into it, and onCreate assigns
     * it before any key can arrive.
     */
    private EditAddressFragment contentFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When PatchProxy.isSupport answers true, the call with its arguments and signature goes
        // to accessDispatch and the body below is skipped; the other guarded methods repeat this
        // pattern.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 634, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 634, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // Intent data is read first because showAddress branches on addressInfo and
        // createFirstAddress, and both fragment factories read showSaveToUse.
        readIntentData();
        setupViews();
        showAddress(addressInfo);
    }

    private void readIntentData(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 635, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 635, new Class[0], Void.TYPE);
            return;
        }
        final Intent intent = getIntent();
        addressInfo = (AddressBean) intent.getSerializableExtra("address_info");
        // Both flags fall back to false when the extra is absent.
        createFirstAddress = intent.getBooleanExtra("create_first_address", false);
        showSaveToUse = intent.getBooleanExtra("show_text_save_to_use", false);
    }

    public void showAddress(AddressBean address) {
        if (PatchProxy.isSupport(new Object[]{address}, this, changeQuickRedirect, false, 636, new Class[]{AddressBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{address}, this, changeQuickRedirect, false, 636, new Class[]{AddressBean.class}, Void.TYPE);
            return;
        }
        // Example: an Intent with no "address_info" and "create_first_address" set to true leads
        // to AddAddressFragment.newInstance(true, showSaveToUse).
        if (address != null) {
            // 上个页面已经传来了数据，直接显示编辑页面
            showEditFragment(address);
        } else {
            showNewAddressFragment(createFirstAddress);
        }
    }

    private void setupViews() {
    }

    private void showNewAddressFragment(boolean createFirstAddress) {
        if (PatchProxy.isSupport(new Object[]{new Byte(createFirstAddress ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 637, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(createFirstAddress ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 637, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The add fragment is stored in the EditAddressFragment field, so onKeyDown can treat
        // either fragment the same way.
        contentFragment = AddAddressFragment.newInstance(createFirstAddress, showSaveToUse);
        fragmentTransaction.replace(getRootViewId(), contentFragment);
        // replace removes any fragment already in the root view, and commitAllowingStateLoss lets
        // the commit proceed even after the activity state has been saved, at the risk of the
        // change not being restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void showEditFragment(AddressBean address) {
        if (PatchProxy.isSupport(new Object[]{address}, this, changeQuickRedirect, false, 638, new Class[]{AddressBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{address}, this, changeQuickRedirect, false, 638, new Class[]{AddressBean.class}, Void.TYPE);
            return;
        }
        final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        contentFragment = EditAddressFragment.newInstance(address, showSaveToUse);
        fragmentTransaction.replace(getRootViewId(), contentFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 639, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 639, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the back key is offered to the fragment; a true result consumes it, otherwise
            // the superclass handles the key.
            if (contentFragment.handleBackPressed()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
