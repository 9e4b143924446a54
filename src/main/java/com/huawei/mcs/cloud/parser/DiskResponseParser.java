/*
 * Reads a disk-space response into a DiskResponse. It takes the resultCode attribute of the result
 * element, and the freeDiskSize and diskSize values written into the DiskInfo created for a
 * diskInfo element. Elements are matched by name at any depth.
 */
package com.huawei.mcs.cloud.parser;

import android.text.TextUtils;

import com.huawei.mcs.cloud.file.data.DiskInfo;
import com.huawei.mcs.cloud.file.data.getdiskinfo.DiskResponse;
import com.huawei.tep.utils.Logger;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class DiskResponseParser extends XmlResultParser {
	private final static String TAG = "m";
	private DiskResponse result;
	/**
	 * Holds the most recently created DiskInfo, which the following size elements are written
	 * into; it is the same object stored on result.
	 */
	private DiskInfo diskInfo;

	@Override
	public Object parseXmlString(String input) throws IOException, XmlPullParserException {
		return parseDiskResponse(input);
	}

	public DiskResponse parseDiskResponse(String xmlStr) throws IOException, XmlPullParserException {
		if (TextUtils.isEmpty(xmlStr))
			return null;
		result = new DiskResponse();

		// get pull parser
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser xml = factory.newPullParser();
		xml.setInput(new StringReader(xmlStr));

		// parse xml
		int eventType = xml.getEventType();
		Logger.d(TAG, "start parse");
		while (XmlPullParser.END_DOCUMENT != eventType) {
			String name = xml.getName();
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if ("result".equals(name)) {
					// getAttributeValue returns null when the attribute is absent, and that null
					// is what ValueParser.parseInt receives.
					result.resultCode = ValueParser.parseInt(xml.getAttributeValue(null, "resultCode"));
				} else if ("diskInfo".equals(name)) {
					diskInfo = new DiskInfo();
					result.diskInfo = diskInfo;
				} else if ("freeDiskSize".equals(name)) {
					// Skips a size element when no DiskInfo has been created yet on this instance.
					if (diskInfo != null)
						diskInfo.freeDiskSize = ValueParser.parseLong(xml.nextText());
				} else if ("diskSize".equals(name)) {
					if (diskInfo != null)
						diskInfo.diskSize = ValueParser.parseLong(xml.nextText());
				}
				break;
			case XmlPullParser.END_TAG:
				break;
			default:
				break;
			}

			eventType = xml.next();
		}

		return result;
	}
}
