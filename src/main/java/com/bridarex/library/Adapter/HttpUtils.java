// Part of the app's own library com.bridarex.library, rewritten from its callers: a plain asynchronous GET
// whose answer body is handed to the main thread.
package com.bridarex.library.Adapter;

import android.os.Handler;
import android.os.Looper;

import com.bridarex.library.Http.OkHttpUtils;
import com.bridarex.library.Utils.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtils {

    public interface HttpCallback {
        void onSuccess(String body);
    }

    /**
     * Fetches the url in the background. Only a 2xx answer reaches onSuccess (on the main thread); a
     * failure or another status is logged and the callback is not called.
     */
    public void get(final String url, final HttpCallback callback) {
        // The handler is bound to the main looper, not to the calling thread, so onSuccess runs on
        // the main thread whichever thread called get.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Request request = new Request.Builder().url(url).get().build();
        OkHttpUtils.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e("HttpUtils", "GET " + url + " failed: " + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (!response.isSuccessful()) {
                        LogUtils.e("HttpUtils", "GET " + url + " answered HTTP " + response.code());
                        return;
                    }
                    // The body is read here on the network thread, before the finally block closes
                    // the response; the runnable only carries the finished string.
                    final String body = response.body().string();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(body);
                        }
                    });
                } finally {
                    // Runs on every path, including the early return for a non-2xx answer, so each
                    // response is released exactly once.
                    response.close();
                }
            }
        });
    }
}
