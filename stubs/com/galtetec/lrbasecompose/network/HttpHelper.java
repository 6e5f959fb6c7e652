/*
 * Sends each parameter map as a URL-encoded form on one shared daemon thread, so posts run one
 * after another and callbacks arrive off the caller's thread. Only an IOException is tried again,
 * and only when retry is set, for at most times attempts (at least one). A non-200 status or a
 * nonzero code goes to onError. Data is parsed into the type argument of the callback's direct
 * superclass, which must therefore be given concretely.
 */
package com.galtetec.lrbasecompose.network;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.StringJoiner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the maker's base library: form posts on a background thread, one at a time. A 200
 * reply {"code", "msg", "data"} with code 0 is a success; anything else is an error.
 */
public class HttpHelper {
    private static final ExecutorService POSTER = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "HttpHelper");
            thread.setDaemon(true);
            return thread;
        }
    });
    private final int times;
    private final boolean retry;
    private final int timeoutMillis;

    private HttpHelper(Builder builder) {
        times = Math.max(1, builder.times);
        retry = builder.retry;
        timeoutMillis = (int) (builder.seconds * 1000);
    }

    public <T> void doPost(final String url, Map<String, Object> params, final HttpCallBack<T> callBack) {
        StringJoiner form = new StringJoiner("&");
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            form.add(URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8) + "="
                    + URLEncoder.encode(String.valueOf(entry.getValue()), StandardCharsets.UTF_8));
        }
        final byte[] body = form.toString().getBytes(StandardCharsets.UTF_8);
        POSTER.execute(new Runnable() {
            @Override
            public void run() {
                IOException failure = null;
                for (int attempt = 0; attempt < times && (attempt == 0 || retry); attempt++) {
                    try {
                        answer(post(url, body), callBack);
                        return;
                    } catch (IOException e) {
                        failure = e;
                    }
                }
                callBack.onError(null, -1, failure.toString());
            }
        });
    }

    private HttpURLConnection post(String url, byte[] body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(timeoutMillis);
        connection.setReadTimeout(timeoutMillis);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
        return connection;
    }

    private <T> void answer(HttpURLConnection connection, HttpCallBack<T> callBack) throws IOException {
        int status = connection.getResponseCode();
        if (status != HttpURLConnection.HTTP_OK) {
            callBack.onError(null, status, connection.getResponseMessage());
            return;
        }
        String text = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject reply = JsonParser.parseString(text).getAsJsonObject();
        int code = reply.get("code").getAsInt();
        String message = reply.has("msg") ? reply.get("msg").getAsString() : "";
        Type type = ((ParameterizedType) callBack.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        T data = new Gson().fromJson(reply.get("data"), type);
        if (code == 0) {
            callBack.onSuccess(data, code, message);
        } else {
            callBack.onError(data, code, message);
        }
    }

    public static class Builder {
        private int times = 1;
        private boolean retry;
        private long seconds = 10;

        /** times: attempts at most; retry: whether an I/O failure is tried again. */
        public Builder setRequestTime(int times, boolean retry) {
            this.times = times;
            this.retry = retry;
            return this;
        }

        public Builder setTime(long seconds) {
            this.seconds = seconds;
            return this;
        }

        public HttpHelper build() {
            return new HttpHelper(this);
        }
    }
}
