package com.ss.android.huimai.start;

import com.evsaria.android.shell.app.AppConfig;
import com.facebook.soloader.SoLoader;
import com.ss.android.huimai.backend.Backend;
import com.ss.android.socialbase.basenetwork.c_2;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * For the start command and the tests that start the program: starts the backend replacement and
 * stores its address as the server chosen on the app's server debug screen (the "debug_server"
 * preferences, key "debug_server_host", which NetworkConfig.buildUrl applies), as a phone holds
 * it before the app starts; and lets the image pipeline start on a host without native libraries.
 * Used with @LazyApplication(LazyLoad.ON), before the application is
 * created.
 */
public final class StartSupport {

    private StartSupport() {
    }

    public static Backend startBackend() {
        // The host has no native library folder: the image pipeline's loader runs without one.
        SoLoader.setInTestMode();
        Backend backend = Backend.start();
        File prefs = new File(dataDir(), "shared_prefs/debug_server.xml");
        prefs.getParentFile().mkdirs();
        String xml = "<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n<map>\n"
                + "    <string name=\"debug_server_host\">" + backend.baseUrl() + "</string>\n</map>\n";
        try (FileOutputStream out = new FileOutputStream(prefs)) {
            out.write(xml.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return backend;
    }

    /**
     * As startBackend, in a process that has no shell config yet, as a phone's has: the config an
     * earlier test's application left would keep that application's preferences (and so its
     * server). stopFresh leaves the process as a test that runs alone finds it.
     */
    public static Backend startFresh() {
        ReflectionHelpers.setStaticField(AppConfig.class, "instance", null);
        return startBackend();
    }

    /** Stops the backend and drops the shell config and the network layer's registration. */
    public static void stopFresh() {
        Backend.stop();
        ReflectionHelpers.setStaticField(AppConfig.class, "instance", null);
        c_2.a().a(null, null);
    }

    /** The application's data folder, which Robolectric makes under its temporary folder. */
    static File dataDir() {
        return RuntimeEnvironment.getTempDirectory().createIfNotExists("com.ss.android.huimai-dataDir").toFile();
    }
}
