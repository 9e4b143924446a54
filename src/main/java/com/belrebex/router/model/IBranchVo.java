package com.belrebex.router.model;

/**
 * A department as the pickers see it.
 */
public interface IBranchVo {
    long getDepartmentId();

    long getOrgId();

    String getName();
}
