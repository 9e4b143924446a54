/*
 * Builds the XML body of a directory sync request for one account. pack() runs checkInput() first,
 * which requires an account of 1 to 128 characters and a non-empty catalogIDList. It then writes
 * every field in a fixed element order inside syncDirFileInfo/syncDirFileInfoReq, with no XML
 * declaration prepended.
 */
package com.huawei.mcs.cloud.file.data.syncdirfileinfo;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsInput;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.StringUtil;

import java.util.Arrays;

public class SyncDirFileInfoReq extends McsInput {

	public String account;
	public String[] catalogIDList;
	public long syncToken;
	public int syncFlag;
	public int depth;
	public int pageSize;
	public int inhDelItem;
	public long snapshotToken;

	@Override
	public String toString() {
		return "SyncDirFileInfoReq [account=" + account + ", catalogIDList="
				+ Arrays.toString(catalogIDList) + ", syncToken=" + syncToken
				+ ", syncFlag=" + syncFlag + ", depth=" + depth + ", pageSize="
				+ pageSize + ", inhDelItem=" + inhDelItem + "]";
	}

	@Override
	public String pack() throws McsException {

		// checkInput must come first, because catalogIDList.length below would throw on a null
		// array.
		checkInput();

		StringBuffer buffer = new StringBuffer();

		buffer.append("<syncDirFileInfo>");
		buffer.append("<syncDirFileInfoReq>");

		buffer.append("<account>");
		buffer.append(account);
		buffer.append("</account>");

		buffer.append("<catalogIDList ");
		buffer.append("length=\"");
		// For example, catalogIDList = {"1","2"} yields a catalogIDList element with length="2"
		// and two catalogID children.
		buffer.append(catalogIDList.length);
		buffer.append("\">");

		for (String str : catalogIDList) {
			buffer.append("<catalogID>");
			buffer.append(str);
			buffer.append("</catalogID>");
		}

		buffer.append("</catalogIDList>");

		// None of the numeric fields are validated, and any left unset are sent as 0.
		buffer.append("<syncToken>");
		buffer.append(syncToken);
		buffer.append("</syncToken>");

		buffer.append("<syncFlag>");
		buffer.append(syncFlag);
		buffer.append("</syncFlag>");

		buffer.append("<depth>");
		buffer.append(depth);
		buffer.append("</depth>");

		buffer.append("<pageSize>");
		buffer.append(pageSize);
		buffer.append("</pageSize>");

		buffer.append("<inhDelItem>");
		buffer.append(inhDelItem);
		buffer.append("</inhDelItem>");

        // snapshotToken is written to the request even though toString leaves it out.
        buffer.append("<snapshotToken>");
        buffer.append(snapshotToken);
        buffer.append("</snapshotToken>");

		buffer.append("</syncDirFileInfoReq>");

		buffer.append("</syncDirFileInfo>");

		return buffer.toString();
	}

	private void checkInput() throws McsException {
		if (StringUtil.isNullOrEmpty(account) || account.length() > 128)
			throw new McsException(McsError.IllegalInputParam, "account is error", 0);
		if (CommonUtil.isEmpty(catalogIDList))
			throw new McsException(McsError.IllegalInputParam, "catalogIDList is error", 0);
	}
}
