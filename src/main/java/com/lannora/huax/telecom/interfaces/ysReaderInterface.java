package com.lannora.huax.telecom.interfaces;

/**
 * Single-method callback that receives a selected MAC address as a string.
 */
public interface ysReaderInterface {
    void macSelectioned(String mac);
}
