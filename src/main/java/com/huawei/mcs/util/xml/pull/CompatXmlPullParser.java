package com.huawei.mcs.util.xml.pull;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

/**
 * A pull parser whose reading errors are IOExceptions: a malformed answer ends its parse as an
 * I/O failure. Event numbers are those of {@link XmlPullParser}.
 */
public class CompatXmlPullParser {
    private final XmlPullParser parser;

    public CompatXmlPullParser() {
        try {
            parser = XmlPullParserFactory.newInstance().newPullParser();
        } catch (XmlPullParserException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setInput(Reader reader) throws IOException {
        try {
            parser.setInput(reader);
        } catch (XmlPullParserException e) {
            throw new IOException(e);
        }
    }

    /** A stream whose encoding the parser cannot take is reported as it is. */
    public void setInput(InputStream in, String encoding) throws XmlPullParserException {
        parser.setInput(in, encoding);
    }

    public int getEventType() throws IOException {
        try {
            return parser.getEventType();
        } catch (XmlPullParserException e) {
            throw new IOException(e);
        }
    }

    public int next() throws IOException {
        try {
            return parser.next();
        } catch (XmlPullParserException e) {
            throw new IOException(e);
        }
    }

    public String nextText() throws IOException {
        try {
            return parser.nextText();
        } catch (XmlPullParserException e) {
            throw new IOException(e);
        }
    }

    public String getName() {
        return parser.getName();
    }

    public String getText() {
        return parser.getText();
    }

    public String getAttributeValue(String namespace, String name) {
        return parser.getAttributeValue(namespace, name);
    }
}
