/*
 * Sends one request per call on a new thread, so the caller returns at once and the callback runs
 * on that thread, not the caller's. The request object is serialized with fastjson and posted, and
 * the reply is read whole before it is decoded.
 */
package com.ct.auth.network;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts a request's fields as JSON off the main thread: the body goes to onSuccess on HTTP 200,
 * the status code or the exception's message to onFailure otherwise.
 */
public class RequestSender {
    public static void send(final String url, final Object request, final ResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setConnectTimeout(10 * 1000);
                    conn.setReadTimeout(10 * 1000);
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                    OutputStream os = conn.getOutputStream();
                    // The body is written before getResponseCode, which is what sends the request
                    // and waits for the status.
                    os.write(JSON.toJSONString(request).getBytes(StandardCharsets.UTF_8));
                    os.close();
                    int code = conn.getResponseCode();
                    // Any status but 200, including other 2xx codes, goes to onFailure as its
                    // number, for example "403".
                    if (code != 200) {
                        callback.onFailure(String.valueOf(code));
                        return;
                    }
                    InputStream is = conn.getInputStream();
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int len;
                    while ((len = is.read(buffer)) != -1) {
                        bos.write(buffer, 0, len);
                    }
                    is.close();
                    // Decoding only after the loop keeps a UTF-8 character whole even when it is
                    // split across two 4096-byte reads.
                    callback.onSuccess(bos.toString("UTF-8"));
                } catch (Exception e) {
                    // String.valueOf turns a null exception message into the text "null".
                    callback.onFailure(String.valueOf(e.getMessage()));
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }
}
