/*
 * Builds a TicketResult from an XML reply using CompatXmlPullParser. It reads error_code and msg
 * as text and collects st, user_id and expires into a TicketData that is attached when the data
 * element starts. Only start tags are acted on, so nesting is not checked and a field tag is
 * recognised wherever it appears.
 */
package com.huawei.mcs.cloud.parser;

import android.text.TextUtils;

import com.huawei.mcs.custom.ticket.data.TicketData;
import com.huawei.mcs.custom.ticket.data.TicketResult;
import com.huawei.mcs.util.xml.pull.CompatXmlPullParser;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

public class TicketParser extends XmlResultParser {

    @Override
    public Object parseXmlString(String xmlString) throws IOException {
        return this.parse(xmlString);
    }

    /**
     * Parses an rsp document with error_code, msg and a data element
     * holding st, user_id and expires.
     */
    public TicketResult parse(String xmlString) throws IOException {
        TicketResult response = null;
        CompatXmlPullParser parser = new CompatXmlPullParser();
        parser.setInput(new StringReader(xmlString));
        int event = parser.getEventType();
        String tagName = null;
        TicketData ticketData = null;
        while (event != XmlPullParser.END_DOCUMENT) {

            switch (event) {
            case XmlPullParser.START_DOCUMENT:
                // The response is created on START_DOCUMENT, before any start tag writes to it.
                response = new TicketResult();
                break;
            case XmlPullParser.START_TAG: {
                tagName = parser.getName();
                // The literal comes first in TextUtils.equals; either order gives the same result,
                // and a null tag name simply fails to match.
                if (TextUtils.equals("error_code", tagName)) {
                    response.errorCode = parser.nextText();
                } else if (TextUtils.equals("msg", tagName)) {
                    response.msg = parser.nextText();
                } else if (TextUtils.equals("data", tagName)) {
                    // TicketData is attached to the response at once, so fields written afterwards
                    // are visible through response.data.
                    ticketData = new TicketData();
                    response.data = ticketData;
                } else if (TextUtils.equals("st", tagName)) {
                    // st, user_id and expires write to the TicketData from the latest data tag;
                    // user_id is stored in the id field.
                    ticketData.st = parser.nextText();
                } else if (TextUtils.equals("user_id", tagName)) {
                    ticketData.id = parser.nextText();
                } else if (TextUtils.equals("expires", tagName)) {
                    ticketData.expires = parser.nextText();
                }
                break;
            }
            }
            // No END_TAG case is needed because nextText already leaves the parser on each field's
            // end tag.
            event = parser.next();
        }
        return response;
    }

}
