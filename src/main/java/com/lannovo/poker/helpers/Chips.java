/*
 * Shortens chip counts for display by dividing by 1000 until the value drops below 1000 or reaches
 * the B suffix, then printing it with one decimal.
 */
package com.lannovo.poker.helpers;

import java.util.Locale;

public class Chips {

    private static String[] SUFFIXES = new String[]{"", "K", "M", "B"};

    /**
     * One decimal at most, with a trailing ".0" left off: 1500 gives "1.5K", 2000000 "2M".
     */
    public static String floatShortFormat(long value) {
        int suffix = 0;
        double shortValue = value;
        // Stops at B, so 5000000000000 gives "5000B".
        while (shortValue >= 1000 && suffix < SUFFIXES.length - 1) {
            shortValue /= 1000;
            suffix++;
        }

        // Below 1000 the exact integer is printed; Locale.US keeps a point as the decimal mark.
        String text = suffix == 0 ? String.valueOf(value) : String.format(Locale.US, "%.1f", shortValue);
        if (text.endsWith(".0")) {
            text = text.substring(0, text.length() - 2);
        }

        return text + SUFFIXES[suffix];
    }
}
