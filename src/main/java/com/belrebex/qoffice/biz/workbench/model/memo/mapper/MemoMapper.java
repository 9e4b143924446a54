package com.belrebex.qoffice.biz.workbench.model.memo.mapper;

import com.belrebex.base.core.db.entity.MemoEntity;
import com.belrebex.protocol.remindstruct.PersonalRemind;
import com.belrebex.qoffice.biz.workbench.model.memo.MemoVO;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.ReportingPolicy;
import org.mapstruct.factory.Mappers;

/**
 * MapStruct mapper between the personal reminder struct, the stored memo and the memo view object. A stored
 * row is keyed by the memo id.
 */
@Mapper(unmappedTargetPolicy = ReportingPolicy.IGNORE)
public abstract class MemoMapper {

    public static MemoMapper INSTANCE = Mappers.getMapper(MemoMapper.class);

    public abstract PersonalRemind voToAce(MemoVO vo);

    public abstract MemoVO aceToVO(PersonalRemind remind);

    @Mapping(source = "memoId", target = "id")
    public abstract MemoEntity voTodb(MemoVO vo);

    public abstract MemoVO dbToVO(MemoEntity entity);
}
