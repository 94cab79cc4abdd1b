/*
 * Bottom dialog for picking a product's specs and a quantity, then adding to cart or buying. The
 * constructor inflates the layout, wires clicks and subscribes to the presenter's SkuInfo stream.
 * applySelection then stores the dialog config, binds the bottom buttons and vouchers, and asks
 * the presenter to validate with a callback that builds the spec rows and the count bar. The
 * presenter reports back through the SkuActionListener methods, and each emitted SkuInfo rebinds
 * the count and the limit label. Add-cart and buy clicks hand the presenter's selected SKU to
 * OnActionListener; as in the other file, each method first checks PatchProxy for a registered
 * replacement.
 */
package com.ss.android.huimai.module.detail.impl.dialog.choosesku.presenter;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.l;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.mi.detail.action.DetailActionService;
import com.ss.android.huimai.module.detail.R;
import com.ss.android.huimai.module.detail.facade.DetailFacadeImpl;
import com.ss.android.huimai.module.detail.impl.DetailEventTracker;
import com.ss.android.huimai.module.detail.impl.dialog.base.BaseDialog;
import com.ss.android.huimai.module.detail.impl.dialog.choosesku.presenter2.SkuDialogContracts;
import com.ss.android.huimai.module.detail.impl.dialog.choosesku.view.BuyCountView;
import com.ss.android.huimai.module.detail.impl.dialog.choosesku.view.SkuHeadView;
import com.ss.android.huimai.module.detail.impl.dialog.choosesku.view.SkuSpecLayout;
import com.ss.android.huimai.module.detail.impl.dialog.choosesku.view.SkuVoucherView;
import com.ss.android.huimai.module.detail.model.SkuInfo;
import com.evsaria.android.base.model.detail.sku.ProductSku;
import com.evsaria.android.base.model.detail.sku.SkuButton;
import com.evsaria.android.base.model.detail.sku.SkuSelection;
import com.evsaria.android.base.model.h.DisplayMetrics2;
import com.evsaria.android.uikit.dialog.DialogHelper;
import com.evsaria.android.uikit.util.ColorSpanUtils;
import com.evsaria.android.uikit.view.LoadLayout;
import com.evsaria.android.utils.log.DebugLog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class ChooseSkuDialog extends BaseDialog implements View.OnClickListener, SkuDialogContracts.SkuActionListener, LoadLayout.OnRefreshListener {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Copied from the config's getStatus() in applySelection and passed to the presenter for
     * validation, stock requests and count binding, so it must be set before any of those run.
     */
    private int activeIndex;
    private ImageView closeButton;
    /**
     * Copied from the config's isSelected(); only when true does a click on the head view open the
     * detail page, and it is also passed to the head view in showSkuInfo.
     */
    private boolean canBuy;
    private TextView addCartButton;
    private TextView buyButton;
    private ViewGroup buyLayout;
    private LinearLayout specContainer;
    private SkuHeadView headView;
    private View rootView;
    private SkuVoucherView voucherView;
    private LoadLayout loadLayout;
    private TextView limitText;
    private BuyCountView buyCountView;
    /**
     * Receives add-cart and buy clicks; while null those clicks are only tracked.
     */
    private OnActionListener listener;
    /**
     * Event extras from the config, sent with every tracking call and to the detail page opened
     * from the head view.
     */
    private HashMap<String, String> trackParams;
    /**
     * The constructor registers this dialog as the presenter's action listener, so presenter
     * callbacks land in the SkuActionListener methods below.
     */
    private SkuDialogContracts.SkuPresenter presenter = new ChooseSkuPresenter();
    /**
     * Held weakly; getActivity gives null once the context is collected or when it is not an
     * Activity.
     */
    private WeakReference<Context> contextRef;
    /**
     * Set to this in the constructor and passed as the dialog argument to OnActionListener.
     */
    private ChooseSkuDialog self;
    /**
     * Device-info object used for dp-to-pixel conversion and dimension lookups while the spec rows
     * are built.
     */
    private DisplayMetrics2 dimenConverter;

    public ChooseSkuDialog(@NonNull Context context) {
        super(context);
        this.contextRef = new WeakReference<>(context);
        this.self = this;
        this.dimenConverter = DetailFacadeImpl.getInstance().getEventProvider().getAppEnvironment().getDeviceInfo();
        // initViews has to run first: it fills every view field and subscribes to the presenter,
        // and dimenConverter must already be set for the later spec layout.
        initViews();
        this.presenter.setActionListener(this);
    }

    @Override // com.ss.android.huimai.module.detail.impl.dialog.base.BaseDialog
    public View getRootView() {
        return this.rootView;
    }

    /**
     * May return null; openDetailActivity and attachActivity in onClick receive whatever this
     * returns.
     */
    private Activity getActivity() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 372, new Class[0], Activity.class)) {
            return (Activity) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 372, new Class[0], Activity.class);
        } else if (this.contextRef != null) {
            Context context = this.contextRef.get();
            if (context instanceof Activity) {
                return (Activity) context;
            }
        }
        return null;
    }

    private void initViews() {
        if (!PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 373, new Class[0], Void.TYPE)) {
            // The content view must be set before any findViewById below, or every lookup would
            // find nothing.
            setContentView(R.layout.layout_choose_sku);
            this.rootView = findViewById(R.id.ll_dialogRootView);
            this.loadLayout = findViewById(R.id.load_layout);
            this.loadLayout.setOnRefreshListener(this);
            initRootView();
            this.headView = this.self.findViewById(R.id.rl_sku_head);
            // Each custom view binds its own children before it is used.
            this.headView.bindViews();
            this.voucherView = this.self.findViewById(R.id.ll_voucher);
            this.voucherView.bindViews();
            this.specContainer = findViewById(R.id.ll_specInfoContainer);
            // Every SkuInfo the presenter emits, including null, flows into applySkuInfo.
            this.presenter.observeSkus(new Observer<SkuInfo>() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void onChanged(@Nullable SkuInfo skuInfo) {
                    applySkuInfo(skuInfo);
                }

                // Binds the count for activeIndex first, then refreshes the limit label, which may
                // lower the chosen count. Until createBottomBar has run, limitText is null and
                // updateLimitText does nothing.
                public void applySkuInfo(@Nullable SkuInfo skuInfo) {
                    if (!PatchProxy.isSupport(new Object[]{skuInfo}, this, quickRedirect, false, 395, new Class[]{SkuInfo.class}, Void.TYPE)) {
                        ChooseSkuDialog.this.presenter.bindSkuCount(skuInfo, ChooseSkuDialog.this.activeIndex);
                        ChooseSkuDialog.this.updateLimitText(skuInfo);
                        return;
                    }
                    PatchProxy.accessDispatch(new Object[]{skuInfo}, this, quickRedirect, false, 395, new Class[]{SkuInfo.class}, Void.TYPE);
                }
            });
            this.closeButton = findViewById(R.id.iv_close_dialog);
            this.buyLayout = findViewById(R.id.ll_buy_layout);
            this.addCartButton = findViewById(R.id.tv_add_cart_product);
            this.buyButton = findViewById(R.id.tv_buy_product);
            this.headView.setOnClickListener(this);
            this.voucherView.setOnClickListener(this);
            this.closeButton.setOnClickListener(this);
            this.addCartButton.setOnClickListener(this);
            this.buyButton.setOnClickListener(this);
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 373, new Class[0], Void.TYPE);
    }

    /**
     * Chooses the bottom bar layout from which buttons are present. With both, each shows its own
     * text and the bar gets 34dp of horizontal padding; with one, only that button shows, with
     * 68dp; with neither, the bar is hidden. Vertical padding is 12dp in every shown case.
     */
    private void bindBottomButtons(SkuButton addCartSkuButton, SkuButton buySkuButton) {
        if (!PatchProxy.isSupport(new Object[]{addCartSkuButton, buySkuButton}, this, quickRedirect, false, 374, new Class[]{SkuButton.class, SkuButton.class}, Void.TYPE)) {
            DetailActionService currentEventProvider = DetailFacadeImpl.getInstance().currentEventProvider();
            int verticalPadding = currentEventProvider.dpToPx(12.0f);
            int doublePadding = currentEventProvider.dpToPx(34.0f);
            int singlePadding = currentEventProvider.dpToPx(68.0f);
            if (addCartSkuButton != null && buySkuButton != null) {
                this.buyLayout.setVisibility(View.VISIBLE);
                this.addCartButton.setText(addCartSkuButton.getText());
                this.buyButton.setText(buySkuButton.getText());
                this.addCartButton.setVisibility(View.VISIBLE);
                this.buyButton.setVisibility(View.VISIBLE);
                this.buyLayout.setPadding(doublePadding, verticalPadding, doublePadding, verticalPadding);
            } else if (addCartSkuButton != null) {
                this.buyLayout.setVisibility(View.VISIBLE);
                this.addCartButton.setText(addCartSkuButton.getText());
                this.addCartButton.setVisibility(View.VISIBLE);
                this.buyButton.setVisibility(View.GONE);
                // When only add-cart is shown its right margin is set to 0, so the lone button is
                // not pushed off centre by the gap it keeps beside buy.
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.addCartButton.getLayoutParams();
                if (marginLayoutParams != null) {
                    marginLayoutParams.rightMargin = 0;
                    this.addCartButton.setLayoutParams(marginLayoutParams);
                }
                this.buyLayout.setPadding(singlePadding, verticalPadding, singlePadding, verticalPadding);
            } else if (buySkuButton != null) {
                this.buyLayout.setVisibility(View.VISIBLE);
                this.buyButton.setText(buySkuButton.getText());
                this.buyButton.setVisibility(View.VISIBLE);
                this.addCartButton.setVisibility(View.GONE);
                this.buyLayout.setPadding(singlePadding, verticalPadding, singlePadding, verticalPadding);
            } else {
                this.buyLayout.setVisibility(View.GONE);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{addCartSkuButton, buySkuButton}, this, quickRedirect, false, 374, new Class[]{SkuButton.class, SkuButton.class}, Void.TYPE);
        }
    }

    public void setListener(OnActionListener onActionListener) {
        this.listener = onActionListener;
    }

    /**
     * Returns false without touching any state when productSku is null. activeIndex must be set
     * first because validateSelection and the SKU observer both read it; canBuy is read later by
     * showSkuInfo and the head click.
     */
    public boolean applySelection(ProductSku productSku, SkuSelection skuSelection, @NonNull com.evsaria.android.base.model.detail.sku.SkuInfo dialogConfig) {
        if (!PatchProxy.isSupport(new Object[]{productSku, skuSelection, dialogConfig}, this, quickRedirect, false, 375, new Class[]{ProductSku.class, SkuSelection.class, com.evsaria.android.base.model.detail.sku.SkuInfo.class}, Boolean.TYPE)) {
            if (productSku == null) {
                return false;
            }
            this.activeIndex = dialogConfig.getStatus();
            this.canBuy = dialogConfig.isSelected();
            this.trackParams = dialogConfig.getExtras();
            // The product's default selection is shown as the add-cart button and its last
            // selection as the buy button.
            bindBottomButtons(productSku.getDefaultSelection(), productSku.getLastSelection());
            this.voucherView.bindVouchers(productSku.getUnit(), productSku.getTags());
            // The result is whatever the presenter's validation returns; the callback rebuilds the
            // spec rows when the presenter runs it.
            return this.presenter.validateSelection(productSku, skuSelection, this.activeIndex, new Runnable() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 396, new Class[0], Void.TYPE)) {
                        ChooseSkuDialog.this.renderSpecs(ChooseSkuDialog.this.getContext());
                    } else {
                        PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 396, new Class[0], Void.TYPE);
                    }
                }
            });
        }
        return ((Boolean) PatchProxy.accessDispatch(new Object[]{productSku, skuSelection, dialogConfig}, this, quickRedirect, false, 375, new Class[]{ProductSku.class, SkuSelection.class, com.evsaria.android.base.model.detail.sku.SkuInfo.class}, Boolean.TYPE)).booleanValue();
    }

    /**
     * Asks the presenter to reload stock for the current activeIndex; onRefresh calls this after
     * showing the loading state.
     */
    public void refreshCount() {
        if (!PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 376, new Class[0], Void.TYPE)) {
            this.presenter.requestStock(this.activeIndex);
        } else {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 376, new Class[0], Void.TYPE);
        }
    }

    /**
     * Builds one spec group per index up to the count the presenter returns from getBuyCount, then
     * appends the count bar. Nothing changes when that count is zero or less or there is no
     * container. With a count of 2 the container gets group 0, group 1 and the bar, and the bar
     * has the horizontal padding dimension as its left, top and right margins.
     */
    public void renderSpecs(Context context) {
        if (!PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false, 377, new Class[]{Context.class}, Void.TYPE)) {
            if (this.presenter == null) {
                return;
            }
            int specCount = this.presenter.getBuyCount();
            if (specCount <= 0 || this.specContainer == null) {
                return;
            }
            // Clears the presenter's spec layouts before createSpecGroup attaches the new ones
            // through attachSpecLayout.
            this.presenter.clearSpecLayouts();
            int horizontalMargin = this.dimenConverter.getDimensionPixelOffset(R.dimen.detail_sku_dialog_padding_horizontal);
            for (int i = 0; i < specCount; i++) {
                this.specContainer.addView(createSpecGroup(context, i, horizontalMargin));
            }
            View bottomBar = createBottomBar(context);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams2.leftMargin = horizontalMargin;
            layoutParams2.topMargin = horizontalMargin;
            layoutParams2.rightMargin = horizontalMargin;
            bottomBar.setLayoutParams(layoutParams2);
            this.specContainer.addView(bottomBar);
        } else {
            PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false, 377, new Class[]{Context.class}, Void.TYPE);
        }
    }

    /**
     * Builds a vertical group: a 14sp title, with an 11dp top margin on every group but the first,
     * above a SkuSpecLayout with a 10dp top margin. Both get the given horizontal margin on left
     * and right.
     */
    private LinearLayout createSpecGroup(Context context, final int i, int horizontalMargin) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(i), new Integer(horizontalMargin)}, this, quickRedirect, false, 378, new Class[]{Context.class, Integer.TYPE, Integer.TYPE}, LinearLayout.class)) {
            return (LinearLayout) PatchProxy.accessDispatch(new Object[]{context, new Integer(i), new Integer(horizontalMargin)}, this, quickRedirect, false, 378, new Class[]{Context.class, Integer.TYPE, Integer.TYPE}, LinearLayout.class);
        } else {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            TextView textView = new TextView(context);
            textView.setText(this.presenter.getSpecTitle(i));
            textView.setTextSize(14.0f);
            textView.setTextColor(context.getResources().getColor(R.color.gray_33));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (i > 0) {
                layoutParams.topMargin = this.dimenConverter.dpToPx(11.0f);
            }
            layoutParams.leftMargin = horizontalMargin;
            layoutParams.rightMargin = horizontalMargin;
            textView.setLayoutParams(layoutParams);
            linearLayout.addView(textView);
            SkuSpecLayout skuSpecLayout = new SkuSpecLayout(context, i);
            // The provider captures index i, so items and title are read from the presenter each
            // time the layout asks, and any change in the items is reported to the presenter
            // through onSpecChanged.
            skuSpecLayout.setDataProvider(new SkuSpecLayout.SkuSpecProvider() {
                public static ChangeQuickRedirect quickRedirect;

                @Override // com.ss.android.huimai.module.detail.impl.dialog.choosesku.view.SkuSpecLayout.SkuSpecProvider
                public List<SkuSpecLayout.SkuSpecItem> getItems() {
                    return (!PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 397, new Class[0], List.class)) ? ChooseSkuDialog.this.presenter.getSpecItems(i) : (List) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 397, new Class[0], List.class);
                }

                @Override // com.ss.android.huimai.module.detail.impl.dialog.choosesku.view.SkuSpecLayout.SkuSpecProvider
                public String getTitle() {
                    return (!PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 398, new Class[0], String.class)) ? ChooseSkuDialog.this.presenter.getSpecTitle(i) : (String) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 398, new Class[0], String.class);
                }

                @Override // com.ss.android.huimai.module.detail.impl.dialog.choosesku.view.SkuSpecLayout.SkuSpecProvider
                public void onItemsChanged() {
                    if (!PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 399, new Class[0], Void.TYPE)) {
                        ChooseSkuDialog.this.presenter.onSpecChanged();
                    } else {
                        PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 399, new Class[0], Void.TYPE);
                    }
                }
            });
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams2.topMargin = this.dimenConverter.dpToPx(10.0f);
            layoutParams2.leftMargin = horizontalMargin;
            layoutParams2.rightMargin = horizontalMargin;
            skuSpecLayout.setLayoutParams(layoutParams2);
            linearLayout.addView(skuSpecLayout);
            // Registers the layout with the presenter so it can drive selection state across all
            // spec rows.
            this.presenter.attachSpecLayout(skuSpecLayout);
            return linearLayout;
        }
    }

    /**
     * Replaces limitText and buyCountView on every call; updateLimitText and getBuyCount then act
     * on the newest pair. The label is centred vertically on the left and the counter is aligned
     * to the right edge.
     */
    public View createBottomBar(Context context) {
        if (!PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false, 379, new Class[]{Context.class}, View.class)) {
            RelativeLayout relativeLayout = new RelativeLayout(context);
            this.limitText = new TextView(context);
            this.limitText.setTextSize(14.0f);
            this.limitText.setTextColor(context.getResources().getColor(R.color.gray_33));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            this.limitText.setLayoutParams(layoutParams);
            relativeLayout.addView(this.limitText);
            this.buyCountView = new BuyCountView(context, new BuyCountView.CountLimitListener() {
                public static ChangeQuickRedirect quickRedirect;

                @Override // com.ss.android.huimai.module.detail.impl.dialog.choosesku.view.BuyCountView.CountLimitListener
                public boolean canIncrease(int i) {
                    // Refuses to increase when there is no presenter; otherwise the presenter
                    // decides for the proposed count.
                    return (!PatchProxy.isSupport(new Object[]{new Integer(i)}, this, quickRedirect, false, 400, new Class[]{Integer.TYPE}, Boolean.TYPE)) ? ChooseSkuDialog.this.presenter != null && ChooseSkuDialog.this.presenter.canIncreaseCount(i) : ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, quickRedirect, false, 400, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
                }
            });
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
            this.buyCountView.setLayoutParams(layoutParams2);
            relativeLayout.addView(this.buyCountView);
            return relativeLayout;
        }
        return (View) PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false, 379, new Class[]{Context.class}, View.class);
    }

    /**
     * Sets the plain label "purchase quantity" when skuInfo is null or its user limit is -1 or
     * less. Otherwise it shows the limit in brackets and clamps the count. For a limit of 5 the
     * label is 10 characters long, so the span runs from index 7 to 8 and covers just "5"; for 12
     * it covers 7 to 9.
     */
    public void updateLimitText(SkuInfo skuInfo) {
        if (!PatchProxy.isSupport(new Object[]{skuInfo}, this, quickRedirect, false, 380, new Class[]{SkuInfo.class}, Void.TYPE)) {
            if (this.limitText != null) {
                CharSequence charSequence = "购买数量";
                if (skuInfo != null) {
                    int userLimit = skuInfo.getUserLimit();
                    // A limit of 0 counts as a limit here, which clamps the count to 0.
                    if (userLimit > -1) {
                        String limitLabel = "购买数量(限购" + userLimit + "件)";
                        // colour the limit number inside the brackets
                        charSequence = ColorSpanUtils.createColorSpan(limitLabel, 7, limitLabel.length() - 2, getContext().getResources().getColor(R.color.orange_fa704a));
                        // Caps the count at the smaller of the limit and the stock: a limit of 5,
                        // stock of 3 and a chosen count of 4 leaves 3. Stock alone never clamps,
                        // because this runs only when a limit exists.
                        int min = Math.min(userLimit, skuInfo.getStockNum());
                        if (this.buyCountView.getBuyCount() > min) {
                            this.buyCountView.setBuyCount(min);
                        }
                    }
                }
                this.limitText.setText(charSequence);
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{skuInfo}, this, quickRedirect, false, 380, new Class[]{SkuInfo.class}, Void.TYPE);
    }

    /**
     * Once the presenter reports stock loaded, it is asked to preselect the spec rows that have a
     * single option.
     */
    @Override // com.ss.android.huimai.module.detail.impl.dialog.choosesku.presenter2.SkuDialogContracts.SkuActionListener
    public void onStockLoaded() {
        if (!PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 381, new Class[0], Void.TYPE)) {
            this.presenter.preselectSingleSpecs();
        } else {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 381, new Class[0], Void.TYPE);
        }
    }

    @Override // com.ss.android.huimai.module.detail.impl.dialog.base.BaseDialog
    public int getMaxHeight() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 382, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 382, new Class[0], Integer.TYPE)).intValue();
        }
        // Two thirds of the value l.b returns for this context, truncated to int: 1920 gives 1280.
        int maxHeight = (int) (((float) l.b(getContext())) * 0.6666667f);
        DebugLog.logError("ChooseSKUDialog", "maxHeight:" + maxHeight);
        return maxHeight;
    }

    /**
     * Passes the presenter's SKU title and canBuy to the head view along with the text and number
     * supplied by the presenter.
     */
    @Override // com.ss.android.huimai.module.detail.impl.dialog.choosesku.presenter2.SkuDialogContracts.SkuActionListener
    public void showSkuInfo(String mainText, int number, String subText) {
        if (!PatchProxy.isSupport(new Object[]{mainText, new Integer(number), subText}, this, quickRedirect, false, 383, new Class[]{String.class, Integer.TYPE, String.class}, Void.TYPE)) {
            this.headView.updateInfo(mainText, number, this.presenter.getSkuTitle(), subText, this.canBuy);
        } else {
            PatchProxy.accessDispatch(new Object[]{mainText, new Integer(number), subText}, this, quickRedirect, false, 383, new Class[]{String.class, Integer.TYPE, String.class}, Void.TYPE);
        }
    }

    public SkuDialogContracts.SkuPresenter getPresenter() {
        return this.presenter;
    }

    /**
     * Forwards the presenter's int argument unchanged to the event provider's showToast.
     */
    @Override // com.ss.android.huimai.module.detail.impl.dialog.choosesku.presenter2.SkuDialogContracts.SkuActionListener
    public void showToast(int i) {
        if (!PatchProxy.isSupport(new Object[]{new Integer(i)}, this, quickRedirect, false, 384, new Class[]{Integer.TYPE}, Void.TYPE)) {
            DetailFacadeImpl.getInstance().getEventProvider().showToast(i);
        } else {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, quickRedirect, false, 384, new Class[]{Integer.TYPE}, Void.TYPE);
        }
    }

    @Override // com.ss.android.huimai.module.detail.impl.dialog.choosesku.presenter2.SkuDialogContracts.SkuActionListener
    public void showLoading() {
        if (!PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 385, new Class[0], Void.TYPE)) {
            this.loadLayout.showLoading();
        } else {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 385, new Class[0], Void.TYPE);
        }
    }

    @Override // com.ss.android.huimai.module.detail.impl.dialog.choosesku.presenter2.SkuDialogContracts.SkuActionListener
    public void hideLoading() {
        if (!PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 386, new Class[0], Void.TYPE)) {
            this.loadLayout.hide();
        } else {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 386, new Class[0], Void.TYPE);
        }
    }

    /**
     * The error state is the one that can lead to onRefresh, through the listener set on
     * loadLayout in initViews.
     */
    @Override // com.ss.android.huimai.module.detail.impl.dialog.choosesku.presenter2.SkuDialogContracts.SkuActionListener
    public void showError() {
        if (!PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 387, new Class[0], Void.TYPE)) {
            this.loadLayout.showError();
        } else {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 387, new Class[0], Void.TYPE);
        }
    }

    /**
     * Closes this dialog first, then shows a notice only while the activity is alive, telling the
     * user they already bought the new-customer item and pointing them to the home page. Its
     * button opens the main tab when an activity can still be found.
     */
    @Override // com.ss.android.huimai.module.detail.impl.dialog.choosesku.presenter2.SkuDialogContracts.SkuActionListener
    public void showNewCustomerBought() {
        if (!PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 388, new Class[0], Void.TYPE)) {
            dismiss();
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                DialogHelper.createDialogFromStrings(activity, "您已经购买过新客商品，去首页看看吧", null, "我知道了", new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect quickRedirect;

                    @Override // android.content.DialogInterface.OnClickListener
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (!PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(i)}, this, quickRedirect, false, 401, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                            Activity activity = ChooseSkuDialog.this.getActivity();
                            if (activity != null) {
                                DetailFacadeImpl.getInstance().getEventProvider().openMainTab(activity);
                            }
                        } else {
                            PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(i)}, this, quickRedirect, false, 401, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                        }
                    }
                }, null, null, false).show();
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 388, new Class[0], Void.TYPE);
        }
    }

    /**
     * Order matters: the presenter takes the new selection, the limit label resets to plain text
     * with no clamping, the presenter is told the specs changed, and only then are the buttons
     * rebound.
     */
    public void resetState(SkuSelection skuSelection, SkuButton addCartSkuButton, SkuButton buySkuButton) {
        if (!PatchProxy.isSupport(new Object[]{skuSelection, addCartSkuButton, buySkuButton}, this, quickRedirect, false, 389, new Class[]{SkuSelection.class, SkuButton.class, SkuButton.class}, Void.TYPE)) {
            this.presenter.setSelection(skuSelection);
            updateLimitText((SkuInfo) null);
            this.presenter.onSpecChanged();
            bindBottomButtons(addCartSkuButton, buySkuButton);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{skuSelection, addCartSkuButton, buySkuButton}, this, quickRedirect, false, 389, new Class[]{SkuSelection.class, SkuButton.class, SkuButton.class}, Void.TYPE);
    }

    public SkuInfo getSelectedSku() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 390, new Class[0], SkuInfo.class)) {
            return (SkuInfo) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 390, new Class[0], SkuInfo.class);
        }
        // Returns the presenter's current SKU model rather than reading any view state.
        return this.presenter.getSkuModel();
    }

    public int getBuyCount() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 391, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 391, new Class[0], Integer.TYPE)).intValue();
        }
        // Reads the counter created in createBottomBar, so this depends on the count bar having
        // been built.
        return this.buyCountView.getBuyCount();
    }

    /**
     * Both callbacks receive the dialog itself and the presenter's selected SkuSelection, which
     * may be null.
     */
    public interface OnActionListener {
        void onAddToCartClick(ChooseSkuDialog chooseSkuDialog, SkuSelection skuSelection);

        void onBuyClick(ChooseSkuDialog chooseSkuDialog, SkuSelection skuSelection);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, quickRedirect, false, 393, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, quickRedirect, false, 393, new Class[]{View.class}, Void.TYPE);
        } else if (view == this.headView) {
            if (this.canBuy) {
                DetailEventTracker.trackGoGoodsDetail(this.trackParams);
                // An empty key is sent when there is no selection; the same getter is called twice
                // here.
                String skuKey = this.presenter.getSelectedSku() == null ? "" : this.presenter.getSelectedSku().key;
                DetailFacadeImpl.getInstance().openDetailActivity(getActivity(), this.presenter.getProductId(), skuKey, this.trackParams);
                dismiss();
            }
        } else if (view == this.voucherView) {
            // Passes the result of getActivity, which may be null, to the presenter.
            this.presenter.attachActivity(getActivity());
        } else if (view == this.addCartButton) {
            DetailEventTracker.trackClickAddShoppingCartButton(this.trackParams);
            if (this.listener != null) {
                this.listener.onAddToCartClick(this.self, this.presenter.getSelectedSku());
            }
        } else if (view == this.buyButton) {
            DetailEventTracker.trackClickBuyRightNowButton(this.trackParams);
            if (this.listener != null) {
                this.listener.onBuyClick(this.self, this.presenter.getSelectedSku());
            }
        } else if (view == this.closeButton) {
            dismiss();
        }
    }

    /**
     * Called by loadLayout; the loading state is shown before stock is requested again for the
     * current activeIndex.
     */
    @Override // com.evsaria.android.uikit.view.LoadLayout.OnRefreshListener
    public void onRefresh() {
        if (!PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 394, new Class[0], Void.TYPE)) {
            showLoading();
            refreshCount();
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 394, new Class[0], Void.TYPE);
    }
}
