/*
 * Carries one card allotment record, with names, ids, a count and times, and is Parcelable so it
 * can travel between Android components. writeToParcel writes ten values in a fixed order, and
 * CREATOR reads them back in that same order through the ten-argument constructor. Fields are
 * public, so code may set them directly as well as through the setters.
 */
package com.lannora.huax.telecom.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HistoryCardBean implements Parcelable {

    /**
     * Public fields sit beside their getters and setters; direct writes skip the setters, which
     * hold no extra logic.
     */
    public String receiveTime;

    public String allotCode;


    public String getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }

    public String getAllotCode() {
        return allotCode;
    }

    public void setAllotCode(String allotCode) {
        this.allotCode = allotCode;
    }

    public String receiveUserName;

    public String getReceiveUserName() {
        return receiveUserName;
    }

    public void setReceiveUserName(String receiveUserName) {
        this.receiveUserName = receiveUserName;
    }

    public String sourceStorageName;
    public String orderStorageName;
    public int orderStorageId;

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

    public int getOrderStorageId() {
        return orderStorageId;
    }

    public void setOrderStorageId(int orderStorageId) {
        this.orderStorageId = orderStorageId;
    }

    public String allotId;
    public int count;

    public String getAllotId() {
        return allotId;
    }

    public void setAllotId(String allotId) {
        this.allotId = allotId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getSourceStorageId() {
        return sourceStorageId;
    }

    public void setSourceStorageId(int sourceStorageId) {
        this.sourceStorageId = sourceStorageId;
    }

    public int sourceStorageId;

    public String getAllotTime() {
        return allotTime;
    }

    public void setAllotTime(String allotTime) {
        this.allotTime = allotTime;
    }

    public String allotTime;

    public HistoryCardBean() {
    }

    /**
     * Parameter order here is the order in which CREATOR reads from the parcel. Moving a parameter
     * without changing both places silently puts values into the wrong fields.
     */
    public HistoryCardBean(String receivetime, String allotid, String receiver, int cardcount, String sourceStorage, String orderStorage, String allottime, int sourceStorageId, int orderStorageId, String allotCode) {
        this.receiveTime = receivetime;
        this.allotId = allotid;
        this.receiveUserName = receiver;
        this.count = cardcount;
        this.sourceStorageName = sourceStorage;
        this.orderStorageName = orderStorage;
        this.allotTime = allottime;
        this.sourceStorageId = sourceStorageId;
        this.orderStorageId = orderStorageId;

        this.allotCode = allotCode;
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeString(receiveTime);
        parcel.writeString(allotId);
        parcel.writeString(receiveUserName);
        parcel.writeInt(count);
        parcel.writeString(sourceStorageName);
        parcel.writeString(orderStorageName);
        parcel.writeString(allotTime);
        parcel.writeInt(sourceStorageId);
        parcel.writeInt(orderStorageId);
        parcel.writeString(allotCode);


    }

    public static final Creator<HistoryCardBean> CREATOR = new Creator<HistoryCardBean>() {
        @Override
        public HistoryCardBean createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the reads run in write order: three
            // strings, an int, three strings, two ints, then a string.
            return new HistoryCardBean(in.readString(), in.readString(), in.readString(), in.readInt(),

                    in.readString(), in.readString(), in.readString(), in.readInt(), in.readInt(), in.readString());
        }

        @Override
        public HistoryCardBean[] newArray(int size) {
            // Returns an array of nulls for the framework to fill.
            return new HistoryCardBean[size];
        }
    };
}
