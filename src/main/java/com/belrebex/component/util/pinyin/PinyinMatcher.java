package com.belrebex.component.util.pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Chinese names to pinyin, and keyword search over names: a keyword matches a name when it is a
 * part of the name, or spells consecutive characters of it by their full pinyin or their
 * initials (mixed, the last one possibly cut short), e.g. "zs", "zhangs" and "zhangsan" all
 * match 张三.
 */
public final class PinyinMatcher {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    private PinyinMatcher() {
    }

    private static String[] readings(char c) {
        try {
            String[] result = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            if (result == null || result.length == 0) {
                return null;
            }
            Set<String> unique = new LinkedHashSet<>();
            for (String reading : result) {
                unique.add(reading);
            }
            return unique.toArray(new String[0]);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            return null;
        }
    }

    /** The name's full pinyin in lower case, each character by its first reading; other characters stay. */
    public static String toPinyin(String name) {
        if (name == null) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        for (char c : name.toCharArray()) {
            String[] r = readings(c);
            out.append(r != null ? r[0] : String.valueOf(Character.toLowerCase(c)));
        }
        return out.toString();
    }

    /** The initials of the name's characters in lower case, e.g. 张三 gives "zs". */
    public static String toShortPinyin(String name) {
        if (name == null) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        for (char c : name.toCharArray()) {
            String[] r = readings(c);
            out.append(r != null ? r[0].charAt(0) : Character.toLowerCase(c));
        }
        return out.toString();
    }

    /** The index letter of a name: the upper-case first letter of its pinyin, or "#". */
    public static String getInitial(String name) {
        String pinyin = toPinyin(name);
        if (pinyin.length() > 0) {
            char first = Character.toUpperCase(pinyin.charAt(0));
            if (first >= 'A' && first <= 'Z') {
                return String.valueOf(first);
            }
        }
        return "#";
    }

    /** Splits the name into units (see PinyinUnit) and adds them to units. */
    public static void parse(String name, List<PinyinUnit> units) {
        if (name == null || units == null) {
            return;
        }
        int i = 0;
        while (i < name.length()) {
            String[] r = readings(name.charAt(i));
            if (r != null) {
                PinyinUnit unit = new PinyinUnit(name.substring(i, i + 1), i);
                for (String reading : r) {
                    unit.pinyins.add(reading);
                }
                units.add(unit);
                i++;
            } else {
                int start = i;
                while (i < name.length() && readings(name.charAt(i)) == null) {
                    i++;
                }
                PinyinUnit unit = new PinyinUnit(name.substring(start, i), start);
                unit.pinyins.add(unit.text.toLowerCase(Locale.US));
                units.add(unit);
            }
        }
    }

    /**
     * Whether the keyword matches the name (see the class); on a match, matched receives the
     * part of the name it stands for.
     */
    public static boolean match(List<PinyinUnit> units, String name, String keyword, StringBuffer matched) {
        if (name == null || keyword == null || keyword.isEmpty()) {
            return false;
        }
        String key = keyword.toLowerCase(Locale.US);
        int index = name.toLowerCase(Locale.US).indexOf(key);
        if (index >= 0) {
            matched.append(name, index, index + keyword.length());
            return true;
        }
        if (units == null) {
            return false;
        }
        for (int first = 0; first < units.size(); first++) {
            int end = consume(units, first, key, 0);
            if (end > first) {
                PinyinUnit last = units.get(end - 1);
                matched.append(name, units.get(first).start, last.start + last.text.length());
                return true;
            }
        }
        return false;
    }

    /** Index after the last unit used when key[pos..] is spelt from units[unit..], else -1. */
    private static int consume(List<PinyinUnit> units, int unit, String key, int pos) {
        if (pos == key.length()) {
            return unit;
        }
        if (unit == units.size()) {
            return -1;
        }
        String rest = key.substring(pos);
        for (String reading : units.get(unit).pinyins) {
            if (rest.startsWith(reading)) {
                int end = consume(units, unit + 1, key, pos + reading.length());
                if (end >= 0) {
                    return end;
                }
            }
            if (reading.startsWith(rest)) {
                return unit + 1;
            }
            if (reading.length() > 1 && rest.charAt(0) == reading.charAt(0)) {
                int end = consume(units, unit + 1, key, pos + 1);
                if (end >= 0) {
                    return end;
                }
            }
        }
        return -1;
    }
}
