/*
 * Parses an XML string into an AddMultiMsgRsp and hands the addMultiMsgRt element to
 * MultiMsgRtParser. That parser walks the element's subtree and returns with the parser on its end
 * tag, so this loop's next() resumes after it.
 */
package com.huawei.mcs.cloud.parser;

import android.text.TextUtils;
import android.util.Xml;

import com.huawei.mcs.cloud.msg.model.addmultimsg.AddMultiMsgRsp;
import com.huawei.mcs.cloud.msg.model.addmultimsg.AddMultiMsgRt;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AddMultiMsgParser {
    public static AddMultiMsgRsp parseAddMultiMsg(String xmlAuth) throws IOException, XmlPullParserException {
        AddMultiMsgRsp mResult = null;
        XmlPullParser mParser = Xml.newPullParser();
        // xmlAuth must not be null, because StringReader rejects null with a NullPointerException.
        mParser.setInput(new StringReader(xmlAuth));
        int event = mParser.getEventType();
        String pragram = null;

        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    // A fresh parser starts on START_DOCUMENT, so the response object exists
                    // before any tag is seen.
                    mResult = new AddMultiMsgRsp();
                    break;
                case XmlPullParser.START_TAG:
                    pragram = mParser.getName();
                    if (TextUtils.equals(pragram, "addMultiMsgRt")) {
                        mResult.multiMsgRt = new AddMultiMsgRt();
                        MultiMsgRtParser.parseMultiMsgBody(mResult.multiMsgRt, mParser, pragram);
                    }
                    break;

            }
            event = mParser.next();
        }

        return mResult;
    }
}
