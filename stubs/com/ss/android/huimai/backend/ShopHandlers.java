/*
 * Backend replacement, shop pages part: pages of the shop's server that the app opens in its
 * browser, as plain HTML from what the backend holds. /views/shop/index?id=N (the detail page's
 * 店铺, the cart's shop row, the page debug's shop id): the shop's name and the goods that name
 * it as their shop in data.json's lists, each with its lowest price. /views/comment/itemlist?id=N
 * (全部评价 on the detail page): the product's reviews, the "comments" of its "detail_products"
 * entry, or 暂无评价 (the detail page's own empty text) where it has none.
 */
package com.ss.android.huimai.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class ShopHandlers implements Backend.Part {

    private Backend backend;

    @Override
    public void register(Backend backend) {
        this.backend = backend;
        backend.on("/views/shop/index", this::shop);
        backend.on("/views/comment/itemlist", this::comments);
    }

    private static String productId(JSONObject entry) {
        return entry.optString("product_id", entry.optString("goods_id"));
    }

    /** The lowest price of a list entry: its cheapest SKU, else its own price. */
    private static int lowestPrice(JSONObject entry) {
        JSONArray skus = entry.optJSONArray("skus");
        int lowest = entry.optInt("sku_min_price", entry.optInt("price"));
        for (int i = 0; skus != null && i < skus.length(); i++) {
            lowest = i == 0 ? skus.optJSONObject(i).optInt("price") : Math.min(lowest, skus.optJSONObject(i).optInt("price"));
        }
        return lowest;
    }

    private Object shop(Backend.Request request) throws Exception {
        String id = request.param("id", "");
        synchronized (backend.data()) {
            String name = null;
            StringBuilder goods = new StringBuilder();
            Set<String> seen = new HashSet<>();
            JSONObject data = backend.data();
            for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                JSONArray list = data.optJSONArray(keys.next());
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject entry = list.optJSONObject(i);
                    if (entry == null || !id.equals(entry.optString("shop_id")) || productId(entry).isEmpty() || !seen.add(productId(entry))) {
                        continue;
                    }
                    name = entry.optString("shop_name");
                    int price = lowestPrice(entry);
                    goods.append("<p>").append(entry.optString("goods_name", entry.optString("name"))).append(" ￥")
                            .append(Backend.yuan(price)).append("</p>");
                }
            }
            if (name == null) {
                return Backend.page("店铺", "<p>店铺不存在</p>");
            }
            return Backend.page(name, "<h1>" + name + "</h1>" + goods);
        }
    }

    private Object comments(Backend.Request request) throws Exception {
        synchronized (backend.data()) {
            JSONObject product = DetailHandlers.product(backend, request.param("id", ""));
            if (product == null) {
                return Backend.page("全部评价", "<p>商品不存在</p>");
            }
            JSONArray comments = product.optJSONArray("comments");
            StringBuilder html = new StringBuilder("<h1>").append(product.optString("name")).append("</h1>");
            for (int c = 0; comments != null && c < comments.length(); c++) {
                JSONObject comment = comments.getJSONObject(c);
                html.append("<p>").append(comment.optString("user_name")).append(" ").append(comment.optString("rank_product"))
                        .append("星 ").append(comment.optString("sku")).append(" ").append(comment.optString("comment_time"))
                        .append("</p><p>").append(comment.optString("content")).append("</p>");
            }
            if (comments == null || comments.length() == 0) {
                html.append("<p>暂无评价</p>");
            }
            return Backend.page("全部评价", html);
        }
    }
}
