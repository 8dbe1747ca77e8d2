/*
 * Central Retrofit configuration. builder sets a base URL and a converter that turns response
 * bodies into org.json JSONObject or JSONArray. newBuilderApi also sends asynchronous callbacks to
 * the main thread, and takes its base URL from a system property or a local default.
 */
package com.sydato.rest.rest;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

public final class RetrofitProvider {

    /**
     * Name of the system property that both newBuilderApi and ApiUtil.newApi check to override the
     * base URL.
     */
    public static final String BASE_URL_PROPERTY = "sydato.api.base.url";
    /**
     * Used only when the system property is unset.
     */
    private static final String DEFAULT_BASE_URL = "http://127.0.0.1:8089/";

    private static final Executor MAIN_THREAD = new Executor() {
        @Override
        public void execute(Runnable command) {
            // Posts each callback to the main looper, so Call callbacks run on the UI thread.
            new Handler(Looper.getMainLooper()).post(command);
        }
    };

    public static <T> T newBuilderApi(Class<T> api) {
        return builder(System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL))
                .callbackExecutor(MAIN_THREAD)
                .build()
                .create(api);
    }

    public static Retrofit.Builder builder(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(new JsonConverterFactory());
    }

    private static final class JsonConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations,
                                                                Retrofit retrofit) {
            // Returning null makes Retrofit try other converter factories, and if none accepts the
            // type, creating that API method fails.
            if (type != JSONObject.class && type != JSONArray.class) {
                return null;
            }
            return new Converter<ResponseBody, Object>() {
                @Override
                public Object convert(ResponseBody value) throws IOException {
                    try {
                        // The whole body is read into memory as one string.
                        String text = value.string();
                        return type == JSONObject.class ? new JSONObject(text) : new JSONArray(text);
                    } catch (JSONException e) {
                        // A parse error becomes an IOException, so Retrofit reports it as a
                        // request failure.
                        throw new IOException(e);
                    }
                }
            };
        }
    }
}
