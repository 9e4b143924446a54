package com.belrebex.qoffice.biz.im.model;

import android.text.TextUtils;

import com.belrebex.base.core.db.generator.GroupMessage;
import com.belrebex.base.core.db.generator.SingleMessage;
import com.belrebex.protocol.msgstruct.ImMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A merged forward of several messages (type 31). The list travels in the extra as a JSON array,
 * one object per message: its type, sender, name, time, content and the message's own extra; a stored row
 * keeps it under "list" beside the sender and status.
 */
public class MultiMessageVo extends MessageVo {
    public List<MessageVo> list;

    public static String getExtraData(List<MessageVo> list, boolean appendInGroup) {
        JSONArray array = new JSONArray();
        if (list != null) {
            for (MessageVo vo : list) {
                JSONObject object = new JSONObject();
                try {
                    object.put("type", vo.type);
                    object.put("messageId", vo.messageId);
                    object.put("sendId", vo.sendId);
                    object.put("name", vo.name);
                    object.put("sendTime", vo.sendTime);
                    object.put("content", vo.content);
                    object.put("extra", vo.getExtraData(appendInGroup));
                } catch (JSONException e) {
                    continue;
                }
                array.put(object);
            }
        }
        return array.toString();
    }

    /** The messages of a list written by getExtraData; an empty list for anything else. */
    public static List<MessageVo> getList(String json) {
        List<MessageVo> result = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return result;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                if (object == null) {
                    continue;
                }
                MessageVo vo = MessageVo.getMessageVo(object.optInt("type"));
                vo.type = object.optInt("type");
                vo.messageId = object.optLong("messageId");
                vo.sendId = object.optString("sendId", null);
                vo.name = object.optString("name", null);
                vo.sendTime = object.optLong("sendTime");
                vo.content = object.optString("content", null);
                String extra = object.optString("extra", null);
                if (!TextUtils.isEmpty(extra)) {
                    vo.handleExtra(extra);
                }
                result.add(vo);
            }
        } catch (JSONException e) {
            // not a list of messages
        }
        return result;
    }

    @Override
    public void setGroupFromDb(GroupMessage groupMessage) {
        super.setGroupFromDb(groupMessage);
        handleExtra(groupMessage.getExtra());
    }

    @Override
    public void setSingleFromDb(SingleMessage singleMessage) {
        super.setSingleFromDb(singleMessage);
        handleExtra(singleMessage.getExtra());
    }

    @Override
    public void handleExtra(String extra) {
        if (!TextUtils.isEmpty(extra) && extra.trim().startsWith("[")) {
            list = getList(extra);
        } else if (!TextUtils.isEmpty(extra)) {
            try {
                // a stored row keeps the list beside its sender and status (MessageVo.withSender)
                JSONArray stored = new JSONObject(extra).optJSONArray("list");
                if (stored != null) list = getList(stored.toString());
            } catch (JSONException e) {
                // no list
            }
        }
    }

    @Override
    public String getExtraData(boolean appendInGroup) {
        if (list != null) {
            return getExtraData(list, appendInGroup);
        }
        return super.getExtraData(appendInGroup);
    }

    @Override
    public void setFromNet(ImMessage msg) {
        super.setFromNet(msg);
        if (msg.getExtdata() != null) {
            handleExtra(new String(msg.getExtdata()));
        }
    }
}
