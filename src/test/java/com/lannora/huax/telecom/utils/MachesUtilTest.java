/*
 * Checks MachesUtil's phone checks: IsPhone accepts eleven digits but refuses ten digits or a
 * trailing letter, and IsPhoneNew accepts 17012345678 but refuses 12012345678.
 */
package com.lannora.huax.telecom.utils;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MachesUtilTest {

    @Test
    public void phoneChecksTakeElevenDigitsOnly() {
        assertTrue(MachesUtil.IsPhone("13800000001"));
        assertFalse(MachesUtil.IsPhone("1380000000"));
        assertFalse(MachesUtil.IsPhone("1380000000a"));
        assertTrue(MachesUtil.IsPhoneNew("17012345678"));
        assertFalse(MachesUtil.IsPhoneNew("12012345678"));
    }
}
