/*
 * Summary of a user's red packet records, built either from sent outlines (first constructor) or
 * from received outlines (second). Each constructor records in from which side it is, copies the
 * totals, and wraps every outline in a SendRedPacketRecordVO or RecvRedPacketRecordVO. recordVOS
 * therefore holds one record per outline in input order, and isReceive later tells the two kinds
 * apart.
 */
package com.belrebex.qoffice.biz.redpacket.model;

import com.zendarel.util.CollectionUtils;
import com.belrebex.protocol.redpacketstruct.RecvRedPacketOutline;
import com.belrebex.protocol.redpacketstruct.SendRedPacketOutline;

import java.util.ArrayList;
import java.util.List;

public class RedPacketRecordsDetailVO {

    /**
     * Values of from: FROM_MY for sent records, FROM_OTHER for received ones.
     */
    public static final int FROM_MY = 0;
    public static final int FROM_OTHER = 1;

    private long totalMoney;
    private int num;
    private int bestNum;
    private List<RedPacketRecordVO> recordVOS;
    private int from;
    private long unEnterMoney;

    //我发的
    public RedPacketRecordsDetailVO(long unEnterMoney, long totalMoney, int num, ArrayList<SendRedPacketOutline> outlines){
        // bestNum is not set here, so it stays 0 for sent records.
        from = FROM_MY;
        this.unEnterMoney = unEnterMoney;
        this.totalMoney = totalMoney;
        this.num = num;
        // recordVOS is always a new list, left empty when outlines is null or empty.
        recordVOS = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(outlines)){
            for (SendRedPacketOutline outline : outlines){
                recordVOS.add(new SendRedPacketRecordVO(outline));
            }
        }
    }

    //我收到的
    public RedPacketRecordsDetailVO(long unEnterMoney, long totalMoney, int num, int bestNum, ArrayList<RecvRedPacketOutline> outlines){
        // Works like the sent constructor but marks the records as received and also keeps
        // bestNum.
        from = FROM_OTHER;
        this.unEnterMoney = unEnterMoney;
        this.totalMoney = totalMoney;
        this.num = num;
        this.bestNum = bestNum;
        recordVOS = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(outlines)){
            for (RecvRedPacketOutline outline : outlines){
                recordVOS.add(new RecvRedPacketRecordVO(outline));
            }
        }
    }

    public long getTotalMoney() {
        return totalMoney;
    }

    public boolean isReceive(){
        return from == FROM_OTHER;
    }

    public void setTotalMoney(long totalMoney) {
        this.totalMoney = totalMoney;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getBestNum() {
        return bestNum;
    }

    public void setBestNum(int bestNum) {
        this.bestNum = bestNum;
    }

    public List<RedPacketRecordVO> getRecordVOS() {
        return recordVOS;
    }

    public void setRecordVOS(List<RedPacketRecordVO> recordVOS) {
        this.recordVOS = recordVOS;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public long getUnEnterMoney() {
        return unEnterMoney;
    }

    public void setUnEnterMoney(long unEnterMoney) {
        this.unEnterMoney = unEnterMoney;
    }
}
