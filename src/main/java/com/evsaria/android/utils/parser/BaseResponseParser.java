/*
 * Parses a JSON response envelope with a status code under "st", a message under "msg" and an
 * optional "data" object. parse maps the envelope to an ApiResult, and subclasses supply only
 * parseData to turn that object into T.
 */
package com.evsaria.android.utils.parser;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.utils.ApiResult;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseResponseParser<T> implements ResponseParser<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public ApiResult<T> parse(String string) {
        if(PatchProxy.isSupport(new Object[]{string},this,changeQuickRedirect,false,5091,
                new Class[]{String.class},ApiResult.class)){
            return (ApiResult<T>)PatchProxy.accessDispatch(new Object[]{string},this,changeQuickRedirect,false,5091,
                    new Class[]{String.class},ApiResult.class);
        }
        try {
            if (TextUtils.isEmpty(string)) {
               // Null or empty input counts as a parse error, not as a failure with a code.
               return ApiResult.parseError();
            }
            JSONObject jsonObject = new JSONObject(string);
            // A missing or non-numeric "st" reads as -1 and so takes the failure branch, e.g.
            // {"msg":"x"} gives failure(-1, "x", null).
            int errorCode = jsonObject.optInt("st", -1);
            String message = jsonObject.optString("msg");

            if (errorCode == 0) {
                T data = null;
                JSONObject dataJson = jsonObject.optJSONObject("data");
                // A missing "data", or one that is not an object such as an array, gives success
                // with null data, and parseData is never called.
                if (dataJson != null) {
                    data = parseData(dataJson);
                }
                return ApiResult.success(message, data);
            }else{
               return ApiResult.failure(errorCode, message,null);
            }

        } catch (JSONException e) {
           return ApiResult.parseError();
        }
    }

    public abstract T parseData(JSONObject dataJson);
}
