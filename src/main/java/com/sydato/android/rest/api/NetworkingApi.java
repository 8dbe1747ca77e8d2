/*
 * Retrofit endpoints for networking: a guide's attendees, a user's connections, creating a
 * connection, and deleting one by id.
 */
package com.sydato.android.rest.api;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface NetworkingApi {

    @GET("api/v1/guides/{guideId}/attendees")
    Call<JSONArray> getAttendees(@Path("guideId") int guideId);

    /**
     * Returns the user's whole connection list as one JSON array, which
     * AsyncTaskNetworkingDataFetch caches.
     */
    @GET("api/v1/connections")
    Call<JSONArray> getConnections(@Query("user") String userId);

    /** Accepts the request that {@code toUserId} sent, if there is one. */
    @POST("api/v1/connections")
    Call<JSONObject> createConnection(@Query("user") String userId, @Query("to") String toUserId,
                                      @Query("method") String connectionMethod);

    /**
     * Returns the raw response body, so no converter is applied to it.
     */
    @DELETE("api/v1/connections/{id}")
    Call<ResponseBody> removeConnection(@Path("id") long connectionId);
}
