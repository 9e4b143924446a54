/*
 * Holds one message read from a uniMsg element by a pull parser. parseXml walks the parser's
 * events from where it stands until the end tag named endTag, or the end of the document. The text
 * of each known child goes into the field of that name, and every url child adds one attachment.
 * toString shows only the identity, box, address and time fields, leaving out read, content and
 * attachments.
 */
package com.huawei.mcs.cloud.msg.data;

import com.huawei.mcs.cloud.msg.model.MsgAttachment;
import com.huawei.mcs.cloud.parser.ValueParser;
import com.huawei.mcs.util.xml.pull.CompatXmlPullParser;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;

/**
 * One message kept in the cloud, read from a uniMsg element.
 */
public class UniMessage {
    public String id;

    public String type;

    public String box;

    public String sender;

    public String receiver;

    public String time;

    public int read;

    public String content;

    /** A multimedia message's attachments (each an url element). */
    public MsgAttachment[] attachments;

    /**
     * Reads the child elements up to the end tag named endTag.
     */
    public void parseXml(CompatXmlPullParser parser, String endTag) throws IOException {
        // The walk starts at the parser's current event, so the caller can hand over the parser
        // while it sits on the element's own start tag.
        int event = parser.getEventType();
        while (!(event == XmlPullParser.END_TAG && endTag.equals(parser.getName()))) {
            // A truncated document ends the walk early, leaving the fields read so far and the
            // others unset.
            if (event == XmlPullParser.END_DOCUMENT) {
                return;
            }
            // The start tag named endTag is passed over, so it is not treated as a child.
            if (event == XmlPullParser.START_TAG && !endTag.equals(parser.getName())) {
                String name = parser.getName();
                switch (name) {
                    case "id":
                        // nextText leaves the parser on the child's end tag, and the next() at the
                        // bottom of the loop steps past it.
                        id = parser.nextText();
                        break;
                    case "type":
                        type = parser.nextText();
                        break;
                    case "box":
                        box = parser.nextText();
                        break;
                    case "sender":
                        sender = parser.nextText();
                        break;
                    case "receiver":
                        receiver = parser.nextText();
                        break;
                    case "time":
                        time = parser.nextText();
                        break;
                    case "read":
                        read = ValueParser.parseInt(parser.nextText());
                        break;
                    case "content":
                        content = parser.nextText();
                        break;
                    case "url":
                        MsgAttachment att = new MsgAttachment();
                        att.url = parser.nextText();
                        // The array grows by one for each url and keeps document order: on a third
                        // url, two entries are copied into a new array of three and the new one
                        // goes at index 2. With no url element, attachments stays null.
                        MsgAttachment[] more = new MsgAttachment[attachments == null ? 1 : attachments.length + 1];
                        if (attachments != null) {
                            System.arraycopy(attachments, 0, more, 0, attachments.length);
                        }
                        more[more.length - 1] = att;
                        attachments = more;
                        break;
                    // An unknown element is not skipped as a whole: the walk steps into its
                    // children, so a known name nested inside it is read as well.
                    default:
                        break;
                }
            }
            event = parser.next();
        }
    }

    @Override
    public String toString() {
        return "UniMessage[id=" + id + ", type=" + type + ", box=" + box + ", sender=" + sender + ", receiver="
                + receiver + ", time=" + time + "]";
    }
}
