/*
 * Each method builds a JSON request for its own path, adds its parameters and executes it with a
 * parser chosen by what the caller gets back: a list parser for the list, the raw answer object
 * for add, and an empty-body parser for update, delete and set default. Add and update share
 * putFields, so both send the same field keys; update only puts the id in front. One instance is
 * created when the class loads, and the private constructor keeps it the only one.
 */
package com.ss.android.huimai.module.usercenter.impl.address.repository;

import com.ss.android.huimai.api.ApiFactory;
import com.ss.android.huimai.api.callback.RequestCallback;
import com.ss.android.huimai.api.handler.parser.BaseBodyParser;
import com.ss.android.huimai.api.handler.parser.EmptyBodyParser;
import com.ss.android.huimai.api.handler.parser.RawJsonParser;
import com.ss.android.huimai.api.request.ApiRequest;
import com.ss.android.huimai.module.usercenter.impl.address.bean.AddressBeanParser;
import com.ss.android.huimai.module.usercenter.impl.address.data.AddressResponse;

import org.json.JSONObject;

/**
 * The address requests: list, add, update, delete and set default. Region arguments are the JSON
 * text of the picked {"id", "name"} objects.
 */
public class AddressRepository {

    private static final AddressRepository instance = new AddressRepository();

    public static AddressRepository getInstance() {
        return instance;
    }

    private AddressRepository() {
    }

    public void getAddressList(RequestCallback<AddressResponse> callback) {
        ApiRequest<AddressResponse> request = ApiFactory.newJsonRequest("/address/list");
        request.execute(new BaseBodyParser<AddressResponse>() {
            @Override
            protected AddressResponse parseDataObject(JSONObject obj) throws Exception {
                // parseList drops rows without an id and turns a missing addresses array into an
                // empty list; a missing total reads as 0.
                return new AddressResponse(AddressBeanParser.parseList(obj.optJSONArray("addresses")), obj.optInt("total"));
            }
        }, callback);
    }

    /**
     * The street argument goes out under the key detail, the key the list parser reads the street
     * back from; the answer is handed over as raw JSON for the caller to read.
     */
    public void addAddress(String name, String phone, String province, String city, String district, String street, boolean isDefault, RequestCallback<JSONObject> callback) {
        ApiRequest<JSONObject> request = ApiFactory.newJsonRequest("/address/add");
        putFields(request, name, phone, province, city, district, street, isDefault);
        request.execute(new RawJsonParser(), callback);
    }

    public void updateAddress(String id, String name, String phone, String province, String city, String district, String street, boolean isDefault, RequestCallback<Object> callback) {
        ApiRequest<Object> request = ApiFactory.newJsonRequest("/address/update");
        request.addParam("id", id);
        putFields(request, name, phone, province, city, district, street, isDefault);
        request.execute(new EmptyBodyParser(), callback);
    }

    public void deleteAddress(String id, RequestCallback<Object> callback) {
        ApiRequest<Object> request = ApiFactory.newJsonRequest("/address/delete");
        request.addParam("id", id);
        request.execute(new EmptyBodyParser(), callback);
    }

    public void setDefaultAddress(String id, RequestCallback<Object> callback) {
        ApiRequest<Object> request = ApiFactory.newJsonRequest("/address/setdefault");
        request.addParam("id", id);
        request.execute(new EmptyBodyParser(), callback);
    }

    /**
     * The keys are the ones AddressBeanParser.parse reads from a list row, and the region values
     * are sent as the JSON text the picker produced; the flag goes out as the string "1" or "0",
     * not as a boolean.
     */
    private static void putFields(ApiRequest<?> request, String name, String phone, String province, String city, String district, String street, boolean isDefault) {
        request.addParam("receiver_name", name);
        request.addParam("phone", phone);
        request.addParam("province", province);
        request.addParam("city", city);
        request.addParam("district", district);
        request.addParam("detail", street);
        request.addParam("is_default", isDefault ? "1" : "0");
    }
}
