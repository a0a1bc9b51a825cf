/*
 * Validates resident id numbers by deriving the birth date in one place, birthDate. isIDCard and
 * IsAdult both build on that one parse, so a failed check character, an impossible date or a
 * future date makes an id both invalid and never adult.
 */
package com.renrelin.ds.utils;

import java.util.Calendar;

/**
 * Mainland resident id numbers: 18 characters (17 digits and a check character by the ISO 7064
 * MOD 11-2 check of GB 11643) or the old 15 digits with a yyMMdd birth date in the 1900s. The
 * birth date must be a real date, not in the future.
 */
public class IDCardUtil {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    public static boolean isIDCard(String idCard) {
        return birthDate(idCard) != null;
    }

    /**
     * True when full years from the birth date to today are at least age. An invalid id is never
     * adult.
     */
    public static boolean IsAdult(String idCard, int age) {
        Calendar birth = birthDate(idCard);
        if (birth == null) {
            return false;
        }
        // Adding age years to the birth date and comparing the result with now avoids counting
        // months and days by hand. Birth is cleared to midnight, so someone turns adult from
        // midnight on the birthday that is age years on.
        birth.add(Calendar.YEAR, age);
        return !birth.after(Calendar.getInstance());
    }

    /**
     * The birth date of a valid id, or null when the id is not valid.
     */
    private static Calendar birthDate(String idCard) {
        if (idCard == null) {
            return null;
        }
        String date;
        if (idCard.length() == 18) {
            // Only the first 17 characters must be digits, because the 18th is the check character
            // and may be X.
            if (!idCard.substring(0, 17).matches("\\d{17}")) {
                return null;
            }
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
            }
            // Worked example: for 11010519491231002X the weighted sum of the first 17 digits is
            // 167, 167 % 11 is 2, and CHECK_CODES.charAt(2) is X, so the id passes; the same id
            // ending in 1 fails. toUpperCase lets a lower-case x match too.
            if (Character.toUpperCase(idCard.charAt(17)) != CHECK_CODES.charAt(sum % 11)) {
                return null;
            }
            date = idCard.substring(6, 14);
        } else if (idCard.length() == 15 && idCard.matches("\\d{15}")) {
            // A 15-digit id holds yyMMdd at offsets 6 to 11, so prefixing 19 gives the same
            // yyyyMMdd layout as the 18-character form.
            date = "19" + idCard.substring(6, 12);
        } else {
            return null;
        }
        int year = Integer.parseInt(date.substring(0, 4));
        int month = Integer.parseInt(date.substring(4, 6));
        int day = Integer.parseInt(date.substring(6, 8));
        Calendar birth = Calendar.getInstance();
        birth.clear();
        // With leniency off, the calendar does not roll a day such as February 30 into March;
        // getTimeInMillis throws instead, which is how impossible dates are rejected.
        birth.setLenient(false);
        birth.set(year, month - 1, day);
        try {
            birth.getTimeInMillis();
        } catch (IllegalArgumentException e) {
            return null;
        }
        return birth.after(Calendar.getInstance()) ? null : birth;
    }
}
