/*
 * Adapter base class that records checked item positions in a sorted, synchronized set kept apart
 * from the data list. toggleChecked, addChecked, removeChecked, checkAll and clearChecked change
 * the set. getCheckedPositions returns an ascending copy, while getCheckedSet hands out the live
 * set. The set holds raw positions and is not adjusted when the data list changes.
 */
package com.chinamobile.mcloud.sms.module.rv;

import android.content.Context;

import com.chinamobile.mcloud.common.module.xrv.adapter.CommonAdapter;
import com.chinamobile.mcloud.common.module.xrv.adapter.CommonHolder;
import com.chinamobile.mcloud.common.module.xrv.adapter.MultiItemTypeSupport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * 勾选适配器：带有勾选功能的适配器
 */
public abstract class CheckAdapter<T> extends CommonAdapter<T, CommonHolder> {
    /**
     * TreeSet keeps positions ascending, so lists built from it come out in display order. The
     * synchronized wrapper guards single calls, but not iteration.
     */
    private final Set<Integer> checkedPositions = Collections.synchronizedSet(new TreeSet<Integer>());

    public CheckAdapter(Context context, List<T> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    public CheckAdapter(Context context, List<T> datas, MultiItemTypeSupport<T> multiItemTypeSupport) {
        super(context, datas, multiItemTypeSupport);
    }

    /**
     * 返回指定位置是否是勾选的
     */
    public boolean isChecked(int pos) {
        return checkedPositions.contains(pos);
    }

    /**
     * 查询位置是否被勾选
     */
    public void queryChecked(int pos) {
        checkedPositions.contains(pos);
    }

    /**
     * 切换{@code pos}条目的勾选状态
     */
    public void toggleChecked(int pos) {
        // Negative positions, such as RecyclerView.NO_POSITION (-1), are ignored.
        if (pos < 0) return;
        if (checkedPositions.contains(pos)) {
            removeChecked(pos);
        } else {
            addChecked(pos);
        }
    }

    /**
     * 添加位置为{@code pos}的勾选
     */
    public final boolean addChecked(int pos) {
        return checkedPositions.add(pos);
    }

    /**
     * 移除位置为{@code pos}的勾选
     */
    public final boolean removeChecked(int pos) {
        return checkedPositions.remove(pos);
    }

    /**
     * 返回勾选数量
     */
    public int getCheckedCount() {
        return checkedPositions.size();
    }

    /**
     * 返回选中的位置索引
     */
    public List<Integer> getCheckedPositions() {
        // A copy, so callers can sort or change it without touching the adapter's state.
        return new ArrayList<>(checkedPositions);
    }

    public Set<Integer> getCheckedSet() {
        // The live set, not a copy; iterating over it needs a lock on the set itself.
        return this.checkedPositions;
    }

    /**
     * 勾选所有数据
     */
    public void checkAll() {
        // Adds every position from 0 through getItemCount() - 1. Each add takes the lock on its
        // own, so the loop as a whole is not atomic.
        for (int i = 0; i < getItemCount(); i++) {
            checkedPositions.add(i);
        }
    }

    /**
     * 清除所有被勾选的索引
     */
    public void clearChecked() {
        // Locks the set's own monitor, the same lock the synchronized wrapper uses internally.
        synchronized (checkedPositions) {
            checkedPositions.clear();
        }
    }
}
