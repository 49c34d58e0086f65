package com.lannora.huax.telecom.interfaces;

/**
 * Single-method callback that receives an integer action through getFingureAction.
 */
public interface signatureActionInterface {
    void getFingureAction(int action);
}
