/*
 * Fetches cloud metadata for a list of paths in batches of at most 50 and reports each batch to a
 * FileCallback listener. exec checks the input and runs a FileListRequest; onListFinished then
 * starts sendBatch. sendBatch either answers everything from the local cache or takes the next
 * batch, resolves its paths to directory and file ids through the cache, and sends a
 * MultiGetCatalogFileInfos request. On each success, handleEvent converts the returned infos into
 * FileNodes, saves them to the cache database and reports progress before sending the next batch;
 * after the last batch it reports success. The paths, batch and done counter are shared across
 * these calls, and pause puts an unfinished batch back into the pending paths.
 */
package com.huawei.mcs.cloud.file.operation;

import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.base.request.McsRequest;
import com.huawei.mcs.cloud.file.FileCallback;
import com.huawei.mcs.cloud.file.cache.CacheDbUtil;
import com.huawei.mcs.cloud.file.cache.FileNodeConverter;
import com.huawei.mcs.cloud.file.data.multigetcatalog.MultiGetCatalogInfoRequest;
import com.huawei.mcs.cloud.file.data.fileinfo.MultiGetCatalogInfosOutput;
import com.huawei.mcs.cloud.file.node.FileNode;
import com.huawei.mcs.cloud.file.request.MultiGetCatalogFileInfos;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileInfoOperation extends McsOperation implements FileListRequest.Callback {

    private MultiGetCatalogFileInfos request;

    private FileCallback listener;
    /**
     * Holds only the paths not yet sent. sendBatch removes each batch from the front of this
     * array.
     */
    private String[] paths;
    /**
     * Holds the nodes of the current batch only. handleEvent empties it after every event, so each
     * listener call carries just the nodes that are new to it.
     */
    private FileNode[] nodes;
    private String[] batch = new String[0];

    private boolean progressSent = false;

    /**
     * The number of paths at initialize. It stays fixed and is the second value of each progress
     * pair.
     */
    private int totalCount = 0;    // paths.length
    /**
     * Grows by the batch size after each successful batch. Together with totalCount it forms
     * paramInt {done, total}.
     */
    private int doneCount = 0;     // batch.length
    private List<String> dirIds;
    private List<String> fileIds;

    private boolean fromCache;

    public FileInfoOperation(Object caller, FileCallback cb, String[] pathList, boolean fromCache) {
        initialize(caller, cb, pathList, fromCache);
    }

    public void initialize(Object caller, FileCallback cb, String[] pathList, boolean isFromCache) {
        if (!preInit()) {
            return;
        }

        this.progressSent = false;
        this.nodes = new FileNode[0];
        this.dirIds = new ArrayList<>();
        this.fileIds = new ArrayList<>();

        this.request = new MultiGetCatalogFileInfos(caller, this);
        this.listener = cb;
        this.paths = pathList;
        this.batch = new String[0];
        this.fromCache = isFromCache;

        this.doneCount = 0;
        // For null or empty input totalCount keeps its previous value, and exec later rejects the
        // empty input.
        if (!CommonUtil.isEmpty(paths)) {
            this.totalCount = paths.length;
        }

        this.mInvoker = caller;
    }

    @Override
    public int mcsCallback(Object invoker, McsRequest mcsRequest, McsEvent event, McsParam params) {
        result = mcsRequest.result;
        if (mcsRequest instanceof MultiGetCatalogFileInfos) {
            handleEvent(invoker, mcsRequest, event, params);
        }
        return 0;
    }

    private void handleEvent(Object invoker, McsRequest mcsRequest, McsEvent event, McsParam params) {
        switch (event) {
            case success:
                MultiGetCatalogInfosOutput response = null;
                if (request != null && request.multiGetOutput != null) {
                    response = request.multiGetOutput;
                }

                ArrayList<FileNode> fileNodeList = new ArrayList<>();
                // Both parse methods also write the returned infos to the cache database as a side
                // effect. File nodes are listed before catalog nodes.
                ArrayList<FileNode> contentNodes = parseFileInfos(response);
                ArrayList<FileNode> catalogNodes = parseCatalogInfos(response);

                if (contentNodes == null && catalogNodes == null) {
                    Logger.e("GetFileInfo", "contentFileNode and catalogFileNode is null");
                } else {
                    if (contentNodes != null) {
                        fileNodeList.addAll(contentNodes);
                    }

                    if (catalogNodes != null) {
                        fileNodeList.addAll(catalogNodes);
                    }
                }

                nodes = fileNodeList.toArray(new FileNode[fileNodeList.size()]);
                doneCount += batch.length;
                McsParam callbackParam = buildParam();
                // Paths still pending means this batch is an intermediate step. For example, 120
                // paths give progress {50,120}, then progress {100,120}, then success {120,120} on
                // the last batch.
                if (paths.length > 0) {
                    progressSent = true;
                    callback(McsEvent.progress, mcsRequest.result.mcsError, mcsRequest.result.mcsDesc, callbackParam);
                    continueIfPending();
                    break;
                }
                status = McsStatus.succeed;
                callback(McsEvent.success, mcsRequest.result.mcsError, mcsRequest.result.mcsDesc, callbackParam);
                break;

            case error:
                doError();
                break;
            default:
                break;
        }
        // Runs after the callback so that the listener sees this batch's nodes, and the next event
        // does not repeat them.
        nodes = new FileNode[0];
    }

    private McsParam buildParam() {
        McsParam param = new McsParam();
        param.paramInt = new int[]{doneCount, totalCount};
        return param;
    }

    /**
     * Returns null, and saves nothing, when the output, its body or the file info array is
     * missing. Otherwise it converts the file infos with the flag true and caches them.
     */
    private ArrayList<FileNode> parseFileInfos(MultiGetCatalogInfosOutput was) {
        if (was == null) {
            Logger.e("GetFileInfo", "multiGetCatalogInfosOutput is null");
            return null;
        } else if (was.body == null) {
            Logger.e("GetFileInfo", "getMultiGetCatalogInfosRes() is null");
            return null;
        } else if (was.body.fileInfos == null) {
            Logger.i("GetFileInfo", "FileInfoList is null");
            return null;
        }

        ArrayList<FileNode> fileNodeList = new ArrayList<>();
        fileNodeList = FileNodeConverter.fromContentInfos(Arrays.asList(was.body.fileInfos), true);
        // 更新数据库
        CacheDbUtil.saveContentInfos(was.body.fileInfos);
        return fileNodeList;
    }

    private ArrayList<FileNode> parseCatalogInfos(MultiGetCatalogInfosOutput was) {
        if (was == null) {
            Logger.e("GetFileInfo", "multiGetCatalogInfosOutput is null");
            return null;
        } else if (was.body == null) {
            Logger.e("GetFileInfo", "MultiGetCatalogFileInfos output is null");
            return null;
        } else if (was.body.catalogInfos == null) {
            Logger.i("GetFileInfo", "CatalogInfoList is null or empty");
            return null;
        }

        ArrayList<FileNode> fileNodeList = new ArrayList<>();
        fileNodeList = FileNodeConverter.fromCatalogInfos(was.body.catalogInfos);
        // The current time is stored with the catalogs as the time they were saved.
        CacheDbUtil.saveCatalogInfos(was.body.catalogInfos, System.currentTimeMillis());
        return fileNodeList;
    }

    @Override
    public void pause() {
        if (!prePause()) {
            return;
        }

        // The request is marked paused before it is cancelled.
        this.request.status = McsStatus.paused;
        this.request.cancel();
        // A batch that was sent but not answered is put back in front of the pending paths. For
        // example, a 50-path batch in flight with 20 paths pending leaves 70 paths for the next
        // exec. doneCount is not changed, because it only grows on success.
        if (batch != null && batch.length > 0) {
            List<String> pending = new ArrayList<>(Arrays.asList(batch));
            pending.addAll(Arrays.asList(paths));
            paths = pending.toArray(new String[0]);
            batch = new String[0];
        }
        callback(McsEvent.paused, null, null, null);
    }

    /**
     * 执行任务
     */
    @Override
    public void exec() {
        // Reset before preExec, so a resumed run sends its first batch only through
        // onListFinished.
        progressSent = false;
        if (!preExec()) {
            return;
        }

        if (CommonUtil.isEmpty(paths)) {
            callback(McsEvent.error, McsError.IllegalInputParam, "path is null or empty", buildParam());
            Logger.e("GetFileInfo", "path is null or empty");
            return;
        }

        new FileListRequest().request(paths, this);
    }

    /**
     * Called by FileListRequest once its listing is done. Only after that are the cached nodes for
     * the paths looked up.
     */
    @Override
    public void onListFinished() {
        startNextBatch();
    }

    private void startNextBatch() {
        sendBatch();
    }

    /**
     * 将一批路径解析为目录 id 和文件 id
     */
    private boolean resolveNodes(String[] pathsBatch) {
        dirIds = new ArrayList<>();
        fileIds = new ArrayList<>();
        FileNode node;

        for (String p : pathsBatch) {
            node = CacheDbUtil.getFileNodeByPath(p);
            if (node == null) {
                String desc = "file or directory not exist\uff1a<" + p + " >";
                callback(McsEvent.error, McsError.FsNotFound, desc, buildParam());
                Logger.e("GetFileInfo", desc);
                return false;
            }
            if (node.isFile) {
                fileIds.add(node.id);
            } else {
                dirIds.add(node.id);
            }
        }
        return true;
    }

    private void continueIfPending() {
        // Continues only after a progress event and once at least one path is done, so it never
        // starts a batch ahead of exec's normal start.
        if (!progressSent) return;
        if (doneCount == 0) return;
        sendBatch();
    }

    private void sendBatch() {
        // Works only while the operation is running. After pause, cancel or failure the next batch
        // is not sent.
        if (status != McsStatus.running) {
            Logger.w("GetFileInfo", "send(), current status is sending, no need to send");
            return;
        }

        // Cache mode makes no request. It reads nodes for all pending paths at once and finishes
        // with {nodes found, totalCount}, so missing entries show as a smaller first value.
        if (fromCache) {
            nodes = CacheDbUtil.getFileNodeList(paths);
            McsParam callbackParam = new McsParam();
            callbackParam.paramInt = new int[]{nodes.length, totalCount};
            status = McsStatus.succeed;
            callback(McsEvent.success, this.result.mcsError, this.result.mcsDesc, callbackParam);
            return;
        }

        // Takes at most 50 paths per request. For example, 120 paths are sent as 50, 50 and 20.
        if (paths.length > 50) {
            batch = CommonUtil.subArray(paths, 0, 50);
            paths = CommonUtil.subArray(paths, batch.length, paths.length - batch.length);
        } else {
            batch = paths;
            paths = new String[0];
        }
        if (!resolveNodes(batch)) return;
        MultiGetCatalogInfoRequest input = new MultiGetCatalogInfoRequest();
        input.account = McsConfig.get("user_account");
        input.ctlgIDList = dirIds.toArray(new String[dirIds.size()]);
        input.fileIDList = fileIds.toArray(new String[fileIds.size()]);

        request.multiGetInput = input;
        // The same request object is re-initialised and resent for every batch.
        request.init(mInvoker, this);
        request.send();
    }

    @Override
    public void cancel() {
        if (!preCancel()) {
            return;
        }
        request.cancel();
        callback(McsEvent.canceled, null, null, null);
    }

    /**
     * 统一处理回调
     *
     * @param evt    event
     * @param err    error
     * @param desc   describe
     * @param params param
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

        // Progress and pause leave the state in place so the run can go on. Every other event ends
        // the operation and clears its fields.
        if (evt != McsEvent.progress && evt != McsEvent.paused) {
            clearState();
        }
    }

    private void clearState() {
        listener = null;
        request = null;
        paths = null;
        nodes = null;
        batch = null;
        dirIds = null;
        fileIds = null;
    }
}
