/*
 * Exercises address editing and listing against a backend that BackendNetwork.start runs for each
 * test and stop shuts down. The view models post results to LiveData while requests run off the
 * main thread, so await polls a condition and idles the main looper, and addresses reads the
 * backend's stored list under its lock. The first test chains add, update, set-default and delete
 * on one address, the second empties the list under an open address picker, and the third checks
 * form validation.
 */
package com.ss.android.huimai.module.usercenter.impl.address.list.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.os.Looper;

import com.ss.android.huimai.api.HostApiContext;
import com.ss.android.huimai.backend.Backend;
import com.ss.android.huimai.backend.BackendNetwork;
import com.ss.android.huimai.module.usercenter.impl.address.bean.AddressBean;
import com.ss.android.huimai.module.usercenter.impl.address.list2.AddressListActivity;
import com.ss.android.huimai.pm.api.net.NetApiService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ManageAddressViewModelTest {

    private Backend backend;

    @Before
    public void setUp() {
        // The network layer gets the application context before any view model sends a request.
        NetApiService.getInstance().setConfig(new HostApiContext(RuntimeEnvironment.getApplication(), false).context);
        backend = BackendNetwork.start();
    }

    @After
    public void tearDown() {
        BackendNetwork.stop();
    }

    /**
     * Polls up to 500 times with 10 ms sleeps, about five seconds, idling the main looper each
     * round so results posted there are delivered; on timeout it returns quietly and leaves the
     * failure to the assertions that follow.
     */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Depth-first search of the view tree that clicks the first TextView whose text equals the
     * given string; it returns whether that click was handled, and false when no view matches.
     */
    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private JSONArray addresses() throws Exception {
        // Reading under the backend data's lock and copying through toString gives a snapshot that
        // later requests cannot change.
        synchronized (backend.data()) {
            return new JSONArray(backend.list("usercenter_addresses").toString());
        }
    }

    private static JSONObject region(String id, String name) throws Exception {
        return new JSONObject().put("id", id).put("name", name);
    }

    /** The edit form adds and updates an address; the manage list sets the default and deletes. */
    @Test
    public void addEditSetDefaultAndDelete() throws Exception {
        EditAddressViewModel edit = new EditAddressViewModel();
        edit.setRegion(region("440000", "广东省"), region("440300", "深圳市"), region("440305", "南山区"));
        // The list already holds one address with id 1001, so the added one lands at index 1 and
        // the length becomes 2.
        edit.addAddress("李四", "13900000002", "科技园南路1号", false);
        await(() -> edit.getAddResult().getValue() != null);

        AddressBean added = edit.getAddResult().getValue();
        assertNotNull(added);
        // The region text joins the three region names in order, and the whole address appends the
        // detail line to it.
        assertEquals("广东省深圳市南山区", added.getAddressRegion());
        assertEquals("广东省深圳市南山区科技园南路1号", added.getWholeAddress());
        assertEquals(2, addresses().length());
        assertFalse(addresses().getJSONObject(1).getBoolean("is_default"));

        // Updating by the added id rewrites phone and detail in place at index 1 instead of
        // appending a third entry.
        edit.updateAddress(added.getId(), "李四", "13900000003", "科技园南路2号", false);
        await(() -> edit.getUpdateResult().getValue() != null);
        assertEquals("13900000003", addresses().getJSONObject(1).getString("phone"));
        assertEquals("科技园南路2号", addresses().getJSONObject(1).getString("detail"));

        ManageAddressViewModel manage = new ManageAddressViewModel();
        final boolean[] defaultSet = {false};
        // Only onInput sets the flag, so the wait below ends when the model calls onInput after
        // the default change.
        manage.onDefaultChecked(RuntimeEnvironment.getApplication(), added, new com.evsaria.android.base.model.listener.Listener<Void, Void>() {
            @Override
            public void onResult(Void result) {
            }

            @Override
            public void onInput(Void input) {
                defaultSet[0] = true;
            }
        });
        await(() -> defaultSet[0]);
        assertTrue(added.isDefault());
        // Making the new address the default clears the flag on address 1001 at index 0.
        assertTrue(addresses().getJSONObject(1).getBoolean("is_default"));
        assertFalse(addresses().getJSONObject(0).getBoolean("is_default"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        manage.initAddressList(null, null);
        // onDelete opens a confirmation dialog, and nothing is removed until its confirm button is
        // clicked through the latest dialog's view tree.
        manage.onDelete(activity, added);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // The backend list is read only after the model posts this title for a finished delete.
        await(() -> manage.getTitleLiveData().getValue() != null && manage.getTitleLiveData().getValue().equals("删除成功"));
        assertEquals(1, addresses().length());
        assertEquals("1001", addresses().getJSONObject(0).getString("id"));
    }

    /**
     * Checkout's address list (type 1): once the chosen address is deleted and the list comes back
     * empty, back hands the caller no address, not the deleted one.
     */
    @Test
    public void emptiedListReturnsNoAddress() throws Exception {
        // Type 1 with address_id 1001 opens the list with that address as the chosen one.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressListActivity.class)
                .putExtra("type", 1).putExtra("address_id", "1001");
        AddressListActivity activity = Robolectric.buildActivity(AddressListActivity.class, intent).setup().get();
        AddressListFragment list = (AddressListFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // Waiting for the first load to report addresses makes sure that the false seen later can
        // only come from the refresh.
        await(() -> Boolean.TRUE.equals(list.getAddressListViewModel().getHasAddressLiveData().getValue()));
        synchronized (backend.data()) {
            // Replaced under the same lock that addresses() uses.
            backend.data().put("usercenter_addresses", new JSONArray());
        }
        // as the manage screen refreshes the list below it after a delete
        list.refresh();
        await(() -> Boolean.FALSE.equals(list.getAddressListViewModel().getHasAddressLiveData().getValue()));

        activity.onBackPressed();
        // With the list empty, the result intent carries no "data" extra, so the deleted address
        // 1001 is not handed back.
        assertNull(shadowOf(activity).getResultIntent().getSerializableExtra("data"));
    }

    /** The form rejects a short name and a missing region before any request. */
    @Test
    public void invalidInputIsRejected() throws Exception {
        EditAddressViewModel edit = new EditAddressViewModel();
        // A one-character name is too short, so the name-length message is posted.
        edit.addAddress("李", "13900000002", "科技园南路1号", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("收货人姓名限制2-10个字", edit.getTitleLiveData().getValue());

        // setRegion was never called on this model, so a valid name moves on to the region check
        // and its message.
        edit.addAddress("李四", "13900000002", "科技园南路1号", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请选择地区", edit.getTitleLiveData().getValue());
        // The backend still holds only address 1001, so neither call added anything.
        assertEquals(1, addresses().length());
    }
}
