/*
 * Turns one model PreOrderInfo into the flat row list an order-confirmation adapter shows, plus
 * the state the screen edits and submits. setData stores the model and bumps an update counter,
 * and refreshItems rebuilds only when that counter has moved. A build runs the address, shop and
 * pay-option builders in a fixed order, because later steps read maps that earlier ones fill. Each
 * row position maps to a view type, and shop rows also map to a key in shopGroups, which the
 * position getters use. Pay ways, coupons and the address can then be changed in place, and toJson
 * serialises the current state.
 */
package com.ss.android.huimai.pm.order.impl.preorder;

import android.text.TextUtils;

import com.ss.android.huimai.pm.order.OrderUtils;
import com.ss.android.huimai.pm.order.R;
import com.ss.android.huimai.pm.order.impl.preorder.util.TextShortener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Flattens one com.ss.android.huimai.pm.order.impl.preorder.model.PreOrderInfo into a list of RecyclerView view types plus per-position lookups.
 * Adapter positions are indexes into itemTypes, and rows tied to a shop are mapped to that shop's
 * group.
 */
public class PreOrderInfo {
    /**
     * Chosen pay way for each pay type. Keys 0, 1 and 2 start at -1, meaning no choice yet. Config
     * defaults fill only keys still at -1, so a choice made through setPayWay survives a rebuild.
     */
    private HashMap<Integer, Integer> payWays = new HashMap<>();
    private com.ss.android.huimai.pm.order.impl.preorder.model.PreOrderInfo input;
    /**
     * Products grouped by pay type. buildShopGroups refills it on each build, and buildPayOptions
     * reads its keys.
     */
    private HashMap<Integer, ArrayList<ProductItem>> productsByPayType;
    /**
     * Maps a row position to a shopGroups key for the rows tied to a shop: the header, each
     * product, and the coupon, freight and buyer-message rows. Type-10 and type-11 spacer rows and
     * the global rows have no entry.
     */
    private HashMap<Integer, Integer> positionToShop;
    /**
     * Keyed by each group's hashCode. Insertion order keeps shops in input order, which toJson
     * relies on.
     */
    private LinkedHashMap<Integer, ShopGroup> shopGroups;
    private AddressInfo address;
    private PlatformCoupon platformCoupon;
    private PayOptions payOptions;

    private List<Integer> itemTypes;
    private String totalPriceText;
    private String discountText;
    /**
     * setData increments lastUpdateTime, and a build copies it into computedTime, so equal values
     * mean itemCount is current. Both start at 0, so calling refreshItems before any setData
     * returns 0 without building.
     */
    private long computedTime, lastUpdateTime;
    private int itemCount;

    public PreOrderInfo() {
        payWays.put(0, -1);
        payWays.put(1, -1);
        payWays.put(2, -1);
    }

    public void setData(com.ss.android.huimai.pm.order.impl.preorder.model.PreOrderInfo info) {
        this.input = info;
        lastUpdateTime++;
        refreshItems();
    }

    public int refreshItems() {
        if (computedTime == lastUpdateTime) {
            return itemCount;
        }

        // With no shops, itemTypes is cleared, which also makes toJson return null. The counter is
        // still synced, so the empty result is cached too.
        if (input == null || input.getShops() == null || input.getShops().size() == 0) {
            itemTypes = null;
            itemCount = 0;
            computedTime = lastUpdateTime;
            return itemCount;
        }

        // Each entry is the view type of one list item, in display order
        ArrayList<Integer> types = new ArrayList<>();
        buildAddressSection(input, types);
        // Row order is address type 1 and spacer 11, then type 2, then each shop's rows, then two
        // closing type-11 rows.
        types.add(2);
        buildShopGroups(input, types);
        // Must run after buildShopGroups, because it reads productsByPayType, which that step fills.
        buildPayOptions(input);

        types.add(11);
        types.add(11);
        // totalPriceText is formatted from the total amount, and discountText from the pay amount.
        totalPriceText = OrderUtils.formatPrice(input.getTotalAmount());
        discountText = OrderUtils.formatPrice(input.getPayAmount());
        itemTypes = types;
        itemCount = itemTypes.size();
        computedTime = lastUpdateTime;
        return itemCount;
    }

    private void buildAddressSection(com.ss.android.huimai.pm.order.impl.preorder.model.PreOrderInfo input, ArrayList<Integer> types) {
        com.ss.android.huimai.pm.order.impl.preorder.model.PreOrderInfo.AddressInfo addr = input.getAddress();
        address = new AddressInfo();
        if (addr != null) {
            address.addressId = addr.getId();
            address.receiverName = addr.getReceiverName();
            address.phone = addr.getPhone();
            address.addressText = addr.getDetail();
            // An address with an empty id still has its name and phone copied, but its detail text
            // is replaced by the add-address prompt.
            if (TextUtils.isEmpty(address.addressId)) {
                address.addressText = "点击添加收货地址";
            }
        } else {
            address.addressText = "点击添加收货地址";
        }

        types.add(1);
        types.add(11);
    }

    private void buildPayOptions(com.ss.android.huimai.pm.order.impl.preorder.model.PreOrderInfo input) {
        payOptions = new PayOptions();
        // singleMethod is true when every product shares one pay type.
        if (productsByPayType.size() == 1) {
            payOptions.singleMethod = true;
        } else {
            payOptions.singleMethod = false;
        }

        boolean hasOffline = false, hasOnline = false;
        // Pay-type key 0 enables way 1, key 1 enables ways 2 and 3, and key 2 enables all three.
        // selectedType ends up as whichever key the HashMap iterates last.
        for (int key : productsByPayType.keySet()) {
            if (key == 0) {
                hasOffline = true;
            } else if (key == 1) {
                hasOnline = true;
            } else if (key == 2) {
                hasOffline = true;
                hasOnline = true;
            }
            payOptions.selectedType = key;
        }

        ArrayList<Integer> payWay = input.getPayWayConfig().getPayWays();
        ArrayList<PayMethod> methodList = new ArrayList<>();
        payOptions.methods = methodList;
        // Methods keep the config's order. A way other than 1, 2 or 3, or one whose pay type is
        // absent, is skipped. Example: ways [1, 2, 3] with only key 1 present give two methods, 2
        // then 3.
        for (int w : payWay) {
            PayMethod method = null;
            if (w == 1 && hasOffline) {
                method = new PayMethod();
                method.text = "货到付款";
                method.iconRes = R.drawable.ic_pay_huodao;
                method.type = w;
            } else if (w == 2 && hasOnline) {
                method = new PayMethod();
                method.text = "微信支付";
                method.iconRes = R.drawable.ic_pay_wechat;
                method.type = w;
            } else if (w == 3 && hasOnline) {
                method = new PayMethod();
                method.text = "支付宝";
                method.iconRes = R.drawable.ic_pay_alipay;
                method.type = w;
            }

            if (method != null) {
                methodList.add(method);
            }
        }

        for (Map.Entry<Integer, Integer> entry : input.getPayWayConfig().getDefaultWays().entrySet()) {
            if (payWays.get(entry.getKey()) == -1) {
                payWays.put(entry.getKey(), entry.getValue());
            }
        }
    }

    private void buildShopGroups(com.ss.android.huimai.pm.order.impl.preorder.model.PreOrderInfo input, ArrayList<Integer> types) {
        positionToShop = new HashMap<>();
        shopGroups = new LinkedHashMap<>();
        productsByPayType = new HashMap<>();

        for (com.ss.android.huimai.pm.order.impl.preorder.model.PreOrderInfo.ShopInfo shopInfo : input.getShops()) {
            buildShopGroup(shopInfo, types);
        }
    }

    private void buildShopGroup(com.ss.android.huimai.pm.order.impl.preorder.model.PreOrderInfo.ShopInfo shopInfo, ArrayList<Integer> types) {
        ShopGroup shop = new ShopGroup();
        // The group's hashCode serves as its key in both shopGroups and positionToShop.
        int shopIndex = shop.hashCode();
        shopGroups.put(shopIndex, shop);

        shop.shopInfo = new ShopInfo();
        shop.shopInfo.shopCode = shopInfo.getShopId();
        shop.shopInfo.shopName = shopInfo.getShopName();

        types.add(11);
        // headerOffset is the position of the type-3 header row, recorded after the leading
        // spacer. Products fill positions from headerOffset + 1 onward, which getProductAt relies
        // on.
        shop.headerOffset = types.size();
        positionToShop.put(types.size(), shopIndex);
        types.add(3);
        shop.products = new ArrayList<>();
        for (com.ss.android.huimai.pm.order.impl.preorder.model.PreOrderInfo.ProductInfo info : shopInfo.getProducts()) {
            ProductItem product = buildProductItem(info, types, shopIndex);
            shop.products.add(product);
        }

        shop.shopCoupon = new ShopCoupon();
        com.ss.android.huimai.pm.order.impl.preorder.model.PreOrderInfo.CouponInfo couponInfo = shopInfo.getCoupon();
        shop.shopCoupon.shopId = shopInfo.getShopId();
        if (shopInfo.getCoupon() != null) {
            shop.shopCoupon.enabled = couponInfo.getCanClick();
            shop.shopCoupon.title = couponInfo.getTitle();
            shop.shopCoupon.couponId = couponInfo.getCouponId();
            shop.shopCoupon.couponMetaId = couponInfo.getCouponMetaId();
            shop.shopCoupon.couponDetail = couponInfo.getCouponDetail();
        }
        // The coupon row (5), freight row (7) and message row (8) are each mapped to this shop
        // just before being added; the type-10 spacer after each one is not mapped.
        positionToShop.put(types.size(), shopIndex);
        types.add(5);
        types.add(10);

        com.ss.android.huimai.pm.order.impl.preorder.model.PreOrderInfo.CouponInfo platform = input.getPlatformCoupon();
        platformCoupon = new PlatformCoupon();
        platformCoupon.displayType = 2;
        // With no platform coupon in the input, enabled stays false, so toJson leaves it out.
        if (input.getPlatformCoupon() != null) {
            platformCoupon.enabled = platform.getCanClick();
            platformCoupon.title = platform.getTitle();
            platformCoupon.couponId = platform.getCouponId();
            platformCoupon.couponMetaId = platform.getCouponMetaId();
            platformCoupon.couponDetail = platform.getCouponDetail();
        }

        shop.freight = new Freight();
        // A post amount of 0 shows the free-shipping text; any other amount is formatted and
        // prefixed with the currency sign.
        shop.freight.freightText = (shopInfo.getPostAmount() == 0 ? "免运费" : "￥" + OrderUtils.formatPrice(shopInfo.getPostAmount()));
        positionToShop.put(types.size(), shopIndex);
        types.add(7);
        types.add(10);

        shop.buyerMessage = new BuyerMessage();
        shop.buyerMessage.shopId = shopInfo.getShopId();
        shop.buyerMessage.buyerWords = shopInfo.getBuyerWords();
        positionToShop.put(types.size(), shopIndex);
        types.add(8);
        types.add(10);

        shop.summary = new OrderSummary();
        shop.summary.summaryPriceText = "￥" + OrderUtils.formatPrice(shopInfo.getTotalAmount());
        // The count is the number of product rows in this shop, not the sum of combo numbers.
        shop.summary.summaryCountText = "共" + shop.products.size() + "件商品 小计:";
        shop.summary.totalPrice = shopInfo.getTotalAmount();
    }

    private ProductItem buildProductItem(com.ss.android.huimai.pm.order.impl.preorder.model.PreOrderInfo.ProductInfo info, ArrayList<Integer> types, int shopIndex) {
        ProductItem product = new ProductItem();
        product.productId = info.getProductId();
        product.comboId = info.getComboId();
        product.comboNum = String.valueOf(info.getComboNum());
        product.campaignId = info.getCampaignId();
        product.image = info.getImage();
        product.productName = info.getProductName();
        // The campaign name takes priority. Only when it is empty can a non-empty presell type
        // description replace it, and only in that case is presellDetail set. Example: an empty
        // campaign name with a presell description gives the presell description as desc.
        String desc = info.getCampaignName();
        if (TextUtils.isEmpty(desc)) {
            if (info.getPresell() != null) {
                if (!TextUtils.isEmpty(info.getPresell().getPresellTypeDesc())) {
                    desc = info.getPresell().getPresellTypeDesc();
                }

                product.presellDetail = info.getPresell().getExpShipTimeDesc();
            }
        }

        // 长度为5
        product.shortName = TextShortener.truncate(desc, 5);
        product.specDesc = info.getSpecDesc();
        product.countText = "×" + info.getComboNum();
        product.priceText = OrderUtils.formatPrice(info.getPrice());
        product.price = info.getPrice();
        product.payType = info.getPayType();
        // The mapping is made before the row is added, so its key equals this product's position.
        positionToShop.put(types.size(), shopIndex);
        types.add(4);

        // Grouping by pay type feeds buildPayOptions, which runs after all shops are built.
        ArrayList<ProductItem> group = productsByPayType.get(info.getPayType());
        if (group == null) {
            group = new ArrayList<>();
            productsByPayType.put(info.getPayType(), group);
        }
        group.add(product);
        return product;
    }

    public int getItemType(int position) {
        return itemTypes.get(position);
    }

    public AddressInfo getAddress() {
        return address;
    }

    public PayOptions getPayOptions() {
        return payOptions;
    }

    public int getPayWay(int type) {
        return payWays.get(type);
    }

    public ShopInfo getShopInfo(int position) {
        // The position must be one that positionToShop maps; the looked-up Integer is unboxed
        // directly. The other shop getters below follow the same rule.
        int shopIndex = positionToShop.get(position);
        return shopGroups.get(shopIndex).shopInfo;
    }

    public ProductItem getProduct(int position) {
        int shopIndex = positionToShop.get(position);
        // Example: address rows at 0-1, type 2 at 2, spacer at 3 and header at 4 make headerOffset
        // 4, so position 5 returns products.get(0).
        return shopGroups.get(shopIndex).getProductAt(position);
    }

    public ShopCoupon getShopCoupon(int position) {
        int shopIndex = positionToShop.get(position);
        return shopGroups.get(shopIndex).shopCoupon;
    }

    public Freight getFreight(int position) {
        int shopIndex = positionToShop.get(position);
        return shopGroups.get(shopIndex).freight;
    }

    public BuyerMessage getBuyerMessage(int position) {
        int shopIndex = positionToShop.get(position);
        return shopGroups.get(shopIndex).buyerMessage;
    }

    public OrderSummary getSummary(int position) {
        int shopIndex = positionToShop.get(position);
        return shopGroups.get(shopIndex).summary;
    }

    public PlatformCoupon getPlatformCoupon() {
        return platformCoupon;
    }

    public String getDiscountText() {
        return discountText;
    }

    /**
     * Takes effect in toJson at once and is kept across rebuilds, because defaults only replace
     * -1.
     */
    public void setPayWay(int type, int id) {
        payWays.put(type, id);
    }

    public boolean updateShopCoupon(int position, String couponId, String couponMetaId) {
        ShopCoupon coupon = getShopCoupon(position);
        // Only a changed couponId counts. The detail is cleared because it described the old
        // coupon, and true tells the caller that state changed. The same id with a different meta
        // id returns false and keeps the old meta id.
        if (!TextUtils.equals(coupon.couponId, couponId)) {
            coupon.couponId = couponId;
            coupon.couponMetaId = couponMetaId;
            coupon.couponDetail = null;
            return true;
        }

        return false;
    }

    public boolean updatePlatformCoupon(String couponId, String couponMetaId) {
        if (!TextUtils.equals(platformCoupon.couponId, couponId)) {
            platformCoupon.couponId = couponId;
            platformCoupon.couponMetaId = couponMetaId;
            platformCoupon.couponDetail = null;
            return true;
        }

        return false;
    }

    public boolean updateAddress(String addressId, String name, String phone, String address) {
        if (this.address == null) {
            this.address = new AddressInfo();
        }

        // Returns false when all four fields already match, so the caller can skip a refresh;
        // otherwise all four are overwritten.
        if (TextUtils.equals(addressId, this.address.addressId)
                && TextUtils.equals(phone, this.address.phone)
                && TextUtils.equals(name, this.address.receiverName)
                && TextUtils.equals(address, this.address.addressText)) {
            return false;
        }

        this.address.addressId = addressId;
        this.address.receiverName = name;
        this.address.phone = phone;
        this.address.addressText = address;
        return true;
    }

    /**
     * Returns null when no data with shops has been set or building the JSON fails. With org.json, a null
     * value passed to put leaves that key out.
     */
    public String toJson() {
        if (input != null && itemTypes != null) {
            try {
                JSONObject root = new JSONObject();
                JSONArray shops = new JSONArray();
                // LinkedHashMap iteration lists the shops in their input order.
                for (Map.Entry<Integer, ShopGroup> shopGroup : shopGroups.entrySet()) {
                    ShopGroup group = shopGroup.getValue();
                    if (group != null) {
                        JSONObject shop = new JSONObject();
                        shop.put("shop_id", group.shopInfo.shopCode);
                        shop.put("buyer_words", group.buyerMessage.buyerWords);
                        shop.put("total_price", group.summary.totalPrice);
                        // A shop coupon is sent only when the model marked it clickable; the
                        // platform coupon below follows the same rule.
                        if (group.shopCoupon.enabled) {
                            JSONObject coupon = new JSONObject();
                            coupon.put("coupon_id", group.shopCoupon.couponId);
                            coupon.put("coupon_meta_id", group.shopCoupon.couponMetaId);
                            shop.put("coupon", coupon);
                        }
                        JSONArray productList = new JSONArray();
                        for (ProductItem item : group.products) {
                            JSONObject product = new JSONObject();
                            product.put("product_id", item.productId);
                            product.put("combo_id", item.comboId);
                            product.put("combo_num", item.comboNum);
                            product.put("pay_type", item.payType);
                            // pay_way is the current choice for the product's pay type. Example:
                            // payType 1 with payWays {1: 2} sends 2; an unset type sends -1.
                            product.put("pay_way", payWays.get(item.payType));
                            product.put("campaign_id", item.campaignId);
                            product.put("price", item.price);
                            productList.put(product);
                        }
                        shop.put("product_list", productList);
                        shops.put(shop);
                    }
                }
                root.put("shop_list", shops);
                root.put("post_addr_id", address.addressId);
                if (platformCoupon.enabled) {
                    JSONObject coupon = new JSONObject();
                    coupon.put("coupon_id", platformCoupon.couponId);
                    coupon.put("coupon_meta_id", platformCoupon.couponMetaId);
                    root.put("platform_coupon", coupon);
                }
                return root.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public static class ShopInfo {
        public String shopName;
        public String shopCode;
    }

    public static class ProductItem {
        public String productId;
        public String comboId;
        public String comboNum;
        public String campaignId;
        public String image;
        public String productName;
        public String shortName;
        public String specDesc;
        public String priceText;
        public String countText;
        public int price;
        public int payType;

        public String presellDetail;
    }

    public static class ShopGroup {
        private int headerOffset;
        public ShopInfo shopInfo;
        public ArrayList<ProductItem> products;
        public ShopCoupon shopCoupon;
        public Freight freight;
        public BuyerMessage buyerMessage;
        public OrderSummary summary;

        public ProductItem getProductAt(int position) {
            // Products sit right after the header row, so subtracting headerOffset + 1 gives the
            // index into products.
            return products.get(position - headerOffset - 1);
        }
    }

    public static class AddressInfo {
        public String addressId;
        public String receiverName;
        public String phone;
        public String addressText;
    }

    public static class ShopCoupon {
        public boolean enabled;
        public String shopId;
        public String title;
        public String couponId;
        public String couponMetaId;
        public String couponDetail;
    }

    public static class PlatformCoupon {
        public boolean enabled;
        public int displayType;
        public String title;
        public String couponId;
        public String couponMetaId;
        public String couponDetail;
    }

    public static class Freight {
        public String freightText;
    }

    public static class BuyerMessage {
        public String shopId;
        public String buyerWords;
    }

    public static class OrderSummary {
        public int totalPrice;
        public String summaryPriceText;
        public String summaryCountText;
    }

    public static class PayOptions {
        public boolean singleMethod;
        public int selectedType;
        public ArrayList<PayMethod> methods;
    }

    public static class PayMethod {
        public String text;
        public int iconRes;
        public int type;
    }
}
