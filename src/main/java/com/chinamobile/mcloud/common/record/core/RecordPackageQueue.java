/*
 * A singleton FIFO queue feeds a single worker thread that stores records and batches their
 * upload. push may be called from any thread: it adds under dataLock and wakes the worker. The
 * worker runs while bRun is set and either takes the oldest package or waits on dataLock. init
 * must supply a context before start, or start creates no worker. deal inserts each record into
 * the database first, then may start a RecordUpload of up to SEND_MAX unsent rows. A successful
 * upload marks those rows sent and purges DELETE_MAX sent rows once that many exist.
 */
package com.chinamobile.mcloud.common.record.core;

import android.content.ContentValues;
import android.content.Context;

import com.chinamobile.mcloud.common.record.RecordConstant;
import com.chinamobile.mcloud.common.record.db.DBRecord;
import com.chinamobile.mcloud.common.record.db.DBRecordUtil;
import com.chinamobile.mcloud.common.record.model.BaseRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据操作打包队列，数据保存数据库中所有行为被封装成一条记录，作为一个Package加入到此队列中<br>
 * 并按顺序处理，如果业务逻辑执行不繁琐，不会带来性能问题
 *
 */
public class RecordPackageQueue
{
    private static final String TAG = "RecordPackageQueue";
    private Context mContext = null;
    /**
     * Packages wait here in push order until the worker removes them from the front.
     */
    private volatile ArrayList<RecordPackage> mQueue = null;
    /**
     * Loop flag for the worker, set by start and cleared by stop.
     */
    private boolean bRun = false;
    private Object dataLock = new Object();
    /**
     * True from the start of an upload until its callback runs. While it is set, deal only stores
     * records and leaves uploading to a later pass.
     */
    private boolean bUploading = false;
    private static RecordPackageQueue mInstance = null;

    private RecordPackageQueue()
    {
        mQueue = new ArrayList<RecordPackage>();
    }

    public static synchronized RecordPackageQueue getInstance()
    {
        if (mInstance == null)
        {
            mInstance = new RecordPackageQueue();
        }
        return mInstance;
    }

    public void init(Context context)
    {
         mContext = context;
    }

    public synchronized void clear()
    {
        if (mQueue != null)
        {
            synchronized (dataLock)
            {
                mQueue.clear();
                // Wakes a waiting worker, which finds the queue empty and waits again, or exits if
                // bRun is false.
                dataLock.notifyAll();
            }
        }
    }

    public synchronized void push(RecordPackage event)
    {
        if (mQueue != null)
        {
            synchronized (dataLock)
            {
                mQueue.add(event);
                // Wakes the worker if it is waiting on the empty queue.
                dataLock.notifyAll();
            }
        }
    }

    public void start()
    {
        if (mContext == null)
        {
            // Without a context deal could not reach the database, so the worker is never created.
            return;
        }
        bRun = true;
        Thread thread = new Thread(new Runnable()
        {

            @Override
            public void run()
            {
                while (bRun)
                {
                    RecordPackage event = null;
                    synchronized (dataLock)
                    {
                        if (mQueue != null && mQueue.size() > 0)
                        {
                            // Removing index 0 keeps first-in, first-out order.
                            event = mQueue.remove(0);
                        }
                        else
                        {
                            synchronized (dataLock)
                            {
                                try
                                {
                                    // wait releases dataLock until push or clear notifies. The
                                    // loop then checks bRun and the queue again.
                                    dataLock.wait();
                                } catch (InterruptedException e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        }

                    }
                    if (event != null)
                    {
                        // deal runs outside the lock, so database and upload work doesn't block
                        // callers of push.
                        deal(mContext, event);
                        
                    }                        
                }

            }
        }, TAG);
        // Priority 3 is below Thread.NORM_PRIORITY (5), so reporting yields to ordinary work.
        thread.setPriority(3);
        thread.start();
    }

    public void stop()
    {
        // A worker waiting on an empty queue is woken by clear's notifyAll, sees bRun false and
        // leaves its loop.
        bRun = false;
        clear();
    }

    private void deal(Context context, final RecordPackage recordPackage)
    {
        // The record is always inserted before any upload check, so a skipped or failed upload
        // loses nothing already queued.
        if(context==null || recordPackage == null)
            return; //内存数据出问题
        //首先插入数据库 插入库后在支持上传
        DBRecord.insertRecord(
                context,
                recordPackage.builder().getRecord()
        );
        //防止重入
        if (bUploading)
            return;
        //检查网络
        if (!RecordConstant.Business.checkNetwork(context))
            return;
        //检查登录状态
        if (!RecordConstant.Business.isLogined(context))
            return;
        //检查未发送记录数
        int unSendRecordCount = DBRecord.getUnSendRecordCount(context);
        // With SEND_MAX 20, a normal package triggers an upload only once 20 or more unsent rows
        // exist, counting the row just inserted. A package from finishImmediately triggers one
        // even if it is the only unsent row.
        if ((recordPackage.isHandleImmediately() || unSendRecordCount >= RecordConstant.SEND_MAX))
        {
            // At most SEND_MAX rows go in one upload. Any remainder waits for a later call to
            // deal.
            final List<BaseRecord> recordList = DBRecord.getToSendRecords(context,
                    RecordConstant.SEND_MAX
            );
            if(recordList==null || recordList.size()==0)
                return; //压根数据库无数据
            //转换上报进行上报
            final String[] logs = BaseRecord.format(recordList);
            if(logs==null || logs.length<=0)
                return; //数据库有的只是空数据
            //开始上报
            bUploading = true;
            new RecordUpload(new RecordUpload.Callback()
            {
                @Override
                public void success()
                {
                    // Status 1 marks the uploaded rows as sent, taking them out of the unsent
                    // count.
                    changeSend(context, recordList, 1);
                    int count = DBRecord.getSendedRecordCount(context);
                    // Purging starts only once at least DELETE_MAX (200) sent rows have built up,
                    // and then removes up to that many.
                    if(count >= RecordConstant.DELETE_MAX)
                    {
                        List<BaseRecord> sendedRecords = DBRecord.getSendedRecords(context, RecordConstant.DELETE_MAX);
                        if(sendedRecords!=null && sendedRecords.size()>=0)
                        {
                            deleteSend(context, sendedRecords);
                        }

                    }
                    bUploading = false;
                }

                @Override
                public void fail()
                {
                    // On failure the rows stay unsent and are picked up by a later upload.
                    bUploading = false;
                }
            }).execute(logs);
        }
    }

    
    /**
     * Updates record_status on each row in turn, matched by the record's id.
     */
    private void changeSend(Context context, final List<BaseRecord> recordList, int status){
        if(context==null || recordList==null)
            return;
        for (BaseRecord baseRecord : recordList)
        {
            ContentValues values = new ContentValues();
            values.put("record_status", status);
            DBRecordUtil.update(
                    context, "record", values,
                    "record_id=?",
                    new String[] { String.valueOf(baseRecord.getId()) });

        }
    }
    
    /**
     * Deletes rows one at a time from the record table, each matched by its record_id.
     */
    private void deleteSend(Context context, final List<BaseRecord> recordList){
        if(context==null || recordList==null)
            return;
        
        for (BaseRecord baseRecord : recordList)
        {
            DBRecordUtil.delete(
                    context, "record",
                    "record_id=?",
                    new String[] { String.valueOf(baseRecord.getId()) });

        }
    }
}
