package com.belrebex.router.model;

/**
 * A person as the pickers and contact screens see them, whatever model holds them.
 */
public interface IUserVo {
    long getUserId();

    String getUid();

    String getName();

    String getMobile();

    long getOrgId();

    String getEmail();

    String getVirtualCellPhone();

    String getVirtualCode();

    String getWorkPhone();

    String getShortNum();

    boolean isLogin();
}
