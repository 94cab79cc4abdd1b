/*
 * Hosts the order screens. On create it reads the intent's "page" extra and, for "pre_order",
 * installs a PreOrderFragment carrying the intent's product list and statistic info. The fragment
 * is kept in contentFragment, so activity results and back presses can be passed on to it.
 */
package com.ss.android.huimai.pm.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.ss.android.huimai.pm.order.impl.preorder.PreOrderFragment;
import com.evsaria.android.base.model.IOrderProduct;
import com.evsaria.android.uikit.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewOrderActivity extends BaseActivity<ViewOrderViewModel> {
    
    private Fragment contentFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_view_order;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        openPageFromIntent();
    }
    
    private void openPageFromIntent(){
        Intent data = getIntent();
        String page = data.getStringExtra("page");
        // Statistic info is read for any page but used only by the pre-order screen. Any other
        // page value leaves the root view empty.
        HashMap<String,String> statistic = (HashMap<String,String>)data.getSerializableExtra("statistic_info");
        if(TextUtils.equals(page,"pre_order")){
            ArrayList<IOrderProduct> productList = (ArrayList<IOrderProduct>)data.getSerializableExtra("product_list");
            openPreOrderFragment(productList,statistic);
        }
    }
    
    private void openPreOrderFragment(ArrayList<IOrderProduct> productList,HashMap<String,String> statisticInfo){
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        
        contentFragment = new PreOrderFragment();
        Bundle args = new Bundle();
        args.putSerializable("product_list",productList);
        args.putSerializable("statistic_info", statisticInfo);
        contentFragment.setArguments(args);
        
        ft.replace(R.id.activity_root_view,contentFragment);
        // Commits even if the activity state has already been saved, at the cost of that state
        // possibly being lost.
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result reaches the fragment after the superclass has handled it.
        if(contentFragment != null){
            contentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The superclass is never called, so Back alone never closes this activity. With no
        // fragment installed, pressing it does nothing, and otherwise the fragment's confirmLeave
        // decides.
        if(contentFragment != null && contentFragment instanceof PreOrderFragment){
            ((PreOrderFragment) contentFragment).confirmLeave();
        }
    }
}
