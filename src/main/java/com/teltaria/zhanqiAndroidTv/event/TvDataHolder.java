/*
 * Plain holder exposing one public, non-final list of TVData and nothing else.
 */
package com.teltaria.zhanqiAndroidTv.event;

import com.teltaria.zhanqiAndroidTv.entity.TVData;

import java.util.List;

public class TvDataHolder {
    public List<TVData> tvDataList;
}
