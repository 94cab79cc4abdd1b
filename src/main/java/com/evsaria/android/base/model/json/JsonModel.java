/*
 * Contract for models filled from JSON and able to report invalidity.
 */
package com.evsaria.android.base.model.json;

import org.json.JSONObject;

public interface JsonModel {

    void initFromJson(JSONObject json) throws Exception;

    boolean isInvalid();

}
