/*
 * Base for parsers that turn an XML string into a result of type T, sharing the result-element
 * constants.
 */
package com.huawei.mcs.cloud.parser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public abstract class XmlResultParser<T> {

    protected static final String RESULT = "result";
    protected static final String RESULTCODE = "resultCode";

    public abstract T parseXmlString(String xmlContent) throws IOException, XmlPullParserException;
}
