/*
 * Declares an empty public class that holds no fields or methods.
 */
package com.belrebex.qoffice.biz.enterpriseserve;

public class EnterpriseServiceHolder {
}
