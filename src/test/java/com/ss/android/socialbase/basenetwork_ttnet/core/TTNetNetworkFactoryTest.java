package com.ss.android.socialbase.basenetwork_ttnet.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evsaria.android.shell.app.AppConfig;
import com.evsaria.android.shell.network.NetworkManager;
import com.evsaria.android.utils.constants.ConstantsHM;
import com.ss.android.huimai.backend.Backend;
import com.ss.android.huimai.start.StartSupport;
import com.ss.android.socialbase.basenetwork.c_2;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The network adapter as the program's start joins it (ShellApplication: AppConfig, then
 * NetworkManager.init, which registers TTNetNetworkFactory with the host adapter): requests made
 * with the base network API go through TTNetHttpClient to the server chosen in the app's server
 * setting, here the backend replacement. Each test: AppConfig keeps the first application of the
 * process, as the program does, so the one kept from an earlier test class (whose preferences hold
 * no server) is cleared first; the factory registered here is taken back afterwards.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TTNetNetworkFactoryTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = StartSupport.startBackend();
        Application app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(AppConfig.class, "instance", null);
        AppConfig.getInstance(new AppConfig.Builder().withApplication(app));
        NetworkManager.getInstance(AppConfig.getCurrentInstance()).init();
    }

    @After
    public void tearDown() {
        c_2.a().a(null, null);
        Backend.stop();
    }

    @Test
    public void getAndPostReachTheChosenServerAndTheirAnswersComeBack() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("app", "1");
        String response = c_2.a("https://settings.example/service/settings/v2/").c(params).u();

        JSONObject json = new JSONObject(response);
        assertEquals("success", json.getString("message"));
        assertTrue(json.getJSONObject("data").has("app"));
        assertTrue(!json.getJSONObject("data").has("default"));

        String body = "{\"event\":[{\"event\":\"ttnet_post\"}]}";
        String logResponse = c_2.a("https://log.example/service/2/app_log/")
                .b(body.getBytes(StandardCharsets.UTF_8)).e("application/json").v();

        assertEquals(1, new JSONObject(logResponse).getInt("count"));
        JSONArray log = backend.list("app_log");
        assertEquals("ttnet_post", log.getJSONObject(log.length() - 1).getString("event"));
    }

    @Test
    public void aDebugBuildWithoutTheCronetPluginSaysItIsNotInstalled() {
        // the local test channel turns the debug switch on; no Cronet plugin was registered
        ConstantsHM.DEBUG = true;
        try {
            assertFalse(com.bytedance.ttnet.d_2.a().b());
        } finally {
            ConstantsHM.DEBUG = false;
        }
    }
}
