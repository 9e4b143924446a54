/*
 * Walks a pull parser that is already positioned inside one batch-result element. It records the
 * declared list length and builds a SeqEntry for each succAddMsgRt child through SeqParser. The
 * loop stops on the end tag whose name matches the caller's tagName and leaves the parser on that
 * tag, so the caller's own next() moves past it.
 */
package com.huawei.mcs.cloud.parser;

import android.text.TextUtils;

import com.huawei.mcs.cloud.msg.model.addmultimsg.BatchResult;
import com.huawei.mcs.cloud.msg.data.batch.SeqEntry;
import com.huawei.tep.utils.StringUtil;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BatchResultParser {

    public static void parseBatch(BatchResult batchRs, XmlPullParser parser,
            String tagName) throws IOException, XmlPullParserException {

        boolean loop = true;
        // Starts from the parser's current event rather than advancing, so when called on the
        // opening tag that tag is examined first.
        int evt = parser.getEventType();
        while (loop) {
            if (evt == XmlPullParser.START_TAG) {
                String currentTagName = parser.getName();
                if (TextUtils.equals(currentTagName, "succMsgRtList")) {
                    String len = parser.getAttributeValue(null, "length");
                    // A missing or empty length attribute leaves batchRs.length untouched, while
                    // non-numeric text such as "x" becomes 0 through ValueParser.
                    if (!StringUtil.isNullOrEmpty(len))
                        batchRs.length = ValueParser.parseInt(len);
                } else if (TextUtils.equals(currentTagName, "succAddMsgRt")) {
                    SeqEntry seq = new SeqEntry();
                    if (batchRs.succAddMsgRtList == null)
                        batchRs.succAddMsgRtList = new ArrayList<SeqEntry>();
                    // SeqParser consumes events up to the matching succAddMsgRt end tag, so that
                    // element's seq child is never seen by this loop.
                    SeqParser.parseSeq(seq, parser, currentTagName);
                    batchRs.succAddMsgRtList.add(seq);
                }
            } else if (evt == XmlPullParser.END_TAG) {
                String currentTagName = parser.getName();
                if (TextUtils.equals(currentTagName, tagName)) {
                    loop = false;
                }
            }
            // Once the closing tag is found, next() is not called, so the parser stays on that tag
            // for the caller.
            if (loop)
                evt = parser.next();
        }
    }
}
