// Part of the app's own library com.bridarex.library, rewritten from its callers: form POST requests
// (url, headers, form fields) sent asynchronously through one shared OkHttpClient, one at a time per host in
// the order they were made, with the results posted to the main thread.
package com.bridarex.library.Http;

import android.os.Handler;
import android.os.Looper;

import com.bridarex.library.Http.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtils {

    /**
     * Created once when the class is first used; the static block then sets the per-host limit
     * before any call can be made.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    static {
        // The app assumes its calls reach the backend in the order it makes them: one at a time per host.
        CLIENT.dispatcher().setMaxRequestsPerHost(1);
    }

    /**
     * The one client every request of the library goes through.
     */
    public static OkHttpClient getOkHttpClient() {
        return CLIENT;
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    /**
     * Collects a POST with an application/x-www-form-urlencoded body. A null header or field value is
     * sent as an empty string.
     */
    public static class PostFormBuilder {
        private String url;
        private final Headers.Builder headers = new Headers.Builder();
        private final FormBody.Builder form = new FormBody.Builder();

        public PostFormBuilder url(String url) {
            // build needs the url set first; Request.Builder rejects a missing one.
            this.url = url;
            return this;
        }

        public PostFormBuilder addHeader(String name, String value) {
            headers.add(name, value == null ? "" : value);
            return this;
        }

        public PostFormBuilder addParams(String key, String value) {
            form.add(key, value == null ? "" : value);
            return this;
        }

        public RequestCall build() {
            Request request = new Request.Builder()
                    .url(url)
                    .headers(headers.build())
                    .post(form.build())
                    .build();
            // Each execute on the returned call makes a new okhttp Call, so executing twice sends
            // the request twice.
            return new RequestCall(request);
        }
    }

    public static class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        /**
         * Sends the request in the background. A 2xx answer is parsed there by the callback; onResponse
         * or onError then runs on the main thread.
         */
        public <T> void execute(final Callback<T> callback) {
            // Bound to the main looper so onResponse and onError run on the main thread whatever
            // thread called execute.
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            // Every request reports id 0, so a callback cannot tell requests apart by id.
            final int id = 0;
            CLIENT.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    postError(mainHandler, callback, call, e, id);
                }

                @Override
                public void onResponse(final Call call, Response response) {
                    try {
                        // A non-2xx status is reported like a network failure, e.g. a 404 becomes
                        // an IOException "HTTP 404 Not Found".
                        if (!response.isSuccessful()) {
                            postError(mainHandler, callback, call,
                                    new IOException("HTTP " + response.code() + " " + response.message()), id);
                            return;
                        }
                        // Parsing runs here on the network thread while the body is still open;
                        // only the result crosses to the main thread.
                        final T result = callback.parseNetworkResponse(response, id);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(result, id);
                            }
                        });
                    } catch (Exception e) {
                        // Any Exception from parsing, unchecked ones included, ends in onError
                        // instead of onResponse.
                        postError(mainHandler, callback, call, e, id);
                    } finally {
                        // Runs once parsing has returned or failed, so parseNetworkResponse must
                        // consume the body itself; onResponse only gets the parsed result.
                        response.close();
                    }
                }
            });
        }

        /**
         * Shared by all three failure paths so that onError always runs on the main thread.
         */
        private static void postError(Handler mainHandler, final Callback<?> callback, final Call call,
                                      final Exception e, final int id) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(call, e, id);
                }
            });
        }
    }
}
