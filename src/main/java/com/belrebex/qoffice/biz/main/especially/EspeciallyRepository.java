/*
 * Defines the store of specially marked members: isMember and getMembers answer at once, while
 * sync, update, add and remove return Completables that callers subscribe to.
 */
package com.belrebex.qoffice.biz.main.especially;

import com.belrebex.qoffice.biz.workbench.model.MemberVo;

import io.reactivex.Completable;

import java.util.List;

public interface EspeciallyRepository   {
    Completable syncMembers();

    Completable updateMember(String member, String name);

    Completable addMembers(List<MemberVo> members);

    Completable removeMember(String member);

    boolean isMember(String member);

    List<MemberVo> getMembers();
}
