/*
 * Turns the data part of a JSON response into an instance of the class given at construction. It
 * does this by overriding the parseDataObject hook of BaseBodyParser and handing the object's JSON
 * text to Gson.
 */
package com.ss.android.huimai.pm.api.gson;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ss.android.huimai.api.handler.parser.BaseBodyParser;
import com.ss.android.huimai.pm.api.util.ClassUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class GsonResponseParser<Result> extends BaseBodyParser<Result> {

    Class<Result> resultClass;

    public GsonResponseParser(Class<Result> resultClass) {
        this.resultClass = resultClass;
    }

    @Override
    protected Result parseDataObject(JSONObject json) {
        // The check runs on every call, before any parsing. A result class that does not implement
        // Serializable makes parsing throw IllegalStateException instead of returning data.
        if (!ClassUtils.implementsInterface(resultClass, Serializable.class)) {
            throw new IllegalStateException("使用默认的Gson解析器，必须实现 Serializable 接口，避免成员变量被混淆");
        }
        if (TextUtils.equals(resultClass.getName(), Void.class.getName())) {
            return null;
        }
        // A new Gson is created for each call. The JSONObject goes through its string form because
        // Gson is given JSON text here.
        return new Gson().fromJson(json.toString(), resultClass);
    }
}
