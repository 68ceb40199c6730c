package com.teltaria.zhanqiAndroidTv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * A RadioGroup whose buttons are also chosen and told by their place in the group.
 */
public class GeekRadioGroup extends RadioGroup {

    public GeekRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void checkAt(int index) {
        // index must lie in 0..childCount-1, otherwise getChildAt gives null and this throws. Each
        // button needs its own id.
        check(getChildAt(index).getId());
    }

    /**
     * The place of the button with this id, or -1.
     */
    public int getIndexById(int id) {
        // A view with this id that is not a direct child also gives -1.
        return indexOfChild(findViewById(id));
    }
}
