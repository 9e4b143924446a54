package com.zendarel.holder;

/**
 * An out-parameter for a shortcut id: the server sends it as text, the app uses it as a number
 * (0 when the text is empty or not a number).
 */
public class ShortcutIdHolder {
    private long value;

    public long getValue() {
        return value;
    }

    public void setValue(String text) {
        try {
            value = text == null || text.isEmpty() ? 0 : Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            value = 0;
        }
    }
}
