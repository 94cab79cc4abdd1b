/*
 * Builds, for each reply, a JsonModel of the class given at construction. One parser therefore
 * serves any model type that has a public no-argument constructor.
 */
package com.ss.android.huimai.pm.article.impl.api;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.evsaria.android.base.model.json.JsonModel;

import org.json.JSONObject;

public class ModelParser<T extends JsonModel> extends BaseParser {

    public static ChangeQuickRedirect patchRedirect11;
    /**
     * Used reflectively by parseModel. newInstance throws if the class cannot be instantiated, and
     * that exception propagates out of parseResponse.
     */
    private Class<T> clazz;

    @Override
    public Object parseData(JSONObject json) throws Exception {
        return this.parseModel(json);
    }

    public ModelParser(Class<T> clazz) {
        this.clazz = clazz;
    }

    public T parseModel(JSONObject json) throws Exception {
        if (PatchProxy.isSupport(new Object[]{json}, this, patchRedirect11, false, 1459, new Class[]{JSONObject.class}, JsonModel.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{json}, this, patchRedirect11, false, 1459, new Class[]{JSONObject.class}, JsonModel.class);
        } else {
            T result = clazz.newInstance();
            result.initFromJson(json);
            // An invalid model becomes null, which parseResponse rejects with
            // IllegalStateException when the status is success.
            return result.isInvalid() ? null : result;
        }
    }
}
