/*
 * Lists one directory's entries in a 1-based index range, keeping the local cache in step with the
 * cloud through sync tokens. exec validates the path and range and runs a FileListRequest;
 * onListFinished then resolves the directory id and chooses between reading the cache and calling
 * the server. On each server response, handleEvent saves catalogs and contents to the cache,
 * re-reads the requested range from the cache, and either finishes or reports progress and sends
 * another round with the new sync token. All outcomes reach the listener through callback, which
 * clears the state once the operation ends.
 */
package com.huawei.mcs.cloud.file.operation;

import com.huawei.mcs.base.McsContext;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.base.request.McsRequest;
import com.huawei.mcs.cloud.file.FileCallback;
import com.huawei.mcs.cloud.file.cache.CacheDbUtil;
import com.huawei.mcs.cloud.file.db.CatalogDao;
import com.huawei.mcs.cloud.file.db.ContentDao;
import com.huawei.mcs.cloud.file.data.syncdirfileinfo.CatalogInfoList;
import com.huawei.mcs.cloud.file.data.syncdirfileinfo.ContentInfoList;
import com.huawei.mcs.cloud.file.data.syncdirfileinfo.SyncDirFileInfoOutput;
import com.huawei.mcs.cloud.file.data.syncdirfileinfo.SyncDirFileInfoReq;
import com.huawei.mcs.cloud.file.node.FileNode;
import com.huawei.mcs.cloud.file.request.SyncDirFileInfo;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

public class ListDirOperation extends McsOperation implements FileListRequest.Callback {

    public SyncDirFileInfo request;

    public FileCallback listener;
    /**
     * Starts empty and is filled by resolveNodeId. An empty id stops the sync before anything is
     * read or sent.
     */
    public String nodeId = "";
    public String path;
    /**
     * startIndex and endIndex form an inclusive range whose size, endIndex - startIndex + 1, is
     * the number of nodes wanted.
     */
    public int startIndex;
    public int endIndex;
    public FileNode[] nodes;
    public FileNode.Order order;
    public FileNode.SyncType syncType;

    /**
     * Loaded from the cache for nodeId before each sync. 0 means there was no earlier sync, and
     * prepareSyncType then clears the cached subtree.
     */
    public long syncToken = 0;
    public int catalogCount = 0;
    /**
     * Always 0. It fills the second slot of the callback ints, and reserved + 1 gives syncFlag 1
     * in requests.
     */
    public final int reserved = 0;
    public int totalCount = 0;
    public int resultCount = 0;
    public boolean hasMore = false;

    public ListDirOperation(Object caller, FileCallback cb, String pathStr,
                            int startIdx, int endIdx, FileNode.Order sortOrder, FileNode.SyncType syncTypeVal) {
        this.totalCount = 0;
        this.resultCount = 0;
        this.hasMore = false;

        initialize(caller, cb, pathStr, startIdx, endIdx, sortOrder, syncTypeVal);
    }

    public void initialize(Object caller, FileCallback cb, String pathStr, int startIdx,
                           int endIdx, FileNode.Order sortOrder, FileNode.SyncType syncTypeVal) {
        if (!preInit()) {
            return;
        }

        this.hasMore = false;
        this.nodes = new FileNode[0];
        this.catalogCount = 0;
        this.totalCount = 0;
        this.resultCount = 0;
        this.request = new SyncDirFileInfo(caller, this);
        this.listener = cb;
        this.path = pathStr;
        this.startIndex = startIdx;
        this.endIndex = endIdx;
        this.order = sortOrder;
        this.syncType = syncTypeVal;
        this.nodeId = "";
        this.mInvoker = caller;
    }

    @Override
    public int mcsCallback(Object invoker, McsRequest mcsRequest, McsEvent event, McsParam params) {
        result = mcsRequest.result;
        if (mcsRequest instanceof SyncDirFileInfo) {
            handleEvent(invoker, mcsRequest, event, params);
        }
        return 0;
    }

    private void handleEvent(Object invoker, McsRequest mcsRequest, McsEvent event, McsParam params) {
        Logger.d("ListDir", "parseSyncDirFileInfo, event = " + event);
        switch (event) {
            case success:
                int errorCode = 0;
                SyncDirFileInfoOutput output = null;
                if (request != null && request.syncDirOutput != null) {
                    output = request.syncDirOutput;
                    if (request.syncDirOutput.syncDirFileInfoRes != null) {
                        errorCode = request.syncDirOutput.syncDirFileInfoRes.errorCode;
                    }
                }
                // A non-zero errorCode still saves what came back and finishes as error.
                if (errorCode == 0) {
                    saveResults(output);
                    McsParam callbackParam = buildParam();
                    if (listener != null) {
                        // Finishes when the cache now holds enough nodes for the whole range.
                        // Otherwise it reports progress and moves startIndex on, so that the next
                        // round asks only for the rest.
                        if (nodes.length >= ((endIndex - startIndex) + 1)) {
                            status = McsStatus.succeed;
                            callback(event, mcsRequest.result.mcsError, mcsRequest.result.mcsDesc, callbackParam);
                            break;
                        } else {
                            hasMore = true;
                            callback(McsEvent.progress, mcsRequest.result.mcsError, mcsRequest.result.mcsDesc, callbackParam);
                            // startIndex moves past the nodes already delivered. For
                            // example, 1..20 with 8 nodes found gives startIndex 9.
                            startIndex += nodes.length;
                        }
                    }

                    // syncToken 未变化时不再往服务器请求，避免死循环
                    if (output == null || output.syncDirFileInfoRes == null
                            || syncToken == output.syncDirFileInfoRes.syncToken) {
                        callback(McsEvent.error, McsError.SyncTokenNotChanged, "syncToken not changed", buildParam());
                        Logger.e("ListDir", "syncToken not changed");
                        break;
                    }

                    syncToken = output.syncDirFileInfoRes.syncToken;
                    // The new token is stored for nodeId before the next round, so a later run can
                    // continue from it.
                    CacheDbUtil.saveCatalogSyncToken(syncToken, nodeId);
                    sendIfHasMore();
                } else {
                    syncToken = output.syncDirFileInfoRes.syncToken;
                    saveResults(output);
                    McsParam callbackParam = buildParam();
                    callback(McsEvent.error, McsError.McsError, "errorCode: " + errorCode, callbackParam);
                }
                break;

            case error:
                doError();
                break;

            default:
                break;

        }

        nodes = new FileNode[0];
    }

    /**
     * The nodes delivered to the listener are re-read from the cache by path, range and order, not
     * taken straight from the response. The token saved here is the operation's current syncToken.
     * On the success path that is still the previous one until handleEvent assigns the new token.
     */
    private void saveResults(SyncDirFileInfoOutput output) {
        if (output != null && output.syncDirFileInfoRes != null) {
            // 保存文件夹
            CatalogInfoList catalogInfoList = output.syncDirFileInfoRes.catalogInfoList;
            if (catalogInfoList != null && catalogInfoList.list != null) {
                CacheDbUtil.saveCatalogList(catalogInfoList.list, nodeId, path, null, 0L);
                // setCatalogSyncToken is passed the current time in milliseconds for nodeId.
                CacheDbUtil.setCatalogSyncToken(nodeId, System.currentTimeMillis());
                catalogCount += catalogInfoList.list.size();
                resultCount += catalogInfoList.list.size();
            }
            CacheDbUtil.saveCatalogSyncToken(syncToken, nodeId);

            // 保存文件
            ContentInfoList contentInfoList = output.syncDirFileInfoRes.contentInfoList;
            if (contentInfoList != null && contentInfoList.list != null) {
                CacheDbUtil.saveContentList(contentInfoList.list, nodeId, path, true);
                // catalogCount grows by the catalog list size. resultCount grows by both lists.
                resultCount += contentInfoList.list.size();
            }
        }
        nodes = CacheDbUtil.getFileNodeListByRange(path, startIndex, endIndex, order);
    }

    private McsParam buildParam() {
        McsParam param = new McsParam();
        // paramInt is {catalogCount, 0, resultCount, size of the range}. For example, startIndex 1
        // and endIndex 20 give 20 as the last value. After startIndex moves to 9 it gives 12.
        param.paramInt = new int[]{catalogCount, reserved, resultCount, endIndex - startIndex + 1};
        return param;
    }

    @Override
    public void pause() {
        if (!prePause()) {
            return;
        }

        this.request.cancel();
        callback(McsEvent.paused, null, null, buildParam());
    }

    /**
     * 执行任务
     */
    @Override
    public void exec() {
        Logger.d("ListDir", "begin exec()");
        this.hasMore = false;
        if (!preExec()) {
            return;
        }

        if (this.path == null) {
            callback(McsEvent.error, McsError.IllegalInputParam, "path is null or empty",
                    buildParam());
            Logger.e("ListDir", "path is null or empty");
            return;
        } else if (endIndex < 0) {
            callback(McsEvent.error, McsError.IllegalInputParam, "param: endIndex is error",
                    buildParam());
            Logger.e("ListDir", "param: endIndex is error");
            return;
        } else if (endIndex != 0 && (startIndex < 0 || startIndex == 0)) {
            callback(McsEvent.error, McsError.IllegalInputParam, "param: startIndex is error",
                    buildParam());
            Logger.e("ListDir", "param: startIndex is error");
            return;
        } else if (startIndex > 0) {
            if (startIndex > endIndex) {
                callback(McsEvent.error, McsError.IllegalInputParam, "param: startIndex or " +
                        "endIndex is error", buildParam());
                Logger.e("ListDir", "param: startIndex or endIndex is error");
                return;
            }
        }

        new FileListRequest().request(new String[]{path}, this);
    }

    /**
     * Called once FileListRequest has finished listing the path. Only then does the cache hold the
     * directory's node.
     */
    @Override
    public void onListFinished() {
        startSync();
    }


    private void startSync() {
        resolveNodeId();

        // resolveNodeId reports its own errors. After such an error nodeId has been cleared to
        // null, so this check stops the sync, and this second callback reaches no listener because
        // the first one cleared it.
        if (StringUtil.isNullOrEmpty(nodeId)) {
            callback(McsEvent.error, McsError.IllegalInputParam, "FileNode's id is null or " +
                    "empty", buildParam());
            Logger.e("ListDir", "FileNode's id is null or empty");
            return;
        }

        syncToken = CacheDbUtil.getCatalogSyncToken(nodeId);
        prepareSyncType();

        if (syncType == FileNode.SyncType.forceSync) {
            Logger.d("ListDir", "forceSync send()");
            sendRequest();
        } else if (syncType == FileNode.SyncType.noSync) {
            Logger.d("ListDir", "noSync loadCacheFromDB()");
            loadCacheFromDb();
        } else if ((System.currentTimeMillis() - CacheDbUtil.getLocalUpdateTime(nodeId)) <= Long.parseLong(McsConfig.get("hiCloud_SyncCacheTimeout")) * 1000L) {
            Logger.d("ListDir", "autoSync loadCacheFromDB()");
            loadCacheFromDb();
        } else {
            Logger.d("ListDir", "autoSync send()");
            sendRequest();
        }
    }

    /**
     * Applies only when syncToken is 0. Sync type 0 clears just the directory's direct child
     * catalogs and contents. Any other value clears the whole catalog tree under nodeId.
     */
    private void prepareSyncType() {
        if (syncToken == 0) {
            //清空文件树
            if (Integer.parseInt(String.valueOf(McsConfig.getObject("hiCloud_FileOprListDirSyncType"))) == 0) {
                CatalogDao.clearChildCatalogs(McsContext.getContext(), nodeId);
                ContentDao.clearChildContents(McsContext.getContext(), nodeId);
            } else {
                CatalogDao.clearCatalogTree(McsContext.getContext(), nodeId);
            }
        }
    }

    /**
     * Answers from the cache alone and finishes at once with success. No request is sent.
     */
    private void loadCacheFromDb() {
        nodes = CacheDbUtil.getFileNodeListByRange(path, startIndex, endIndex, order);
        status = McsStatus.succeed;
        McsParam mcsParam = buildParam();
        callback(McsEvent.success, result.mcsError, result.mcsDesc, mcsParam);
    }
    private void resolveNodeId() {
        FileNode node = CacheDbUtil.getFileNodeByPath(path);
        if (node == null) {
            callback(McsEvent.error, McsError.FsNotFound, "can not find this file or " +
                    "directory", buildParam());
            Logger.e("ListDir", "can not find this file or directory");
            return;
        }

        if (node.isFile) {
            callback(McsEvent.error, McsError.FsNotFound, "this directory not exist",
                    buildParam());
            Logger.e("ListDir", "this directory not exist");
            return;
        } else {
            nodeId = node.id;
        }
    }


    /**
     * Sends another round only after a progress event has set hasMore.
     */
    private void sendIfHasMore() {
        if (!hasMore) {
            return;
        }
        sendRequest();
    }

    private void sendRequest() {
        // Sends only while the operation is running. After pause, cancel or failure no further
        // round goes out.
        if (status != McsStatus.running) {
            return;
        }

        SyncDirFileInfoReq input = new SyncDirFileInfoReq();
        input.account = McsConfig.get("user_account");

        // Sync type 0 requests depth 1, the direct children only. Any other value requests depth
        // -1, matching prepareSyncType's choice to clear the whole tree.
        if (Integer.parseInt(String.valueOf(McsConfig.getObject("hiCloud_FileOprListDirSyncType"))) == 0) {
            input.depth = 1;
        } else {
            input.depth = -1;
        }

        input.syncFlag = reserved + 1;
        input.catalogIDList = new String[]{nodeId};
        input.syncToken = syncToken;

        request.syncDirInput = input;
        request.init(mInvoker, this);
        request.send();
    }

    @Override
    public void cancel() {
        if (!preCancel()) {
            return;
        }

        this.request.cancel();
        callback(McsEvent.canceled, null, null, buildParam());
    }


    /**
     * 统一处理回调
     *
     * @param evt    event
     * @param err    error
     * @param desc   describe
     * @param params params
     */
    @Override
    protected void callback(McsEvent evt, McsError err, String desc, McsParam params) {
        // Error events store the error code and description in the shared result and mark the
        // operation failed.
        if (evt == McsEvent.error) {
            result.mcsError = err;
            result.mcsDesc = desc;
            status = McsStatus.failed;
        }

        if (listener != null) {
            listener.fileCallback(mInvoker, this, evt, params, nodes);
        }

        // Progress and pause keep the state so the listing can go on. Every other event ends the
        // operation, and clearing the listener means later callbacks reach no one.
        if (evt != McsEvent.progress && evt != McsEvent.paused) {
            clearState();
        }
    }

    private void clearState() {
        listener = null;
        path = null;
        request = null;
        nodeId = null;
        nodes = null;
    }
}
