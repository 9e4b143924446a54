/*
 * Parses a sync-directory reply from a UTF-8 input stream into resultCode and a
 * SyncDirFileInfoRes. parse() walks the whole document with a pull parser. It reads resultCode
 * from the result element's attribute, hands the syncDirFileInfoRsp subtree to
 * SyncDirFileInfoRes.parseXml, and stops at END_DOCUMENT.
 */
package com.huawei.mcs.cloud.file.data.syncdirfileinfo;

import com.huawei.mcs.util.xml.pull.CompatXmlPullParser;
import com.huawei.tep.utils.StringUtil;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SyncDirFileInfoOutput {

	public int resultCode;
	public SyncDirFileInfoRes syncDirFileInfoRes;

	@Override
	public String toString() {
		return "SyncDirFileInfoOutput [resultCode=" + resultCode
				+ ", syncDirFileInfoRes=" + syncDirFileInfoRes + "]";
	}

	public void parse(InputStream is) {
		CompatXmlPullParser parser = new CompatXmlPullParser();
		try {
			parser.setInput(is, "UTF-8");
			String tagName;
			boolean bParse = true;
			while (bParse) {
				int eventType = parser.getEventType();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					tagName = parser.getName();

					if ("result".equals(tagName)) {
						String strResult = parser.getAttributeValue(null,
								"resultCode");
						if (!StringUtil.isNullOrEmpty(strResult))
							resultCode = Integer.parseInt(strResult);
					} else if ("syncDirFileInfoRsp".equals(tagName)) {
						syncDirFileInfoRes = new SyncDirFileInfoRes();
						syncDirFileInfoRes.parseXml(parser, tagName);

					}
					break;

				case XmlPullParser.END_DOCUMENT:
					bParse = false;
					break;
				}
				if (bParse)
					parser.next();

			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

}
