/*
 * Converts a dimension resource to pixels through the app context, cutting off the fractional
 * part.
 */
package com.teltaria.zhanqiAndroidTv.util;

import com.teltaria.framework.util.AppContextHolder;

/**
 * 对应 res -> values -> dimen.xml 里面的尺寸。
 */

public class DimenUtil {
    public static int getDimenPixelSize(int id) {
        return (int) AppContextHolder.getContext().getResources().getDimension(id);
    }
}
