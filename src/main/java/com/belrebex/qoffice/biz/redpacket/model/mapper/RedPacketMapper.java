/*
 * MapStruct mapper that converts the redpacketstruct protocol objects to client models and back
 * (Ace to Vo and Vo to Ace), plus one UserBindAccountResponse to AliInfoVO conversion. MapStruct
 * generates the code behind the abstract methods, and INSTANCE holds that implementation.
 */
package com.belrebex.qoffice.biz.redpacket.model.mapper;

import org.mapstruct.factory.Mappers;
import com.belrebex.protocol.euic.UserBindAccountResponse;
import com.belrebex.protocol.redpacketstruct.RedPacketDetail;
import com.belrebex.protocol.redpacketstruct.RedPacketLocation;
import com.belrebex.protocol.redpacketstruct.RedPacketUserInfo;
import com.belrebex.protocol.redpacketstruct.SubRedPacketDetail;
import com.belrebex.qoffice.biz.redpacket.model.AliInfoVO;
import com.belrebex.qoffice.biz.redpacket.model.RedPacketDetailVO;
import com.belrebex.qoffice.biz.redpacket.model.RedPacketLocationVO;
import com.belrebex.qoffice.biz.redpacket.model.RedUserVO;
import com.belrebex.qoffice.biz.redpacket.model.SubRedPacketDetailVO;

import org.mapstruct.Mapper;
import org.mapstruct.ReportingPolicy;

/**
 * With ReportingPolicy.IGNORE, target properties that have no matching source stay unset without a
 * build warning or error.
 */
@Mapper(unmappedTargetPolicy = ReportingPolicy.IGNORE)
public abstract class RedPacketMapper {

	/**
	 * Single shared instance created through Mappers; call the mappings through it.
	 */
	public static RedPacketMapper INSTANCE = Mappers.getMapper(RedPacketMapper.class);

    public abstract RedPacketDetailVO ace2Vo(RedPacketDetail redPacket);

    public abstract RedUserVO userAce2Vo(RedPacketUserInfo userInfo);

    public abstract RedPacketUserInfo userVo2Ace(RedUserVO redUserVo);

    public abstract RedPacketLocationVO locationAce2Vo(RedPacketLocation redPacketLocation);

    public abstract RedPacketLocation locationVo2Ace(RedPacketLocationVO redPacketLocationVO);

    public abstract SubRedPacketDetailVO subAce2Vo(SubRedPacketDetail redPacketLocation);

    public abstract SubRedPacketDetail subVo2Ace(SubRedPacketDetailVO subRedPacketDetailVO);

    /**
     * Overloads the first ace2Vo; the argument's type selects which mapping runs.
     */
    public abstract AliInfoVO ace2Vo(UserBindAccountResponse userBindAccountResponse);
    
}
