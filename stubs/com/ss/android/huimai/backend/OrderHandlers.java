/*
 * Backend replacement, orders part: the shop's order and coupon pages that the user center opens
 * in the browser (AccountServiceImpl, the main screen's order tab, the orderdetail link and the
 * bridge's gotoOrder): the order center (/views/order/center, with ?tab= one state: not_pay,
 * stock_up, delivery, comment), the after-sale orders (/views/order/refund), one order
 * (/views/order/index?id=N, a not-found page for an id that isn't the user's) and the coupons that
 * the user holds (/views/coupon/list, "campaign_user_coupons": the new-user claim's and those
 * taken on a detail page, each with its rule and validity). The user's orders are those of
 * "usercenter_orders" under its user_id: the seeded ones name their goods (a product and its
 * number), those placed at checkout have their lines and amount in "campaign_orders". orders() is
 * the rule that the mine tab's order counts (UserCenterHandlers) share. A page carries none of the
 * app's parameters, so it is answered for the device's signed-in user (Backend.user()).
 */
package com.ss.android.huimai.backend;

import org.json.JSONArray;
import org.json.JSONObject;


public final class OrderHandlers implements Backend.Part {

    private static final String[][] STATES = {{"not_pay", "待付款"}, {"stock_up", "待发货"}, {"delivery", "待收货"},
            {"comment", "待评价"}, {"after_sale", "售后"}};

    private Backend backend;

    @Override
    public void register(Backend backend) {
        this.backend = backend;
        backend.on("/views/order/center", request -> orderList(request.param("tab", "all")));
        backend.on("/views/order/refund", request -> orderList("after_sale"));
        backend.on("/views/order/index", request -> orderDetail(request.param("id", "")));
        backend.on("/views/coupon/list", request -> coupons());
    }

    /**
     * The user's orders (user_id as the app sent it; none while signed out), newest first, in that
     * state or, for a null state, all of them.
     */
    static JSONArray orders(Backend backend, String userId, String state) {
        JSONArray mine = new JSONArray();
        synchronized (backend.data()) {
            JSONArray orders = backend.list("usercenter_orders");
            for (int i = orders.length() - 1; i >= 0; i--) {
                JSONObject order = orders.optJSONObject(i);
                if (order.optString("user_id").equals(userId == null ? "" : userId) && (state == null || state.equals(order.optString("status")))) {
                    mine.put(order);
                }
            }
        }
        return mine;
    }

    private static String stateName(String state) {
        for (String[] known : STATES) {
            if (known[0].equals(state)) {
                return known[1];
            }
        }
        return state;
    }

    private Object orderList(String tab) throws Exception {
        boolean all = "all".equals(tab);
        JSONArray orders = orders(backend, backend.user(), all ? null : tab);
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < orders.length(); i++) {
            body.append(order(orders.getJSONObject(i)));
        }
        return Backend.page(all ? "我的订单" : stateName(tab), orders.length() > 0 ? body : "<p>暂无订单</p>");
    }

    private Object orderDetail(String id) throws Exception {
        JSONArray orders = orders(backend, backend.user(), null);
        for (int i = 0; i < orders.length(); i++) {
            if (orders.getJSONObject(i).optString("id").equals(id)) {
                return Backend.page("订单详情", order(orders.getJSONObject(i)));
            }
        }
        return Backend.page("订单详情", "<p>订单不存在</p>");
    }

    /** An order: its number and state, each line's goods, spec, number and price, and its amount. */
    private String order(JSONObject order) throws Exception {
        StringBuilder html = new StringBuilder("<div><p>订单号 ").append(order.optString("id")).append(" ")
                .append(stateName(order.optString("status"))).append("</p>");
        int amount = 0;
        JSONArray goods = order.optJSONArray("goods");
        for (int i = 0; goods != null && i < goods.length(); i++) {
            JSONObject line = goods.getJSONObject(i);
            JSONObject product = CampaignHandlers.product(backend, line.optString("product_id"));
            if (product != null) {
                int price = CampaignHandlers.productPrice(product);
                amount += price * line.optInt("combo_num");
                html.append("<p>").append(CampaignHandlers.productName(product)).append(" ×")
                        .append(line.optInt("combo_num")).append(" ￥").append(Backend.yuan(price)).append("</p>");
            }
        }
        JSONObject placed = placed(order.optString("id"));
        JSONArray shops = placed != null ? placed.getJSONArray("shop_list") : new JSONArray();
        for (int s = 0; s < shops.length(); s++) {
            JSONArray lines = shops.getJSONObject(s).getJSONArray("product_list");
            for (int i = 0; i < lines.length(); i++) {
                JSONObject line = lines.getJSONObject(i);
                StringBuilder spec = new StringBuilder();
                JSONArray specs = line.optJSONArray("spec_desc");
                for (int k = 0; specs != null && k < specs.length(); k++) {
                    spec.append(k > 0 ? "," : " ").append(specs.getJSONObject(k).optString("name")).append(":")
                            .append(specs.getJSONObject(k).optString("value"));
                }
                html.append("<p>").append(line.optString("name")).append(spec).append(" ×").append(line.optInt("combo_num"))
                        .append(" ￥").append(Backend.yuan(line.optInt("price"))).append("</p>");
            }
        }
        if (placed != null) {
            amount = placed.optInt("pay_amount");
        }
        return html.append("<p>实付款 ￥").append(Backend.yuan(amount)).append("</p></div>").toString();
    }

    /** The order placed at checkout under that id, or null. */
    private JSONObject placed(String id) {
        synchronized (backend.data()) {
            JSONArray orders = backend.list("campaign_orders");
            for (int i = 0; i < orders.length(); i++) {
                if (orders.optJSONObject(i).optString("order_id").equals(id)) {
                    return orders.optJSONObject(i);
                }
            }
        }
        return null;
    }

    /** The coupons that the user holds: title, rule (满 threshold 减 credit), shop, validity and whether used. */
    private Object coupons() throws Exception {
        StringBuilder body = new StringBuilder();
        synchronized (backend.data()) {
            JSONArray coupons = backend.list("campaign_user_coupons");
            for (int i = 0; i < coupons.length(); i++) {
                JSONObject coupon = coupons.getJSONObject(i);
                int threshold = coupon.optInt("threshold");
                body.append("<div><p>").append(coupon.optString("title")).append(coupon.optBoolean("used") ? " 已使用" : "").append("</p><p>")
                        .append(threshold > 0 ? "满￥" + Backend.yuan(threshold) + "减" : "无门槛减").append("￥").append(Backend.yuan(coupon.optInt("credit")))
                        .append(coupon.optString("shop_name").isEmpty() ? "" : " " + coupon.optString("shop_name"))
                        .append("</p><p>有效期 ").append(coupon.optString("start_time")).append(" 至 ")
                        .append(coupon.optString("expire_time")).append("</p></div>");
            }
        }
        return Backend.page("我的优惠券", body.length() > 0 ? body : "<p>暂无优惠券</p>");
    }
}
