/*
 * Plain holder for a level record: names for the current and next level, position, keep value,
 * level number, several experience figures, a user id and an opp flag, with a getter and setter
 * for each.
 */
package com.teltaria.zhanqiAndroidTv.entity;

public class Slevel {
    /**
     * Every field except opp is a string, including level and the experience values nextexp,
     * leftexp, levelexp and curexp, so they must be parsed before any arithmetic and may be null
     * when unset.
     */
    private String name;
    private String pos;
    private String keep;
    private String nextname;
    private String level;
    private String nextexp;
    private String leftexp;
    private String levelexp;
    private String curexp;
    private String uid;
    /**
     * The only int field; it defaults to 0 when unset.
     */
    private int opp;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public String getKeep() {
        return keep;
    }

    public void setKeep(String keep) {
        this.keep = keep;
    }

    public String getNextname() {
        return nextname;
    }

    public void setNextname(String nextname) {
        this.nextname = nextname;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getNextexp() {
        return nextexp;
    }

    public void setNextexp(String nextexp) {
        this.nextexp = nextexp;
    }

    public String getLeftexp() {
        return leftexp;
    }

    public void setLeftexp(String leftexp) {
        this.leftexp = leftexp;
    }

    public String getLevelexp() {
        return levelexp;
    }

    public void setLevelexp(String levelexp) {
        this.levelexp = levelexp;
    }

    public String getCurexp() {
        return curexp;
    }

    public void setCurexp(String curexp) {
        this.curexp = curexp;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getOpp() {
        return opp;
    }

    public void setOpp(int opp) {
        this.opp = opp;
    }
}
