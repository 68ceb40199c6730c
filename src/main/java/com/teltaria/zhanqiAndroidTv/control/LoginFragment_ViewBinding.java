/*
 * Wires LoginFragment's four @BindView fields and its @OnClick logout handler to the inflated
 * layout, and undoes both in unbind. The logout button is kept in a field only so that unbind can
 * remove its listener.
 */
package com.teltaria.zhanqiAndroidTv.control;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltaria.zhanqiAndroidTv.R;
import com.teltaria.zhanqiAndroidTv.view.LoginView;

public class LoginFragment_ViewBinding implements Unbinder {
    private LoginFragment target;

    private View logoutButton;

    public LoginFragment_ViewBinding(LoginFragment target, View source) {
        this.target = target;

        target.mLoginView = Utils.findRequiredViewAsType(source, R.id.lv_login, "field 'mLoginView'", LoginView.class);
        target.mUserContainer = Utils.findRequiredView(source, R.id.ll_user, "field 'mUserContainer'");
        target.mAvatarView = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mAvatarView'", ImageView.class);
        target.mUserNameView = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'mUserNameView'", TextView.class);
        // The description names the method, so a layout without bt_logout fails at bind time with
        // a message that mentions onLogout.
        logoutButton = Utils.findRequiredView(source, R.id.bt_logout, "method 'onLogout'");
        // ButterKnife's DebouncingOnClickListener ignores extra clicks arriving in quick
        // succession, so a rapid double press runs onLogout only once.
        logoutButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onLogout();
            }
        });
    }

    @Override
    public void unbind() {
        LoginFragment target = this.target;
        // A second call to unbind throws instead of being ignored.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mLoginView = null;
        target.mUserContainer = null;
        target.mAvatarView = null;
        target.mUserNameView = null;

        // Removing the listener drops the anonymous listener's reference to the fragment along
        // with the view.
        logoutButton.setOnClickListener(null);
        logoutButton = null;
    }
}
