/*
 * Holds the counters of an SMS/MMS backup, filled from an McsParam int array, and turns them into
 * a capped percentage, a progress/total map and a summary text. Failed message nodes are converted
 * and collected in a static list that every instance shares.
 */
package com.chinamobile.mcloud.sms.sms.model;

import android.content.Context;

import com.chinamobile.mcloud.sms.module.data.convert.SmsNodeConverter;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.cloud.msg.node.MsgNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BackupModel {
	private static final int MAX_PROGRESS = 100;
	public int backUpTotal;
	public int backUpProgress = 0;
	public int backUpFailed = 0;
	public int backUpDupli = 0;
	/**
	 * Static and never cleared here, so failures from every instance and every call build up in
	 * one list.
	 */
	public static List<SMSModel> failSMSIDList=new ArrayList<SMSModel>();

	/**
	 * Requires paramInt to hold at least four entries, in the order total, progress, duplicate,
	 * failed.
	 */
	public void setIntParam(McsParam param) {
		backUpTotal = param.paramInt[0];
		backUpProgress = param.paramInt[1];
		backUpDupli = param.paramInt[2];
		backUpFailed = param.paramInt[3];
	}
    
	/**
	 * Converts each failed child to an SMSModel. An exception during conversion ends the loop, and
	 * entries already added stay in the list.
	 */
	public void saveFailSMS(Context con,MsgNode[] children,int parentIndex){
		if(children!=null){
			try {
				for(MsgNode node:children){
					if(node.result == MsgNode.Result.fail){
						SMSModel receipt = SmsNodeConverter.toSMSModel(con, node);
						failSMSIDList.add(receipt);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	public int getProgress() {
		int p = 0;
		if (backUpTotal != 0) {
			// Failed items count toward progress. For example, total 200, progress 150 and failed
			// 30 give 180 * 100 / 200 = 90, with integer division rounding down.
			p = (backUpProgress + backUpFailed) * 100 / backUpTotal;
		}
		if(p > MAX_PROGRESS){
			p = MAX_PROGRESS;
		}
		return p;
	}
	public Map<String,Integer> getProgressInfo(){
		Map<String,Integer> map = new HashMap<String,Integer>();
		int p = 0;
		if (backUpTotal != 0) {
			p = backUpProgress + backUpFailed;
		}
		// The reported progress is never above total, and it stays 0 when total is 0.
		map.put("progress", p>backUpTotal?backUpTotal:p);
		map.put("total", backUpTotal);
		return map;
	}
	public String getResult() {
		StringBuilder builder = new StringBuilder("短彩信备份完成");
		// The success count is the raw progress counter, not a value derived from total.
		int sucess = backUpProgress;
		int fail = backUpFailed;

		if (sucess > 0) {
			builder.append("，成功" + sucess + "条");
		}

		if (fail > 0) {
			builder.append("，失败" + fail + "条");
		}

		if (backUpDupli > 0) {
			builder.append("，已去重" + backUpDupli + "条");
		}

		return builder.toString();
	}
}
