/*
 * Holds a card-range result: the lowest and highest card id as Strings, plus a count, exposed as
 * public fields with getters and setters. Count is stored on its own and is never derived from the
 * two ids here.
 */
package com.lannora.huax.telecom.bean;

public class ReceivedDetailsBean {
    public String MincardId;
    public String MaxcardId;
    /**
     * 配发卡总量
     */
    public int Count;

    public String getMincardId() {
        return MincardId;
    }

    /**
     * The lowercase parameter differs from the capitalised field, so the assignment needs no this.
     */
    public void setMincardId(String mincardId) {
        MincardId = mincardId;
    }

    public String getMaxcardId() {
        return MaxcardId;
    }

    public void setMaxcardId(String maxcardId) {
        MaxcardId = maxcardId;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }
}
