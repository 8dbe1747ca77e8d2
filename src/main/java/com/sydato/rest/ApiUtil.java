/*
 * Builds Retrofit API proxies whose methods run synchronously. The base URL comes from a system
 * property or else a string resource, JSON conversion comes from RetrofitProvider's builder, and
 * an added call adapter runs each request on the calling thread and returns its body or throws.
 */
package com.sydato.rest;

import android.content.Context;

import com.sydato.android.R;
import com.sydato.rest.rest.RetrofitProvider;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;

public final class ApiUtil {

    public static <T> T newApi(Context context, Class<T> api) {
        // A set system property overrides the string resource.
        String baseUrl = System.getProperty(RetrofitProvider.BASE_URL_PROPERTY,
                context.getString(R.string.api_base_url));
        return RetrofitProvider.builder(baseUrl)
                .addCallAdapterFactory(new BlockingCallAdapterFactory())
                .build()
                .create(api);
    }

    private static final class BlockingCallAdapterFactory extends CallAdapter.Factory {
        @Override
        public CallAdapter<?, ?> get(final Type returnType, Annotation[] annotations, Retrofit retrofit) {
            // Methods declared to return Call get null here, so Retrofit uses its built-in adapter
            // and they stay asynchronous.
            if (getRawType(returnType) == Call.class) {
                return null;
            }
            return new CallAdapter<Object, Object>() {
                @Override
                public Type responseType() {
                    // The declared return type is the body type, so the converter decodes straight
                    // into it, e.g. a JSONObject.
                    return returnType;
                }

                @Override
                public Object adapt(Call<Object> call) {
                    Response<Object> response;
                    try {
                        // execute blocks the calling thread until the response arrives.
                        response = call.execute();
                    } catch (IOException e) {
                        // adapt cannot throw checked exceptions, so network failures are wrapped
                        // unchecked.
                        throw new UncheckedIOException(e);
                    }
                    if (!response.isSuccessful()) {
                        // Any non-2xx status becomes an HttpException that carries the response.
                        throw new HttpException(response);
                    }
                    // A successful response with no body returns null.
                    return response.body();
                }
            };
        }
    }
}
