/*
 * Null-tolerant text helpers that the thin wrapper classes in this package forward to. Every empty
 * check treats null as empty, and every string mapper funnels into nullToEmpty or clean. Every
 * numeric parse goes through clean and then Double.parseDouble, so whole, decimal and exponent
 * forms read alike. Many methods are aliases that differ only in name.
 */
package com.obdeno.common.util;

import android.text.Html;
import android.text.Spanned;

import java.util.Collection;
import java.util.Locale;

/**
 * Null-safe string helpers. Every parse returns 0 for null or malformed text instead of throwing.
 */
public class StringUtil {

    public static boolean isEmpty(CharSequence s) {
        // Only null or zero length counts as empty, so "  " is not empty here.
        return s == null || s.length() == 0;
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    public static boolean isNotEmpty(Collection<?> c) {
        return !isEmpty(c);
    }

    /**
     * isListNotEmpty, isNotEmptyList and hasItems are plain aliases of isNotEmpty for collections.
     */
    public static boolean isListNotEmpty(Collection<?> c) {
        return !isEmpty(c);
    }

    public static boolean isNotEmptyList(Collection<?> c) {
        return !isEmpty(c);
    }

    public static boolean hasItems(Collection<?> c) {
        return !isEmpty(c);
    }

    public static boolean hasContent(CharSequence s) {
        return !isEmpty(s);
    }

    public static int length(CharSequence s) {
        return s == null ? 0 : s.length();
    }

    /** null becomes "", anything else is returned as is. */
    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * Each method from here down to checkNull returns nullToEmpty(s) and does no formatting or
     * escaping of its own.
     */
    public static String nonNull(String s) {
        return nullToEmpty(s);
    }

    public static String notNull(String s) {
        return nullToEmpty(s);
    }

    public static String emptyIfNull(String s) {
        return nullToEmpty(s);
    }

    public static String safeString(String s) {
        return nullToEmpty(s);
    }

    public static String toSafeString(String s) {
        return nullToEmpty(s);
    }

    public static String toDisplayText(String s) {
        return nullToEmpty(s);
    }

    public static String formatName(String s) {
        return nullToEmpty(s);
    }

    public static String toCover(String s) {
        return nullToEmpty(s);
    }

    public static String restore(String s) {
        return nullToEmpty(s);
    }

    public static String sanitize(String s) {
        return nullToEmpty(s);
    }

    public static String checkNull(String s) {
        return nullToEmpty(s);
    }

    /** Trims surrounding white space; null becomes "". */
    public static String clean(String s) {
        return s == null ? "" : s.trim();
    }

    /**
     * Only trims. Unlike UrlUtil.getRealUrl, it leaves "&amp;" as it is.
     */
    public static String normalizeUrl(String s) {
        return clean(s);
    }

    /** "3.5" and " 12 " parse too; anything unreadable gives 0. */
    public static int toInt(String s) {
        try {
            // A fractional value is cut toward zero, so "3.9" gives 3 and "-3.9" gives -3. clean
            // turns null into "", which parseDouble rejects, so null also gives 0. Values past the
            // int range clamp, so "1e10" gives Integer.MAX_VALUE, and "NaN" gives 0.
            return (int) Double.parseDouble(clean(s));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * parseInt, parseId and toSafeId are aliases with the same truncation and the same 0 fallback.
     */
    public static int parseInt(String s) {
        return toInt(s);
    }

    public static int parseId(String s) {
        return toInt(s);
    }

    public static int toSafeId(String s) {
        return toInt(s);
    }

    public static double toDouble(String s) {
        try {
            // Same rules as toInt without the cut to int: " 2.5 " gives 2.5, while null or "x"
            // gives 0.0.
            return Double.parseDouble(clean(s));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean isNumeric(String s) {
        try {
            Double.parseDouble(clean(s));
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** "1", "true" (any case) and a stored record (JSON object text, as the have-baby flag holds; "{}" is none) are true. */
    public static boolean isTrue(String s) {
        // Each check cleans s again, so " TRUE " passes and "{"a":1}" passes. "{}", "0", "yes" and
        // null do not.
        return "1".equals(clean(s)) || "true".equalsIgnoreCase(clean(s)) || (clean(s).startsWith("{") && !"{}".equals(clean(s)));
    }

    /** Counts of ten thousand or more read as "1.2万". */
    public static String formatCount(int count) {
        // For example, 12345 / 10000f is 1.2345, which prints with one decimal as "1.2万", and
        // 99999 rounds up to "10.0万". Below 10000, negatives included, the plain number is
        // returned.
        if (count >= 10000) {
            return String.format(Locale.CHINA, "%.1f万", count / 10000f);
        }
        return String.valueOf(count);
    }

    public static String formatNumber(int count) {
        return formatCount(count);
    }

    /** A byte count as text, e.g. "1536" gives "1.50KB"; text that is no number is returned as is. */
    public static String format(String size) {
        // Null gives "", and "abc" is returned unchanged.
        if (!isNumeric(size)) {
            return nullToEmpty(size);
        }
        double bytes = toDouble(size);
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        // Divides by 1024 until the value is under 1024 or the unit reaches GB, the last one. For
        // example, 1536 becomes 1.5, which gives "1.50KB". Larger sizes stay a GB count above
        // 1024. Negative sizes skip the loop and print in B.
        while (bytes >= 1024 && unit < units.length - 1) {
            bytes /= 1024;
            unit++;
        }
        return String.format(Locale.CHINA, "%.2f%s", bytes, units[unit]);
    }

    /** Wraps each occurrence of keyword in text in a font tag of the given colour, as HTML. */
    public static String highlight(String color, String text, String keyword) {
        // An empty keyword would match between every pair of characters, so in that case the text
        // comes back as it is.
        if (isEmpty(text) || isEmpty(keyword)) {
            return nullToEmpty(text);
        }
        // String.replace is literal and case-sensitive, and it replaces every occurrence. color
        // and keyword go into the markup without escaping, so HTML characters in them are read as
        // markup.
        return text.replace(keyword, "<font color=\"" + color + "\">" + keyword + "</font>");
    }

    public static String highlightText(String color, String text, String keyword) {
        return highlight(color, text, keyword);
    }

    public static Spanned fromHtml(String html) {
        // null is read as an empty document.
        return Html.fromHtml(nullToEmpty(html));
    }

    /**
     * formatHtml and formatText are aliases of fromHtml.
     */
    public static Spanned formatHtml(String html) {
        return fromHtml(html);
    }

    public static Spanned formatText(String html) {
        return fromHtml(html);
    }
}
