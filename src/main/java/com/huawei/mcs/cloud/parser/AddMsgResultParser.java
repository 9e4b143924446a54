/*
 * Builds an AddMsgRsp tree from an XML string in one forward pass of a pull parser. Each container
 * start tag (addMsgRt, diskInfo, upld, newContentIDList, newContent) creates an object, links it
 * to its parent and keeps it in a field. Later leaf tags then write their text into whichever
 * object of that kind was opened last. A newContent object joins its list only when its end tag
 * arrives. The fields belong to the instance, so successive calls on the same instance share them.
 */
package com.huawei.mcs.cloud.parser;

import android.text.TextUtils;

import com.huawei.mcs.cloud.msg.model.addmsg.AddMsgRsp;
import com.huawei.mcs.cloud.msg.model.addmsg.AddMsgRt;
import com.huawei.mcs.cloud.msg.model.addmsg.DiskInfo;
import com.huawei.mcs.cloud.msg.model.addmsg.NewContent;
import com.huawei.mcs.cloud.msg.model.addmsg.NewContentIDList;
import com.huawei.mcs.cloud.msg.model.addmsg.UploadInfo;
import com.huawei.tep.utils.Logger;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class AddMsgResultParser extends XmlResultParser {

    private static final String logTag = "b";

    /**
     * Root of the tree being built; a new one replaces it at the start of each parse.
     */
    private AddMsgRsp result;
    private AddMsgRt addMsgRt;
    private DiskInfo diskInfo;
    private UploadInfo upload;
    private NewContentIDList newContentList;
    private NewContent newContent;

    @Override
    public Object parseXmlString(String xml) throws IOException, XmlPullParserException {
        return parseAddMsg(xml);
    }

    public AddMsgRsp parseAddMsg(String xmlAuth) throws IOException,

            XmlPullParserException {
        // TextUtils.isEmpty treats null and "" alike, so either input returns null rather than an
        // empty AddMsgRsp.
        if (TextUtils.isEmpty(xmlAuth))
            return null;

        result = new AddMsgRsp();

        XmlPullParser localXmlPullParser = XmlPullParserFactory.newInstance().newPullParser();
        localXmlPullParser.setInput(new StringReader(xmlAuth));
        int eventType = localXmlPullParser.getEventType();

        Logger.d(logTag, "start parse");

        // 1 is XmlPullParser.END_DOCUMENT, so the loop runs until the whole input has been
        // consumed.
        while (1 != eventType) {
            // This is read before the switch; for text events getName returns null, which matches
            // no branch.
            String tagName = localXmlPullParser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if (RESULT.equals(tagName)) {
                        result.resultCode = ValueParser.parseInt(localXmlPullParser.getAttributeValue(
                                null, RESULTCODE));

                    } else if ("addMsgRt".equals(tagName) && result != null) {
                        addMsgRt = new AddMsgRt();
                        result.addMsgRt = addMsgRt;

                    } else if ("msgID".equals(tagName)) {
                        // nextText returns the element's text and leaves the parser on that
                        // element's END_TAG. The next() at the bottom of the loop then steps past
                        // that end tag without the switch ever seeing it.
                        addMsgRt.msgId = localXmlPullParser.nextText();

                    } else if ("diskInfo".equals(tagName) && addMsgRt != null) {
                        diskInfo = new DiskInfo();
                        addMsgRt.diskInfo = diskInfo;

                    } else if ("cSize".equals(tagName)) {
                        // cSize, oSize and sz are read as longs into the compressed, original and
                        // plain size of the diskInfo opened last.
                        diskInfo.compressedSize = ValueParser.parseLong(localXmlPullParser.nextText());

                    } else if ("oSize".equals(tagName)) {
                        diskInfo.originalSize = ValueParser.parseLong(localXmlPullParser.nextText());

                    } else if ("sz".equals(tagName)) {
                        diskInfo.size = ValueParser.parseLong(localXmlPullParser.nextText());

                    } else if ("upld".equals(tagName) && addMsgRt != null) {
                        upload = new UploadInfo();
                        addMsgRt.upload = upload;

                    } else if ("uploadTaskID".equals(tagName)) {
                        upload.uploadTaskID = localXmlPullParser.nextText();

                    } else if ("redirectionUrl".equals(tagName)) {
                        upload.redirectionUrl = localXmlPullParser.nextText();

                    } else if ("newContentIDList".equals(tagName) && upload != null) {
                        newContentList = new NewContentIDList();
                        upload.newContentIDList = newContentList;

                    } else if ("length".equals(tagName)) {
                        newContentList.length = ValueParser.parseInt(localXmlPullParser.nextText());

                    } else if ("newContent".equals(tagName)) {
                        // The new object is not attached here; the END_TAG branch adds it to
                        // newContentList.newContent once the element closes.
                        newContent = new NewContent();

                    } else if ("contentID".equals(tagName)) {
                        newContent.contentID = localXmlPullParser.nextText();

                    } else if ("contentName".equals(tagName)) {
                        newContent.contentName = localXmlPullParser.nextText();
                    } else if ("deduplicate".equals(tagName)) {
                        // deduplicate
                        addMsgRt.deduplicate = ValueParser.parseInt(localXmlPullParser.nextText());
                    }
                    break;

                case XmlPullParser.END_TAG:
                    // Only newContent end tags are handled. The list is created when the first
                    // item is added, so it stays null if no newContent element closes.
                    if ("newContent".equals(tagName) && newContentList != null) {
                        if (null != newContent) {
                            if (newContentList.newContent == null) {
                                newContentList.newContent = new ArrayList<NewContent>();
                            }
                            newContentList.newContent.add(newContent);
                        }
                    }

                    break;
                default:
                    break;
            }

            eventType = localXmlPullParser.next();
        }

        return result;
    }
}
