/*
 * Turns XML responses from the upload service into model objects with Android's pull parser. Each
 * public method makes one pass over the events. It creates objects at start tags, fills their
 * fields from element text via nextText, and attaches them to its output at end tags.
 * parseUploadTaskResponse allocates fixed-size arrays whose declared sizes are bounded by
 * parseArraySize. parseStringResponse extracts a single text value. No parser or other state is
 * shared between calls. XmlPullParserException, IOException and NumberFormatException from numeric
 * fields propagate to the caller.
 */
package com.huawei.mcs.cloud.trans.util;

import android.text.TextUtils;
import android.util.Xml;

import com.huawei.mcs.cloud.trans.model.FileUploadInfo;
import com.huawei.mcs.cloud.trans.data.NewContent;
import com.huawei.mcs.cloud.trans.model.UploadTaskInfo;
import com.huawei.mcs.cloud.trans.pcupload.NewContentList;
import com.huawei.mcs.cloud.trans.pcupload.NewContentResponse;
import com.huawei.mcs.cloud.trans.pcupload.UploadResult;
import com.huawei.mcs.cloud.trans.syncupload.UploadTaskResult;
import com.huawei.tep.utils.Logger;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * XML解析响应工具类 解析xml - response 部分
 * 
 */
public class XmlResponseParser {

    /**
     * Root -> result -> uploadTaskID redirectionUrl resultCode newContentIDList -> newContent -> contentID isNeedUpload
     * contentName fileEtag fileVersion overridenFlag
     * 
     * @throws IOException
     * @throws XmlPullParserException
     */
    public static NewContentResponse parseNewContentResponse(String response) throws IOException,
            XmlPullParserException {
        // Stays as constructed unless a newContent or result element is closed, since its fields
        // are only assigned at those end tags.
        NewContentResponse output = new NewContentResponse();

        // A null response fails here with NullPointerException from StringReader, unlike the other
        // two methods, which check for empty input first.
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(response));

        UploadResult upResult = null;
        NewContentList newContentList = null;
        List<NewContent> contentList = null;
        NewContent newContent = null;
        // Remains -1 unless a result element carries a resultCode attribute.
        int resultCode = -1;
        int eventType = parser.getEventType();

        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
            // START_DOCUMENT is the first event of a fresh parser, so these containers exist
            // before any start-tag branch writes to them.
            case XmlPullParser.START_DOCUMENT:
                upResult = new UploadResult();
                newContentList = new NewContentList();
                contentList = new ArrayList<NewContent>();
                break;

            case XmlPullParser.START_TAG:
                String name = parser.getName();
                // Scans every attribute by name, so resultCode may sit at any position; a
                // non-numeric value throws NumberFormatException.
                if (name.equals("result")) {
                    int count = parser.getAttributeCount();
                    for (int i = 0; i < count; i++) {
                        String attri = parser.getAttributeName(i);
                        if ("resultCode".equals(attri)) {
                            resultCode = Integer.parseInt(parser.getAttributeValue(i));
                        }
                    }
                }
                else if (name.equals("uploadTaskID")) {
                    upResult.uploadTaskID = parser.nextText();
                }
                else if (name.equals("redirectionUrl")) {
                    upResult.redirectionUrl = parser.nextText();
                }
                else if (name.equals("newContentIDList")) {
                    // The length attribute is optional; without it newContentList.length keeps the
                    // value NewContentList was constructed with.
                    String length = parser.getAttributeValue(null, "length");
                    if (length != null) {
                        newContentList.length = Integer.parseInt(length);
                    }
                }
                else if (name.equals("newContent")) {
                    newContent = new NewContent();
                }
                else if (name.equals("contentID")) {
                    newContent.contentID = parser.nextText();
                }
                else if (name.equals("contentName")) {
                    newContent.contentName = parser.nextText();
                }
                else if (name.equals("isNeedUpload")) {
                    newContent.isNeedUpload = parser.nextText();
                }
                else if (name.equals("fileEtag")) {
                    // fileEtag and fileVersion are parsed as Long and overridenFlag as int, so
                    // empty or non-numeric text throws NumberFormatException.
                    newContent.fileEtag = Long.valueOf(parser.nextText());
                }
                else if (name.equals("overridenFlag")) {
                    newContent.overridenFlag = Integer.parseInt(parser.nextText());
                }
                else if (name.equals("fileVersion")) {
                    newContent.fileVersion = Long.valueOf(parser.nextText());
                }
                break;

            case XmlPullParser.END_TAG:
                String endName = parser.getName();
                // Each closing newContent appends to the shared list and republishes the list,
                // upResult and resultCode into output. Output is therefore filled even without a
                // result end tag; two newContent elements yield a list of size 2.
                if (endName.equals("newContent")) {
                    contentList.add(newContent);
                    newContentList.contentList = contentList;
                    upResult.newContentIDList = newContentList;
                    output.resultCode = resultCode;
                    output.uploadResult = upResult;
                    newContent = null;
                }
                else if (endName.equals("result")) {
                    output.resultCode = resultCode;
                    output.uploadResult = upResult;
                }
                break;
            }
            // After nextText the parser already sits on that element's end tag, so next() moves
            // past it. Such end tags never reach the END_TAG case; only container end tags are
            // handled.
            eventType = parser.next();
        }
        return output;
    }

    /**
     * Root -> result -> array -> uploadTaskInfo -> uploadURL taskID fileUploadInfos -> fileUploadInfo -> contentID
     * pgs fName
     * 
     * @throws IOException
     * @throws XmlPullParserException
     */
    public static UploadTaskResult parseUploadTaskResponse(String syncInput) throws IOException, XmlPullParserException {
        // Null or empty input returns null rather than an empty UploadTaskResult.
        if (TextUtils.isEmpty(syncInput)) {
            return null;
        }

        UploadTaskResult output = new UploadTaskResult();

        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(syncInput));

        UploadTaskInfo[] uploadTaskInfos = null;
        UploadTaskInfo uploadTaskInfo = null;
        FileUploadInfo fileUploadInfo = null;
        FileUploadInfo[] fileUploadInfos = null;
        // Stays -1 unless a result element is seen.
        int resultCode = -1;
        int taskIndex = 0;
        int fileIndex = 0;
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
            case XmlPullParser.START_DOCUMENT:
                // A fresh UploadTaskInfo and FileUploadInfo replace these at each uploadTaskInfo
                // and fileUploadInfo start tag.
                uploadTaskInfo = new UploadTaskInfo();
                fileUploadInfo = new FileUploadInfo();
                break;

            case XmlPullParser.START_TAG:
                String name = parser.getName();
                if (name.equals("result")) {
                    // Takes the first attribute whatever its name, unlike the name lookup in
                    // parseNewContentResponse.
                    resultCode = Integer.parseInt(parser.getAttributeValue(0));
                }
                else if (name.equals("array")) {
                    // The declared size is capped by the response length. A 500-character response
                    // allows at most 500 slots, so the array allocation never exceeds the input
                    // size.
                    uploadTaskInfos = new UploadTaskInfo[parseArraySize(parser.getAttributeValue(0),
                            syncInput.length())];
                }
                else if (name.equals("uploadTaskInfo")) {
                    uploadTaskInfo = new UploadTaskInfo();
                }
                else if (name.equals("taskID")) {
                    uploadTaskInfo.taskID = parser.nextText();
                }
                else if (name.equals("uploadURL")) {
                    uploadTaskInfo.uploadURL = parser.nextText();
                }
                else if (name.equals("fileUploadInfos")) {
                    fileUploadInfos = new FileUploadInfo[parseArraySize(parser.getAttributeValue(0),
                            syncInput.length())];
                    // Reset so that each fileUploadInfos list fills from slot 0, while taskIndex
                    // runs across the whole array.
                    fileIndex = 0;
                }
                else if (name.equals("fileUploadInfo")) {
                    fileUploadInfo = new FileUploadInfo();
                }
                else if (name.equals("fName")) {
                    fileUploadInfo.fName = parser.nextText();
                }
                else if (name.equals("pgs")) {
                    fileUploadInfo.pgs = parser.nextText();
                }
                else if (name.equals("contentID")) {
                    fileUploadInfo.contentID = parser.nextText();
                }
                break;

            case XmlPullParser.END_TAG:
                String endName = parser.getName();
                if (endName.equals("fileUploadInfo")) {
                    // Each closing fileUploadInfo is stored in the next free slot. This requires a
                    // fileUploadInfos start tag earlier in the input.
                    if (fileIndex < fileUploadInfos.length) {
                        fileUploadInfos[fileIndex++] = fileUploadInfo;
                    }
                }
                else if (endName.equals("fileUploadInfos")) {
                    uploadTaskInfo.fileUploadInfos = fileUploadInfos;
                }
                else if (endName.equals("uploadTaskInfo")) {
                    // Entries beyond the declared size are dropped, and unfilled slots stay null.
                    // This branch needs an earlier array start tag.
                    if (taskIndex < uploadTaskInfos.length) {
                        uploadTaskInfos[taskIndex++] = uploadTaskInfo;
                    }
                }
                else if (endName.equals("result")) {
                    // Results are published only at the result end tag. Without it, output keeps
                    // the values UploadTaskResult was constructed with.
                    output.uploadTaskInfos = uploadTaskInfos;
                    output.resultCode = resultCode;
                }
                break;
            }
            eventType = parser.next();
        }

        // Reads entry 0 of both arrays, so it is logged only when the response contains at least
        // one uploadTaskInfo with one fileUploadInfo.
        if (output.uploadTaskInfos != null && output.uploadTaskInfos.length > 0 && output.uploadTaskInfos[0] != null
                && output.uploadTaskInfos[0].fileUploadInfos != null
                && output.uploadTaskInfos[0].fileUploadInfos.length > 0
                && output.uploadTaskInfos[0].fileUploadInfos[0] != null) {
            Logger.d("XmlParseResponseUtil", " output.resultCode:" + output.resultCode + " output.uploadInfos[0].uploadURL:"
                    + output.uploadTaskInfos[0].uploadURL + " output.uploadInfos[0].taskID:"
                    + output.uploadTaskInfos[0].taskID + " output.uploadInfos[0].fileUploadInfos[0].pgs:"
                    + output.uploadTaskInfos[0].fileUploadInfos[0].pgs + " output.uploadInfos[0].fileUploadInfos[0].fName:"
                    + output.uploadTaskInfos[0].fileUploadInfos[0].fName
                    + " output.uploadInfos[0].fileUploadInfos[0].contentID:"
                    + output.uploadTaskInfos[0].fileUploadInfos[0].contentID);
        }
        return output;

    }

    /**
     * Validates a declared element count. "3" with limit 200 returns 3, while "-1" or "201" throw
     * XmlPullParserException. Non-numeric text throws NumberFormatException from Integer.parseInt.
     */
    private static int parseArraySize(String value, int limit) throws XmlPullParserException {
        int size = Integer.parseInt(value);
        if (size < 0 || size > limit) {
            throw new XmlPullParserException("Invalid array size: " + value);
        }
        return size;
    }

    public static String parseStringResponse(String xml) throws IOException, XmlPullParserException {
        if (TextUtils.isEmpty(xml)) {
            return "";
        }
        // When no String element has non-empty text, this empty value is what the method returns.
        String result = "";
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    if ("String".equals(name)) {
                        // The first String element with non-empty text ends the parse immediately,
                        // so later elements and anything malformed after it are never read. For
                        // example, <a><String></String><String>ok</String></a> returns "ok".
                        result = parser.nextText();
                        if (!TextUtils.isEmpty(result)) {
                            return result;
                        }
                    }
                    break;
            }
            eventType = parser.next();
        }
        return result;
    }
}
