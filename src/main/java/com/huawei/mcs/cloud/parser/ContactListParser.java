/*
 * Turns a contact-list XML response into a ContactListResult by streaming it once through the
 * platform pull parser. The resultCode attribute of a result element sets the status. Each
 * msgContact element is filled field by field from its children's text and collected into a list,
 * which becomes the result's array when the array element closes. The local contact and contacts
 * variables carry state across iterations, so a child tag is written to whichever contact was
 * opened most recently.
 */
package com.huawei.mcs.cloud.parser;

import android.text.TextUtils;
import android.util.Xml;

import com.huawei.mcs.cloud.msg.data.MsgContact;
import com.huawei.mcs.cloud.msg.data.contact.ContactListResult;
import com.huawei.tep.utils.StringUtil;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ContactListParser extends XmlResultParser {

    @Override
    public Object parseXmlString(String xmlString) throws IOException,
            XmlPullParserException {

        return this.parse(xmlString);

    }

    public ContactListResult parse(String xmlString) throws IOException,
            XmlPullParserException {
        ContactListResult rs = null;
        MsgContact contact = null;
        List<MsgContact> contacts = null;

        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xmlString));
        int event = parser.getEventType();
        String tagName = null;
        String val = null;
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
            case XmlPullParser.START_DOCUMENT:
                // The result object is created on START_DOCUMENT, the parser's first event after
                // setInput, so it exists before any start tag writes to it.
                rs = new ContactListResult();
                break;
            case XmlPullParser.START_TAG: {
                tagName = parser.getName();
                if (TextUtils.equals(tagName, "result")) {
                    val = parser.getAttributeValue(null, "resultCode");
                    if (!StringUtil.isNullOrEmpty(val)) {
                        // An absent or empty resultCode keeps the default; text such as "abc"
                        // becomes 0 through ValueParser.
                        rs.resultCode = ValueParser.parseInt(val);
                    }
                } else if (TextUtils.equals(tagName, "array")) {
                    // Each array start tag begins a fresh list, so contacts gathered under an
                    // earlier array element are dropped.
                    contacts = new ArrayList<MsgContact>();
                } else if (TextUtils.equals(tagName, "msgContact")) {
                    contact = new MsgContact();
                } else if (TextUtils.equals(tagName, "MSISDN")) {
                    // nextText returns the element's text and leaves the parser on its end tag, so
                    // the following next() moves on to the sibling.
                    contact.msisdn = parser.nextText();
                } else if (TextUtils.equals(tagName, "msgNum")) {
                    // Numeric fields fall back to 0 when the text is empty or not a valid int; for
                    // example, "12a" gives 0.
                    contact.msgNum = ValueParser
                            .parseInt(parser.nextText());
                } else if (TextUtils.equals(tagName, "maxTime")) {
                    contact.maxTime = parser.nextText();
                } else if (TextUtils.equals(tagName, "msgCtnt")) {
                    contact.msgCtnt = parser.nextText();
                } else if (TextUtils.equals(tagName, "msgType")) {
                    contact.msgType = ValueParser.parseInt(parser
                            .nextText());
                } else if (TextUtils.equals(tagName, "unReadMsgNum")) {
                    contact.unReadMsgNum = ValueParser.parseInt(parser
                            .nextText());
                } else if (TextUtils.equals(tagName, "msgCtntType")) {
                    contact.msgCtntType = ValueParser.parseInt(parser
                            .nextText());
                }
                break;
            }
            case XmlPullParser.END_TAG: {
                tagName = parser.getName();
                // A contact is stored only when its element closes, after all of its child fields
                // have been set.
                if (TextUtils.equals(tagName, "msgContact")
                        && contact != null) {
                    contacts.add(contact);
                } else if (TextUtils.equals(tagName, "array")
                        && contacts != null) {
                    // Copies into an array sized to the list, so three collected contacts give an
                    // array of length 3; without an array element the field keeps its default.
                    rs.contacts = new MsgContact[contacts.size()];
                    contacts.toArray(rs.contacts);
                }
                break;
            }
            }
            event = parser.next();
        }
        // Returns the populated result once END_DOCUMENT ends the loop.
        return rs;
    }
}
