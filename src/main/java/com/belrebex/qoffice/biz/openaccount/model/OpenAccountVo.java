package com.belrebex.qoffice.biz.openaccount.model;

import com.belrebex.component.util.pinyin.PinyinUnit;
import com.belrebex.protocol.openaccount.OpenAccount;

import java.io.Serializable;
import java.util.List;

/**
 * An open (service) account the user follows: its id and name, logo, owner, contact details and
 * introduction, which functions it offers (function, bit flags), whether its messages are muted, and
 * when it was last updated.
 */
public class OpenAccountVo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String openId;
    public String name;
    public String pinyin;
    public String logoUrl;
    public String owner;
    public String introduce;
    public String address;
    public String serviceTelephone;
    public int type;
    public int function;
    public boolean isMute;
    public int updateTime;
    private transient List<PinyinUnit> pinyinUnits;

    /** Takes the account's details from the server's answer. */
    public void setFromNet(OpenAccount account) {
        openId = account.getOpenId();
        name = account.getName();
        logoUrl = account.getLogoUrl();
        owner = account.getOwner();
        introduce = account.getIntroduce();
        address = account.getAddress();
        serviceTelephone = account.getServiceTelephone();
        type = account.getType();
        function = account.getFunction();
        updateTime = account.getUpdateTime();
    }

    /** Whether vo is this account with the same details. */
    public boolean equalSelf(OpenAccountVo vo) {
        return vo != null && eq(openId, vo.openId) && eq(name, vo.name) && eq(logoUrl, vo.logoUrl)
                && eq(owner, vo.owner) && eq(introduce, vo.introduce) && eq(address, vo.address)
                && eq(serviceTelephone, vo.serviceTelephone) && type == vo.type && function == vo.function
                && isMute == vo.isMute && updateTime == vo.updateTime;
    }

    private static boolean eq(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public List<PinyinUnit> getPinyinUnits() {
        return pinyinUnits;
    }

    public void setPinyinUnits(List<PinyinUnit> pinyinUnits) {
        this.pinyinUnits = pinyinUnits;
    }
}
