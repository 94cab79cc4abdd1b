/*
 * Backend replacement, feed part: the home categories and banners, the feed lists of the sale
 * channel (floorlist) and of the topics (topiclist), the hot words, the search list with its
 * recommendation and suggestions, and a category's goods list. Written from the app's request and
 * parsing code (pm_feedrepo FeedResponseParser, pm_feedui CategoryRequest, BannerListParser,
 * SearchResult, SearchGoods, base HotWordsModel); state comes from data.json under the keys
 * "feed_categories", "feed_banners", "feed_topics", "feed_products", "feed_hot_words".
 * The requests send their values as query parameters or as headers; both are read.
 */
package com.ss.android.huimai.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class FeedHandlers implements Backend.Part {

    /** Blocks a page of the feed lists, goods a page of the search lists. */
    static final int BLOCKS_PER_PAGE = 2;
    static final int GOODS_PER_PAGE = 6;

    private Backend backend;

    @Override
    public void register(Backend backend) {
        this.backend = backend;
        backend.on("/api/v1/home/category", this::categories);
        backend.on("/api/v1/home/banner", this::banners);
        backend.on("/api/v3/home/floorlist", request -> feedList(request, "sale"));
        backend.on("/api/v3/channel/topiclist", request -> feedList(request, value(request, "topic_id")));
        backend.on("/api/v1/search/gethot", this::hotWords);
        backend.on("/api/v1/search/getlist", this::searchList);
        backend.on("/api/v1/search/getrecommend", this::recommendList);
        backend.on("/api/v1/search/suggest", this::suggest);
        backend.on("/api/v3/productCategory/getGoodsList", this::categoryGoods);
    }

    /** A request value, from the query or form, else from the header of that name. */
    static String value(Backend.Request request, String name) {
        String value = request.param(name);
        if (value == null || value.isEmpty()) {
            value = request.header(name);
        }
        return value == null ? "" : value;
    }

    static int intValue(Backend.Request request, String name) {
        try {
            return Integer.parseInt(value(request, name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The envelope the app's body parsers read: the code under "" and "status_code", "data". */
    static JSONObject ok(Object data) throws Exception {
        return new JSONObject().put("", 0).put("status_code", 0).put("message", "").put("data", data);
    }

    private Object categories(Backend.Request request) throws Exception {
        synchronized (backend.data()) {
            return ok(new JSONObject().put("list", new JSONArray(backend.list("feed_categories").toString())));
        }
    }

    private Object banners(Backend.Request request) throws Exception {
        String categoryId = value(request, "activity_category_id");
        JSONArray list = new JSONArray();
        synchronized (backend.data()) {
            JSONArray banners = backend.list("feed_banners");
            for (int i = 0; i < banners.length(); i++) {
                JSONObject banner = banners.getJSONObject(i);
                if (categoryId.isEmpty() || categoryId.equals(banner.optString("category_id"))) {
                    list.put(new JSONObject(banner.toString()));
                }
            }
        }
        return ok(new JSONObject().put("list", list));
    }

    /**
     * A feed page: the topic's blocks from the cursor on (the cursor counts blocks); the page that
     * ends the list keeps the cursor it was sent, which the app reads as no more. Each block's
     * goods are the products named by id.
     */
    private Object feedList(Backend.Request request, String topicId) throws Exception {
        long cursor = 0;
        try {
            cursor = Long.parseLong(value(request, "cursor"));
        } catch (NumberFormatException ignored) {
            // first page
        }
        synchronized (backend.data()) {
            JSONObject topic = backend.data().optJSONObject("feed_topics") == null ? null
                    : backend.data().getJSONObject("feed_topics").optJSONObject(topicId);
            if (topic == null) {
                return new JSONObject().put("st", 404).put("msg", "no topic " + topicId);
            }
            JSONArray blocks = topic.optJSONArray("block_list");
            JSONArray page = new JSONArray();
            int start = (int) Math.min(cursor, blocks.length());
            int end = Math.min(start + BLOCKS_PER_PAGE, blocks.length());
            for (int i = start; i < end; i++) {
                JSONObject block = new JSONObject(blocks.getJSONObject(i).toString());
                JSONArray ids = (JSONArray) block.remove("goods_ids");
                JSONArray goods = new JSONArray();
                if (ids != null) {
                    for (int j = 0; j < ids.length(); j++) {
                        JSONObject product = product(ids.getString(j));
                        if (product != null) {
                            goods.put(product);
                        }
                    }
                }
                block.put("goods_list", goods);
                page.put(block);
            }
            JSONObject data = new JSONObject().put("cursor", end < blocks.length() ? end : cursor).put("block_list", page);
            if (start == 0 && topic.optJSONObject("top_img") != null) {
                data.put("top_img", topic.getJSONObject("top_img"));
            }
            return new JSONObject().put("st", 0).put("msg", "").put("data", data);
        }
    }

    private JSONObject product(String goodsId) throws Exception {
        JSONArray products = backend.list("feed_products");
        for (int i = 0; i < products.length(); i++) {
            if (goodsId.equals(products.getJSONObject(i).optString("goods_id"))) {
                return new JSONObject(products.getJSONObject(i).toString());
            }
        }
        return null;
    }

    private Object hotWords(Backend.Request request) throws Exception {
        synchronized (backend.data()) {
            JSONArray words = backend.list("feed_hot_words");
            return ok(new JSONObject().put("hot_words", new JSONArray(words.toString()))
                    .put("default_word", words.length() > 0 ? words.getString(0) : ""));
        }
    }

    /** The products whose name holds the query, a page from the cursor on; the price tab (type 2) sorts them by price. */
    private Object searchList(Backend.Request request) throws Exception {
        String query = value(request, "query");
        List<JSONObject> found = new ArrayList<>();
        synchronized (backend.data()) {
            JSONArray products = backend.list("feed_products");
            for (int i = 0; i < products.length(); i++) {
                JSONObject product = products.getJSONObject(i);
                if (!query.isEmpty() && product.optString("goods_name").contains(query)) {
                    found.add(new JSONObject(product.toString()));
                }
            }
        }
        if (intValue(request, "type") == 2) {
            // the price tab: sort 0 low price first, 1 high price first
            final int order = intValue(request, "sort") == 1 ? -1 : 1;
            found.sort((x, y) -> order * Integer.compare(x.optInt("sku_min_price"), y.optInt("sku_min_price")));
        }
        return ok(goodsPage(found, intValue(request, "cursor"), "search"));
    }

    /** What the app shows when a search finds nothing: every product, a page from the cursor on. */
    private Object recommendList(Backend.Request request) throws Exception {
        List<JSONObject> all = new ArrayList<>();
        synchronized (backend.data()) {
            JSONArray products = backend.list("feed_products");
            for (int i = 0; i < products.length(); i++) {
                all.add(new JSONObject(products.getJSONObject(i).toString()));
            }
        }
        return ok(goodsPage(all, intValue(request, "cursor"), "recommend"));
    }

    /** The goods of the given second-level categories ("second_cids", comma separated); the price tab (type 2) sorts them by price. */
    private Object categoryGoods(Backend.Request request) throws Exception {
        List<String> cids = new ArrayList<>();
        for (String cid : value(request, "second_cids").split(",")) {
            if (!cid.trim().isEmpty()) {
                cids.add(cid.trim());
            }
        }
        List<JSONObject> found = new ArrayList<>();
        synchronized (backend.data()) {
            JSONArray products = backend.list("feed_products");
            for (int i = 0; i < products.length(); i++) {
                JSONObject product = products.getJSONObject(i);
                if (cids.contains(product.optString("category_id"))) {
                    found.add(new JSONObject(product.toString()));
                }
            }
        }
        if (intValue(request, "type") == 2) {
            // the price tab: sort 1 low price first (CategoryFragmentViewModel's ascending), 0 high price first
            final int order = intValue(request, "sort") == 1 ? 1 : -1;
            found.sort((a, b) -> order * Integer.compare(a.optInt("sku_min_price"), b.optInt("sku_min_price")));
        }
        return ok(goodsPage(found, intValue(request, "cursor"), "category"));
    }

    /** {"cursor", "goods_source", "block_list": [{"block_type": "mid_goods", "goods_list"}]}; the page that ends the list keeps the cursor sent. */
    static JSONObject goodsPage(List<JSONObject> goods, int cursor, String source) throws Exception {
        int start = Math.max(0, Math.min(cursor, goods.size()));
        int end = Math.min(start + GOODS_PER_PAGE, goods.size());
        JSONArray list = new JSONArray();
        for (int i = start; i < end; i++) {
            list.put(goods.get(i));
        }
        JSONArray blocks = new JSONArray();
        if (list.length() > 0) {
            blocks.put(new JSONObject().put("block_type", "mid_goods").put("goods_list", list));
        }
        return new JSONObject().put("cursor", String.valueOf(end < goods.size() ? end : cursor)).put("goods_source", source).put("block_list", blocks);
    }

    /** The hot words and product names that start with the query. */
    private Object suggest(Backend.Request request) throws Exception {
        String query = value(request, "query");
        JSONArray words = new JSONArray();
        synchronized (backend.data()) {
            List<String> names = new ArrayList<>();
            JSONArray hot = backend.list("feed_hot_words");
            for (int i = 0; i < hot.length(); i++) {
                names.add(hot.getString(i));
            }
            JSONArray products = backend.list("feed_products");
            for (int i = 0; i < products.length(); i++) {
                names.add(products.getJSONObject(i).optString("goods_name"));
            }
            for (String name : names) {
                if (!query.isEmpty() && name.startsWith(query)) {
                    words.put(name);
                }
            }
        }
        return ok(new JSONObject().put("words", words));
    }
}
