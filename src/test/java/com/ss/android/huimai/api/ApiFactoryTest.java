/*
 * Runs a Robolectric test of the request layer end to end. setUp gives NetApiService the
 * HostApiContext proxy, which runs background work on new threads, and then starts the backend
 * replacement. The test sends the hot-words request, waits for either callback and checks that
 * success arrived on the main thread. It also checks that the parsed model matches the backend's
 * feed_hot_words list.
 */
package com.ss.android.huimai.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evsaria.android.base.model.HotWordsModel;
import com.ss.android.huimai.api.callback.BaseRequestCallback;
import com.ss.android.huimai.api.handler.parser.ModelParser;
import com.ss.android.huimai.api.request.ApiRequest;
import com.ss.android.huimai.api.response.ApiResponse;
import com.ss.android.huimai.backend.Backend;
import com.ss.android.huimai.backend.BackendNetwork;
import com.ss.android.huimai.pm.api.net.NetApiService;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ApiFactoryTest {

    private Backend backend;

    @Before
    public void setUp() {
        // Debug is false, and only the proxy is kept, so any errors reported to it go unread.
        NetApiService.getInstance().setConfig(new HostApiContext(RuntimeEnvironment.getApplication(), false).context);
        backend = BackendNetwork.start();
    }

    @After
    public void tearDown() {
        BackendNetwork.stop();
    }

    /** The hot words request as the search page sends it: over HTTP, parsed, answered on the main thread. */
    @Test
    public void requestIsSentParsedAndDispatched() throws Exception {
        final AtomicReference<ApiResponse<HotWordsModel>> success = new AtomicReference<>();
        final AtomicReference<ApiResponse<HotWordsModel>> failure = new AtomicReference<>();
        final AtomicReference<Thread> callbackThread = new AtomicReference<>();
        ApiRequest<HotWordsModel> request = ApiFactory.request("https://api.shop.example/api/v1/search/gethot");
        request.execute(new ModelParser<>(HotWordsModel.class), new BaseRequestCallback<HotWordsModel>() {
            @Override
            public void onSuccess(ApiResponse<HotWordsModel> result) {
                callbackThread.set(Thread.currentThread());
                success.set(result);
            }

            @Override
            public void onFailure(ApiResponse<HotWordsModel> result) {
                failure.set(result);
            }
        });
        // Each of at most 500 rounds sleeps 10 ms (about 5 s) and idles the main looper, so a
        // callback posted there can run. The loop stops at the first success or failure.
        for (int i = 0; i < 500 && success.get() == null && failure.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // When the request failed, the assertion message carries the failure's error code;
        // otherwise it shows null.
        assertNotNull("no success; failure: " + (failure.get() == null ? null : failure.get().getError().getCode()), success.get());
        assertEquals(Looper.getMainLooper().getThread(), callbackThread.get());
        JSONArray words;
        // The list is read while holding the monitor of backend.data().
        synchronized (backend.data()) {
            words = backend.list("feed_hot_words");
        }
        HotWordsModel model = success.get().getData();
        // For example, a three-word list must give three hot words, with the first word also being
        // the default word.
        assertEquals(words.length(), model.getHotWords().size());
        assertTrue(words.length() > 0);
        assertEquals(words.getString(0), model.getHotWords().get(0));
        assertEquals(words.getString(0), model.getDefaultWord());
    }
}
