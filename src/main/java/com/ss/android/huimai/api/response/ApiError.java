/*
 * Holds a response's numeric error code, its message and an optional extra value provider. The
 * static factories build the fixed codes 992 to 995.
 */
package com.ss.android.huimai.api.response;

import com.evsaria.android.base.model.json.ValueProvider;

public class ApiError {

    private int code;
    private String message;
    /**
     * BaseBodyParser.parseObject sets this to a provider holding the X-Request-Id header value.
     */
    private ValueProvider extra;

    public ApiError() { }

    public ApiError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setExtra(ValueProvider extra) {
        this.extra = extra;
    }

    public static ApiError success() {
        return new ApiError(992, "");
    }

    public static ApiError unauthorized() {
        return new ApiError(993, "");
    }

    public static ApiError serverError() {
        return new ApiError(994, "");
    }

    public static ApiError unknown() {
        return new ApiError(995, "");
    }
}
