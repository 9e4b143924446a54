/*
 * Builds a LoginResult from a login server's XML reply using the platform pull parser. The
 * top-level loop reads return and desc as text. For serverinfo and clientVersion it creates the
 * nested object and hands the parser to a private helper that consumes that subtree up to the
 * matching end tag. Each helper leaves the parser on that end tag and the main loop's next() moves
 * past it, so both loops share one parser position. Every value, including forceupdate and size,
 * is stored as a raw string.
 */
package com.huawei.mcs.cloud.parser;

import android.text.TextUtils;
import android.util.Xml;

import com.huawei.mcs.auth.model.version.ClientVersion;
import com.huawei.mcs.custom.operation.login.LoginResult;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ServerResponseParser {
    /**
     * Returns a LoginResult whose fields stay at their defaults for elements that are absent.
     */
    public static LoginResult parse(String xmlString) throws IOException,
            XmlPullParserException {
        LoginResult rs = null;

        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xmlString));
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            String tag;
            switch (event) {
            case XmlPullParser.START_DOCUMENT:
                // Creating the result on START_DOCUMENT means it exists before any start tag
                // writes to it.
                rs = new LoginResult();
                break;
            case XmlPullParser.START_TAG:
                tag = parser.getName();
                if (TextUtils.equals(tag, "return")) {
                    // Text is kept as sent. desc is stored in resultDesc.
                    rs.returnResult = parser.nextText();
                } else if (TextUtils.equals(tag, "desc")) {
                    rs.resultDesc = parser.nextText();
                } else if (TextUtils.equals(tag, "serverinfo")) {
                    rs.serverInfo = new LoginResult.ServerInfo();
                    // Passing the tag name as the end marker makes the helper stop on the matching
                    // serverinfo end tag.
                    parseServerInfo(rs.serverInfo, parser, tag);
                } else if (TextUtils.equals(tag, "clientVersion")) {
                    rs.clientVersion = new ClientVersion();
                    parseClientVersion(rs.clientVersion, parser, tag);
                }
                break;
            // End tags need no action at this level because nested subtrees are closed inside the
            // helpers.
            case XmlPullParser.END_TAG:
                break;
            default:
                break;
            }

            event = parser.next();
        }

        return rs;
    }

    private static void parseServerInfo(LoginResult.ServerInfo serverInfo,
            XmlPullParser parser, String endTagName) throws IOException,
            XmlPullParserException {
        boolean loop = true;
        // Begins on the current event, the serverinfo start tag, which matches neither field name,
        // so the loop simply advances.
        int event = parser.getEventType();
        while (loop) {
            String tag;
            switch (event) {
            case XmlPullParser.START_TAG:
                tag = parser.getName();
                if (TextUtils.equals(tag, "tmpTicket")) {
                    // nextText leaves the parser on the child's end tag; that name differs from
                    // endTagName, so the loop continues.
                    serverInfo.tmpTicket = parser.nextText();
                } else if (TextUtils.equals(tag, "passID")) {
                    serverInfo.passId = parser.nextText();
                }
                break;
            case XmlPullParser.END_TAG:
                tag = parser.getName();
                // Ending on the first end tag named endTagName keeps this helper within the
                // subtree it was called for.
                if (TextUtils.equals(tag, endTagName)) {
                    loop = false;
                }
                break;
            }
            // Not advancing once the end tag is found lets the main loop's next() step past it.
            if (loop)
                event = parser.next();
        }
    }

    /**
     * Works like parseServerInfo but fills eight ClientVersion string fields.
     */
    private static void parseClientVersion(ClientVersion clientVersion,
            XmlPullParser parser, String endTagName) throws IOException,
            XmlPullParserException {
        boolean loop = true;
        int event = parser.getEventType();
        while (loop) {
            String tag;
            switch (event) {
            case XmlPullParser.START_TAG:
                tag = parser.getName();
                if (TextUtils.equals(tag, "name")) {
                    clientVersion.name = parser.nextText();
                } else if (TextUtils.equals(tag, "version")) {
                    clientVersion.version = parser.nextText();
                } else if (TextUtils.equals(tag, "description")) {
                    clientVersion.description = parser.nextText();
                } else if (TextUtils.equals(tag, "url")) {
                    clientVersion.url = parser.nextText();
                } else if (TextUtils.equals(tag, "forceupdate")) {
                    // forceupdate is kept as the raw text; no boolean conversion is made here.
                    clientVersion.forceUpdate = parser.nextText();
                } else if (TextUtils.equals(tag, "md5")) {
                    clientVersion.md5 = parser.nextText();
                } else if (TextUtils.equals(tag, "size")) {
                    clientVersion.size = parser.nextText();
                } else if (TextUtils.equals(tag, "updateMode")) {
                    clientVersion.updateMode = parser.nextText();
                }
                break;
            case XmlPullParser.END_TAG:
                tag = parser.getName();
                // Same stop rule as parseServerInfo: the parser is left on the clientVersion end
                // tag.
                if (TextUtils.equals(tag, endTagName)) {
                    loop = false;
                }
                break;
            }
            if (loop)
                event = parser.next();
        }
    }
}
