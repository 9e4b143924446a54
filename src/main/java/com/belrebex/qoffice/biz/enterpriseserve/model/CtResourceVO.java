package com.belrebex.qoffice.biz.enterpriseserve.model;

/**
 * The operator's resources for the service tab (wire struct CtResource, which carries no field yet).
 */
public class CtResourceVO {
}
