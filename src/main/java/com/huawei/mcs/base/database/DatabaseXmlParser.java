package com.huawei.mcs.base.database;

import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DatabaseXmlParser {
	/**
	 * 将配置文件数据库表属性进行解析
	 * @param xmlStr 数据库配置XML内容
	 * @return DatabaseInfo(里面含有属性)
	 * @throws java.io.IOException
	 * @throws org.xmlpull.v1.XmlPullParserException
	 */
	public static DatabaseModel.DatabaseInfo parse(String xmlStr) throws IOException, XmlPullParserException {
		DatabaseModel.DatabaseInfo databaseInfo = new DatabaseModel.DatabaseInfo();
		DatabaseModel.DatabaseInfo.TableInfo tableInfo = null;
		DatabaseModel.DatabaseInfo.FieldInfo fieldInfo = null;
		List<DatabaseModel.DatabaseInfo.TableInfo> tables = new ArrayList<DatabaseModel.DatabaseInfo.TableInfo>();
		List<DatabaseModel.DatabaseInfo.FieldInfo> fields = null;
		XmlPullParser xmlPullParser = Xml.newPullParser();
		xmlPullParser.setInput(new StringReader(xmlStr));
		int event = xmlPullParser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:
				if (xmlPullParser.getName().equals("database")) {
					for (int i = 0; i < xmlPullParser.getAttributeCount(); i++) {
						String attr = xmlPullParser.getAttributeName(i);
						if ("version".equals(attr)) {
							databaseInfo.setVersion(xmlPullParser.getAttributeValue(i));
						} else if ("name".equals(attr)) {
							databaseInfo.setName(xmlPullParser.getAttributeValue(i));
						} else if ("dataPath".equals(attr)) {
							databaseInfo.setDataPath(xmlPullParser.getAttributeValue(i));
						}
					}
				}
				if (xmlPullParser.getName().equals("table")) {
					tableInfo = new DatabaseModel.DatabaseInfo.TableInfo();
					fields = new ArrayList<DatabaseModel.DatabaseInfo.FieldInfo>();
					tableInfo.setName(xmlPullParser.getAttributeValue(0));
					Log.e("DatabaseXMLParser", "现在遍历的表名：" + xmlPullParser.getAttributeValue(0));
				}
				if (xmlPullParser.getName().equals("field")) {
					fieldInfo = new DatabaseModel.DatabaseInfo.FieldInfo();
					for (int i = 0; i < xmlPullParser.getAttributeCount(); i++) {
						String attr = xmlPullParser.getAttributeName(i);
						if ("name".equals(attr)) {
							fieldInfo.setName(xmlPullParser.getAttributeValue(i));
						} else if ("type".equals(attr)) {
							fieldInfo.setType(xmlPullParser.getAttributeValue(i));
						} else if ("obligatory".equals(attr)) {
							fieldInfo.setObligatory(xmlPullParser.getAttributeValue(i));
						}
					}
					fields.add(fieldInfo);
				}
				break;
			case XmlPullParser.END_TAG:
				if (xmlPullParser.getName().equals("table")) {
					tableInfo.setFields(fields);
					tables.add(tableInfo);
				}
				if (xmlPullParser.getName().equals("database")) {
					databaseInfo.setTables(tables);
				}
				break;
			default:
				break;
			}
			event = xmlPullParser.next();
		}
		return databaseInfo;
	}
}
