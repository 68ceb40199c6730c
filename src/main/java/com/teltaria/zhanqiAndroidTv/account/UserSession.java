/*
 * Keeps the logged-in user's gid, token and profile JSON in the default prefs store, and posts
 * LoginEvent(true) or LoginEvent(false) on the default EventBus when the session starts or ends.
 * Login state is judged only by whether the profile entry exists. So saveUserInfo marks the
 * session as logged in, clearSession marks it as logged out, and the token and gid are written
 * separately. The follow helpers wrap API calls into Observables that emit a single Boolean.
 */
package com.teltaria.zhanqiAndroidTv.account;

import android.support.v4.util.ArrayMap;

import com.teltaria.framework.net.GsonUtils;
import com.teltaria.framework.net.RetrofitClient;
import com.teltaria.framework.prefs.PrefsFactory;
import com.teltaria.zhanqiAndroidTv.entity.User;
import com.teltaria.zhanqiAndroidTv.event.LoginEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class UserSession {

    private static final String KEY_USER_GID = "ZHANQI_USER_GID";
    private static final String KEY_TOKEN = "ZHANQI_USER_TOKEN";
    private static final String KEY_USER_INFO = "ZHANQI_USER_INFO";

    public static void setUserGid(int gid) {
        PrefsFactory.getDefault().putInt(KEY_USER_GID, gid);
    }

    public static int getUserGid() {
        return PrefsFactory.getDefault().getInt(KEY_USER_GID);
    }

    public static void setUserToken(String token) {
        PrefsFactory.getDefault().putString(KEY_TOKEN, token);
    }

    public static String getUserToken() {
        return PrefsFactory.getDefault().getStringOrNull(KEY_TOKEN);
    }

    public static void saveUserInfo(User user) {
        JSONObject json = GsonUtils.toJson(user);
        // If the user cannot be turned into JSON, nothing is stored and no login event is posted,
        // so the login state stays as it was.
        if (json == null) {
            return;
        }
        PrefsFactory.getDefault().putString(KEY_USER_INFO, json.toString());
        EventBus.getDefault().post(new LoginEvent(true));
    }

    public static User getUserInfo() {
        return GsonUtils.fromJson(PrefsFactory.getDefault().getStringOrNull(KEY_USER_INFO), User.class);
    }

    public static boolean isLoggedOut() {
        // A stored token alone does not count as logged in; only the profile key is checked.
        return !PrefsFactory.getDefault().contains(KEY_USER_INFO);
    }

    public static void clearSession() {
        // The gid is kept; only the token and profile are removed before the logout event.
        PrefsFactory.getDefault().remove(KEY_TOKEN);
        PrefsFactory.getDefault().remove(KEY_USER_INFO);
        EventBus.getDefault().post(new LoginEvent(false));
    }

    public static Observable<Boolean> updateFollow(final int uid, final boolean follow) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("uid", uid);
        // Both endpoints receive the same single uid parameter; the flag only picks which one is
        // called.
        Observable<JSONObject> request = follow ? RetrofitClient.getApiService().follow(params) : RetrofitClient.getApiService().unfollow(params);
        return request.flatMap(new Function<JSONObject, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(JSONObject obj) {
                // The response body is ignored. The emitted value echoes the requested state, so a
                // successful unfollow emits false. A failed request reaches the subscriber as an
                // error.
                return Observable.just(follow);
            }
        });
    }

    public static Observable<Boolean> queryFollowState(int uid) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("uid", uid);
        return RetrofitClient.getApiService().queryFollow(params).flatMap(new Function<JSONObject, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(JSONObject obj) throws JSONException {
                // getBoolean throws if "follow" is missing or not a boolean. RxJava turns that
                // into an onError for the subscriber.
                return Observable.just(obj.getBoolean("follow"));
            }
        });
    }
}
