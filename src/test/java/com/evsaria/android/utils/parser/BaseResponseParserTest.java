/*
 * Feeds raw response text to a BaseResponseParser whose parseData reads the name field, and checks
 * the ApiResult that comes back. The st field selects success or failure, and msg becomes either
 * the message or the error message. Data is filled only on success, and text that is not a JSON
 * object gives the parse-error result.
 */
package com.evsaria.android.utils.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evsaria.android.utils.ApiResult;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BaseResponseParserTest {

    /**
     * parseData returns the data object's name field; optString gives an empty string when that
     * field is missing.
     */
    private final BaseResponseParser<String> parser = new BaseResponseParser<String>() {
        @Override
        public String parseData(JSONObject dataJson) {
            return dataJson.optString("name");
        }
    };

    @Test
    public void stZeroIsSuccessWithParsedData() {
        ApiResult<String> result = parser.parse("{\"st\":0,\"msg\":\"ok\",\"data\":{\"name\":\"保温杯\"}}");

        assertTrue(result.isSuccess());
        assertEquals("ok", result.getMessage());
        assertEquals("保温杯", result.getData());
    }

    @Test
    public void otherStIsFailureWithItsCodeAndMessage() {
        // A failure keeps st as the code and msg as the error message; the result carries no data
        // even though the text has a data object.
        ApiResult<String> result = parser.parse("{\"st\":20001,\"msg\":\"库存不足\",\"data\":{\"name\":\"x\"}}");

        assertFalse(result.isSuccess());
        assertEquals(20001, result.getCode());
        assertEquals("库存不足", result.getErrorMessage());
        assertNull(result.getData());
    }

    @Test
    public void emptyOrBrokenAnswerIsParseError() {
        ApiResult<String> empty = parser.parse("");
        ApiResult<String> broken = parser.parse("<html>");

        assertFalse(empty.isSuccess());
        assertFalse(broken.isSuccess());
        // Empty text and HTML both produce the same code, the one that ApiResult.parseError()
        // carries.
        assertEquals(empty.getCode(), broken.getCode());
        assertEquals(ApiResult.parseError().getCode(), broken.getCode());
    }
}
