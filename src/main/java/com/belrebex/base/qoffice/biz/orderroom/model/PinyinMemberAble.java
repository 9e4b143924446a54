package com.belrebex.base.qoffice.biz.orderroom.model;

import com.belrebex.router.model.MemberAble;

import java.io.Serializable;

/**
 * A member that the member search and picker screens take (they pass lists of them in intents).
 */
public interface PinyinMemberAble extends MemberAble, Serializable {
}
