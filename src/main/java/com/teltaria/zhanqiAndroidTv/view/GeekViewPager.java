/*
 * Horizontal scroll strip that inflates view_geek_pager into itself and injects its inner
 * R.id.center layout. addPage places fragments into that layout through FragmentHelper, and
 * scrollToChild scrolls to one of its children with an offset that depends on the index.
 */
package com.teltaria.zhanqiAndroidTv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.teltaria.zhanqiAndroidTv.BaseFragment;
import com.teltaria.zhanqiAndroidTv.FragmentHelper;
import com.teltaria.zhanqiAndroidTv.R;
import com.teltaria.zhanqiAndroidTv.util.DimenUtil;
import com.eldetec.android.geek.view.FindViewById;
import com.eldetec.android.geek.view.InjectedView;

public class GeekViewPager extends HorizontalScrollView{

    @FindViewById(id = R.id.center)
    private LinearLayout centerLayout;

    public GeekViewPager(Context context) {
        super(context);
        init(context);
    }

    public GeekViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GeekViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_geek_pager, this, true);
        // Injection has to follow the inflation, because centerLayout is found among the children
        // just inflated.
        InjectedView.init(this, this);
        this.setSmoothScrollingEnabled(false);
    }

    /**
     * Adds the fragment into the center layout under the fragment's own tag.
     */
    public void addPage(FragmentHelper fragmentHelper, BaseFragment fragment) {
        fragmentHelper.addFragment(R.id.center, fragment, fragment.getTag(), false)
                .a();
    }

    /**
     * 滚动到指定的子View
     *
     * @param index 子View索引
     */
    public void scrollToChild(int index) {
        // An index with no child returns without scrolling.
        if (centerLayout.getChildAt(index) == null) return;

        // Children 0 and 1 align their left edge with the strip's start. Child 5 scrolls px70
        // further right. Any other child stops px40 short, so a child at x 800 with px40 = 40
        // scrolls to 760.
        if (index == 1 || index == 0) {
            this.smoothScrollTo((int) centerLayout.getChildAt(index).getX(), 0);
        } else if (index == 5){
            this.smoothScrollTo((int) centerLayout.getChildAt(index).getX() + DimenUtil.getDimen(R.dimen.px70), 0);
        } else {
            this.smoothScrollTo((int) centerLayout.getChildAt(index).getX() - DimenUtil.getDimen(R.dimen.px40), 0);
        }

    }
}
