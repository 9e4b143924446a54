/*
 * Static entry points that build message-cloud operations and return them as McsOperation values.
 * Backup, restore, session listing and message listing get an object from getInstance() and load
 * the call's arguments into it with init. Delete and sum instead pass their arguments to a new
 * object's constructor. Each method returns the object it has set up and makes no further call on
 * it.
 */
package com.huawei.mcs.cloud.msg.api;

import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.cloud.msg.MsgCallback;
import com.huawei.mcs.cloud.msg.node.MsgNode;
import com.huawei.mcs.cloud.msg.operation.BackupMsg;
import com.huawei.mcs.cloud.msg.operation.DeleteMsg;
import com.huawei.mcs.cloud.msg.operation.ListMsg;
import com.huawei.mcs.cloud.msg.operation.ListMsgSession;
import com.huawei.mcs.cloud.msg.operation.RestoreMsg;
import com.huawei.mcs.cloud.msg.operation.SumMsg;

public class MsgAPI {
    public static McsOperation backupMsg(Object caller, MsgNode[] msgNodes, String[] operIDs, MsgCallback cbk) {
        // The object from getInstance() receives this call's nodes, IDs and callback through init
        // before it is returned, so init must come first.
        BackupMsg bacMsg = BackupMsg.getInstance();
        bacMsg.init(caller, msgNodes, operIDs, cbk);
        return bacMsg;
    }

    public static McsOperation restoreMsg(Object caller, MsgNode[] msgNodes, String[] operIDs, MsgCallback cbk) {
        RestoreMsg restoreMsg = RestoreMsg.getInstance();
        restoreMsg.init(caller, msgNodes, operIDs, cbk);
        return restoreMsg;
    }

    public static McsOperation deleteMsg(Object obj, MsgNode[] msgNodes, String[] delIDs, boolean deviceDelFlag, MsgCallback cbk) {
        // Unlike backup and restore, delete takes everything through the constructor, including
        // deviceDelFlag.
        return new DeleteMsg(obj, msgNodes, delIDs, deviceDelFlag, cbk);
    }

    public static McsOperation listMsgSession(Object caller, int offset, int limit, MsgCallback cbk) {
        ListMsgSession lms = ListMsgSession.getInstance();
        lms.init(caller, offset, limit, cbk);
        return lms;
    }

    public static McsOperation listMsg(Object caller, int offset, int limit, MsgNode.SortOrder orderBy, String odrMdfyId, MsgCallback cbk) {
        ListMsg listMsg = ListMsg.getInstance();
        listMsg.init(caller, offset, limit, orderBy, odrMdfyId, cbk);
        return listMsg;
    }

    public static McsOperation sumMsg(Object caller, MsgCallback cbk, int msgType) {
        // The message type is passed after the callback here, unlike the other methods, where the
        // callback comes last.
        return new SumMsg(caller, cbk, msgType);
    }
}
