package com.zendarel.groupspace;

/**
 * 文件的复制、保存
 */
public interface FileCopier {
}
