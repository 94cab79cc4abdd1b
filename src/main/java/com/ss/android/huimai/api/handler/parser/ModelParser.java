/*
 * Fills a new instance of the given JsonModel class from object data, and returns null when the
 * model reports itself invalid. Array data keeps BaseBodyParser's null.
 */
package com.ss.android.huimai.api.handler.parser;

import com.evsaria.android.base.model.json.JsonModel;
import com.evsaria.android.base.model.json.ProviderHolder;

import org.json.JSONObject;

/**
 * 将 data 解析为指定 Model 类型的解析器
 */
public class ModelParser<T extends JsonModel> extends BaseBodyParser<T> {

    private Class<T> clz;

    public ModelParser(Class<T> clz) {
        this.clz = clz;
    }

    @Override
    protected T parseDataObject(JSONObject obj) throws Exception {
        return parseModel(obj);
    }

    /**
     * 将 object data 解析为 Model 的结果
     */
    protected T parseModel(JSONObject obj) throws Exception {
        // Needs an accessible no-argument constructor, otherwise it throws. parseObject rethrows
        // that only when the code is 0.
        T result = clz.newInstance();
        // The provider is set before initFromJson runs.
        if (result instanceof ProviderHolder) {
            ((ProviderHolder)result).setProvider(requestIdProvider);
        }
        result.initFromJson(obj);
        return result.isInvalid() ? null : result;
    }
}
