/*
 * Client-side model of one share of a red packet: its amount, its recipient, when it was opened,
 * and flags for best share and for money added to the account. belongMe ties the share to the
 * signed-in user, and RedPacketDetailVO uses it to find the user's own share.
 */
package com.belrebex.qoffice.biz.redpacket.model;

import com.zendarel.account.AccountManager2;
import com.belrebex.base.core.utils.StringHelper;

public class SubRedPacketDetailVO {

    private boolean isBest;
    private long money;
    private RedUserVO user;
    private long openTime;
    private boolean isAddAccount;

    /**
     * False without a user; otherwise StringHelper.equalsIgnoreEmpty decides on the recipient's
     * uid and the current account's user id.
     */
    public boolean belongMe(){
        if (user == null){
            return false;
        }else {
            return StringHelper.equalsIgnoreEmpty(user.getUid(), AccountManager2.getInstance().getUserId());
        }
    }

    public long getMoney() {
        return money;
    }

    public void setMoney(long money) {
        this.money = money;
    }

    public RedUserVO getUser() {
        return user;
    }

    public void setUser(RedUserVO user) {
        this.user = user;
    }

    public long getOpenTime() {
        return openTime;
    }

    public void setOpenTime(long openTime) {
        this.openTime = openTime;
    }

    public boolean getIsBest() {
        return isBest;
    }

    public void setIsBest(boolean best) {
        isBest = best;
    }

    public boolean getIsAddAccount() {
        return isAddAccount;
    }

    public void setIsAddAccount(boolean addAccount) {
        isAddAccount = addAccount;
    }
}
