/*
 * Reads an XML string into a TokenRefreshOutput by scanning every start tag. It copies the text of
 * return, desc, token, expiretime and accessToken into the matching fields. These tags may appear
 * at any depth and in any order, and a repeated tag overwrites the earlier value.
 */
package com.huawei.mcs.cloud.parser;

import android.text.TextUtils;

import com.huawei.mcs.auth.model.tokenrefresh.TokenRefreshOutput;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class AuthResultParser extends XmlResultParser {

    /**
     * Replaced on each call, so it holds only the output of the latest parse.
     */
    private TokenRefreshOutput result;

    @Override
    public Object parseXmlString(String xml) throws IOException, XmlPullParserException {
        return parseAuthResult(xml);
    }

    public TokenRefreshOutput parseAuthResult(String xmlAuth) throws IOException,

            XmlPullParserException {
        // Null or empty input returns null without creating a parser.
        if (TextUtils.isEmpty(xmlAuth))
            return null;

        result = new TokenRefreshOutput();

        XmlPullParser localXmlPullParser = XmlPullParserFactory.newInstance().newPullParser();
        localXmlPullParser.setInput(new StringReader(xmlAuth));
        int eventType = localXmlPullParser.getEventType();

        while (1 != eventType) {
            String tagName = localXmlPullParser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if ("return".equals(tagName)) {
                        // Integer.parseInt throws NumberFormatException for non-numeric or blank
                        // text, and the exception propagates to the caller; expiretime below
                        // behaves the same way.
                        result.returnCode = Integer.parseInt(localXmlPullParser.nextText());
                    } else if ("desc".equals(tagName)) {
                        result.desc = localXmlPullParser.nextText();
                    } else if ("token".equals(tagName)) {
                        result.token = localXmlPullParser.nextText();
                    } else if ("expiretime".equals(tagName)) {
                        result.expireTime = Integer.parseInt(localXmlPullParser.nextText());
                    } else if ("accessToken".equals(tagName)) {
                        result.accessToken = localXmlPullParser.nextText();
                    }
                    break;
            }

            eventType = localXmlPullParser.next();
        }

        return result;
    }

}
