package com.belrebex.qoffice.biz.impression.model;

/**
 * An impression label on a person: its text, how many people gave it, and whether the signed-in
 * user gave it.
 */
/** An impression label as the screens show it: its text, how many gave it, and whether the viewer did. */
public class LabelVo {
    public String name;
    public int count;
    public boolean myselfSet;
}
