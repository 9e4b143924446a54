/*
 * Chat group model moved between three forms: the stored Group row, the network GroupInfo and
 * GroupRenewInfo, and a JSON detail string. getFromDb packs the notice, flags, member count and
 * member lists into that string through getDetail. setFromDb unpacks it again through
 * setFromDetail(String), so the keys written and read must stay identical. setFromNet fills
 * identity, count and member avatars but leaves the settings flags untouched, while
 * setFromDetail(GroupRenewInfo) changes only name and type.
 */
package com.belrebex.qoffice.biz.im.model;

import android.text.TextUtils;

import com.belrebex.base.core.db.generator.Group;
import com.belrebex.protocol.groupstruct.GroupInfo;
import com.belrebex.protocol.groupstruct.GroupRenewInfo;
import com.belrebex.protocol.groupstruct.GroupUser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A chat group (cid is the group id). type 1 is an ordinary group, 2 an organisation's
 * (department) group, 3 a group inside one organisation, 4 an exclusive group. The settings
 * (notice, join policy, @ and receipt rights, muting) come from the group's detail JSON.
 */
public class GroupVo implements Serializable {
    public long cid;
    public String name;
    public String pinyin;
    public int type;
    public long orgId;
    public long departmentId;
    public String createId;
    public String notice;
    public String groupToken;
    public String chatBackgroud;
    public int memberCount;
    public long memberVersion;
    public List<GroupUser> members;
    public List<String> memberNames;
    public boolean isNotification;
    public boolean isSecurit;
    public boolean joinAuth;
    public boolean joinOnlyAdmin;
    public boolean canUseAt;
    public boolean canSendBida;
    public boolean backMask;

    public boolean isDepartmentGroup() {
        return type == 2;
    }

    public boolean isNative() {
        return type == 3;
    }

    public boolean isSecurit() {
        return isSecurit;
    }

    public Group getFromDb() {
        // The same id fills both the row id and the group id columns.
        Long groupId = cid;
        return new Group(groupId, groupId, name, departmentId, orgId, type, createId, groupToken, getDetail());
    }

    /** The notice, the settings, the member count and the members as the detail JSON that setFromDetail reads back, for the stored row. */
    private String getDetail() {
        try {
            // A null member list gives a null array, and org.json put with a null value drops the
            // key, so reading the detail back keeps the current members; a null notice or
            // memberNames is dropped the same way.
            JSONArray users = members == null ? null : new JSONArray();
            for (int i = 0; users != null && i < members.size(); i++) {
                // Only user id and user name are saved; the chosen display names are kept
                // separately in memberNames.
                users.put(new JSONObject().put("userId", members.get(i).getUserId()).put("userName", members.get(i).getUserName()));
            }
            return new JSONObject().put("notice", notice).put("isSecurit", isSecurit).put("joinAuth", joinAuth).put("joinOnlyAdmin", joinOnlyAdmin)
                    .put("canUseAt", canUseAt).put("canSendBida", canSendBida).put("backMask", backMask)
                    .put("isNotification", isNotification).put("memberCount", memberCount).put("members", users)
                    .put("memberNames", memberNames == null ? null : new JSONArray(memberNames)).toString();
        } catch (JSONException e) {
            // On failure the row is built with a null detail, and setFromDetail then returns
            // without changing anything.
            return null;
        }
    }

    public void setFromDb(Group group) {
        // Prefers groupId, then the row id, then 0 when both are null; with groupId null and id 7
        // the group id becomes 7.
        cid = group.groupId != null ? group.groupId : (group.id != null ? group.id : 0);
        name = group.name;
        departmentId = group.departmentId;
        orgId = group.orgId;
        type = group.type;
        createId = group.createId;
        groupToken = group.groupToken;
        // Runs last, so name, createId, orgId or departmentId keys in the detail would override
        // the column values just read; getDetail itself writes none of these four keys.
        setFromDetail(group.detail);
    }

    public void setFromNet(GroupInfo info) {
        cid = info.getGroupId();
        name = info.getGroupName();
        createId = info.getCreateId();
        type = info.getType();
        orgId = info.getOrgId();
        memberCount = info.getMemberCount();
        groupToken = info.getGroupToken();
        // Without avatar users, members and memberNames keep their previous values.
        if (info.getAvatarUser() != null) {
            // Copies the list, so later changes to the GroupInfo list do not alter members.
            members = new ArrayList<>(info.getAvatarUser());
            memberNames = new ArrayList<>();
            for (GroupUser user : info.getAvatarUser()) {
                // Each name is the nickname when non-empty, otherwise the user name.
                memberNames.add(TextUtils.isEmpty(user.getNickName()) ? user.getUserName() : user.getNickName());
            }
        }
    }

    public void setFromDetail(GroupRenewInfo info) {
        if (info == null) {
            return;
        }
        // An empty name from the server keeps the current name, but type is always overwritten.
        if (!TextUtils.isEmpty(info.getGroupName())) {
            name = info.getGroupName();
        }
        type = info.getType();
    }

    /** Applies the settings present in a group's detail JSON; keys absent keep their values. */
    public void setFromDetail(String detail) {
        if (TextUtils.isEmpty(detail)) {
            return;
        }
        try {
            JSONObject object = new JSONObject(detail);
            // Each key is applied only when present, so a partial detail updates just those
            // fields.
            if (object.has("name")) name = object.optString("name");
            if (object.has("notice")) notice = object.optString("notice");
            if (object.has("createId")) createId = object.optString("createId");
            if (object.has("orgId")) orgId = object.optLong("orgId");
            if (object.has("departmentId")) departmentId = object.optLong("departmentId");
            if (object.has("memberCount")) memberCount = object.optInt("memberCount");
            if (object.has("isSecurit")) isSecurit = object.optBoolean("isSecurit");
            if (object.has("joinAuth")) joinAuth = object.optBoolean("joinAuth");
            if (object.has("joinOnlyAdmin")) joinOnlyAdmin = object.optBoolean("joinOnlyAdmin");
            if (object.has("canUseAt")) canUseAt = object.optBoolean("canUseAt");
            if (object.has("canSendBida")) canSendBida = object.optBoolean("canSendBida");
            if (object.has("backMask")) backMask = object.optBoolean("backMask");
            if (object.has("isNotification")) isNotification = object.optBoolean("isNotification");
            // A present array replaces the whole list; an absent key, or a value that is not an
            // array, keeps the current list.
            JSONArray users = object.optJSONArray("members");
            if (users != null) {
                members = new ArrayList<>();
                for (int i = 0; i < users.length(); i++) {
                    GroupUser user = new GroupUser();
                    // An element that is not an object throws and ends the parse in the catch
                    // below, with the fields assigned before it already changed.
                    user.setUserId(users.getJSONObject(i).optString("userId"));
                    user.setUserName(users.getJSONObject(i).optString("userName"));
                    members.add(user);
                }
            }
            JSONArray names = object.optJSONArray("memberNames");
            if (names != null) {
                memberNames = new ArrayList<>();
                for (int i = 0; i < names.length(); i++) {
                    memberNames.add(names.optString(i));
                }
            }
        } catch (JSONException e) {
            // a detail that is no JSON object changes nothing
        }
    }
}
