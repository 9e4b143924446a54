/*
 * Wraps a single BaseRecord.Builder for one report key and stamps the operation's timing and
 * result onto it. start notes the start time. Each finish variant sets the end time and the
 * result, pushes a clone onto RecordPackageQueue, then resets the times so the same object can be
 * reused. The clone carries its own copy of the builder, so later edits to this package don't
 * reach records already queued. finishImmediately also flags its clone so the queue uploads at
 * once instead of waiting for SEND_MAX pending rows.
 */
package com.chinamobile.mcloud.common.record.core;

import android.content.Context;

import com.chinamobile.mcloud.common.record.RecordConstant;
import com.chinamobile.mcloud.common.record.model.BaseRecord;

/**
 * 对BaseRecord.Builder类的包装，该类不具备build功能；在该类的finish方法中记录操作时间与结果，
 * 并将当前对象的Clone对象加入数据更新队列(RecordPackageQueue的push方法中)
 * 
 * <p>
 * 每个RecordPackage对象中只包含一个Builder对象，并提供其访问方法
 * 
 * <p>
 * RecordPackage可在程序各个业务代码间进行传递
 *
 */
public class RecordPackage implements Cloneable
{
    /** Builder对象 */
    private BaseRecord.Builder builder = null;
    /** 操作开始时间，用于统计记录操作的开始到结束所耗时间，单位毫秒 */
    private long startTime = 0;
    /** 操作结束时间 */
    private long endTime = 0;
    /** 立即处理数据（即使未到达SEND_MAX的数据都将发送上报），部分关键动作使用 */
    private boolean isHandleImmediately = false;

    /**
     * 初始化
     */
    public RecordPackage(String reportKey)
    {
        // The key is fixed for the life of the package. Other fields are set on the builder
        // through builder().
        builder = new BaseRecord.Builder();
        builder.setKey(reportKey);
    }
    
    /**
     * 是否立即处理该动作
     */
    public boolean isHandleImmediately()
    {
        return isHandleImmediately;
    }

    /**
     * 开始
     */
    public RecordPackage start()
    {
        startTime = System.currentTimeMillis();
        // Also written to the builder here, although every finish call writes it again.
        builder.setOprStartTime(startTime);
        return this;
    }
    
    /**
     * 停止并传入操作结果（true表示成功，false表示失败）
     * @param isSucceed
     */
    public RecordPackage finish(boolean isSucceed)
    {
        // true maps to RESULT_SUCCEED (0) and false to RESULT_FAIL (1).
        return finish(isSucceed ? RecordConstant.RESULT_SUCCEED : RecordConstant.RESULT_FAIL);
    }

    /**
     * 停止并将当前操作（结果为成功）入队列直接进行上报
     */
    public RecordPackage finishImmediately()
    {
        // 该值不能小于开始值，否则录入数据为负数，甚至溢出出现损坏数据
        endTime = System.currentTimeMillis();
        // 兼容当startTime没有被设置的情况
        if(startTime <= 0)
        {
            // With no prior start, start equals end, giving a zero duration rather than a span
            // measured from 0.
            startTime = endTime;
        }
        builder.setOprStartTime(startTime);
        builder.setOprEndTime(endTime);
        builder.setResult(String.valueOf(RecordConstant.RESULT_SUCCEED));
        // The flag is true only while pushToQueue clones, so only the queued copy carries it.
        // Clearing it afterwards keeps this reused instance in normal batching mode.
        isHandleImmediately = true;
        // 放入数据更新队列
        pushToQueue();
        
        isHandleImmediately = false;
        // The times are reset so the next finish without a start records zero duration instead of
        // reusing this start.
        startTime = 0;
        endTime = 0;
        return this;
    }
    
    /**
     * 停止
     * 
     * @param result
     *            执行结果(0为正常执行成功 其他值均为失败，某些被主动取消的操作，如果是主动取消的可以算成功)
     */
    public RecordPackage finish(int result)
    {
        return finish(String.valueOf(result));
    }

    /**
     * 停止
     * 
     * @param result
     *            执行结果(0为正常执行成功 其他值均为失败，某些被主动取消的操作，如果是主动取消的可以算成功)
     */
    public RecordPackage finish(String result)
    {

        endTime = System.currentTimeMillis();
        // Same rule as finishImmediately: a missing start makes start equal to end.
        if(startTime <= 0)
        {
            startTime = endTime;
        }
        builder.setOprStartTime(startTime);
        builder.setOprEndTime(endTime);
        builder.setResult(result);
        // 放入数据更新队列
        pushToQueue();
        // Only the times are reset. The result and any other builder fields stay on this instance
        // until they are overwritten.
        startTime = 0;
        endTime = 0;
        return this;
    }
    
    
    public RecordPackage finishSimple(Context context, boolean isSucceed)
    {
        
        // setDefault is applied to this package's own builder, not the copy. Whatever it sets
        // stays in place for later finishes of the same package.
        builder.setDefault(context);
        return finish(isSucceed ? RecordConstant.RESULT_SUCCEED : RecordConstant.RESULT_FAIL);
    }

    public RecordPackage finishSimple(Context context, boolean isSucceed, int size)
    {
        
        // The count also stays on the shared builder, so later finishes repeat it unless they set
        // it again.
        builder.setDefault(context).setCount(size);
        return finish(isSucceed ? RecordConstant.RESULT_SUCCEED : RecordConstant.RESULT_FAIL);
    }
    
    /**
     * 获取操作对象
     */
    public BaseRecord.Builder builder()
    {
        return builder;
    }

    /**
     * 复制方法，实现RecordPackage对象的复制
     */
    @Override
    protected Object clone()
    {
        RecordPackage oo = null;
        try
        {
            oo = (RecordPackage) super.clone();
            // The builder is cloned separately because super.clone alone would leave the queued
            // copy and this package sharing one builder.
            oo.builder = (BaseRecord.Builder) builder.clone();
        } catch (CloneNotSupportedException e)
        {
            e.printStackTrace();
        }
        // Returns null if cloning failed, and pushToQueue then queues nothing.
        return oo;
    }

    /**
     * RecordPackage对象放入队列 <br/>
     * 将当前对象复制一个备份放入队列，等同RecordPackage对象放入队列
     */
    private void pushToQueue()
    {
        RecordPackage cloneRecord = (RecordPackage) clone();
        if (cloneRecord != null)
        {
            // Hands the copy to the queue's worker thread, which stores it in the database and may
            // start an upload.
            RecordPackageQueue.getInstance().push(cloneRecord);
        }
    }
}
