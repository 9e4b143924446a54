/*
 * Holds the state of one transfer job (kind, local and remote locations, progress, status and
 * outcome) in public mutable fields, and orders jobs by the order field. compareTo, equals and
 * hashCode all read only order. Two nodes with the same order therefore compare, test and hash as
 * equal, even when every other field differs, including in sets, maps and sorted collections.
 */
package com.huawei.mcs.cloud.trans.node;

import com.huawei.mcs.base.constant.McsResult;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.cloud.file.node.FileNode;

import java.util.Map;

public class TransNode implements Comparable<TransNode> {

    public enum Type {
        // 上传
        upload,
        // 下载
        download,
        // 下载缩略图
        downloadThumbnail,
        downloadURL,
        // 备份
        backup,
        // 恢复
        restore,
        shoot
    }

    public enum Oper {
        // 新建
        NEW,
        // 覆盖写
        OVER_WRITE,
        // 断点续传
        RESUME,
        // info
        GET_INFO
    }

    public String id;

    // 完成大小
    public long completeSize;

    // 文件URL
    public String url;

    public String localPath;

    public Type type;

    // 文件对象
    public FileNode file;

    public Map<String, String> fields;

    // 传输状态
    public McsStatus status;

    public String thumbnailUrl;

    public McsResult result;

    // 是否成功
    public boolean isSuccess;

    public String uploadID;

    public String batchID;

    // 传输速度
    public int speed;

    // 完成百分比
    public int percent;

    public FileNode.Type mode;

    public String param;
    
    /**
     * The sole key for sorting, equality and hashing, so changing it while the node sits in a
     * hashed or sorted collection leaves the node misplaced there.
     */
    public long order;

    @Override
    public int compareTo(TransNode another) {
        // Comparing explicitly yields the sign without the overflow that order - another.order
        // could produce for values far apart.
        if(order < another.order)
            return -1;
        else if(order == another.order)
            return 0;
        else
            return 1;
    }

    @Override
    public boolean equals(Object o) {
        if(o == null)
            return false;

        if(!(o instanceof TransNode))
            return false;

        // Any other TransNode matches when its order is the same, whatever its id, paths or
        // status.
        return compareTo((TransNode) o) == 0;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit order into 32 bits by XORing its high and low halves; for example
        // 0x100000002 gives 1 ^ 2 = 3. Equal orders give equal hashes, consistent with equals.
        return (int) (order ^ (order >>> 32));
    }

    @Override
    public String toString() {
        return "TransNode [id=" + id + ", completeSize=" + completeSize + ", url=" + url + ", localPath=" + localPath
                + ", type=" + type + ", file=" + file + ", status=" + status + ", isSuccess=" + isSuccess
                + ", uploadID=" + uploadID + ", batchID=" + batchID + ", speed=" + speed + ", percent=" + percent
                + ", mode=" + mode + ", param=" + param + ", order=" + order + "]";
    }

}
