/*
 * Reads the seq text of one dupMsgRt element into a DupMsgRt. It walks events until the END_TAG
 * named by tag and leaves the parser on that tag for the caller.
 */
package com.huawei.mcs.cloud.parser;

import android.text.TextUtils;

import com.huawei.mcs.cloud.msg.model.addmultimsg.DupMsgRt;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DupMsgRtParser {
    public static void parseDupMsgRt(DupMsgRt msg, XmlPullParser mParser, String tag)
            throws IOException,
            XmlPullParserException {
        int mEvent = mParser.getEventType();
        boolean nodeFound = true;
        while (nodeFound) {
            String pragram = null;
            if (mEvent == XmlPullParser.START_TAG) {
                pragram = mParser.getName();
                if (TextUtils.equals(pragram, "seq")) {
                    // nextText leaves the parser on seq's end tag, which does not match tag, so
                    // the walk continues.
                    msg.seq = mParser.nextText();
                }
            } else if (mEvent == XmlPullParser.END_TAG) {
                pragram = mParser.getName();
                if (TextUtils.equals(pragram, tag)) {
                    nodeFound = false;
                }
            }
            if (nodeFound) {
                mEvent = mParser.next();
            }
        }
    }


}
