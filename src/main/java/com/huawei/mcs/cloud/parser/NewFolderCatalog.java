/*
 * Parses an XML string into a NewFolderCatalogBean. It copies the result element's resultCode
 * attribute and the text of catalogID, catalogName and path wherever they occur. Any exception or
 * error during parsing is caught and printed, and the method then returns null. Callers therefore
 * get null both when parsing fails and when the input is null.
 */
package com.huawei.mcs.cloud.parser;

import android.text.TextUtils;

import com.huawei.tep.utils.StringUtil;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class NewFolderCatalog extends XmlResultParser<NewFolderCatalogBean> {
    private static String TAG = NewFolderCatalog.class.getSimpleName();

    @Override
    public NewFolderCatalogBean parseXmlString(String xmlContent) {
        try {
            NewFolderCatalogBean newFolderCatalogBean = new NewFolderCatalogBean();
            XmlPullParser pullParser = XmlPullParserFactory.newInstance().newPullParser();
            pullParser.setInput(new StringReader(xmlContent));
            int eventType = pullParser.getEventType();
            while (XmlPullParser.END_DOCUMENT != eventType) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String name = pullParser.getName();
                        if (TextUtils.equals(name, RESULT)) {
                            String resultCode = pullParser.getAttributeValue(null, RESULTCODE);
                            // A missing or empty resultCode attribute leaves the bean's resultCode
                            // at its initial value.
                            if (!StringUtil.isNullOrEmpty(resultCode)) {
                                int code = ValueParser.parseInt(resultCode);
                                newFolderCatalogBean.resultCode = code;
                            }
                        } else if (TextUtils.equals(name, "catalogID")) {
                            // nextText leaves the parser on this element's end tag, so the next()
                            // at the bottom moves past it.
                            newFolderCatalogBean.catalogID = pullParser.nextText();
                        } else if (TextUtils.equals(name, "catalogName")) {
                            newFolderCatalogBean.catalogName = pullParser.nextText();
                        } else if (TextUtils.equals(name, "path")) {
                            newFolderCatalogBean.path = pullParser.nextText();
                        }
                        break;

                }
                eventType = pullParser.next();
            }
            return newFolderCatalogBean;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }
}
