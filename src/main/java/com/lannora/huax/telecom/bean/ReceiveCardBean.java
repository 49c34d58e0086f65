/*
 * Describes one card allotment record and implements Parcelable so it can be passed between
 * Android components. writeToParcel writes the six fields in a fixed order, and CREATOR reads them
 * back in the same order through the six-argument constructor. The two sequences must stay
 * identical; otherwise values land in the wrong fields, or a readInt hits a String slot. The
 * fields are public and also have getters and setters, so callers may use either.
 */
package com.lannora.huax.telecom.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ReceiveCardBean implements Parcelable {

    /**
     * 配发流水id
     */
    public String allotid;
    /**
     * 配发卡总量
     */
    public int count;
    /**
     * 配发源头仓库
     */
    public String sourceStorageName;
    /**
     * 配发下单渠道
     */
    public String orderStorageName;
    /**
     * 配发详情时间
     */
    public String allottime;
    /**
     * 接受配发卡
     */
    public String allotCode;

    public String getAllotid() {
        return allotid;
    }

    public void setAllotid(String allotid) {
        this.allotid = allotid;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getSourceStorageName() {
        return sourceStorageName;
    }

    public void setSourceStorageName(String sourceStorageName) {
        this.sourceStorageName = sourceStorageName;
    }

    public String getOrderStorageName() {
        return orderStorageName;
    }

    public void setOrderStorageName(String orderStorageName) {
        this.orderStorageName = orderStorageName;
    }

    public String getAllotCode() {
        return allotCode;
    }

    public void setAllotCode(String allotCode) {
        this.allotCode = allotCode;
    }

    public String getAllottime() {
        return allottime;
    }

    public void setAllottime(String allottime) {
        this.allottime = allottime;
    }

    /**
     * Leaves count at 0 and every String null.
     */
    public ReceiveCardBean(){};
    /**
     * The parameter order is allotid, count, source, order, allottime, allotCode, which is exactly
     * the order CREATOR reads values from the parcel.
     */
    public ReceiveCardBean(String allotid,int cardcount,String sourceStorage,String orderStorage,String allottime,String allotCode){
        this.allotid=allotid;
        this.count=cardcount;
        this.sourceStorageName=sourceStorage;
        this.orderStorageName=orderStorage;
        this.allottime=allottime;
        this.allotCode=allotCode;
    }
    public static final Creator<ReceiveCardBean> CREATOR = new Creator<ReceiveCardBean>() {
        @Override
        public ReceiveCardBean createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so each read takes the next value in writing
            // order. For example, the second argument reads the int that writeToParcel wrote from
            // count.
            return new ReceiveCardBean(
                    in.readString(),
                    in.readInt(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString()
            );
        }

        @Override
        public ReceiveCardBean[] newArray(int size) {
            // Returns an array of the requested size filled with nulls, which is what Parcelable
            // array creation expects.
            return new ReceiveCardBean[size];
        }
    };

    @Override
    public int describeContents() {
        // A value of 0 declares that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(allotid);
        parcel.writeInt(count);
        parcel.writeString(sourceStorageName);
        parcel.writeString(orderStorageName);
        parcel.writeString(allottime);
        parcel.writeString(allotCode);
    }

}
