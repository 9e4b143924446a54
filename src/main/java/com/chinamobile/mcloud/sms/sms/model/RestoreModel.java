/*
 * Tracks restore counters from a seven-entry McsParam int array and collects failed message nodes
 * keyed by id. From these it derives a percentage, a progress map and a summary text. When local
 * messages exist, the percentage blends an MD5 phase with the restore phase.
 */
package com.chinamobile.mcloud.sms.sms.model;

import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.cloud.msg.node.MsgNode;

import java.util.HashMap;
import java.util.Map;

public class RestoreModel {
	private static final int MAX_PROGRESS = 100;
	public int md5Total;
	public int localTotal;
	public int restoreTotal;
	public int restoreProgress;
	public int restoreFailed = 0;
	public int restoreDupli = 0;
	public int restoreSucc = 0;
	public Map<String, MsgNode> failSMSs;

	/**
	 * A null param or array leaves all earlier values unchanged. Otherwise the indices 0 to 6 are
	 * read in the order total, progress, failed, duplicate, success, local total, md5 total.
	 */
	public void setIntParam(McsParam param) {
		if (param == null || param.paramInt == null) {
			return;
		}
		restoreTotal = param.paramInt[0];
		restoreProgress = param.paramInt[1];
		restoreFailed = param.paramInt[2];
		restoreDupli = param.paramInt[3];
		restoreSucc = param.paramInt[4];
		localTotal = param.paramInt[5];
		md5Total = param.paramInt[6];
	}

	/**
	 * The map is created on first use. Only the first failed node seen for each id is kept, and
	 * later nodes with the same id are ignored.
	 */
	public void saveFailSMS(MsgNode[] children) {
		if (children == null) {
			return;
		}
		if (failSMSs == null) {
			failSMSs = new HashMap<String, MsgNode>();
		}
		for (MsgNode node : children) {
			if (node.result == MsgNode.Result.fail&&!failSMSs.containsKey(node.id)) {
				failSMSs.put(node.id, node);
			}
		}
	}

	public int getProgress() {
		int p = 0;
		if (restoreTotal != 0) {
			// Each term is rounded down separately. With localTotal 400, md5Total 200,
			// restoreTotal 50 and restoreProgress 25, the result is 200*5/400 = 2 plus 25*95/50 =
			// 47, giving 49.
			if (localTotal > 0) {
				/* 计算MD5的比重为5%，恢复阶段的比重为95% */
				p = md5Total * 5 / localTotal + restoreProgress * 95
						/ restoreTotal;
			} else {
				p = restoreProgress * 100 / restoreTotal;
			}
		}
		if (p > MAX_PROGRESS)
			p = MAX_PROGRESS;
		return p;
	}
	public Map<String,Integer> getProgressInfo(){
		Map<String,Integer> map = new HashMap<String,Integer>();
		// Returns an empty map when there is nothing to restore, so callers must handle missing
		// keys.
		if (restoreTotal > 0) {
			map.put("progress", restoreProgress);
			map.put("total", restoreTotal);
		}
		return map;
	}
	public String getResult() {
		StringBuilder builder = new StringBuilder("短彩信恢复完成");
		// Success is derived as total minus duplicates minus failures, so 100 - 10 - 5 gives 85.
		// The restoreSucc field is not used here.
		int sucess = restoreTotal-restoreDupli-restoreFailed;
		int fail = restoreFailed;

		if (sucess > 0) {
			builder.append("，成功" + sucess + "条");
		}

		if (fail > 0) {
			builder.append("，失败" + fail + "条");
		}

		if (restoreDupli > 0) {
			builder.append("，已去重" + restoreDupli + "条");
		}
		return builder.toString();
	}
}
