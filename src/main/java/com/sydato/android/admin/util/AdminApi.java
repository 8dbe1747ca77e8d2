/*
 * Retrofit declarations for the admin endpoints: a guide's publish status, listing and saving an
 * inbox's notifications, and a guide's locations with an optional search filter. Responses are
 * typed as org.json objects, so the converter in use must produce those types.
 */
package com.sydato.android.admin.util;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface AdminApi {

    @GET("api/v1/guides/{guideId}/publish-status")
    Call<JSONObject> getPublishStatus(@Path("guideId") long guideId);

    @GET("api/v1/inboxes/{inboxId}/notifications")
    Call<JSONArray> getNotifications(@Path("inboxId") int inboxId);

    /**
     * Saving posts form fields; Retrofit leaves out a null id, and that is how a new notification
     * is sent.
     */
    @FormUrlEncoded
    @POST("api/v1/inboxes/{inboxId}/notifications")
    Call<JSONObject> saveNotification(@Path("inboxId") int inboxId, @Field("id") Integer id, @Field("title") String title,
                                      @Field("message") String message);

    @GET("api/v1/guides/{guideId}/locations")
    Call<JSONArray> getLocations(@Path("guideId") long guideId, @Query("search") String search);
}
