/*
 * Pairs an ApiError with the parsed data and the response headers. Parsers build it with both
 * parts, while the static factories give responses with no data and a preset error, or a chosen
 * code and message.
 */
package com.ss.android.huimai.api.response;

public class ApiResponse<D> {

    private ApiError error;
    private D data;
    private RequestHeaders meta;

    public ApiResponse() {}

    public ApiResponse(ApiError error, D data) {
        this.error = error;
        this.data = data;
    }

    public ApiError getError() {
        // Fills a missing error with ApiError.success(), so getError never returns null, and a
        // response built with the no-arg constructor reports code 992.
        if (error == null) {
            error = ApiError.success();
        }
        return error;
    }

    public void setError(ApiError error) {
        this.error = error;
    }

    public D getData() {
        return data;
    }

    public void setMeta(RequestHeaders meta) {
        this.meta = meta;
    }

    public static <Result> ApiResponse<Result> networkError() {
        ApiResponse<Result> response = new ApiResponse<>();
        response.setError(ApiError.success());
        return response;
    }

    public static <Result> ApiResponse<Result> forbiddenError() {
        ApiResponse<Result> response = new ApiResponse<>();
        response.setError(ApiError.unauthorized());
        return response;
    }

    public static <Result> ApiResponse<Result> serverBusyError() {
        ApiResponse<Result> response = new ApiResponse<>();
        response.setError(ApiError.serverError());
        return response;
    }

    /**
     * For example, ofCode(401, "x") gives a response whose getError returns code 401 and message
     * x, and whose data is null.
     */
    public static <Result> ApiResponse<Result> ofCode(int errorCode, String errorMsg) {
        ApiResponse<Result> response = new ApiResponse<>();
        response.setError(new ApiError(errorCode, errorMsg));
        return response;
    }

    public static <Result> ApiResponse<Result> unknownError() {
        ApiResponse<Result> response = new ApiResponse<>();
        response.setError(ApiError.unknown());
        return response;
    }
}
