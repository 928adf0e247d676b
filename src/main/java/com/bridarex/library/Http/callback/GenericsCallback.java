/*
 * Turns an OkHttp response body into the callback's type argument. It reads the body once as text
 * and finds the concrete type argument from the subclass's generic superclass. It then returns the
 * raw text when that type is String, or a Gson-parsed object otherwise.
 */
package com.bridarex.library.Http.callback;

import com.bridarex.library.Utils.LogUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

public abstract class GenericsCallback<T> extends Callback<T> {

    private Gson gson;

    public GenericsCallback() {
        gson = new Gson();
    }

    @Override
    public T parseNetworkResponse(Response response, int id) throws IOException {
        String string = response.body().string();
        // Requires a subclass that names a plain class as its type argument, as the anonymous
        // callbacks in the activities do; otherwise the casts throw.
        Type genType = this.getClass().getGenericSuperclass();
        Type[] params = ((ParameterizedType) genType).getActualTypeArguments();
        Class entityClass = (Class) params[0];
        if (entityClass == String.class) {
            return (T) string;
        }
        LogUtils.e("Http", "Gson==========" + string);
        return (T) gson.fromJson(string, entityClass);
    }
}
