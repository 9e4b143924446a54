/*
 * Singleton cache that maps each report key to one reusable RecordPackage. It is also the entry
 * point for the queue's lifecycle: init hands the context to RecordPackageQueue and starts its
 * worker, and release stops the queue and empties the cache. Callers fetch a package by key, then
 * call start and a finish method on it. Every get with the same key returns the same object, so
 * its builder fields carry over between uses.
 */
package com.chinamobile.mcloud.common.record.core;

import android.content.Context;

import java.util.HashMap;

/**
 * 功能：按reportKey缓存RecordPackage对象的工具类
 */
public class RecordPackageUtils
{
    private HashMap<String, RecordPackage> packageMap = null;

    private static RecordPackageUtils mInstance = null;

    private Context context;

    private RecordPackageUtils()
    {
        packageMap = new HashMap<String, RecordPackage>();
    }

    public static synchronized RecordPackageUtils getInstance()
    {
        if (mInstance == null)
        {
            mInstance = new RecordPackageUtils();
        }
        return mInstance;
    }

    /**
     * 初始化并启动数据更新队列
     * 
     * @param context
     */
    public void init(Context context)
    {
        this.context  = context;
        // init must come before start, since the queue's start does nothing without a context.
        RecordPackageQueue.getInstance().init(context);
        RecordPackageQueue.getInstance().start();
    }

    /**
     * 主动释放对象
     */
    public void release()
    {
        RecordPackageQueue.getInstance().stop();
        RecordPackageQueue.getInstance().clear();
        if (packageMap != null)
            packageMap.clear();
    }

    /**
     * 根据reportKey从内存中获取RecordPackage对象，RecordPackage对象用于完成打包Builder操作
     * 
     * @param reportKey
     */
    public RecordPackage get(String reportKey)
    {
        // A null or empty key yields no package, so callers must check the result for null.
        if (reportKey == null || reportKey.length() == 0)
            return null;
        RecordPackage obj = packageMap.get(reportKey);
        if (obj == null)
        {
            // Packages are created on first request and kept until release.
            obj = new RecordPackage(reportKey);
            packageMap.put(reportKey, obj);
        }
        return obj;
    }

}
