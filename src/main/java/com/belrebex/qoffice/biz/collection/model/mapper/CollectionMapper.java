/*
 * Declares conversions in both directions between CollectionVo and two other shapes, CollectInfo
 * and CollectionEntity. MapStruct supplies the implementation behind the shared INSTANCE, and
 * target properties with no matching source are ignored rather than reported.
 */
package com.belrebex.qoffice.biz.collection.model.mapper;

import org.mapstruct.factory.Mappers;
import com.belrebex.base.core.db.entity.CollectionEntity;
import com.belrebex.protocol.collect.CollectInfo;
import com.belrebex.qoffice.biz.collection.model.CollectionVo;

import org.mapstruct.Mapper;
import org.mapstruct.ReportingPolicy;

@Mapper(unmappedTargetPolicy = ReportingPolicy.IGNORE)
public abstract class CollectionMapper {

    public static CollectionMapper INSTANCE = Mappers.getMapper(CollectionMapper.class);

    public abstract CollectionVo ace2Vo(CollectInfo collectInfo);

    public abstract CollectInfo vo2Ace(CollectionVo collectionVo);

    public abstract CollectionVo db2Vo(CollectionEntity collectionEntity);

    public abstract CollectionEntity vo2Db(CollectionVo collectionVo);
}
