/*
 * Receives transfer events for album backup from the cloud transfer layer and passes them on to
 * BackupTaskManager. Each callback takes the first node of the array as the file concerned. On
 * success it marks that file's local row and reports the upload, and on progress it forwards the
 * progress. On error it either stops the whole backup or marks the file failed, depending on
 * network status. On pendding it sends one paused notice. The penddingNotified flag is shared with
 * resolveNode, which clears it whenever the first node is no longer pendding, so a later wait
 * triggers a new notice.
 */
package com.chinamobile.mcloud.sdk.album.backup;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.mcloud.common.db.autosync.db.LocalFileTable;
import com.chinamobile.mcloud.common.module.netstate.NetCompat;
import com.chinamobile.mcloud.common.util.StringUtils;
import com.chinamobile.mcloud.common.util.log.LogUtil;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.cloud.trans.TransCallback;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.tep.utils.Logger;

public class BackupTaskCallBack implements TransCallback {

    private static final String tag = "BackupTaskCallBack";
    /**
     * Set after the first paused notice of a wait period and cleared in resolveNode once a node
     * leaves pendding status, so each wait period notifies at most once.
     */
    private boolean penddingNotified = false;
    private Context context;

    public BackupTaskCallBack(Context context) {
        // Stores the application context instead of the given one, so the callback does not keep a
        // shorter-lived context alive.
        this.context = context.getApplicationContext();
    }

    @Override
    public int transCallback(Object userData, McsOperation operation, McsEvent event, McsParam param, TransNode nodes[]) {
        Logger.d(tag, "Event :" + event + " nodes.status:" + (nodes != null ? nodes[0].status : ""));
        // Runs before the switch so the pendding flag is already reset when the pendding case
        // reads it; node is null when the array is null or empty.
        TransNode node = resolveNode(nodes);
        try {
            switch (event) {
                case success:
                    Log.d("dsiner", "album_trans: success");
                    if(node != null && !TextUtils.isEmpty(node.localPath)){
                        // Skipped when there is no node or no local path, but onFileUploaded below
                        // is still called with the node, which may be null.
                        LocalFileTable.updateFileState(context,node.localPath,1,1);
                    }
                    BackupTaskManager.getInstance(context).onFileUploaded(node);
                    break;
                case paused:
                    Log.d("dsiner", "album_trans: paused");
                    break;
                case resumed:
                    Log.d("dsiner", "album_trans: resumed");
                    break;
                case pendding:
                    Log.d("dsiner", "album_trans: pendding");
                    // 只在首次进入等待状态时通知
                    if (!penddingNotified) {
                        penddingNotified = true;
                        // Only the first pendding event after a reset reaches the manager;
                        // repeated pendding events for the same wait are logged only.
                        BackupTaskManager.getInstance(context).notifyBackupPaused();
                    }
                    break;
                case progress:
                    Log.d("dsiner", "album_trans: progress");
                    BackupTaskManager.getInstance(context).onTransProgress(node, param);
                    break;
                case error:
                    Log.d("dsiner", "album_trans: error");
                    // When NetCompat.getStatus() is below 2, the whole backup is stopped and a
                    // paused notice is sent instead of counting this file as failed; otherwise
                    // only this node is reported as failed.
                    if(NetCompat.getStatus() < 2){
                        BackupTaskManager.getInstance(context).stopBackup();
                        BackupTaskManager.getInstance(context).notifyBackupPaused();
                    }else {
                        BackupTaskManager.getInstance(context).onFileFailed(node);
                    }
                    break;
                case canceled:
                    Log.d("dsiner", "album_trans: canceled");
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.d(tag, "finish");
        return 0;
    }

    /**
     * Returns the first node, or null for a null or empty array, and resets penddingNotified as a
     * side effect; an exception while reading the node's result is logged and the node is still
     * returned.
     */
    private TransNode resolveNode(TransNode nodes[]) {
        if(nodes != null && nodes.length > 0){
            try {
                if (nodes[0].status != McsStatus.pendding) {
                    penddingNotified = false;
                }
                if(nodes[0].result != null){
                    String errorCode = nodes[0].result.mcsCode;
                    if(!StringUtils.isEmpty(errorCode)){
                        int code = Integer.valueOf(errorCode);
                    }
                }
            }catch (Exception e){
                LogUtil.e(tag,"message:" + e.getMessage());
            }
            return nodes[0];
        }
        return null;
    }
}
