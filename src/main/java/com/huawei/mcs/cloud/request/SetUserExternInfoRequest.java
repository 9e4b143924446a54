/*
 * Sends a QryUserExternInfoInput to the user endpoint and reads the portrait data in the reply.
 * getRequestBody packs input, and onSuccess passes mcsResponse to parseOutput. parseOutput walks
 * the XML with a pull parser: it creates the output on <result>, attaches a UserExternInfo on
 * <qryUserExternInfoRsp>, then fills portrait fields from the child elements. Any exception during
 * parsing is recorded on result as IllegalOutputParam rather than rethrown.
 */
package com.huawei.mcs.cloud.request;

import android.text.TextUtils;
import android.util.Xml;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.cloud.msg.CloudMsgRequest;
import com.huawei.mcs.cloud.userextern.model.QryUserExternInfoInput;
import com.huawei.mcs.cloud.userextern.model.QryUserExternInfoOutput;
import com.huawei.mcs.cloud.userextern.model.UserExternInfo;
import com.huawei.tep.utils.Logger;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/***
 * 用户对外头像信息请求
 * 
 */
public class SetUserExternInfoRequest extends CloudMsgRequest
{
    public QryUserExternInfoInput input;

    /**
     * Stays null when the reply is empty, contains no <result> element, or fails to parse.
     */
    public QryUserExternInfoOutput output;

    /**
     * 构造方法
     * 
     * @param userTag 用户自定标识
     * @param callback 请求返回回调接口
     */
    public SetUserExternInfoRequest(Object userTag, McsCallback callback)
    {
        super(userTag, callback);
    }

    @Override
    protected int onError()
    {
        return 0;
    }

    @Override
    protected int onSuccess()
    {
        try
        {
            // An empty reply makes parseOutput return null without raising, so result keeps no
            // error in that case.
            output = parseOutput(mcsResponse);
            Logger.i("SetUserExternInfo", "parse() success");
        }
        catch (Exception e)
        {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "Parsing xml to SetUserExternInfo failed";
            Logger.e("SetUserExternInfo", "parse(), exception = " + e);
        }
        return 0;
    }

    @Override
    protected String getRequestUrl()
    {
        return "/richlifeApp/devapp/saes_user.IUser";
    }

    @Override
    protected String getRequestBody() throws McsException
    {
        if (input == null)
        {
            throw new McsException(McsError.IllegalInputParam, "SetUserExternInfo pack() input is null.", 0);
        }

        return input.pack();
    }

    /**
     * Reads the tags in document order, so a tag handled before the object it fills would fail;
     * any exception reaches onSuccess, which records it.
     */
    private QryUserExternInfoOutput parseOutput(String outputXml) throws IOException, XmlPullParserException
    {
        if (TextUtils.isEmpty(outputXml))
        {
            Logger.e("SetUserExternInfo", "outputXml empty");
            return null;
        }

        QryUserExternInfoOutput output = null;
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(outputXml));

        // Visits every parser event up to the end of the document, advancing once at the bottom of
        // each pass.
        while (parser.getEventType() != XmlPullParser.END_DOCUMENT)
        {
            if (parser.getEventType() == XmlPullParser.START_TAG)
            {
                String tagName = parser.getName();
                if (tagName.equals("result"))
                {
                    output = new QryUserExternInfoOutput();
                    // The result code comes from an attribute, e.g. <result resultCode="0"> gives
                    // 0. A missing or non-numeric attribute makes Integer.parseInt throw
                    // NumberFormatException, which onSuccess records.
                    output.resultCode = Integer.parseInt(parser.getAttributeValue(null, "resultCode"));
                }
                else if (tagName.equals("qryUserExternInfoRsp"))
                {
                    // Relies on <result> having appeared earlier, because that is where output is
                    // created.
                    output.userExternInfo = new UserExternInfo();
                }
                else if (tagName.equals("portraitId"))
                {
                    // nextText() moves the parser to </portraitId>, and the next() below then
                    // steps past it.
                    output.userExternInfo.portraitId = parser.nextText();
                }
                else if (tagName.equals("portraitUrl"))
                {
                    output.userExternInfo.portraitUrl = parser.nextText();
                }
                else if (tagName.equals("bigPortraitUrl"))
                {
                    output.userExternInfo.bigPortraitUrl = parser.nextText();
                }
            }
            parser.next();
        }

        return output;
    }

}
