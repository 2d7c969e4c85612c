// Stand-in for the persian date picker's util.PersianCalendar (ir.hamsaa.persiandatepicker 1.x), only what the app calls.
package ir.hamsaa.persiandatepicker.util;

import com.pelvovel.simabnfc.helper.JalaliCalc;

import java.util.GregorianCalendar;

/**
 * A GregorianCalendar that also reads and sets its date in the Persian (Solar Hijri) calendar.
 * Persian months are 1-12. The conversions are the app's JalaliCalc.
 */
public class PersianCalendar extends GregorianCalendar {

    public int getPersianYear() {
        return toPersian()[0];
    }

    public int getPersianMonth() {
        return toPersian()[1];
    }

    public int getPersianDay() {
        return toPersian()[2];
    }

    /** The Persian date as yyyy/MM/dd. */
    public String getPersianShortDate() {
        int[] p = toPersian();
        return p[0] + "/" + (p[1] < 10 ? "0" : "") + p[1] + "/" + (p[2] < 10 ? "0" : "") + p[2];
    }

    /** Sets the date from a Persian date and keeps the time of day. */
    public void setPersianDate(int year, int month, int day) {
        JalaliCalc c = new JalaliCalc();
        c.PersianToGregorian(year, month, day);
        set(c.getYear(), c.getMonth() - 1, c.getDay());
    }

    /** 29, 30 or 31. */
    public static int getPersianMonthLength(int year, int month) {
        if (month <= 6) {
            return 31;
        }
        if (month <= 11) {
            return 30;
        }
        JalaliCalc c = new JalaliCalc();
        c.PersianToGregorian(year, 12, 30);
        c.GregorianToPersian(c.getYear(), c.getMonth(), c.getDay());
        return c.getMonth() == 12 ? 30 : 29;
    }

    /** {year, month, day} of this date in the Persian calendar. */
    private int[] toPersian() {
        JalaliCalc c = new JalaliCalc();
        c.GregorianToPersian(get(YEAR), get(MONTH) + 1, get(DAY_OF_MONTH));
        return new int[]{c.getYear(), c.getMonth(), c.getDay()};
    }
}
