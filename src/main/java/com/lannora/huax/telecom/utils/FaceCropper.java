/*
 * Declares an empty class with no fields or methods.
 */
package com.lannora.huax.telecom.utils;

public class FaceCropper {
}
