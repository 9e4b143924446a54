/*
 * Copies the seq, errorCode and desc texts of one failMsgRt element into a FailMsgRt, all as
 * strings. It then stops on the element's END_TAG, so the list parser's next() moves on to the
 * following sibling.
 */
package com.huawei.mcs.cloud.parser;

import android.text.TextUtils;

import com.huawei.mcs.cloud.msg.model.addmultimsg.FailMsgRt;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FailMsgRtParser {
    public static void parseFailMsgRt(FailMsgRt msg, XmlPullParser mParser, String tag)
            throws IOException,
            XmlPullParserException {
        int mEvent = mParser.getEventType();
        boolean nodeFound = true;
        while (nodeFound) {
            String pragram = null;
            if (mEvent == XmlPullParser.START_TAG) {
                pragram = mParser.getName();
                if (TextUtils.equals(pragram, "seq")) {
                    // nextText ends on the child's own end tag, and only an end tag named tag ends
                    // the loop. A child missing from the XML leaves its field untouched.
                    msg.seq = mParser.nextText();
                } else if (TextUtils.equals(pragram, "errorCode")) {
                    msg.errorCode = mParser.nextText();
                } else if (TextUtils.equals(pragram, "desc")) {
                    msg.desc = mParser.nextText();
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
