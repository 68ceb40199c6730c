/*
 * Shows a sign-in QR code on the TV and turns a phone scan into a saved session. startQrLogin
 * opens the connection held by WebSocketManager.getInstance(). The login data that comes back
 * becomes the QR image URL. A later notify message supplies a token and timestamp, which are
 * posted to the QR login endpoint. A good reply is stored in UserSession and the socket is closed;
 * the listener then hears of success or failure on the UI thread through mIvQrCode.post. A dropped
 * socket is reopened with the same callback, and detaching the view disconnects and clears the
 * listener.
 */
package com.teltaria.zhanqiAndroidTv.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltaria.framework.net.ApiSubscriber;
import com.teltaria.framework.net.ResponseMapper;
import com.teltaria.framework.net.RetrofitClient;
import com.teltaria.framework.util.ImageLoader;
import com.teltaria.zhanqiAndroidTv.R;
import com.teltaria.zhanqiAndroidTv.account.UserSession;
import com.teltaria.zhanqiAndroidTv.api.ApiUrls;
import com.teltaria.zhanqiAndroidTv.entity.User;
import com.teltaria.zhanqiAndroidTv.entity.WebSocketData;
import com.teltaria.zhanqiAndroidTv.player.WebSocketManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class LoginView extends LinearLayout {
    /**
     * Bound by ButterKnife in init. Besides showing the QR image, its post queue is how every
     * socket and network callback here reaches the UI thread.
     */
    @BindView(R.id.iv_qr_code)
    ImageView mIvQrCode;

    /**
     * Set by setOnLoginEventListener and nulled on detach. Each callback checks it before posting
     * and again inside the Runnable, because the view can be detached between the two.
     */
    private LoginEventListener loginListener;

    public LoginView(Context context) {
        super(context);
        init(context);
    }

    public LoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LoginView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Shared by all four constructors. It inflates layout_login straight into this view
     * (attachToRoot true) and binds it, so mIvQrCode is null until this has run.
     */
    private void init(Context context) {
        setOrientation(VERTICAL);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_login, this, true);
        ButterKnife.bind(this, view);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // getInstance returns one shared manager, so detaching closes that connection for whoever
        // else holds it.
        WebSocketManager.getInstance().disconnect();
        loginListener = null;
    }

    /**
     * Must run after the view is inflated, since every callback uses mIvQrCode. Calling it again
     * calls connect again with a fresh callback.
     */
    public void startQrLogin() {
        WebSocketManager.getInstance().connect(new WebSocketManager.LoginCallback() {
            @Override
            public void onLoginData(final WebSocketData.DataBean data) {
                // Posting through the view moves the image load onto the UI thread, whatever
                // thread the socket calls back on.
                mIvQrCode.post(new Runnable() {
                    @Override
                    public void run() {
                        // The QR code string is appended directly to the base URL, with no
                        // separator added.
                        ImageLoader.load(mIvQrCode, ApiUrls.getQrCodeUrl() + data.getQrcode());
                    }
                });
            }

            @Override
            public void onNotify(final WebSocketData data) {
                // The request body carries the token and timestamp from this notify message; the
                // same token is later saved as the session token.
                Map<String, Object> params = new HashMap<>();
                params.put("token", data.getToken());
                params.put("timestamp", data.getTimestamp());
                // The request runs on the io scheduler and results are observed on the main
                // thread. Because map comes after observeOn, ResponseMapper also turns the
                // response into a User on the main thread.
                RetrofitClient.getApiService().post(ApiUrls.getQrLoginUrl(), params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new ResponseMapper<>(User.class))
                        .subscribe(new ApiSubscriber<User>() {
                            @Override
                            public void onNext(final User user) {
                                // The user info and the token are saved before the socket is
                                // dropped and before the listener hears about it, so a listener
                                // can read the session straight away. The token goes first:
                                // saving the user posts LoginEvent, whose handlers make requests
                                // with the session.
                                UserSession.setUserToken(data.getToken());
                                UserSession.saveUserInfo(user);
                                // Closing the socket here ends the QR session once the account is
                                // stored.
                                WebSocketManager.getInstance().disconnect();
                                // Skips the post entirely when nobody is listening; the inner
                                // check covers a listener removed before the Runnable runs.
                                if (loginListener != null) {
                                    mIvQrCode.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (loginListener != null) {
                                                loginListener.onLoginSuccess(user);
                                            }
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                // Computed once so that the toast and the listener get the same
                                // text.
                                final String message = getErrorMessage(e);
                                // Already on the main thread because of observeOn, so the toast
                                // needs no post.
                                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                                if (loginListener != null) {
                                    mIvQrCode.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (loginListener != null) {
                                                loginListener.onLoginError(message);
                                            }
                                        }
                                    });
                                }
                            }
                        });
            }

            @Override
            public void onDisconnected() {
                // Inside the anonymous class, this is the LoginCallback, not the view. Capturing
                // it lets the reconnect reuse the same handlers.
                final WebSocketManager.LoginCallback callback = this;
                mIvQrCode.post(new Runnable() {
                    @Override
                    public void run() {
                        // The reconnect is posted rather than made inline, so it runs on the UI
                        // thread after the disconnect callback has returned.
                        WebSocketManager.getInstance().connect(callback);
                    }
                });
            }
        });
    }

    public void setOnLoginEventListener(LoginEventListener listener) {
        this.loginListener = listener;
    }

    /**
     * Both methods are called on the UI thread via mIvQrCode.post, and only while a listener is
     * set.
     */
    public interface LoginEventListener {
        void onLoginSuccess(User user);

        void onLoginError(String message);
    }
}
