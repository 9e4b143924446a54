/*
 * Carries query parameters for fetching messages and packs them into a getUniMsg XML request.
 * pack() calls validate() first, which rejects a null or empty account or one over 128 characters
 * and sets maximum lengths for the optional strings. Null optional strings pass validation and are
 * written as empty elements. Integer fields are written as decimal values with no range check.
 * Only snd, rcv and t go through CommonUtil.xmlEscape.
 */
package com.huawei.mcs.cloud.msg.uniMsg;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsInput;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.StringUtil;

/**
 * 获取消息的输入参数
 * 
 */
public class GetUniMsgInput extends McsInput
{
    /**
     * 用户帐号
     */
    public String account;
    
    /**
     * 短信目录
     */
    public String ctlg;
    
    /**
     * 数量标记
     */
    public int numFlg;
    
    /**
     * 短信类型
     */
    public int mType;
    
    /**
     * 排序方式
     */
    public int srt;
    
    /**
     * 标签类型
     */
    public String lType;
    
    /**
     * 删除标记
     */
    public int dFlg;
    
    /**
     * 排序顺序
     */
    public int srtDr;
    
    /**
     * 已读标记
     */
    public int rdFlg;
    
    /**
     * 查询开始序号
     */
    public int bNum;
    
    /**
     * 查询结束序号
     */
    public int eNum;
    
    /**
     * 发送者
     */
    public String snd;
    
    /**
     * 接收者
     */
    public String rcv;
    
    /**
     * 查询开始时间，格式: YYYYMMDDHHMISS
     */
    public String bTime;
   
    /**
     * 查询结束时间，格式: YYYYMMDDHHMISS
     */
    public String eTime;
    
    /**
     * 重要性
     */
    public int impt;
    
    /**
     * 短信内容
     */
    public String t;
    
    /**
     * Optional, at most 1024 characters; it is written as it is with no escaping, and null becomes
     * an empty element.
     */
    public String channelList;
    
    /**
     * Written as decimal text in its own element; an unset value sends 0.
     */
    public int threadFlag;
    public int state;
    /**
     * 打印输入参数
     */
    public String toString()
    {
        return "GetUniMsgInput [account=" + account + ", ctlg=" + ctlg + ", numFlg=" + numFlg + ", mType=" + mType + ", srt="
                + srt + ", lType=" + lType + ", dFlg=" + dFlg + ", srtDr=" + srtDr + ", rdFlg=" + rdFlg + ", bNum="
                + bNum + ", eNum=" + eNum + ", snd=" + snd + ", rcv=" + rcv + ", bTime=" + bTime + ", eTime=" + eTime
                + ", impt=" + impt + ", t=" + t + ", channelList=" + channelList + ", threadFlag=" + threadFlag + ", state=" + state + "]";
    }
    
    /**
     * 拼接xml字符串
     */
    @Override
    public String pack() throws McsException
    {
        // Validation runs first, so an input that is too long never produces partial XML.
        validate();
        StringBuffer buffer = new StringBuffer();
        buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        // Elements follow a fixed order from account to state; for example, a null ctlg becomes an
        // empty ctlg element and an unset numFlg becomes 0.
        buffer.append("<getUniMsg>");
        // account
        buffer.append("<account>").append(account).append("</account>");
        // ctlg
        buffer.append("<ctlg>").append(ctlg == null ? "" : ctlg).append("</ctlg>");
        // numFlg
        buffer.append("<numFlg>").append(numFlg).append("</numFlg>");
        // mType
        buffer.append("<mType>").append(mType).append("</mType>");
        // srt
        buffer.append("<srt>").append(srt).append("</srt>");
        // labelType
        buffer.append("<lType>").append(lType == null ? "" : lType).append("</lType>");
        // dFlg
        buffer.append("<dFlg>").append(dFlg).append("</dFlg>");
        // srtDr
        buffer.append("<srtDr>").append(srtDr).append("</srtDr>");
        // rdFlg
        buffer.append("<rdFlg>").append(rdFlg).append("</rdFlg>");
        // beginNum
        buffer.append("<bNum>").append(bNum).append("</bNum>");
        // endNum
        buffer.append("<eNum>").append(eNum).append("</eNum>");
        // snd
        buffer.append("<snd>").append(CommonUtil.xmlEscape(snd == null ? "" : snd)).append("</snd>");
        // rcv
        buffer.append("<rcv>").append(CommonUtil.xmlEscape(rcv == null ? "" : rcv)).append("</rcv>");
        // bTime
        buffer.append("<bTime>").append(bTime == null ? "" : bTime).append("</bTime>");
        // eTime
        buffer.append("<eTime>").append(eTime == null ? "" : eTime).append("</eTime>");
        // impt
        buffer.append("<impt>").append(impt).append("</impt>");
        // t
        buffer.append("<t>").append(CommonUtil.xmlEscape(t == null ? "" : t)).append("</t>");
        // channelList
        buffer.append("<channelList>").append(channelList == null ? "" : channelList).append("</channelList>");
        // threadFlag
        buffer.append("<threadFlag>").append(threadFlag).append("</threadFlag>");
        // state is the last element before the closing getUniMsg tag.
        buffer.append("<state>").append(state).append("</state>");
        buffer.append("</getUniMsg>");
        
        return buffer.toString();
    }
    
	/**
	 * 入参检验
	 * 
	 * @throws McsException
	 */
	private void validate() throws McsException {
		// account
		if (StringUtil.isNullOrEmpty(account) || account.length() > 128) {
			// A missing account, or one with 129 or more characters, stops the request here.
			throw new McsException(McsError.IllegalInputParam, "account is error", 0);
		}

		// ctlg
		if (ctlg != null && ctlg.length() > 32) {
			throw new McsException(McsError.IllegalInputParam, "ctlg is error", 0);
		}

		// snd
		if (snd != null && snd.length() > 64) {
			throw new McsException(McsError.IllegalInputParam, "snd is error", 0);
		}

		// rcv
		if (rcv != null && rcv.length() > 256) {
			// The 256-character limit applies before escaping, so the escaped rcv in the XML can
			// be longer than 256 characters.
			throw new McsException(McsError.IllegalInputParam, "rcv is error", 0);
		}

		// bTime
		if (bTime != null && bTime.length() > 14) {
			// Only the length is checked, so any string of up to 14 characters passes, whatever
			// its format.
			throw new McsException(McsError.IllegalInputParam, "bTime is error", 0);
		}

		// eTime
		if (eTime != null && eTime.length() > 14) {
			throw new McsException(McsError.IllegalInputParam, "eTime is error", 0);
		}

		// t
		if (t != null && t.length() > 256) {
			// The limit for t applies to the raw text, before xmlEscape lengthens characters such
			// as ampersands.
			throw new McsException(McsError.IllegalInputParam, "t is error", 0);
		}

		// channelList
		if (channelList != null && channelList.length() > 1024) {
			throw new McsException(McsError.IllegalInputParam, "channelList is error", 0);
		}
	}
}
