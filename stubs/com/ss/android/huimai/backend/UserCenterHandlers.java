/*
 * Backend replacement, user center part: the address book (list, add, update, delete, set
 * default) as AddressRepository sends it and AddressBeanParser reads it, the region table of the
 * address picker (/api/v1/product/getProvince, getCity, getArea as RegionDataSource and its parsers read
 * them) and the order counts of the mine tab (/api/v1/order/ordercount as OrderCountParser reads them:
 * the signed-in user's orders, its user_id of the common parameters).
 * State lives under the data.json keys "usercenter_addresses", "usercenter_address_limit",
 * "usercenter_regions" and "usercenter_orders". The app's envelope carries its code and message
 * under the key "" (BaseBodyParser): 0 on success, the message text on failure.
 */
package com.ss.android.huimai.backend;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves the address picker's region tree, the address book and the mine tab's order counts from
 * data.json, setting the backend field in register before any handler can run. getProvince lists
 * the top regions of "usercenter_regions", getCity the cities of the province whose id is given,
 * and getArea first gathers the cities of every province and then takes the areas of the matching
 * city. The address handlers change "usercenter_addresses" in place while holding the lock on
 * backend.data(). add rejects a full book (limit 20 unless "usercenter_address_limit" says
 * otherwise) and gives one more than the largest numeric id, at least 1001. makeDefault then
 * leaves exactly one default when the new address asks for it or is the only one. Replies come
 * from ok (code 0) or fail (the message under "").
 */
public class UserCenterHandlers implements Backend.Part {

    private static final String[] ORDER_STATUSES = {"not_pay", "stock_up", "delivery", "comment", "after_sale"};

    private Backend backend;

    @Override
    public void register(Backend backend) {
        this.backend = backend;
        backend.on("/api/v1/product/getProvince", request -> ok(regionList(backend.list("usercenter_regions"))));
        backend.on("/api/v1/product/getCity", request -> ok(regionList(children(backend.list("usercenter_regions"), request.param("id"), "cities"))));
        backend.on("/api/v1/product/getArea", request -> {
            JSONArray cities = new JSONArray();
            JSONArray provinces = backend.list("usercenter_regions");
            for (int i = 0; i < provinces.length(); i++) {
                JSONArray list = provinces.getJSONObject(i).optJSONArray("cities");
                for (int j = 0; list != null && j < list.length(); j++) {
                    cities.put(list.get(j));
                }
            }
            return ok(regionList(children(cities, request.param("id"), "areas")));
        });
        backend.on("/api/v1/address/list", this::list);
        backend.on("/api/v1/address/add", this::add);
        backend.on("/api/v1/address/update", this::update);
        backend.on("/api/v1/address/delete", this::delete);
        backend.on("/api/v1/address/setdefault", this::setDefault);
        backend.on("/api/v1/order/ordercount", this::orderCount);
    }

    private static JSONObject ok(Object data) throws Exception {
        return new JSONObject().put("", 0).put("data", data);
    }

    private static JSONObject fail(String message) throws Exception {
        return new JSONObject().put("", message).put("data", new JSONObject());
    }

    /** The {"id", "name"} of each region, without its children. */
    private static JSONArray regionList(JSONArray regions) throws Exception {
        JSONArray list = new JSONArray();
        for (int i = 0; regions != null && i < regions.length(); i++) {
            JSONObject region = regions.getJSONObject(i);
            list.put(new JSONObject().put("id", region.getString("id")).put("name", region.getString("name")));
        }
        return list;
    }

    private static JSONArray children(JSONArray regions, String id, String key) throws Exception {
        for (int i = 0; i < regions.length(); i++) {
            JSONObject region = regions.getJSONObject(i);
            if (region.getString("id").equals(id)) {
                return region.optJSONArray(key);
            }
        }
        return new JSONArray();
    }

    private Object list(Backend.Request request) throws Exception {
        synchronized (backend.data()) {
            return ok(new JSONObject().put("addresses", new JSONArray(backend.list("usercenter_addresses").toString()))
                    .put("total", backend.data().optInt("usercenter_address_limit", 20)));
        }
    }

    /** The fields of the form; null when one is missing. */
    private static JSONObject fields(Backend.Request request) throws Exception {
        JSONObject address = new JSONObject();
        for (String key : new String[]{"receiver_name", "phone", "detail"}) {
            String value = request.param(key);
            if (value == null || value.trim().isEmpty()) {
                return null;
            }
            address.put(key, value.trim());
        }
        for (String key : new String[]{"province", "city", "district"}) {
            String value = request.param(key);
            if (value == null || value.isEmpty()) {
                return null;
            }
            address.put(key, new JSONObject(value));
        }
        address.put("is_default", "1".equals(request.param("is_default")));
        return address;
    }

    private static int indexOf(JSONArray addresses, String id) throws Exception {
        for (int i = 0; i < addresses.length(); i++) {
            if (addresses.getJSONObject(i).getString("id").equals(id)) {
                return i;
            }
        }
        return -1;
    }

    private static void makeDefault(JSONArray addresses, String id) throws Exception {
        for (int i = 0; i < addresses.length(); i++) {
            JSONObject address = addresses.getJSONObject(i);
            address.put("is_default", address.getString("id").equals(id));
        }
    }

    private Object add(Backend.Request request) throws Exception {
        JSONObject address = fields(request);
        if (address == null) {
            return fail("地址信息不完整");
        }
        synchronized (backend.data()) {
            JSONArray addresses = backend.list("usercenter_addresses");
            if (addresses.length() >= backend.data().optInt("usercenter_address_limit", 20)) {
                return fail("收货地址已达上限");
            }
            int next = 1000;
            for (int i = 0; i < addresses.length(); i++) {
                next = Math.max(next, Integer.parseInt(addresses.getJSONObject(i).getString("id")));
            }
            String id = String.valueOf(next + 1);
            address.put("id", id);
            addresses.put(address);
            if (address.getBoolean("is_default") || addresses.length() == 1) {
                makeDefault(addresses, id);
            }
            return ok(new JSONObject(address.toString()));
        }
    }

    private Object update(Backend.Request request) throws Exception {
        JSONObject address = fields(request);
        if (address == null) {
            return fail("地址信息不完整");
        }
        synchronized (backend.data()) {
            JSONArray addresses = backend.list("usercenter_addresses");
            String id = request.param("id", "");
            int index = indexOf(addresses, id);
            if (index < 0) {
                return fail("地址不存在");
            }
            boolean wasDefault = addresses.getJSONObject(index).optBoolean("is_default");
            address.put("id", id);
            address.put("is_default", wasDefault || address.getBoolean("is_default"));
            addresses.put(index, address);
            if (address.getBoolean("is_default")) {
                makeDefault(addresses, id);
            }
            return ok(new JSONObject());
        }
    }

    private Object delete(Backend.Request request) throws Exception {
        synchronized (backend.data()) {
            JSONArray addresses = backend.list("usercenter_addresses");
            int index = indexOf(addresses, request.param("id", ""));
            if (index < 0) {
                return fail("地址不存在");
            }
            addresses.remove(index);
            return ok(new JSONObject());
        }
    }

    private Object setDefault(Backend.Request request) throws Exception {
        synchronized (backend.data()) {
            JSONArray addresses = backend.list("usercenter_addresses");
            String id = request.param("id", "");
            if (indexOf(addresses, id) < 0) {
                return fail("地址不存在");
            }
            makeDefault(addresses, id);
            return ok(new JSONObject());
        }
    }

    /** The number of the user's orders in each status, by the rule that the order pages list them (OrderHandlers.orders). */
    private Object orderCount(Backend.Request request) throws Exception {
        JSONObject counts = new JSONObject();
        synchronized (backend.data()) {
            for (String status : ORDER_STATUSES) {
                counts.put(status, OrderHandlers.orders(backend, request.param("user_id"), status).length());
            }
        }
        return ok(counts);
    }
}
