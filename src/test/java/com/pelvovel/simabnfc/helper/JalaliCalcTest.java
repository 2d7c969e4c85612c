package com.pelvovel.simabnfc.helper;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The Jalali conversion that the screens' dates rest on: Nowruz 1400 is 21 March 2021. */
public class JalaliCalcTest {
    @Test
    public void knownDateBothWays() {
        JalaliCalc calc = new JalaliCalc();
        calc.GregorianToPersian(2021, 3, 21);
        assertEquals("1400/01/01", calc.getDate());
        calc.PersianToGregorian(1400, 1, 1);
        assertEquals("2021/03/21", calc.getDate());
    }
}
