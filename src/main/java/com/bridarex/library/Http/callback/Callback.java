// Part of the app's own library com.bridarex.library, rewritten from its callers: the result callback that
// OkHttpUtils' request call reports to. GenericsCallback supplies the parsing, each request the two results.
package com.bridarex.library.Http.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * For each execute exactly one of onError and onResponse runs; the response is closed as soon as
 * parseNetworkResponse returns.
 */
public abstract class Callback<T> {

    /**
     * Runs on the network thread for a 2xx answer; what it throws is reported to onError.
     */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    /**
     * Runs on the main thread: no answer, a non-2xx answer, or a parse failure.
     */
    public abstract void onError(Call call, Exception e, int id);

    /**
     * Runs on the main thread with what parseNetworkResponse returned.
     */
    public abstract void onResponse(T response, int id);
}
