/*
 * Converts transfer tasks both ways between the in-memory TransNode, with its nested FileNode, and
 * the flat TransNodeBean used for storage. Transfer type, file category and status are stored as
 * ints through paired encode and decode methods. A null or unlisted value falls back to a default
 * code, and an unlisted code falls back to a default enum, so a round trip can change such values.
 * Only the ExifCreateTime entry of the node's fields map is carried across.
 */
package com.huawei.mcs.cloud.trans.base.convert;

import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.cloud.file.node.FileNode;
import com.huawei.mcs.cloud.trans.base.store.bean.TransNodeBean;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.tep.utils.StringUtil;

import java.util.HashMap;

public class TransNodeConverter {
	/**
	 * File columns are copied only when the node has a FileNode; otherwise they keep the bean's
	 * initial values. eTag and version are stored as text so toTransNode can parse them back.
	 */
	public static TransNodeBean toBean(TransNode transNode) {
		TransNodeBean transNodeBean = new TransNodeBean();
		FileNode fileNode = transNode.file;
		if (fileNode != null) {
			transNodeBean.fileId = fileNode.id;
			transNodeBean.fileName = fileNode.name;
			transNodeBean.suffix = fileNode.suffix;
			transNodeBean.digest = fileNode.digest;
			transNodeBean.eTag = String.valueOf(fileNode.eTag);
			transNodeBean.version = String.valueOf(fileNode.version);
			transNodeBean.parentId = fileNode.parentID;
			transNodeBean.remotePath = fileNode.remotePath;
			transNodeBean.localThumbPath = fileNode.localThumbPath;
			transNodeBean.fullPathInId = fileNode.fullPathInID;
			transNodeBean.shareParentId = fileNode.shareParentID;
			transNodeBean.size = fileNode.size;
		}
		transNodeBean.localPath = transNode.localPath;
		transNodeBean.mode = fileTypeToCode(transNode.mode);
		transNodeBean.param = transNode.param;
		transNodeBean.order = transNode.order;
		transNodeBean.url = transNode.url;
		transNodeBean.thumbnailUrl = transNode.thumbnailUrl;
		transNodeBean.status = statusToCode(transNode.status);
		transNodeBean.uploadId = transNode.uploadID;
		transNodeBean.nodeId = transNode.id;
		transNodeBean.batchId = transNode.batchID;
		transNodeBean.completeSize = transNode.completeSize;
		transNodeBean.type = typeToCode(transNode.type);
		// Any other entries in fields are dropped; only ExifCreateTime reaches the bean.
		if (transNode.fields != null) {
			transNodeBean.exifCreateTime = transNode.fields.get("ExifCreateTime");
		}
		return transNodeBean;
	}

	public static TransNode toTransNode(TransNodeBean transNodeBean) {
		TransNode transNode = new TransNode();
		transNode.localPath = transNodeBean.localPath;
		transNode.mode = codeToFileType(transNodeBean.mode);
		transNode.param = transNodeBean.param;
		transNode.order = transNodeBean.order;
		transNode.url = transNodeBean.url;
		transNode.status = codeToStatus(transNodeBean.status);
		transNode.uploadID = transNodeBean.uploadId;
		transNode.id = transNodeBean.nodeId;
		transNode.batchID = transNodeBean.batchId;
		transNode.completeSize = transNodeBean.completeSize;
		transNode.type = codeToType(transNodeBean.type);
		// A FileNode is always built, even when the bean holds no file data, so a node loaded here
		// never has a null file.
		FileNode fileNode = new FileNode();
		fileNode.id = transNodeBean.fileId;
		fileNode.name = transNodeBean.fileName;
		fileNode.suffix = transNodeBean.suffix;
		fileNode.digest = transNodeBean.digest;
		// A null eTag or version decodes to 0, while non-numeric stored text makes Long.parseLong
		// throw NumberFormatException.
		fileNode.eTag = transNodeBean.eTag == null ? 0 : Long.parseLong(transNodeBean.eTag);
		fileNode.version = transNodeBean.version != null ? Long.parseLong(transNodeBean.version) : 0;
		fileNode.parentID = transNodeBean.parentId;
		fileNode.remotePath = transNodeBean.remotePath;
		fileNode.size = transNodeBean.size;
		fileNode.localThumbPath = transNodeBean.localThumbPath;
		fileNode.fullPathInID = transNodeBean.fullPathInId;
		fileNode.shareParentID = transNodeBean.shareParentId;
		fileNode.thumbnailURL = transNodeBean.localThumbPath;
		transNode.file = fileNode;
		transNode.thumbnailUrl = transNodeBean.thumbnailUrl;
		// fields stays null unless a creation time was stored, so readers of fields must handle
		// null.
		if (!StringUtil.isNullOrEmpty(transNodeBean.exifCreateTime)) {
			transNode.fields = new HashMap<String, String>();
			transNode.fields.put("ExifCreateTime", transNodeBean.exifCreateTime);
		}
		return transNode;
	}

	/**
	 * A null or unlisted type encodes as 1000, which codeToType has no case for and so decodes as
	 * upload; code 6 is never produced.
	 */
	public static int typeToCode(TransNode.Type type) {
		if (type == null) {
			return 1000;
		}
		int code = 1000;
		switch (type) {
		case upload:
			code = 0;
			break;
		case download:
			code = 1;
			break;
		case downloadURL:
			code = 2;
			break;
		case downloadThumbnail:
			code = 3;
			break;
		case backup:
			code = 4;
			break;
		case restore:
			code = 5;
			break;
		case shoot:
			code = 7;
			break;
		}
		return code;
	}

	public static TransNode.Type codeToType(int code) {
		// Codes without a case, such as 6 or 1000, fall back to upload.
		TransNode.Type type = TransNode.Type.upload;
		switch (code) {
		case 0:
			type = TransNode.Type.upload;
			break;
		case 1:
			type = TransNode.Type.download;
			break;
		case 2:
			type = TransNode.Type.downloadURL;
			break;
		case 3:
			type = TransNode.Type.downloadThumbnail;
			break;
		case 4:
			type = TransNode.Type.backup;
			break;
		case 5:
			type = TransNode.Type.restore;
			break;
		case 7:
			type = TransNode.Type.shoot;
			break;
		}
		return type;
	}

	/**
	 * Categories are stored as 0, 1, 2, 3, 12 and 5, with application on 12 rather than 4. A null
	 * or unlisted mode encodes as 0, the same code as all.
	 */
	public static int fileTypeToCode(FileNode.Type mode) {
		if (mode == null) {
			return 0;
		}
		int code = 0;
		switch (mode) {
		case all:
			code = 0;
			break;
		case photo:
			code = 1;
			break;
		case audio:
			code = 2;
			break;
		case video:
			code = 3;
			break;
		case application:
			code = 12;
			break;
		case document:
			code = 5;
			break;
		}
		return code;
	}

	public static FileNode.Type codeToFileType(int mode) {
		// Unlisted codes, for example 4, decode to all.
		FileNode.Type type = FileNode.Type.all;
		switch (mode) {
		case 0:
			type = FileNode.Type.all;
			break;
		case 1:
			type = FileNode.Type.photo;
			break;
		case 2:
			type = FileNode.Type.audio;
			break;
		case 3:
			type = FileNode.Type.video;
			break;
		case 12:
			type = FileNode.Type.application;
			break;
		case 5:
			type = FileNode.Type.document;
			break;
		}
		return type;
	}

	/**
	 * Only waitting, paused, running and failed get their own codes; succeed, null and every other
	 * status share 3.
	 */
	public static int statusToCode(McsStatus status) {
		if (status == null) {
			return 3;
		}
		int code = 3;
		switch (status) {
		case waitting:
			code = 0;
			break;
		case paused:
			code = 1;
			break;
		case running:
			code = 2;
			break;
		case failed:
			code = 4;
			break;
		default:
			code = 3;
			break;
		}
		return code;
	}

	public static McsStatus codeToStatus(int status) {
		// 3 and any unlisted code decode to succeed, so a status that took the default branch in
		// statusToCode comes back as succeed.
		McsStatus mcsStatus = McsStatus.succeed;
		switch (status) {
		case 0:
			mcsStatus = McsStatus.waitting;
			break;
		case 1:
			mcsStatus = McsStatus.paused;
			break;
		case 2:
			mcsStatus = McsStatus.running;
			break;
		case 4:
			mcsStatus = McsStatus.failed;
			break;
		default:
			mcsStatus = McsStatus.succeed;
			break;
		}
		return mcsStatus;
	}
}
