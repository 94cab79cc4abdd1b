package com.ss.android.huimai.start;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.TextView;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evsaria.android.shell.app.AppConfig;
import com.evsaria.android.shell.network.NetworkConfig;
import com.facebook.imagepipeline.memory.NativeMemoryChunk;
import com.facebook.soloader.SoLoader;
import com.ss.android.huimai.backend.Backend;
import com.ss.android.socialbase.basenetwork.c_2;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.util.reflector.Reflector.reflector;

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

    /** For tests: the first text view under root, shown on screen, that shows this text; null if none. */
    public static View findText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = findText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** For tests: a page of that address, fetched as the web engine fetches it (through the app's server setting). */
    public static String fetchPage(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(new NetworkConfig().buildUrl(url, null)).openConnection();
        if (connection.getResponseCode() != 200) {
            throw new IOException(connection.getResponseCode() + " for " + url);
        }
        return WebEngine.read(connection.getInputStream());
    }

    /** The application's data folder, which Robolectric makes under its temporary folder. */
    static File dataDir() {
        return RuntimeEnvironment.getTempDirectory().createIfNotExists("com.ss.android.huimai-dataDir").toFile();
    }

    /**
     * The phone's web engine, for the start command (Robolectric's WebView loads nothing). A page
     * that the app loads is fetched on a background thread: an http(s) address through the app's
     * own server setting (NetworkConfig.buildUrl), so the backend replacement answers; a file
     * address from the file. The app's WebViewClient is asked first (shouldInterceptRequest) and
     * hears page started and finished, an HTTP error or a failed load; its WebChromeClient hears
     * progress and the page's title. Scripts that the app sends into the page are kept, for the
     * report; no script runs. The page is drawn as plain text, a line for each block (no styles,
     * no pictures).
     */
    @Implements(WebView.class)
    public static class WebEngine extends ShadowWebView {

        private static final Pattern TITLE = Pattern.compile("(?is)<title[^>]*>(.*?)</title>");

        @RealObject
        private WebView webView;
        private final Handler main = new Handler(Looper.getMainLooper());
        private final List<String> scripts = Collections.synchronizedList(new ArrayList<String>());
        private volatile String page;
        private volatile String title;
        private volatile String text;
        private volatile String lines;

        @Implementation
        @Override
        protected void loadUrl(String url) {
            super.loadUrl(url);
            open(url, null);
        }

        @Implementation
        @Override
        protected void loadUrl(String url, Map<String, String> headers) {
            super.loadUrl(url, headers);
            open(url, headers);
        }

        @Implementation
        @Override
        protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
            super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
            final String url = TextUtils.isEmpty(baseUrl) ? "about:blank" : baseUrl;
            page = url;
            started(url);
            finished(url, data);
        }

        @Implementation
        @Override
        protected void loadData(String data, String mimeType, String encoding) {
            super.loadData(data, mimeType, encoding);
            page = "data:" + mimeType;
            started(page);
            finished(page, data);
        }

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            super.evaluateJavascript(script, callback);
            scripts.add(script);
        }

        @Implementation
        @Override
        protected String getTitle() {
            return title;
        }

        @Implementation
        @Override
        protected void reload() {
            super.reload();
            if (page != null) {
                open(page, null);
            }
        }

        /** Takes the frame that its parent lays it out in, as a View does (the engine's view would). */
        @Implementation
        protected boolean setFrame(int left, int top, int right, int bottom) {
            return reflector(ViewFrame.class, webView).setFrame(left, top, right, bottom);
        }

        @ForType(View.class)
        interface ViewFrame {
            @Direct
            boolean setFrame(int left, int top, int right, int bottom);
        }

        @Implementation
        protected void onDraw(Canvas canvas) {
            String shown = lines;
            if (TextUtils.isEmpty(shown)) {
                return;
            }
            float density = webView.getResources().getDisplayMetrics().density;
            int margin = (int) (8 * density);
            TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.BLACK);
            paint.setTextSize(14 * density);
            StaticLayout layout = StaticLayout.Builder.obtain(shown, 0, shown.length(), paint,
                    Math.max(1, webView.getWidth() - 2 * margin)).build();
            canvas.save();
            canvas.translate(margin + webView.getScrollX(), margin + webView.getScrollY());
            layout.draw(canvas);
            canvas.restore();
        }

        /** The page's address, its title and the start of its text; null before a page loads. */
        public String describe() {
            if (page == null) {
                return null;
            }
            String shown = text == null ? "" : text.length() > 300 ? text.substring(0, 300) + "..." : text;
            return page + " \"" + (title == null ? "" : title) + "\" " + shown;
        }

        /** The scripts that the app has sent into the page, from the given index on. */
        public List<String> scriptsFrom(int index) {
            synchronized (scripts) {
                return new ArrayList<>(scripts.subList(Math.min(index, scripts.size()), scripts.size()));
            }
        }

        public int scriptCount() {
            return scripts.size();
        }

        private void open(final String url, final Map<String, String> headers) {
            if (url == null) {
                return;
            }
            if (url.startsWith("javascript:")) {
                scripts.add(url.substring("javascript:".length()));
                return;
            }
            page = url;
            title = null;
            text = null;
            lines = null;
            started(url);
            final WebResourceRequest request = request(url, headers);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        WebViewClient client = getWebViewClient();
                        WebResourceResponse intercepted = client == null ? null : client.shouldInterceptRequest(webView, request);
                        if (intercepted != null && intercepted.getData() != null) {
                            finished(url, read(intercepted.getData()));
                        } else if (url.startsWith("http://") || url.startsWith("https://")) {
                            fetch(url, request);
                        } else if (url.startsWith("file://")) {
                            try (InputStream in = new FileInputStream(Uri.parse(url).getPath())) {
                                finished(url, read(in));
                            }
                        } else if (url.equals("about:blank")) {
                            finished(url, "");
                        } else {
                            failed(url, request, WebViewClient.ERROR_UNSUPPORTED_SCHEME, "net::ERR_UNKNOWN_URL_SCHEME");
                        }
                    } catch (IOException e) {
                        failed(url, request, WebViewClient.ERROR_CONNECT, e.toString());
                    }
                }
            }, "web-engine").start();
        }

        private void fetch(String url, WebResourceRequest request) throws IOException {
            String address = escape(new NetworkConfig().buildUrl(url, null));
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            for (Map.Entry<String, String> header : request.getRequestHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            final String body = in == null ? "" : read(in);
            if (status >= 400) {
                final WebResourceResponse response = new WebResourceResponse("text/html", "utf-8", status,
                        connection.getResponseMessage() == null ? "Error" : connection.getResponseMessage(),
                        new HashMap<String, String>(), null);
                final WebResourceRequest failedRequest = request;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        WebViewClient client = getWebViewClient();
                        if (client != null) {
                            client.onReceivedHttpError(webView, failedRequest, response);
                        }
                    }
                });
            }
            finished(url, body);
        }

        private void started(final String url) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    WebViewClient client = getWebViewClient();
                    if (client != null) {
                        client.onPageStarted(webView, url, null);
                    }
                    WebChromeClient chrome = getWebChromeClient();
                    if (chrome != null) {
                        chrome.onProgressChanged(webView, 10);
                    }
                }
            });
        }

        private void finished(final String url, final String html) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (!url.equals(page)) {
                        return;
                    }
                    Matcher matcher = TITLE.matcher(html);
                    title = matcher.find() ? matcher.group(1).trim() : null;
                    lines = html.replaceAll("(?is)<(script|style|title)[^>]*>.*?</\\1>", " ")
                            .replaceAll("(?i)<(br|/p|/div|/li|/h[1-6]|/tr)\\b[^>]*>", "\n").replaceAll("<[^>]*>", " ")
                            .replaceAll("[ \t\r]+", " ").replaceAll(" *\n[\n ]*", "\n").trim();
                    text = lines.replaceAll("\\s+", " ");
                    webView.setWillNotDraw(false);
                    webView.invalidate();
                    WebChromeClient chrome = getWebChromeClient();
                    if (chrome != null && title != null) {
                        chrome.onReceivedTitle(webView, title);
                    }
                    if (chrome != null) {
                        chrome.onProgressChanged(webView, 100);
                    }
                    WebViewClient client = getWebViewClient();
                    if (client != null) {
                        client.onPageFinished(webView, url);
                    }
                }
            });
        }

        private void failed(final String url, final WebResourceRequest request, final int code, final String description) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    text = "error " + code + ": " + description;
                    lines = null;
                    WebViewClient client = getWebViewClient();
                    if (client != null) {
                        client.onReceivedError(webView, request, new WebResourceError() {
                            @Override
                            public int getErrorCode() {
                                return code;
                            }

                            @Override
                            public CharSequence getDescription() {
                                return description;
                            }
                        });
                    }
                    WebChromeClient chrome = getWebChromeClient();
                    if (chrome != null) {
                        chrome.onProgressChanged(webView, 100);
                    }
                    if (client != null) {
                        client.onPageFinished(webView, url);
                    }
                }
            });
        }

        private static WebResourceRequest request(final String url, final Map<String, String> headers) {
            return new WebResourceRequest() {
                @Override
                public Uri getUrl() {
                    return Uri.parse(url);
                }

                @Override
                public boolean isForMainFrame() {
                    return true;
                }

                @Override
                public boolean isRedirect() {
                    return false;
                }

                @Override
                public boolean hasGesture() {
                    return false;
                }

                @Override
                public String getMethod() {
                    return "GET";
                }

                @Override
                public Map<String, String> getRequestHeaders() {
                    return headers == null ? new HashMap<String, String>() : headers;
                }
            };
        }

        /** The address as a browser sends it: the characters that an address can't hold are percent-encoded. */
        private static String escape(String url) {
            StringBuilder escaped = new StringBuilder();
            for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
                int c = b & 0xff;
                if (c > 0x20 && c < 0x7f && "\"<>\\^`{|}".indexOf(c) < 0) {
                    escaped.append((char) c);
                } else {
                    escaped.append(String.format("%%%02X", c));
                }
            }
            return escaped.toString();
        }

        private static String read(InputStream in) throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /**
     * The phone's gallery, for the start command: MediaStore's images and videos (authority
     * "media", content://media/external/images|video/media[/ID]) over an in-memory table, as the
     * system's media provider keeps them. Reading it needs the storage permission, as on a phone
     * (write holds read); a picture's file is opened by its id.
     */
    public static class Gallery extends ContentProvider {

        private static final String COLUMNS = "(_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, title TEXT,"
                + " _display_name TEXT, mime_type TEXT, _size INTEGER, width INTEGER, height INTEGER,"
                + " date_added INTEGER, date_modified INTEGER, bucket_id TEXT, bucket_display_name TEXT,"
                + " orientation INTEGER, duration INTEGER)";

        private final SQLiteDatabase db = SQLiteDatabase.create(null);

        public Gallery() {
            db.execSQL("CREATE TABLE images " + COLUMNS);
            db.execSQL("CREATE TABLE video " + COLUMNS);
        }

        /** Puts the gallery in place, holding the given number of small plain pictures. */
        public static void fill(int pictures) {
            Gallery gallery = new Gallery();
            File folder = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/Camera");
            folder.mkdirs();
            long now = System.currentTimeMillis() / 1000;
            for (int i = 1; i <= pictures; i++) {
                Bitmap bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.HSVToColor(new float[]{(i * 67) % 360, 0.6f, 0.9f}));
                File file = new File(folder, "IMG_" + i + ".png");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                ContentValues values = new ContentValues();
                values.put("_data", file.getPath());
                values.put("title", "IMG_" + i);
                values.put("_display_name", file.getName());
                values.put("mime_type", "image/png");
                values.put("_size", file.length());
                values.put("width", 120);
                values.put("height", 120);
                values.put("date_added", now - pictures + i);
                values.put("date_modified", now - pictures + i);
                values.put("bucket_id", String.valueOf(folder.getPath().hashCode()));
                values.put("bucket_display_name", folder.getName());
                gallery.db.insert("images", null, values);
            }
            ShadowContentResolver.registerProviderInternal("media", gallery);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // the storage permission, read or write (write holds read)
            if (RuntimeEnvironment.getApplication().checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED
                    && RuntimeEnvironment.getApplication().checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                throw new SecurityException("Permission Denial: reading the media provider needs "
                        + Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            String id = idOf(uri);
            if (id != null) {
                selection = TextUtils.isEmpty(selection) ? "_id = ?" : "(" + selection + ") AND _id = ?";
                selectionArgs = append(selectionArgs, id);
            }
            return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return db.update(table(uri), values, selection, selectionArgs);
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return db.delete(table(uri), selection, selectionArgs);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            try (Cursor cursor = db.query(table(uri), new String[]{"_data"}, "_id = ?", new String[]{idOf(uri)}, null, null, null)) {
                if (!cursor.moveToFirst()) {
                    throw new FileNotFoundException(uri.toString());
                }
                return ParcelFileDescriptor.open(new File(cursor.getString(0)), ParcelFileDescriptor.parseMode(mode));
            }
        }

        private static String table(Uri uri) {
            return uri.getPathSegments().contains("video") ? "video" : "images";
        }

        /** The id at the end of content://media/external/images/media/ID, or null. */
        private static String idOf(Uri uri) {
            List<String> segments = uri.getPathSegments();
            return segments.size() > 3 ? segments.get(3) : null;
        }

        private static String[] append(String[] args, String arg) {
            String[] all = new String[(args == null ? 0 : args.length) + 1];
            if (args != null) {
                System.arraycopy(args, 0, all, 0, args.length);
            }
            all[all.length - 1] = arg;
            return all;
        }
    }

    /**
     * For the start command: the image pipeline's native memory (its library is built for a
     * phone's Android, not for this host's JVM), kept in Java arrays, so that pictures decode and
     * show as on a phone. Each block sits at its own address, as native memory does.
     */
    @Implements(value = NativeMemoryChunk.class, isInAndroidSdk = false)
    public static class NativeMemory {

        private static final TreeMap<Long, byte[]> BLOCKS = new TreeMap<>();
        private static long next = 0x1000;

        @Implementation
        protected static synchronized long nativeAllocate(int size) {
            long address = next;
            next += size + 16;
            BLOCKS.put(address, new byte[size]);
            return address;
        }

        @Implementation
        protected static synchronized void nativeFree(long address) {
            BLOCKS.remove(address);
        }

        @Implementation
        protected static void nativeCopyToByteArray(long address, byte[] array, int offset, int count) {
            Map.Entry<Long, byte[]> block = block(address);
            System.arraycopy(block.getValue(), (int) (address - block.getKey()), array, offset, count);
        }

        @Implementation
        protected static void nativeCopyFromByteArray(long address, byte[] array, int offset, int count) {
            Map.Entry<Long, byte[]> block = block(address);
            System.arraycopy(array, offset, block.getValue(), (int) (address - block.getKey()), count);
        }

        @Implementation
        protected static void nativeMemcpy(long to, long from, int count) {
            Map.Entry<Long, byte[]> source = block(from);
            Map.Entry<Long, byte[]> target = block(to);
            System.arraycopy(source.getValue(), (int) (from - source.getKey()), target.getValue(), (int) (to - target.getKey()), count);
        }

        @Implementation
        protected static byte nativeReadByte(long address) {
            Map.Entry<Long, byte[]> block = block(address);
            return block.getValue()[(int) (address - block.getKey())];
        }

        private static synchronized Map.Entry<Long, byte[]> block(long address) {
            return BLOCKS.floorEntry(address);
        }
    }

    /** The media players that the app made, for the start command's report. */
    public static final List<ShadowMediaPlayer> PLAYERS = new java.util.concurrent.CopyOnWriteArrayList<>();

    /**
     * For the start command: the phone's media decoder. A source that the app's player is given
     * plays for its real length, which a WAV's header tells (fetched from its address or file);
     * a source that can't be had or read fails as a player reports it, with an I/O error.
     */
    public static void decodeMedia() {
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(android.media.MediaPlayer player, ShadowMediaPlayer shadow) {
                PLAYERS.add(shadow);
            }
        });
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                String address = ReflectionHelpers.getField(source, "dataSource");
                try (InputStream in = address.startsWith("http") ? new URL(address).openStream() : new FileInputStream(address)) {
                    byte[] header = new byte[44];
                    int read = 0;
                    for (int n; read < header.length && (n = in.read(header, read, header.length - read)) > 0; ) {
                        read += n;
                    }
                    java.nio.ByteBuffer wav = java.nio.ByteBuffer.wrap(header).order(java.nio.ByteOrder.LITTLE_ENDIAN);
                    if (read == header.length && "RIFF".equals(new String(header, 0, 4, StandardCharsets.US_ASCII))
                            && wav.getInt(28) > 0) {
                        return new ShadowMediaPlayer.MediaInfo((int) (wav.getInt(40) * 1000L / wav.getInt(28)), 100);
                    }
                } catch (IOException | RuntimeException e) {
                    // can't be had: fails below
                }
                ShadowMediaPlayer.MediaInfo unplayable = new ShadowMediaPlayer.MediaInfo(0, 100);
                unplayable.scheduleErrorAtOffset(0, android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN, android.media.MediaPlayer.MEDIA_ERROR_IO);
                return unplayable;
            }
        });
    }

    /**
     * For the start command: the media player plays a looping source once a loop, as a phone's
     * does (Robolectric's shadow schedules a looping source's next loop a second time at each loop,
     * so its pending loops double without end): a playback event still pending is dropped when the
     * same one is scheduled again.
     */
    @Implements(android.media.MediaPlayer.class)
    public static class Player extends ShadowMediaPlayer {
        @Override
        public void postEventDelayed(MediaEvent event, long delay) {
            if (event.getClass().getSimpleName().equals("RunList")) {
                getHandler().removeMessages(MEDIA_EVENT, event);
            }
            super.postEventDelayed(event, delay);
        }
    }
}

