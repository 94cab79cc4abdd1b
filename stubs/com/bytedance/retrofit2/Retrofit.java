/*
 * Stand-in for the network SDK's request-interface library (com.bytedance.retrofit2), which no
 * registry serves. Written from the calls of socialbase/basenetwork_ttnet: a(Class) gives an
 * interface whose methods (annotated with com.bytedance.retrofit2.b.*) send their request through
 * OkHttp, to the url that the TTNet url processor (com.bytedance.ttnet.d_2.a(context, ...)) gives.
 */
package com.bytedance.retrofit2;

import android.text.TextUtils;

import com.bytedance.frameworks.baselib.network.http.e;
import com.bytedance.retrofit2.d.f;
import com.bytedance.retrofit2.d.g;
import com.bytedance.ttnet.d_2;

import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;

/** The request interfaces for one base url (scheme, host and port). */
public class Retrofit {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder().build();
    private static final com.bytedance.frameworks.baselib.network.http.impl.a_2 COOKIE_STORE = new com.bytedance.frameworks.baselib.network.http.impl.a_2();

    private final String baseUrl;

    public Retrofit(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @SuppressWarnings("unchecked")
    public <T> T a(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                return newCall(method, args != null ? args : new Object[0]);
            }
        });
    }

    private OkCall newCall(Method method, Object[] args) throws IOException {
        boolean post = method.isAnnotationPresent(com.bytedance.retrofit2.b.s.class);
        boolean addCommonParams = false;
        String path = "";
        Map<?, ?> query = null;
        Map<?, ?> fields = null;
        Map<?, ?> parts = null;
        List<?> headers = null;
        Object extraInfo = null;
        g body = null;
        Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; i < args.length; i++) {
            for (Annotation annotation : annotations[i]) {
                Class<? extends Annotation> type = annotation.annotationType();
                if (type == com.bytedance.retrofit2.b.a_2.class) {
                    addCommonParams = Boolean.TRUE.equals(args[i]);
                } else if (type == com.bytedance.retrofit2.b.ab.class) {
                    path = args[i] != null ? String.valueOf(args[i]) : "";
                } else if (type == com.bytedance.retrofit2.b.z.class) {
                    query = (Map<?, ?>) args[i];
                } else if (type == com.bytedance.retrofit2.b.f.class) {
                    fields = (Map<?, ?>) args[i];
                } else if (type == com.bytedance.retrofit2.b.v.class) {
                    parts = (Map<?, ?>) args[i];
                } else if (type == com.bytedance.retrofit2.b.l.class) {
                    headers = (List<?>) args[i];
                } else if (type == com.bytedance.retrofit2.b.d.class) {
                    extraInfo = args[i];
                } else if (type == com.bytedance.retrofit2.b.b.class) {
                    body = (g) args[i];
                }
            }
        }

        HttpUrl base = HttpUrl.get(baseUrl);
        HttpUrl resolved = path.startsWith("http://") || path.startsWith("https://") ? HttpUrl.get(path) : base.resolve(path);
        if (resolved == null) {
            throw new IOException("bad url: " + baseUrl + " " + path);
        }
        HttpUrl.Builder urlBuilder = resolved.newBuilder();
        if (query != null) {
            for (Map.Entry<?, ?> entry : query.entrySet()) {
                if (entry.getKey() != null) {
                    urlBuilder.addQueryParameter(String.valueOf(entry.getKey()), entry.getValue() != null ? String.valueOf(entry.getValue()) : null);
                }
            }
        }

        RequestBody requestBody = null;
        Object processorArg = null;
        if (post) {
            if (body != null) {
                requestBody = toRequestBody(body);
                processorArg = body;
            } else if (method.isAnnotationPresent(com.bytedance.retrofit2.b.p.class)) {
                com.bytedance.retrofit2.d.c multipart = new com.bytedance.retrofit2.d.c();
                if (parts != null) {
                    for (Map.Entry<?, ?> entry : parts.entrySet()) {
                        multipart.a(String.valueOf(entry.getKey()), (g) entry.getValue());
                    }
                }
                requestBody = toRequestBody(multipart);
                processorArg = multipart;
            } else {
                FormBody.Builder form = new FormBody.Builder();
                if (fields != null) {
                    for (Map.Entry<?, ?> entry : fields.entrySet()) {
                        if (entry.getKey() != null) {
                            form.add(String.valueOf(entry.getKey()), entry.getValue() != null ? String.valueOf(entry.getValue()) : "");
                        }
                    }
                }
                FormBody formBody = form.build();
                Buffer buffer = new Buffer();
                formBody.writeTo(buffer);
                processorArg = buffer.readByteArray();
                requestBody = formBody;
            }
        }

        // The url of each request is the one that the SDK's url processor gives
        String url = urlBuilder.build().toString();
        e.a_2<com.bytedance.ttnet.b.b> processor = d_2.urlProcessor();
        if (processor != null) {
            if (addCommonParams) {
                String withParams = processor.a(url, true);
                if (!TextUtils.isEmpty(withParams)) {
                    url = withParams;
                }
            }
            String processed = processor.a(url, addCommonParams, processorArg != null ? new Object[]{processorArg} : new Object[0]);
            if (!TextUtils.isEmpty(processed)) {
                url = processed;
            }
        }

        Request.Builder request = new Request.Builder().url(url).method(post ? "POST" : "GET", requestBody);
        boolean hasCookie = false;
        if (headers != null) {
            for (Object item : headers) {
                com.bytedance.retrofit2.a.b header = (com.bytedance.retrofit2.a.b) item;
                if (header == null || TextUtils.isEmpty(header.a())) {
                    continue;
                }
                request.addHeader(header.a(), header.b() != null ? header.b() : "");
                hasCookie |= "Cookie".equalsIgnoreCase(header.a());
            }
        }
        if (!hasCookie) {
            addCookies(request, url);
        }

        OkHttpClient client = CLIENT;
        if (extraInfo instanceof com.bytedance.ttnet.b.d) {
            com.bytedance.ttnet.b.d timeouts = (com.bytedance.ttnet.b.d) extraInfo;
            OkHttpClient.Builder builder = CLIENT.newBuilder();
            if (timeouts.c > 0) {
                builder.connectTimeout(timeouts.c, TimeUnit.MILLISECONDS);
            }
            if (timeouts.d > 0) {
                builder.readTimeout(timeouts.d, TimeUnit.MILLISECONDS);
            }
            if (timeouts.e > 0) {
                builder.writeTimeout(timeouts.e, TimeUnit.MILLISECONDS);
            }
            client = builder.build();
        }

        boolean stream = false;
        Type returnType = method.getGenericReturnType();
        if (returnType instanceof ParameterizedType) {
            Type bodyType = ((ParameterizedType) returnType).getActualTypeArguments()[0];
            stream = bodyType == f.class;
        }
        return new OkCall(client.newCall(request.build()), url, stream, processor);
    }

    /** The cookies that the network layer's cookie provider gives for url. */
    private static void addCookies(Request.Builder request, String url) {
        e.g provider = e.a();
        if (provider == null) {
            return;
        }
        try {
            List<String> cookies = provider.a(android.webkit.CookieManager.getInstance(), COOKIE_STORE, URI.create(url));
            if (cookies != null && !cookies.isEmpty()) {
                request.addHeader("Cookie", TextUtils.join("; ", cookies));
            }
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        }
    }

    private static RequestBody toRequestBody(final g body) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.mimeType() != null ? MediaType.parse(body.mimeType()) : null;
            }

            @Override
            public long contentLength() {
                return body.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                body.a(sink.outputStream());
            }
        };
    }

    /** A call over OkHttp; a() runs it once, b() cancels it and closes its response. */
    static class OkCall implements b_2<Object> {
        private final Call call;
        private final String url;
        private final boolean stream;
        private final e.a_2<com.bytedance.ttnet.b.b> processor;
        private volatile Response response;

        OkCall(Call call, String url, boolean stream, e.a_2<com.bytedance.ttnet.b.b> processor) {
            this.call = call;
            this.url = url;
            this.stream = stream;
            this.processor = processor;
        }

        @Override
        public t<Object> a() throws Exception {
            long start = System.currentTimeMillis();
            com.bytedance.ttnet.b.b info = new com.bytedance.ttnet.b.b();
            info.url = url;
            try {
                response = call.execute();
                info.statusCode = response.code();
                List<com.bytedance.retrofit2.a.b> headers = new ArrayList<>();
                for (int i = 0; i < response.headers().size(); i++) {
                    headers.add(new com.bytedance.retrofit2.a.b(response.headers().name(i), response.headers().value(i)));
                }
                if (response.header("Reason-Phrase") == null) {
                    headers.add(new com.bytedance.retrofit2.a.b("Reason-Phrase", response.message()));
                }
                Object body;
                if (stream) {
                    final okhttp3.ResponseBody responseBody = response.body();
                    body = new f() {
                        @Override
                        public String mimeType() {
                            MediaType type = responseBody.contentType();
                            return type != null ? type.toString() : null;
                        }

                        @Override
                        public long length() {
                            return responseBody.contentLength();
                        }

                        @Override
                        public InputStream d_() {
                            return responseBody.byteStream();
                        }
                    };
                } else {
                    try {
                        body = response.body() != null ? response.body().string() : null;
                    } finally {
                        response.close();
                    }
                }
                if (processor != null) {
                    processor.a(url, System.currentTimeMillis() - start, info);
                }
                return new t<>(response.code(), headers, body);
            } catch (Exception ex) {
                if (processor != null) {
                    processor.a(url, ex, System.currentTimeMillis() - start, info);
                }
                throw ex;
            }
        }

        @Override
        public void b() {
            call.cancel();
            Response current = response;
            if (current != null) {
                current.close();
            }
        }
    }
}
