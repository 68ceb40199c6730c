/*
 * Holds a background task that sends the prepared JSON request through FFmpegApi.sdkAuth and, when
 * the reply has status 1, replaces the cached host and IP lists in HostRegistry with the returned
 * arrays. The request is read from the shared static jsonStr, and the reply and parsed object go
 * into static fields, all guarded by the KEY lock. Authenticate only logs a message.
 */
package com.dravilix.player.widget;

import com.dravilix.player.ffmpeg.FFmpegApi;
import com.dravilix.player.utils.HostRegistry;
import com.dravilix.player.utils.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Authentication {
    private static final String TAG = "Authentication";
    private static JSONObject jsonParser;
    private static JSONObject jsonBuilder;
    /**
     * Request body that sdkAuth reads inside the lock.
     */
    private static String jsonStr;
    private static String receiveStr;
    /**
     * Lock held for a whole sdkAuth run, so runs touching the shared fields never overlap.
     */
    private static final Object KEY = new Object();

    private static Runnable sdkAuth = new Runnable() {
        @Override
        public void run() {
            synchronized(KEY) {
                receiveStr = FFmpegApi.sdkAuth(jsonStr);
                if(receiveStr == null) {
                    Log.d(TAG, "server error");
                } else {
                    try {
                        jsonParser = new JSONObject(receiveStr);
                        if(jsonParser != null) {
                            // A missing status key throws JSONException, which is caught below
                            // with both lists left unchanged.
                            int status = jsonParser.getInt("status");
                            if(status == 1) {
                                // Both keys must be present, because getJSONArray throws
                                // JSONException when a key is absent.
                                JSONArray hosts = jsonParser.getJSONArray("hosts");
                                JSONArray ips = jsonParser.getJSONArray("ips");

                                if(hosts != null) {
                                    //解析json，将解析到的list重新写入缓存
                                    HostRegistry.hosts.clear();
                                    for(int i = 0; i < hosts.length(); i++) {
                                        HostRegistry.hosts.add(hosts.getString(i));
                                        Log.d(TAG, "add host:" + hosts.getString(i));
                                    }
                                } else {
                                    Log.d(TAG, "no hosts!");
                                }

                                if(ips != null) {
                                    HostRegistry.ips.clear();
                                    for(int i = 0; i < ips.length(); i++) {
                                        HostRegistry.ips.add(ips.getString(i));
                                        Log.d(TAG, "add ip:" + ips.getString(i));
                                    }
                                } else {
                                    Log.d(TAG, "no ips!");
                                }
                            } else {
                                Log.d(TAG, "sdk auth failed!status:" + status);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Runs after any caught parse error too, logging whatever size the host list
                    // has.
                    Log.d(TAG, "获取到的数据:" + receiveStr + "list size:" + HostRegistry.hosts.size());
                }
            }
        }
    };

    /**
     * Synchronized on the class rather than KEY, and orgurl is not read.
     */
    public static synchronized void Authenticate(String orgurl) {
        Log.d(TAG, "no need sdk auth! return!");
    }
}
