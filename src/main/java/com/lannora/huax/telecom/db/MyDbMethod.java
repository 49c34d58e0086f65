/*
 * Declares an empty public class with no fields or methods.
 */
package com.lannora.huax.telecom.db;

public class MyDbMethod {
}
