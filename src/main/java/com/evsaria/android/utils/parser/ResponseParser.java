/*
 * Contract for turning a raw response string into an ApiResult of T.
 */
package com.evsaria.android.utils.parser;

import com.evsaria.android.utils.ApiResult;

public interface ResponseParser<T> {

    ApiResult<T> parse(String string);
}
