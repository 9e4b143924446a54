package com.belrebex.component.util.pinyin;

import java.util.ArrayList;
import java.util.List;

/**
 * One piece of a name for pinyin search: a Chinese character with its readings (several for a
 * character read more than one way), or a run of other characters standing for itself.
 */
public class PinyinUnit {
    /** The piece of the name. */
    public final String text;
    /** Where the piece starts in the name. */
    public final int start;
    /** Its lower-case readings; for other characters, the text itself. */
    public final List<String> pinyins = new ArrayList<>();

    public PinyinUnit(String text, int start) {
        this.text = text;
        this.start = start;
    }
}
