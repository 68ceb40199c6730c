/*
 * Plain holder for four int values named nums, level, levelNeed and levelNow, with a getter and
 * setter for each; every value starts at 0 and nothing ties the four together or checks their
 * range.
 */
package com.teltaria.zhanqiAndroidTv.entity;

public class Exp {

    private int nums;
    private int level;
    private int levelNeed;
    private int levelNow;

    public int getNums() {
        return nums;
    }

    public void setNums(int nums) {
        this.nums = nums;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevelNeed() {
        return levelNeed;
    }

    public void setLevelNeed(int levelNeed) {
        this.levelNeed = levelNeed;
    }

    public int getLevelNow() {
        return levelNow;
    }

    public void setLevelNow(int levelNow) {
        this.levelNow = levelNow;
    }
}
