/*
 * Converts a message-list XML response into a GetUniMsgOutput holding a UniMsgSet with counts, a
 * catalog array and a message array. Parsing is one pass over CompatXmlPullParser. Each
 * catalogInfo and uniMsg element is handed to its own parseXml to read its subtree, then kept in a
 * local list that becomes an array when ctlgList or msgLst closes. The uniMsgSet object must be
 * created by its start tag before count, unrdMsgSum or either list closes, since all of them write
 * into it.
 */
package com.huawei.mcs.cloud.parser;

import android.text.TextUtils;

import com.huawei.mcs.cloud.file.data.CatalogInfo;
import com.huawei.mcs.cloud.msg.data.UniMessage;
import com.huawei.mcs.cloud.msg.data.UniMsgSet;
import com.huawei.mcs.cloud.msg.uniMsg.GetUniMsgOutput;
import com.huawei.mcs.util.xml.pull.CompatXmlPullParser;
import com.huawei.tep.utils.StringUtil;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class MsgSetParser extends XmlResultParser {

    @Override
    public Object parseXmlString(String xmlString) throws IOException {

        return this.parse(xmlString);
    }

    public GetUniMsgOutput parse(String xmlString) throws IOException {
        GetUniMsgOutput response = null;
        List<CatalogInfo> catalogs = null;
        List<UniMessage> msgs = null;
        CompatXmlPullParser parser = new CompatXmlPullParser();
        parser.setInput(new StringReader(xmlString));
        int event = parser.getEventType();
        String tagName = null;
        String val = null;
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
            case XmlPullParser.START_DOCUMENT:
                // The response is created on START_DOCUMENT so that the result tag's resultCode
                // has an object to land in.
                response = new GetUniMsgOutput();
                break;
            case XmlPullParser.START_TAG: {
                tagName = parser.getName();
                if (TextUtils.equals(tagName, "result")) {
                    val = parser.getAttributeValue(null, "resultCode");
                    if (!StringUtil.isNullOrEmpty(val)) {
                        response.resultCode = ValueParser.parseInt(val);
                    }
                } else if (TextUtils.equals(tagName, "uniMsgSet")) {
                    response.uniMsgSet = new UniMsgSet();
                } else if (TextUtils.equals(tagName, "count")) {
                    // count and unrdMsgSum fall back to 0 through ValueParser when the text is
                    // empty or not numeric.
                    response.uniMsgSet.count = ValueParser.parseInt(parser
                            .nextText());
                } else if (TextUtils.equals(tagName, "unrdMsgSum")) {
                    response.uniMsgSet.unrdMsgSum = ValueParser
                            .parseInt(parser.nextText());
                } else if (TextUtils.equals(tagName, "ctlgList")) {
                    catalogs = new ArrayList<CatalogInfo>();
                } else if (TextUtils.equals(tagName, "catalogInfo")) {
                    CatalogInfo ctlg = new CatalogInfo();
                    // The catalog is added to the list before it is filled, so the list holds the
                    // same object that parseXml then populates.
                    catalogs.add(ctlg);
                    // CatalogInfo.parseXml reads the catalogInfo subtree with the same parser, so
                    // its children do not reach this switch.
                    ctlg.parseXml(parser, tagName);
                } else if (tagName.equals("msgLst")) {
                    msgs = new ArrayList<UniMessage>();
                } else if (tagName.equals("uniMsg")) {
                    UniMessage uniMsg = new UniMessage();
                    msgs.add(uniMsg);
                    // Same pattern as catalogs: UniMessage.parseXml fills the already-listed
                    // message from its own subtree.
                    uniMsg.parseXml(parser, tagName);
                }
                break;
            }
            case XmlPullParser.END_TAG: {
                tagName = parser.getName();
                if (tagName.equals("ctlgList")) {
                    // Without a ctlgList start tag the list stays null and the set's ctlgList is
                    // left unset.
                    if (catalogs != null) {
                        // Converts in document order; for example, three catalogInfo elements give
                        // a three-element array.
                        response.uniMsgSet.ctlgList = new CatalogInfo[catalogs
                                .size()];
                        catalogs.toArray(response.uniMsgSet.ctlgList);
                    }
                } else if (tagName.equals("msgLst")) {
                    if (msgs != null) {
                        response.uniMsgSet.msgLst = new UniMessage[msgs.size()];
                        msgs.toArray(response.uniMsgSet.msgLst);
                    }
                }

                break;
            }
            }
            // The loop resumes from wherever the nested parseXml calls left the parser.
            event = parser.next();
        }
        // Returns whatever was built, with defaults kept for elements that never appeared.
        return response;
    }
}
