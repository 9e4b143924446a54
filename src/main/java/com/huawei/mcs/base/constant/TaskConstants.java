package com.huawei.mcs.base.constant;

public class TaskConstants {
	public enum TaskState {
		start,// 开始和运行同为一个状态
		pause,// 暂停
		cancel,// 取消
		init,// 任务初始状态.
		exception, // 异常状态
		hungup; // 挂起状态
	}
}
