/*
 * Builds a GetUniMsgByIdRsp from a single-message detail XML response using CompatXmlPullParser.
 * The document nests uniMsgDtlWithAtt, then uniMsgDtl, then the message itself and a list of
 * receipt reports. The object for each level is created on its start tag and the next level is
 * attached to it, so the tags must arrive in that order. The uniMsg subtree is handed to
 * UniMessage.parseXml, receipt reports go into a list that becomes an array when rcvRpt closes,
 * and any exception or error is printed and turned into a null return.
 */
package com.huawei.mcs.cloud.parser;

import android.text.TextUtils;

import com.huawei.mcs.cloud.msg.data.ReceiptReport;
import com.huawei.mcs.cloud.msg.data.UniMessage;
import com.huawei.mcs.cloud.msg.data.UniMsgDetail;
import com.huawei.mcs.cloud.msg.data.UniMsgDetailWithAtt;
import com.huawei.mcs.cloud.msg.uniMsgById.GetUniMsgByIdRsp;
import com.huawei.mcs.util.xml.pull.CompatXmlPullParser;
import com.huawei.tep.utils.StringUtil;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class MsgDetailParser extends XmlResultParser {

    @Override
    public Object parseXmlString(String xmlString) {

        return this.parse(xmlString);
    }

    public GetUniMsgByIdRsp parse(String xmlString) {
        // Everything is wrapped in a Throwable catch, which is why this parse, unlike the other
        // parsers here, declares no checked exceptions.
        try {
            GetUniMsgByIdRsp response = null;
            UniMessage uniMsg = null;
            ReceiptReport report = null;
            List<ReceiptReport> reports = null;
            CompatXmlPullParser parser = new CompatXmlPullParser();
            parser.setInput(new StringReader(xmlString));
            int event = parser.getEventType();
            String tagName = null;
            String val = null;
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    response = new GetUniMsgByIdRsp();
                    break;
                case XmlPullParser.START_TAG: {
                    tagName = parser.getName();

                    if (TextUtils.equals(tagName, "result")) {
                        val = parser.getAttributeValue(null, "resultCode");
                        if (!StringUtil.isNullOrEmpty(val)) {
                            response.resultCode = ValueParser.parseInt(val);
                        }
                    } else if (TextUtils.equals(tagName, "uniMsgDtlWithAtt")) {
                        response.uniMsgDtlWithAtt = new UniMsgDetailWithAtt();
                    } else if (TextUtils.equals(tagName, "uniMsgDtl")) {
                        // Writes through the object created at uniMsgDtlWithAtt, so uniMsgDtl is
                        // expected to appear inside that element.
                        response.uniMsgDtlWithAtt.uniMsgDtl = new UniMsgDetail();
                    } else if (TextUtils.equals(tagName, "uniMsg")) {
                        uniMsg = new UniMessage();
                        response.uniMsgDtlWithAtt.uniMsgDtl.uniMsg = uniMsg;
                        // UniMessage.parseXml receives the shared parser and the tag name and
                        // reads the message subtree itself, so its children are not handled by
                        // this switch.
                        uniMsg.parseXml(parser, tagName);
                    } else if (TextUtils.equals(tagName, "rcvRpt")) {
                        // A new list is started for each rcvRpt element, so reports from an
                        // earlier rcvRpt are dropped.
                        reports = new ArrayList<ReceiptReport>();
                    } else if (TextUtils.equals(tagName, "msgRcvRpt")) {
                        report = new ReceiptReport();
                    } else if (TextUtils.equals(tagName, "rcv")) {
                        // rcv and stat are written to the report opened by the latest msgRcvRpt
                        // tag; stat becomes 0 when its text is empty or not numeric.
                        report.rcv = parser.nextText();
                    } else if (TextUtils.equals(tagName, "stat")) {
                        report.stat = ValueParser
                                .parseInt(parser.nextText());
                    }
                    break;
                }
                case XmlPullParser.END_TAG: {
                    tagName = parser.getName();
                    // A report is stored only after its closing tag, once rcv and stat have been
                    // read.
                    if (TextUtils.equals(tagName, "msgRcvRpt")
                            && report != null) {
                        reports.add(report);
                    } else if (TextUtils.equals(tagName, "rcvRpt")
                            && reports != null) {
                        // The array is sized to the number collected; for example, two msgRcvRpt
                        // elements give a two-element receiptReports array in document order.
                        response.uniMsgDtlWithAtt.uniMsgDtl.receiptReports = new ReceiptReport[reports
                                .size()];
                        reports.toArray(response.uniMsgDtlWithAtt.uniMsgDtl.receiptReports);
                    }
                    break;
                }
                }

                event = parser.next();
            }
            return response;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }
}
