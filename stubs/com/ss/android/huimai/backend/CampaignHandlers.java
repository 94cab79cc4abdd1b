/*
 * Backend replacement, campaign and checkout part: the campaign popups (/popups/list, read by
 * PopupParser and NewCustomerParser), the new-user coupon claim (/coupon/newUserApplyCoupon), the
 * seckill guide (/seckill/currentFourSeckillGoods, SeckillGoodsParser), the kingkong grid
 * (/home/kingslot, KingKongParser), the activity patch (/home/activityPatch, ActivePatchParser),
 * and checkout: /nativeOrder/preOrder (PreOrderParser), /nativeOrder/order (OrderPayParser),
 * /nativeOrder/sendSmsCode (the codes sent are kept under "campaign_sms"), the order page that
 * pay_result_url opens (/views/order/result) and the coupon chooser of the checkout's shop coupon
 * row (/views/coupon/choose): the user's coupons ("campaign_user_coupons", from the new-user claim
 * and the detail page's) are offered to each shop and the one chosen comes off its total. State lives in data.json under the campaign_* keys;
 * products are looked up in the other parts' product lists (a detail product's SKU by combo_id),
 * addresses in "usercenter_addresses", and a placed order is kept in "campaign_orders" and
 * counted in "usercenter_orders" as the signed-in user's (user_id of the common parameters). Orders are never marked paid here: payment goes through the
 * app's pay stand-ins.
 */
package com.ss.android.huimai.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Iterator;

public final class CampaignHandlers implements Backend.Part {

    private Backend backend;
    private int nextOrderId = 70001;

    @Override
    public void register(Backend backend) {
        this.backend = backend;
        backend.on("/api/v1/popups/list", request -> popups());
        backend.on("/api/v1/coupon/newUserApplyCoupon", request -> applyNewUserCoupon());
        backend.on("/api/v1/seckill/currentFourSeckillGoods", request -> seckill());
        backend.on("/api/v1/home/kingslot", request -> ok(new JSONObject().put("list", copy(backend.list("campaign_kingslot")))));
        backend.on("/api/v1/home/activityPatch", request -> ok(new JSONObject(backend.data().getJSONObject("campaign_patch").toString())));
        backend.on("/api/v1/nativeOrder/preOrder", this::preOrder);
        backend.on("/api/v1/nativeOrder/order", this::order);
        backend.on("/api/v1/nativeOrder/sendSmsCode", this::sendSmsCode);
        backend.on("/views/order/result", this::orderResult);
        backend.on("/views/coupon/choose", this::chooseCoupon);
    }

    // ---- envelope: BaseBodyParser reads the code (and a failure's text) under "" and the data under "data" ----

    private static JSONObject ok(Object data) throws Exception {
        return new JSONObject().put("", 0).put("data", data);
    }

    private static JSONObject fail(Object codeOrMessage) throws Exception {
        return new JSONObject().put("", codeOrMessage).put("data", new JSONObject());
    }

    private static JSONArray copy(JSONArray array) throws Exception {
        return new JSONArray(array.toString());
    }

    private JSONObject state() throws Exception {
        JSONObject data = backend.data();
        if (!data.has("campaign_state")) {
            data.put("campaign_state", new JSONObject().put("new_user_coupons_claimed", false));
        }
        return data.getJSONObject("campaign_state");
    }

    /** A product of another part's list, by product_id or goods_id. */
    static JSONObject product(Backend backend, String productId) {
        JSONObject data = backend.data();
        synchronized (data) {
            for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                JSONArray list = data.optJSONArray(keys.next());
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject entry = list.optJSONObject(i);
                    if (entry != null && (productId.equals(entry.optString("product_id", null)) || productId.equals(entry.optString("goods_id", null)))) {
                        return entry;
                    }
                }
            }
        }
        return null;
    }

    static String productName(JSONObject product) {
        return product.optString("goods_name", product.optString("name"));
    }

    private static String productImage(JSONObject product) {
        JSONObject img = product.optJSONObject("img");
        return img != null ? img.optString("url") : product.optString("image");
    }

    static int productPrice(JSONObject product) {
        return product.optInt("sku_min_price", product.optInt("price"));
    }

    // ---- popups and the new-user block ----

    private Object popups() throws Exception {
        synchronized (backend.data()) {
            boolean claimed = state().optBoolean("new_user_coupons_claimed");
            JSONArray list = new JSONArray();
            JSONArray popups = backend.list("campaign_popups");
            for (int i = 0; i < popups.length(); i++) {
                JSONObject popup = new JSONObject(popups.getJSONObject(i).toString());
                if ("welcome_new_user".equals(popup.optString("type"))) {
                    popup = newUserCampaign(popup, claimed);
                }
                list.put(popup);
            }
            return ok(new JSONObject().put("list", list));
        }
    }

    /**
     * The new-user entry: its goods section lists the products named in "goods" (prize code =
     * product id, quantity = price, label = image, image_url = name, status = original price);
     * its coupon section lists the new-user coupons, "enabled" once they are claimed.
     */
    private JSONObject newUserCampaign(JSONObject popup, boolean claimed) throws Exception {
        JSONArray prizes = new JSONArray();
        JSONArray goods = popup.optJSONArray("goods");
        for (int i = 0; goods != null && i < goods.length(); i++) {
            JSONObject product = product(backend, goods.getString(i));
            if (product != null) {
                prizes.put(new JSONObject().put("code", goods.getString(i)).put("quantity", productPrice(product))
                        .put("label", productImage(product)).put("image_url", productName(product))
                        .put("status", product.optInt("market_price", productPrice(product))));
            }
        }
        JSONArray gifts = new JSONArray();
        JSONArray coupons = backend.list("campaign_new_user_coupons");
        for (int i = 0; i < coupons.length(); i++) {
            JSONObject coupon = coupons.getJSONObject(i);
            gifts.put(new JSONObject().put("title", coupon.optString("title")).put("type", coupon.optInt("type"))
                    .put("description", coupon.optString("coupon_meta_id")).put("count", coupon.optInt("credit"))
                    .put("value", coupon.optInt("threshold")).put("image_url", coupon.optString("kind"))
                    .put("link", coupon.optString("shop_name")).put("note", coupon.optString("note")));
        }
        JSONArray items = new JSONArray();
        items.put(new JSONObject().put("footer", "goods").put("name", "goods").put("enabled", false).put("prizes", prizes));
        items.put(new JSONObject().put("footer", "coupon").put("name", "coupon").put("enabled", claimed).put("gifts", gifts));
        popup.remove("goods");
        return popup.put("items", items);
    }

    private Object applyNewUserCoupon() throws Exception {
        synchronized (backend.data()) {
            JSONObject state = state();
            if (state.optBoolean("new_user_coupons_claimed")) {
                return fail("您已经领取过优惠券了");
            }
            state.put("new_user_coupons_claimed", true);
            JSONArray mine = backend.list("campaign_user_coupons");
            JSONArray coupons = backend.list("campaign_new_user_coupons");
            for (int i = 0; i < coupons.length(); i++) {
                JSONObject coupon = coupons.getJSONObject(i);
                mine.put(new JSONObject(coupon.toString()).put("coupon_id", "u" + coupon.optString("coupon_meta_id")).put("used", false));
            }
            return ok(new JSONObject());
        }
    }

    // ---- seckill guide: the current session around the server's clock ----

    private Object seckill() throws Exception {
        synchronized (backend.data()) {
            JSONObject seckill = backend.data().getJSONObject("campaign_seckill");
            long now = System.currentTimeMillis() / 1000;
            JSONObject session = new JSONObject().put("stype", seckill.optInt("stype")).put("title", seckill.optString("title"))
                    .put("begin_time", now - seckill.optLong("started_seconds_ago"))
                    .put("end_time", now + seckill.optLong("ends_in_seconds"))
                    .put("current_time", now);
            JSONArray list = new JSONArray();
            JSONArray goods = seckill.getJSONArray("goods");
            for (int i = 0; i < goods.length() && list.length() < 4; i++) {
                JSONObject entry = goods.getJSONObject(i);
                JSONObject product = product(backend, entry.getString("product_id"));
                if (product != null) {
                    list.put(new JSONObject().put("product_id", entry.getString("product_id")).put("goods_name", productName(product))
                            .put("goods_price", productPrice(product)).put("campaign_price", entry.optInt("campaign_price"))
                            .put("shop_id", product.optString("shop_id", "500")).put("stype", seckill.optInt("stype"))
                            .put("image", productImage(product)));
                }
            }
            return ok(new JSONObject().put("session", session).put("list", list));
        }
    }

    // ---- checkout ----

    private JSONObject address(String id) {
        JSONArray addresses = backend.list("usercenter_addresses");
        JSONObject chosen = null;
        for (int i = 0; i < addresses.length(); i++) {
            JSONObject address = addresses.optJSONObject(i);
            if (id != null && !id.isEmpty()) {
                if (id.equals(address.optString("id"))) {
                    return address;
                }
            } else if (chosen == null || address.optBoolean("is_default")) {
                chosen = address;
            }
        }
        return id != null && !id.isEmpty() ? null : chosen;
    }

    private static String addressText(JSONObject address) {
        StringBuilder text = new StringBuilder();
        for (String level : new String[]{"province", "city", "district"}) {
            JSONObject region = address.optJSONObject(level);
            if (region != null) {
                text.append(region.optString("name"));
            }
        }
        return text.append(address.optString("detail")).toString();
    }

    /**
     * The user's coupons (claimed from the new-user popup or on a detail page) that a shop's goods
     * of that total can take: unused, not taken by another shop of the order, of that shop or of
     * none, and over their threshold.
     */
    private JSONArray usableCoupons(String shopId, int total, JSONArray applied) {
        JSONArray usable = new JSONArray();
        JSONArray mine = backend.list("campaign_user_coupons");
        for (int i = 0; i < mine.length(); i++) {
            JSONObject coupon = mine.optJSONObject(i);
            String couponShop = coupon.optString("shop_id");
            boolean taken = false;
            for (int a = 0; a < applied.length(); a++) {
                taken |= applied.optJSONObject(a) == coupon;
            }
            if (!coupon.optBoolean("used") && !taken && (couponShop.isEmpty() || couponShop.equals(shopId)) && total >= coupon.optInt("threshold")) {
                usable.put(coupon);
            }
        }
        return usable;
    }

    /** The order as the app describes it (json_data), priced from the products kept here. */
    private JSONObject price(JSONObject order) throws Exception {
        JSONArray shops = new JSONArray();
        JSONArray applied = new JSONArray();
        int total = 0;
        int discount = 0;
        JSONArray shopList = order.optJSONArray("shop_list");
        for (int s = 0; shopList != null && s < shopList.length(); s++) {
            JSONObject shopIn = shopList.getJSONObject(s);
            JSONArray products = new JSONArray();
            int shopTotal = 0;
            String shopName = "";
            // the shop of the goods as its detail page gives it: the app's order line names no shop
            // of its own (its shop_id is the SKU's cover image, from ChooseSkuController)
            String shopId = "";
            JSONArray productList = shopIn.optJSONArray("product_list");
            for (int p = 0; productList != null && p < productList.length(); p++) {
                JSONObject in = productList.getJSONObject(p);
                JSONObject product = product(backend, in.optString("product_id"));
                int num = in.optInt("combo_num");
                if (product == null || num <= 0) {
                    continue;
                }
                JSONObject detail = DetailHandlers.product(backend, in.optString("product_id"));
                shopName = detail.optString("shop_name");
                shopId = detail.optString("shop_id");
                JSONObject sku = DetailHandlers.sku(backend, in.optString("product_id"), in.optString("combo_id"));
                int price = sku != null ? sku.getInt("price") : productPrice(product);
                shopTotal += price * num;
                products.put(new JSONObject().put("product_id", in.optString("product_id")).put("name", productName(product))
                        .put("image", productImage(product)).put("price", price).put("combo_id", in.optString("combo_id"))
                        .put("spec_desc", sku != null ? sku.getJSONArray("spec_desc") : new JSONArray())
                        .put("combo_num", num).put("pay_type", product.optInt("pay_type", 1))
                        .put("campaign_id", in.optString("campaign_id")).put("campaign_name", ""));
            }
            if (products.length() == 0) {
                continue;
            }
            total += shopTotal;
            // the shop's coupon row: the coupon chosen at checkout (json_data's shop coupon), if the
            // user holds it and this shop may take it; clickable while the user holds one it may take
            JSONObject chosenIn = shopIn.optJSONObject("coupon");
            String chosenId = chosenIn != null ? chosenIn.optString("coupon_id") : "";
            JSONArray usable = usableCoupons(shopId, shopTotal, applied);
            JSONObject chosen = null;
            for (int i = 0; i < usable.length(); i++) {
                JSONObject coupon = usable.getJSONObject(i);
                if (coupon.optString("coupon_id").equals(chosenId)) {
                    chosen = coupon;
                }
            }
            int shopDiscount = chosen != null ? Math.min(chosen.optInt("credit"), shopTotal) : 0;
            if (chosen != null) {
                applied.put(chosen);
            }
            discount += shopDiscount;
            JSONObject coupon = new JSONObject().put("title", "店铺优惠").put("can_click", usable.length() > 0)
                    .put("coupon_id", chosen != null ? chosen.optString("coupon_id") : "")
                    .put("coupon_meta_id", chosen != null ? chosen.optString("coupon_meta_id") : "")
                    .put("coupon_detail", chosen != null ? chosen.optString("title") + " -￥" + Backend.yuan(shopDiscount)
                            : usable.length() > 0 ? usable.length() + "张可用" : "无可用");
            shops.put(new JSONObject().put("shop_id", shopId).put("shop_name", shopName)
                    .put("buyer_words", shopIn.optString("buyer_words")).put("post_amount", 0).put("coupon", coupon)
                    .put("origin_amount", shopTotal).put("total_amount", shopTotal - shopDiscount).put("product_list", products));
        }
        JSONObject result = new JSONObject().put("shop_list", shops).put("origin_amount", total).put("total_amount", total);
        return result.put("pay_amount", total - discount).put("coupons", applied);
    }

    private Object preOrder(Backend.Request request) throws Exception {
        synchronized (backend.data()) {
            JSONObject order = new JSONObject(request.param("json_data", "{}"));
            JSONObject result = price(order);
            if (result.getJSONArray("shop_list").length() == 0) {
                return fail("商品已失效");
            }
            result.remove("coupons");
            JSONObject address = address(order.optString("post_addr_id"));
            if (address != null) {
                result.put("address", new JSONObject().put("id", address.optString("id")).put("receiver_name", address.optString("receiver_name"))
                        .put("phone", address.optString("phone")).put("detail", addressText(address)));
            }
            JSONObject payways = backend.data().getJSONObject("campaign_payway_config");
            return ok(result.put("payway_config", new JSONObject(payways.toString())));
        }
    }

    /**
     * The coupon chooser that checkout's coupon row opens (OrderUtils.buildCouponUrl: the order as
     * orderData, the row's shopId): the coupons the user holds that this shop's goods may take, and
     * 不使用优惠券 (no script runs here: the start command's bridge steps play the page's part, handing
     * the choice back through the app's bridge: "config" with client_id "coupon_choose" for the
     * calls that js_config allows this page, "setResult" with the coupon's id under "" and its meta
     * id under "metaId", as PreOrderViewModel reads them, then "close").
     */
    private Object chooseCoupon(Backend.Request request) throws Exception {
        synchronized (backend.data()) {
            String shopId = request.param("shopId", "");
            JSONArray shops = price(new JSONObject(request.param("orderData", "{}"))).getJSONArray("shop_list");
            int total = 0;
            for (int i = 0; i < shops.length(); i++) {
                if (shops.getJSONObject(i).optString("shop_id").equals(shopId)) {
                    total = shops.getJSONObject(i).optInt("origin_amount");
                }
            }
            JSONArray usable = usableCoupons(shopId, total, new JSONArray());
            StringBuilder html = new StringBuilder();
            for (int i = 0; i < usable.length(); i++) {
                JSONObject coupon = usable.getJSONObject(i);
                html.append("<p>").append(coupon.optString("title")).append(" 满").append(Backend.yuan(coupon.optInt("threshold")))
                        .append("减").append(Backend.yuan(coupon.optInt("credit"))).append(" ").append(coupon.optString("coupon_id")).append("</p>");
            }
            return Backend.page("选择优惠券", html.append("<p>不使用优惠券</p>"));
        }
    }

    /** Sends a code to the phone: the messages sent are kept under "campaign_sms", as the phone would show them. */
    private Object sendSmsCode(Backend.Request request) throws Exception {
        synchronized (backend.data()) {
            String code = String.valueOf(1000 + (int) (Math.random() * 9000));
            backend.list("campaign_sms").put(new JSONObject().put("phone", request.param("phone", "")).put("pre_id", request.param("pre_id", "")).put("code", code));
            return ok(new JSONObject());
        }
    }

    /** The code last sent for a pre-order, or null. */
    private String smsCode(String preId) {
        JSONArray sent = backend.list("campaign_sms");
        for (int i = sent.length() - 1; i >= 0; i--) {
            if (preId.equals(sent.optJSONObject(i).optString("pre_id"))) {
                return sent.optJSONObject(i).optString("code");
            }
        }
        return null;
    }

    private Object order(Backend.Request request) throws Exception {
        synchronized (backend.data()) {
            JSONObject order = new JSONObject(request.param("json_data", "{}"));
            JSONObject address = address(order.optString("post_addr_id"));
            if (order.optString("post_addr_id").isEmpty() || address == null) {
                return fail("请选择收货地址");
            }
            JSONObject priced = price(order);
            JSONArray shops = priced.getJSONArray("shop_list");
            if (shops.length() == 0) {
                return fail("商品已失效");
            }
            String preId = request.param("pre_id", "");
            int payAmount = priced.getInt("pay_amount");
            if (payAmount >= backend.data().optInt("campaign_sms_threshold", Integer.MAX_VALUE)) {
                String sent = smsCode(preId);
                if (sent == null || !sent.equals(request.param("sms_code"))) {
                    return fail(2001);
                }
            }
            int payWay = -1;
            JSONArray inShops = order.optJSONArray("shop_list");
            for (int s = 0; inShops != null && s < inShops.length() && payWay < 0; s++) {
                JSONArray products = inShops.getJSONObject(s).optJSONArray("product_list");
                if (products != null && products.length() > 0) {
                    payWay = products.getJSONObject(0).optInt("pay_way", -1);
                }
            }
            String orderId = String.valueOf(nextOrderId++);
            boolean cashOnDelivery = payWay == 1;
            JSONArray applied = priced.getJSONArray("coupons");
            for (int i = 0; i < applied.length(); i++) {
                applied.getJSONObject(i).put("used", true);
            }
            backend.list("campaign_orders").put(new JSONObject().put("order_id", orderId).put("pre_id", preId)
                    .put("address_id", address.optString("id")).put("pay_way", payWay).put("pay_amount", payAmount)
                    .put("shop_list", shops).put("status", cashOnDelivery ? "not_ship" : "not_pay"));
            backend.list("usercenter_orders").put(new JSONObject().put("id", orderId).put("status", cashOnDelivery ? "delivery" : "not_pay")
                    .put("user_id", request.param("user_id", "")));
            String resultUrl = "https://shop.example/views/order/result?order_id=" + orderId;
            JSONObject answer = new JSONObject().put("order_id", orderId).put("pay_result_url", resultUrl).put("need_pay", !cashOnDelivery);
            if (!cashOnDelivery) {
                JSONObject sdkInfo;
                int way;
                if (payWay == 2) {
                    way = 1;
                    String nonce = digest(orderId + preId).substring(0, 16);
                    String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                    String prepay = "wx" + orderId;
                    sdkInfo = new JSONObject().put("appid", "wxapp").put("partnerid", "1900000001").put("prepayid", prepay)
                            .put("package", "Sign=WXPay").put("noncestr", nonce).put("timestamp", timestamp)
                            .put("sign", digest(prepay + nonce + timestamp));
                } else {
                    way = 2;
                    String orderInfo = "out_trade_no=" + orderId + "&total_amount=" + payAmount;
                    sdkInfo = new JSONObject().put("order_info", orderInfo).put("sign", digest(orderInfo)).put("sign_type", "RSA2");
                }
                answer.put("sub_way", 0).put("total_amount", payAmount).put("post_amount", 0).put("message", "")
                        .put("data", new JSONObject().put("trade_info", new JSONObject().put("way", way).put("tt_sign", digest(orderId))
                                .put("call_back_url", resultUrl).put("tt_sign_type", "MD5")).put("sdk_info", sdkInfo));
            }
            return ok(answer);
        }
    }

    /** The store's order page that pay_result_url names: the order as kept here, and its state. */
    private Object orderResult(Backend.Request request) throws Exception {
        synchronized (backend.data()) {
            JSONArray orders = backend.list("campaign_orders");
            for (int i = 0; i < orders.length(); i++) {
                JSONObject order = orders.getJSONObject(i);
                if (order.optString("order_id").equals(request.param("order_id"))) {
                    return Backend.page("订单详情", "<p>订单号 " + order.optString("order_id") + "</p><p>实付款 ￥"
                            + Backend.yuan(order.optInt("pay_amount")) + "</p><p>"
                            + ("not_pay".equals(order.optString("status")) ? "待付款" : "待发货") + "</p>");
                }
            }
            return Backend.page("订单详情", "<p>订单不存在</p>");
        }
    }

    private static String digest(String text) throws Exception {
        byte[] bytes = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
