package com.belrebex.base.core.widget.timepicker.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of a cascading choice (province, then its cities, then their counties): its text and
 * the entries under it. Pages send these as JSON ("text", "subdata").
 */
public class CascadeVo {
    private String text;
    private List<CascadeVo> subdata;

    public List<CascadeVo> getSubdata() {
        return subdata != null ? subdata : new ArrayList<CascadeVo>();
    }

    /** The texts of the entries, in order. */
    public static List<String> transformCascadeText(List<CascadeVo> list) {
        List<String> texts = new ArrayList<>();
        if (list != null) {
            for (CascadeVo vo : list) {
                texts.add(vo.text);
            }
        }
        return texts;
    }

    /** The entry with this text, or null. */
    public static CascadeVo getCascadeVo(List<CascadeVo> list, String text) {
        if (list != null && text != null) {
            for (CascadeVo vo : list) {
                if (text.equals(vo.text)) {
                    return vo;
                }
            }
        }
        return null;
    }
}
