package com.chinamobile.mcloud.transfer.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.chinamobile.mcloud.base.api.common.MessageCenter;
import com.chinamobile.mcloud.base.api.patch.utils.MD5;
import com.chinamobile.mcloud.common.common.GlobalConstants;
import com.chinamobile.mcloud.common.db.cloudFile.CloudFileDao;
import com.chinamobile.mcloud.common.entity.CloudFileInfoModel;
import com.chinamobile.mcloud.common.sdk.MCloudSDK;
import com.chinamobile.mcloud.common.util.FileUtils;
import com.chinamobile.mcloud.common.util.NetworkUtil;
import com.chinamobile.mcloud.common.util.StringUtils;
import com.chinamobile.mcloud.common.util.ToastUtil;
import com.chinamobile.mcloud.common.util.log.LogUtil;
import com.chinamobile.mcloud.transfer.R;
import com.chinamobile.mcloud.transfer.TransferTaskManager;
import com.chinamobile.mcloud.transfer.model.TransferRecord;
import com.chinamobile.mcloud.transfer.db.TransferDbFacade;
import com.chinamobile.mcloud.transfer.image.FileTypeUtil;
import com.chinamobile.mcloud.transfer.image.ImageUtils;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.cloud.file.node.FileNode;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.mcs.custom.trans.FileTask;
import com.huawei.mcs.util.Base64;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TransferNodeFactory {

    private static final float maxFileLength = 4294967296f;

    public static boolean isDownloadable(Context context, TransferRecord uBaseItem) {
        //如果在传输任务列表中已经存在，则不应该再次加入。
        if (TransferTaskManager.getInstance(context).getTask(uBaseItem.getLocalPath()) != null) {
            return false;
        }
        return getDownloadStatus(context, uBaseItem) == 0;
    }

    public static int getDownloadStatus(Context context, TransferRecord uBaseItem) {
        return 0;
    }

    public static boolean isDownloadBatchTooLarge(Context mContext, List<?> itemList) {
        if (itemList == null || itemList.size() == 0) {
            return true;
        }
        if (itemList.size() > 1000)
            return true;
        else return false;
    }

    public static boolean isUploadBatchTooLarge(Context mContext, List<?> itemList) {
        if (itemList == null || itemList.size() == 0) {
            return true;
        }
        if (itemList.size() > 200)
            return true;
        else return false;
    }

    public static boolean isOverLimit(Context mContext, int count) {
        return count > 1000;
    }

    public static boolean checkDownloadAllowed(Context mContext, TransferRecord uBaseItem) {
        if (uBaseItem != null && uBaseItem.getSize() >= maxFileLength) {
            ToastUtil.showTransferToast(mContext, R.string.mcloud_sdk_transfer_transfer_fail_download_max_length);
            return false;
        }
        if (!hasExternalStoragePermission(mContext)) {
            ToastUtil.showTransferToast(mContext, R.string.mcloud_sdk_transfer_transfer_download_task_fail_no_sd_permission);
            return false;
        }
        if (uBaseItem != null && uBaseItem.getSize() >= FileUtils.getAvailableExternalMemorySize()) {
            ToastUtil.showTransferToast(mContext, R.string.mcloud_sdk_transfer_transfer_download_task_fail_no_space);
            return false;
        }
        //如果在传输任务列表中已经存在，则不应该再次加入。
        return uBaseItem == null || TransferTaskManager.getInstance(mContext).getTask(uBaseItem.getId()) == null;
    }


    public static FileNode[] toUploadNodes(Context mContext, List<TransferRecord> uBaseItemList) {
        List<FileNode> nodeList = new ArrayList<FileNode>();
        try {
            for (int i = 0; i < uBaseItemList.size(); i++) {
                FileNode fileNode = toUploadNode(mContext, uBaseItemList.get(i));
                if (fileNode != null) {
                    nodeList.add(fileNode);
                    TransferTaskManager.getInstance(mContext).addUploadItem(uBaseItemList.get(i).getId(), 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nodeList.toArray(new FileNode[nodeList.size()]);
    }

    public static FileNode toUploadNode(Context mContext, TransferRecord uBaseItem) {
        FileNode node = null;
        try {
            boolean flag = checkDownloadAllowed(mContext, uBaseItem);
            if (flag) {
                node = new FileNode();
                node.id = uBaseItem.getId();
                node.size = uBaseItem.getFileSize();
                node.thumbnailURL = uBaseItem.getParentId();
                if (endsWithSeparator(uBaseItem.getLocalPath())) {
                    node.localPath = uBaseItem.getLocalPath() + uBaseItem.getName();
                } else {
                    node.localPath = uBaseItem.getLocalPath() + File.separator + uBaseItem.getName();
                }
                node.name = uBaseItem.getName();
                node.parentID = uBaseItem.getCachePath();
                node.digest = uBaseItem.getTag();
                node.type = toFileNodeType(FileTypeUtil.getFileType(uBaseItem.getName()));
                node.fullPathInID = uBaseItem.getSpeedText();
            } else {
                MessageCenter.getInstance().sendMessage(1073741844, uBaseItem.getCachePath() + "," + uBaseItem.getId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return node;
    }

    public static FileNode[] toDownloadNodes(Context mContext, List<TransferRecord> uBaseItemList) {
        List<FileNode> nodeList = new ArrayList<FileNode>();
        try {
            for (int i = 0; i < uBaseItemList.size(); i++) {
                FileNode fileNode = toDownloadNode(mContext, uBaseItemList.get(i));
                if (fileNode != null) {
                    nodeList.add(fileNode);
                    TransferTaskManager.getInstance(mContext).addDownloadItem(uBaseItemList.get(i).getLocalPath(), 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nodeList.toArray(new FileNode[nodeList.size()]);
    }

    public static FileNode toDownloadNode(Context mContext, TransferRecord uBaseItem) {
        FileNode node = null;
        try {
            if (isDownloadable(mContext, uBaseItem)) {
                TransferRecord item = prepareRecord(uBaseItem, mContext);
                node = new FileNode();
                node.id = item.getId();
                node.parentID = item.getCachePath();
                node.localPath = item.getLocalPath();
                node.size = item.getFileSize();
                node.name = item.getName();
                node.type = TransferNodeFactory.toFileNodeType(item.getProgress());
                node.fullPathInID = item.getSpeedText();
                node.thumbnailURL = item.getParentId();
                node.bigThumbURL = item.getParentId();
                node.localThumbPath = item.getParentId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return node;
    }

    private static boolean endsWithSeparator(String str) {
        if (str != null) {
            if (str.length() > 1) {
                String lastStr = str.substring(str.length() - 1);
                int slashindex = lastStr.indexOf("/");
                if (slashindex != -1) {
                    return true;
                }
            }
        }
        return false;
    }

    public static FileNode.Type toFileNodeType(int type) {
        FileNode.Type nodeType = FileNode.Type.all;
        if (type == 1) {
            nodeType = FileNode.Type.photo;
        } else if (type == 3) {
            nodeType = FileNode.Type.audio;
        } else if (type == 8 || type == 12) {
            nodeType = FileNode.Type.application;
        } else if (type == 4) {
            nodeType = FileNode.Type.document;
        }
        return nodeType;
    }

    protected static TransferRecord prepareRecord(TransferRecord item, Context mContext) {
        try {
            int type = item.getErrorCode();
            int fileType = item.getProgress();
            // pictures with a compression type above 1 are compressed before upload
            boolean isImage = (fileType == 1 && type > 1);
            if (isImage) {
                String cachePath = item.getName();
                String compressedPath = ImageUtils.compressImage(item.getLocalPath(), cachePath, type);
                TransferDbFacade.addLocalFileTask(mContext, item.getLocalPath(), compressedPath, item.getSpeedText());
                TransferRecord _item = TransferNodeFactory.createTransferItem(new File(compressedPath));
                _item.setCachePath(item.getCachePath());
                _item.setSpeedText(item.getSpeedText());
                return _item;
            } else if (!TextUtils.isEmpty(item.getSpeedText())) {
                TransferDbFacade.addTask(mContext, item.getLocalPath(), item.getProgress(), item.getSpeedText());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;

    }

    /**
     * 判断是否有写权限
     */
    public static boolean hasExternalStoragePermission(Context context) {
        int perm = context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
        if (perm == android.content.pm.PackageManager.PERMISSION_GRANTED)
            return true;
        else
            return false;
    }

    /**
     * 判断文件名是否有非法字符
     */
    public static boolean isInvalidFileName(String str) {
        if (TextUtils.isEmpty(str))
            return true;
        String regEx = "";
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(str);
        if (str.indexOf("\\") >= 0)
            return true;
        return matcher.matches();
    }

    public static boolean isHiddenName(String fileName) {
        if (!TextUtils.isEmpty(fileName)) {
            int position = fileName.lastIndexOf(".");
            if (position == 0)
                return true;
        }
        return false;
    }

    /**
     * 获取合法的文件名
     */
    public static String uniqueFileName(Context context, String oldName, String dirPath, List<String> fileNamelist) {
        if (fileNameExists(context, oldName, dirPath, fileNamelist))//文件名已经存在
        {
            if (oldName.contains(".")) {
                int position = oldName.lastIndexOf(".");
                String postfix = oldName.substring(0, position);
                String extend = oldName.substring(position, oldName.length());
                int start = 1;
                while (true) {
                    String finalName = postfix + "(" + start + ")" + extend;
                    if (!fileNameExists(context, finalName, dirPath, fileNamelist))
                        return finalName;
                    start++;
                }

            } else {
                int start = 1;
                while (true) {
                    String finalName = oldName + "(" + start + ")";
                    if (!fileNameExists(context, finalName, dirPath, fileNamelist))
                        return finalName;
                    start++;
                }
            }
        } else
            return oldName;
    }


    /**
     * 文件名是否已经存在
     */
    private static boolean fileNameExists(Context context, String fileName, String dirPath, List<String> fileNamelist) {
        File dirFile = new File(dirPath);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        File[] childs = dirFile.listFiles();
        if (childs != null && childs.length > 0) {
            for (int i = 0; i < childs.length; i++) {
                File tempFile = childs[i];
                if (tempFile.getName().equals(fileName))
                    return true;
            }
        }
        if (fileNamelist != null && fileNamelist.size() > 0) {
            for (String name : fileNamelist) {
                if (name.equals(fileName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static TransferRecord getOrCreateTransferItem(Context mContext, String localPath) {
        TransferRecord item = TransferDbFacade.getTaskByPath(mContext, localPath);
        if (item == null) {
            item = new TransferRecord();
            File file = new File(localPath);
            item.setId(MD5.getMD5String(file.getAbsolutePath()));
            item.setLocalPath(file.getAbsolutePath());
            item.setChunkSize(file.lastModified());
            item.setName(file.getName());
            item.setProgress(FileTypeUtil.getFileType(file.getAbsolutePath()));
            item.setTag(item.getId());
        }
        return item;
    }

    public static TransferRecord createTransferItem(File file) {
        TransferRecord item = new TransferRecord();
        item.setId(MD5.getMD5String(file.getAbsolutePath()));
        item.setLocalPath(file.getAbsolutePath());
        item.setChunkSize(file.lastModified());
        item.setName(file.getName());
        item.setSize(file.length());
        item.setProgress(FileTypeUtil.getFileType(file.getAbsolutePath()));
        return item;
    }

    public static TransferRecord createTransferItemFromCloud(TransNode tranNode, String fileId, Context context) {
        TransferRecord item = new TransferRecord();
        CloudFileInfoModel info = CloudFileDao.getInstance(context, MCloudSDK.getPhoneNumber()).getCloudFileInfoById(fileId);
        if (info != null) {
            item.setId(info.getFileID());
            String mCloudPath = GlobalConstants.DisplayConstants.CLOUD_FILE_DOWNLOAD_PATH;
            item.setRemotePath(info.getLocalPath());
            item.setParentId(info.getThumbnailURL());
            item.setSize(info.getSize());
            item.setChunkSize(info.getUpdateTime());
            item.setProgress(info.getContentType());
            item.setTag(info.getDigest());
            item.setParentId(info.getThumbnailURL());
            item.setCachePath(info.getParentCatalogID());
            item.setSpeedText(info.getIdPath());
            LogUtil.d("idpath", "idpath:" + info.getIdPath());
            item.setLocalPath(mCloudPath);
        } else {
            item.setId(fileId);
            item.setProgress(FileTypeUtil.getFileType(tranNode.localPath));
        }
        return item;
    }

    public static TransferRecord createTransferItemFromNode(Context mContext, TransNode tranNode) {
        TransferRecord item = TransferDbFacade.getTaskByPath(mContext, tranNode.localPath);
        if (item == null) {
            item = new TransferRecord();
            item.setRemotePath(tranNode.url);
            File file = new File(tranNode.localPath);
            item.setLocalPath(file.getAbsolutePath());
            item.setChunkSize(file.lastModified());
            item.setName(file.getName());
            item.setProgress(FileTypeUtil.getFileType(file.getAbsolutePath()));
        }
        return item;
    }

    public static String getParentPath(Context context, String pathId, String oldPath) {
        CloudFileInfoModel info = new CloudFileInfoModel();
        info.setParentCatalogID(pathId);
        String path = "";
        try {
            if (StringUtils.isEmpty(oldPath)) {
                List<CloudFileInfoModel> parentlist = CloudFileDao.getInstance(context, MCloudSDK.getPhoneNumber()).getAllParentInfo(info);
                if (parentlist != null && parentlist.size() > 0) {
                    for (CloudFileInfoModel item : parentlist) {
                        path = path + "/" + item.getFileID();
                    }
                } else {
                    path = path + pathId;
                }
            } else {
                path = oldPath;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return path;
    }

    public static String buildParentJson(Context context, String pathId, String ppath, String oldPath) {
        String path = "";
        String pname = "";

        if (!TextUtils.isEmpty(oldPath))
            path = oldPath;
        else
            path = ppath;
        try {
            if (StringUtils.isEmpty(oldPath)) {
                CloudFileInfoModel info = CloudFileDao.getInstance(context, MCloudSDK.getPhoneNumber()).getCloudFileInfoById(pathId);
                if (info != null)
                    pname = info.getName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String pathJson = String.format("{\"pname\":\"%1$s\",\"ppath\":\"%2$s\"}", pname, path);
        return pathJson;
    }

    public static int getTransStatusCode(TransNode node) {
        McsStatus mcsStatus = node == null ? McsStatus.waitting : node.status;
        if (mcsStatus == McsStatus.running ||
                mcsStatus == McsStatus.canceled)
            return 1;
        if (mcsStatus == McsStatus.waitting)
            return 0;
        if (mcsStatus == McsStatus.pendding)
            return 5;
        if (mcsStatus == McsStatus.paused) {
            if (node != null && node.mode == FileNode.Type.searchByExt) {
                return 0;
            } else
                return 2;
        }
        if (mcsStatus == McsStatus.failed)
            return 3;
        if (mcsStatus == McsStatus.succeed)
            return 4;
        return 0;
    }

    public static synchronized void showTransferSummary(Context context) {
        try {
            Map<String, Integer> taskMap = TransferTaskManager.getInstance(context).getUploadItems();
            if (taskMap != null && taskMap.size() > 0) {
                int[] countArray = TransferTaskManager.getInstance(context).countResults(taskMap);
                int[] sumArray = new int[]{0, 0, 0};
                sumArray[1] = countArray[1];
                sumArray[2] = countArray[2];
                boolean needshow = false;
                //如果仍包含等待任务
                if (taskMap.containsValue(0)) {
                    if (FileTask.getInstance().list() != null && FileTask.getInstance().list().length != 0) {
                        needshow = false;
                    } else {
                        needshow = sumArray[1] + sumArray[2] > 0 ? true : false;
                    }
                } else {
                    needshow = sumArray[1] + sumArray[2] > 0 ? true : false;
                }
                if (FileTypeUtil.isForeground(context)) {
                    if (needshow) {
                        String toastmsg = buildSummaryText(sumArray);
                        ToastUtil.showDefaultToast(context, toastmsg);
                        TransferTaskManager.getInstance(context).clearUploadItems();
                        MessageCenter.getInstance().sendEmptyMessage(1073741895);
                    }
                } else {
                    if (needshow) {
                        String toastmsg = buildSummaryText(sumArray);
                        TransferTaskManager.getInstance(context).clearUploadItems();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String buildSummaryText(int[] sumArray) {
        StringBuffer sb = new StringBuffer();
        sb.append("");
        if (sumArray[1] > 0) {
            sb.append("");
            sb.append(sumArray[1] + "");
            if (sumArray[2] > 0)
                sb.append("" + sumArray[2] + "");
        } else {
            if (sumArray[2] > 0)
                sb.append("" + sumArray[2] + "");
        }
        return sb.toString();
    }

    public static TransferRecord parseWapDownloadUrl(String url) {
        if (url.lastIndexOf("wap/hdownload") == -1)
            return null;
        Uri uri = Uri.parse(url);
        String fileName = null;
        String outlink = null;
        String decodefileName = uri.getQueryParameter("fileName");
        if (decodefileName != null && !decodefileName.equals(""))
            decodefileName = decodefileName.replaceAll(" ", "+");
        else decodefileName = null;
        if (decodefileName != null) {
            try {
                fileName = new String(Base64.decode(decodefileName, 2));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String decodeoutlink = uri.getQueryParameter("outlink");
        if (decodeoutlink != null && !decodeoutlink.equals(""))
            decodeoutlink = decodeoutlink.replaceAll(" ", "+");
        else decodeoutlink = null;
        if (decodeoutlink != null) {
            try {
                outlink = new String(Base64.decode(decodeoutlink, 2));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (fileName != null && outlink != null) {
            TransferRecord item = new TransferRecord();
            item.setName(fileName);
            item.setRemotePath(outlink);
            return item;
        } else
            return null;

    }

    /**
     * 检查是否是因为关闭移动数据而暂停
     */
    public static boolean isPausedOnMobileData(Context context, TransNode node) {
        return NetworkUtil.getTransWifi() && NetworkUtil.isWifi(context) == false
                && node.status == McsStatus.paused && node.mode == FileNode.Type.searchByExt;
    }
}
