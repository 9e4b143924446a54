/*
 * Reads a catalogInfoList element from a pull parser that is already positioned in the response,
 * collecting CatalogInfo entries until it reaches the end tag named by endTag. The loop stops on
 * that end tag without advancing, so the parser is left on it for the caller.
 */
package com.huawei.mcs.cloud.file.data.syncdirfileinfo;

import com.huawei.mcs.cloud.file.data.CatalogInfo;
import com.huawei.mcs.util.xml.pull.CompatXmlPullParser;
import com.huawei.tep.utils.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class CatalogInfoList {
	public int length;
	public List<CatalogInfo> list;

	@Override
	public String toString() {
		return "CatalogInfoList [length=" + length + ", list=" + list + "]";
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
					// length comes from the attribute and stays 0 when the attribute is missing or
					// empty; it is not compared with the number of entries read.
					String strLenth = parser.getAttributeValue(null, "length");
					if (!StringUtil.isNullOrEmpty(strLenth))
						length = Integer.parseInt(strLenth);
					list = new ArrayList<CatalogInfo>();

				} else if ("catalogInfo".equals(tagName)) {
					CatalogInfo catalogInfo = new CatalogInfo();
					// Each entry is added to the list and then given the parser along with its own
					// tag name, so it reads its own subtree.
					list.add(catalogInfo);
					catalogInfo.parseXml(parser, tagName);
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
