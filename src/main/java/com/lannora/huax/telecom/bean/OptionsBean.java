/*
 * Groups three options, one, two and three, each with a name, an int id, a Class<?> and an int
 * type. All twelve values are set together through the constructor; there is no empty constructor.
 * Fields are public and also have setters, so either path can change them later.
 */
package com.lannora.huax.telecom.bean;

public class OptionsBean{
    /**
     * The Class<?> fields hold a class object, not an instance; any class fits and nothing here
     * checks it.
     */
    public String onename;
    public int oneid;
    public Class<?> onecs;
    public int onetype;

    public String twoname;
    public int twoid;
    public Class<?> twocs;
    public int twotype;

    public String threename;
    public int threeid;
    public Class<?> threecs;
    public int threetype;
    /**
     * Arguments come in groups of four per option, in the order one, two, three. Within a group,
     * id and type are both int, so swapping oneid and onetype compiles and silently stores each
     * value in the other's field.
     */
    public OptionsBean(String onename, int oneid, Class<?> onecs,
                       int onetype,
                       String twoname, int twoid,
                       Class<?> twocs,
                       int twotype,
                       String threename, int threeid,
                       Class<?> threecs,
                       int threetype) {
        this.onename=onename;
        this.oneid=oneid;
        this.onecs=onecs;
        this.onetype=onetype;
        this.twoname=twoname;
        this.twoid=twoid;
        this.twocs=twocs;
        this.twotype=twotype;
        this.threename=threename;
        this.threeid=threeid;
        this.threecs=threecs;
        this.threetype=threetype;

    }

    /**
     * Getters and setters read and write the same public fields, so direct field access and
     * accessor calls see the same values.
     */
    public String getOnename() {
        return onename;
    }

    public void setOnename(String onename) {
        this.onename = onename;
    }

    public int getOneid() {
        return oneid;
    }

    public void setOneid(int oneid) {
        this.oneid = oneid;
    }

    public Class<?> getOnecs() {
        return onecs;
    }

    public void setOnecs(Class<?> onecs) {
        this.onecs = onecs;
    }

    public String getTwoname() {
        return twoname;
    }

    public void setTwoname(String twoname) {
        this.twoname = twoname;
    }

    public int getTwoid() {
        return twoid;
    }

    public void setTwoid(int twoid) {
        this.twoid = twoid;
    }

    public Class<?> getTwocs() {
        return twocs;
    }

    public void setTwocs(Class<?> twocs) {
        this.twocs = twocs;
    }

    public String getThreename() {
        return threename;
    }

    public void setThreename(String threename) {
        this.threename = threename;
    }

    public int getThreeid() {
        return threeid;
    }

    public void setThreeid(int threeid) {
        this.threeid = threeid;
    }

    public Class<?> getThreecs() {
        return threecs;
    }

    public void setThreecs(Class<?> threecs) {
        this.threecs = threecs;
    }

    public void setOnetype(int onetype) {
        this.onetype = onetype;
    }

    public void setTwotype(int twotype) {
        this.twotype = twotype;
    }

    public void setThreetype(int threetype) {
        this.threetype = threetype;
    }

    public int getOnetype() {
        return onetype;
    }

    public int getTwotype() {
        return twotype;
    }

    public int getThreetype() {
        return threetype;
    }
}
