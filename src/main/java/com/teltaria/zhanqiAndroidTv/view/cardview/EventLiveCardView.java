/*
 * Shows one TVData item with a title and a remark supplied by the caller, and does no flipping of
 * its own. Focus changes are only forwarded to an optional listener. While the shared
 * FocusCardManager singleton is not ready, the first focus event of either kind is swallowed and
 * only marks it ready. The last item passed to setData is kept so callers can read it back through
 * getTvData.
 */
package com.teltaria.zhanqiAndroidTv.view.cardview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltaria.zhanqiAndroidTv.R;
import com.teltaria.zhanqiAndroidTv.entity.TVData;
import com.teltaria.zhanqiAndroidTv.manager.FocusCardManager;
import com.eldetec.android.geek.bitmap.GeekBitmap;
import com.eldetec.android.geek.view.FindViewById;

public class EventLiveCardView extends BaseCardView {

    @FindViewById(id = R.id.image)
    private ImageView image;
    @FindViewById(id = R.id.title)
    private TextView title;
    @FindViewById(id = R.id.remarker)
    private TextView remarker;
    @FindViewById(id = R.id.look)
    private TextView look;

    /**
     * Holds the last value given to setData, including null.
     */
    private TVData tvData;

    public interface OnViewRotationChangedListener {
        void onViewRotationChanged(View view, boolean hasFocus);
    }

    /**
     * Only one listener is kept: setting it again replaces the old one, and null turns
     * notification off.
     */
    private OnViewRotationChangedListener listener;
    public void setOnViewRotationChangedListener(OnViewRotationChangedListener listener){
        this.listener=listener;
    }
    public EventLiveCardView(Context context) {
        super(context);
        initView(context);
    }

    public EventLiveCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EventLiveCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        super.initView(context, R.layout.view_event_live_cardview);
    }

    /**
     * tvData is stored before the null check, so a null item clears getTvData and leaves the views
     * unchanged. A null curRemarker is concatenated as the text "null" after the fixed label.
     */
    public void setData(TVData data,String curTitle,String curRemarker) {
        tvData=data;
        if(data==null)return;
        remarker.setText("正在进行:"+curRemarker);
        title.setText(curTitle);
        look.setText(data.getOnline());
        GeekBitmap.displayNotCP(image, data.getBpic());
    }


    @Override
    public void onFlip(View view, boolean hasFocus) {
        super.onFlip(view, hasFocus);
        // The ready flag lives in a singleton, so whichever card gets the first focus event after
        // it was cleared consumes it. This class only ever sets the flag to true.
        if (hasFocus) {
            // Not ready yet: only mark it ready and skip notifying
            if (!FocusCardManager.getInstance().isReady()) {
                FocusCardManager.getInstance().setReady(true);
                return;
            }
            if(listener!=null){
                listener.onViewRotationChanged(view,true);
            }
        } else {
            // A focus loss can also be the swallowed event, in which case the listener never hears
            // about it.
            if (!FocusCardManager.getInstance().isReady()) {
                FocusCardManager.getInstance().setReady(true);
                return;
            }
            if(listener!=null){
                listener.onViewRotationChanged(view,false);
            }
        }
    }

    public TVData getTvData() {
        return tvData;
    }
}
