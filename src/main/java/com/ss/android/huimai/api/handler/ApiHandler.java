package com.ss.android.huimai.api.handler;

import java.util.Map;

/**
 * Api 请求的数据源与解析器
 */
public interface ApiHandler<S, D> {
    S getSource();

    /**
     * 解析数据源
     * @return 解析后的结果对象
     */
    D parse(S source) throws Exception;

    /**
     * 设置请求返回的头字段
     */
    void setHeaders(Map<String, String> params);
}
