/*
 * Tracks paged loading: onLoaded counts a page and records whether that batch filled a page of
 * limit items, which hasMore reports and getPage turns into the next page number.
 */
package com.teltaria.framework.counter;

public class ThresholdCounter {
    private int limit = 10;
    private int count = 0;
    private int total = 0;
    private boolean reached;

    public ThresholdCounter(int limit) {
        this.limit = limit;
    }

    public int getLimit() {
        return limit;
    }

    public int getCount() {
        return count;
    }

    public int increment() {
        count++;
        return count;
    }

    public void reset() {
        total = 0;
        count = 0;
    }

    public boolean addAndCheck(int num) {
        total += num;
        // Compares only this batch with limit, not total: with limit 10, a batch of 10 sets
        // reached and a batch of 7 clears it.
        reached = num >= limit;
        return reached;
    }

    public boolean isReached() {
        return reached;
    }

    /**
     * The next page to load, counted from 1.
     */
    public int getPage() {
        return count + 1;
    }

    public int getPageSize() {
        return limit;
    }

    /**
     * Counts a loaded page of num items; a full page means more may follow.
     */
    public void onLoaded(int num) {
        increment();
        addAndCheck(num);
    }

    public boolean hasMore() {
        return isReached();
    }

    public boolean isEmpty() {
        return isInitial();
    }

    public boolean isInitial() {
        // After one onLoaded(0), count 1 and total 0 still read as initial.
        return count <= 1 && total <=0;
    }

}
