/*
 * Fills a FailMsgRtList from the element named by tag. It reads the length attribute and builds
 * one FailMsgRt per failMsgRt child through FailMsgRtParser. It stops on the first END_TAG with
 * the tag's name without calling next(), leaving the caller to step past it.
 */
package com.huawei.mcs.cloud.parser;

import android.text.TextUtils;

import com.huawei.mcs.cloud.msg.model.addmultimsg.FailMsgRt;
import com.huawei.mcs.cloud.msg.model.addmultimsg.FailMsgRtList;
import com.huawei.tep.utils.StringUtil;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FailMsgListParser {
    public static void parseFailMsgList(FailMsgRtList list, XmlPullParser mParser, String tag)
            throws IOException,
            XmlPullParserException {
        int mEvent = mParser.getEventType();
        boolean nodeFound = true;
        while (nodeFound) {
            String pragram = null;
            if (mEvent == XmlPullParser.START_TAG) {
                pragram = mParser.getName();
                if (TextUtils.equals(pragram, "failMsgRtList")) {
                    String length = mParser.getAttributeValue(null, "length");
                    if (!StringUtil.isNullOrEmpty(length)) {
                        list.length = ValueParser.parseInt(length);
                    }
                } else if (TextUtils.equals(pragram, "failMsgRt")) {
                    FailMsgRt failMsgRt = new FailMsgRt();
                    // items is created only when the first failMsgRt appears, so a list with no
                    // children keeps items null. length comes from the attribute and is not
                    // compared with the item count.
                    if (list.items == null) {
                        list.items = new ArrayList<FailMsgRt>();
                    }
                    FailMsgRtParser.parseFailMsgRt(failMsgRt, mParser, pragram);
                    list.items.add(failMsgRt);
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
