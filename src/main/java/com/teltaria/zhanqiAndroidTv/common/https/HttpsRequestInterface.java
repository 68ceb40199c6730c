/*
 * Declares the HTTP API as a Retrofit interface, where each method's annotation gives a relative
 * URL resolved against the base URL of the Retrofit instance that HttpsRequest creates it from.
 * The GET methods take only path values, and int arguments are written into the {placeholders} as
 * decimal text. The two POST methods send the caller's map as form-encoded fields. Every path ends
 * with the literal text &os=4, with no question mark before it.
 */
package com.teltaria.zhanqiAndroidTv.common.https;

import b.b_2;

import com.teltaria.zhanqiAndroidTv.common.https.bean.AK2Verification;
import com.teltaria.zhanqiAndroidTv.common.https.bean.CdnMapVerification;
import com.teltaria.zhanqiAndroidTv.common.https.bean.GameChildListVerification;
import com.teltaria.zhanqiAndroidTv.common.https.bean.GameListVerification;
import com.teltaria.zhanqiAndroidTv.common.https.bean.LivePageInfoVerification;
import com.teltaria.zhanqiAndroidTv.common.https.bean.RoomLineDataVerification;
import com.teltaria.zhanqiAndroidTv.common.https.bean.UpdateInfoVerification;
import com.teltaria.zhanqiAndroidTv.common.https.bean.UserLiveRoomInfoVerification;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Each method returns a request object that HttpsRequest hands straight to setSubscribe; its
 * generic type is the bean that the response body is converted into.
 */
public interface HttpsRequestInterface {
    
    /**
     * 请求版本更新信息
     */
    @FormUrlEncoded
    @POST("touch/apps.version&os=4")
    b_2<UpdateInfoVerification> getVerfcationUpdate(@FieldMap Map<String, String> map);

    /**
     * 请求AK2信息
     */
    @GET("static/v2.1/aks/2.json&os=4")
    b_2<AK2Verification> getVerfcationAK2();

    /**
     * 请求线路信息
     */
    @GET("static/v2.1/line/1.json&os=4")
    b_2<CdnMapVerification> getVerfcationCdnLines();

    /**
     * 获取游戏列表
     */
    @GET("static/game.lists/100-1.json&os=4")
    b_2<GameListVerification> getVerfcationGameList();

    /**
     * 获取某一游戏的子项列表
     */
    @GET("static/v2.1/game/live/{gameId}/{num}/{page}.json&os=4")
    b_2<GameChildListVerification> getVerfcationGameChildList(@Path("gameId") int gameId,
                                       @Path("num")int num,
                                       @Path("page")int page);

    /**
     * 获取直播的列表
     */
    @GET("static/v2.1/live/list/{num}/{page}.json&os=4")
    b_2<LivePageInfoVerification> getVerfcationLiveList(@Path("num") int num,
                                       @Path("page")int page);

    /**
     *获取直播间基本信息
     */
    @GET("static/v2.1/room/{roomId}.json&os=4")
    b_2<RoomLineDataVerification> getVerfcationRoomData(@Path("roomId") int roomId);

    /**
     *获取直播间个人信息
     */
    @FormUrlEncoded
    @POST("public/room.viewer&os=4")
    b_2<UserLiveRoomInfoVerification> getVerfcationUserLiveRoomInfo(@FieldMap Map<String, String> map);
}
