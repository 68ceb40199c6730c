/*
 * Declares the Retrofit endpoints, each an Observable for one call. The declared answer type
 * decides, through RetrofitClient's converter, whether the caller gets the whole envelope or only
 * its data. The session id is added only to a URL that has no query yet.
 */
package com.teltaria.framework.net;

import io.reactivex.Observable;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The API calls; paths without a full URL are relative to ApiUrls.BASE_URL and carry the session.
 */
public interface ApiService {

    @GET
    Observable<ApiResponse> get(@Url String url);

    @GET
    Observable<ApiResponse> request(@Url String url);

    /**
     * Form fields go in the body, so the URL keeps no query and gets the session id; Retrofit
     * rejects a null key or value in the map.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> request(@Url String url, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST
    Observable<ApiResponse> requestWithParams(@Url String url, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST
    Observable<ApiResponse> post(@Url String url, @FieldMap Map<String, Object> params);

    @GET("user/follow.listall")
    Observable<JSONArray> getFollowList();

    @FormUrlEncoded
    @POST("auth/qrcode/login")
    Observable<JSONObject> login(@Field("token") String token, @Field("timestamp") long timestamp);

    @FormUrlEncoded
    @POST("user/follow")
    Observable<JSONObject> follow(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("user/follow.unfollow")
    Observable<JSONObject> unfollow(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("user/follow.query")
    Observable<JSONObject> queryFollow(@FieldMap Map<String, Object> params);
}
