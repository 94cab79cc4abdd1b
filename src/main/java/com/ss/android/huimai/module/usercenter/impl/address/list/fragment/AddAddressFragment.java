/*
 * Sets up the address editor for creating a new address rather than editing one. newInstance
 * stores two flags in the fragment arguments, and parseArguments reads back create_first_address
 * after the base class has parsed its own arguments. initViews and isDefaultChecked then use that
 * flag: for a first address the priority row is hidden and the address is always reported as
 * default. createViewModel supplies an AddAddressViewModel from ViewModelProviders, and
 * getViewModel returns the inherited model with that narrower type.
 */
package com.ss.android.huimai.module.usercenter.impl.address.list.fragment;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Function: AddAddressFragment 添加地址
 */
public class AddAddressFragment extends EditAddressFragment {
    /**
     * Checked at the top of each method. When PatchProxy.isSupport accepts the method index, the
     * call goes through accessDispatch and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Written only in parseArguments. It keeps the Java default of false until then, and also
     * stays false when the fragment has no arguments bundle.
     */
    private boolean createFirstAddress;

    public static AddAddressFragment newInstance(boolean createFirstAddress, boolean forceSelectDefault) {
        // The two booleans are boxed as Byte values of 1 or 0 so that the argument array lines up
        // with the Boolean.TYPE entries in the signature.
        if (PatchProxy.isSupport(new Object[]{new Byte(createFirstAddress ? (byte) 1 : (byte) 0), new Byte(forceSelectDefault ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 726, new Class[]{Boolean.TYPE, Boolean.TYPE}, AddAddressFragment.class)) {
            return (AddAddressFragment) PatchProxy.accessDispatch(new Object[]{new Byte(createFirstAddress ? (byte) 1 : (byte) 0), new Byte(forceSelectDefault ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 726, new Class[]{Boolean.TYPE, Boolean.TYPE}, AddAddressFragment.class);
        } else {
            AddAddressFragment fragment = new AddAddressFragment();

            Bundle bundle = new Bundle();
            bundle.putBoolean("create_first_address", createFirstAddress);
            // forceSelectDefault is stored under this key. In this class, parseArguments reads
            // back only create_first_address.
            bundle.putBoolean("show_text_save_to_use", forceSelectDefault);
            fragment.setArguments(bundle);
            return fragment;
        }
    }


    @Override
    public void parseArguments() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 727, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 727, new Class[0], Void.TYPE);
            return;
        }
        // The base arguments are parsed first, and then this class reads its own flag from the
        // same bundle.
        super.parseArguments();

        Bundle arguments = getArguments();
        // A fragment built with the constructor instead of newInstance has no bundle, so
        // createFirstAddress stays false.
        if (arguments != null) {
            createFirstAddress = arguments.getBoolean("create_first_address");
        }
    }


    @Override
    public ViewModel createViewModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 728, new Class[0], ViewModel.class)) {
            return (ViewModel) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 728, new Class[0], ViewModel.class);
        } else {
            // The model is scoped to this fragment through ViewModelProviders, so the same
            // instance is returned while the fragment's scope lives.
            return ViewModelProviders.of(this).get(AddAddressViewModel.class);
        }
    }


    @Override
    public AddAddressViewModel getViewModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 729, new Class[0], AddAddressViewModel.class)) {
            return (AddAddressViewModel) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 729, new Class[0], AddAddressViewModel.class);
        } else {
            // The cast throws ClassCastException if the model held by the base class is not an
            // AddAddressViewModel.
            return (AddAddressViewModel) super.getViewModel();
        }
    }


    @Override
    public void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 730, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 730, new Class[0], Void.TYPE);
            return;
        }
        super.initViews();
        // isDefaultChecked always returns true for a first address, so the row for choosing
        // priority is hidden.
        if (createFirstAddress) {
            priorityLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public boolean isDefaultChecked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 731, new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 731, new Class[0], Boolean.TYPE);
        } else {
            // For example, newInstance(true, false) makes this return true whatever the base class
            // would report.
            if (createFirstAddress) {
                return true;
            } else {
                return super.isDefaultChecked();
            }
        }
    }


    @Override
    public String getTitleText() {
        return "新建收货地址";
    }
}
