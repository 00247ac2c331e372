/*
 * Checks the bill rounding helpers by their exact results: tens dropped, rounded or raised,
 * decimals cut, and two-place half-up rounding.
 */
package com.example.bycloudrestaurant.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The checkout rounding rules (t_parameter AmountHandle) that the bill totals rest on. */
public class EraseAmountUtilsTest {
    @Test public void dropsOrRoundsTheTens() {
        assertEquals("30", EraseAmountUtils.getFormatDecade(37.8));
        // 35.2 goes up to 40 and 34.9 down to 30, so rounding to tens splits at 35.
        assertEquals("40", EraseAmountUtils.getRoundDecade(35.2));
        assertEquals("30", EraseAmountUtils.getRoundDecade(34.9));
    }

    @Test public void roundsUpToTheTenAndHalfUpToTheCent() {
        assertEquals("40", EraseAmountUtils.getCeilDecade(30.7));
        // 2.675 has no exact double form, yet 2.68 is expected with zero delta.
        assertEquals(2.68, GetNorNum.getNormalAmount(2.675, 2), 0);
    }

    @Test public void dropsTheCents() {
        assertEquals("12.4", EraseAmountUtils.getFormatHorn(12.45));
        assertEquals("12", EraseAmountUtils.getFormatYuan(12.95));
    }
}
