package com.belrebex.qoffice.biz.contacts.selectperson.model.selectable;

/**
 * Data of a select row that is no contact model: a title, a "more" row, a set of departments.
 * SelectVO shows its name.
 */
public interface Selectable {
    String getName();
}
