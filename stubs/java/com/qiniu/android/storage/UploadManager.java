// Stand-in for com.qiniu.android.storage.UploadManager (the Qiniu upload SDK). The served SDK
// uploads only to the vendor's cloud, which no machine here reaches; this one uploads to the
// stand-in backend: POST <host>/upload?key=..&token=.. with the file's bytes as the body, where
// <host> is System.getProperty("orderus.host", "http://localhost:8090"). Written from its callers
// (FeedbackActivity, UserDataActivity).
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads files under a key with an upload token handed out by the backend.
 */
public class UploadManager {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * Uploads the file at {@code filePath} under {@code key} on a background thread, then calls
     * {@code handler.complete} on the main thread. A null token is sent as an empty one (the
     * server refuses it).
     */
    public void put(final String filePath, final String key, final String token,
                    final UpCompletionHandler handler, UploadOptions options) {
        new Thread() {
            @Override
            public void run() {
                ResponseInfo info = new ResponseInfo(-1);
                JSONObject json = null;
                try {
                    String url = System.getProperty("orderus.host", "http://localhost:8090")
                            + "/upload?key=" + encode(key) + "&token=" + encode(token);
                    Request request = new Request.Builder()
                            .url(url)
                            .post(RequestBody.create(MediaType.parse("application/octet-stream"), new File(filePath)))
                            .build();
                    Response response = CLIENT.newCall(request).execute();
                    info = new ResponseInfo(response.code());
                    json = new JSONObject(response.body().string());
                } catch (IOException | JSONException e) {
                    // No answer (info stays -1), or an answer that is not JSON (json stays null).
                }
                final ResponseInfo result = info;
                final JSONObject answer = json;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        handler.complete(key, result, answer);
                    }
                });
            }
        }.start();
    }

    private static String encode(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }
}
