package com.ss.android.huimai.api.handler;

/**
 * 以 String 为数据源的 API 解析器
 */
public interface DefaultApiHandler<D> extends ApiHandler<String, D> {
}
