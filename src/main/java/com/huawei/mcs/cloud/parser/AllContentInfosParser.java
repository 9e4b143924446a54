/*
 * Turns an XML response containing a getDiskResult element into a
 * GetAllContentInfosBySuffixOutput. It uses a tree of small parsers that all share one
 * XmlPullParser. parseAllContentInfos walks the document and hands getDiskResult to
 * DiskResultParser. That parser delegates catalogList and contentList to their list parsers, which
 * pass each catalogInfo or contentInfo element to a per-item parser; ContentInfoParser further
 * delegates tag lists, exif and item entries. Every nested parse is entered while the parser sits
 * on its element's start tag and returns with the parser left on the matching end tag, so the
 * caller's next call to next() resumes just after that element.
 */
package com.huawei.mcs.cloud.parser;

import android.text.TextUtils;
import android.util.Xml;

import com.huawei.mcs.auth.model.extparam.ExtParam;
import com.huawei.mcs.cloud.Exif;
import com.huawei.mcs.cloud.file.data.CatalogInfo;
import com.huawei.mcs.cloud.file.data.ContentInfo;
import com.huawei.mcs.cloud.file.data.ContentTag;
import com.huawei.mcs.cloud.file.data.ContentTagList;
import com.huawei.mcs.cloud.file.data.getallcontentinfosbysuffix.GetAllContentInfosBySuffixOutput;
import com.huawei.mcs.cloud.file.data.getdisk.CatalogList;
import com.huawei.mcs.cloud.file.data.getdisk.ContentList;
import com.huawei.mcs.cloud.file.data.getdisk.GetDiskResult;
import com.huawei.tep.utils.StringUtil;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Holds only static members and static nested classes with no fields, so all parsing state lives
 * in the shared pull parser and the objects passed into each parse.
 */
public class AllContentInfosParser {
    /**
     * Returns the filled output, or null on any failure. A null xmlString makes the StringReader
     * constructor throw, and malformed XML or any exception or error from the nested parsers is
     * caught below.
     */
    public static GetAllContentInfosBySuffixOutput parseAllContentInfos(String xmlString) {
        GetAllContentInfosBySuffixOutput output = null;
        try {
            XmlPullParser pullParser = Xml.newPullParser();
            pullParser.setInput(new StringReader(xmlString));
            int eventType = pullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        // After setInput the pull parser reports START_DOCUMENT as its first
                        // event, so output exists before any START_TAG case dereferences it.
                        output = new GetAllContentInfosBySuffixOutput();
                        break;
                    case XmlPullParser.START_TAG:
                        String name = pullParser.getName();
                        // Only getDiskResult is acted on; other start tags, including the root
                        // element, are passed over. A second getDiskResult element would replace
                        // the first.
                        if (TextUtils.equals(name, "getDiskResult")) {
                            output.getDiskResult = new GetDiskResult();
                            // DiskResultParser consumes everything up to </getDiskResult> and
                            // stops on that end tag; the next() below then steps past it.
                            DiskResultParser.parse(output.getDiskResult, pullParser, name);
                        }
                        break;
                    default:
                        break;
                }
                eventType = pullParser.next();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
        return output;
    }

    /**
     * Reads the children of one exif element; only createTime is kept, and other children are
     * stepped over.
     */
    public static class ExifParser {
        public static void parse(Exif exif, XmlPullParser pullParser, String outTag)
                throws IOException, XmlPullParserException {
            // Like every nested parser here, the loop begins on the current event, which is the
            // outTag start tag the caller stopped on, instead of calling next() first.
            int eventType = pullParser.getEventType();
            boolean exifEnd = false;
            while (!exifEnd) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String name = pullParser.getName();
                        if (TextUtils.equals(name, "createTime")) {
                            exif.createTime = pullParser.nextText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        name = pullParser.getName();
                        // Matching is by name only, not depth, so the loop ends at the first end
                        // tag named outTag.
                        if (TextUtils.equals(name, outTag))
                            exifEnd = true;
                        break;
                    default:
                        break;
                }
                // Not advancing once the end tag is reached leaves the parser on it, which the
                // caller's own next() relies on; advancing here as well would make the caller skip
                // the event after this element.
                if (!exifEnd) {
                    eventType = pullParser.next();
                }
            }
        }
    }

    /**
     * Maps known children of a contentInfo element onto ContentInfo fields, with numbers converted
     * through ValueParser. Unknown children are ignored. Tag matching is exact and case-sensitive:
     * this parser expects EtagOprType, while CatalogInfoParser expects ETagOprType.
     */
    public static class ContentInfoParser {
        public static void parse(ContentInfo contentInfo, XmlPullParser pullParser, String outTag)
                throws IOException, XmlPullParserException {
            int eventType = pullParser.getEventType();
            boolean contentInfoEnd = false;
            while (!contentInfoEnd) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String name = pullParser.getName();
                        if (TextUtils.equals(name, "contentID")) {
                            contentInfo.contentID = pullParser.nextText();
                        } else if (TextUtils.equals(name, "contentName")) {
                            contentInfo.contentName = pullParser.nextText();
                        } else if (TextUtils.equals(name, "contentSuffix")) {
                            contentInfo.contentSuffix = pullParser.nextText();
                        } else if (TextUtils.equals(name, "contentSize")) {
                            // By the XmlPullParser contract, nextText reads a text-only element
                            // and leaves the parser on its end tag. It throws if the element has
                            // child elements, and in parseAllContentInfos that ends in a null
                            // result.
                            contentInfo.contentSize = ValueParser.parseLong(pullParser.nextText());
                        } else if (TextUtils.equals(name, "contentDesc")) {
                            contentInfo.contentDesc = pullParser.nextText();
                        } else if (TextUtils.equals(name, "isShared")) {
                            contentInfo.isShared = ValueParser.parseBoolean(pullParser.nextText());
                        } else if (TextUtils.equals(name, "contentType")) {
                            contentInfo.contentType = ValueParser.parseInt(pullParser.nextText());
                        } else if (TextUtils.equals(name, "contentOrigin")) {
                            contentInfo.contentOrigin = ValueParser.parseInt(pullParser.nextText());
                        } else if (TextUtils.equals(name, "updateTime")) {
                            contentInfo.updateTime = pullParser.nextText();
                        } else if (TextUtils.equals(name, "commentCount")) {
                            contentInfo.commentCount = ValueParser.parseInt(pullParser.nextText());
                        } else if (TextUtils.equals(name, "thumbnailURL")) {
                            contentInfo.thumbnailURL = pullParser.nextText();
                        } else if (TextUtils.equals(name, "bigthumbnailURL")) {
                            contentInfo.bigthumbnailURL = pullParser.nextText();
                        } else if (TextUtils.equals(name, "presentURL")) {
                            contentInfo.presentURL = pullParser.nextText();
                        } else if (TextUtils.equals(name, "presentLURL")) {
                            contentInfo.presentLURL = pullParser.nextText();
                        } else if (TextUtils.equals(name, "presentHURL")) {
                            contentInfo.presentHURL = pullParser.nextText();
                        } else if (TextUtils.equals(name, "contentTAGList")) {
                            // This branch consumes the whole tag list, including its item
                            // children, inside TagListParser. Those items therefore never reach
                            // the item branch below and never become extInfo entries.
                            contentInfo.contentTAGList = new ContentTagList();
                            TagListParser.parse(contentInfo.contentTAGList, pullParser, name);
                        } else if (TextUtils.equals(name, "shareDoneeCount")) {
                            contentInfo.shareDoneeCount = ValueParser.parseInt(pullParser.nextText());
                        } else if (TextUtils.equals(name, "safestate")) {
                            contentInfo.safestate = ValueParser.parseInt(pullParser.nextText());
                        } else if (TextUtils.equals(name, "transferstate")) {
                            contentInfo.transferstate = ValueParser.parseInt(pullParser.nextText());
                        } else if (TextUtils.equals(name, "isFocusContent")) {
                            contentInfo.isFocusContent = ValueParser.parseInt(pullParser.nextText());
                        } else if (TextUtils.equals(name, "updateShareTime")) {
                            contentInfo.updateShareTime = pullParser.nextText();
                        } else if (TextUtils.equals(name, "uploadTime")) {
                            contentInfo.uploadTime = pullParser.nextText();
                        } else if (TextUtils.equals(name, "EtagOprType")) {
                            contentInfo.eTagOprType = ValueParser.parseInt(pullParser.nextText());
                        } else if (TextUtils.equals(name, "openType")) {
                            contentInfo.openType = ValueParser.parseInt(pullParser.nextText());
                        } else if (TextUtils.equals(name, "auditResult")) {
                            contentInfo.auditResult = ValueParser.parseInt(pullParser.nextText());
                        } else if (TextUtils.equals(name, "parentCatalogId")) {
                            contentInfo.parentCatalogId = pullParser.nextText();
                        } else if (TextUtils.equals(name, "channel")) {
                            contentInfo.channel = pullParser.nextText();
                        } else if (TextUtils.equals(name, "geoLocFlag")) {
                            contentInfo.geoLocFlag = pullParser.nextText();
                        } else if (TextUtils.equals(name, "digest")) {
                            contentInfo.digest = pullParser.nextText();
                        } else if (TextUtils.equals(name, "version")) {
                            contentInfo.version = pullParser.nextText();
                        } else if (TextUtils.equals(name, "fileEtag")) {
                            contentInfo.fileEtag = ValueParser.parseLong(pullParser.nextText());
                        } else if (TextUtils.equals(name, "fileVersion")) {
                            contentInfo.fileVersion = ValueParser.parseLong(pullParser.nextText());
                        } else if (TextUtils.equals(name, "tombstoned")) {
                            contentInfo.tombstoned = ValueParser.parseInt(pullParser.nextText());
                        } else if (TextUtils.equals(name, "proxyID")) {
                            contentInfo.proxyID = pullParser.nextText();
                        } else if (TextUtils.equals(name, "moved")) {
                            contentInfo.moved = ValueParser.parseInt(pullParser.nextText());
                        } else if (TextUtils.equals(name, "midthumbnailURL")) {
                            contentInfo.midthumbnailURL = pullParser.nextText();
                        } else if (TextUtils.equals(name, "owner")) {
                            contentInfo.owner = pullParser.nextText();
                        } else if (TextUtils.equals(name, "modifier")) {
                            contentInfo.modifier = pullParser.nextText();
                        } else if (TextUtils.equals(name, "shareType")) {
                            contentInfo.shareType = ValueParser.parseInt(pullParser.nextText());
                        } else if (TextUtils.equals(name, "exif")) {
                            // A fresh Exif is created per exif element, so a repeated exif element
                            // replaces the earlier one.
                            contentInfo.exif = new Exif();
                            ExifParser.parse(contentInfo.exif, pullParser, name);
                        } else if (TextUtils.equals(name, "item")) {
                            // Each item directly under contentInfo, outside contentTAGList,
                            // becomes one ExtParam, appended in document order. extInfo stays null
                            // when no such item appears.
                            ExtParam param = new ExtParam();
                            if (contentInfo.extInfo == null) {
                                contentInfo.extInfo = new ArrayList<ExtParam>();
                            }
                            // KeyValueParser stops on </item>, so the nested key and value
                            // elements are consumed there and never seen by this loop.
                            KeyValueParser.parse(param, pullParser, name);
                            contentInfo.extInfo.add(param);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        name = pullParser.getName();
                        if (TextUtils.equals(name, outTag))
                            contentInfoEnd = true;
                        break;
                    default:
                        break;
                }
                if (!contentInfoEnd) {
                    eventType = pullParser.next();
                }
            }
        }
    }

    /**
     * Builds a ContentList from one contentList element: its length attribute plus one ContentInfo
     * per contentInfo child.
     */
    public static class ContentListParser {
        public static void parse(ContentList contentList, XmlPullParser pullParser, String outTag)
                throws IOException, XmlPullParserException {
            int eventType = pullParser.getEventType();
            boolean contentListEnd = false;
            while (!contentListEnd) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String name = pullParser.getName();
                        // This branch fires on the first pass, while the parser still sits on the
                        // contentList start tag, which is why the attribute is read here. Example:
                        // <contentList length="2"> with two contentInfo children gives length 2
                        // and a two-entry list in document order.
                        if (TextUtils.equals(name, "contentList")) {
                            String length = pullParser.getAttributeValue(null, "length");
                            // A missing or empty attribute leaves length untouched.
                            if (!StringUtil.isNullOrEmpty(length)) {
                                contentList.length = ValueParser.parseInt(length);
                            }
                        } else if (TextUtils.equals(name, "contentInfo")) {
                            ContentInfo contentInfo = new ContentInfo();
                            // The list is created lazily, so a contentList with no contentInfo
                            // children leaves list null rather than empty.
                            if (contentList.list == null) {
                                contentList.list = new ArrayList<ContentInfo>();
                            }
                            ContentInfoParser.parse(contentInfo, pullParser, name);
                            // The entry is appended only after ContentInfoParser returns, so an
                            // exception inside it never leaves a partial entry in the list.
                            contentList.list.add(contentInfo);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        name = pullParser.getName();
                        if (TextUtils.equals(name, outTag))
                            contentListEnd = true;
                        break;
                    default:
                        break;
                }
                if (!contentListEnd) {
                    eventType = pullParser.next();
                }
            }
        }
    }

    /**
     * Fills one CatalogInfo from the children of a catalogInfo element. Every recognised child is
     * read with nextText, and nothing is delegated to a deeper parser.
     */
    public static class CatalogInfoParser {
        public static void parse(CatalogInfo catalogInfo, XmlPullParser pullParser, String outTag)
                throws IOException, XmlPullParserException {
            int eventType = pullParser.getEventType();
            boolean catalogListEnd = false;
            while (!catalogListEnd) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String name = pullParser.getName();
                        if (TextUtils.equals(name, "catalogID")) {
                            catalogInfo.catalogID = pullParser.nextText();
                        } else if (TextUtils.equals(name, "catalogName")) {
                            catalogInfo.catalogName = pullParser.nextText();
                        } else if (TextUtils.equals(name, "catalogType")) {
                            catalogInfo.catalogType = ValueParser.parseInt(pullParser.nextText());
                        } else if (TextUtils.equals(name, "createTime")) {
                            catalogInfo.createTime = pullParser.nextText();
                        } else if (TextUtils.equals(name, "updateTime")) {
                            catalogInfo.updateTime = pullParser.nextText();
                        } else if (TextUtils.equals(name, "isShared")) {
                            catalogInfo.isShared = ValueParser.parseBoolean(pullParser.nextText());
                        } else if (TextUtils.equals(name, "catalogLevel")) {
                            catalogInfo.catalogLevel = ValueParser.parseInt(pullParser.nextText());
                        } else if (TextUtils.equals(name, "shareDoneeCount")) {
                            catalogInfo.shareDoneeCount = ValueParser.parseInt(pullParser.nextText());
                        } else if (TextUtils.equals(name, "ETagOprType")) {
                            catalogInfo.eTagOprType = ValueParser.parseInt(pullParser.nextText());
                        } else if (TextUtils.equals(name, "openType")) {
                            catalogInfo.openType = ValueParser.parseInt(pullParser.nextText());
                        } else if (TextUtils.equals(name, "parentCatalogId")) {
                            // The element name is parentCatalogId while the field is
                            // parentCatalogID; because matching is exact, an element spelled
                            // parentCatalogID would be ignored here.
                            catalogInfo.parentCatalogID = pullParser.nextText();
                        } else if (TextUtils.equals(name, "dirEtag")) {
                            catalogInfo.dirEtag = ValueParser.parseLong(pullParser.nextText());
                        } else if (TextUtils.equals(name, "tombstoned")) {
                            catalogInfo.tombstoned = ValueParser.parseInt(pullParser.nextText());
                        } else if (TextUtils.equals(name, "proxyID")) {
                            catalogInfo.proxyID = pullParser.nextText();
                        } else if (TextUtils.equals(name, "moved")) {
                            catalogInfo.moved = ValueParser.parseInt(pullParser.nextText());
                        } else if (TextUtils.equals(name, "isFixedDir")) {
                            catalogInfo.isFixedDir = ValueParser.parseInt(pullParser.nextText());
                        } else if (TextUtils.equals(name, "isSynced")) {
                            catalogInfo.isSynced = ValueParser.parseInt(pullParser.nextText());
                        } else if (TextUtils.equals(name, "owner")) {
                            catalogInfo.owner = pullParser.nextText();
                        } else if (TextUtils.equals(name, "modifier")) {
                            catalogInfo.modifier = pullParser.nextText();
                        } else if (TextUtils.equals(name, "path")) {
                            catalogInfo.path = pullParser.nextText();
                        } else if (TextUtils.equals(name, "shareType")) {
                            catalogInfo.shareType = ValueParser.parseInt(pullParser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        name = pullParser.getName();
                        if (TextUtils.equals(name, outTag))
                            catalogListEnd = true;
                        break;
                    default:
                        break;
                }
                if (!catalogListEnd) {
                    eventType = pullParser.next();
                }
            }
        }
    }

    /**
     * Collects one CatalogInfo per catalogInfo child into a lazily created list. Unlike
     * ContentListParser it reads no length attribute, so catalogList.length is not set on this
     * path.
     */
    public static class CatalogListParser {
        public static void parse(CatalogList catalogList, XmlPullParser pullParser, String outTag)
                throws IOException, XmlPullParserException {
            int eventType = pullParser.getEventType();
            boolean catalogListEnd = false;
            while (!catalogListEnd) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String name = pullParser.getName();
                        if (TextUtils.equals(name, "catalogInfo")) {
                            CatalogInfo catalogInfo = new CatalogInfo();
                            if (catalogList.list == null) {
                                catalogList.list = new ArrayList<CatalogInfo>();
                            }
                            CatalogInfoParser.parse(catalogInfo, pullParser, name);
                            catalogList.list.add(catalogInfo);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        name = pullParser.getName();
                        if (TextUtils.equals(name, outTag))
                            catalogListEnd = true;
                        break;
                    default:
                        break;
                }
                if (!catalogListEnd) {
                    eventType = pullParser.next();
                }
            }
        }
    }

    /**
     * Fills a GetDiskResult from a getDiskResult element. Scalar fields come from text children,
     * and catalogList and contentList each get a fresh object and their own parser, so a repeated
     * list element replaces the previous one.
     */
    public static class DiskResultParser {
        public static void parse(GetDiskResult diskResult, XmlPullParser pullParser, String outTag)
                throws IOException, XmlPullParserException {
            int eventType = pullParser.getEventType();
            boolean diskResultEnd = false;
            while (!diskResultEnd) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String name = pullParser.getName();
                        if (TextUtils.equals(name, "parentCatalogID")) {
                            diskResult.parentCatalogID = pullParser.nextText();
                        } else if (TextUtils.equals(name, "nodeCount")) {
                            diskResult.nodeCount = ValueParser.parseInt(pullParser.nextText());
                        } else if (TextUtils.equals(name, "catalogList")) {
                            diskResult.catalogList = new CatalogList();
                            // The list parsers begin on this start tag and return on its end tag,
                            // so their catalogInfo and contentInfo children never reach this
                            // loop's branches.
                            CatalogListParser.parse(diskResult.catalogList, pullParser, name);
                        } else if (TextUtils.equals(name, "contentList")) {
                            diskResult.contentList = new ContentList();
                            ContentListParser.parse(diskResult.contentList, pullParser, name);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        name = pullParser.getName();
                        if (TextUtils.equals(name, outTag))
                            diskResultEnd = true;
                        break;
                    default:
                        break;
                }
                if (!diskResultEnd) {
                    eventType = pullParser.next();
                }
            }
        }
    }

    /**
     * Gathers the item children of a contentTAGList element into ContentTag objects in document
     * order; list stays null if there are none.
     */
    public static class TagListParser {
        public static void parse(ContentTagList tagList, XmlPullParser pullParser, String outTag)
                throws IOException, XmlPullParserException {
            int eventType = pullParser.getEventType();
            boolean tagListEnd = false;
            while (!tagListEnd) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String name = pullParser.getName();
                        if (TextUtils.equals(name, "item")) {
                            ContentTag contentTag = new ContentTag();
                            if (tagList.list == null) {
                                tagList.list = new ArrayList<ContentTag>();
                            }
                            // Passing item as outTag makes TagParser finish on this item's own end
                            // tag.
                            TagParser.parse(contentTag, pullParser, name);
                            tagList.list.add(contentTag);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        name = pullParser.getName();
                        if (TextUtils.equals(name, outTag))
                            tagListEnd = true;
                        break;
                    default:
                        break;
                }
                if (!tagListEnd) {
                    eventType = pullParser.next();
                }
            }
        }
    }

    /**
     * Reads the text of one item element into tag.value. On its first pass the parser is on the
     * item start tag, so nextText returns the text and the loop ends at once. For example,
     * <item>work</item> gives the value work, and an empty <item/> gives an empty string.
     */
    public static class TagParser {
        public static void parse(ContentTag tag, XmlPullParser pullParser, String outTag)
                throws IOException, XmlPullParserException {
            int eventType = pullParser.getEventType();
            boolean tagEnd = false;
            while (!tagEnd) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String name = pullParser.getName();
                        if (TextUtils.equals(name, "item")) {
                            tag.value = pullParser.nextText();
                            // nextText leaves the parser on this element's own closing tag.
                            tagEnd = TextUtils.equals(name, outTag);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        name = pullParser.getName();
                        if (TextUtils.equals(name, outTag))
                            tagEnd = true;
                        break;
                    default:
                        break;
                }
                if (!tagEnd){
                    eventType = pullParser.next();
                }
            }
        }
    }

    /**
     * Reads the key and value children of one item element into an ExtParam. A missing child
     * leaves its field untouched, and a repeated child keeps the last text. Example:
     * <item><key>a</key><value>b</value></item> gives key a and value b.
     */
    public static class KeyValueParser {
        public static void parse(ExtParam keyValue, XmlPullParser pullParser, String outTag)
                throws IOException, XmlPullParserException {
            int eventType = pullParser.getEventType();
            boolean keyValueEnd = false;
            while (!keyValueEnd) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String name = pullParser.getName();
                        // The first pass sees the item start tag itself, which matches neither
                        // branch and is stepped past.
                        if (TextUtils.equals(name, "key")) {
                            keyValue.key = pullParser.nextText();
                        } else if (TextUtils.equals(name, "value")) {
                            keyValue.value = pullParser.nextText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        name = pullParser.getName();
                        if (TextUtils.equals(name, outTag))
                            keyValueEnd = true;
                        break;
                    default:
                        break;
                }
                if (!keyValueEnd) {
                    eventType = pullParser.next();
                }
            }
        }
    }
}
