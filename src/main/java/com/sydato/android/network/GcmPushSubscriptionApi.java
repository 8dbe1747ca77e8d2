/*
 * Retrofit interface that posts one form-encoded push subscription with device, registration,
 * channels, package name and timestamp fields.
 */
package com.sydato.android.network;

import org.json.JSONObject;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface GcmPushSubscriptionApi {

    @FormUrlEncoded
    @POST("api/v1/push/subscriptions")
    JSONObject subscribe(@Field("device_id") String deviceId, @Field("reg_id") String regId,
                         @Field("channels") String channels, @Field("package_name") String packageName,
                         @Field("timestamp") long timestamp);
}
