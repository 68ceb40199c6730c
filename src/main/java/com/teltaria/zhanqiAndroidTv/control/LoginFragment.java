/*
 * Switches between a QR login view and a signed-in user card, depending on the session. onStart
 * picks the state, showLoggedOut starts the QR flow, and showUser fills in the avatar and
 * nickname. A successful login closes the host activity, and the logout button, wired by the
 * binding class, clears the session and returns to the QR view.
 */
package com.teltaria.zhanqiAndroidTv.control;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltaria.framework.util.ImageLoader;
import com.teltaria.zhanqiAndroidTv.R;
import com.teltaria.zhanqiAndroidTv.TranslucentFragment;
import com.teltaria.zhanqiAndroidTv.account.UserSession;
import com.teltaria.zhanqiAndroidTv.entity.User;
import com.teltaria.zhanqiAndroidTv.view.LoginView;

public class LoginFragment extends TranslucentFragment {
    /**
     * Package-private so LoginFragment_ViewBinding can assign these fields directly.
     */
    @BindView(R.id.lv_login)
    LoginView mLoginView;
    @BindView(R.id.ll_user)
    View mUserContainer;
    @BindView(R.id.iv_avatar)
    ImageView mAvatarView;
    @BindView(R.id.tv_username)
    TextView mUserNameView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Login errors are ignored here; a successful login finishes the whole activity rather
        // than switching to the user card, and the getActivity check covers a detached fragment.
        mLoginView.setOnLoginEventListener(new LoginView.LoginEventListener() {
            @Override
            public void onLoginSuccess(User user) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }

            @Override
            public void onLoginError(String message) {
            }
        });
    }

    @Override
    public void onStart() {
        // Re-checks the session each time the fragment starts, so a login or logout made
        // elsewhere is reflected.
        super.onStart();
        if (UserSession.isLoggedOut()) {
            showLoggedOut();
        } else {
            showUser(UserSession.getUserInfo());
        }
    }

    @OnClick(R.id.bt_logout)
    public void onLogout() {
        // Clears the session before updating the UI, so startQrLogin() works against the logged-out
        // state.
        UserSession.clearSession();
        showLoggedOut();
    }

    private void showLoggedOut() {
        mLoginView.setVisibility(View.VISIBLE);
        mUserContainer.setVisibility(View.GONE);
        // Every switch to the logged-out state starts a new QR login, including each onStart while
        // logged out.
        mLoginView.startQrLogin();
    }

    private void showUser(User user) {
        mLoginView.setVisibility(View.GONE);
        mUserContainer.setVisibility(View.VISIBLE);
        // The avatar URL is the user's avatar value with "-big" appended unchanged.
        ImageLoader.load(mAvatarView, user.getAvatar() + "-big");
        mUserNameView.setText(user.getNickname());
    }
}
