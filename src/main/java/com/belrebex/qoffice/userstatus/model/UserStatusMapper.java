package com.belrebex.qoffice.userstatus.model;

import com.zendarel.mapper.MapperFactory;
import com.belrebex.protocol.userstatus.USInfo;

import org.mapstruct.Mapper;

/**
 * MapStruct generates the implementation from this interface.
 */
@Mapper
public interface UserStatusMapper {
    /**
     * Use this shared instance rather than implementing the interface.
     */
    UserStatusMapper INSTANCE = MapperFactory.create(UserStatusMapper.class);

    UserStatusVO boToVo(USInfo bo);
}
