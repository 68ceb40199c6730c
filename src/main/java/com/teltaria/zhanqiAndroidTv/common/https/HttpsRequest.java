/*
 * Static entry points for the app's web API. The static initializer asks getRetrofit() for an
 * implementation of HttpsRequestInterface once, when the class loads, and every method shares that
 * one proxy. Each public method builds a typed request from the proxy and passes it, with the
 * caller's subscriber, to setSubscribe. Nothing is returned, so results and errors reach callers
 * only through the subscriber.
 */
package com.teltaria.zhanqiAndroidTv.common.https;

import b.a.b.a_2;
import b.b_2;
import b.c_2;

import com.teltaria.zhanqiAndroidTv.common.https.bean.AK2Verification;
import com.teltaria.zhanqiAndroidTv.common.https.bean.CdnMapVerification;
import com.teltaria.zhanqiAndroidTv.common.https.bean.GameChildListVerification;
import com.teltaria.zhanqiAndroidTv.common.https.bean.GameListVerification;
import com.teltaria.zhanqiAndroidTv.common.https.bean.LivePageInfoVerification;
import com.teltaria.zhanqiAndroidTv.common.https.bean.RoomLineDataVerification;
import com.teltaria.zhanqiAndroidTv.common.https.bean.UpdateInfoVerification;
import com.teltaria.zhanqiAndroidTv.common.https.bean.UserLiveRoomInfoVerification;
import com.teltaria.zhanqiAndroidTv.common.https.utils.RetrofitUtils;

import java.util.Map;

public class HttpsRequest extends RetrofitUtils {

    /**
     * Cache-Control value that accepts only a cached response, which may be up to 86400 seconds
     * (one day) stale.
     */
    protected static final String CACHE_CONTROL_CACHE = "only-if-cached, max-stale=86400";
    /**
     * Cache-Control value that makes any cached copy count as expired at once, so the response
     * must be revalidated.
     */
    protected static final String CACHE_CONTROL_NETWORK = "max-age=0";
    protected static final long CACHE_STALE_SEC = 86400L;
    protected static final HttpsRequestInterface service;

    static {
        // Runs once at class load; if getRetrofit() throws here, the class fails to initialise and
        // no request method can be used.
        service = getRetrofit().create(HttpsRequestInterface.class);
    }
    /**
     * Every request method funnels through here: the four calls run in this fixed order, and the
     * last one hands over the subscriber.
     */
    public static <T> void setSubscribe(b_2<T> observable, c_2<T> subscriber){
        observable.b(b.g.a_2.b())
                .b(b.g.a_2.a())
                .a(a_2.a())
                .a(subscriber);
    }

    /**
     * 请求版本更新信息
     */
    public static void verfacationUpdate(Map<String, String> map, c_2<UpdateInfoVerification> subscriber){
        setSubscribe(service.getVerfcationUpdate(map), subscriber);
    }

    /**
     * 请求AK2信息
     */
    public static void verfacationAK2(c_2<AK2Verification> subscriber){
        setSubscribe(service.getVerfcationAK2(), subscriber);
    }

    /**
     * 请求线路信息
     */
    public static void verfacationCdnMap(c_2<CdnMapVerification> subscriber){
        setSubscribe(service.getVerfcationCdnLines(), subscriber);
    }

    /**
     * 获取游戏列表
     */
    public static void verfacationGameList(c_2<GameListVerification> subscriber){
        setSubscribe(service.getVerfcationGameList(), subscriber);
    }

    /**
     * 获取某一游戏的子项列表
     */
    public static void verfacationGameChildList(int gameId, int num, int page, c_2<GameChildListVerification> subscriber){
        // The three ints fill the path template; gameId 5, num 20 and page 1 give
        // static/v2.1/game/live/5/20/1.json&os=4.
        setSubscribe(service.getVerfcationGameChildList(gameId, num, page), subscriber);
    }

    /**
     * 获取直播的列表
     */
    public static void verfacationLiveList(int num, int page, c_2<LivePageInfoVerification> subscriber){
        setSubscribe(service.getVerfcationLiveList(num, page), subscriber);
    }

    /**
     *获取直播间基本信息
     */
    public static void verfacationRoomData(int roomId, c_2<RoomLineDataVerification> subscriber){
        setSubscribe(service.getVerfcationRoomData(roomId), subscriber);
    }

    /**
     *获取直播间个人信息
     */
    public static void verfacationUserLiveRoomInfo(Map<String, String> map, c_2<UserLiveRoomInfoVerification> subscriber){
        setSubscribe(service.getVerfcationUserLiveRoomInfo(map), subscriber);
    }
}
