/*
 * Static string helpers for formatting dates, masking, parsing numbers with fallbacks, generating
 * random digits and URL encoding. The parse helpers return zero instead of throwing.
 */
package com.ixranor.a.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public final class StringUtils {
    /**
     * Formats epoch milliseconds with the given SimpleDateFormat pattern, in the default time zone
     * and locale.
     */
    public static String formatTime(long paramLong, String paramString) {
        Date localDate = new Date(paramLong);
        return formatDate(localDate, paramString);
    }

    // replaces the characters at positions 4 to 7 with '*'
    public static String maskMiddle(String paramString) {
        // Blank or null input yields an empty string. Otherwise "0123456789" becomes "0123****89",
        // and a string of four characters or fewer comes back unchanged.
        String newString = "";
        if (!isBlank(paramString)) {
            int i = paramString.length();
            StringBuffer localStringBuffer = StringUtils.newStringBuffer();
            for (int j = 0; j < i; ++j) {
                if ((j >= 4) && (j < 8))
                    localStringBuffer.append("*");
                else
                    localStringBuffer.append(paramString.charAt(j));
            }
            newString =  localStringBuffer.toString();
        }

        return newString;
    }

    public static String formatTimestamp(String paramString1, String paramString2) {
        // Blank input returns an empty string, but non-numeric input makes Long.parseLong throw
        // NumberFormatException.
        if (isBlank(paramString1)) {
            return "";
        }
        long localLong = Long.parseLong(paramString1);
        return StringUtils.formatDate(new Date(localLong), paramString2);
    }

    public static String formatDate(Date paramDate, String paramString) {
        // A new SimpleDateFormat is built on each call; an invalid pattern throws
        // IllegalArgumentException.
        return new SimpleDateFormat(paramString).format(paramDate);
    }

    public static StringBuffer newStringBuffer() {
        // Starts with capacity 50, and the buffer grows past that as needed.
        return new StringBuffer(50);
    }

    public static StringBuffer newStringBufferWithCapacity(int paramInt) {
        return new StringBuffer(paramInt);
    }

    public static int parseIntOrZero(String paramString) {
        try
        {
            // Null, empty, non-numeric and out-of-range input all return 0, so a real 0 and a
            // failure look the same. The long and float variants below behave the same way.
            return Integer.parseInt(paramString);
        } catch (Exception localException) {
        }
        return 0;
    }

    public static String todayDate() {
        Date localDate = new Date();
        return new SimpleDateFormat("yyyy-MM-dd").format(localDate);
    }

    public static String randomDigits(int paramInt) {
        StringBuffer localStringBuffer = new StringBuffer();
        Random localRandom = new Random();
        // Each position is an independent digit from 0 to 9, so leading zeros can occur. A count
        // of 0 or less gives an empty string.
        for (int i = 0; i < paramInt; ++i) {
            localStringBuffer.append(localRandom.nextInt(10));
        }

        return localStringBuffer.toString();
    }

    public static long parseLongOrZero(String paramString) {
        try
        {
            return Long.parseLong(paramString);
        } catch (Exception localException) {
        }
        return 0L;
    }

    public static float parseFloatOrZero(String paramString) {
        try
        {
            return Float.parseFloat(paramString);
        } catch (Exception localException) {
        }
        return 0.0F;
    }

    public static boolean parseBoolean(String paramString) {
        // Case-sensitive: only exactly "true" gives true, unlike Boolean.parseBoolean, which
        // ignores case.
        return (!isBlank(paramString)) && (paramString.equals("true"));
    }

    public static String urlEncode(String paramString) {
        String str = "";
        try
        {
            // Form encoding turns spaces into '+' rather than %20. The empty-string fallback is
            // returned only if UTF-8 were unsupported.
            str = URLEncoder.encode(paramString, "utf-8");
        } catch (UnsupportedEncodingException localUnsupportedEncodingException) {
        }
        return str;
    }

    public static boolean isBlank(String paramString) {
        // A string of only whitespace counts as blank, because it is trimmed before the
        // comparison.
        return (paramString == null) || (paramString == "") || (paramString.trim().equals(""));
    }
}
