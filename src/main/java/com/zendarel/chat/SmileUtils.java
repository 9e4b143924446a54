package com.zendarel.chat;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.widget.EditText;

import com.belrebex.haxc.R;

import java.util.Arrays;
import java.util.List;

/**
 * The smileys of the smiley panels and their text: the list a panel shows, putting one into the
 * text being written, and a stored text made ready to show. A smiley is the text it inserts.
 */
public class SmileUtils {

    public static List<String> getSmiles(Context context) {
        return Arrays.asList(context.getResources().getStringArray(R.array.chat_smiles));
    }

    /** Puts the smiley at the cursor, in place of the selected text if any. */
    public static void insertSmile(String smile, EditText editText) {
        if (TextUtils.isEmpty(smile) || editText == null) {
            return;
        }
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        Editable text = editText.getText();
        text.replace(Math.min(start, end), Math.max(start, end), smile);
        editText.setSelection(Math.min(start, end) + smile.length());
    }

    /** A stored text with its smileys, ready to be shown (the smileys are plain text). */
    public static CharSequence parseSmile(Context context, String content) {
        return content == null ? "" : content;
    }

    /**
     * A stored text with its smileys drawn at the given size (in pixels); the smileys being text,
     * they take the size of the text around them.
     */
    public static CharSequence parseSmile(Context context, String content, int smileSize) {
        return parseSmile(context, content);
    }

    /** A text with its web addresses, mail addresses and phone numbers made links. */
    public static Spannable linkify(Context context, String content) {
        SpannableString text = new SpannableString(parseSmile(context, content));
        Linkify.addLinks(text, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
        return text;
    }
}
