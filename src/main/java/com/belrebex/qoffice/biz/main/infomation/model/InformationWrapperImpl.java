/*
 * Implements the mapper by copying fields one by one. User records move in both directions through
 * the same seven properties, and an organisation list is rebuilt element by element through a
 * helper that copies only id and name. Every method returns null for null input.
 */
package com.belrebex.qoffice.biz.main.infomation.model;

import com.belrebex.protocol.gxuserinfo.OrgData;
import com.belrebex.protocol.gxuserinfo.UserData;

import java.util.ArrayList;

public class InformationWrapperImpl extends InformationWrapper {
    @Override
    public UserDataInfo getDetailList(UserData userData) {
        if (userData == null) {
            return null;
        } else {
            UserDataInfo userDataInfo = new UserDataInfo();
            userDataInfo.setOrgId(userData.getOrgId());
            userDataInfo.setOrgName(userData.getOrgName());
            userDataInfo.setMobile(userData.getMobile());
            userDataInfo.setUid(userData.getUid());
            userDataInfo.setName(userData.getName());
            userDataInfo.setVillage(userData.getVillage());
            userDataInfo.setAddress(userData.getAddress());
            // retCode and canEdit are not set here; getUserByMobile in
            // PerfectInformationApiWrapper fills them in after mapping.
            return userDataInfo;
        }
    }

    @Override
    public UserData getUserInfoToUserData(UserDataInfo userDataInfo) {

        if (userDataInfo == null) {
            return null;
        } else {
            UserData userData = new UserData();
            userData.setOrgId(userDataInfo.getOrgId());
            userData.setOrgName(userDataInfo.getOrgName());
            userData.setMobile(userDataInfo.getMobile());
            userData.setUid(userDataInfo.getUid());
            userData.setName(userDataInfo.getName());
            userData.setVillage(userDataInfo.getVillage());
            userData.setAddress(userDataInfo.getAddress());
            return userData;
        }
    }

    @Override
    public ArrayList<OrgInfo> getOrgDataToOrgInfo(ArrayList<OrgData> orgData) {
        if (orgData == null) {
            return null;
        } else {
            // A new list is built and returned, and the input list is only read; an empty input
            // gives an empty list.
            ArrayList<OrgInfo> arrayList = new ArrayList<OrgInfo>();
            for (OrgData orgData1 : orgData) {
                // A null element becomes a null entry, because the helper returns null for it.
                arrayList.add(orgDataToOrgInfo(orgData1));
            }

            return arrayList;
        }
    }

    protected OrgInfo orgDataToOrgInfo(OrgData orgData) {
        if (orgData == null) {
            return null;
        } else {
            OrgInfo orgInfo = new OrgInfo();
            orgInfo.setOrgId(orgData.getOrgId());
            orgInfo.setOrgName(orgData.getOrgName());
            return orgInfo;
        }
    }

}
