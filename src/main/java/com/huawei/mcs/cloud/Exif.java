/*
 * Carries an image's creation time and moves it to and from XML. pack() writes it as an
 * <exif><createTime> fragment. parseXml reads it back from a pull parser that the caller has
 * placed inside an enclosing element, and stops at that element's end tag. The parser is shared
 * with the caller, so parseXml leaves it on that closing tag for the caller to continue from.
 */
package com.huawei.mcs.cloud;

import com.huawei.mcs.base.request.McsInput;
import com.huawei.mcs.util.xml.pull.CompatXmlPullParser;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;

public class Exif extends McsInput implements Serializable
{
    /** 创建时间 */
    public String createTime;

    @Override
    public String pack()
    {
        checkInput();
        StringBuffer sb = new StringBuffer();
        sb.append("<exif>");

        // 创建时间
        sb.append("<createTime>");
        sb.append(this.createTime);
        sb.append("</createTime>");
        sb.append("</exif>");

        return sb.toString();
    }

    private void checkInput() {}

    @Override
    public String toString()
    {
        return "Exif [createTime=" + createTime + "]";
    }

    public void parseXml(CompatXmlPullParser parser, String tag) throws IOException
    {
        // The loop flag stays true until the end tag whose name equals tag is reached.
        boolean isFinish = true;
        while (isFinish)
        {
            switch (parser.getEventType())
            {
                case XmlPullParser.START_TAG:
                    if ("createTime".equals(parser.getName()))
                    {
                        // nextText() leaves the parser on </createTime>. The next pass sees that
                        // END_TAG and ignores it, because its name differs from tag.
                        createTime = parser.nextText();
                    }
                    break;
                case XmlPullParser.END_TAG:
                    String endTagName = parser.getName();
                    if (endTagName.equals(tag))
                    {
                        // 结束解析
                        isFinish = false;
                    }
                    break;

                default:
                    break;
            }

            // The parser is not advanced after the closing tag, so the caller's own loop still
            // sees that end tag.
            if (isFinish)
            {
                parser.next();
            }
        }
    }
}
