/*
 * Reads only the resultCode attribute of a result element from a virtual-directory reply into an
 * MgtVirDirOutput. The parser comes from XmlPullParserFactory rather than the platform Xml helper,
 * and the result is kept in an instance field that each parse call replaces.
 */
package com.huawei.mcs.cloud.parser;

import android.text.TextUtils;

import com.huawei.mcs.cloud.file.data.mgtvirdirinfo.MgtVirDirOutput;
import com.huawei.tep.utils.Logger;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class VirDirParser extends XmlResultParser {

    /**
     * Overwritten by each call to parse; an object returned earlier is not changed by later calls.
     */
    private MgtVirDirOutput output;

    private static final String TAG = VirDirParser.class.getSimpleName();

    @Override
    public Object parseXmlString(String xmlString) throws IOException,
            XmlPullParserException {
        return this.parse(xmlString);
    }

    /**
     * Reads the resultCode attribute of the result element.
     */
    public MgtVirDirOutput parse(String xmlString) throws IOException,
            XmlPullParserException {

        // Null or empty input returns null before any parser is created.
        if (TextUtils.isEmpty(xmlString)) {
            return null;
        }

        output = new MgtVirDirOutput();
        XmlPullParserFactory xppf = XmlPullParserFactory.newInstance();
        XmlPullParser pp = xppf.newPullParser();
        pp.setInput(new StringReader(xmlString));
        int eventType = pp.getEventType();

        Logger.d(TAG, "start parse");
        while (XmlPullParser.END_DOCUMENT != eventType) {
            // getName is read for every event but is only used on START_TAG.
            String tagName = pp.getName();
            switch (eventType) {
            case XmlPullParser.START_TAG:
                if ("result".equals(tagName)) {
                    String val = pp.getAttributeValue(null, "resultCode");
                    // A missing attribute gives null, which ValueParser turns into 0, as it does
                    // for text such as "x1".
                    output.resultCode = ValueParser.parseInt(val);
                }
                break;
            default:
                break;
            }
            eventType = pp.next();
        }

        return output;
    }

}
