/*
 * Builds the XML body of a create-catalog request from public fields that the caller sets. pack()
 * first runs checkInput(), which throws McsException with IllegalInputParam if the parent ID, the
 * new name or the owner MSISDN is missing or too long. Only after that check passes does it write
 * every field in a fixed element order inside createCatalogExt/createCatalogExtReq. Only the name
 * is XML-escaped; the other strings are appended as given.
 */
package com.huawei.mcs.cloud.file.data.creatcatalog;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsInput;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.StringUtil;

public class CreatCatalogInput extends McsInput {
	/**
	 * 父目录id
	 */
	public String parentcatalogID;
	/**
	 * 文件夹名称
	 */
	public String newcatalogName;
	public String ownerMSISDN;
	public int catalogType;
	/**
	 * Defaults to 2 when the caller leaves it unset, and is sent as-is in the manualRename
	 * element.
	 */
	public int manualRename = 2;
	/**
	 * 创建目录的路径
	 */
	public String path;

	@Override
	public String toString() {
		return "CreatCatalogInput [parentcatalogID=" + parentcatalogID + ", newcatalogName=" + newcatalogName
				+ ", ownerMSISDN=" + ownerMSISDN + ", catalogType=" + catalogType + ", path=" + path + "]";
	}

	@Override
	public String pack() throws McsException {
		// Validation runs before any output is built, so an invalid request throws instead of
		// returning partial XML.
		checkInput(); // input 检查
		StringBuffer buffer = new StringBuffer();
		buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		buffer.append("<createCatalogExt>");
		buffer.append("<createCatalogExtReq>");

		buffer.append("<parentCatalogID>");
		buffer.append(parentcatalogID);
		buffer.append("</parentCatalogID>");

		// 文件原始名字 需要 xml 转义
		buffer.append("<newCatalogName>");
		buffer.append(CommonUtil.escapeXml(newcatalogName));
		buffer.append("</newCatalogName>");

		// MSISDN必填
		buffer.append("<ownerMSISDN>");
		buffer.append(ownerMSISDN);
		buffer.append("</ownerMSISDN>");

		// 目录类型必选
		buffer.append("<catalogType>");
		// catalogType is not checked by checkInput, so an unset value goes out as 0.
		buffer.append(catalogType);
		buffer.append("</catalogType>");

		// 手工重命名开关
		buffer.append("<manualRename>");
		buffer.append(manualRename);
		buffer.append("</manualRename>");

		buffer.append("<path>");
		// A null or empty path is written as an empty element, <path></path>, rather than the text
		// null.
		buffer.append(StringUtil.isNullOrEmpty(path) ? "" : path);
		buffer.append("</path>");

		buffer.append("</createCatalogExtReq>");
		buffer.append("</createCatalogExt>");

		return buffer.toString();
	}

	private void checkInput() throws McsException {
		// Limits are counted in chars: the parent ID may have up to 32 and the MSISDN up to 128.
		if (StringUtil.isNullOrEmpty(parentcatalogID) || parentcatalogID.length() > 32)
			throw new McsException(McsError.IllegalInputParam, "parentcatalogID is error", 0);
		// The name must be non-empty, at most 256 characters long, and not flagged by
		// CommonUtil.isInvalidName; for example, a 257-character name is rejected.
		if (StringUtil.isNullOrEmpty(newcatalogName) || newcatalogName.length() > 256
				|| CommonUtil.isInvalidName(newcatalogName))
			throw new McsException(McsError.IllegalInputParam, "newcatalogName is error", 0);
		if (StringUtil.isNullOrEmpty(ownerMSISDN) || ownerMSISDN.length() > 128)
			throw new McsException(McsError.IllegalInputParam, "ownerMSISDN is error", 0);
	}

}
