/*
 * Coordinates the new-customer campaign: it builds the list view, hands list data to adapters and,
 * when the shared NewCustomerProvider reports a change, picks at most one popup to show. The
 * constructor registers with the provider and onCleared unregisters. start should run before
 * getCampaignData or dispatch, since it supplies the context, lifecycle owner and tag they use and
 * initialises the dialog manager. A change notification posts to dataChangedLiveData for observers
 * and sends a message to a main-looper handler, whose handleMsg calls dispatch to walk the popup
 * group and show the first eligible item.
 */
package com.ss.android.huimai.pm.campaign.impl.newcustomer;

import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.api.log.ApiLog;
import com.ss.android.huimai.pi.campaign.CampaignDataProvider;
import com.ss.android.huimai.pm.campaign.CampaignServiceImpl;
import com.ss.android.huimai.pm.campaign.impl.newcustomer.dialog.NewCustomerDialogManager;
import com.ss.android.huimai.pm.campaign.impl.newcustomer.view.NewCustomerListAdapter;
import com.ss.android.huimai.pm.campaign.impl.newcustomer.view.NewCustomerView;
import com.ss.android.huimai.pm.campaign.impl.popup.NewCustomerProvider;
import com.ss.android.huimai.pm.campaign.impl.popup.PopupManager;
import com.ss.android.huimai.pm.campaign.impl.frequency.FrequencyChecker;
import com.ss.android.huimai.pm.campaign.impl.popup.model.PopupLinkInfo;
import com.ss.android.huimai.pm.campaign.impl.popup.model.PopupInfo;
import com.ss.android.huimai.pm.campaign.impl.popup.model.PopupItem;
import com.ss.android.huimai.pm.campaign.impl.popup.model.PopupGroup;
import com.evsaria.android.base.model.ViewWrapper;
import com.evsaria.android.utils.log.DebugLog;

import java.util.List;
import java.util.Objects;

public class NewCustomerManager extends ViewModel implements WeakHandler.IHandler,
        CampaignDataProvider, NewCustomerProvider.DataChangeListener {

    public static ChangeQuickRedirect patchRedirect;

    /**
     * Carries no value; posting null only tells observers that the provider's data changed.
     */
    private MutableLiveData<Void> dataChangedLiveData = new MutableLiveData<>();
    private MutableLiveData<Object> objectData = new MutableLiveData<>();

    private Context context;
    private LifecycleOwner lifecycleOwner;
    /**
     * Shared instance; start gives it this manager and the provider's customer data as they are at
     * that moment.
     */
    private NewCustomerDialogManager dialogManager = NewCustomerDialogManager.getInstance();

    private Handler handler;

    private String tag;

    public NewCustomerManager() {
        // Bound to the main looper, so dispatch and the dialogs it opens run on the UI thread even
        // when onDataChanged is called from another thread.
        handler = new WeakHandler(Looper.getMainLooper(), this);
        // Registration happens at construction, so notifications can arrive before start has set
        // context.
        registerListener();
    }

    public void start(Context context, LifecycleOwner lifecycleOwner, String tag) {
        if (PatchProxy.isSupport(new Object[]{context, lifecycleOwner, tag}, this, patchRedirect, false, 2161, new Class[]{Context.class, LifecycleOwner.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, lifecycleOwner, tag}, this, patchRedirect, false, 2161, new Class[]{Context.class, LifecycleOwner.class, String.class}, Void.TYPE);
            return;
        }
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
        this.tag = tag;
        dialogManager.init(context, lifecycleOwner, this, NewCustomerProvider.getInstance().getCustomerData());//init dialog manager.
    }

    @Override
    public ViewWrapper getCampaignData(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, 2162, new Class[]{Context.class}, ViewWrapper.class)) {
            return (ViewWrapper) PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, 2162, new Class[]{Context.class}, ViewWrapper.class);
        }
        // Builds a new view on each call, using the owner and tag saved by start; both are null if
        // start has not run.
        return new NewCustomerView(context, lifecycleOwner, this, tag);
    }

    public MutableLiveData<Void> getDataChangedLiveData() {
        return dataChangedLiveData;
    }

    public MutableLiveData<Object> getObjectData() {
        return objectData;
    }

    public void deliverTo(NewCustomerListAdapter adapter) {
        if (PatchProxy.isSupport(new Object[]{adapter}, this, patchRedirect, false, 2163, new Class[]{NewCustomerListAdapter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{adapter}, this, patchRedirect, false, 2163, new Class[]{NewCustomerListAdapter.class}, Void.TYPE);
            return;
        }
        if (adapter != null) {
            // The data is read at call time, so an adapter sees later changes only when this is
            // called again; a null adapter is skipped.
            adapter.setData(NewCustomerProvider.getInstance().getCustomerData());
        }
    }

    private void registerListener() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2164, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2164, new Class[0], Void.TYPE);
            return;
        }
        NewCustomerProvider.getInstance().addListener(this);
    }

    private void unregisterListener() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2165, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2165, new Class[0], Void.TYPE);
            return;
        }
        // Called from onCleared so the provider stops calling back into a cleared view model.
        NewCustomerProvider.getInstance().removeListener(this);
    }

    public void showDefault() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2166, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2166, new Class[0], Void.TYPE);
            return;
        }
        // Uses the view's own tag so dataChangedLiveData is not posted. Only popup selection runs.
        onDataChanged(CampaignServiceImpl.TAG_FROM_NEW_CUSTOMER_VIEW);
    }

    @Override
    public void onDataChanged(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, patchRedirect, false, 2167, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, patchRedirect, false, 2167, new Class[]{Object.class}, Void.TYPE);
            return;
        }
        DebugLog.logInfo("NewCustomerManager", "onDataChange--post---");
        // This is an identity comparison: only the constant object itself suppresses the post, and
        // an equal string built elsewhere still triggers it.
        if (obj != CampaignServiceImpl.TAG_FROM_NEW_CUSTOMER_VIEW) {
            getDataChangedLiveData().postValue(null);
        }
        // A trigger equal to the coupon-login tag skips popup selection; any other trigger, null
        // included, sends message 1 with the trigger as obj.
        if (!Objects.equals(obj, "tag_from_popups_coupon_login")
                && !Objects.equals(obj, "tag_from_popups_coupon_login")) {
            // Popup selection runs on the main thread through the handler.
            Message.obtain(handler, 1, obj).sendToTarget();
        }
    }

    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, patchRedirect, false, 2168, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, patchRedirect, false, 2168, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        // Only what 1 is handled; other messages are dropped.
        if (msg.what == 1) {
            dispatch(msg.obj);
        }
    }

    private void dispatch(Object triggerAction) {
        if (PatchProxy.isSupport(new Object[]{triggerAction}, this, patchRedirect, false, 2169, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{triggerAction}, this, patchRedirect, false, 2169, new Class[]{Object.class}, Void.TYPE);
            return;
        }
        // The provider's group is read when the message is handled, not when onDataChanged ran.
        PopupGroup popupGroup = NewCustomerProvider.getInstance().getPopupGroup();
        if (popupGroup == null) {
            return;
        }
        List<PopupItem> items = popupGroup.getItems();
        if (items == null || items.size() <= 0) {
            return;
        }

        // Pick the first popup whose display rule currently allows it.
        PopupItem entity = null;
        for (PopupItem item : items) {
            if (TextUtils.equals(item.getType(), "welcome_new_user")) {
                // The welcome item defers to the dialog manager with the trigger; if that refuses,
                // the loop goes on to the next item instead of stopping.
                if (NewCustomerDialogManager.getInstance().canShowDialog(triggerAction)) {
                    entity = item;
                    break;
                }
            } else {
                // Other items go by frequency: daily if not shown today, once if never shown,
                // every always, and any other or null frequency skips the item. With a daily item
                // already shown today followed by an every item, the every item is chosen.
                String frequency = item.getFrequency();
                if ((TextUtils.equals(frequency, "daily") && FrequencyChecker.isNotToday(item.getId()))
                        || (TextUtils.equals(frequency, "once") && FrequencyChecker.isNeverShown(item.getId()))
                        || TextUtils.equals(frequency, "every")) {
                    entity = item;
                    break;
                }
            }
        }
        // No eligible item means nothing is shown for this trigger.
        if (entity == null) {
            return;
        }

        // The type decides the dialog. "pop" entries must be PopupLinkInfo and "pop_coupon" entries
        // PopupInfo, or the casts below throw ClassCastException.
        if (TextUtils.equals(entity.getType(), "welcome_new_user")) {
            NewCustomerDialogManager.getInstance().showDialog(context, triggerAction);
        } else if (TextUtils.equals(entity.getType(), "pop")) {
            PopupLinkInfo linkPopup = (PopupLinkInfo) entity;
            PopupManager.getInstance().showPopup(context, linkPopup);
        } else if (TextUtils.equals(entity.getType(), "pop_coupon")) {
            PopupInfo couponPopup = (PopupInfo) entity;
            PopupManager.getInstance().showPopup(context, couponPopup);
        } else if (TextUtils.equals(entity.getType(), "upgrade")) {
            // The upgrade screen needs an Activity, so an application context or a null context
            // skips it.
            if (context != null && context instanceof Activity) {
                ApiLog.logDebug("NewCustomerManager", "检查版本更新弹窗");
                CampaignServiceImpl.getInstance().fetchListener().showUpdateActivity((Activity) context);
            }
        }
    }

    @Override
    public void onCleared() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2170, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2170, new Class[0], Void.TYPE);
            return;
        }
        // Unregistering stops further provider callbacks, and dropping context and owner keeps a
        // retained view model from holding on to them.
        super.onCleared();
        unregisterListener();

        context = null;
        lifecycleOwner = null;
    }
}
