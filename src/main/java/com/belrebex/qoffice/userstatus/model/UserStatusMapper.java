/*
 * MapStruct mapper from USInfo to UserStatusVO; INSTANCE holds the implementation that
 * Mappers.getMapper loads when the interface is initialised.
 */
package com.belrebex.qoffice.userstatus.model;

import org.mapstruct.factory.Mappers;
import com.belrebex.protocol.userstatus.USInfo;

import org.mapstruct.Mapper;

@Mapper
public interface UserStatusMapper {
    UserStatusMapper INSTANCE = Mappers.getMapper(UserStatusMapper.class);

    UserStatusVO boToVo(USInfo bo);
}
