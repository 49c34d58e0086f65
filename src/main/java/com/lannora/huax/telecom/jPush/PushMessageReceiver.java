package com.lannora.huax.telecom.jPush;

/**
 * Empty class with no fields or methods, so it has no behavior.
 */
public class PushMessageReceiver {
}
