/*
 * Declares a MapStruct mapper that converts protocol UserData and OrgData objects into the app's
 * UserDataInfo and OrgInfo models and back, reached through the shared INSTANCE.
 */
package com.belrebex.qoffice.biz.main.infomation.model;

import org.mapstruct.factory.Mappers;
import com.belrebex.protocol.gxuserinfo.OrgData;
import com.belrebex.protocol.gxuserinfo.UserData;

import java.util.ArrayList;

import org.mapstruct.Mapper;
import org.mapstruct.ReportingPolicy;

/**
 * Target properties with no matching source are skipped without a warning.
 */
@Mapper(unmappedTargetPolicy = ReportingPolicy.IGNORE)
public abstract class InformationWrapper {
    public static InformationWrapper INSTANCE = Mappers.getMapper(InformationWrapper.class);

    public abstract UserDataInfo getDetailList(UserData userData);

    public abstract UserData getUserInfoToUserData(UserDataInfo userDataInfo);

    public abstract ArrayList<OrgInfo> getOrgDataToOrgInfo(ArrayList<OrgData> orgData);
}
