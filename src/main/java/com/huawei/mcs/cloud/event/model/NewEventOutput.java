package com.huawei.mcs.cloud.event.model;

/**
 * 新事件接口输出
 */
public class NewEventOutput
{
}
