/*
 * Client-side model of one red packet's details, with the per-recipient shares in subRedPackets.
 * Besides getters and setters, its helpers answer questions for the signed-in user. fromMe
 * compares the sender's uid with the current account. moneyIntoAccount and pickMoney scan the
 * shares for the first one whose belongMe is true. eachMoney and the type predicates read the
 * numeric type code, and showOverdue combines isDup with status.
 */
package com.belrebex.qoffice.biz.redpacket.model;

import com.zendarel.account.AccountManager2;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.utils.StringHelper;

import java.util.List;

public class RedPacketDetailVO {

    private long id;
    private int type;
    private long totalMoney;
    private String content;
    private RedUserVO fromUser;
    private int status;
    private long orgId;
    private long groupId;
    private RedPacketLocationVO rplInfo;
    /**
     * May be null or empty. Every helper that scans it checks with CollectionUtils first and falls
     * back to false, 0 or, in nobodyOpen, true.
     */
    private List<SubRedPacketDetailVO> subRedPackets;

    //已经领取的金额
    private long openMoney;
    //红包总数
    private long totalNum;
    //已经领取的数量
    private long openNum;
    private long sendTime;
    private boolean isDup;
    //过期时间
    private long dupTime;

    /**
     * False when fromUser is null; otherwise StringHelper.equalsIgnoreEmpty decides on the current
     * account's user id and the sender's uid.
     */
    public boolean fromMe(){
        if (fromUser == null){
            return false;
        }else {
            return StringHelper.equalsIgnoreEmpty(AccountManager2.getInstance().getUserId(), fromUser.getUid());
        }
    }

    /**
     * Returns the isAddAccount flag of the first share that belongs to the current user, whether
     * or not that share was opened; false when the list is empty or nothing matches.
     */
    public boolean moneyIntoAccount(){
        if (CollectionUtils.isNotEmpty(subRedPackets)){
            // The loop variable reuses the field's name, so inside the loop it stands for one
            // share.
            for (SubRedPacketDetailVO subRedPackets : subRedPackets){
                if (subRedPackets.belongMe()){
                    return subRedPackets.getIsAddAccount();
                }
            }
        }
        return false;
    }

    /**
     * Returns the money of the first share that belongs to the current user and has an openTime
     * above 0, or 0 if there is none; an unopened share of the user is skipped and the scan goes
     * on.
     */
    public long pickMoney(){
        if (CollectionUtils.isNotEmpty(subRedPackets)){
            for (SubRedPacketDetailVO subRedPackets : subRedPackets){
                if (subRedPackets.belongMe() && subRedPackets.getOpenTime()>0){
                    return subRedPackets.getMoney();
                }
            }
        }
        return 0;
    }

    /**
     * Gives a per-share amount only for the types tested by isLocationType and isBelongType; other
     * types give 0. Integer division drops the remainder: totalMoney 100 with totalNum 3 gives 33.
     */
    public long eachMoney(){

        if (isLocationType() || isBelongType()){
            return totalMoney/totalNum;
        }

        return 0;
    }

    /**
     * True when there are no shares or none has an openTime above 0; a single opened share makes
     * it false.
     */
    public boolean nobodyOpen(){
        if (CollectionUtils.isEmpty(subRedPackets)){
            return true;
        }

        for (SubRedPacketDetailVO subRedPackets : subRedPackets){
            if (subRedPackets.getOpenTime() > 0){
                return false;
            }
        }

        return true;

    }

    /**
     * Needs isDup and a status other than 3; isDup true with status 3 gives false.
     */
    public boolean showOverdue(){
        return isDup && status != 3;
    }

    /**
     * The four type predicates each test one code of type, 1 to 4; any other value matches none of
     * them.
     */
    public boolean isBelongType() {
        return type == 3;
    }

    public boolean isLuckType() {
        return type == 2;
    }

    public boolean isSingleType() {
        return type == 1;
    }

    public boolean isLocationType() {
        return type == 4;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(long totalMoney) {
        this.totalMoney = totalMoney;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public RedUserVO getFromUser() {
        return fromUser;
    }

    public void setFromUser(RedUserVO fromUser) {
        this.fromUser = fromUser;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public RedPacketLocationVO getRplInfo() {
        return rplInfo;
    }

    public void setRplInfo(RedPacketLocationVO rplInfo) {
        this.rplInfo = rplInfo;
    }

    public List<SubRedPacketDetailVO> getSubRedPackets() {
        return subRedPackets;
    }

    public void setSubRedPackets(List<SubRedPacketDetailVO> subRedPackets) {
        this.subRedPackets = subRedPackets;
    }

    public long getOpenMoney() {
        return openMoney;
    }

    public void setOpenMoney(long openMoney) {
        this.openMoney = openMoney;
    }

    public long getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(long totalNum) {
        this.totalNum = totalNum;
    }

    public long getOpenNum() {
        return openNum;
    }

    public void setOpenNum(long openNum) {
        this.openNum = openNum;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public boolean getIsDup() {
        return isDup;
    }

    public void setIsDup(boolean dup) {
        isDup = dup;
    }

    public long getDupTime() {
        return dupTime;
    }

    public void setDupTime(long dupTime) {
        this.dupTime = dupTime;
    }
}
