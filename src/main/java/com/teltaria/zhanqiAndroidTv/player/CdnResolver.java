package com.teltaria.zhanqiAndroidTv.player;

import com.teltaria.framework.AppConfig;
import com.teltaria.framework.net.ApiResponse;
import com.teltaria.zhanqiAndroidTv.api.ApiUrls;
import com.teltaria.zhanqiAndroidTv.api.TvLogger;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a room's stream into the URL to play: the line table (ApiUrls.getLineUrl(),
 * {"mline": {level: URL format}}) gives the URL format of the stream's level (the line's entry in
 * flashvars.cdns), filled with the stream id and the definition's suffix.
 */
public class CdnResolver {

    private static CdnResolver instance;

    private final OkHttpClient client = new OkHttpClient();
    private Call channel;

    /**
     * Locked, because resolveUrl runs off the main thread and may be its first caller.
     */
    public static synchronized CdnResolver getInstance() {
        if (instance == null) {
            instance = new CdnResolver();
        }
        return instance;
    }

    /**
     * Blocks until the line table has come, so it runs off the main thread. Null when the table
     * has no such level or could not be had, or the channel was closed meanwhile.
     */
    public String resolveUrl(String vid, int level, String suffix) {
        Call call;
        synchronized (this) {
            // Kept in channel so that closeChannel can cancel it from another thread. Each call
            // replaces the channel, so closeChannel cancels only the latest resolving.
            call = channel = client.newCall(new Request.Builder().url(AppConfig.redirect(ApiUrls.getLineUrl())).build());
        }
        // A cancelled call makes execute or the body read throw IOException, which ends in null.
        try (Response response = call.execute()) {
            ApiResponse answer = new ApiResponse(response.body().string());
            JSONObject lines = answer.isSuccess() ? answer.parseData(JSONObject.class) : null;
            // getJSONObject throws when "mline" is missing, which gives null below. optString
            // gives null for a level the table lacks. The level is looked up as text, so 2 becomes
            // "2".
            String format = lines == null ? null : lines.getJSONObject("mline").optString(String.valueOf(level), null);
            // For example, the format "%s.flv" with vid "abc" and suffix "_hd" gives "abc_hd.flv".
            return format == null ? null : String.format(format, vid + suffix);
        } catch (IOException | JSONException e) {
            TvLogger.log("线路获取失败: " + e);
            return null;
        }
    }

    /**
     * Cancels the resolving under way, so that it gives no URL.
     */
    public synchronized void closeChannel() {
        if (channel != null) {
            channel.cancel();
            channel = null;
        }
    }
}
