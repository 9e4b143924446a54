/*
 * Reads the body of a syncDirFileInfoRsp element from a pull parser until the end tag named by
 * endTag, filling the two lists and the scalar tokens and flags. List elements are handed to
 * CatalogInfoList and ContentInfoList, which return with the parser on their own end tag. Because
 * that tag differs from endTag, this loop then simply advances past it.
 */
package com.huawei.mcs.cloud.file.data.syncdirfileinfo;

import com.huawei.mcs.util.xml.pull.CompatXmlPullParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;

public class SyncDirFileInfoRes {
	public CatalogInfoList catalogInfoList;
	public ContentInfoList contentInfoList;
	/**
	 * syncToken and snapshotToken are boxed, so they stay null when their elements are absent,
	 * while the int fields stay 0.
	 */
	public Long syncToken;
	public int completed;
	public int errorCode;
	public Long snapshotToken;

	@Override
	public String toString() {
		return "SyncDirFileInfoRes [catalogInfoList=" + catalogInfoList
				+ ", contentInfoList=" + contentInfoList + ", syncToken="
				+ syncToken + ", completed=" + completed + "]";
	}

	public void parseXml(CompatXmlPullParser parser, String endTag)
			throws IOException {
		String tagName;
		boolean bParse = true;
		while (bParse) {
			int eventType = parser.getEventType();
			switch (eventType) {
			case XmlPullParser.START_TAG:

				tagName = parser.getName();

				if ("catalogInfoList".equals(tagName)) {
					catalogInfoList = new CatalogInfoList();
					catalogInfoList.parseXml(parser, tagName);

				} else if ("contentInfoList".equals(tagName)) {
					contentInfoList = new ContentInfoList();
					contentInfoList.parseXml(parser, tagName);
				} else if ("syncToken".equals(tagName)) {
					// nextText reads the element's text content, and Long.parseLong turns it into
					// the token value.
					syncToken = Long.parseLong(parser.nextText());
				} else if ("errorCode".equals(tagName)) {
					errorCode = Integer.parseInt(parser.nextText());
				} else if ("completed".equals(tagName)) {
					completed = Integer.parseInt(parser.nextText());
				} else if ("snapshotToken".equals(tagName)) {
					String strSnapshotToken = parser.nextText();
					if (strSnapshotToken != null) {
						snapshotToken = Long.parseLong(strSnapshotToken);
					}
				}
				break;
			case XmlPullParser.END_TAG:
				if (parser.getName().equals(endTag)) {
					bParse = false;
				}
				break;
			}
			if (bParse)
				parser.next();
		}
	}

}
