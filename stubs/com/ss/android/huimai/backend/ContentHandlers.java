/*
 * Backend replacement, content part: the cart (cartList, cartAdd, cartDel, cartTick, cartEdit,
 * cartNum), the shopping-guide videos (/content/recommendvideolist), the favourites, the content
 * feed and the message list. Written from the app's request and parsing code (CartApi with
 * CartListParser / EditCartDataParser / CartCountParser, RecommendVideoListRequest with
 * RecommendVideoList, ContentApi with FeedListParser / FavoritesParser, MessageRepository with
 * MessageBean). State lives in data.json under the keys content_cart_products, content_cart,
 * content_videos, content_articles, content_favorites and content_messages.
 * The cart's 结算 page (/views/cart/pay) lists the ticked goods of the cart answer.
 */
package com.ss.android.huimai.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ContentHandlers implements Backend.Part {

    private Backend backend;
    private int nextCartId = 1000;

    @Override
    public void register(Backend backend) {
        this.backend = backend;
        backend.on("/api/v1/cart/cartList", request -> cartAnswer(cartList()));
        backend.on("/api/v1/cart/cartAdd", this::cartAdd);
        backend.on("/api/v1/cart/cartDel", this::cartDel);
        backend.on("/api/v1/cart/cartTick", this::cartTick);
        backend.on("/api/v1/cart/cartEdit", this::cartEdit);
        backend.on("/api/v1/cart/cartNum", request -> cartAnswer(new JSONObject().put("count", cartCount())));
        backend.on("/views/cart/pay", this::payPage);
        backend.on("/api/v1/content/recommendvideolist", this::recommendVideos);
        backend.on("/2/data/v82/favorites/", this::favorites);
        backend.on("/api/v1/content/feed", this::contentFeed);
        backend.on("/api/v1/message/list", request -> messageList());
        backend.on("/api/v1/message/delete", this::messageDelete);
    }

    // ---- cart: answers {"st", "msg", "data"} as BaseResponseParser reads them ----

    private static JSONObject cartAnswer(JSONObject data) throws Exception {
        return new JSONObject().put("st", 0).put("msg", "success").put("data", data);
    }

    private static JSONObject cartFailure(int code, String message) throws Exception {
        return new JSONObject().put("st", code).put("msg", message);
    }

    private JSONObject product(String productId, String comboId) {
        JSONArray products = backend.list("content_cart_products");
        JSONObject byProduct = null;
        for (int i = 0; i < products.length(); i++) {
            JSONObject product = products.optJSONObject(i);
            if (productId.equals(product.optString("product_id"))) {
                if (comboId == null || comboId.isEmpty() || comboId.equals(product.optString("combo_id"))) {
                    return product;
                }
                if (byProduct == null) {
                    byProduct = product;
                }
            }
        }
        return byProduct != null ? byProduct : otherProduct(productId, comboId);
    }

    /**
     * A product that another part of the backend keeps, seen from the cart as its detail page shows
     * it (DetailHandlers.product: its shop, name and first picture); the chosen SKU gives its price,
     * stock and specs, else the product's first SKU its price and stock.
     */
    private JSONObject otherProduct(String productId, String comboId) {
        try {
            JSONObject product = DetailHandlers.product(backend, productId);
            if (product == null) {
                return null;
            }
            JSONObject first = product.getJSONArray("skus").getJSONObject(0);
            JSONObject sku = DetailHandlers.sku(backend, productId, comboId);
            String specDesc = "";
            for (int j = 0; sku != null && j < sku.getJSONArray("spec_desc").length(); j++) {
                specDesc += (j > 0 ? " " : "") + sku.getJSONArray("spec_desc").getJSONObject(j).optString("value");
            }
            return new JSONObject().put("product_id", productId).put("combo_id", "")
                    .put("shop_id", product.optString("shop_id")).put("shop_name", product.optString("shop_name"))
                    .put("name", product.optString("name")).put("img", product.getJSONArray("img_list").optString(0))
                    .put("price", (sku != null ? sku : first).getInt("price"))
                    .put("stock_num", (sku != null ? sku : first).getInt("stock_num")).put("pay_type", 1)
                    .put("spec_desc", specDesc);
        } catch (Exception e) {
            return null;
        }
    }

    /** Items of the cart whose product still sells, and those whose product no longer does. */
    private boolean valid(JSONObject item) {
        JSONObject product = product(item.optString("product_id"), item.optString("combo_id"));
        return product != null && product.optInt("stock_num") > 0 && !product.optBoolean("off_shelf");
    }

    private int cartCount() {
        synchronized (backend.data()) {
            JSONArray cart = backend.list("content_cart");
            int count = 0;
            for (int i = 0; i < cart.length(); i++) {
                if (valid(cart.optJSONObject(i))) {
                    count++;
                }
            }
            return count;
        }
    }

    private static int price(JSONObject product) {
        return product.optBoolean("in_campaign") && product.optInt("left_stock") > 0
                ? product.optInt("campaign_price") : product.optInt("price");
    }

    /** The total of the selected items, in cents, and its text. */
    private JSONObject totals() throws Exception {
        JSONArray cart = backend.list("content_cart");
        int total = 0;
        for (int i = 0; i < cart.length(); i++) {
            JSONObject item = cart.optJSONObject(i);
            if (item.optBoolean("is_selected") && valid(item)) {
                total += price(product(item.optString("product_id"), item.optString("combo_id"))) * item.optInt("combo_num");
            }
        }
        return new JSONObject().put("total_amount", total).put("total_discount_amount", total > 0 ? "不含运费" : "");
    }

    private JSONObject editAnswer() throws Exception {
        JSONObject totals = totals();
        return cartAnswer(totals.put("shop_coupon_map", new JSONArray()));
    }

    private JSONObject cartList() throws Exception {
        synchronized (backend.data()) {
            JSONArray cart = backend.list("content_cart");
            Map<String, JSONObject> shops = new LinkedHashMap<>();
            JSONArray invalid = new JSONArray();
            for (int i = cart.length() - 1; i >= 0; i--) {
                JSONObject item = cart.optJSONObject(i);
                JSONObject product = product(item.optString("product_id"), item.optString("combo_id"));
                if (!valid(item)) {
                    invalid.put(new JSONObject()
                            .put("cart_id", item.optString("cart_id"))
                            .put("name", product == null ? item.optString("product_id") : product.optString("name"))
                            .put("desc", "商品已失效")
                            .put("image", product == null ? JSONObject.NULL : image(product.optString("img"))));
                    continue;
                }
                String shopId = product.optString("shop_id");
                JSONObject shop = shops.get(shopId);
                if (shop == null) {
                    shop = new JSONObject().put("shop_id", shopId).put("shop_name", product.optString("shop_name"))
                            .put("is_selected", true).put("cart_list", new JSONArray());
                    shops.put(shopId, shop);
                }
                shop.getJSONArray("cart_list").put(new JSONObject()
                        .put("cart_id", item.optString("cart_id"))
                        .put("product_id", product.optString("product_id"))
                        .put("shop_id", shopId)
                        .put("name", product.optString("name"))
                        .put("img", product.optString("img"))
                        .put("image", image(product.optString("img")))
                        .put("spec_desc", product.optString("spec_desc"))
                        .put("price", product.optInt("price"))
                        .put("combo_num", item.optInt("combo_num"))
                        .put("stock_num", product.optInt("stock_num"))
                        .put("pay_type", product.optInt("pay_type"))
                        .put("is_selected", item.optBoolean("is_selected"))
                        .put("in_campaign", product.optBoolean("in_campaign"))
                        .put("campaign_name", product.optString("campaign_name"))
                        .put("campaign_price", product.optInt("campaign_price"))
                        .put("left_stock", product.optInt("left_stock"))
                        .put("user_limit", product.optInt("user_limit")));
                if (!item.optBoolean("is_selected")) {
                    shop.put("is_selected", false);
                }
            }
            JSONObject totals = totals();
            return new JSONObject()
                    .put("total_amount", totals.getInt("total_amount"))
                    .put("total_discount_amount", totals.getString("total_discount_amount"))
                    .put("current_time", System.currentTimeMillis() / 1000)
                    .put("shop_cart_list", new JSONArray(new ArrayList<>(shops.values())))
                    .put("invalid_goods_list", invalid);
        }
    }

    /**
     * The cart's 结算 page (CartViewModel.openPayPage): the ticked goods of the cart answer with
     * their specs, quantities and prices, and its total; pay_type 0 is the cart dialog's 货到付款,
     * else 在线支付.
     */
    private Object payPage(Backend.Request request) throws Exception {
        JSONObject cart = cartList();
        StringBuilder html = new StringBuilder();
        JSONArray shops = cart.getJSONArray("shop_cart_list");
        for (int s = 0; s < shops.length(); s++) {
            JSONArray items = shops.getJSONObject(s).getJSONArray("cart_list");
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                if (item.optBoolean("is_selected")) {
                    html.append("<p>").append(shops.getJSONObject(s).optString("shop_name")).append(" ").append(item.optString("name"))
                            .append(" ").append(item.optString("spec_desc")).append(" x").append(item.optInt("combo_num"))
                            .append(" ￥").append(Backend.yuan(price(item))).append("</p>");
                }
            }
        }
        return Backend.page("结算", html.append("<p>").append("0".equals(request.param("pay_type")) ? "货到付款" : "在线支付")
                .append("</p><p>合计 ￥").append(Backend.yuan(cart.getInt("total_amount"))).append("</p>"));
    }

    private static JSONObject image(String url) throws Exception {
        return new JSONObject().put("url", url).put("url_list", new JSONArray().put(new JSONObject().put("url", url)));
    }

    private Object cartAdd(Backend.Request request) throws Exception {
        String productId = request.param("product_id", "");
        String comboId = request.param("combo_id", "");
        int num = request.intParam("combo_num", 1);
        synchronized (backend.data()) {
            JSONObject product = product(productId, comboId);
            if (product == null) {
                return cartFailure(1, "商品不存在");
            }
            if (num <= 0) {
                return cartFailure(1, "数量有误");
            }
            JSONArray cart = backend.list("content_cart");
            // a product that only another part keeps has no combo of its own: the chosen one stays
            String combo = product.optString("combo_id").isEmpty() ? comboId : product.optString("combo_id");
            JSONObject existing = null;
            for (int i = 0; i < cart.length(); i++) {
                JSONObject item = cart.optJSONObject(i);
                if (productId.equals(item.optString("product_id")) && combo.equals(item.optString("combo_id"))) {
                    existing = item;
                }
            }
            int wanted = num + (existing == null ? 0 : existing.optInt("combo_num"));
            if (wanted > product.optInt("stock_num")) {
                return cartFailure(1, "库存不足");
            }
            if (existing == null) {
                cart.put(new JSONObject().put("cart_id", "c" + (nextCartId++)).put("product_id", productId)
                        .put("combo_id", combo).put("combo_num", num).put("is_selected", true));
            } else {
                existing.put("combo_num", wanted);
            }
            return cartAnswer(new JSONObject().put("count", cartCount()));
        }
    }

    private static List<String> ids(String joined) {
        List<String> ids = new ArrayList<>();
        if (joined != null) {
            for (String id : Arrays.asList(joined.split(","))) {
                if (!id.trim().isEmpty()) {
                    ids.add(id.trim());
                }
            }
        }
        return ids;
    }

    private Object cartDel(Backend.Request request) throws Exception {
        List<String> ids = ids(request.param("cart_ids"));
        if (ids.isEmpty()) {
            return cartFailure(1, "请选择商品");
        }
        synchronized (backend.data()) {
            JSONArray cart = backend.list("content_cart");
            for (int i = cart.length() - 1; i >= 0; i--) {
                if (ids.contains(cart.optJSONObject(i).optString("cart_id"))) {
                    cart.remove(i);
                }
            }
            return editAnswer();
        }
    }

    private Object cartTick(Backend.Request request) throws Exception {
        List<String> ids = ids(request.param("cart_ids"));
        boolean tick = request.intParam("tick", 0) == 1;
        synchronized (backend.data()) {
            JSONArray cart = backend.list("content_cart");
            for (int i = 0; i < cart.length(); i++) {
                JSONObject item = cart.optJSONObject(i);
                if (ids.contains(item.optString("cart_id"))) {
                    item.put("is_selected", tick);
                }
            }
            return editAnswer();
        }
    }

    private Object cartEdit(Backend.Request request) throws Exception {
        String cartId = request.param("cart_id", "");
        int num = request.intParam("combo_num", 0);
        synchronized (backend.data()) {
            JSONArray cart = backend.list("content_cart");
            for (int i = 0; i < cart.length(); i++) {
                JSONObject item = cart.optJSONObject(i);
                if (cartId.equals(item.optString("cart_id"))) {
                    JSONObject product = product(item.optString("product_id"), item.optString("combo_id"));
                    if (num <= 0 || product == null || num > product.optInt("stock_num")) {
                        return cartFailure(1, "库存不足");
                    }
                    item.put("combo_num", num).put("is_selected", request.intParam("is_ticked", 0) == 1);
                    return editAnswer();
                }
            }
            return cartFailure(1, "商品不在购物车中");
        }
    }

    // ---- shopping-guide videos: RecommendVideoList under "data"; the cursor comes as a parameter ----

    private Object recommendVideos(Backend.Request request) throws Exception {
        String cursor = request.param("cursor");
        int start = 0;
        try {
            start = cursor == null || cursor.isEmpty() ? 0 : Integer.parseInt(cursor);
        } catch (NumberFormatException e) {
            start = 0;
        }
        JSONArray videos = backend.list("content_videos");
        JSONArray page = new JSONArray();
        int end;
        synchronized (backend.data()) {
            end = Math.min(videos.length(), start + 10);
            for (int i = start; i < end; i++) {
                page.put(videos.get(i));
            }
        }
        // The next cursor; when nothing follows it stays the one asked with, which ends paging.
        String next = end < videos.length() ? String.valueOf(end) : (cursor == null ? "" : cursor);
        return new JSONObject().put("", 0).put("data", new JSONObject().put("cursor", next).put("video_list", page));
    }

    // ---- favourites and content feed: {"message": "success", "has_more", "data"} ----

    private Object favorites(Backend.Request request) throws Exception {
        long maxTime = Long.parseLong(request.param("max_repin_time", "0"));
        int count = request.intParam("count", 20);
        synchronized (backend.data()) {
            JSONArray articles = backend.list("article_articles");
            List<JSONObject> sorted = new ArrayList<>();
            int total = 0;
            for (int i = 0; i < articles.length(); i++) {
                JSONObject article = articles.optJSONObject(i);
                if (article.optInt("user_repin") > 0) {
                    total++;
                    if (maxTime <= 0 || article.optLong("user_repin_time") < maxTime) {
                        sorted.add(article);
                    }
                }
            }
            sorted.sort((a, b) -> Long.compare(b.optLong("user_repin_time"), a.optLong("user_repin_time")));
            JSONArray data = new JSONArray();
            for (int i = 0; i < sorted.size() && i < count; i++) {
                // the app pages by behot_time (FavoriteFeedViewModel sends the last one as max_repin_time)
                data.put(new JSONObject(sorted.get(i).toString()).put("behot_time", sorted.get(i).optLong("user_repin_time")));
            }
            return new JSONObject().put("message", "success").put("has_more", sorted.size() > count)
                    .put("total_number", total).put("data", data);
        }
    }

    private Object contentFeed(Backend.Request request) throws Exception {
        String category = request.param("category", "");
        synchronized (backend.data()) {
            JSONArray articles = backend.list("content_articles");
            JSONArray data = new JSONArray();
            for (int i = 0; i < articles.length(); i++) {
                JSONObject article = articles.optJSONObject(i);
                if (category.isEmpty() || category.equals(article.optString("category", category))) {
                    data.put(new JSONObject().put("content", article.toString()));
                }
            }
            return new JSONObject().put("message", "success").put("has_more", false)
                    .put("has_more_to_refresh", false).put("total_number", data.length()).put("data", data);
        }
    }

    // ---- messages: MessageBean {"code", "data": {"list", "has_more"}} ----

    private Object messageList() throws Exception {
        synchronized (backend.data()) {
            return new JSONObject().put("code", 0).put("data", new JSONObject()
                    .put("list", new JSONArray(backend.list("content_messages").toString())).put("has_more", false));
        }
    }

    private Object messageDelete(Backend.Request request) throws Exception {
        String shopId = request.param("shop_id", "");
        synchronized (backend.data()) {
            JSONArray messages = backend.list("content_messages");
            for (int i = messages.length() - 1; i >= 0; i--) {
                if (shopId.equals(messages.optJSONObject(i).optString("shop_id"))) {
                    messages.remove(i);
                    return new JSONObject().put("code", 0);
                }
            }
            return new JSONObject().put("code", 1).put("message", "会话不存在");
        }
    }
}
