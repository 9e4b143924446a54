/*
 * Fills a DupMsgRtList from the subtree of the element named by tag, starting at whatever event
 * the parser is on. It stops on the first END_TAG with that name without advancing past it, so the
 * caller's next() continues after the element. Each dupMsgRt child goes to DupMsgRtParser, which
 * likewise returns on its own end tag.
 */
package com.huawei.mcs.cloud.parser;

import android.text.TextUtils;

import com.huawei.mcs.cloud.msg.model.addmultimsg.DupMsgRt;
import com.huawei.mcs.cloud.msg.model.addmultimsg.DupMsgRtList;
import com.huawei.tep.utils.StringUtil;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DupMsgListParser {
    public static void parseDupMsgList(DupMsgRtList list, XmlPullParser mParser, String tag)
            throws IOException,
            XmlPullParserException {
        int mEvent = mParser.getEventType();
        boolean nodeFound = true;
        while (nodeFound) {
            String pragram = null;
            if (mEvent == XmlPullParser.START_TAG) {
                pragram = mParser.getName();
                if (TextUtils.equals(pragram, "dupMsgRtList")) {
                    // The parser arrives on the dupMsgRtList start tag, so the first iteration
                    // reads this attribute. A missing or empty length leaves list.length
                    // unchanged.
                    String length = mParser.getAttributeValue(null, "length");
                    if (!StringUtil.isNullOrEmpty(length)) {
                        list.length = ValueParser.parseInt(length);
                    }
                } else if (TextUtils.equals(pragram, "dupMsgRt")) {
                    DupMsgRt msg = new DupMsgRt();
                    if (list.items == null) {
                        list.items = new ArrayList<DupMsgRt>();
                    }
                    DupMsgRtParser.parseDupMsgRt(msg, mParser, pragram);
                    list.items.add(msg);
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
