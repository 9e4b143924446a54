/*
 * Reads a certificate response into a GetCertOutput. It copies the text of the return, desc,
 * notBefore and content elements wherever they appear; a repeated element keeps its last value.
 */
package com.huawei.mcs.cloud.parser;

import android.text.TextUtils;

import com.huawei.mcs.auth.model.certoutput.GetCertOutput;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ContentResponseParser extends XmlResultParser {
	/**
	 * Overwritten by each parseResponse call, so parses running at the same time on one instance
	 * would share it.
	 */
	private GetCertOutput result;

	@Override
	public Object parseXmlString(String input) throws IOException, XmlPullParserException {
		return parseResponse(input);
	}

	public GetCertOutput parseResponse(String xmlStr) throws IOException, XmlPullParserException {
		// Null or empty input returns null before any parser is created.
		if (TextUtils.isEmpty(xmlStr))
			return null;
		result = new GetCertOutput();

		// get pull parser
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser xml = factory.newPullParser();
		xml.setInput(new StringReader(xmlStr));

		// parse xml
		for (int eventType = xml.getEventType(); XmlPullParser.END_DOCUMENT != eventType;) {
			String name = xml.getName();
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if ("return".equals(name)) {
					// Integer.parseInt throws NumberFormatException on empty or non-numeric text,
					// and that exception propagates to the caller.
					result.returnCode = Integer.parseInt(xml.nextText());
				} else if ("desc".equals(name)) {
					result.desc = xml.nextText();
				} else if ("notBefore".equals(name)) {
					result.notBefore = xml.nextText();
				} else if ("content".equals(name)) {
					result.content = xml.nextText();
				}
				break;
			case XmlPullParser.END_TAG:
			default:
				break;
			}

			eventType = xml.next();
		}

		return result;
	}
}
