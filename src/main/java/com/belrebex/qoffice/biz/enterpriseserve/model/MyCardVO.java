package com.belrebex.qoffice.biz.enterpriseserve.model;

/**
 * A card of the service tab (EnterpriseServiceFragment, MyselfFragment): its kind and what it shows.
 */
public class MyCardVO implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private int type;
    private String name;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
