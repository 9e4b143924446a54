package com.belrebex.qoffice.biz.rolodex.model;

/**
 * One entry of a business card, as RolodexParser reads it from the card's JSON content: the
 * field's key (e.g. "personPhone", "officeEmail", "org", "title", "companyUrl", "qq") and its value.
 */
public class RolodexItemVo {
    private final String key;
    private final String value;

    public RolodexItemVo(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
