/*
 * Base observer that leaves onNext to subclasses and logs every error. A login-expired code
 * becomes a LoginExpiredEvent on the default EventBus, so a subclass that overrides onError must
 * call it to keep that event.
 */
package com.teltaria.framework.net;

import android.util.Log;

import com.teltaria.framework.event.LoginExpiredEvent;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

/**
 * Observer for API streams; an answer that rejects the session posts LoginExpiredEvent.
 */
public abstract class ApiSubscriber<T> implements Observer<T> {
    private static final String TAG = "ApiSubscriber";

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        Log.w(TAG, "request failed", e);
        if (e instanceof ApiResponse.ApiException && ((ApiResponse.ApiException) e).code == ApiResponse.CODE_LOGIN_EXPIRED) {
            EventBus.getDefault().post(new LoginExpiredEvent());
        }
    }

    @Override
    public void onComplete() {
    }

    /**
     * Picks the text to show: the server's own message for a code error, a fixed network text for
     * IOException (including malformed bodies wrapped by RetrofitClient), and otherwise a generic
     * load-failure text.
     */
    public String getErrorMessage(Throwable e) {
        if (e instanceof ApiResponse.ApiException) {
            return e.getMessage();
        }
        if (e instanceof IOException) {
            return "网络连接失败";
        }
        return "数据加载失败";
    }
}
