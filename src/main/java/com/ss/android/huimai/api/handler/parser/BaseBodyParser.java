/*
 * Turns a response envelope into an ApiResponse. parseObject reads the error code and message and
 * attaches a provider holding the X-Request-Id header. It throws on session error codes, then
 * hands the "data" field to parseDataObject or parseDataArray for subclasses to fill. setHeaders
 * must run before parsing for the request id to be present.
 */
package com.ss.android.huimai.api.handler.parser;

import com.evsaria.android.base.model.json.DefaultValueProvider;
import com.ss.android.huimai.api.response.ApiError;
import com.ss.android.huimai.api.response.ApiResponse;
import com.ss.android.huimai.api.response.RequestHeaders;
import com.ss.android.huimai.pm.api.exception.SessionErrorException;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 对原始数据的解析和辅助工具
 */
public abstract class BaseBodyParser<D> extends AbstractParser<ApiResponse<D>> {

    /**
     * Shared by reference with each response this instance builds (through setMeta), so a later
     * setHeaders call also shows up in earlier responses.
     */
    protected RequestHeaders headers = new RequestHeaders();

    @Override
    public ApiResponse<D> parseJsonObject(JSONObject source) throws Exception {
        return parseObject(source);
    }

    @Override
    public void setHeaders(Map<String, String> params) {
        if (params != null) {
            // Merges into the existing headers, so a repeated key takes the newer value.
            this.headers.putAll(params);
        }
    }

    /**
     * Reads the code and message from the same top-level object that carries data.
     */
    private static class ErrorParser extends AbstractParser<ApiError> {

        @Override
        public ApiError parseJsonObject(JSONObject obj) throws Exception {
            return parseError(obj);
        }

        public ApiError parseError(JSONObject obj) {
            int code = optIntField(obj, "");
            String message = optStringField(obj, "");
            return new ApiError(code, message);
        }
    }

    /**
     * Rebuilt on every parseObject call and read by ModelParser, so subclasses see the provider of
     * the response being parsed.
     */
    protected DefaultValueProvider requestIdProvider;


    public final ApiResponse<D> parseObject(JSONObject target) throws Exception {
        ApiError errorPart = new ErrorParser().parseError(target);
        // 构建扩展值
        requestIdProvider = new DefaultValueProvider();
        requestIdProvider.setValue(headers.getRequestId());
        errorPart.setExtra(requestIdProvider);

        // 会话相关的错误码直接抛出异常
        int errorCode = errorPart.getCode();
        // These two codes end parsing with SessionErrorException before any data is read.
        if (errorCode == 10018 || errorCode == 10005) {
            throw new SessionErrorException(errorPart.getMessage());
        }

        D dataPart;
        // optJSONObject returns null when data is missing or not an object, so an array or an
        // absent field takes the array path.
        JSONObject dataObj = target.optJSONObject("data");
        if (dataObj != null) {
            try {
                dataPart = parseDataObject(dataObj);
            } catch (Exception e) {
                // Only code 0 makes a data parse failure fatal. For example, code 500 with
                // malformed data still returns a response with null data.
                if (errorCode != 0) {
                    // 非成功场景下，忽略业务数据的解析失败
                    dataPart = null;
                } else {
                    throw e;
                }
            }
        } else {
            // optJSONArray returns null for a missing or non-array field, so parseDataArray can
            // receive null.
            JSONArray dataArr = target.optJSONArray("data");
            try {
                dataPart = parseDataArray(dataArr);
            } catch (Exception e) {
                if (errorCode != 0) {
                    // 非成功场景下，忽略业务数据的解析失败
                    dataPart = null;
                } else {
                    throw e;
                }
            }
        }

        // The error part here is never null, and meta points at the shared headers.
        ApiResponse<D> response = new ApiResponse<>(errorPart, dataPart);
        response.setMeta(headers);
        return response;
    }

    /**
     * 将 object data 解析为 Model 的结果
     */
    protected D parseDataObject(JSONObject obj) throws Exception {
        return null;
    }

    /**
     * 将 array data 解析为 Model 的结果
     */
    protected D parseDataArray(JSONArray arr) throws Exception {
        return null;
    }

}
