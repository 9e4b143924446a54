package com.belrebex.qoffice.biz.contacts.selectperson.model.selectable;

/** A row that only shows a text: a header, the select-all row, a search key without results. */
public class StringSelectable implements Selectable {
    private final String name;

    public StringSelectable(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }
}
