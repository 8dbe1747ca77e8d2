package com.sydato.android.rest.api;

import org.json.JSONArray;
import org.json.JSONObject;

import g.Q;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * A connection comes as the other user with "connection_id" and "connection_status" (as {@code user} sees it).
 */
public interface NetworkingApi {

    @GET("api/v1/guides/{guideId}/attendees")
    Call<JSONArray> getAttendees(@Path("guideId") int guideId);

    @GET("api/v1/connections")
    Call<JSONArray> getConnections(@Query("user") String userId);

    @FormUrlEncoded
    @POST("api/v1/connections")
    Call<JSONObject> createConnection(@Field("user") String userId, @Field("to") String toUserId,
                                      @Field("method") String connectionMethod);

    @FormUrlEncoded
    @POST("api/v1/connections/{id}/accept")
    Call<JSONObject> acceptConnection(@Path("id") long connectionId, @Field("user") String userId);

    @DELETE("api/v1/connections/{id}")
    Call<Q> removeConnection(@Path("id") long connectionId);
}
