/*
 * Parses XML text into nested maps with a pull parser. parse skips to the root element,
 * readChildren collects the root's child elements, and readElement recurses into each one.
 * readElement returns a map for an element that has child elements and its trimmed text otherwise.
 * One shared instance is handed out, and it keeps no state, because each parse creates its own
 * parser.
 */
package com.huawei.mcs.util;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Turns an XML answer into a map: below the root, an element with text becomes name to text, an
 * element with child elements becomes name to a map of the same kind.
 */
public final class XmlMapParser {
    private static final XmlMapParser INSTANCE = new XmlMapParser();

    private XmlMapParser() {
    }

    public static XmlMapParser getInstance() {
        return INSTANCE;
    }

    public Map<String, Object> parse(String xml) throws XmlPullParserException, IOException {
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        // Trimming removes any whitespace before an XML declaration, where XML does not allow it.
        parser.setInput(new StringReader(xml.trim()));
        int event = parser.getEventType();
        while (event != XmlPullParser.START_TAG && event != XmlPullParser.END_DOCUMENT) {
            event = parser.next();
        }
        // Input that has no element at all gives an empty map.
        if (event == XmlPullParser.END_DOCUMENT) {
            return new HashMap<String, Object>();
        }
        return readChildren(parser);
    }

    /** Reads the children of the element the parser stands on, up to its end tag. */
    private Map<String, Object> readChildren(XmlPullParser parser) throws XmlPullParserException, IOException {
        Map<String, Object> map = new HashMap<String, Object>();
        int depth = parser.getDepth();
        while (true) {
            int event = parser.next();
            // The loop ends on the root's own end tag, which has the same depth as its start tag,
            // or at the end of the document.
            if (event == XmlPullParser.END_DOCUMENT
                    || (event == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
                return map;
            }
            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                // If a child name repeats, only the last value is kept, because put replaces the
                // earlier one.
                map.put(name, readElement(parser));
            }
        }
    }

    private Object readElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        int depth = parser.getDepth();
        StringBuilder text = new StringBuilder();
        Map<String, Object> children = null;
        while (true) {
            int event = parser.next();
            if (event == XmlPullParser.END_TAG && parser.getDepth() == depth) {
                break;
            }
            if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (event == XmlPullParser.START_TAG) {
                if (children == null) {
                    children = new HashMap<String, Object>();
                }
                children.put(parser.getName(), readElement(parser));
            } else if (event == XmlPullParser.END_DOCUMENT) {
                break;
            }
        }
        // Example: <b><c>x</c> y</b> gives {c="x"} and drops the text y. <a> 1 </a> gives "1", and
        // an empty <a/> gives "". Attributes are never read.
        return children != null ? children : text.toString().trim();
    }
}
