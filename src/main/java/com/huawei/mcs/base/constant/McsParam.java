package com.huawei.mcs.base.constant;

/**
 * Values that travel with a callback event, e.g. progress as paramLong = {done, total}.
 */
public class McsParam {
    public int[] paramInt;

    public long[] paramLong;

    public String[] paramString;

    public Object[] paramObject;
}
