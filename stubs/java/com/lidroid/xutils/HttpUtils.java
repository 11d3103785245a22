// Replaces xUtils' com.lidroid.xutils.HttpUtils (real work): sends a request over
// java.net.HttpURLConnection (so the JVM's http.proxyHost/http.proxyPort apply) on a worker thread
// and delivers the RequestCallBack calls on the main thread. POST bodies are form-urlencoded, or
// multipart/form-data when the params hold a file. No response cache is kept. While http.proxyHost
// points the app at the stand-in server, which speaks no TLS, an https URL goes to it as plain http.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpUtils {

    private static final int DEFAULT_TIMEOUT = 15 * 1000;
    /** Least time between two upload progress calls (the last one is always delivered). */
    private static final long PROGRESS_INTERVAL_MS = 300;

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "HttpUtils");
            t.setDaemon(true);
            return t;
        }
    });

    private volatile int timeout;

    public HttpUtils() {
        this(DEFAULT_TIMEOUT);
    }

    public HttpUtils(int timeout) {
        this.timeout = timeout;
    }

    /** Connect and read timeout in milliseconds. */
    public HttpUtils configTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    /** Accepted for the callers' sake; nothing is cached, as if the expiry were always 0. */
    public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
        return this;
    }

    /**
     * Returns nothing here, unlike xUtils, where send gives back an HttpHandler that can cancel
     * the request. Nor is onStart called before the request goes out, as xUtils does. Only
     * onLoading, onSuccess and onFailure ever reach the callback.
     */
    public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                         final RequestCallBack<T> callBack) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    @SuppressWarnings("unchecked")
                    final ResponseInfo<T> info = new ResponseInfo<T>((T) execute(method, url, params, callBack, mainHandler));
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(info);
                        }
                    });
                } catch (final HttpException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(e, e.getMessage());
                        }
                    });
                }
            }
        });
    }

    private String execute(HttpRequest.HttpMethod method, String url, RequestParams params,
                           RequestCallBack<?> callBack, Handler mainHandler) throws HttpException {
        HttpURLConnection conn = null;
        try {
            String charset = params != null ? params.getCharset() : "UTF-8";
            String fullUrl = url;
            if (params != null && !params.getQueryStringParams().isEmpty()) {
                fullUrl += (url.indexOf('?') >= 0 ? "&" : "?") + formEncode(params.getQueryStringParams(), charset);
            }
            if (System.getProperty("http.proxyHost") != null && fullUrl.startsWith("https://")) {
                fullUrl = "http://" + fullUrl.substring("https://".length());
            }
            conn = (HttpURLConnection) new URL(fullUrl).openConnection();
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setUseCaches(false);
            conn.setRequestMethod(method.name());
            if (method == HttpRequest.HttpMethod.POST && params != null) {
                writeBody(conn, params, charset, callBack, mainHandler);
            }
            int status = conn.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new HttpException(status, conn.getResponseMessage());
            }
            InputStream in = conn.getInputStream();
            try {
                return new String(readAll(in), responseCharset(conn.getContentType()));
            } finally {
                in.close();
            }
        } catch (IOException | RuntimeException e) {
            throw new HttpException(e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Writes the body as its parts (byte[] or File), reporting upload progress to onLoading. */
    private static void writeBody(HttpURLConnection conn, RequestParams params, String charset,
                                  final RequestCallBack<?> callBack, Handler mainHandler) throws IOException {
        List<Object> parts = new ArrayList<Object>();
        if (params.getFileParams().isEmpty()) {
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
            parts.add(formEncode(params.getBodyParams(), charset).getBytes(charset));
        } else {
            String boundary = "----xutils" + UUID.randomUUID().toString().replace("-", "");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            for (String[] field : params.getBodyParams()) {
                parts.add(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field[0]
                        + "\"\r\nContent-Type: text/plain; charset=" + charset + "\r\n\r\n"
                        + (field[1] != null ? field[1] : "") + "\r\n").getBytes(charset));
            }
            for (Map.Entry<String, File> file : params.getFileParams().entrySet()) {
                parts.add(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getKey()
                        + "\"; filename=\"" + file.getValue().getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(charset));
                parts.add(file.getValue());
                parts.add("\r\n".getBytes(charset));
            }
            parts.add(("--" + boundary + "--\r\n").getBytes(charset));
        }
        long total = 0;
        for (Object part : parts) {
            total += part instanceof File ? ((File) part).length() : ((byte[]) part).length;
        }
        conn.setDoOutput(true);
        conn.setFixedLengthStreamingMode(total);
        OutputStream out = conn.getOutputStream();
        try {
            long written = 0;
            long lastReport = Long.MIN_VALUE / 2;
            byte[] buffer = new byte[8192];
            for (Object part : parts) {
                InputStream in = part instanceof File ? new FileInputStream((File) part)
                        : new ByteArrayInputStream((byte[]) part);
                try {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        written += n;
                        long now = System.nanoTime() / 1000000;
                        if (written == total || now - lastReport >= PROGRESS_INTERVAL_MS) {
                            lastReport = now;
                            final long current = written;
                            final long size = total;
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Only upload progress is reported, always with isUploading
                                    // true. xUtils also reports response download progress with
                                    // isUploading false, which never happens here.
                                    callBack.onLoading(size, current, true);
                                }
                            });
                        }
                    }
                } finally {
                    in.close();
                }
            }
        } finally {
            out.close();
        }
    }

    private static String formEncode(List<String[]> pairs, String charset) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (String[] pair : pairs) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(pair[0], charset)).append('=')
                    .append(URLEncoder.encode(pair[1] != null ? pair[1] : "", charset));
        }
        return sb.toString();
    }

    private static String responseCharset(String contentType) {
        if (contentType != null) {
            for (String param : contentType.split(";")) {
                param = param.trim();
                if (param.toLowerCase().startsWith("charset=")) {
                    return param.substring("charset=".length()).replace("\"", "");
                }
            }
        }
        return "UTF-8";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}
