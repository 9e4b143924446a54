package com.belrebex.qoffice.biz.enterpriseserve.model;

/**
 * A built-in avatar the user may pick: its name and its drawable.
 */
public class ChangeAvatarModel {
    private String name;
    private int resId;

    public ChangeAvatarModel(String name, int resId) {
        this.name = name;
        this.resId = resId;
    }

    public String getName() {
        return name;
    }

    public int getResId() {
        return resId;
    }
}
