package com.belrebex.qoffice.biz.enterpriseserve.model;

import java.util.List;

/**
 * The organisation's service apps as the server sends them (wire struct EntServerInfo).
 */
public class EntServerInfoVO implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

}
