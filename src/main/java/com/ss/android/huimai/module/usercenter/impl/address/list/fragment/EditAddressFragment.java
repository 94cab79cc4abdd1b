/*
 * Shows a form for creating or editing one shipping address and hands the entered values to
 * EditAddressViewModel for saving. onActivityCreated sets it up in a fixed order: it takes a
 * callback from AddressHolder, reads the argument bundle, configures the toolbar, binds views and
 * input filters, subscribes to four LiveData streams, and then passes the starting address to the
 * view model so that the selected-address stream fills the form. Save taps go to submitAddress,
 * which adds or updates depending on whether an address was passed in. The add and update results
 * are forwarded to the callback and to the host navigator. Back handling compares the form with
 * the starting address and asks for confirmation when something differs. Most methods first offer
 * the call to PatchProxy and run their own body only when no redirect is reported.
 */
package com.ss.android.huimai.module.usercenter.impl.address.list.fragment;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.module.usercenter.R;
import com.ss.android.huimai.module.usercenter.AnalyticsTracker;
import com.ss.android.huimai.module.usercenter.account.AccountServiceImpl;
import com.ss.android.huimai.module.usercenter.impl.address.AddressHolder;
import com.ss.android.huimai.module.usercenter.impl.address.bean.AddressBean;
import com.ss.android.huimai.module.usercenter.impl.address.bean.AddressBeanParser;
import com.ss.android.huimai.module.usercenter.impl.address.list2.AddressListNavigator;
import com.ss.android.huimai.module.usercenter.impl.address.list.callback.AddressCallback;
import com.ss.android.huimai.module.usercenter.impl.address.region.AddressPicker;
import com.evsaria.android.base.model.h.AppEnvironment;
import com.evsaria.android.uikit.base.fragment.BaseLoadingFragment;
import com.evsaria.android.uikit.dialog.DialogHelper;
import com.evsaria.android.uikit.view.ToolBar;
import com.evsaria.android.utils.log.DebugLog;

import java.lang.ref.WeakReference;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class EditAddressFragment extends BaseLoadingFragment implements View.OnClickListener, AddressPicker.AddressSelectListener {
    /**
     * Static slot passed to every PatchProxy.isSupport and accessDispatch call made by this class;
     * each anonymous and nested class below declares its own slot of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private EditText receiverNameEdit;
    private EditText phoneEdit;
    private TextView areaText;
    private EditText detailEdit;
    /**
     * Holds the default-address switch; initViews hides it when the address being edited is
     * already the default.
     */
    protected ViewGroup priorityLayout;
    private SwitchCompat defaultSwitch;
    /**
     * Filled only in onActivityCreated, when AddressHolder hands over a callback; it stays null
     * otherwise, and then add and update results reach only the host navigator.
     */
    protected WeakReference<AddressCallback> addressListViewModelRef;
    /**
     * Address being edited, read from the arguments; null means a new address. It decides add
     * versus update in submitAddress and is the baseline that hasUnsavedChanges compares against.
     */
    private AddressBean addressBean;
    private TextView saveText;
    /**
     * Chooses the save button label and what happens after a successful add: navigator.saveAddress
     * when true, navigator.onBackPressed when false.
     */
    private boolean showSaveToUse;
    /**
     * Set only by enableSlideAnimation and read only by onCreateAnimation, so it must be set
     * before the fragment transaction asks for its animation.
     */
    private boolean slideAnimation;

    /**
     * Argument keys must match those read back in parseArguments. Pass null to open the form
     * for a new address.
     */
    public static EditAddressFragment newInstance(AddressBean addressBean, boolean showSaveToUse) {
        // When PatchProxy reports a redirect for this method, accessDispatch produces the result
        // and the body below is skipped; the boolean is passed boxed as a Byte of 1 or 0.
        if (PatchProxy.isSupport(new Object[]{addressBean, new Byte(showSaveToUse ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 771, new Class[]{AddressBean.class, Boolean.TYPE}, EditAddressFragment.class)) {
            return (EditAddressFragment) PatchProxy.accessDispatch(new Object[]{addressBean, new Byte(showSaveToUse ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 771, new Class[]{AddressBean.class, Boolean.TYPE}, EditAddressFragment.class);
        }
        EditAddressFragment fragment = new EditAddressFragment();
        Bundle bundle = new Bundle();
        // These two keys are the ones parseArguments reads; a null addressBean is stored as-is and
        // later read back as null.
        bundle.putSerializable("address_info", addressBean);
        bundle.putBoolean("show_text_save_to_use", showSaveToUse);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void enableSlideAnimation() {
        this.slideAnimation = true;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (PatchProxy.isSupport(new Object[]{new Integer(transit), new Byte(enter ? (byte) 1 : (byte) 0), new Integer(nextAnim)}, this, changeQuickRedirect, false, 772, new Class[]{Integer.TYPE, Boolean.TYPE, Integer.TYPE}, Animation.class)) {
            return (Animation) PatchProxy.accessDispatch(new Object[]{new Integer(transit), new Byte(enter ? (byte) 1 : (byte) 0), new Integer(nextAnim)}, this, changeQuickRedirect, false, 772, new Class[]{Integer.TYPE, Boolean.TYPE, Integer.TYPE}, Animation.class);
        } else if (!this.slideAnimation) {
            return super.onCreateAnimation(transit, enter, nextAnim);
        } else {
            if (enter) {
                return AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_right);
            }
            return AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_right);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_add_address;
    }

    @Override
    public ViewModel createViewModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 773, new Class[0], ViewModel.class)) {
            return (ViewModel) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 773, new Class[0], ViewModel.class);
        }
        // ViewModelProviders.of(this) scopes the model to this fragment, so it is kept across
        // configuration changes of this fragment and is not the list screen's model.
        return ViewModelProviders.of(this).get(EditAddressViewModel.class);
    }

    @Override
    public EditAddressViewModel getViewModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 774, new Class[0], EditAddressViewModel.class)) {
            return (EditAddressViewModel) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 774, new Class[0], EditAddressViewModel.class);
        }
        // The cast assumes that the model held by the base class is the one createViewModel
        // returns, which is always an EditAddressViewModel.
        return (EditAddressViewModel) super.getViewModel();
    }

    /**
     * Returns null when no callback was handed over or the weak reference has been cleared; every
     * caller in this class checks for null before using the result.
     */
    public AddressCallback getAddressListViewModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 770, new Class[0], AddressCallback.class)) {
            return (AddressCallback) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 770, new Class[0], AddressCallback.class);
        } else if (this.addressListViewModelRef != null) {
            return this.addressListViewModelRef.get();
        } else {
            return null;
        }
    }

    public void parseArguments() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 775, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 775, new Class[0], Void.TYPE);
            return;
        }
        Bundle bundle = getArguments();
        // With no bundle, addressBean stays null and showSaveToUse stays false, so the screen
        // behaves as an empty new-address form whose save button reads uc_address_save.
        if (bundle != null) {
            this.addressBean = (AddressBean) bundle.getSerializable("address_info");
            this.showSaveToUse = bundle.getBoolean("show_text_save_to_use", false);
        }
    }

    /**
     * Configures the toolbar with the title, a back handler and a right-side save text; nothing
     * happens when getToolBar returns null.
     */
    private void onPlatformVoucherClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 776, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 776, new Class[0], Void.TYPE);
            return;
        }
        ToolBar bar = getToolBar();
        if (bar != null) {
            bar.setTitle(getTitleText());
            bar.setBackClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 791, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 791, new Class[]{View.class}, Void.TYPE);
                    } else if (!EditAddressFragment.this.isImmersive()) {
                        AddressListNavigator navigator = EditAddressFragment.this.getHostListener();
                        if (navigator != null) {
                            navigator.onBackPressed();
                        }
                    }
                }
            });
            bar.setRightText(R.string.uc_address_save, new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 792, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 792, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // The debouncer is used only when an AppEnvironment exists; with none, every
                    // tap passes. A tap the debouncer reports as a double click is dropped.
                    AppEnvironment environment = AccountServiceImpl.getInstance().getNavigatorSafe().getAppEnvironment();
                    if (environment == null || !environment.getClickDebouncer().isDoubleClick()) {
                        // saveText is disabled while the saving stream reports true, so this check
                        // keeps the toolbar from submitting again while a request is running.
                        if (EditAddressFragment.this.saveText.isEnabled()) {
                            EditAddressFragment.this.submitAddress();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 777, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 777, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // Order matters: the callback must be stored before any result can arrive, parseArguments
        // must run before initViews reads addressBean and showSaveToUse, and the observers are
        // attached before selectAddress so the selected-address observer fills the form.
        super.onActivityCreated(savedInstanceState);
        AddressCallback takeEditAddress = AddressHolder.getInstance().takeEditAddress();
        if (takeEditAddress != null) {
            this.addressListViewModelRef = new WeakReference<>(takeEditAddress);
        }
        parseArguments();
        onPlatformVoucherClick();
        initViews();
        observeViewModel();
        // A null addressBean is passed too; fillForm then skips filling and the form stays blank.
        getViewModel().selectAddress(this.addressBean);
        // Records a page view under the id returned by getPageName.
        AnalyticsTracker.trackPageViewThird(getPageName());
    }

    public void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 778, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 778, new Class[0], Void.TYPE);
            return;
        }
        this.receiverNameEdit = (EditText) findView(R.id.edit_consignee_name);
        this.phoneEdit = (EditText) findView(R.id.edit_phone);
        this.areaText = (TextView) findView(R.id.text_area);
        this.detailEdit = (EditText) findView(R.id.edit_address_detail);
        this.priorityLayout = (ViewGroup) findView(R.id.layout_switch_priority);
        this.defaultSwitch = (SwitchCompat) findView(R.id.switch_default_address);
        this.saveText = (TextView) findView(R.id.text_save_address);
        // The watchers only log each change together with the field; they never alter the text.
        this.receiverNameEdit.addTextChangedListener(new LoggingTextWatcher(this.receiverNameEdit));
        this.phoneEdit.addTextChangedListener(new LoggingTextWatcher(this.phoneEdit));
        this.detailEdit.addTextChangedListener(new LoggingTextWatcher(this.detailEdit));
        this.areaText.setOnClickListener(this);
        this.saveText.setOnClickListener(this);
        // The receiver name gets only the punctuation filter, the detail text gets the punctuation
        // filter and the length cap, and the phone field gets no filter.
        InputFilter[] filters = {new SpecialCharFilter()};
        this.receiverNameEdit.setFilters(filters);
        this.detailEdit.setFilters(new InputFilter[]{new SpecialCharFilter(), new AddressLengthFilter()});
        this.saveText.setText(this.showSaveToUse ? R.string.uc_address_save_to_use : R.string.uc_address_save);
        // The switch is shown for new addresses and for non-default ones. When it is hidden for a
        // default address, fillForm has still checked it, so isDefaultChecked keeps returning true
        // on save.
        if (this.addressBean == null || !this.addressBean.isDefault()) {
            this.priorityLayout.setVisibility(View.VISIBLE);
        } else {
            this.priorityLayout.setVisibility(View.GONE);
        }
        // Runs here for an empty form; the selected-address observer calls it again after
        // fillForm.
        requestNameFocus();
    }

    // Rejects further input once the detail text has 50 characters.
    public class AddressLengthFilter implements InputFilter {
        /**
         * Per-instance redirect slot used by filter's PatchProxy check.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (PatchProxy.isSupport(new Object[]{source, new Integer(start), new Integer(end), dest, new Integer(dstart), new Integer(dend)}, this, changeQuickRedirect, false, 800, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Spanned.class, Integer.TYPE, Integer.TYPE}, CharSequence.class)) {
                return (CharSequence) PatchProxy.accessDispatch(new Object[]{source, new Integer(start), new Integer(end), dest, new Integer(dstart), new Integer(dend)}, this, changeQuickRedirect, false, 800, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Spanned.class, Integer.TYPE, Integer.TYPE}, CharSequence.class);
            } else if (EditAddressFragment.this.detailEdit.getEditableText().toString().length() >= 50) {
                return "";
            } else {
                return null;
            }
        }
    }

    // Rejects punctuation, a single space and line breaks.
    public static class SpecialCharFilter implements InputFilter {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (PatchProxy.isSupport(new Object[]{source, new Integer(start), new Integer(end), dest, new Integer(dstart), new Integer(dend)}, this, changeQuickRedirect, false, 801, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Spanned.class, Integer.TYPE, Integer.TYPE}, CharSequence.class)) {
                return (CharSequence) PatchProxy.accessDispatch(new Object[]{source, new Integer(start), new Integer(end), dest, new Integer(dstart), new Integer(dend)}, this, changeQuickRedirect, false, 801, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Spanned.class, Integer.TYPE, Integer.TYPE}, CharSequence.class);
            } else if (Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]").matcher(source.toString()).find()) {
                return "";
            } else {
                // Only input that is exactly one space or exactly one newline is dropped; a chunk
                // such as "a b" passes, because the space is not the whole source.
                if (source.equals(" ") || source.toString().contentEquals("\n")) {
                    return "";
                }
                return null;
            }
        }
    }

    /**
     * Logs the before, during and after phases of each edit to one EditText, tagged with that
     * field so the three form fields can be told apart.
     */
    public class LoggingTextWatcher implements TextWatcher {
        public static ChangeQuickRedirect changeQuickRedirect;
        private EditText editText;

        public LoggingTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (PatchProxy.isSupport(new Object[]{s, new Integer(start), new Integer(count), new Integer(after)}, this, changeQuickRedirect, false, 802, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{s, new Integer(start), new Integer(count), new Integer(after)}, this, changeQuickRedirect, false, 802, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            DebugLog.logInfo("EditAddressFragment", "beforeTextChanged-- s:" + s + ",start:" + start + ",count:" + count + ",after:" + after + "  >>>>" + this.editText);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (PatchProxy.isSupport(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 803, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 803, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            DebugLog.logInfo("EditAddressFragment", "onTextChanged-- s:" + s + ",start:" + start + ",before:" + before + ",count:" + count + "  >>>>" + this.editText);
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 804, new Class[]{Editable.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 804, new Class[]{Editable.class}, Void.TYPE);
                return;
            }
            DebugLog.logInfo("EditAddressFragment", "afterTextChanged-- s:" + s + "  >>>>" + this.editText);
        }
    }

    /**
     * Subscribes with this fragment as lifecycle owner to the add result, the update result, the
     * selected address and the saving flag; each onChanged casts the raw value to the expected
     * type.
     */
    private void observeViewModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 779, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 779, new Class[0], Void.TYPE);
            return;
        }
        getViewModel().getAddResult().observe(this, new Observer() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(@Nullable Object obj) {
                onAddressResult((AddressBean) obj);
            }

            public void onAddressResult(@Nullable AddressBean response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 793, new Class[]{AddressBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 793, new Class[]{AddressBean.class}, Void.TYPE);
                    return;
                }
                // Only a non-null add result goes to the callback. Navigation happens even for a
                // null result: with showSaveToUse the host receives it through saveAddress,
                // otherwise the screen closes.
                if (response != null) {
                    EditAddressFragment.this.notifyAddressChanged(response);
                }
                AddressListNavigator navigator = EditAddressFragment.this.getHostListener();
                if (navigator != null) {
                    if (EditAddressFragment.this.showSaveToUse) {
                        navigator.saveAddress(response);
                    } else {
                        navigator.onBackPressed();
                    }
                }
            }
        });
        getViewModel().getUpdateResult().observe(this, new Observer() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(@Nullable Object obj) {
                onUpdateResult((AddressBean) obj);
            }

            public void onUpdateResult(@Nullable AddressBean updateBean) {
                if (PatchProxy.isSupport(new Object[]{updateBean}, this, changeQuickRedirect, false, 794, new Class[]{AddressBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{updateBean}, this, changeQuickRedirect, false, 794, new Class[]{AddressBean.class}, Void.TYPE);
                    return;
                }
                // A null update result does nothing, so the user stays on the form; a non-null one
                // is passed to the callback as saved, and then the screen closes.
                if (updateBean != null) {
                    AddressCallback model = EditAddressFragment.this.getAddressListViewModel();
                    if (model != null) {
                        model.onAddressSaved(updateBean);
                    }
                    AddressListNavigator navigator = EditAddressFragment.this.getHostListener();
                    if (navigator != null) {
                        navigator.onBackPressed();
                    }
                }
            }
        });
        getViewModel().getSelectedAddress().observe(this, new Observer() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(@Nullable Object obj) {
                onSelectedResult((AddressBean) obj);
            }

            public void onSelectedResult(@Nullable AddressBean addressBean) {
                if (PatchProxy.isSupport(new Object[]{addressBean}, this, changeQuickRedirect, false, 795, new Class[]{AddressBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{addressBean}, this, changeQuickRedirect, false, 795, new Class[]{AddressBean.class}, Void.TYPE);
                    return;
                }
                // Filling happens before focusing, so the posted focus step places the cursor
                // after the name that was just filled in.
                EditAddressFragment.this.fillForm(addressBean);
                EditAddressFragment.this.requestNameFocus();
            }
        });
        getViewModel().getSaving().observe(this, new Observer() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(@Nullable Object obj) {
                onSavingResult((Boolean) obj);
            }

            public void onSavingResult(@Nullable Boolean saving) {
                if (PatchProxy.isSupport(new Object[]{saving}, this, changeQuickRedirect, false, 796, new Class[]{Boolean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{saving}, this, changeQuickRedirect, false, 796, new Class[]{Boolean.class}, Void.TYPE);
                } else if (saving == null || !saving.booleanValue()) {
                    EditAddressFragment.this.showContent();
                    EditAddressFragment.this.saveText.setEnabled(true);
                } else {
                    EditAddressFragment.this.saveText.setEnabled(false);
                    EditAddressFragment.this.setLoadingVisible(true);
                }
            }
        });
    }

    private void requestNameFocus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 780, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 780, new Class[0], Void.TYPE);
        } else {
            // The focus step is posted to run after the current message, so text set by fillForm
            // is already present; for a name "Li", the selection is placed at 2, the end.
            this.receiverNameEdit.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 797, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 797, new Class[0], Void.TYPE);
                        return;
                    }
                    int length = EditAddressFragment.this.receiverNameEdit.getText().length();
                    EditAddressFragment.this.receiverNameEdit.setSelection(length);
                    EditAddressFragment.this.receiverNameEdit.requestFocus();
                }
            });
        }
    }

    /**
     * Called only for non-null add results; it passes the new address to the callback as the
     * selected one.
     */
    public void notifyAddressChanged(AddressBean address) {
        if (PatchProxy.isSupport(new Object[]{address}, this, changeQuickRedirect, false, 781, new Class[]{AddressBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{address}, this, changeQuickRedirect, false, 781, new Class[]{AddressBean.class}, Void.TYPE);
            return;
        }
        AddressCallback model = getAddressListViewModel();
        if (model != null) {
            model.onAddressSelected(address);
        }
    }

    /**
     * Text fields and the switch are set directly. The region goes through onSelected with
     * province, city and area converted to JSON, so the area label and the view model's region are
     * set exactly as they would be for a picker choice. A null address leaves the form untouched.
     */
    private void fillForm(AddressBean address) {
        if (PatchProxy.isSupport(new Object[]{address}, this, changeQuickRedirect, false, 782, new Class[]{AddressBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{address}, this, changeQuickRedirect, false, 782, new Class[]{AddressBean.class}, Void.TYPE);
        } else if (address != null) {
            String receiverName = address.getReceiverName();
            String phone = address.getPhone();
            String region = address.getAddressRegion();
            String addressDetail = address.getDetail();
            this.receiverNameEdit.setText(receiverName);
            this.phoneEdit.setText(phone);
            this.detailEdit.setText(addressDetail);
            this.defaultSwitch.setChecked(address.isDefault());
            onSelected(region, AddressBeanParser.toJson(address.getProvince()), AddressBeanParser.toJson(address.getCity()), AddressBeanParser.toJson(address.getArea()));
        }
    }

    /**
     * The id is ignored: the method returns handleBackPressed's answer, so calling it can open the
     * discard dialog.
     */
    @Override
    public boolean isFeatureEnabled(int id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 783, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 783, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        return handleBackPressed();
    }

    /**
     * The texts are sent as typed, with no trimming or validation here. The region is not passed
     * because onSelected has already stored it in the view model through setRegion.
     */
    private void submitAddress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 784, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 784, new Class[0], Void.TYPE);
            return;
        }
        String receiverName = this.receiverNameEdit.getText().toString();
        String phone = this.phoneEdit.getText().toString();
        String addressDetail = this.detailEdit.getText().toString();
        boolean isDefault = isDefaultChecked();
        // No starting address means an add; otherwise the update is keyed by the starting
        // address's id.
        if (this.addressBean == null) {
            getViewModel().addAddress(receiverName, phone, addressDetail, isDefault);
        } else {
            getViewModel().updateAddress(this.addressBean.getId(), receiverName, phone, addressDetail, isDefault);
        }
    }

    /**
     * Reads the switch even while priorityLayout is hidden.
     */
    public boolean isDefaultChecked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 785, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 785, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return this.defaultSwitch.isChecked();
    }

    /**
     * Returns false, so back is not consumed, when nothing changed or there is no activity.
     * Otherwise it shows the uc_address_not_save dialog and returns true: OK asks the host to go
     * back, and cancel only dismisses the dialog.
     */
    public boolean handleBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 786, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 786, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (!hasUnsavedChanges()) {
            return false;
        } else {
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return false;
            }
            DialogHelper.createDialogFromResIds(activity, R.string.uc_address_not_save, 0, R.string.uc_ok, new DialogInterface.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 798, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 798, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    AddressListNavigator navigator = EditAddressFragment.this.getHostListener();
                    if (navigator != null) {
                        navigator.onBackPressed();
                    }
                }
            }, R.string.uc_cancel, new DialogInterface.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 799, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 799, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    } else {
                        dialog.dismiss();
                    }
                }
            }, false).show();
            return true;
        }
    }

    /**
     * The host is the fragment's context, and only when it implements AddressListNavigator;
     * otherwise this returns null and every navigation call in this class is skipped.
     */
    public AddressListNavigator getHostListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 787, new Class[0], AddressListNavigator.class)) {
            return (AddressListNavigator) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 787, new Class[0], AddressListNavigator.class);
        }
        Context context = getContext();
        if (context instanceof AddressListNavigator) {
            return (AddressListNavigator) context;
        }
        return null;
    }

    /**
     * When editing, a change is any difference in the four texts or the default flag, compared
     * with TextUtils.equals, which treats two nulls as equal. The region is compared as the area
     * label text, which onSelected sets from the same getAddressRegion string that fillForm passes
     * in. For a new address, the default switch is not considered.
     */
    private boolean hasUnsavedChanges() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 788, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 788, new Class[0], Boolean.TYPE)).booleanValue();
        }
        String consigneeName = this.receiverNameEdit.getText().toString();
        String phone = this.phoneEdit.getText().toString();
        String region = this.areaText.getText().toString();
        String addressDetail = this.detailEdit.getText().toString();
        if (this.addressBean != null) {
            boolean isDefaultChecked = this.defaultSwitch.isChecked();
            String inputName = this.addressBean.getReceiverName();
            String inputPhone = this.addressBean.getPhone();
            String inputRegion = this.addressBean.getAddressRegion();
            String addressDetail2 = this.addressBean.getDetail();
            if (TextUtils.equals(inputName, consigneeName) && TextUtils.equals(inputPhone, phone) && TextUtils.equals(inputRegion, region) && TextUtils.equals(addressDetail2, addressDetail) && this.addressBean.isDefault() == isDefaultChecked) {
                return false;
            }
            return true;
        } else if (!TextUtils.isEmpty(consigneeName) || !TextUtils.isEmpty(phone) || ((!TextUtils.isEmpty(region) && !TextUtils.equals(region, "请选择")) || !TextUtils.isEmpty(addressDetail))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Handles taps on areaText and saveText, which initViews registered; both are subject to the
     * same debouncer as the toolbar save.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 789, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 789, new Class[]{View.class}, Void.TYPE);
            return;
        }
        AppEnvironment environment = AccountServiceImpl.getInstance().getNavigatorSafe().getAppEnvironment();
        if (environment == null || !environment.getClickDebouncer().isDoubleClick()) {
            if (v == this.saveText) {
                submitAddress();
            } else if (v == this.areaText && getActivity() != null) {
                // The picker is a shared instance, so the listener is set to this fragment before
                // every show; the chosen region comes back through onSelected.
                AddressPicker addressPicker = AddressPicker.getInstance();
                addressPicker.setListener(this);
                addressPicker.show(getActivity());
            }
        }
    }

    @Override
    public void onSelected(String text, JSONObject province, JSONObject city, JSONObject area) {
        if (PatchProxy.isSupport(new Object[]{text, province, city, area}, this, changeQuickRedirect, false, 790, new Class[]{String.class, JSONObject.class, JSONObject.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text, province, city, area}, this, changeQuickRedirect, false, 790, new Class[]{String.class, JSONObject.class, JSONObject.class, JSONObject.class}, Void.TYPE);
            return;
        }
        this.areaText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        this.areaText.setText(text);
        this.areaText.setTextColor(getResources().getColor(R.color.gray_33));
        getViewModel().setRegion(province, city, area);
    }

    @Override
    public boolean isUseToolBar() {
        return true;
    }

    /**
     * Supplies the toolbar title set in onPlatformVoucherClick.
     */
    public String getTitleText() {
        return "编辑收货地址";
    }

    /**
     * Used by onActivityCreated for page-view tracking.
     */
    @Override
    public String getPageName() {
        return "115";
    }
}
