/*
 * Parses a content-by-type XML response into a GetContentInfoByTypeOutput in a single flat event
 * loop rather than nested parsers. State between events is carried by the response under
 * construction and by the inContentList flag, which decides whether a bare length element belongs
 * to the catalog list or the content list. catalogInfo and contentInfo elements are filled by
 * those objects' own parseXml methods.
 */
package com.huawei.mcs.cloud.parser;

import android.text.TextUtils;

import com.huawei.mcs.cloud.file.data.CatalogInfo;
import com.huawei.mcs.cloud.file.data.ContentInfo;
import com.huawei.mcs.cloud.file.data.getcontentinfobytype.GetContentInfoByTypeOutput;
import com.huawei.mcs.cloud.file.data.getdisk.CatalogList;
import com.huawei.mcs.cloud.file.data.getdisk.ContentList;
import com.huawei.mcs.cloud.file.data.getdisk.GetDiskResult;
import com.huawei.mcs.util.xml.pull.CompatXmlPullParser;
import com.huawei.tep.utils.StringUtil;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class ContentInfoByTypeParser extends XmlResultParser {
	@Override
	public Object parseXmlString(String input) throws IOException {
		return parseContentInfoByType(input);
	}

	/**
	 * Fields are filled as elements appear, so each child needs its parent to have been seen
	 * first. For example, nodeCount needs getDiskResult, and catalogInfo needs catalogList, or the
	 * dereference throws.
	 */
	public GetContentInfoByTypeOutput parseContentInfoByType(String xmlStr) throws IOException {
		GetContentInfoByTypeOutput response = null;
		boolean inContentList = false;

		CompatXmlPullParser xml = new CompatXmlPullParser();
		xml.setInput(new StringReader(xmlStr));
		// name is read for every event but used only in the START_TAG case; end tags are not
		// handled.
		for (int eventType = xml.getEventType(); XmlPullParser.END_DOCUMENT != eventType; eventType = xml.next()) {
			String name = xml.getName();
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				response = new GetContentInfoByTypeOutput();
				break;
			case XmlPullParser.START_TAG:
				if (TextUtils.equals(name, "result")) {
					String resultCode = xml.getAttributeValue(null, "resultCode");
					if (!StringUtil.isNullOrEmpty(resultCode)) {
						response.resultCode = ValueParser.parseInt(resultCode);
					}
				} else if (TextUtils.equals(name, "getDiskResult")) {
					response.getDiskResult = new GetDiskResult();
				} else if (TextUtils.equals(name, "parentCatalogID")) {
					response.getDiskResult.parentCatalogID = xml.nextText();
				} else if (TextUtils.equals(name, "nodeCount")) {
					response.getDiskResult.nodeCount = ValueParser.parseInt(xml.nextText());
				} else if (TextUtils.equals(name, "catalogList")) {
					response.getDiskResult.catalogList = new CatalogList();
					// The flag changes only at the catalogList and contentList start tags, never
					// at end tags, so a length element after </contentList> is still treated as
					// inside it.
					inContentList = false;
				} else if (TextUtils.equals(name, "length") && !inContentList) {
					// A length element outside a contentList is stored on catalogList, which must
					// already exist at that point.
					response.getDiskResult.catalogList.length = ValueParser.parseInt(xml.nextText());
				} else if (TextUtils.equals(name, "catalogInfo")) {
					CatalogInfo catalogInfo = new CatalogInfo();
					if (null == response.getDiskResult.catalogList.list) {
						response.getDiskResult.catalogList.list = new ArrayList<CatalogInfo>();
					}
					// Each entry is added before parseXml fills it, keeping list order equal to
					// document order.
					response.getDiskResult.catalogList.list.add(catalogInfo);
					catalogInfo.parseXml(xml, name);
				} else if (TextUtils.equals(name, "contentList")) {
					response.getDiskResult.contentList = new ContentList();
					inContentList = true;
				} else if (TextUtils.equals(name, "length")) {
					response.getDiskResult.contentList.length = ValueParser.parseInt(xml.nextText());
				} else if (TextUtils.equals(name, "contentInfo")) {
					ContentInfo contentInfo = new ContentInfo();
					if (null == response.getDiskResult.contentList.list) {
						response.getDiskResult.contentList.list = new ArrayList<ContentInfo>();
					}
					response.getDiskResult.contentList.list.add(contentInfo);
					contentInfo.parseXml(xml, name);
				}
				break;
			}
		}

		return response;
	}
}
