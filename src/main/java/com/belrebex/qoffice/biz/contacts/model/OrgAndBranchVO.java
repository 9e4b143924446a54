/*
 * Pairs an OrganizationVo with a list of BranchVo departments, both as plain public fields.
 */
package com.belrebex.qoffice.biz.contacts.model;

import java.io.Serializable;
import java.util.List;

/** An organisation with departments of it. */
public class OrgAndBranchVO implements Serializable {
    private static final long serialVersionUID = 1L;

    public OrganizationVo organizationVo;
    public List<BranchVo> branchVos;
}
