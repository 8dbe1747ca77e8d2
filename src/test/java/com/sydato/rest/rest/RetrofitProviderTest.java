package com.sydato.rest.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sydato.backend.BackendServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;

@RunWith(RobolectricTestRunner.class)
public class RetrofitProviderTest {

    interface EchoApi {
        @GET("test/echo/{word}")
        Call<JSONObject> echo(@Path("word") String word);
    }

    @Test
    public void deliversTheParsedBodyOnTheMainThread() throws Exception {
        BackendServer.route("GET", "/test/echo/(\\w+)", request ->
                BackendServer.Reply.json(new JSONObject().put("word", request.groups.get(0))));
        BackendServer.start();
        final AtomicReference<Thread> thread = new AtomicReference<>();
        final AtomicReference<String> word = new AtomicReference<>();

        RetrofitProvider.newBuilderApi(EchoApi.class).echo("hello").enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                thread.set(Thread.currentThread());
                word.set(response.body().optString("word"));
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                thread.set(Thread.currentThread());
            }
        });
        for (int i = 0; i < 100 && thread.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertSame(Looper.getMainLooper().getThread(), thread.get());
        assertEquals("hello", word.get());
    }
}
