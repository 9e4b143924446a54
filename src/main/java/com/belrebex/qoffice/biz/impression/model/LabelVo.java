package com.belrebex.qoffice.biz.impression.model;

/**
 * An impression label on a person: its text, how many people gave it, and whether the signed-in
 * user gave it.
 */
public class LabelVo {
    public String name;
    public int count;
    public boolean myselfSet;
}
