/*
 * Shows one TVData item on a two-faced card and flips it on focus changes, with PlayerType
 * deciding which count and image fields are used. An optional listener hears about focus gain only
 * once the flip settles at -180 and the card still has focus. It hears about focus loss at once.
 * As in EventLiveCardView, the shared FocusCardManager flag swallows the first focus event while
 * it is not ready. openAnim can switch all flip handling off, and the last item is kept for
 * getTvData.
 */
package com.teltaria.zhanqiAndroidTv.view.cardview;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltaria.zhanqiAndroidTv.R;
import com.teltaria.zhanqiAndroidTv.util.FlipAnimation;
import com.teltaria.zhanqiAndroidTv.entity.TVData;
import com.teltaria.zhanqiAndroidTv.enums.PlayerType;
import com.teltaria.zhanqiAndroidTv.manager.FocusCardManager;
import com.eldetec.android.geek.bitmap.GeekBitmap;
import com.eldetec.android.geek.view.FindViewById;

public class LiveCardView extends BaseCardView {

    @FindViewById(id = R.id.view_front)
    private RelativeLayout viewFront;
    @FindViewById(id = R.id.view_back)
    private RelativeLayout viewBack;

    @FindViewById(id = R.id.image_back)
    private ImageView imageBack;
    @FindViewById(id = R.id.title_back)
    private TextView titleBack;
    @FindViewById(id = R.id.image)
    private ImageView image;
    @FindViewById(id = R.id.look)
    private TextView look;
    @FindViewById(id = R.id.username)
    private TextView username;

    /**
     * Set on every setData call and read back through getTvData.
     */
    private TVData tvData;

    public interface OnViewRotationChangedListener {
        void onViewRotationChanged(View view, boolean hasFocus);
    }

    private OnViewRotationChangedListener listener;
    public void setOnViewRotationChangedListener(OnViewRotationChangedListener listener){
        this.listener=listener;
    }
    public LiveCardView(Context context) {
        super(context);
        initView(context);
    }

    public LiveCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LiveCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        super.initView(context, R.layout.view_live_cardview);
    }

    /**
     * data and type must not be null, since a switch on a null enum throws NullPointerException.
     * username and titleBack are always set. An unlisted type leaves look and both images
     * unchanged.
     */
    public void setData(TVData data, PlayerType type) {
        tvData=data;
        username.setText(data.getNickname());
        // Html.fromHtml renders markup in the title, so "A &amp; B" shows as "A & B".
        titleBack.setText(Html.fromHtml(data.getTitle()));
        switch (type) {
            case LIVE:
                look.setText(data.getOnline());
                // A status of 4 loads getBpic, and any other status loads the fixed drawable
                // address. The same rule is repeated for the front image.
                GeekBitmap.display(imageBack, data.getStatus() == 4 ? data.getBpic() : "drawable://2130903064",false);
                GeekBitmap.display(image, data.getStatus() == 4 ? data.getBpic() : "drawable://2130903064",false);
                break;
            case VIDEO:
                look.setText(data.getPlayCnt());
                GeekBitmap.display(imageBack, data.getSpic(),false);
                GeekBitmap.display(image, data.getSpic(),false);
                break;
            case SEARCH:
                look.setText(data.getOnline());
                GeekBitmap.display(imageBack, data.getSpic(),false);
                GeekBitmap.display(image, data.getSpic(),false);
                break;
            case CAMGIRL:
                look.setText(data.getOnline());
                GeekBitmap.display(imageBack, data.getImg(),false);
                GeekBitmap.display(image, data.getImg(),false);
                break;
            default:
                break;
        }
    }

    /**
     * When false, onFlip returns right after super, skipping the ready gate, the flip and the
     * listener.
     */
    private boolean openAnim=true;
    @Override
    public void onFlip(final View view, boolean hasFocus) {
        super.onFlip(view, hasFocus);
        if(!openAnim)return;
        if (hasFocus) {
            // Not ready yet: only mark it ready and skip the flip
            if (!FocusCardManager.getInstance().isReady()) {
                FocusCardManager.getInstance().setReady(true);
                return;
            }
            // The back is turned 180 degrees before the flip toward -180.0f, and the delayed check
            // below reveals it.
            viewBack.setRotationY(180);
            FlipAnimation flipAnimation = new FlipAnimation.Builder(this)
                    .setViews(R.id.view_front, R.id.view_back)
                    .setAxis(2)
                    .setDepth(1.0f)
                    .setListener(new FlipAnimation.FlipListener() {
                        @Override
                        public void onFlipChanged(float lastValue, final float nextValue) {
                            // The back is revealed and the listener told only 300 ms after the
                            // callback, only for the final -180 value and only if the card still
                            // has focus, so steps along the way are ignored.
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if(nextValue==-180 && view.hasFocus()) {
                                        viewBack.setVisibility(VISIBLE);
                                        if(listener!=null){
                                            listener.onViewRotationChanged(view,true);
                                        }
                                    }
                                }
                            },300);
                        }
                    })
                    .build();
            flipAnimation.setAnimated(false);
            // The target -180.0f must stay equal to the value the listener checks, or the back
            // would never be revealed.
            flipAnimation.start(2, -180.0f, 300);
        } else {
            if (!FocusCardManager.getInstance().isReady()) {
                FocusCardManager.getInstance().setReady(true);
                return;
            }

            // The listener is told about the loss before the flip back begins, with no delay and
            // no focus check.
            if(listener!=null){
                listener.onViewRotationChanged(view,false);
            }
            FlipAnimation flipAnimation = new FlipAnimation.Builder(this)
                    .setViews(R.id.view_front, R.id.view_back)
                    .setAxis(2)
                    .setDepth(1.0f)
                    .setListener(new FlipAnimation.FlipListener() {
                        @Override
                        public void onFlipChanged(float lastValue, float nextValue) {
                            // Only the final callback at 0 restores the front, so intermediate
                            // values leave the faces unchanged.
                            if (nextValue == 0) {
                                viewFront.setVisibility(VISIBLE);
                                viewBack.setVisibility(GONE);
                            }
                        }
                    })
                    .build();
            flipAnimation.setAnimated(false);
            // This 0.0f target must match the check in the listener above.
            flipAnimation.start(2, 0.0f, 300);
        }
    }

    /**
     * The flag is read only at the start of onFlip, so a reveal that is already scheduled still
     * runs after it is turned off.
     */
    public void setOpenAnim(boolean openAnim) {
        this.openAnim = openAnim;
    }

    public TVData getTvData() {
        return tvData;
    }


}
