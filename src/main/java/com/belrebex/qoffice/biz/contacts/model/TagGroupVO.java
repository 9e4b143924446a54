package com.belrebex.qoffice.biz.contacts.model;

import com.belrebex.protocol.contacts.OrgVo;
import com.belrebex.protocol.contacts.User;
import com.belrebex.protocol.taggroupsrv.TagGroupDetail;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A tag: a named group of people the user keeps. */
public class TagGroupVO implements Serializable {
    private static final long serialVersionUID = 1L;

    private long bId;
    private String tagName;
    private List<UserVo> tagUsers = new ArrayList<>();

    public TagGroupVO() {
    }

    public TagGroupVO(long bId) {
        this.bId = bId;
    }

    /** A tag as the tag service lists it, its members with the organisation they were tagged in. */
    public TagGroupVO(TagGroupDetail detail) {
        bId = detail.getId();
        tagName = detail.getName();
        if (detail.getUsers() != null) {
            OrgVo org = new OrgVo();
            org.setId(detail.getOrgId());
            for (User user : detail.getUsers()) {
                tagUsers.add(new UserVo().setFromNet(org, user));
            }
        }
    }

    public long getBId() {
        return bId;
    }

    public void setBId(long bId) {
        this.bId = bId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public List<UserVo> getTagUsers() {
        return tagUsers;
    }

    public void setTagUsers(List<UserVo> tagUsers) {
        this.tagUsers = tagUsers;
    }

    /** The same tag (the same id). */
    @Override
    public boolean equals(Object o) {
        return o instanceof TagGroupVO && ((TagGroupVO) o).bId == bId;
    }

    @Override
    public int hashCode() {
        return (int) (bId ^ (bId >>> 32));
    }

    /** The tag as the tag service takes it: {"id", "name", "uids"}. */
    public String toAce() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", bId);
            json.put("name", tagName);
            JSONArray uids = new JSONArray();
            if (tagUsers != null) {
                for (UserVo user : tagUsers) {
                    uids.put(user.getUid());
                }
            }
            json.put("uids", uids);
        } catch (JSONException e) {
            // values are plain
        }
        return json.toString();
    }
}
