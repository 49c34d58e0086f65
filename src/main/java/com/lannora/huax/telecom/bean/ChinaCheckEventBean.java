/*
 * Declares an empty class; the annotation only mutes unused-code warnings.
 */
package com.lannora.huax.telecom.bean;

@SuppressWarnings({"unused", "FieldCanBeLocal"})
public class ChinaCheckEventBean {


}
