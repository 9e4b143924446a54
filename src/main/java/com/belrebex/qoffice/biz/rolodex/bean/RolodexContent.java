package com.belrebex.qoffice.biz.rolodex.bean;

/** The fields of a card being saved or edited, as the JSON the card service takes. */
public class RolodexContent {
    private final String content;

    public RolodexContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
