/*
 * Debug screen that opens test pages and jumps to a product detail page or a shop page from a
 * typed id. Clicks from every tracked view go to one onClick, which dispatches by view identity.
 * Two radio buttons decide whether the shop box holds a shop id or a product id, and they also
 * swap its hint. Tapping an id field toggles a popup of saved ids; choosing an entry fills the
 * field and simulates the matching button press, so picks from the popup and manual entry share
 * one path. In product-id mode the shop box first queries the product's shop through a JSON
 * request, then opens that shop.
 */
package com.ss.android.huimai.project.pagedebug;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;

import com.ss.android.huimai.api.ApiFactory;
import com.ss.android.huimai.api.callback.BaseRequestCallback;
import com.ss.android.huimai.api.handler.parser.ModelParser;
import com.ss.android.huimai.api.request.ApiRequest;
import com.ss.android.huimai.api.response.ApiResponse;
import com.ss.android.huimai.pi_feed.module.FeedModuleProvider;
import com.ss.android.huimai.project.DebugManager;
import com.ss.android.huimai.project.R;
import com.ss.android.huimai.project.devtools.DebugActions;
import com.ss.android.huimai.project.pagedebug.model.ShopInfo;
import com.ss.android.huimai.project.pagedebug.popup.ProductIdPopup;
import com.ss.android.huimai.project.shopdebug.ShopIdPopup;
import com.evsaria.android.shell.ServiceLocator;
import com.evsaria.android.uikit.base.BaseActivity;
import com.evsaria.android.utils.constants.ConstantsHM;

public class PageDebugActivity extends BaseActivity<PageDebugViewModel>
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{
    private View articlePageLayout;
    private View h5ImLayout;
    private View blockFeedLayout;
    private EditText productIdEdit;
    private Button productDetailButton;
    private EditText shopIdEdit;
    private Button shopButton;
    private RadioButton productIdRadio;
    private RadioButton shopIdRadio;
    private View searchResultLayout;
    /**
     * Both popups keep the ids entered so far: openProductDetail saves to productPopup, and
     * switchShop adds to shopPopup before opening, so those ids appear in the popup next time.
     */
    private ProductIdPopup productPopup = new ProductIdPopup();
    private ShopIdPopup shopPopup = new ShopIdPopup();

    @Override
    public int getLayoutId() {
        return R.layout.activity_page_debug;
    }

    @Override
    public boolean hasToolBar() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Outside debug builds, finish is requested, yet onCreate still goes on to bind the views.
        if (!ConstantsHM.DEBUG) {
            finish();
        }

        bindViews(this.activity);
    }

    private void bindViews(BaseActivity activity) {
        articlePageLayout = findViewById(R.id.layout_article_page);
        h5ImLayout = findViewById(R.id.layout_h5_im);
        blockFeedLayout = findViewById(R.id.layout_block_feed);
        productIdEdit = findViewById(R.id.edit_product_id);
        productDetailButton = findViewById(R.id.btn_enter_detail);
        shopIdEdit = findViewById(R.id.edit_shop_id);
        shopButton = findViewById(R.id.btn_enter_shop);
        productIdRadio = findViewById(R.id.radio_product_id);
        shopIdRadio = findViewById(R.id.radio_shop_id);
        searchResultLayout = findViewById(R.id.layout_search_result);
        articlePageLayout.setOnClickListener(this);
        h5ImLayout.setOnClickListener(this);
        blockFeedLayout.setOnClickListener(this);
        // Clicks on the two edit fields toggle the saved-id popups, which are anchored to those
        // fields.
        productIdEdit.setOnClickListener(this);
        productDetailButton.setOnClickListener(this);
        shopIdEdit.setOnClickListener(this);
        shopButton.setOnClickListener(this);
        searchResultLayout.setOnClickListener(this);
        productIdRadio.setOnCheckedChangeListener(this);
        shopIdRadio.setOnCheckedChangeListener(this);
        // This button opens a category feed with fixed arguments through the feed module looked up
        // in ServiceLocator; if that module is not registered, the click does nothing.
        findViewById(R.id.btn_category_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FeedModuleProvider feedModuleProvider = ServiceLocator.getInstance().getService(FeedModuleProvider.class);
                if (feedModuleProvider != null) {
                    feedModuleProvider.openCategoryFeed(PageDebugActivity.this.activity, "380,381", "hello");
                }
            }
        });
    }

    private void toggleShopIdPopup() {
        if (shopPopup.isShowing()) {
            shopPopup.dismissPopup();
        } else {
            shopPopup.showShopIds(this.activity, shopIdEdit, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Entries carry their text in the view tag. Text of the form name_id keeps
                    // only the id: "Store_123" splits into two parts, so the field gets "123".
                    // Text with no underscore, or with more than one, such as "a_b_c", is used
                    // whole.
                    String showText = (String) view.getTag();
                    if (!TextUtils.isEmpty(showText)) {
                        String[] splits = showText.split("_");
                        if (splits.length == 2) {
                            shopIdEdit.setText(splits[1]);
                        } else {
                            shopIdEdit.setText(showText);
                        }
                        // Checks the shop radio first, so the click below takes the shop branch of
                        // switchShop.
                        shopIdRadio.setChecked(true);
                        shopPopup.dismissPopup();
                        shopButton.performClick();
                    }
                }
            });
        }
    }

    private void switchShop() {
        final DebugActions debugActions = DebugManager.getInstance().getActions();
        final String editText = shopIdEdit.getEditableText().toString();
        // With empty input the toast matches the checked radio; if neither radio is checked,
        // nothing is shown.
        if (TextUtils.isEmpty(editText)) {
            if (shopIdRadio.isChecked()) {
                debugActions.showToast("请输入店铺id");
            } else if (productIdRadio.isChecked()) {
                debugActions.showToast("请输入商品id");
            }
            return;
        }
        if (shopIdRadio.isChecked()) {
            // Shop mode stores the id with an empty name, opens the shop and clears the field for
            // the next entry.
            shopPopup.addShopId(this.activity, "", editText);
            debugActions.openShop(this.activity, "", editText);
            shopIdEdit.setText("");
        } else if (productIdRadio.isChecked()) {
            // 查询商品接口
            ApiRequest request = ApiFactory.newJsonRequest("/product/ajaxstaticitem");
            // Product mode sends the typed text as the id parameter and parses the reply into
            // ShopInfo.
            request.addParam("id", editText);
            request.execute(new ModelParser(ShopInfo.class), new BaseRequestCallback<ShopInfo>() {
                @Override
                public void onSuccess(ApiResponse<ShopInfo> response) {
                    // The shop id comes from the response data. An empty shop id only shows a
                    // toast, while a found shop is saved under its name, opened, and the field is
                    // cleared.
                    ShopInfo shopInfo = response.getData();
                    final String shopId = shopInfo.getShopId();
                    if (TextUtils.isEmpty(shopId)) {
                        debugActions.showToast("获取shopId失败");
                    } else {
                        String shopName = shopInfo.getShopName();
                        shopPopup.addShopId(activity, shopName, shopId);
                        debugActions.openShop(activity, shopName, shopId);
                        shopIdEdit.setText("");
                    }
                }

                @Override
                public void onFailure(ApiResponse<ShopInfo> response) {
                    // On failure the toast shows the message from the response's error.
                    debugActions.showToast(response.getError().getMessage());
                }
            });
        }
    }

    private void toggleProductIdPopup() {
        if (productPopup.isShowing()) {
            productPopup.dismiss();
        } else {
            // Here the view tag holds the product id itself, with no underscore splitting as in
            // the shop popup.
            productPopup.show(this.activity, productIdEdit, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String productId = (String) view.getTag();
                    if (!TextUtils.isEmpty(productId)) {
                        productIdEdit.setText(productId);
                        productPopup.dismiss();
                        productDetailButton.performClick();
                    }
                }
            });
        }
    }

    private void openProductDetail() {
        final DebugActions debugActions = DebugManager.getInstance().getActions();
        String productId = productIdEdit.getEditableText().toString();
        if (TextUtils.isEmpty(productId)) {
            debugActions.showToast("请输入商品id");
        } else {
            // The id is saved before navigating, so it is offered in the popup even if the detail
            // page fails to open.
            productPopup.saveProductId(this.activity, productId);
            debugActions.openProductDetail(this.activity, productId);
            productIdEdit.setText("");
        }
    }

    @Override
    public void onClick(View view) {
        DebugActions debugActions = DebugManager.getInstance().getActions();
        // Views are matched by reference, so only the exact bound instances trigger each branch;
        // any other view falls through and nothing happens.
        if (articlePageLayout == view) {
            getViewModel().openArticlePage(this.activity);
        } else if (h5ImLayout == view) {
            getViewModel().openH5Page(this.activity);
        } else if (blockFeedLayout == view) {
            debugActions.openShopIds(this.activity);
        } else if (productDetailButton == view) {
            openProductDetail();
        } else if (view == productIdEdit) {
            toggleProductIdPopup();
        } else if (view == shopIdEdit) {
            toggleShopIdPopup();
        } else if (shopButton == view) {
            switchShop();
        } else if (searchResultLayout == view) {
            debugActions.openSearchResult(this.activity);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the newly checked button changes the hint; the event from the button being
        // unchecked is ignored, so each switch sets the hint once.
        if (isChecked) {
            if (buttonView == productIdRadio) {
                shopIdEdit.setHint(getResources().getString(R.string.hint_enter_product_id));
            } else if (buttonView == shopIdRadio) {
                shopIdEdit.setHint(getResources().getString(R.string.hint_enter_shop_id));
            }
        }
    }
}
