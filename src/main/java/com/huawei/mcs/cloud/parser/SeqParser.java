/*
 * Reads one seq value from the subtree the parser is currently in and stops on the end tag named
 * by tagName; BatchResultParser calls it for each succAddMsgRt element.
 */
package com.huawei.mcs.cloud.parser;

import android.text.TextUtils;

import com.huawei.mcs.cloud.msg.data.batch.SeqEntry;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SeqParser {

    public static void parseSeq(SeqEntry seq, XmlPullParser parser,
            String tagName) throws IOException, XmlPullParserException {

        boolean loop = true;
        int evt = parser.getEventType();
        while (loop) {
            if (evt == XmlPullParser.START_TAG) {
                String currentTagName = parser.getName();
                if (TextUtils.equals(currentTagName, "seq")) {
                    // Only the seq child is read, and a later seq in the same subtree would
                    // overwrite the earlier value.
                    seq.seq = parser.nextText();
                }
            } else if (evt == XmlPullParser.END_TAG) {
                String currentTagName = parser.getName();
                if (TextUtils.equals(currentTagName, tagName)) {
                    loop = false;
                }
            }
            // Stops without calling next(), leaving the parser on the closing tag for the caller
            // to step past.
            if (loop)
                evt = parser.next();
        }
    }
}
