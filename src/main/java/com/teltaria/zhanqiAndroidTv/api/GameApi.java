/*
 * Runs GET requests through the shared ApiService on the io scheduler and hands each answer to a
 * callback on the main thread as a Result. The envelope arrives whatever its code, so callers
 * check Result.isSuccess. Any failure becomes code -1 instead of an error, so the callback is the
 * only outcome.
 */
package com.teltaria.zhanqiAndroidTv.api;

import com.eldetec.android.geek.http.Result;
import com.eldetec.android.geek.http.ResultCallBack;
import com.google.gson.JsonElement;
import com.teltaria.framework.net.ApiResponse;
import com.teltaria.framework.net.RetrofitClient;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * The video lists and the match centre's requests; each answer, or failure, comes back as a Result.
 */
public class GameApi {

    /**
     * A page of a video category: {list: [TVData], pagination: {total, pageTotal}}.
     */
    public static void getVideoList(String categoryId, String size, String page, final ApiCallback callback) {
        // The string arguments are parsed as ints before any request, so a non-numeric one throws
        // NumberFormatException on the caller's thread.
        request(ApiUrls.getVideoListUrl(Integer.parseInt(categoryId), Integer.parseInt(size), Integer.parseInt(page)))
                .subscribe(new Consumer<Result>() {
                    @Override
                    public void accept(Result result) {
                        callback.onResult(result.getCode(), result);
                    }
                });
    }

    /**
     * A page of the videos related to a match: {data: [TVData], cnt}.
     */
    public static void getVideoList(String mid, String size, String page, final ResultCallBack callback) {
        // Page comes before size in the path: mid "12", size "20" and page "1" give MATCH_URL +
        // "12/1/20.json".
        request(ApiUrls.MATCH_URL + mid + "/" + page + "/" + size + ".json")
                .subscribe(new Consumer<Result>() {
                    @Override
                    public void accept(Result result) {
                        callback.onSuccess(result.getCode(), result);
                    }
                });
    }

    /**
     * The matches: [EventData], each with its live room.
     */
    public static void getEventList(final ApiCallback callback) {
        request(ApiUrls.MATCHES_URL)
                .subscribe(new Consumer<Result>() {
                    @Override
                    public void accept(Result result) {
                        callback.onResult(result.getCode(), result);
                    }
                });
    }

    private static Observable<Result> request(String url) {
        return RetrofitClient.getApiService().get(url)
                .map(new Function<ApiResponse, Result>() {
                    @Override
                    public Result apply(ApiResponse response) {
                        // The data is kept as a JsonElement so that Result can later read it as
                        // any entity; absent or null data becomes null.
                        return new Result(response.getCode(), response.getMessage(), response.parseData(JsonElement.class));
                    }
                })
                .onErrorReturn(new Function<Throwable, Result>() {
                    @Override
                    public Result apply(Throwable e) {
                        // Code -1 also appears when an answer has no code field, so it alone does
                        // not tell a local failure from a server one.
                        return new Result(-1, e.getMessage(), null);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
