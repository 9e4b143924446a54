/*
 * Restores messages from the server into local storage as one shared operation that is driven by
 * asynchronous request callbacks. init records what to restore (given message nodes, given
 * contacts, or everything when both are null) and reads the batch size and filters from
 * configuration; exec then starts or resumes the run. In restore-all mode it first asks the server
 * for a total count and then pages through the list in windows of getUniMsgNumMaxOnce + 1
 * positions. In contact mode it pages one contact at a time and moves on when a page comes back
 * short. Each page goes to RestoreManager, and messages are then fetched one id at a time,
 * downloading attachment data by URL when the response carries none. All results return through
 * mcsCallback, and the app hears of progress, success or error through callbackToApp only when the
 * status or counters changed.
 */
package com.huawei.mcs.cloud.msg.operation;

import com.huawei.mcs.base.McsTask;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.base.request.McsRequest;
import com.huawei.mcs.cloud.msg.MsgCallback;
import com.huawei.mcs.cloud.msg.base.mms.MmsDataDecoder;
import com.huawei.mcs.cloud.msg.base.mms.SurfaceTextureHost;
import com.huawei.mcs.cloud.msg.model.MsgAttachment;
import com.huawei.mcs.cloud.msg.data.UniMessage;
import com.huawei.mcs.cloud.msg.uniMsg.GetUniMsgInput;
import com.huawei.mcs.cloud.msg.uniMsgById.GetUniMsgByIDInput;
import com.huawei.mcs.cloud.msg.node.MsgNode;
import com.huawei.mcs.cloud.msg.operation.restore.RestoreManager;
import com.huawei.mcs.cloud.msg.operation.restore.SmsQueue;
import com.huawei.mcs.cloud.msg.operation.restore.info.RestoreInfoType;
import com.huawei.mcs.cloud.msg.request.GetUniMsgByIdRequest;
import com.huawei.mcs.cloud.msg.request.GetUniMsgRequest;
import com.huawei.mcs.net.probe.HangupControl;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 
 * 恢复本地短信功能类;
 * 
 */
public class RestoreMsg extends McsOperation
{

    // 功能对外静态实例变量
    private static RestoreMsg mRestoreMsgConstant = null;

    // 功能对外回调
    private MsgCallback msgCallback;

    /** TAG */
    private static final String TAG = "RestoreMsg";

    /**
     * Converted to an array and handed to the app on every notification in callbackToApp.
     */
    private List<MsgNode> callbackMsgNodes = new ArrayList<MsgNode>();

    // 本次需要与服务器交互的重要对象
    private UniMessage uniMsg;

    /**
     * Created anew for each attachment download in sendDataTransferReq and nulled by init; pause
     * and cancel cancel it, and resume sends it again when isRestoreAttache is still set.
     */
    private SurfaceTextureHost mDataTransferReq;

    /**
     * One request object reused for every list and count query; sendGetUniMsgReq swaps in a fresh
     * input and calls init on it before each send.
     */
    private GetUniMsgRequest mGetUniMsgReq;

    /**
     * One request object reused for every per-id fetch; getUniMsgByID replaces its input before
     * each send.
     */
    private GetUniMsgByIdRequest mGetUniMsgByIDReq;

    /**
     * Contacts selected in init; together with mMsgNodes being null this selects restore-all, and
     * cleanParam nulls both on cancel.
     */
    private String[] mMsgContacts;

    private MsgNode[] mMsgNodes;

    // 一次活动期间能从服务器取多少条短信，和联系人列表相关
    private int getUniMsgNumMaxOnce = 200;

    // 单例
    public synchronized static RestoreMsg getInstance()
    {
        // The synchronized static method makes creation happen once under the class lock, and
        // McsTask gets the instance only on that first creation.
        if (null == mRestoreMsgConstant)
        {
            mRestoreMsgConstant = new RestoreMsg();
            McsTask.append(mRestoreMsgConstant);
        }
        return mRestoreMsgConstant;
    }

    // 标注为redstone的下载附件 ID,如果为空为非redstone
    private String curRestoreMmsID;

    // 全部恢复标识
    private boolean isRestoreAll = false;

    /**
     * True while an attachment download for the current message is in flight; sendDataTransferReq
     * sets it and getUniMsgByIDNext clears it when the next message starts.
     */
    private boolean isRestoreAttache = false;

    // 当前或者下一个将要从服务器获取短信的开始位置
    private int curMsgPos = 1;

    // 本轮活动将要和服务器交互的总短信条目数
    private int totalMsgNum = -1;

    // 记录是否所有远端消息已下载（恢复全部，且远端消息为空）
    private boolean isDownloadAllFinished = false;

    // 忽略草稿标识
    private boolean isIgnoreDraftConfig;

    // 忽略带附件短信标识
    private boolean isIgnoreMMSConfig;

    // 锁定信息过滤标识
    private String locked;

    /**
     * False after init; the first exec runs startRestoreMsg and sets it, so every later exec goes
     * to resumeRestoreMsg instead.
     */
    private boolean isStartRestoreMsg;

    /**
     * Private so getInstance is the only way to create the shared instance.
     */
    private RestoreMsg()
    {
    }

    // 所有类对外接口函数实现区域

    /**
     * 调用短信恢复入口
     * 
     * @param invoker 调用者
     * @param msgNodes 需要恢复的短信节点
     * @param msgContacts 需要恢复的联系人
     * @param callback 回调
     */
    public void init(Object invoker, MsgNode[] msgNodes, String[] msgContacts, MsgCallback callback)
    {
        // When the base class state check refuses, nothing below runs and the previous selection
        // and counters stay as they were.
        if (!preInit())
        {
            return;
        }

        mInvoker = invoker;

        mMsgNodes = msgNodes;
        mMsgContacts = msgContacts;

        msgCallback = callback;

        // Both flags are reset so the next exec starts from scratch instead of resuming the
        // previous run.
        isStartRestoreMsg = false;
        isDownloadAllFinished = false;

        initConfigValues();
        RestoreManager.registerCallback(restoreManagerCallback);
        // A total of -1 means unknown; getCallbackEvent reports only progress while the total is
        // negative.
        RestoreManager.restoreInfo.setNum(RestoreInfoType.totalMsgNumType, -1);

        // 一开始就是未下载，以后有可能下载过了，就为true
        isRestoreAttache = false;
        // Positions are 1-based; this is where the first window starts.
        this.curMsgPos = 1;
        // 用来判断是否是第一轮请求
        this.totalMsgNum = -1;
        this.mDataTransferReq = null;
        this.curRestoreMmsID = null;
        mGetUniMsgReq = new GetUniMsgRequest(mInvoker, this);
        mGetUniMsgByIDReq = new GetUniMsgByIdRequest(mInvoker, this);

        // Both selections null selects restore-all; initInputValues derives the same flag again
        // when the run starts.
        if (null == mMsgNodes && null == mMsgContacts)
        {
            isRestoreAll = true;
        }

        // 默认锁定信息不过滤
        locked = "";
    }

    /**
     * Description: 设置短信恢复选项
     * 
     * @param map 配置参数集合
     */
    @Override
    public void option(Map<String, String> map)
    {
        if (!preInit())
        {
            Logger.i(TAG, "do restoreMsg option failed , curStatus is " + status);
            return;
        }

        // Only the "locked" key is read and other keys are ignored. Its value is later passed to
        // Integer.valueOf in sendGetUniMsgReq, so it must be empty or integer text.
        if (null != map && !map.isEmpty() && map.containsKey("locked"))
        {
            locked = map.get("locked");
        }
    }

    @Override
    public void exec()
    {
        if (!preExec())
        {
            return;
        }
        // Reached after cancel, whose cleanParam nulls both selections and clears isRestoreAll, so
        // exec without a new init does nothing.
        if (null == mMsgNodes && null == mMsgContacts && !isRestoreAll)
        {
            Logger.d(TAG,
                    "RestoreMsg, msgNodes is null and msgContacts is null and isRestoreAll is false, so no msg need to deal with.");
            return;
        }
        // 标识开始恢复
        RestoreManager.begin();
        // Chooses between a fresh start and continuing from the saved position and attachment
        // state.
        if (!isStartRestoreMsg)
        {
            startRestoreMsg();
        }
        else
        {
            resumeRestoreMsg();
        }

    }

    @Override
    public void pause()
    {
        if (!prePause())
        {
            return;
        }

        // All three request kinds are cancelled so that no late result keeps the chain of requests
        // going.
        if (null != mGetUniMsgReq)
        {
            mGetUniMsgReq.cancel();
        }

        if (null != mGetUniMsgByIDReq)
        {
            mGetUniMsgByIDReq.cancel();
            // The in-flight id is kept only while an attachment download is pending, so the
            // duplicate guard in getUniMsgByID stops a refetch of that id on resume; otherwise the
            // id is cleared and is fetched again.
            if (!isRestoreAttache)
            {
                curRestoreMmsID = null;
            }
        }

        if (null != mDataTransferReq)
        {
            mDataTransferReq.cancel();
        }

        // Local restore work is stopped before the paused state is reported to the app.
        RestoreManager.stop();

        // 模拟事件回调
        callbackToApp(McsEvent.paused);
    }

    @Override
    public void hangup()
    {
        Logger.d(TAG, "RestoreMsg status turn to pendding.");
        // After the base hangup, mcsCallback drops every result while the status is pendding.
        super.hangup();

        // 附件下载一旦被pendding, curRestore标识就没了
        curRestoreMmsID = null;
        
        HangupControl.setHangup(true);
    }

    @Override
    public void cancel()
    {
        Logger.d(TAG, "RestoreMsg begin cancel");
        if (!preCancel())
        {
            return;
        }

        // 模拟事件回调
        callbackToApp(McsEvent.canceled);

        // The canceled event is reported first, so its counters show progress at the moment of
        // cancel; the requests and selection are torn down afterwards.
        if (null != mGetUniMsgReq)
        {
            mGetUniMsgReq.cancel();
        }

        if (null != mGetUniMsgByIDReq)
        {
            mGetUniMsgByIDReq.cancel();
        }

        if (null != mDataTransferReq)
        {
            mDataTransferReq.cancel();
        }

        RestoreManager.stop();
        // 清理动作区域
        cleanParam();
    }

    // 不供外部调用的内部函数实现区域

    // 标识开始恢复短信
    private void startRestoreMsg()
    {
        Logger.i(TAG, "RestoreMsg, startRestoreMsg");
        // Marked before any request goes out, so a later exec resumes instead of reinitialising
        // counters.
        isStartRestoreMsg = true;
        // RestoreManager learns the ignore-MMS setting before any messages are handed to it.
        RestoreManager.setIgnoreMms(isIgnoreMMSConfig);

        // 恢复参数初始化
        initInputValues();

        // In restore-all a totalMsgNum of -1 means the count is not yet known, so a count query
        // (numFlg 2) is sent first and its response starts the paging.
        if (isRestoreAll)
        {
            Logger.d(TAG, "RestoreMsg, startRestoreMsg, isRestoreAll is true");
            if (totalMsgNum == -1)
            {
                getUniMsgAllCount();
            }
            else
            {
                getUniMsgAll(curMsgPos, curMsgPos + getUniMsgNumMaxOnce);
            }
        }
        else
        {
            Logger.d(TAG, "RestoreMsg, startRestoreMsg, isRestoreAll is false");
            // In contact mode the list query for the current contact is sent, and saving starts at
            // once so that ids already queued, such as the selected message nodes, begin
            // downloading in parallel.
            getUniMsgContact(curMsgPos, curMsgPos + getUniMsgNumMaxOnce, RestoreManager.currentContact());
            autoSaveMsg2DB();
        }
    }

    // 自动将短信入库
    private void autoSaveMsg2DB()
    {
        Logger.i(TAG, "RestoreMsg, autoSaveMsg2DB");
        // Prepares the save queue and starts the per-id fetch chain; a null next id ends the chain
        // at once with a status report.
        RestoreManager.prepareSave();
        getUniMsgByID(RestoreManager.nextMsgId());
    }

    // 从某个位置继续恢复短信
    private void resumeRestoreMsg()
    {
        Logger.i(TAG, "RestoreMsg, resumeRestoreMsg");
        // 优先下载附件
        if (isRestoreAttache && null != mDataTransferReq)
        {
            mDataTransferReq.send();
        }

        // 恢复全部
        if (isRestoreAll)
        {
            Logger.i(TAG, "RestoreMsg, startRestoreMsg, isRestoreAll is true");
            if (totalMsgNum == -1)
            {
                getUniMsgAllCount();
            }
            else
            {
                getUniMsgAll(curMsgPos, curMsgPos + getUniMsgNumMaxOnce);
            }
        }
        // 恢复选中联系人
        else
        {
            Logger.i(TAG, "RestoreMsg, startRestoreMsg, isRestoreAll is false");
            getUniMsgContact(curMsgPos, curMsgPos + getUniMsgNumMaxOnce, RestoreManager.currentContact());
            autoSaveMsg2DB();
        }
    }

    // 数据清理接口
    private void cleanParam()
    {
        // After this, exec finds no selection and returns until init is called again.
        this.mMsgNodes = null;
        this.mMsgContacts = null;
        this.isRestoreAll = false;
    }

    /**
     * 回调
     */
    @Override
    protected void callback(McsEvent event, McsError mcsError, String mcsDesc, McsParam param)
    {

        Logger.d(TAG, "RestoreMsg, callback EVENT = " + event);
        // stateError results are dropped entirely; other errors copy their code and description
        // into result before the app is notified.
        if (event == McsEvent.error)
        {
            if (mcsError == McsError.stateError)
            {
                Logger.e(TAG, "RestoreMsg, callback, event = error, mcsError = stateError. no need to callback");
                return;
            }
            result.mcsError = mcsError;
            result.mcsDesc = mcsDesc;
        }
        callbackToApp(event);
    }

    // 从对象中获取数据回调出去
    private synchronized void callbackToApp(McsEvent event)
    {
        // The app reads these counters by position: total, finished, failed, skipped, repeated,
        // succeeded, then cal.
        McsParam param = new McsParam();
        param.paramInt = new int[] {RestoreManager.restoreInfo.getTotalMsgNum(),
                RestoreManager.restoreInfo.getFinishMsgNum(), RestoreManager.restoreInfo.getFailMsgNum(),
                RestoreManager.restoreInfo.getSkipMsgNum(), RestoreManager.restoreInfo.getRepeatMsgNum(),
                RestoreManager.restoreInfo.getSuccessMsgNum(), RestoreManager.restoreInfo.getCalMsgNum()};

        Logger.i(TAG, "RestoreMsg, callbackToApp, event = " + event + ", restoreInfo = " + RestoreManager.restoreInfo);
        // Maps the event onto the operation status: success gives succeed, error gives failed
        // unless it is a stateError, and pendding gives pendding; other events leave the status
        // unchanged.
        if (event == McsEvent.success)
        {
            status = McsStatus.succeed;
        }
        else if (event == McsEvent.error)
        {
            if (McsError.stateError != result.mcsError)
            {
                status = McsStatus.failed;
            }
        }
        else if (event == McsEvent.pendding)
        {
            status = McsStatus.pendding;
        }

        // Repeated notifications are suppressed. For example, two progress events in a row with
        // finished at 5 and unchanged status and cal count cause only the first to reach the app.
        if (isNeedCallbackToApp())
        {
            // Snapshot of what was last sent, compared by isNeedCallbackToApp on the next call.
            curMcsStatusTmp = status;
            curFinishMsgNumTmp = RestoreManager.restoreInfo.getFinishMsgNum();
            curCalMsgNumTmp = RestoreManager.restoreInfo.getCalMsgNum();
            msgCallback.msgCallback(mInvoker, this, event, param, callbackMsgNodes.toArray(new MsgNode[callbackMsgNodes
                    .size()]));
        }
    }

    // 记录状态
    private McsStatus curMcsStatusTmp;

    private int curFinishMsgNumTmp;

    private int curCalMsgNumTmp;

    /**
     * True when status, finished count or cal count differs from the snapshot taken at the last
     * notification.
     */
    private boolean isNeedCallbackToApp()
    {
        return curMcsStatusTmp != status || curFinishMsgNumTmp != RestoreManager.restoreInfo.getFinishMsgNum()
                || curCalMsgNumTmp != RestoreManager.restoreInfo.getCalMsgNum();
    }

    // 获取回调事件
    private McsEvent getCallbackEvent()
    {
        // A negative total means the count is not yet known, so the run can't be complete.
        if (RestoreManager.restoreInfo.getTotalMsgNum() < 0)
        {
            return McsEvent.progress;
        }

        Logger.d(TAG, "RestoreMsg, getCallbackEvent, isDownloadAllFinished = " + isDownloadAllFinished
                + ", smsTaskQueueSize = " + SmsQueue.size() + ", isLoopFinished = "
                + SmsQueue.isLoopFinished() + ", mmsQueueSize = "
                + RestoreManager.mmsQueueSize());
        // Success needs listing to be over (restore-all finished downloading, or in selected mode
        // RestoreManager.pendingCount() is 0), the SMS queue to be empty with its loop finished,
        // and the MMS queue to be empty; otherwise it is still progress.
        if ((isDownloadAllFinished || (!isRestoreAll && RestoreManager.pendingCount() == 0)) && SmsQueue.size() == 0
                && SmsQueue.isLoopFinished() && RestoreManager.mmsQueueSize() == 0)
        {
            // 修正totalMsgNum为已完成数
            if (RestoreManager.restoreInfo.getTotalMsgNum() != RestoreManager.restoreInfo.getFinishMsgNum())
            {
                // Makes the totals agree for the final report, e.g. a total of 120 with 117
                // finished becomes 117.
                RestoreManager.restoreInfo.setNum(RestoreInfoType.totalMsgNumType,
                        RestoreManager.restoreInfo.getFinishMsgNum());
            }
            return McsEvent.success;
        }
        return McsEvent.progress;
    }

    // 恢复动作参数初始化参数
    private void initInputValues()
    {
        Logger.i(TAG, "RestoreMsg, initInputValues");
        // 短信启动恢复动作之初化恢复数目
        RestoreManager.restoreInfo.setNum(RestoreInfoType.totalMsgNumType, 0);

        if (null == mMsgNodes && null == mMsgContacts)
        {
            isRestoreAll = true;
            return;
        }
        isRestoreAll = false;

        if (null != mMsgNodes)
        {
            // Selected nodes are queued for per-id fetch and each one counts toward the total.
            RestoreManager.addMsgNodes(mMsgNodes);
            // 总数加上 恢复节点个数
            RestoreManager.restoreInfo.addNum(RestoreInfoType.totalMsgNumType, mMsgNodes.length);
        }

        // Contacts are always registered, but counted only when the contact cache is ready. A
        // contact with no cached count adds 0 to the total.
        if (null != mMsgContacts)
        {
            for (String contact : mMsgContacts)
            {
                // 总数加上联系人对应的短信条数
                if (ContactCache.isReady())
                {
                    RestoreManager.restoreInfo.addNum(RestoreInfoType.totalMsgNumType,
                            null == ContactCache.contactCounts.get(contact) ? 0
                            : ContactCache.contactCounts.get(contact));
                }
                RestoreManager.addContact(contact);
            }
        }
    }

    // 获取系统配置参数值
    private void initConfigValues()
    {
        Logger.i(TAG, "RestoreMsg, initConfigValues");
        // Windows are inclusive on both ends, hence minus one: a configured 200 gives 199, and a
        // window pos..pos+199 covers 200 positions. Integer.parseInt throws NumberFormatException
        // if the setting is missing or not numeric.
        getUniMsgNumMaxOnce = Integer.parseInt(McsConfig.get("SmsBackupBatchCount")) - 1;
        // Drafts are ignored by default when unset, and MMS is not ignored by default; any text
        // other than "true" (ignoring case) reads as false.
        isIgnoreDraftConfig = Boolean.valueOf(null == McsConfig.get("HiCloud_Msg_IgnorDraft") ? "true"
                : McsConfig.get("HiCloud_Msg_IgnorDraft"));
        isIgnoreMMSConfig = Boolean.valueOf(null == McsConfig.get("HiCloud_Msg_IgnorMMS") ? "false"
                : McsConfig.get("HiCloud_Msg_IgnorMMS"));

        // 初始化默认尝试次数
        initRetryTimes();
    }

    // 所有回调均到此进行分发
    @Override
    public int mcsCallback(Object invoker, McsRequest request, McsEvent event, McsParam param)
    {
        // The request's result is stored first so every handler below, and callback, read the
        // result of this request.
        result = request.result;

        // 已经pendding了，不再回调
        if (McsStatus.pendding == status)
        {
            Logger.i(TAG, "restoreMsg status is pendding, no need to call back");
            return 0;
        }

        // A pendding event is passed straight to the app without looking at the request type.
        if (event == McsEvent.pendding)
        {
            // pendding事件直接回调
            callback(event, result.mcsError, result.mcsDesc, null);
            return 0;
        }

        // Dispatches by the concrete request class: list or count queries, per-id fetches, or
        // attachment downloads.
        if (request instanceof GetUniMsgRequest)
        {
            doParseGetUniMsgResult(request, event);
        }
        else if (request instanceof GetUniMsgByIdRequest)
        {
            doParseGetUniMsgByIDResult(request, event);
        }
        else if (request instanceof SurfaceTextureHost)
        {
            doParseDataTransferResult(request, event);
        }

        return 0;
    }

    // 处理GetUniMsg 回调
    private void doParseGetUniMsgResult(McsRequest request, McsEvent event)
    {
        Logger.i(TAG, "doParseGetUniMsgResult, event = " + event + ", requestID = " + request.curReqestID
                + ", isRestoreAll = " + isRestoreAll);
        // Success is split by mode, stateError errors are dropped silently, and other events are
        // ignored here.
        switch (event)
        {
            case success:
                if (isRestoreAll)
                {
                    doParseGetUniMsgResultAllSuc(request);
                }
                else
                {
                    doParseGetUniMsgResultContactSuc(request);
                }
                break;
            case error:
                if (result.mcsError == McsError.stateError)
                {
                    Logger.d(TAG, "parseAddMsgRes McsError.stateError. No need to call back");
                    return;
                }
                doParseGetUniMsgResultFail(request);
                break;
            default:
                break;
        }

    }

    // 处理GetUniMsg失败回调
    private void doParseGetUniMsgResultFail(McsRequest request)
    {
        Logger.e(TAG, "doParseGetUniMsgResultFail: requestID = " + request.curReqestID + ", result = " + result);
        // Acts only when doNotRetry returns true for this request; otherwise nothing more is done
        // here.
        if (doNotRetry(request, false))
        {
            // 网络或服务器故障：停止当前恢复流程正常结束
            if (isRestoreAll)
            {
                // 假如第一次请求全部短信，都没有提交成功，这个时候没办法把本次短信总数加到失败数里
                if (-1 == totalMsgNum)
                {
                    // A failed count query leaves no total to charge failures to, so the run
                    // reports an error.
                    callbackToApp(McsEvent.error);
                }
                else
                {
                    // The failed window is skipped. For example, with a total of 500, curMsgPos
                    // 201 and max 199, the remainder is 299, so 200 are marked failed and paging
                    // goes on at 401; there the remainder of 99 marks 100 failed and listing ends.
                    int remainMsgNum = RestoreManager.restoreInfo.getTotalMsgNum() - curMsgPos;
                    // 剩余提交量大于提交数时，本次提交则不再完成，直接开始下一轮
                    if (remainMsgNum > getUniMsgNumMaxOnce)
                    {
                        RestoreManager.restoreInfo.addNum(RestoreInfoType.failMsgNumType, getUniMsgNumMaxOnce + 1);
                        curMsgPos += getUniMsgNumMaxOnce + 1;
                        callbackToApp(getCallbackEvent());
                        getUniMsgAll(curMsgPos, curMsgPos + getUniMsgNumMaxOnce);
                    }
                    else
                    {
                        RestoreManager.restoreInfo.addNum(RestoreInfoType.failMsgNumType, remainMsgNum + 1);
                        isDownloadAllFinished = true;
                        callbackToApp(getCallbackEvent());
                    }
                }
            }

            // 网络或服务器故障：进行下一联系人
            else
            {
                // In contact mode a failed query gives up on the current contact and moves to the
                // next one.
                getUniMsgContactNext();
            }
        }
    }

    // GetUniMsg 联系人请求成功的解析
    private void doParseGetUniMsgResultContactSuc(McsRequest request)
    {
        Logger.i(TAG, "doParseGetUniMsgResultContactSuc, requestID = " + request.curReqestID);
        GetUniMsgRequest unimsgReq = (GetUniMsgRequest) request;
        UniMessage[] msgs = unimsgReq.getUniMsgRsp.uniMsgSet.msgLst;

        // A null list means the contact has nothing on the server.
        if (null == msgs)
        {
            // 服务器无数据信息：进行下一联系人恢复
            getUniMsgContactNext();
            return;
        }

        // Messages are queued and the per-id fetch chain is started before the paging decision.
        RestoreManager.saveMessages(msgs);
        autoSaveMsg2DB();

        // 正常响应
        callback(McsEvent.progress, result.mcsError, result.mcsDesc, null);
        Logger.d(TAG, "doParseGetUniMsgResultContactSuc, uniMsgs.length  = " + msgs.length);
        // A full window (e.g. 200 messages when max is 199) may mean more remain, so the next
        // window starts after them; a shorter page means the contact is done.
        if (msgs.length == getUniMsgNumMaxOnce + 1)
        {
            Logger.d(TAG, "doParseGetUniMsgResultContactSuc, uniMsgs.length == getUniMsgNumMaxOnce " + msgs.length);
            curMsgPos += msgs.length;
            // 有数据，继续当前联系人查找
            getUniMsgContact(curMsgPos, curMsgPos + getUniMsgNumMaxOnce, RestoreManager.currentContact());
        }
        else
        {
            // 当前联系人查找完成了，进行下一个联系人恢复
            getUniMsgContactNext();
        }
    }

    // GetUniMsg 恢复全部请求成功的解析
    private void doParseGetUniMsgResultAllSuc(McsRequest request)
    {
        Logger.i(TAG, "doParseGetUniMsgResultAllSuc, requestID = " + request.curReqestID);
        GetUniMsgRequest unimsgReq = (GetUniMsgRequest) request;
        // numFlg 2 marks the count query sent by getUniMsgAllCount; its count becomes the shared
        // total and the first page is requested.
        if (unimsgReq.getUniMsgReq.numFlg == 2)
        {
            // 设置服务器短信总数
            totalMsgNum = unimsgReq.getUniMsgRsp.uniMsgSet.count;
            RestoreManager.restoreInfo.setNum(RestoreInfoType.totalMsgNumType, totalMsgNum);

            getUniMsgAll(curMsgPos, curMsgPos + getUniMsgNumMaxOnce);
            return;
        }

        UniMessage[] msgs = unimsgReq.getUniMsgRsp.uniMsgSet.msgLst;

        // An empty page ends listing. The save chain is still kicked so queued ids drain, and
        // success is reported only once the queues are empty.
        if (null == msgs || msgs.length == 0)
        {
            autoSaveMsg2DB();
            // 本次服务器无数据信息：恢复结束
            isDownloadAllFinished = true;
            callbackToApp(getCallbackEvent());
            return;
        }

        RestoreManager.saveMessages(msgs);
        autoSaveMsg2DB();

        // 正常响应
        callback(McsEvent.progress, result.mcsError, result.mcsDesc, null);

        // 准备进行下一次请求
        curMsgPos += msgs.length;
        getUniMsgAll(curMsgPos, curMsgPos + getUniMsgNumMaxOnce);
    }

    // 处理GetUniMsgByID 请求回调
    private void doParseGetUniMsgByIDResult(McsRequest request, McsEvent event)
    {
        Logger.i(TAG, "RestoreMsg, doParseGetUniMsgByIDResult, event = " + event + ", requestID = "
                + request.curReqestID);
        switch (event)
        {
            // On success the retry budget is reset before the response is parsed.
            case success:
                // 短信恢复的时候 进行默认初始化次数的重试
                initRetryTimes();
                doParseGetUniMsgByIDSuc(request);
                break;
            case error:
                Logger.e(TAG, "RestoreMsg parseMmsResult error: invoker = " + mInvoker + ", result = " + result);
                if (result.mcsError == McsError.stateError)
                {
                    Logger.d(TAG, "parseAddMsgRes McsError.stateError. No need to call back");
                    return;
                }
                // Once retries are exhausted the message counts as both failed and finished and
                // the chain moves to the next id, so one bad message does not stall the run.
                if (doNotRetry(request, false))
                {
                    uniMsg = null;
                    RestoreManager.restoreInfo.addNum(RestoreInfoType.failMsgNumType, 1);
                    RestoreManager.restoreInfo.addNum(RestoreInfoType.finishMsgNumType, 1);
                    callbackToApp(getCallbackEvent());
                    getUniMsgByIDNext();
                }
                break;
            default:
                // Other events go to the app with result.httpCode in the description slot.
                callback(event, result.mcsError, result.httpCode, null);
                Logger.e(TAG, "RestoreMsg NO care sate: invoker = " + mInvoker + " mcsError = " + result.mcsError
                        + " , mcsDec = " + result.mcsDesc);
                break;
        }
    }

    // GetUniMsgByID 请求成功的解析
    private void doParseGetUniMsgByIDSuc(McsRequest request)
    {
        Logger.i(TAG, "RestoreMsg, doParseGetUniMsgByIDSuc, requestID = " + request.curReqestID);
        GetUniMsgByIdRequest umsgById = (GetUniMsgByIdRequest) request;

        // 响应中直接带有数据
        if (null != umsgById.getUniMsgByIdRsp.attachmentData)
        {
            uniMsg = umsgById.getUniMsgByIdRsp.uniMsgDtlWithAtt.uniMsgDtl.uniMsg;
            byte[] data = umsgById.getUniMsgByIdRsp.attachmentData;
            RestoreManager.saveMessageData(uniMsg, data);
            callbackToApp(getCallbackEvent());
            getUniMsgByIDNext();
            return;
        }

        // 响应中无数据时，通过附件地址下载
        MsgAttachment[] attachments = umsgById.getUniMsgByIdRsp.uniMsgDtlWithAtt.uniMsgDtl.uniMsg.attachments;
        // Only the first attachment's URL is downloaded; uniMsg is kept so the downloaded bytes
        // can be saved against it when the transfer finishes.
        if (null != attachments && attachments.length > 0 && !StringUtil.isNullOrEmpty(attachments[0].url))
        {
            this.uniMsg = umsgById.getUniMsgByIdRsp.uniMsgDtlWithAtt.uniMsgDtl.uniMsg;
            sendDataTransferReq(attachments[0].url);
            Logger.d(TAG, "RestoreMsg download attachment, uniMsg:" + uniMsg.toString());
        }
        // 没有获取到附件地址，记为失败
        else
        {
            Logger.e(TAG, "RestoreMsg download mms attach, but donot get the url from server by GetUniMsgByID, "
                    + "the mms :" + umsgById.getUniMsgByIdRsp.uniMsgDtlWithAtt.uniMsgDtl.uniMsg.toString());
            // With no URL the message counts as failed and finished, and the chain moves on.
            RestoreManager.restoreInfo.addNum(RestoreInfoType.failMsgNumType, 1);
            RestoreManager.restoreInfo.addNum(RestoreInfoType.finishMsgNumType, 1);
            getUniMsgByIDNext();
        }
    }

    // 处理数据下载 返回信息
    private void doParseDataTransferResult(McsRequest request, McsEvent event)
    {
        switch (event)
        {
            // Saves against uniMsg set in doParseGetUniMsgByIDSuc, so each download must belong to
            // the message fetched just before it.
            case success:
                // 成功后重置重试次数
                initRetryTimes();
                // Get 模式下拿正文
                byte[] data = MmsDataDecoder.decode(request.byteData, 2);

                // 保存附件
                RestoreManager.saveMessageData(uniMsg, data);
                callbackToApp(getCallbackEvent());
                getUniMsgByIDNext();
                break;
            case error:
                Logger.e(TAG, "RestoreMsg parseDataTransfer error: invoker = " + mInvoker + ", result = " + result);
                if (result.mcsError == McsError.stateError)
                {
                    Logger.d(TAG, "parseAddMsgRes McsError.stateError. No need to call back");
                    return;
                }

                // Same as a failed per-id fetch: after retries run out, count the message as
                // failed and finished and go to the next id.
                if (doNotRetry(request, false))
                {
                    uniMsg = null;
                    RestoreManager.restoreInfo.addNum(RestoreInfoType.failMsgNumType, 1);
                    RestoreManager.restoreInfo.addNum(RestoreInfoType.finishMsgNumType, 1);
                    callbackToApp(getCallbackEvent());
                    getUniMsgByIDNext();
                }

                break;
            default:
                // Other events go to the app with result.httpCode in the description slot.
                callback(event, result.mcsError, result.httpCode, null);
                Logger.e(TAG, "RestoreMsg NO care sate: invoker = " + mInvoker + " mcsError = " + result.mcsError
                        + " , mcsDec = " + result.mcsDesc);
                break;
        }
    }

    // ------------------------------请求函数实现区域
    // ==================================================================
    // 取全部短信
    private void getUniMsgAll(int bNum, int eNum)
    {
        // Empty receiver, threadFlag 0 and numFlag 0 list every message in the given window.
        Logger.i(TAG, "RestoreMsg, getUniMsgAll, bNum = " + bNum + ", eNum = " + eNum);
        sendGetUniMsgReq("", 0, 0, bNum, eNum);
    }

    // 取全部短信数
    private void getUniMsgAllCount()
    {
        Logger.i(TAG, "RestoreMsg, getUniMsgAllCount");
        // numFlag 2 asks only for the count; doParseGetUniMsgResultAllSuc spots the reply by that
        // flag.
        sendGetUniMsgReq("", 0, 2, -1, 0);
    }

    // 取联系人对应的短信
    private void getUniMsgContact(int bNum, int eNum, String msgContact)
    {
        Logger.d(TAG, "RestoreMsg, getUniMsgContact, bNum = " + bNum + ", eNum = " + eNum + ", msgContact = "
                + msgContact);
        // A null contact means none remain, so the current event is reported instead, which can be
        // success once queues have drained.
        if (null == msgContact)
        {
            callbackToApp(getCallbackEvent());
            return;
        }
        sendGetUniMsgReq(msgContact, 1, 0, bNum, eNum);
    }

    // 短信恢复下一个联系人初始化动作
    private void getUniMsgContactNext()
    {
        Logger.i(TAG, "RestoreMsg, getUniMsgContactNext");
        RestoreManager.resetContacts();
        // Each contact is paged from position 1, and totalMsgNum is set off its -1 "unknown"
        // value.
        curMsgPos = 1;
        totalMsgNum = 0;
        getUniMsgContact(curMsgPos, curMsgPos + getUniMsgNumMaxOnce, RestoreManager.currentContact());
    }

    /**
     * 从服务器获取短信
     * 
     * @param receiver 联系人
     * @param threadFlag 回话标识
     * @param numFlag 数目标识
     * @param beginNum 当前位置
     * @param endNum 结束位置
     */
    private void sendGetUniMsgReq(String receiver, int threadFlag, int numFlag, int beginNum, int endNum)
    {
        Logger.i(TAG, "RestoreMsg, sendGetUniMsgReq, bNum = " + beginNum + ", eNum = " + endNum + ", threadFlg = "
                + threadFlag + ", rcv = " + receiver);
        // Every send checks for running status, so after pause, cancel or hangup late callbacks
        // stop the request chain here.
        if (status != McsStatus.running)
        {
            Logger.i(TAG, "getUniMsg, sendGetUniMsgReq, curStatus is " + status);
            return;
        }

        GetUniMsgInput getUniMsgReq = new GetUniMsgInput();
        getUniMsgReq.account = McsConfig.get("user_account");
        // 本次请求获取短信的起始位置
        getUniMsgReq.bNum = beginNum;
        // 本次请求获取短信的结束位置
        getUniMsgReq.eNum = endNum;

        // catalog标签用于过滤指定类型的短信(1，2，不忽略草稿时加上3)
        getUniMsgReq.ctlg = "1,2" + (isIgnoreDraftConfig ? "" : ",3");
        getUniMsgReq.lType = "0";
        getUniMsgReq.numFlg = numFlag;
        getUniMsgReq.srt = 0;
        getUniMsgReq.dFlg = 0;
        // 请求联系人对应的短信
        getUniMsgReq.rcv = receiver;
        getUniMsgReq.threadFlag = threadFlag;
        // 1 when MMS is ignored, else 5.
        getUniMsgReq.mType = isIgnoreMMSConfig ? 1 : 5;
        // threadFlag为1时同时指定发件人
        if (1 == threadFlag)
        {
            getUniMsgReq.snd = McsConfig.get("user_account");
        }
        getUniMsgReq.impt = -1;
        // -1 leaves locked state unfiltered; a non-empty option value is used instead, and
        // Integer.valueOf throws NumberFormatException if it is not an integer.
        if (!StringUtil.isNullOrEmpty(locked))
        {
            getUniMsgReq.impt = Integer.valueOf(locked);
        }

        // The shared request object gets the new input and is re-inited before each send.
        mGetUniMsgReq.getUniMsgReq = getUniMsgReq;
        mGetUniMsgReq.init(mInvoker, this);

        mGetUniMsgReq.send();
    }

    // -------------------------------请求函数实现区域
    // -GetUniMsgById------------------------------------------------
    // 上层短信处理完毕 从服务器取下一条数据
    private void getUniMsgByIDNext()
    {
        Logger.i(TAG, "RestoreMsg, getUniMsgByIDNext");
        // Stops the chain when the operation is no longer running.
        if (status != McsStatus.running)
        {
            Logger.i(TAG, "RestoreMsg, getUniMsgByIDNext, curStatus is " + status);
            return;
        }
        // The attachment flag and in-flight id are cleared before advancing so the duplicate guard
        // does not block the next id.
        isRestoreAttache = false;
        this.curRestoreMmsID = null;
        // 准备好下一条短信入库
        RestoreManager.advance();
        getUniMsgByID(RestoreManager.nextMsgId());
    }

    /**
     * 获取服务器上短信数据
     * 
     * @param mmsMsgID 短信ID
     */
    private void getUniMsgByID(String mmsMsgID)
    {
        Logger.i(TAG, "RestoreMsg, getUniMsgByID, mmsMsgID = " + mmsMsgID + ", mmsTaskQueue.size = "
                + RestoreManager.mmsQueueSize());
        if (status != McsStatus.running)
        {
            Logger.i(TAG, "RestoreMsg, getUniMsgByID : the status is " + status);
            return;
        }
        // A null id means the save queue is empty; the current event is reported so success can be
        // detected.
        if (null == mmsMsgID)
        {
            callbackToApp(getCallbackEvent());
            return;
        }
        // The same id is already being fetched, for instance when autoSaveMsg2DB runs after each
        // page while a fetch is pending, so a second concurrent request is not sent.
        if (null != curRestoreMmsID && curRestoreMmsID.equals(mmsMsgID))
        {
            Logger.d(TAG, "RestoreMsg, mmsMsgID is restoring, mmsMsgID = " + mmsMsgID);
            return;
        }
        this.curRestoreMmsID = mmsMsgID;

        GetUniMsgByIDInput getUniMsgByIdreq = new GetUniMsgByIDInput();
        getUniMsgByIdreq.account = McsConfig.get("user_account");
        getUniMsgByIdreq.msgId = mmsMsgID;
        mGetUniMsgByIDReq.getUniMsgByIdReq = getUniMsgByIdreq;
        mGetUniMsgByIDReq.init(mInvoker, this);

        mGetUniMsgByIDReq.send();
    }

    // 短信数据下载接口
    private void sendDataTransferReq(String url)
    {
        Logger.i(TAG, "RestoreMsg, sendDataTransferReq, url = " + url);
        if (status != McsStatus.running)
        {
            Logger.i(TAG, "parseMmsResult Download mms attache, but status is " + status);
            return;
        }

        // A new transfer request per attachment; isRestoreAttache is set before send so a pause
        // during the download keeps curRestoreMmsID for resume.
        mDataTransferReq = new SurfaceTextureHost(mInvoker, this, url, "GET");
        mDataTransferReq.init(mInvoker, this);
        isRestoreAttache = true;
        mDataTransferReq.send();
    }

    // 供RestoreManager对外调用的回调接口
    private McsCallback restoreManagerCallback = new McsCallback()
    {

        // Called by RestoreManager as its own work advances, so the app is updated and completion
        // is checked even when no server request has just returned.
        @Override
        public int mcsCallback(Object invoker, McsRequest mcs, McsEvent event, McsParam param)
        {
            callbackToApp(getCallbackEvent());
            return 0;
        }

    };
}
