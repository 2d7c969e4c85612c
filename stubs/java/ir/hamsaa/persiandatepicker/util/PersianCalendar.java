// Stand-in for the persian date picker's util.PersianCalendar (ir.hamsaa.persiandatepicker 1.x), only what the app calls.
package ir.hamsaa.persiandatepicker.util;

import java.util.GregorianCalendar;

/**
 * A GregorianCalendar that also reads and sets its date in the Persian (Solar Hijri) calendar.
 * Persian months are 1-12. The conversions use the 33-year leap cycle arithmetic.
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
        int[] g = toGregorian(year, month, day);
        set(g[0], g[1] - 1, g[2]);
    }

    /** 29, 30 or 31. */
    public static int getPersianMonthLength(int year, int month) {
        if (month <= 6) {
            return 31;
        }
        if (month <= 11) {
            return 30;
        }
        int[] g = toGregorian(year, 12, 30);
        return toPersian(g[0], g[1], g[2])[1] == 12 ? 30 : 29;
    }

    private int[] toPersian() {
        return toPersian(get(YEAR), get(MONTH) + 1, get(DAY_OF_MONTH));
    }

    /** Gregorian (month 1-12) to Persian {year, month, day}. */
    public static int[] toPersian(int gy, int gm, int gd) {
        int[] monthStart = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        int gy2 = gm > 2 ? gy + 1 : gy;
        int days = 355666 + 365 * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400
                + gd + monthStart[gm - 1];
        int jy = -1595 + 33 * (days / 12053);
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        if (days < 186) {
            return new int[]{jy, 1 + days / 31, 1 + days % 31};
        }
        return new int[]{jy, 7 + (days - 186) / 30, 1 + (days - 186) % 30};
    }

    /** Persian (month 1-12) to Gregorian {year, month 1-12, day}. */
    public static int[] toGregorian(int jy, int jm, int jd) {
        jy += 1595;
        int days = -355668 + 365 * jy + (jy / 33) * 8 + ((jy % 33) + 3) / 4 + jd
                + (jm < 7 ? (jm - 1) * 31 : (jm - 7) * 30 + 186);
        int gy = 400 * (days / 146097);
        days %= 146097;
        if (days > 36524) {
            days--;
            gy += 100 * (days / 36524);
            days %= 36524;
            if (days >= 365) {
                days++;
            }
        }
        gy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            gy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        int gd = days + 1;
        boolean leap = (gy % 4 == 0 && gy % 100 != 0) || gy % 400 == 0;
        int[] monthLength = {31, leap ? 29 : 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        int gm = 0;
        while (gd > monthLength[gm]) {
            gd -= monthLength[gm];
            gm++;
        }
        return new int[]{gy, gm + 1, gd};
    }
}
