package com.evsaria.android.utils;

/**
 * The outcome of one request: success or an error code with its message, the data, and what the
 * loaders record about the page (ExtraInfo, read back as getPageInfo()) and about the load
 * (ResultState, read back as getExtra()).
 *
 * Local error codes: 10000000 network error, 10000001 network unavailable, 10000002 unknown,
 * 10000003 no more content, 10000004 unparsable answer, 10000005 failure without data.
 */
public class ApiResult<T> {

    public static final int CODE_SUCCESS = 0;
    public static final int CODE_NETWORK_ERROR = 10000000;
    public static final int CODE_NETWORK_UNAVAILABLE = 10000001;
    public static final int CODE_UNKNOWN = 10000002;
    public static final int CODE_NO_MORE_DATA = 10000003;
    public static final int CODE_PARSE_ERROR = 10000004;
    public static final int CODE_NO_DATA = 10000005;

    /** What a feed loader records about the page it loaded. */
    public class ExtraInfo {
        public String key;
        public boolean hasMore;
        public boolean isLoadMore;
    }

    /** The page as the feed reads it: its key, whether more follows, whether it was a load-more. */
    public static class PageInfo {
        public String key;
        public boolean hasMore;
        public boolean loadMore;
    }

    /** What a content loader records about the load: a refresh, and whether the old list goes. */
    public class ResultState {
        public boolean fromCache;
        public boolean hasCache;
    }

    /** The load as the content feed reads it: refresh (a Boolean) and clear. */
    public static class LoadState {
        public Object refresh;
        public boolean clear;
    }

    private final boolean success;
    private final int code;
    private final String message;
    private final T data;
    private ExtraInfo extra;
    private ResultState state;

    private ApiResult(boolean success, int code, String message, T data) {
        this.success = success;
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public static <T> ApiResult<T> success(String message, T data) {
        return new ApiResult<>(true, CODE_SUCCESS, message, data);
    }

    public static <T> ApiResult<T> failure(int code, String message, T data) {
        return new ApiResult<>(false, code, message, data);
    }

    public static <T> ApiResult<T> failure(String message) {
        return new ApiResult<>(false, CODE_UNKNOWN, message, null);
    }

    public static <T> ApiResult<T> failure() {
        return new ApiResult<>(false, CODE_UNKNOWN, null, null);
    }

    public static <T> ApiResult<T> error(int code, String message, T data) {
        return new ApiResult<>(false, code, message, data);
    }

    public static <T> ApiResult<T> error() {
        return new ApiResult<>(false, CODE_NO_DATA, null, null);
    }

    public static <T> ApiResult<T> noData() {
        return new ApiResult<>(false, CODE_NO_DATA, null, null);
    }

    public static <T> ApiResult<T> none() {
        return new ApiResult<>(false, CODE_UNKNOWN, null, null);
    }

    public static <T> ApiResult<T> empty() {
        return new ApiResult<>(true, CODE_SUCCESS, null, null);
    }

    public static <T> ApiResult<T> parseError() {
        return new ApiResult<>(false, CODE_PARSE_ERROR, null, null);
    }

    public static <T> ApiResult<T> networkError() {
        return new ApiResult<>(false, CODE_NETWORK_ERROR, null, null);
    }

    public static <T> ApiResult<T> networkUnavailable() {
        return new ApiResult<>(false, CODE_NETWORK_UNAVAILABLE, null, null);
    }

    public static <T> ApiResult<T> noMoreData() {
        return new ApiResult<>(false, CODE_NO_MORE_DATA, null, null);
    }

    /** The outcome of input (success, code, message and what was recorded) with other data. */
    public static <T> ApiResult<T> from(ApiResult<?> input, T data) {
        ApiResult<T> result = new ApiResult<>(input.success, input.code, input.message, data);
        if (input.extra != null) {
            result.extra = result.new ExtraInfo();
            result.extra.key = input.extra.key;
            result.extra.hasMore = input.extra.hasMore;
            result.extra.isLoadMore = input.extra.isLoadMore;
        }
        if (input.state != null) {
            result.state = result.new ResultState();
            result.state.fromCache = input.state.fromCache;
            result.state.hasCache = input.state.hasCache;
        }
        return result;
    }

    public static <T> ApiResult<T> withData(ApiResult<?> input, T data) {
        return from(input, data);
    }

    public static <T> ApiResult<T> wrap(ApiResult<?> input, T data) {
        return from(input, data);
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public int getErrorCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getErrorMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public void setExtra(ExtraInfo extra) {
        this.extra = extra;
    }

    public void setState(ResultState state) {
        this.state = state;
    }

    /** The page that setExtra recorded; an empty one when none was. */
    public PageInfo getPageInfo() {
        PageInfo pageInfo = new PageInfo();
        if (extra != null) {
            pageInfo.key = extra.key;
            pageInfo.hasMore = extra.hasMore;
            pageInfo.loadMore = extra.isLoadMore;
        }
        return pageInfo;
    }

    /** The load that setState recorded: fromCache is the refresh mark, hasCache the clear mark. */
    public LoadState getExtra() {
        LoadState loadState = new LoadState();
        loadState.refresh = state != null && state.fromCache;
        loadState.clear = state != null && state.hasCache;
        return loadState;
    }
}
