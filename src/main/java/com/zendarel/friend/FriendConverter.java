/*
 * Converts friend data between three shapes: protocol FriendInfo into FriendEntity rows, and
 * FriendEntity or FriendReqEntity rows into FriendVo view objects. The collection methods loop
 * over their input and pass each element to the single-item converters, except reqEntitiesToVos,
 * which copies fields inline. Null or empty input yields the shared immutable empty list, while
 * non-empty input yields a new mutable ArrayList, so callers must not add to a result without
 * checking.
 */
package com.zendarel.friend;

import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.db.generator.FriendEntity;
import com.belrebex.base.core.db.generator.FriendReqEntity;
import com.belrebex.protocol.friendcenter.FriendInfo;
import com.belrebex.qoffice.biz.friends.model.FriendVo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class FriendConverter {

    /**
     * Copies only uid, name and mobile, so other entity fields keep their defaults. Null input
     * throws here, unlike toVo, which returns null.
     */
    public FriendEntity toEntity(FriendInfo info) {
        if (info == null) {
            throw new IllegalArgumentException("Cannot transform a null value");
        }

        FriendEntity vo = new FriendEntity();
        vo.setUid(info.getUid());
        vo.setName(info.getName());
        vo.setMobile(info.getMobile());

        return vo;
    }

    /**
     * A null element inside a non-empty collection reaches toEntity and throws
     * IllegalArgumentException, which aborts the whole conversion.
     */
    public List<FriendEntity> toEntities(Collection<FriendInfo> infos) {
        List<FriendEntity> list;
        if (infos == null || infos.isEmpty()) {
            list = Collections.emptyList();
        } else {
            list = new ArrayList<>();
            for (FriendInfo info : infos) {
                list.add(toEntity(info));
            }
        }
        return list;
    }

    /**
     * Null elements are not skipped: toVo returns null for them, so [a, null] becomes [voA, null].
     */
    public List<FriendVo> toVos(Collection<FriendEntity> vos) {
        List<FriendVo> list;
        if (vos == null || vos.isEmpty()) {
            list = Collections.emptyList();
        } else {
            list = new ArrayList<>();
            for (FriendEntity vo : vos) {
                list.add(toVo(vo));
            }
        }
        return list;
    }

    /**
     * Copies org name, state, source and content, which the constructor path in toVo does not set.
     * A null element throws NullPointerException at its first getter.
     */
    public List<FriendVo> reqEntitiesToVos(Collection<FriendReqEntity> vos) {
        List<FriendVo> list = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(vos)) {
            for (FriendReqEntity vo : vos) {
                FriendVo friendVo = new FriendVo();
                friendVo.setName(vo.getName());
                friendVo.setOrgName(vo.getOrgName());
                friendVo.setUid(vo.getUid());
                friendVo.setMobile(vo.getMobile());
                friendVo.setState(vo.getState());
                friendVo.setSource(vo.getSource());
                friendVo.setContent_new(vo.getContent_new());
                friendVo.setModifyTime(vo.getModifyTime());
                list.add(friendVo);
            }
        } else {
            // Replaces the ArrayList built above with the shared immutable empty list.
            list = Collections.emptyList();
        }
        return list;
    }

    public FriendVo toVo(FriendEntity entity) {
        FriendVo vo = null;
        if (entity != null) {
            vo = new FriendVo(entity.getUid(),
                    entity.getName(),
                    entity.getMobile(),
                    entity.getRemark(),
                    entity.getPinyin(),
                    entity.getShortPinyin(),
                    entity.getModifyTime());
        }
        return vo;
    }
}
