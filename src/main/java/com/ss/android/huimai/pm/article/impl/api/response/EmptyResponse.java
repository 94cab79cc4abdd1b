/*
 * A JsonModel for responses whose body is ignored: parsing does nothing and the result is never
 * reported invalid.
 */
package com.ss.android.huimai.pm.article.impl.api.response;

import com.evsaria.android.base.model.json.JsonModel;

import org.json.JSONObject;

public class EmptyResponse implements JsonModel {


    @Override
    public boolean isInvalid() {
        return false;
    }

    @Override
    public void initFromJson(JSONObject json) throws Exception {

    }
}
