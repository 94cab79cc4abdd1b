/*
 * Checks the shared request layer with a HostApiContext whose reported list records the session
 * errors handed to the host. One test parses a JSON answer with GsonResponseParser into a class
 * that is Serializable only through an interface. The other tests execute requests synchronously
 * with a parser whose debug source supplies a session error, then idle the main looper so that any
 * report posted there is recorded before the list is checked.
 */
package com.ss.android.huimai.pm.api.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ss.android.huimai.api.ApiFactory;
import com.ss.android.huimai.api.HostApiContext;
import com.ss.android.huimai.api.handler.parser.RawJsonParser;
import com.ss.android.huimai.api.response.ApiResponse;
import com.ss.android.huimai.pm.api.net.NetApiService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ApiManagerTest {

    private HostApiContext host;

    /** A parser whose debug source answers a session error (10018 or 10005). */
    private static RawJsonParser sessionError(final int code) {
        return new RawJsonParser() {
            @Override
            public String getDescription() {
                return "{\"\":" + code + ",\"data\":{}}";
            }
        };
    }

    /** A result model whose interface extends Serializable. */
    interface Model extends java.io.Serializable {
    }

    static class Goods implements Model {
        String name;
    }

    @Before
    public void setUp() {
        host = new HostApiContext(RuntimeEnvironment.getApplication(), true);
        NetApiService.getInstance().setConfig(host.context);
    }

    @Test
    public void gsonParsesAResultThatIsSerializableThroughItsInterface() throws Exception {
        ApiResponse<Goods> response = new com.ss.android.huimai.pm.api.gson.GsonResponseParser<>(Goods.class)
                .parseObject(new JSONObject("{\"\":0,\"data\":{\"name\":\"毛巾\"}}"));

        // The name is filled from the data object even though Goods gets Serializable only through
        // Model.
        assertEquals("毛巾", response.getData().name);
    }

    @Test
    public void sessionErrorIsReportedToTheHost() {
        ApiResponse<JSONObject> response = ApiFactory.newJsonRequest("/order/ordercount").execute(sessionError(10005));
        shadowOf(Looper.getMainLooper()).idle();

        // A 10005 answer comes back as error 10018, while the host is told the original code, as
        // the string "10005".
        assertEquals(10018, response.getError().getCode());
        assertEquals(1, host.reported.size());
        assertEquals("10005", host.reported.get(0));
    }

    @Test
    public void sessionErrorOfASilencedRequestIsNotReported() {
        ApiRequest<JSONObject> request = new ApiRequest<>("/order/ordercount");
        // After this call the error still reaches the response but produces no host report.
        request.silenceSessionError();
        ApiResponse<JSONObject> response = request.execute(sessionError(10018));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(10018, response.getError().getCode());
        assertTrue(host.reported.isEmpty());
    }
}
