/*
 * Pairs a title with a message list; the list starts empty and is returned directly, so callers
 * add to it in place.
 */
package com.belrebex.qoffice.biz.im.vo;

import com.belrebex.qoffice.biz.im.model.MessageVo;

import java.util.ArrayList;
import java.util.List;

public class MessageGroupVo {
    private String title;
    private List<MessageVo> messages = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<MessageVo> getMessages() {
        return messages;
    }
}
