/*
 * Each conversion counts days from a fixed epoch and splits that count into cycles, years and
 * months. It overwrites year, month and day, which getDate and the getters then read. Input is not
 * range-checked.
 */
package com.pelvovel.simabnfc.helper;

import java.util.Locale;

/**
 * Converts between the Gregorian and the Persian (Jalali) calendar. Months are 1-12 both ways.
 * Holds only the result of the last conversion.
 */
public class JalaliCalc {

    private int year;
    private int month;
    private int day;

    public void GregorianToPersian(int gy, int gm, int gd) {
        int[] sumDays = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        int gy2 = (gm > 2) ? (gy + 1) : gy;
        // Day count of the Gregorian date, with leap days up to it included; 2021-03-21 gives
        // 1093902.
        int days = 355666 + (365 * gy) + ((gy2 + 3) / 4) - ((gy2 + 99) / 100) + ((gy2 + 399) / 400) + gd + sumDays[gm - 1];
        // 12053 days make a 33-year Jalali cycle; 1093902 is 90 cycles with 9132 days left.
        int jy = -1595 + (33 * (days / 12053));
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        // The first year of each 4-year group has 366 days; after 6 groups, 366 days are left,
        // which gives year 1400, day 0, so 1400/01/01.
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        year = jy;
        // The first six months have 31 days each, 186 in all; the later months have 30.
        if (days < 186) {
            month = 1 + days / 31;
            day = 1 + days % 31;
        } else {
            month = 7 + (days - 186) / 30;
            day = 1 + (days - 186) % 30;
        }
    }

    public void PersianToGregorian(int jy, int jm, int jd) {
        jy += 1595;
        int days = -355668 + (365 * jy) + ((jy / 33) * 8) + (((jy % 33) + 3) / 4) + jd
                + ((jm < 7) ? (jm - 1) * 31 : ((jm - 7) * 30) + 186);
        // 146097 days make 400 Gregorian years; 1400/01/01 gives 738235, so 2000 with 7750 days
        // left, which ends as 2021, day index 79.
        int gy = 400 * (days / 146097);
        days %= 146097;
        if (days > 36524) {
            days--;
            gy += 100 * (days / 36524);
            days %= 36524;
            if (days >= 365) days++;
        }
        gy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            gy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        boolean leap = (gy % 4 == 0 && gy % 100 != 0) || (gy % 400 == 0);
        int[] monthDays = {31, leap ? 29 : 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        int gd = days + 1;
        int gm = 0;
        // Subtracts whole months; day index 79 in 2021 ends as March 21.
        while (gd > monthDays[gm]) {
            gd -= monthDays[gm];
            gm++;
        }
        year = gy;
        month = gm + 1;
        day = gd;
    }

    /**
     * The last result as "yyyy/MM/dd".
     */
    public String getDate() {
        return String.format(Locale.ENGLISH, "%04d/%02d/%02d", year, month, day);
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
