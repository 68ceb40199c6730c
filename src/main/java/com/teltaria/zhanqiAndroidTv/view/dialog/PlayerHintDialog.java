/*
 * A player hint dialog that is shown at most once, going by the count kept in HintPreferences, and
 * that closes itself two seconds after showing.
 */
package com.teltaria.zhanqiAndroidTv.view.dialog;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;

import com.teltaria.framework.dialog.BaseDialog;
import com.teltaria.zhanqiAndroidTv.R;
import com.teltaria.zhanqiAndroidTv.api.HintPreferences;
import com.teltaria.zhanqiAndroidTv.util.DimenUtil;

public class PlayerHintDialog extends BaseDialog {

    public PlayerHintDialog(Activity context) {
        super(context);
        this.setContentView(R.layout.dialog_player_hint,
                DimenUtil.getDimenPixelSize(R.dimen.px1071),DimenUtil.getDimenPixelSize(R.dimen.hpx398),true);
        this.setGravity(Gravity.CENTER);//设置居中
    }

    @Override
    public void show() {
        // The count is checked and raised before showing, so a dialog closed right away still
        // counts as shown.
        if(HintPreferences.getInstance().getHintCount() >= 1){
            return;
        }

        HintPreferences.getInstance().setHintCount(HintPreferences.getInstance().getHintCount()+1);
        super.show();
        // 2s后自动消失
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isShowing()){
                    dismiss();
                }
            }
        },2000);
    }

    public static void showIfNeeded(Activity activity){
        // This repeats the check in show, done first so no dialog is built when the hint has
        // already been shown.
        if(HintPreferences.getInstance().getHintCount() >= 1){
            return;
        }
        new PlayerHintDialog(activity).show();
    }

}
