/*
 * A QR-code login dialog. show opens a session through WebSocketManager, which first delivers QR
 * data that is loaded as an image. A later notify message carries a token and timestamp, which are
 * exchanged for the user through the login API. On success the token and user go into UserSession,
 * the dialog closes and the LoginListener is told. A disconnect shows a message and closes the
 * dialog. Each dismissal clears the image and disconnects, so each show starts a fresh session.
 */
package com.teltaria.zhanqiAndroidTv.view.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltaria.framework.dialog.BaseDialog;
import com.teltaria.framework.util.ImageLoader;
import com.teltaria.framework.net.ApiSubscriber;
import com.teltaria.framework.net.GsonUtils;
import com.teltaria.framework.net.RetrofitClient;
import com.teltaria.zhanqiAndroidTv.R;
import com.teltaria.zhanqiAndroidTv.account.UserSession;
import com.teltaria.zhanqiAndroidTv.api.ApiUrls;
import com.teltaria.zhanqiAndroidTv.player.WebSocketManager;
import com.teltaria.zhanqiAndroidTv.entity.User;
import com.teltaria.zhanqiAndroidTv.entity.WebSocketData;

import org.json.JSONObject;

public class LandingDialog extends BaseDialog {

    private LoginListener loginListener;

    @BindView(R.id.iv_qr_code)
    ImageView mIvQrCode;

    public LandingDialog(Activity context) {
        super(context);
        this.setContentView(R.layout.dialog_landing);
        ButterKnife.bind(this);
        setGravity(Gravity.CENTER);
        // This runs on every dismissal, including those after login or disconnect, so the session
        // is closed however the dialog goes away.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mIvQrCode.setImageDrawable(null);
                WebSocketManager.getInstance().disconnect();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // The connection opens only after the dialog is visible. Callbacks that touch views post
        // to mIvQrCode so that work runs on its UI thread.
        WebSocketManager.getInstance().connect(new WebSocketManager.LoginCallback() {
            @Override
            public void onLoginData(final WebSocketData.DataBean dataBean) {
                mIvQrCode.post(new Runnable() {
                    @Override
                    public void run() {
                        // The image URL is the QR base URL with the code from the message
                        // appended.
                        ImageLoader.load(mIvQrCode, ApiUrls.getQrCodeUrl() + dataBean.getQrcode());
                    }
                });
            }

            @Override
            public void onNotify(final WebSocketData data) {
                // The request runs on an IO thread and its result arrives on the main thread, so
                // the handlers below can update the dialog directly.
                RetrofitClient.getApiService().login(data.getToken(), data.getTimestamp())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber() {
                            @Override
                            public void onNext(Object o) {
                                handleResponse((JSONObject) o);
                            }

                            public void handleResponse(JSONObject response) {
                                final User user = GsonUtils.fromJsonObject(response, User.class);
                                // The saved token comes from the socket message, not from the
                                // login response.
                                UserSession.setUserToken(data.getToken());
                                UserSession.saveUserInfo(user);
                                // Dismissing also triggers the dismiss listener, which clears the
                                // QR image and disconnects.
                                LandingDialog.this.dismiss();
                                WebSocketManager.getInstance().disconnect();
                                if (loginListener != null) {
                                    loginListener.onLogin(user);
                                }
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                throwable.printStackTrace();
                                // On failure the dialog stays open and shows the error text.
                                LandingDialog.this.showMessage(getErrorMessage(throwable));
                            }
                        });
            }

            @Override
            public void onDisconnected() {
                // Both the message and the dismissal run on the UI thread, and the dismissal also
                // disconnects through the dismiss listener.
                mIvQrCode.post(new Runnable() {
                    @Override
                    public void run() {
                        showMessage("\u767b\u5f55\u4e8c\u7ef4\u7801\u5df2\u8fc7\u671f\u8bf7\u91cd\u65b0\u83b7\u53d6");
                        dismiss();
                    }
                });
            }
        });
    }


    public void setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    /**
     * This is called with the parsed user after the session is saved and the dialog is dismissed.
     */
    public interface LoginListener {
        void onLogin(User user);
    }
}
