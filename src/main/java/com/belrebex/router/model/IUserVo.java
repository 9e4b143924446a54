package com.belrebex.router.model;

/**
 * A person as the pickers and contact screens see them, whatever model holds them.
 */
public interface IUserVo {
    /** What a search matched a person on. */
    enum SearchType {
        User
    }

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

    String getTitle();

    boolean isLogin();
}
