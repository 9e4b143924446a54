/*
 * Static string helpers for avatar initials, null-like and blank checks, comparisons and prefix
 * colouring. Each method stands alone. getAvatarInitials filters characters through
 * DensityUtils.isNameChar and then picks at most two characters, depending on how the remaining
 * name looks.
 */
package com.belrebex.base.core.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringHelper {
    private static final Pattern NAME_WITH_SPACE_PATTERN = Pattern.compile("[a-zA-z]+[\\s]+[a-zA-z\\s]+");
    private static final Pattern ENGLISH_WORD_PATTERN = Pattern.compile("[a-zA-z]+");
    /**
     * Null or empty input is returned unchanged.
     */
    public static String getAvatarInitials(String name) {
        if (TextUtils.isEmpty(name)) {
            return name;
        }

        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            // Characters rejected by isNameChar are dropped; if none are left, the original name
            // is used instead.
            if (DensityUtils.isNameChar(c)) {
                sb.append(c);
            }
        }

        String newName = sb.toString();

        if (TextUtils.isEmpty(newName)) {
            newName = name;
        }

        newName = newName.trim();

        Matcher nameWithSpaceMatcher = NAME_WITH_SPACE_PATTERN.matcher(newName);
        // Two or more words of letters give the first letter of each of the first two words, so
        // "John Smith" gives "JS".
        if (nameWithSpaceMatcher.matches()) {
            String lastNameStartWith = newName.split("\\s+")[0];
            String firstNameStartWith = newName.split("\\s+")[1];
            newName = lastNameStartWith.substring(0, 1) + firstNameStartWith.substring(0, 1);
        } else if (ENGLISH_WORD_PATTERN.matcher(newName).matches()) {
            if (newName.length() > 2) {
                newName = newName.substring(0, 2);
            }
        } else {
            // Any other name takes its last whitespace-separated token and keeps that token's last
            // two characters, so "张三丰" gives "三丰".
            String x[] = newName.split("\\s+");
            int len = x.length;
            if (len > 0) {
                newName = x[len - 1];
            }

            if (newName.length() > 2) {
                newName = newName.substring(newName.length() - 2, newName.length());
            }
        }

        return newName;
    }


    public static boolean isNullOrEmptyString(String str) {
        // Also true for the text null in all lower or all upper case after trimming; "Null" is not
        // treated as empty.
        return str == null || str.trim().length() == 0 || str.trim().equals("null") || str.trim().equals("NULL");
    }

    /**
     * 前半部分高亮
     */
    public static CharSequence highlightPrefix(String info, int len, int highlightColor, int normalColor) {
        // len must lie between 0 and info.length(), or setSpan throws IndexOutOfBoundsException.
        // For info "12345" and len 2, "12" gets highlightColor and "345" gets normalColor.
        SpannableStringBuilder style = new SpannableStringBuilder(info);
        ForegroundColorSpan highlightSpan = new ForegroundColorSpan(highlightColor);
        ForegroundColorSpan normalSpan = new ForegroundColorSpan(normalColor);

        // 前len位高亮
        style.setSpan(highlightSpan, 0, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        style.setSpan(normalSpan, len, style.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return style;
    }

    /**
     * 检测是否是空字符串
     */
    public static boolean isBlankString(String str) {
        if (TextUtils.isEmpty(str)) {
            return true;
        }

        // Whitespace-only strings count as blank.
        return TextUtils.isEmpty(str.trim());
    }

    /**
     * 判断两个字符串是否一致，两个都是 empty 时返回 true，
     * 只有一个有值而另一个没值时返回 false
     */
    public static boolean equalsIgnoreEmpty(String first, String second) {
        // null and "" are treated as equal.
        if (TextUtils.isEmpty(first) && TextUtils.isEmpty(second)) {
            return true;
        }

        if (TextUtils.isEmpty(first) || TextUtils.isEmpty(second)) {
            return false;
        }

        return first.equals(second);
    }

    /**
     * 判断字符串 str 是否包含 key,不区分大小写
     */
    public static boolean containsIgnoreCase(String str, String key) {
        // An empty key returns false, unlike String.contains, which finds an empty string in any
        // string.
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(key)) {
            return false;
        }
        return str.toLowerCase().contains(key.toLowerCase());
    }
}
