package com.teltaria.zhanqiAndroidTv.entity;

import java.util.List;

/**
 * A page of videos: a category's page is {list, pagination}, a match's page is {data, cnt}.
 */
public class TVVideoData {

    private List<TVData> list;
    private Pagination pagination;
    /**
     * Filled, together with cnt, only for a match's page. A category's page fills list and
     * pagination instead, so check which pair is set.
     */
    private List<TVData> data;
    private int cnt;

    public List<TVData> getList() {
        return list;
    }

    public Pagination getPagination() {
        return pagination;
    }

    public List<TVData> getData() {
        return data;
    }

    public int getCnt() {
        return cnt;
    }

    public static class Pagination {
        /**
         * All the videos, over every page.
         */
        private int total;
        /**
         * The number of pages, as opposed to total, which counts videos.
         */
        private int pageTotal;

        public int getTotal() {
            return total;
        }

        public int getPageTotal() {
            return pageTotal;
        }
    }
}
