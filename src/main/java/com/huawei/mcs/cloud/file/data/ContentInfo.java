/*
 * Holds one cloud file record and fills it from the server's XML, using a pull parser positioned
 * inside the file's element. parseXml walks events forward until the end tag it is given. It sets
 * scalar fields from child text, parses numbers through ValueParser, and hands an exif element to
 * Exif. It collects extInfo key and value elements into a list of ExtParam pairs in document
 * order.
 */
package com.huawei.mcs.cloud.file.data;

import com.huawei.mcs.cloud.parser.ValueParser;
import com.huawei.mcs.auth.model.extparam.ExtParam;
import com.huawei.mcs.cloud.Exif;
import com.huawei.mcs.util.xml.pull.CompatXmlPullParser;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A file of the cloud as the server describes it.
 */
public class ContentInfo implements Serializable {
    /**
     * Fixed serialization id for this Serializable class.
     */
    private static final long serialVersionUID = 1L;

    public String contentID;

    public String contentName;

    public String contentSuffix;

    /**
     * Held as a long and read with ValueParser.parseLong, so sizes beyond the int range fit the
     * field.
     */
    public long contentSize;

    public String contentDesc;

    /**
     * A type code that FileNodeConverter.getFileNodeType maps; e.g. 1 gives photo, 5 document, and
     * any unlisted code all.
     */
    public int contentType;

    public int contentOrigin;

    public String updateTime;

    public int commentCount;

    public String thumbnailURL;

    public String bigthumbnailURL;

    public String midthumbnailURL;

    public String presentURL;

    public String presentLURL;

    public String presentHURL;

    public String digest;

    /**
     * FileNodeConverter uses this, not updateTime, as the node's creation time.
     */
    public String uploadTime;

    public String parentCatalogId;

    public String channel;

    public String geoLocFlag;

    public boolean isShared;

    public int safestate;

    public int transferstate;

    public String owner;

    public String modifier;

    public int shareDoneeCount;

    public int openType;

    public int shareType;

    public String version;

    /**
     * Both are longs parsed with ValueParser.parseLong; FileNodeConverter copies them into the
     * node's eTag and version.
     */
    public long fileEtag;

    public long fileVersion;

    public String proxyID;

    public int moved;

    public int tombstoned;

    public int eTagOprType;

    public int isFocusContent;

    public int auditResult;

    public String updateShareTime;

    /**
     * Null unless the record has an exif element.
     */
    public Exif exif;

    public ContentTagList contentTAGList;

    /**
     * Null until an extInfo element is seen; then holds the pairs in the order their key elements
     * appear.
     */
    public List<ExtParam> extInfo;

    /**
     * Reads the element the parser stands in, up to its end tag endTag (the parser is left on it):
     * each child element of a known name sets the field of that name.
     */
    public void parseXml(CompatXmlPullParser parser, String endTag) throws IOException {
        int event = parser.getEventType();
        // Stops only on the END_TAG named endTag, leaving the parser there, or returns early at
        // end of document with the fields read so far.
        while (!(event == XmlPullParser.END_TAG && endTag.equals(parser.getName()))) {
            if (event == XmlPullParser.END_DOCUMENT) {
                return;
            }
            // Skipping a start tag named endTag lets the call begin on the element's own opening
            // tag.
            if (event == XmlPullParser.START_TAG && !endTag.equals(parser.getName())) {
                String name = parser.getName();
                switch (name) {
                    case "contentID":
                        // nextText returns the element's text and leaves the parser on its end
                        // tag.
                        contentID = parser.nextText();
                        break;
                    case "contentName":
                        contentName = parser.nextText();
                        break;
                    case "contentSuffix":
                        contentSuffix = parser.nextText();
                        break;
                    case "contentSize":
                        contentSize = ValueParser.parseLong(parser.nextText());
                        break;
                    case "contentDesc":
                        contentDesc = parser.nextText();
                        break;
                    case "contentType":
                        contentType = ValueParser.parseInt(parser.nextText());
                        break;
                    case "contentOrigin":
                        contentOrigin = ValueParser.parseInt(parser.nextText());
                        break;
                    case "updateTime":
                        updateTime = parser.nextText();
                        break;
                    case "commentCount":
                        commentCount = ValueParser.parseInt(parser.nextText());
                        break;
                    case "thumbnailURL":
                        thumbnailURL = parser.nextText();
                        break;
                    case "bigthumbnailURL":
                        bigthumbnailURL = parser.nextText();
                        break;
                    case "midthumbnailURL":
                        midthumbnailURL = parser.nextText();
                        break;
                    case "presentURL":
                        presentURL = parser.nextText();
                        break;
                    case "presentLURL":
                        presentLURL = parser.nextText();
                        break;
                    case "presentHURL":
                        presentHURL = parser.nextText();
                        break;
                    case "digest":
                        digest = parser.nextText();
                        break;
                    case "uploadTime":
                        uploadTime = parser.nextText();
                        break;
                    case "parentCatalogId":
                        parentCatalogId = parser.nextText();
                        break;
                    case "channel":
                        channel = parser.nextText();
                        break;
                    case "geoLocFlag":
                        geoLocFlag = parser.nextText();
                        break;
                    case "isShared":
                        isShared = ValueParser.parseBoolean(parser.nextText());
                        break;
                    case "safestate":
                        safestate = ValueParser.parseInt(parser.nextText());
                        break;
                    case "transferstate":
                        transferstate = ValueParser.parseInt(parser.nextText());
                        break;
                    case "owner":
                        owner = parser.nextText();
                        break;
                    case "modifier":
                        modifier = parser.nextText();
                        break;
                    case "shareDoneeCount":
                        shareDoneeCount = ValueParser.parseInt(parser.nextText());
                        break;
                    case "openType":
                        openType = ValueParser.parseInt(parser.nextText());
                        break;
                    case "shareType":
                        shareType = ValueParser.parseInt(parser.nextText());
                        break;
                    case "version":
                        version = parser.nextText();
                        break;
                    case "fileEtag":
                        fileEtag = ValueParser.parseLong(parser.nextText());
                        break;
                    case "fileVersion":
                        fileVersion = ValueParser.parseLong(parser.nextText());
                        break;
                    case "proxyID":
                        proxyID = parser.nextText();
                        break;
                    case "moved":
                        moved = ValueParser.parseInt(parser.nextText());
                        break;
                    case "tombstoned":
                        tombstoned = ValueParser.parseInt(parser.nextText());
                        break;
                    case "eTagOprType":
                        eTagOprType = ValueParser.parseInt(parser.nextText());
                        break;
                    case "isFocusContent":
                        isFocusContent = ValueParser.parseInt(parser.nextText());
                        break;
                    case "auditResult":
                        auditResult = ValueParser.parseInt(parser.nextText());
                        break;
                    case "updateShareTime":
                        updateShareTime = parser.nextText();
                        break;
                    case "exif":
                        // A fresh Exif replaces any earlier one; it reads the nested element with
                        // "exif" as its end tag, and the next() below resumes from wherever it
                        // leaves the parser.
                        exif = new Exif();
                        exif.parseXml(parser, name);
                        break;
                    case "extInfo":
                        // A repeated extInfo element keeps the existing list, so its pairs are
                        // appended rather than replacing earlier ones.
                        if (extInfo == null) {
                            extInfo = new ArrayList<ExtParam>();
                        }
                        break;
                    case "key":
                        // A key seen before any extInfo element is ignored; after that, each key
                        // starts a new pair whose value is still null.
                        if (extInfo != null) {
                            ExtParam p = new ExtParam();
                            p.key = parser.nextText();
                            extInfo.add(p);
                        }
                        break;
                    case "value":
                        // The value goes to the most recent pair; e.g. key a, value 1, key b,
                        // value 2 gives [a=1, b=2]. A value before any key is dropped, and a
                        // second value after one key overwrites the first.
                        if (extInfo != null && !extInfo.isEmpty()) {
                            extInfo.get(extInfo.size() - 1).value = parser.nextText();
                        }
                        break;
                    // Unknown names are passed over, yet the loop still visits their child
                    // elements, so known names nested in them are read too.
                    default:
                        break;
                }
            }
            // Advancing here after every pass, including after nextText or the Exif call, makes
            // the loop test each following event once.
            event = parser.next();
        }
    }

    @Override
    public String toString() {
        // Only the id and name appear; the other fields are left out.
        return "ContentInfo [contentID=" + contentID + ", contentName=" + contentName + "]";
    }
}
