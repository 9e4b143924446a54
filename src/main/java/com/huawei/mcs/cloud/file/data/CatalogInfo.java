/*
 * Holds one cloud folder record and fills it from the server's XML, using a pull parser positioned
 * inside the folder's element. parseXml walks events forward, matching child start tags by name
 * and converting numeric text through ValueParser. It stops on the matching end tag or at the end
 * of the document.
 */
package com.huawei.mcs.cloud.file.data;

import com.huawei.mcs.cloud.parser.ValueParser;
import com.huawei.mcs.util.xml.pull.CompatXmlPullParser;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.Serializable;

/**
 * A folder of the cloud as the server describes it.
 */
public class CatalogInfo implements Serializable {
    /**
     * Fixed serialization id, so serialized instances stay readable as long as the fields stay the
     * same.
     */
    private static final long serialVersionUID = 1L;

    public String catalogID;

    public String catalogName;

    public int catalogType;

    public String createTime;

    public String updateTime;

    public boolean isShared;

    public int catalogLevel;

    public int shareDoneeCount;

    public int openType;

    public String parentCatalogID;

    public long dirEtag;

    public String owner;

    public String modifier;

    public String path;

    /**
     * An int flag; FileNodeConverter treats exactly 1 as a fixed folder.
     */
    public int isFixedDir;

    public int isSynced;

    public int shareType;

    public String proxyID;

    public int moved;

    public int tombstoned;

    public int eTagOprType;

    /**
     * Reads the element the parser stands in, up to its end tag endTag (the parser is left on it):
     * each child element of a known name sets the field of that name.
     */
    public void parseXml(CompatXmlPullParser parser, String endTag) throws IOException {
        int event = parser.getEventType();
        // The loop ends only on an END_TAG whose name is endTag, leaving the parser on it for the
        // caller; e.g. with endTag catalogInfo, the closing catalogInfo tag stops it.
        while (!(event == XmlPullParser.END_TAG && endTag.equals(parser.getName()))) {
            // A document that ends before endTag closes returns with whatever fields were read so
            // far.
            if (event == XmlPullParser.END_DOCUMENT) {
                return;
            }
            // A start tag named endTag is passed over, so the call may begin while the parser
            // stands on the element's own opening tag.
            if (event == XmlPullParser.START_TAG && !endTag.equals(parser.getName())) {
                String name = parser.getName();
                // Unknown names fall through to default, but the loop still visits their children,
                // so a known name nested inside an unknown element also sets its field.
                switch (name) {
                    case "catalogID":
                        // nextText consumes the element's text up to its end tag, so the next() at
                        // the bottom moves on to the following sibling.
                        catalogID = parser.nextText();
                        break;
                    case "catalogName":
                        catalogName = parser.nextText();
                        break;
                    case "catalogType":
                        catalogType = ValueParser.parseInt(parser.nextText());
                        break;
                    case "createTime":
                        createTime = parser.nextText();
                        break;
                    case "updateTime":
                        updateTime = parser.nextText();
                        break;
                    case "isShared":
                        isShared = ValueParser.parseBoolean(parser.nextText());
                        break;
                    case "catalogLevel":
                        catalogLevel = ValueParser.parseInt(parser.nextText());
                        break;
                    case "shareDoneeCount":
                        shareDoneeCount = ValueParser.parseInt(parser.nextText());
                        break;
                    case "openType":
                        openType = ValueParser.parseInt(parser.nextText());
                        break;
                    case "parentCatalogID":
                        parentCatalogID = parser.nextText();
                        break;
                    case "dirEtag":
                        dirEtag = ValueParser.parseLong(parser.nextText());
                        break;
                    case "owner":
                        owner = parser.nextText();
                        break;
                    case "modifier":
                        modifier = parser.nextText();
                        break;
                    case "path":
                        path = parser.nextText();
                        break;
                    case "isFixedDir":
                        isFixedDir = ValueParser.parseInt(parser.nextText());
                        break;
                    case "isSynced":
                        isSynced = ValueParser.parseInt(parser.nextText());
                        break;
                    case "shareType":
                        shareType = ValueParser.parseInt(parser.nextText());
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
                    default:
                        break;
                }
            }
            // Advancing at the end of each pass means every event, including the one the parser
            // started on, is examined exactly once.
            event = parser.next();
        }
    }

    @Override
    public String toString() {
        // Only the id and name appear; the other fields are left out.
        return "CatalogInfo [catalogID=" + catalogID + ", catalogName=" + catalogName + "]";
    }
}
