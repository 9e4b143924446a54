/*
 * MapStruct mapper declaring conversions from workbench protocol objects to this package's models;
 * unmapped target properties are ignored rather than reported.
 */
package com.belrebex.qoffice.biz.circle.model;

import org.mapstruct.factory.Mappers;
import com.belrebex.protocol.homepage.CardATO;
import com.belrebex.protocol.homepage.ShortCutVo;
import com.belrebex.protocol.homepage.WorkATO;

import org.mapstruct.Mapper;
import org.mapstruct.ReportingPolicy;

@Mapper(unmappedTargetPolicy = ReportingPolicy.IGNORE)
public abstract class VillageMapper {
    /**
     * Mappers.getMapper loads the VillageMapperImpl class through MapStruct's Impl naming
     * convention.
     */
    public static VillageMapper INSTANCE = Mappers.getMapper(VillageMapper.class);
    public abstract VillageInfo getDetailList(WorkATO workATO);

    public abstract VillageCard cardAToInfo(CardATO cardATO);

    public abstract VillageShortCutVo ShortCutVoAToVillage(ShortCutVo shortCutVo);

}
