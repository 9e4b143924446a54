/*
 * Splits an addMultiMsgRt element into its success, failure and duplicate lists. Each list object
 * is created when its start tag appears, and the parser is handed to the matching list parser. The
 * fail and duplicate parsers consume events up to their own end tag, after which this loop's
 * next() continues with the next sibling. The walk ends on the END_TAG named by tag and leaves the
 * parser there.
 */
package com.huawei.mcs.cloud.parser;

import android.text.TextUtils;

import com.huawei.mcs.cloud.msg.model.addmultimsg.AddMultiMsgRt;
import com.huawei.mcs.cloud.msg.model.addmultimsg.BatchResult;
import com.huawei.mcs.cloud.msg.model.addmultimsg.DupMsgRtList;
import com.huawei.mcs.cloud.msg.model.addmultimsg.FailMsgRtList;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MultiMsgRtParser {
    public static void parseMultiMsgBody(AddMultiMsgRt multiMsg, XmlPullParser mParser, String tag)
            throws IOException,
            XmlPullParserException {
        int mEvent = mParser.getEventType();
        boolean nodeFound = true;
        while (nodeFound) {
            String pragram = null;
            if (mEvent == XmlPullParser.START_TAG) {
                pragram = mParser.getName();
                if (TextUtils.equals(pragram, "succMsgRtList")) {
                    // A list element absent from the XML leaves that field on multiMsg as it was,
                    // and a repeated one replaces the earlier object.
                    multiMsg.succList = new BatchResult();
                    BatchResultParser.parseBatch(multiMsg.succList, mParser, pragram);
                } else if (TextUtils.equals(pragram, "failMsgRtList")) {
                    multiMsg.failList = new FailMsgRtList();
                    FailMsgListParser.parseFailMsgList(multiMsg.failList, mParser, pragram);
                } else if (TextUtils.equals(pragram, "dupMsgRtList")) {
                    multiMsg.dupList = new DupMsgRtList();
                    DupMsgListParser.parseDupMsgList(multiMsg.dupList, mParser, pragram);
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
