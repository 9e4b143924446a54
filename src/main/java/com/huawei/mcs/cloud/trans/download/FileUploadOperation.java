/*
 * Uploads one local file to a cloud directory in two phases. A first request either registers the
 * file or fetches the stored server task. An HTTP request then sends the bytes, starting from zero
 * or from the offset the server reports. exec or retryExec resolves the remote target, and
 * onListFinished continues into startUpload, which picks the path from oper and from whether
 * TransTaskStore holds a task for this file. mcsCallback routes each response to a handler by
 * matching it against the held request fields; the handlers persist or remove task records, cache
 * the content entry and report through callback with the shared single TransNode. cancel and
 * deleteOvertimeTasks also send server-side task deletions, whose results come back through the
 * same mcsCallback.
 */
package com.huawei.mcs.cloud.trans.download;

import android.text.TextUtils;

import com.chinamobile.mcloud.base.api.patch.utils.FileUtil;
import com.huawei.mcs.base.McsContext;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.base.request.McsInput;
import com.huawei.mcs.base.request.McsRequest;
import com.huawei.mcs.cloud.Exif;
import com.huawei.mcs.cloud.file.FileCallback;
import com.huawei.mcs.cloud.file.factory.FileOperationFactory;
import com.huawei.mcs.cloud.file.cache.CacheDbUtil;
import com.huawei.mcs.cloud.file.cache.db.model.ContentCacheModel;
import com.huawei.mcs.cloud.file.node.FileNode;
import com.huawei.mcs.cloud.file.operation.FileInfoOperation;
import com.huawei.mcs.cloud.file.operation.FileListRequest;
import com.huawei.mcs.cloud.file.operation.ListDirOperation;
import com.huawei.mcs.cloud.trans.TransCallback;
import com.huawei.mcs.cloud.trans.base.db.TransTaskStore;
import com.huawei.mcs.cloud.trans.base.db.model.TransTaskModel;
import com.huawei.mcs.cloud.trans.data.UploadContentInfo;
import com.huawei.mcs.cloud.trans.data.UploadTaskInfo;
import com.huawei.mcs.cloud.trans.data.deluploadtask.DelUploadTaskInput;
import com.huawei.mcs.cloud.trans.data.pcuploadfile.PcUploadFileInput;
import com.huawei.mcs.cloud.trans.pcupload.PcUploadFileRequestInput;
import com.huawei.mcs.cloud.trans.syncupload.SyncUploadTaskInfoInput;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.mcs.cloud.trans.node.TransNode.Oper;
import com.huawei.mcs.cloud.trans.request.DeleteUploadTaskRequest;
import com.huawei.mcs.cloud.trans.request.PcUploadFileHttpRequest;
import com.huawei.mcs.cloud.trans.request.PcUploadFileRequest;
import com.huawei.mcs.cloud.trans.request.SyncUploadTaskInfoRequest;
import com.huawei.mcs.net.probe.HangupControl;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文件上传操作
 */

public class FileUploadOperation extends McsOperation implements FileListRequest.Callback
{
    /**
     * Local file as passed to init, also copied to nodes[0].localPath; with the directory id it is
     * the key for TransTaskStore lookups and state updates.
     */
    private String localPath;
    
    /**
     * Holds either a directory path ending in '/' taken from a full remote path, or a raw id; it
     * is filled by exec, retryExec or parsePaths, and while it is null exec skips the file
     * listing.
     */
    private String remotePathOrId;      // 上传目录的路径或id
    
    private String remoteFileName;      // 上传文件名
    
    /**
     * Set only when remotePath starts with '/': either the given full path, or the directory
     * joined with the file name; it stays unset when remotePath is an id.
     */
    private String remoteFullPath;      // 上传文件完整路径
    
    /**
     * Remote target as given to init, in one of three forms: "/dir/name" as a full path, "/dir/"
     * as a directory, or any text not starting with '/' as a directory id.
     */
    private String remotePath;
    
    /**
     * Upload mode, which later steps may rewrite: startUpload turns NEW into RESUME when a stored
     * task exists, and RESUME or OVER_WRITE can fall back to NEW.
     */
    private TransNode.Oper oper;
    
    /**
     * Persisted task for this local file and directory; when non-null it supplies taskID,
     * contentID, eTag, digest and size for resume, overwrite and caching.
     */
    private TransTaskModel taskModel;
    
    /**
     * Hex digest set by organizeRequestInput each time a first-phase input is built; it is null if
     * the file is missing or cannot be read.
     */
    private String fileDigest;      // md5
    
    /**
     * Sent as eventID only by NEW and OVER_WRITE first-phase requests; GET_INFO and RESUME send
     * "IGNORE_EVENT" instead.
     */
    private String eventId;      // 事件id
    
    /**
     * Filled lazily by option from an "ExifCreateTime" field; while it stays null, no exif is
     * attached to the upload entry.
     */
    private Exif exif;      // 拍摄时间信息
    
    private TransCallback transCallback;
    
    /**
     * Single-element array handed to every TransCallback call; nodes[0] accumulates status, task
     * id, upload URL, completed size and the resulting FileNode across all phases.
     */
    private TransNode[] nodes = new TransNode[1];
    
    /**
     * Each request field keeps only the latest request of its kind; mcsCallback routes a response
     * only when it comes from the exact instance held here.
     */
    private PcUploadFileRequest pcUploadFirstRequest;
    
    private SyncUploadTaskInfoRequest syncUploadFirstRequest;
    
    private PcUploadFileHttpRequest pcUploadSecondRequest;
    
    /**
     * Last delete request sent by cancel or deleteOvertimeTasks; delete responses are routed by
     * type, not by identity with this field.
     */
    private DeleteUploadTaskRequest delUploadTaskRequest;
    
    /**
     * Opaque value sent as path in the first-phase and sync inputs; it stays null unless
     * setUploadKey is called before those inputs are built.
     */
    private String uploadKey = null;
    
    /**
     * Only records the inputs through init; nothing is checked, parsed or sent until exec.
     */
    public FileUploadOperation(Object invoker, TransCallback transCallback, String remotePath, String localPath,
        TransNode.Oper oper)
    {
        init(invoker, transCallback, remotePath, localPath, oper);
    }
    
    /**
     * Shared response entry for every request this operation sends. After the stop filter, upload
     * requests are matched by identity, so an upload request that was replaced and cancelled falls
     * through every branch and only overwrites result. Delete requests are matched by type alone,
     * because both cancel and deleteOvertimeTasks create them.
     */
    @Override
    public int mcsCallback(Object invoker, McsRequest request, McsEvent event, McsParam param)
    {
        // Events that arrive after cancel or pause are swallowed (except a delete request's
        // failure), so the caller gets no further event after being told the task stopped.
        if ((event == McsEvent.success || !(request instanceof DeleteUploadTaskRequest))
            && (status == McsStatus.canceled || status == McsStatus.paused))
        {
            Logger.w("PutFile", "mcsCallback, curStatus = " + status + ", requestID = " + request.curReqestID
                + ", event = " + event);
            // A progress event means the transfer is still moving although the operation has
            // stopped, so the request is cancelled from here.
            if (event == McsEvent.progress)
            {
                request.cancel();
            }
            return 0;
        }
        // The result is taken from whichever upload request answered, so the handlers and the
        // caller see that request's outcome. A delete request's result is read from that request.
        if (!(request instanceof DeleteUploadTaskRequest))
        {
            result = request.result;
        }
        if (request instanceof PcUploadFileRequest && request == pcUploadFirstRequest)
        {
            Logger.i("PutFile", "新文件上传第一阶段 返回结果");
            onPcUploadFirstResponse(invoker, event, param);
        }
        else if (request instanceof SyncUploadTaskInfoRequest && request == syncUploadFirstRequest)
        {
            Logger.i("PutFile", "断点续传第一阶段 返回结果");
            onSyncUploadFirstResponse(invoker, event, param);
        }
        else if (request instanceof PcUploadFileHttpRequest && request == pcUploadSecondRequest)
        {
            Logger.i("PutFile", "新文件或者断点续传上传第二阶段 返回结果");
            onPcUploadSecondResponse(invoker, event, param);
        }
        else if (request instanceof DeleteUploadTaskRequest)
        {
            Logger.i("PutFile", "删除服务端任务请求 返回结果");
            onDeleteTaskResponse(invoker, request, event, param);
        }
        return 0;
    }
    
    public void init(Object invoker, TransCallback callback, String remotePth, String localPth, TransNode.Oper oper)
    {
        // When preInit refuses, every field keeps its default, and nodes[0] stays null.
        if (!preInit())
        {
            return;
        }
        Logger.i("PutFile", "Input rPath = " + remotePth + "\n lPath = " + localPth + "\n oper = " + oper);
        mInvoker = invoker;
        nodes[0] = new TransNode();
        nodes[0].localPath = localPth;
        nodes[0].type = TransNode.Type.upload;
        transCallback = callback;
        localPath = localPth;
        remotePath = remotePth;
        this.oper = oper;
        // Path parsing is left to exec and startUpload, so init performs no file or cache access.
        initRetryTimes();
    }
    
    /**
     * Takes effect only if called before sendPcUploadFirst runs, because the id is copied into the
     * request at that time.
     */
    public void setEventId(String eventId)
    {
        this.eventId = eventId;
    }
    
    /**
     * Splits at the last '/', keeping the slash on the directory: "/photos/a.jpg" gives
     * remotePathOrId "/photos/" and, unless a name was set earlier, remoteFileName "a.jpg". In
     * "/a.jpg" the only slash is at index 0, so neither field changes.
     */
    private void parseRemotePath(String fullPath)
    {
        if (fullPath != null)
        {
            int index = fullPath.lastIndexOf("/");
            if (index > 0)
            {
                remotePathOrId = fullPath.substring(0, index + 1);
                if (remoteFileName == null)
                {
                    remoteFileName = fullPath.substring(index + 1);
                }
            }
        }
        Logger.i("PutFile", "remoteFullPath = " + remoteFullPath + "\nremotePathOrId = " + remotePathOrId
            + "\nremoteFileName = " + remoteFileName);
    }
    
    /**
     * Three forms are handled. "/photos/a.jpg" gets its directory from parseRemotePath. "/photos/"
     * gets its name from the local file, so remoteFullPath becomes "/photos/a.jpg". For an id such
     * as "123" only the name is derived, and remoteFullPath is not touched. Each form then looks
     * up a stored task by directory id and local path. A null remotePath changes nothing.
     */
    private void parsePaths()
    {
        if (remotePath != null && remotePath.startsWith("/") && !remotePath.endsWith("/"))
        {
            remoteFullPath = remotePath;
            parseRemotePath(remotePath);
            //获取上传目录 contentid
            FileNode node = CacheDbUtil.getFileNodeByRemotePath(remotePathOrId, true);
            if (node != null)
            {
                taskModel = TransTaskStore.queryTask(McsContext.getContext(), node.id, localPath);
            }
        }
        else if (remotePath != null && remotePath.startsWith("/") && remotePath.endsWith("/"))
        {
            parseLocalPath(localPath);
            remotePathOrId = remotePath;
            remoteFullPath = remotePath + remoteFileName;
            //获取上传目录 contentid
            FileNode node = CacheDbUtil.getFileNodeByRemotePath(remotePathOrId, true);
            if (node != null)
            {
                taskModel = TransTaskStore.queryTask(McsContext.getContext(), node.id, localPath);
            }
        }
        else if (remotePath != null && !remotePath.startsWith("/"))
        {
            parseLocalPath(localPath);
            remotePathOrId = remotePath;
            // For the id form, the given id is already the key, so no cache lookup is needed.
            taskModel = TransTaskStore.queryTask(McsContext.getContext(), remotePathOrId, localPath);
        }
        
        if (taskModel != null)
        {
            Logger.d("PutFile", "parsePaths, model: taskID = " + taskModel.taskID + ", contentID = "
                + taskModel.contentID + ", state = " + taskModel.state);
        }
    }
    
    /**
     * Takes the text after the last '/' as the upload name, e.g. "/sdcard/DCIM/a b.jpg" gives "a
     * b.jpg". A name set earlier through setRemoteFileName or parseRemotePath wins, and a path
     * with no slash past index 0 yields no name.
     */
    private void parseLocalPath(String localPath)
    {
        if (localPath != null)
        {
            int index = localPath.lastIndexOf("/");
            if (index > 0 && remoteFileName == null)
            {
                remoteFileName = localPath.substring(index + 1);
            }
        }
        Logger.i("PutFile", "localPath = " + this.localPath + "\nremoteFileName = " + remoteFileName);
    }

    /**
     * Cancels every in-flight request and reports paused immediately. Unlike cancel, it keeps the
     * server task and the TransTaskStore record, so a later startUpload finds the record and
     * switches NEW to RESUME.
     */
    @Override
    public void pause()
    {
        Logger.i("PutFile", "停止任务请求发送");
        if (!prePause())
        {
            return;
        }
        nodes[0].status = McsStatus.paused;
        if (pcUploadFirstRequest != null)
        {
            pcUploadFirstRequest.cancel();
            Logger.i("PutFile", "pcUploadFirstRequest.cancel()");
        }
        if (syncUploadFirstRequest != null)
        {
            syncUploadFirstRequest.cancel();
            Logger.i("PutFile", "syncUploadFirstRequest.cancel()");
        }
        if (pcUploadSecondRequest != null)
        {
            pcUploadSecondRequest.cancel();
            Logger.i("PutFile", "pcUpLoadSencondRequest.cancel()");
        }
        callback(McsEvent.paused, null, null, null);
    }
    
    /**
     * Only the full-path and id forms set remotePathOrId here. The "/dir/" form leaves it null
     * unless it was set earlier, so startUpload runs at once on the calling thread; the other
     * forms first refresh the listing through FileListRequest and continue in onListFinished.
     */
    @Override
    public void exec()
    {
        if (!preExec())
        {
            return;
        }
        nodes[0].status = McsStatus.running;
        Logger.i("PutFile", "exec McsStatus.sending !");
        if (remotePath != null && remotePath.startsWith("/") && !remotePath.endsWith("/"))
        {
            parseRemotePath(remotePath);
        }
        else if (remotePath != null && !remotePath.startsWith("/"))
        {
            remotePathOrId = remotePath;
        }
        if (remotePathOrId == null)
        {
            startUpload();
        }
        else
        {
            FileListRequest req = new FileListRequest();
            req.request(new String[] {remotePathOrId}, this);
        }
    }
    
    /**
     * Blocks the calling thread for 800 ms, and an interrupt is only printed. It then runs
     * parsePaths, and a stored task upgrades NEW to RESUME. Each branch either sends one
     * first-phase request or returns after a check has already sent the error callback.
     */
    private void startUpload()
    {
        try
        {
            Thread.sleep(800);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
        parsePaths();
        if (taskModel != null && oper == Oper.NEW)
        {
            oper = Oper.RESUME;
        }
        switch (oper)
        {
            case NEW:
                if (!checkUploadFiles(localPath, remotePathOrId))
                {
                    return;
                }
                sendPcUploadFirst();
                Logger.i("PutFile", "NEW file first step send!");
                break;
            case RESUME:
                // checkResumeState returns 1 when no server task id is stored and the file checks
                // pass, so the upload restarts as NEW; it returns 0 when the stored task belongs
                // to the same existing local file, so the sync request is sent.
                int state = checkResumeState(localPath, remoteFullPath);
                if (-1 == state)
                {
                    return;
                }
                if (1 == state)
                {
                    // Resetting oper before sending matters, because sendPcUploadFirst and
                    // organizeRequestInput pick the event id and the rename mode from it.
                    oper = Oper.NEW;    // 并刷新oper
                    sendPcUploadFirst();
                    Logger.i("PutFile", "断点续传第一阶段 走入新文件上传流程 请求发送");
                    break;
                }
                else if (state == 0)
                {
                    sendSyncUploadFirst();
                    Logger.i("PutFile", "断点续传第一阶段请求发送");
                }
                break;
            case OVER_WRITE:
                if (!checkUploadFiles(localPath, remotePathOrId))
                {
                    return;
                }
                sendPcUploadFirst();
                Logger.i("PutFile", "覆盖上传第一阶段请求发送");
                break;
            case GET_INFO:
                if (!checkUploadFiles(localPath, remotePathOrId))
                {
                    return;
                }
                // GET_INFO queries the server about a stored task when one exists and otherwise
                // registers the file; either way the response ends in transCallback without a byte
                // transfer.
                if (taskModel == null)    // 数据库中任务不存在
                {
                    sendPcUploadFirst();
                    Logger.i("PutFile", "获取信息 任务不存在 第一阶段请求发送");
                }
                else    // 数据库中任务存在
                {
                    sendSyncUploadFirst();
                    Logger.i("PutFile", "获取信息 任务存在 第一阶段请求发送");
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * The new request is stored before the old one is cancelled, so anything the old one still
     * reports no longer matches pcUploadFirstRequest in mcsCallback. Building the input computes
     * the file MD5, which reads the whole file on this thread and emits progress events before the
     * request is sent.
     */
    private void sendPcUploadFirst()
    {
        if (pcUploadFirstRequest != null)
        {
            PcUploadFileRequest request = pcUploadFirstRequest;
            pcUploadFirstRequest = new PcUploadFileRequest(mInvoker, this);
            request.cancel();
        }
        else
        {
            pcUploadFirstRequest = new PcUploadFileRequest(mInvoker, this);
        }
        if (oper == Oper.GET_INFO || oper == Oper.RESUME)
        {
            pcUploadFirstRequest.eventID = "IGNORE_EVENT";
        }
        else
        {
            pcUploadFirstRequest.eventID = eventId;
        }
        PcUploadFileRequestInput input = new PcUploadFileRequestInput();
        organizeRequestInput(input, nodes[0], oper);
        pcUploadFirstRequest.input = input;
        Logger.e("PutFile", "正常上传第一阶段请求发送，pcUploadFirstRequest.input" + pcUploadFirstRequest.input);
        pcUploadFirstRequest.send();
    }
    
    /**
     * Uses the same store-then-cancel order as sendPcUploadFirst and always sends "IGNORE_EVENT".
     * The input is built from taskModel; if taskModel is null, the task list holds a single null
     * entry.
     */
    private void sendSyncUploadFirst()
    {
        if (syncUploadFirstRequest != null)
        {
            SyncUploadTaskInfoRequest request = syncUploadFirstRequest;
            syncUploadFirstRequest = new SyncUploadTaskInfoRequest(mInvoker, this);
            request.cancel();
        }
        else
        {
            syncUploadFirstRequest = new SyncUploadTaskInfoRequest(mInvoker, this);
        }
        syncUploadFirstRequest.eventID = "IGNORE_EVENT";
        SyncUploadTaskInfoInput input = new SyncUploadTaskInfoInput();
        organizeRequestInput(input, nodes[0], oper);
        syncUploadFirstRequest.input = input;
        Logger.e("PutFile", "断点续传第一阶段请求发送，syncUploadFirstRequest.input" + syncUploadFirstRequest.input);
        syncUploadFirstRequest.send();
    }
    
    
    /**
     * Checks run in this order: a non-empty local path, a non-empty remote directory, a local file
     * that exists and is not a directory, and a cached remote directory. Each failure marks both
     * the operation and the node failed, sends exactly one error callback and returns false.
     */
    private boolean checkUploadFiles(String localPath, String remotePathOrId)
    {
        if (StringUtil.isNullOrEmpty(localPath))
        {
            status = McsStatus.failed;
            nodes[0].status = McsStatus.failed;
            Logger.e("PutFile", "localPath is null");
            callback(McsEvent.error, McsError.IllegalInputParam, "localPath is null", null);
            return false;
        }
        if (StringUtil.isNullOrEmpty(remotePathOrId))
        {
            status = McsStatus.failed;
            nodes[0].status = McsStatus.failed;
            Logger.e("PutFile", "remotePath is null");
            callback(McsEvent.error, McsError.IllegalInputParam, "remotePath is null", null);
            return false;
        }
        File f = new File(localPath);
        if (!f.exists())
        {
            status = McsStatus.failed;
            nodes[0].status = McsStatus.failed;
            Logger.e("PutFile", "localPath is not exists " + localPath);
            callback(McsEvent.error, McsError.IllegalInputParam, "localPath is not exists ", null);
            return false;
        }
        if (f.isDirectory())
        {
            status = McsStatus.failed;
            nodes[0].status = McsStatus.failed;
            Logger.e("PutFile", "localPath should be <path + fileName> ");
            callback(McsEvent.error, McsError.IllegalInputParam, "localPath should be <path + fileName> ", null);
            return false;
        }
        FileNode node = CacheDbUtil.getFileNodeByRemotePath(remotePathOrId, true);
        if (node == null)
        {
            status = McsStatus.failed;
            nodes[0].status = McsStatus.failed;
            Logger.e("PutFile", "File is not found. ");
            callback(McsEvent.error, McsError.FsNotFound, "File is not found. ", null);
            return false;
        }
        // The directory node becomes the template for the new file. Its id moves to parentID,
        // which is later sent as parentCatalogID, and id stays cleared until the first-phase
        // response fills in the content id.
        node.parentID = node.id;
        node.id = null;
        nodes[0].file = node;
        return true;
    }
    
    /**
     * 断点续传第一阶段，返回检查结果
     *
     * @return 0：继续断点续传  1：走入新文件上传第一阶段  -1：校验失败
     */
    private int checkResumeState(String localPath, String remotePathOrId)
    {
        if (localPath == null)
        {
            status = McsStatus.failed;
            nodes[0].status = McsStatus.failed;
            Logger.e("PutFile", "localPath is null");
            callback(McsEvent.error, McsError.IllegalInputParam, "localPath is null", null);
            return -1;
        }
        // The node rewrite is repeated here because a resume with a stored task never reaches
        // checkUploadFiles.
        FileNode node = CacheDbUtil.getFileNodeByRemotePath(this.remotePathOrId, true);
        if (node == null)
        {
            status = McsStatus.failed;
            nodes[0].status = McsStatus.failed;
            Logger.e("PutFile", "File is not found. ");
            callback(McsEvent.error, McsError.FsNotFound, "File is not found. ", null);
            return -1;
        }
        node.parentID = node.id;
        node.id = null;
        nodes[0].file = node;
        // With no stored server task id, the resume falls back to a fresh upload if
        // checkUploadFiles passes. If that check fails, the error has already been reported and
        // the method returns -1 at its end.
        if (taskModel == null || taskModel.taskID == null)
        {
            if (checkUploadFiles(localPath, this.remotePathOrId))
            {
                return 1;
            }
        }
        else
        {
            // A stored task is resumed only for the identical local path and a file that still
            // exists; neither size nor content is compared here.
            if (taskModel.localPath == null || !taskModel.localPath.equals(localPath))
            {
                status = McsStatus.failed;
                nodes[0].status = McsStatus.failed;
                Logger.e("PutFile", "localPath file is changed");
                callback(McsEvent.error, McsError.FsChanged, "localPath file is changed", null);
                return -1;
            }
            File f = new File(localPath);
            if (!f.exists())
            {
                status = McsStatus.failed;
                nodes[0].status = McsStatus.failed;
                Logger.e("PutFile", "localPath file is changed");
                callback(McsEvent.error, McsError.FsChanged, "localPath file is changed", null);
                return -1;
            }
            return 0;
        }
        return -1;
    }
    
    /**
     * Stops every request like pause does. When a server task id is stored, it also sets the
     * stored record's state to 10000, the value deleteOvertimeTasks searches for, and asks the
     * server to delete the task. The canceled event is sent before the delete result arrives;
     * onDeleteTaskResponse handles that result later.
     */
    @Override
    public void cancel()
    {
        if (!preCancel())
        {
            return;
        }
        
        nodes[0].status = McsStatus.canceled;
        if (pcUploadFirstRequest != null)
        {
            pcUploadFirstRequest.cancel();
        }
        if (syncUploadFirstRequest != null)
        {
            syncUploadFirstRequest.cancel();
        }
        if (pcUploadSecondRequest != null)
        {
            pcUploadSecondRequest.cancel();
        }
        
        if (taskModel != null && taskModel.taskID != null)
        {
            TransTaskStore.updateTaskState(McsContext.getContext(), taskModel.parentCatalogID, localPath, 10000);
            if (nodes[0] != null)
            {
                delUploadTaskRequest = new DeleteUploadTaskRequest(mInvoker, this);
                DelUploadTaskInput input = new DelUploadTaskInput();
                organizeRequestInput(input, nodes[0], oper);
                delUploadTaskRequest.input = input;
                delUploadTaskRequest.send();
            }
         
        }
        
        Logger.i("PutFile", "取消任务请求发送");
        callback(McsEvent.canceled, null, null, null);
    }
    
    // 根据文件计算MD5，并上报进度
    private String computeMd5(String localPath)
    {
        // Reads the file in 1 KiB chunks into the digest and reports progress, with the bytes read
        // so far in paramLong[2], each time at least 5 MiB more has been read; one final report
        // gives the full length. A 12 MiB file reports at 5 MiB, 10 MiB and 12 MiB. It returns
        // null when the file is missing or reading fails, and the stream is closed in every case.
        Logger.d("MD5", "getMD5FileAndReportProgress start");
        File file = new File(localPath);
        if (!file.exists())
        {
            return null;
        }
        String fileMd5 = null;
        InputStream in = null;
        try
        {
            in = new FileInputStream(localPath);
            byte[] buf = new byte[1024];
            MessageDigest sm_messagedigest = MessageDigest.getInstance("MD5");
            int readbytes = 0;
            long readsum = 0;
            long oncetotal = 0;
            long interval = 5 * 1024 * 1024;
            while ((readbytes = in.read(buf)) > 0)
            {
                sm_messagedigest.update(buf, 0, readbytes);
                readsum += readbytes;
                oncetotal += readbytes;
                if (oncetotal >= interval)
                {
                    oncetotal = 0;
                    McsParam param = new McsParam();
                    param.paramLong = new long[3];
                    param.paramLong[2] = readsum;
                    callback(McsEvent.progress, null, null, param);
                }
            }
            // The final report uses file.length(), so it is sent even for an empty file, with the
            // value 0.
            McsParam param = new McsParam();
            param.paramLong = new long[3];
            param.paramLong[2] = file.length();
            callback(McsEvent.progress, null, null, param);
            Logger.d("MD5", "getMD5FileAndReportProgress end");
            byte[] byte_md5 = sm_messagedigest.digest();
            fileMd5 = CommonUtil.bytesToHexString(byte_md5);
        }
        catch (Exception e)
        {
            Logger.e("MD5", "读取文件md5失败", e);
        }
        finally
        {
            try
            {
                if (in != null)
                {
                    in.close();
                }
            }
            catch (IOException e)
            {
                Logger.e("MD5", "读取文件IOException", e);
            }
        }
        return fileMd5;
    }
    
    /**
     * Fills whichever input type it receives: first-phase registration, second-phase transfer,
     * sync of a stored task, or server task deletion. Paths and names come from node and the rest
     * from this object. The first-phase branch also sets fileDigest and exif, and can change oper.
     */
    private void organizeRequestInput(McsInput input, TransNode node, Oper oper)
    {
        if (input instanceof PcUploadFileRequestInput)    // 获取第一阶段实例后的组包
        {
            Logger.i("PutFile", "organizeRequestInput PcUploadFileRequestInput");
            PcUploadFileRequestInput realInput = (PcUploadFileRequestInput) input;
            realInput.ownerMSISDN = McsConfig.get("user_account");
            realInput.fileCount = 1;
            realInput.newCatalogName = "";
            realInput.operation = 0;
            // parentID was set from the directory node by checkUploadFiles or checkResumeState, so
            // one of them must run before this branch.
            realInput.parentCatalogID = node.file.parentID;
            realInput.path = uploadKey;
            UploadContentInfo[] info = new UploadContentInfo[1];
            info[0] = new UploadContentInfo();
            File file = new File(node.localPath);
            info[0].contentSize = file.length();
            // remoteFileName must be set by this point, through parsePaths or setRemoteFileName;
            // it is trimmed, then normalizeFileName decides the name that is sent.
            String originalName = remoteFileName.trim();
            
            info[0].contentName = normalizeFileName(originalName);
            info[0].contentDesc = "";
            fileDigest = computeMd5(file.getPath());
            info[0].digest = fileDigest;
            info[0].contentTagList = "";
            info[0].fileEtag = 0L;
            info[0].fileVersion = 0L;
            // option runs only while exif is null, so exif data already set is kept for repeated
            // first-phase builds.
            if (exif == null)
            {
                option(node.fields);
            }
            if (exif != null)
            {
                info[0].exif = exif;
            }
            info[0].complexFlag = 0;
            info[0].resCid = null;
            info[0].complexCid = null;
            // NEW sends manualRename 2 with no target content. OVER_WRITE points updateContentId
            // at the stored content, with its eTag and version -1. GET_INFO keeps the defaults set
            // above. An overwrite with no stored content id falls back to NEW for the rest of the
            // operation, although this input still carries manualRename 0.
            if (oper == Oper.NEW)
            {
                info[0].updateContentId = null;
                realInput.manualRename = 2;
            }
            else if (oper == Oper.OVER_WRITE)
            {
                if (taskModel != null && taskModel.contentID != null)
                {
                    info[0].updateContentId = taskModel.contentID;
                    if (taskModel.eTag != null)
                    {
                        // The eTag is stored as text in the task record and parsed back to a long
                        // here.
                        info[0].fileEtag = Long.valueOf(taskModel.eTag);
                    }
                    info[0].fileVersion = -1L;
                }
                else
                {
                    this.oper = Oper.NEW;
                    info[0].updateContentId = null;
                }
                realInput.manualRename = 0;
            }
            realInput.uploadContentList = info;
            realInput.totalSize = (int) file.length();
        }
        else if (input instanceof PcUploadFileInput)    // 获取第二阶段实例后的组包
        {
            PcUploadFileInput realInput = (PcUploadFileInput) input;
            
            realInput.url = node.url;
            StringBuilder sb = new StringBuilder(128);
            
            // By now node.file.name holds the server's content name from the previous response, or
            // remoteFileName when the server sent none.
            String remoteFileName = node.file.name;
            String fileName = remoteFileName.trim();
            sb.append("*/*");
            sb.append(";name=").append(toIso88591(fileName));
            realInput.contentType = sb.toString();
            
            realInput.localFilePath = node.localPath;
            realInput.uploadTaskId = node.id;
            
            long uploadFileSize = FileUtil.getFileLength(node.localPath);
            String uploadFileSizeStr = String.valueOf(uploadFileSize);
            realInput.contentSize = uploadFileSizeStr;
            // NEW and OVER_WRITE send the whole file: a 1000-byte file gives range "0-999" and
            // contentLength "1000". RESUME starts at the server's pgs: with pgs "400" the range is
            // "400-999", contentLength is "600", and the request offset is 400.
            switch (oper)
            {
                case NEW:// 和覆盖上传组包方式类型
                case OVER_WRITE:
                    Logger.i("PutFile", "organizeRequestInput PcUploadFileInput OVER_WRITE or NEW");
                    realInput.range = "0" + "-" + (uploadFileSize - 1);
                    realInput.contentLength = uploadFileSizeStr;
                    break;
                case RESUME:
                    Logger.i("PutFile", "organizeRequestInput PcUploadFileInput RESUME");
                    // This reads both pcUploadSecondRequest and the sync response, so the RESUME
                    // case needs both to exist first, as onSyncUploadFirstResponse ensures. A pgs
                    // that does not parse leaves the offset unset and is only logged.
                    String isUploadStr = syncUploadFirstRequest.output.uploadTaskInfos[0].fileUploadInfos[0].pgs;
                    Logger.e("PutFile", "后台返回的已传输文件大小--pgs=" + isUploadStr);
                    Logger.i("PutFile", "isUploadStr = " + isUploadStr + "  uploadFileSize = " + uploadFileSize);
                    try
                    {
                        pcUploadSecondRequest.setOffset(Long.parseLong(isUploadStr));
                    }
                    catch (Exception e)
                    {
                        Logger.e("PutFile", "后台返回已上传文件大小的值为空");
                    }
                    realInput.range = isUploadStr + "-" + (uploadFileSize - 1);
                    realInput.contentLength =
                        (isUploadStr == null ? (String.valueOf(uploadFileSize))
                            : (String.valueOf(uploadFileSize - Long.valueOf(isUploadStr))));
                    break;
                default:
                    break;
            }
        }
        else if (input instanceof SyncUploadTaskInfoInput)
        {
            Logger.i("PutFile", "organizeRequestInput SyncUploadTaskInfoInput");
            SyncUploadTaskInfoInput realInput = (SyncUploadTaskInfoInput) input;
            realInput.account = McsConfig.get("user_account");
            UploadTaskInfo[] uploadTaskInfoList = new UploadTaskInfo[1];
            
            if (taskModel != null)
            {
                uploadTaskInfoList[0] = new UploadTaskInfo();
                uploadTaskInfoList[0].taskID = taskModel.taskID;
                uploadTaskInfoList[0].contentID = taskModel.contentID;
                uploadTaskInfoList[0].path = uploadKey;
            }
            
            realInput.taskList = uploadTaskInfoList;
        }
        else if (input instanceof DelUploadTaskInput)
        {
            Logger.i("PutFile", "organizeRequestInput DelUploadtaskInput");
            DelUploadTaskInput realInput = (DelUploadTaskInput) input;
            realInput.account = McsConfig.get("user_account");
            // The stored task is found through the parent's cached node and the local path; if
            // either lookup fails, fileName and uploadTaskId stay unset.
            FileNode parentNode = CacheDbUtil.getFileNodeByRemotePath(node.file.parentID, true);
            if (parentNode != null)
            {
                TransTaskModel task = TransTaskStore.getTask(McsContext.getContext(), parentNode.id, node.localPath);
                if (task != null && task.taskID != null)
                {
                    realInput.fileName = task.contentName;
                    realInput.uploadTaskId = task.taskID;
                }
            }
        }
    }
    
    /**
     * 文件名处理特性 : 去除文件中的非法字符，去除空格。<br>
     */
    private String normalizeFileName(String fileName)
    {
        if (TextUtils.isEmpty(fileName))
        {
            return "";
        }
        String finalFileName = "";
        Logger.e("PutFile", "处理之前的完整的名称：" + fileName);
        // Only the part before the last '.' is cleaned, and the extension is kept as is. "my
        // photo.v1.jpg" becomes "myphotov1.jpg", because dots inside the prefix are stripped too.
        // ".nomedia" has an empty prefix, so it becomes the current millis followed by ".nomedia".
        if (fileName.contains("."))
        {
            String fileNameSuffix = fileName.substring(fileName.lastIndexOf("."));// 文件扩展名
            String fileNamePrefix = dealFileName(fileName.substring(0, fileName.lastIndexOf(".")));// 文件名前缀
            finalFileName = fileNamePrefix + fileNameSuffix;
        }
        else
        {
            finalFileName = dealFileName(fileName);
        }
        Logger.e("PutFile", "处理名称的结果：" + finalFileName);
        return finalFileName;
    }
    
    /**
     * 描述 : 处理文件名前缀，过长或为空时以当前时间代替<br>
     */
    private String dealFileName(String fileName)
    {
        String finalFileName = fileName;
        // 文件名长度大于255字节时以当前时间代替
        if (fileName.getBytes().length > 255 || TextUtils.isEmpty(fileName))
        {
            finalFileName = System.currentTimeMillis() + "";
        }
        // Cleaning runs after the length check, so a short name that strips down to nothing is
        // also replaced by the current millis at the end.
        finalFileName = finalFileName.replaceAll(" ", "");// 去除空格
        finalFileName = stripIllegalChars(finalFileName);// 去除非法字符
        finalFileName = finalFileName.trim();// 去除首尾空格
        // 文件名后缀为"."时去除
        if (!TextUtils.isEmpty(finalFileName))
        {
            char ccc = finalFileName.charAt(Math.max(0, finalFileName.length() - 1));
            if (ccc == '.')
            {
                finalFileName = finalFileName.substring(0, Math.max(0, finalFileName.length() - 1));
            }
        }
        else
        {
            finalFileName = System.currentTimeMillis() + "";
        }
        return finalFileName;
    }
    
    /**
     * 正则去除非法字符串
     */
    private String stripIllegalChars(String fileName)
    {
        // Removes every character in the class: ASCII punctuation such as '.', '/' and backslash,
        // plus full-width Chinese punctuation. Letters, digits, '_', '-' and brackets pass
        // through.
        Pattern p = Pattern.compile("[`~!@#$%^&*+=|':;',/?~！@#%……&*——+|.‘；：”“’。，、？\\\\]");// 含中文标点
        Matcher m = p.matcher(fileName);
        return m.replaceAll("").trim();
        
    }
    
    // 将文件名按ISO-8859-1重新编码（用于http请求头 content-type中）
    private String toIso88591(String value)
    {
        // Encodes with the platform default charset, which is UTF-8 on Android, and reads each
        // byte back as one ISO-8859-1 character, so a multi-byte name becomes one char per byte.
        // Only a null input returns null, since ISO-8859-1 is always supported.
        if (value != null)
        {
            try
            {
                return new String(value.getBytes(), "ISO-8859-1");
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
        }
        return null;
    }
    
    
    /**
     * On success the response first fills nodes[0], then one of two cases follows. If flash upload
     * is off or the server answers "1", a task record is stored: NEW and OVER_WRITE go on to the
     * HTTP transfer, and GET_INFO ends here. If flash upload is on and the server answers "0", the
     * content already exists, so it is cached and reported done without a second phase.
     */
    private void onPcUploadFirstResponse(Object invoker, McsEvent event, McsParam param)
    {
        Logger.i("PutFile", "current event = " + status + " callback event = " + event);
        switch (event)
        {
            case success:
                // 根据请求返回的结果设置全局变量nodes[0]的状态、内容
                updateNodeFromResponse();
                
                if (McsConfig.getObject("hiCloud_flashupload").equals(false)
                    || "1".equals(pcUploadFirstRequest.output.uploadResult.newContentIDList.contentList.get(0).isNeedUpload))
                {
                    TransTaskModel model = new TransTaskModel();
                    model.type = 0;
                    model.remoteFullPath = remoteFullPath;
                    model.url = nodes[0].url;
                    model.localPath = localPath;
                    model.contentID = pcUploadFirstRequest.output.uploadResult.newContentIDList.contentList.get(0).contentID;
                    model.parentCatalogID = nodes[0].file.parentID;
                    model.taskID = nodes[0].id;
                    model.contentName =
                        pcUploadFirstRequest.output.uploadResult.newContentIDList.contentList.get(0).contentName;
                    model.reserved = null;
                    model.fileSize = new File(nodes[0].localPath).length();
                    model.eTag = String.valueOf(
                        pcUploadFirstRequest.output.uploadResult.newContentIDList.contentList.get(0).fileEtag);
                    model.version = String.valueOf(
                        pcUploadFirstRequest.output.uploadResult.newContentIDList.contentList.get(0).fileVersion);
                    model.digest = fileDigest;
                    model.createTime = CommonUtil.getCurrentTime();
                    model.expireTime =
                        CommonUtil.getExpireTime(((Integer) McsConfig.getObject("hiCloud_Upload_ExpireTime"))
                            .intValue());
                    model.state = 0;
                    // The record is inserted before the transfer starts, so after a pause a later
                    // startUpload finds it through parsePaths and resumes.
                    TransTaskStore.insertTask(McsContext.getContext(), model);
                    this.taskModel = model;
                    // 接下来进行第二次上传操作
                    if (oper == Oper.NEW || oper == Oper.OVER_WRITE)
                    {
                        // The second-phase request must exist before organizeRequestInput runs,
                        // and it replaces any earlier one in the same store-then-cancel order.
                        if (pcUploadSecondRequest != null)
                        {
                            PcUploadFileHttpRequest request = pcUploadSecondRequest;
                            pcUploadSecondRequest = new PcUploadFileHttpRequest(mInvoker, this);
                            request.cancel();
                        }
                        else
                        {
                            pcUploadSecondRequest = new PcUploadFileHttpRequest(mInvoker, this);
                        }
                        
                        PcUploadFileInput input = new PcUploadFileInput();
                        organizeRequestInput(input, nodes[0], oper);
                        pcUploadSecondRequest.input = input;
                        pcUploadSecondRequest.setLocalPath(input.localFilePath);
                        pcUploadSecondRequest.send();
                        Logger.d("PutFile", "正常流程-pcUpLoadSencondRequest.input = "
                            + pcUploadSecondRequest.input.toString());
                        Logger.i("PutFile", "文件上传第二阶段上传发送");
                    }
                    else if (oper == Oper.GET_INFO)
                    {
                        nodes[0].status = McsStatus.succeed;
                        status = McsStatus.succeed;
                        Logger.i("PutFile", "GET_INFO 查询信息结束");
                        if (transCallback != null)
                        {
                            // GET_INFO success goes straight to transCallback with the original
                            // event and the shared nodes, without going through callback.
                            transCallback.transCallback(invoker, this, event, param, nodes);
                        }
                    }
                }// 返回值中是0，秒传流程结束
                else if (McsConfig.getObject("hiCloud_flashupload").equals(true)
                    && "0".equals(pcUploadFirstRequest.output.uploadResult.newContentIDList.contentList.get(0).isNeedUpload))
                {
                    Logger.i("PutFile", "文件上传 秒传流程结束");
                    Integer cacheOp = (Integer) McsConfig.getObject("hiCloud_SyncCacheOperation");
                    cacheFileInfo(cacheOp);
                    nodes[0].status = McsStatus.succeed;
                    status = McsStatus.succeed;
                    deleteOvertimeTasks();
                    // cacheOp 1 or 2 means cacheFileInfo started a follow-up info or listing
                    // operation; its handler sends the success event instead.
                    if (cacheOp == 1 || cacheOp == 2)
                    {
                        return;
                    }
                    callback(McsEvent.success, null, null, param);
                }
                break;
            case error:
                // doNotRetry decides whether the failure is final; when it returns false, this
                // handler does nothing more.
                if (doNotRetry(null, true))
                {
                    doError();
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * Copies the registration result into nodes[0]: redirection URL, task id and the first content
     * entry. A null content name falls back to the derived name. Only the first entry of
     * contentList is read, matching fileCount 1 in the request.
     */
    private void updateNodeFromResponse()
    {
        nodes[0].url = pcUploadFirstRequest.output.uploadResult.redirectionUrl;
        nodes[0].id = pcUploadFirstRequest.output.uploadResult.uploadTaskID;
        String fileName = pcUploadFirstRequest.output.uploadResult.newContentIDList.contentList.get(0).contentName;
        nodes[0].file.name = fileName == null ? remoteFileName : fileName;
        nodes[0].file.id = pcUploadFirstRequest.output.uploadResult.newContentIDList.contentList.get(0).contentID;
        nodes[0].file.eTag = pcUploadFirstRequest.output.uploadResult.newContentIDList.contentList.get(0).fileEtag;
        nodes[0].file.version = pcUploadFirstRequest.output.uploadResult.newContentIDList.contentList.get(0).fileVersion;
        // 服务端检查文件，判断文件是否需要上传
        nodes[0].file.localPath = localPath;
        nodes[0].file.remotePath = remoteFullPath;
        nodes[0].file.digest = fileDigest;
        // isNeedUpload is true only for the exact string "1"; any other value, null included,
        // counts as not needed.
        if ("1".equals(pcUploadFirstRequest.output.uploadResult.newContentIDList.contentList.get(0).isNeedUpload))
        {
            nodes[0].file.isNeedUpload = true;
        }
        else
        {
            nodes[0].file.isNeedUpload = false;
        }
    }
    
    /**
     * If the server's progress equals the local file length, e.g. pgs "2048" for a 2048-byte file,
     * nothing is left to send: the result is cached, the record is deleted and success is
     * reported. Otherwise RESUME sends the rest over HTTP when an upload URL was returned and
     * fails without one, while GET_INFO refreshes the stored record and reports success.
     */
    private void onSyncUploadFirstResponse(Object invoker, McsEvent event, McsParam param)
    {
        Logger.i("PutFile", "current event = " + status + "\n callback event = " + event);
        switch (event)
        {
            case success:
                updateFromSyncResponse();
                if (nodes[0].completeSize == new File(localPath).length())
                {
                    Integer cacheOp = (Integer) McsConfig.getObject("hiCloud_SyncCacheOperation");
                    cacheFileInfo(cacheOp);
                    nodes[0].status = McsStatus.succeed;
                    status = McsStatus.succeed;
                    TransTaskStore.deleteTask(McsContext.getContext(), nodes[0].id);
                    deleteOvertimeTasks();
                    if (cacheOp == 1 || cacheOp == 2)
                    {
                        return;
                    }
                    callback(McsEvent.success, null, null, param);
                    return;
                }
                if (oper == Oper.RESUME)
                {
                    if (pcUploadSecondRequest != null)
                    {
                        PcUploadFileHttpRequest request = pcUploadSecondRequest;
                        pcUploadSecondRequest = new PcUploadFileHttpRequest(mInvoker, this);
                        request.cancel();
                    }
                    else
                    {
                        pcUploadSecondRequest = new PcUploadFileHttpRequest(mInvoker, this);
                    }
                    PcUploadFileInput input = new PcUploadFileInput();
                    organizeRequestInput(input, nodes[0], oper);
                    pcUploadSecondRequest.input = input;
                    if (nodes[0].url != null)
                    {
                        pcUploadSecondRequest.setLocalPath(input.localFilePath);
                        pcUploadSecondRequest.send();
                        Logger.d("PutFile", "pcUpLoadSencondRequest.getinput = " + pcUploadSecondRequest.input.toString());
                        Logger.i("PutFile", "文件上传第二阶段上传发送");
                    }
                    else
                    {
                        status = McsStatus.failed;
                        nodes[0].status = McsStatus.failed;
                        if (transCallback != null)
                        {
                            // No HTTP transfer was attempted, so the reported error carries no
                            // HTTP code.
                            result.httpCode = null;
                            transCallback.transCallback(invoker, this, McsEvent.error, param, nodes);
                        }
                        Logger.i("PutFile", "文件上传第二阶段上传 URL 为空");
                    }
                }
                else if (oper == Oper.GET_INFO)
                {
                    TransTaskModel model = new TransTaskModel();
                    model.remoteFullPath = remoteFullPath;
                    model.url = nodes[0].url;
                    model.localPath = localPath;
                    model.contentID = nodes[0].file.id;
                    model.taskID = nodes[0].id;
                    model.contentName = nodes[0].file.name;
                    model.createTime = CommonUtil.getCurrentTime();
                    model.expireTime =
                        CommonUtil.getExpireTime(((Integer) McsConfig.getObject("hiCloud_Upload_ExpireTime"))
                            .intValue());
                    model.state = 0;
                    // The refreshed record carries the new URL and ids; size, digest and eTag are
                    // not set on this new in-memory taskModel.
                    TransTaskStore.updateTask(McsContext.getContext(), model);
                    this.taskModel = model;
                    nodes[0].status = McsStatus.succeed;
                    status = McsStatus.succeed;
                    if (transCallback != null)
                    {
                        transCallback.transCallback(invoker, this, event, param, nodes);
                    }
                }
                break;
            case error:
                if (doNotRetry(null, true))
                {
                    doError();
                }
                Logger.i("PutFile", "断点续传第一阶段 异常");
                break;
            default:
                break;
        }
    }
    
    /**
     * Reads only the first task and its first file entry; a null or empty pgs counts as 0 bytes
     * done.
     */
    private void updateFromSyncResponse()
    {
        nodes[0].id = syncUploadFirstRequest.output.uploadTaskInfos[0].taskID;
        nodes[0].url = syncUploadFirstRequest.output.uploadTaskInfos[0].uploadURL;
        String fileName = syncUploadFirstRequest.output.uploadTaskInfos[0].fileUploadInfos[0].fName;
        nodes[0].file.name = fileName == null ? remoteFileName : fileName;
        nodes[0].file.id = syncUploadFirstRequest.output.uploadTaskInfos[0].fileUploadInfos[0].contentID;
        String pgs = syncUploadFirstRequest.output.uploadTaskInfos[0].fileUploadInfos[0].pgs;
        nodes[0].completeSize = StringUtil.isNullOrEmpty(pgs) ? 0L : Long.valueOf(pgs);
        nodes[0].file.localPath = localPath;
        nodes[0].file.remotePath = remoteFullPath;
    }
    
    
    /**
     * Success finalizes the upload: it caches the entry, removes the resume record by task id and
     * prunes old tasks. Progress events pass through and mark the node running.
     */
    private void onPcUploadSecondResponse(Object invoker, McsEvent event, McsParam param)
    {
        Logger.i("PutFile", "current event = " + status + "\n callback event = " + event);
        switch (event)
        {
            case success:
                Integer cacheOp = (Integer) McsConfig.getObject("hiCloud_SyncCacheOperation");
                cacheFileInfo(cacheOp);
                nodes[0].status = McsStatus.succeed;
                status = McsStatus.succeed;
                // Once the bytes are on the server, the resume record is not needed, so it is
                // removed by task id.
                TransTaskStore.deleteTask(McsContext.getContext(), nodes[0].id);
                deleteOvertimeTasks();
                if (cacheOp == 1 || cacheOp == 2)
                {
                    return;
                }
                callback(McsEvent.success, null, null, param);
                break;
            case error:
                if (doNotRetry(null, true))
                {
                    doError();
                }
                break;
            case progress:
                nodes[0].status = McsStatus.running;
                status = McsStatus.running;
                callback(McsEvent.progress, null, null, param);
                break;
            default:
                break;
        }
    }
    
    
    /**
     * Writes a content cache entry for the uploaded file. NEW takes size and digest from the local
     * file and nodes[0]; RESUME takes them from taskModel; the other modes store only id, parent,
     * names and type. cacheOp 1 then refreshes this file's info, and 2 relists the target
     * directory with forced sync; both report through fileOperationCallback.
     */
    private void cacheFileInfo(int cacheOp)
    {
        Logger.i("PutFile", "cachePutFile cacheOp = " + cacheOp);
        ContentCacheModel contentCacheModel = new ContentCacheModel();
        contentCacheModel.contentId = nodes[0].file.id;
        contentCacheModel.parentCatalogId = nodes[0].file.parentID;
        contentCacheModel.contentName = nodes[0].file.name;
        contentCacheModel.lowerCaseName = nodes[0].file.name.toLowerCase(Locale.US);
        contentCacheModel.contentType = CommonUtil.getContentType(remoteFileName);
        Logger.i("PutFile", "cachePutFile ContentType = " + contentCacheModel.contentType);
        if (oper == Oper.NEW)
        {
            contentCacheModel.contentSize = (int) new File(localPath).length();
            contentCacheModel.createTime = CommonUtil.getCurrentTime();
            contentCacheModel.updateTime = CommonUtil.getCurrentTime();
            contentCacheModel.digest = nodes[0].file.digest;
            contentCacheModel.fileEtag = String.valueOf(nodes[0].file.eTag);
            contentCacheModel.fileVersion = String.valueOf(nodes[0].file.version);
            contentCacheModel.path = remoteFullPath;
        }
        else if (oper == Oper.RESUME && taskModel != null)
        {
            contentCacheModel.contentSize = (int) taskModel.fileSize;
            FileUtil.getFileTypeString(remoteFileName);
            contentCacheModel.createTime = CommonUtil.getCurrentTime();
            contentCacheModel.updateTime = CommonUtil.getCurrentTime();
            contentCacheModel.digest = taskModel.digest;
            contentCacheModel.fileEtag = taskModel.eTag;
            contentCacheModel.fileVersion = taskModel.version;
            contentCacheModel.path = remoteFullPath;
        }
        CacheDbUtil.insertContentCache(contentCacheModel);
        
        if (cacheOp == 1)
        {
            Logger.d("PutFile", "cachePutFile,REQUEST_FILE, file id = " + nodes[0].file.id);
            String[] path = {nodes[0].file.id};
            fileInfoRequest = (FileInfoOperation) FileOperationFactory.create(mInvoker, fileOperationCallback, path, false);
            fileInfoRequest.exec();
        }
        else if (cacheOp == 2)
        {
            Logger.d("PutFile", "cachePutFile, REQUEST_DIR, remotePathOrId = " + remotePathOrId);
            dirListRequest = new ListDirOperation(mInvoker, fileOperationCallback, remotePathOrId, 1, 2, null, FileNode.SyncType.forceSync);
            dirListRequest.exec();
        }
    }
    
    /**
     * Branches on the McsEvent ordinal. Ordinal 0 deletes the record named in the request input
     * and runs deleteOvertimeTasks, which sends a delete for the next record still in state 10000,
     * so pending deletions are handled one response at a time. Ordinal 1 marks failure unless the
     * operation already succeeded, returns on stateError, and otherwise continues into the ordinal
     * 3 handling.
     */
    private void onDeleteTaskResponse(Object invoker, McsRequest request, McsEvent event, McsParam param)
    {
        // 按事件序号分支处理
        switch (event.ordinal())
        {
            case 0:
                nodes[0].status = McsStatus.succeed;
                status = McsStatus.succeed;
                
                DeleteUploadTaskRequest deleteRequest = (DeleteUploadTaskRequest) request;
                String deleteTaskId = null;
                if (deleteRequest != null && deleteRequest.input != null)
                {
                    deleteTaskId = deleteRequest.input.uploadTaskId;
                }
                if (deleteTaskId != null)
                {
                    TransTaskStore.deleteTask(McsContext.getContext(), deleteTaskId);
                    Logger.i("PutFile", "delete server task success. taskID = " + deleteTaskId);
                }
                deleteOvertimeTasks();
                break;
            case 1:
                if (status != McsStatus.succeed)
                {
                    status = McsStatus.failed;
                    nodes[0].status = McsStatus.failed;
                }
                if (request.result.mcsError != null && request.result.mcsError.equals(McsError.stateError))
                {
                    return;
                }
            case 3:
                Logger.i("PutFile", "删除服务端任务 异常");
                // Sets the record for the current directory and local path back to state 10000, so
                // a later deleteOvertimeTasks call can pick it up again.
                FileNode node = CacheDbUtil.getFileNodeByRemotePath(remotePathOrId, true);
                if (node != null)
                {
                    TransTaskStore.updateTaskState(McsContext.getContext(), node.id, localPath, 10000);
                    Logger.i("PutFile", "delete server task success. remoteFullPath = " + remoteFullPath);
                }
                delUploadTaskRequest = null;
                return;
            default:
                break;
        }
    }
    
    /**
     * After the forced listing, the fresh cache entry for the content id replaces nodes[0].file,
     * so the caller receives the server-side data; if no entry is found, the node built during the
     * upload stays.
     */
    protected void onListDirResponse(Object invoker, McsEvent event, McsParam param)
    {
        switch (event)
        {
            case success:
                nodes[0].status = McsStatus.succeed;
                status = McsStatus.succeed;
                Logger.d("PutFile", "processListDirResp, file id = " + nodes[0].file.id);
                FileNode node = CacheDbUtil.getFileNodeByPath(nodes[0].file.id);
                if (node != null)
                {
                    Logger.d("PutFile", "processListDirResp, getFileNodeByRemotePath success");
                    nodes[0].file = node;
                }
                callback(McsEvent.success, null, null, param);
                break;
            case error:
                doError();
                break;
            default:
                break;
        }
    }
    
    /**
     * Works like onListDirResponse, but after the single-file info request.
     */
    protected void onGetFileInfoResponse(Object invoker, McsEvent event, McsParam param)
    {
        switch (event)
        {
            case success:
                nodes[0].status = McsStatus.succeed;
                status = McsStatus.succeed;
                Logger.d("PutFile", "processGetFileInfoResp, file id = " + nodes[0].file.id);
                FileNode node = CacheDbUtil.getFileNodeByPath(nodes[0].file.id);
                if (node != null)
                {
                    Logger.d("PutFile", "processGetFileInfoResp, getFileNodeByRemotePath success");
                    nodes[0].file = node;
                }
                callback(McsEvent.success, null, null, param);
                break;
            case error:
                doError();
                break;
            default:
                break;
        }
    }
    
    /**
     * First deletes the local records that the store reports as overtime. It then takes at most
     * one record in state 10000 and asks the server to delete its task. The built TransNode
     * carries only the local path and the parent catalog id, which is all the delete branch of
     * organizeRequestInput reads.
     */
    private void deleteOvertimeTasks()
    {
        List<String> overtimeTasks = TransTaskStore.queryOvertimeTaskIds(McsContext.getContext());
        if (overtimeTasks != null)
        {
            for (String taskId : overtimeTasks)
            {
                TransTaskStore.deleteTask(McsContext.getContext(), taskId);
                Logger.i("PutFile", "Delete Overtime task ID = " + taskId);
            }
        }
        TransTaskModel model = TransTaskStore.queryTaskByState(McsContext.getContext(), String.valueOf(10000));
        if (model != null && model.taskID != null)
        {
            delUploadTaskRequest = new DeleteUploadTaskRequest(mInvoker, this);
            DelUploadTaskInput input = new DelUploadTaskInput();
            TransNode node = new TransNode();
            node.localPath = model.localPath;
            FileNode file = new FileNode();
            file.parentID = model.parentCatalogID;
            node.file = file;
            organizeRequestInput(input, node, oper);
            delUploadTaskRequest.input = input;
            delUploadTaskRequest.send();
        }
    }
    
    /**
     * Errors are written to result before notifying, so a listener reading this operation's result
     * sees the code and text. Every event is sent with mInvoker and the shared nodes array; with
     * no TransCallback set, events are dropped.
     */
    @Override
    protected void callback(McsEvent event, McsError mcsError, String mcsDesc, McsParam param)
    {
        if (event == McsEvent.error)
        {
            result.mcsError = mcsError;
            result.mcsDesc = mcsDesc;
        }
        if (transCallback != null)
        {
            transCallback.transCallback(mInvoker, this, event, param, nodes);
        }
    }
    
    /**
     * Call before exec; the value is used only as path in the first-phase and sync inputs.
     */
    public void setUploadKey(String path)
    {
        uploadKey = path;
    }
    
    /**
     * Overrides the derived name, because both parse methods fill remoteFileName only while it is
     * null; normalizeFileName still applies in the first phase.
     */
    public void setRemoteFileName(String remoteFileName)
    {
        this.remoteFileName = remoteFileName;
    }
    
    
    // 文件列表请求回调后开始上传
    @Override
    public void onListFinished()
    {
        startUpload();
    }

    /**
     * Only a non-empty ExifCreateTime creates an Exif. Absent fields leave exif unchanged, and
     * organizeRequestInput calls this only while exif is null.
     */
    @Override
    public void option(Map<String, String> fields) {
        if (fields != null)
        {
            String createTime = fields.get("ExifCreateTime");
            if (!StringUtil.isNullOrEmpty(createTime))
            {
                exif = new Exif();
                exif.createTime = createTime;
            }
        }
    }

    /**
     * An operation that is already pending returns without another callback; otherwise the global
     * HangupControl flag is set before the base class handling.
     */
    @Override
    public void hangup() {
        if (status == McsStatus.pendding)
        {
            Logger.d("PutFile", "putfile current status is pendding, donot callback again.");
            return;
        }
        HangupControl.setHangup(true);
        Logger.d("PutFile", "putfile status turn to pendding.");
        super.hangup();
    }

    /**
     * Repeats exec's path resolution without calling preExec, and only while status is not
     * pending, canceled, succeed, paused or failed, so a retry never restarts a stopped or
     * finished upload.
     */
    @Override
    public void retryExec() {
        if (status == McsStatus.pendding || status == McsStatus.canceled || status == McsStatus.succeed || status == McsStatus.paused || status == McsStatus.failed)
        {
            Logger.d("PutFile", "putfile current status is " + status + ", donot retry again.");
            return;
        }
        nodes[0].status = McsStatus.running;
        Logger.d("PutFile", "exec McsStatus.sending ! this = " + this + " remotePath: " + remotePath
                + " localPath: " + localPath);
        if (remotePath != null && remotePath.startsWith("/") && !remotePath.endsWith("/"))
        {
            parseRemotePath(remotePath);
        }
        else if (remotePath != null && !remotePath.startsWith("/"))
        {
            remotePathOrId = remotePath;
        }
        Logger.i("PutFile", " remotePathOrId: " + remotePathOrId);
        if (remotePathOrId == null)
        {
            startUpload();
        }
        else
        {
            FileListRequest req = new FileListRequest();
            req.request(new String[] { remotePathOrId}, this);
        }
    }

    /**
     * Follow-up operations created by cacheFileInfo for cacheOp 1 and 2; their results arrive
     * through fileOperationCallback.
     */
    private FileInfoOperation fileInfoRequest;
    private ListDirOperation dirListRequest;

    // 文件信息及目录列表请求的回调
    private FileCallback fileOperationCallback = new FileCallback() {

        @Override
        public int fileCallback(Object invoker, McsOperation operation, McsEvent event, McsParam param, FileNode[] node) {
            // The follow-up operation's result replaces this operation's result before dispatch,
            // so the final success or error the caller sees is that of the refresh request.
            result = operation.result;
            if (operation instanceof FileInfoOperation) {
                onGetFileInfoResponse(invoker, event, param);
            } else if (operation instanceof ListDirOperation) {
                onListDirResponse(invoker, event, param);
            }
            return 0;
        }
    };
}
