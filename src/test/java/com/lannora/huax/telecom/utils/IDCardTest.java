package com.lannora.huax.telecom.utils;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class IDCardTest {

    @Test
    public void acceptsValidNumberWithEitherCaseOfX() {
        assertTrue(IDCard.IDCardValidate("11010519491231002X"));
        assertTrue(IDCard.IDCardValidate("11010519491231002x"));
    }

    @Test
    public void refusesWrongCheckDigit() {
        assertFalse(IDCard.IDCardValidate("110105194912310021"));
    }

    @Test
    public void refusesImpossibleBirthDateAndUnknownArea() {
        // Check digits below are right for the first 17 digits, so only the date / area rule fails.
        assertFalse(IDCard.IDCardValidate("110105194902300020"));
        assertFalse(IDCard.IDCardValidate("990105194912310023"));
    }
}
