package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belrebex.base.component.aace.packer.PackerUtils;
import com.belrebex.base.core.db.generator.GroupMember;
import com.belrebex.base.core.db.generator.GroupMemberDao;
import com.belrebex.base.core.db.generator.GroupMessage;
import com.belrebex.base.core.db.generator.SingleMessage;
import com.belrebex.component.AppContext;
import com.belrebex.haxc.R;
import com.belrebex.protocol.groupstruct.AddGroupMemberMsg;
import com.belrebex.protocol.groupstruct.GroupMsgInfo;
import com.belrebex.protocol.groupstruct.GroupUser;
import com.belrebex.protocol.groupstruct.JoinGroupMsg;
import com.belrebex.protocol.groupstruct.KickoutMemberMsg;
import com.belrebex.protocol.groupstruct.ModifyGroupNameMsg;
import com.belrebex.protocol.groupstruct.OptGroupMsg;
import com.belrebex.protocol.groupstruct.QuitGroupMsg;
import com.belrebex.protocol.msgstruct.EncMessage;
import com.belrebex.protocol.msgstruct.ImMessage;
import com.belrebex.protocol.msgstruct.OfflineMsgRecord;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.zendarel.account.AccountManager2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One chat message, single or group. The routing fields (sender, name, status, receipt flags)
 * travel in the extra of a stored row as JSON; subclasses keep their payload in the extra and
 * parse it in handleExtra, and a stored payload keeps the sender beside it (withSender).
 */
public class MessageVo implements Parcelable, Comparable<MessageVo> {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final AtomicLong SEQ = new AtomicLong(System.currentTimeMillis());

    /** Type of a local tip (group changes, revokes): never sent. */
    public static final int TYPE_SYSTEM = 0;

    public long messageId;
    public long seqId;
    public int type;
    public String cid;
    public String content;
    public long sendTime;
    public String sendId;
    public String name;
    /** 0 received or sent, 1 sending, 2 failed; a group notice's tip (type 9): the notice's kind (61..87). */
    public int status;
    public boolean isNeedBack;
    public boolean isBida;
    public boolean isDelete;
    public boolean isMsmSend;
    public boolean isRead;
    public boolean isReadSuccess;
    public boolean isJump;
    public boolean isEnc;
    public int unreadCount;
    /** A new creator's notice (74): his uid, named as the notice is shown (the phone may learn his name later). */
    private String owner;

    public MessageVo() {
    }

    /** A new, process-wide increasing sequence id for an outgoing message. */
    public static long getSeqId() {
        return SEQ.incrementAndGet();
    }

    /** An empty message object of the class that carries the given type. */
    public static MessageVo getMessageVo(int type) {
        switch (type) {
            case 1:
            case 9:
                return new TextMessageVo();
            case 2:
                return new ImageMessageVo();
            case 3:
                return new AudioMessageVo();
            case 5:
            case 37:
            case 43:
                return new DiskMessageVo();
            case 6:
                return new VoteMessageVo();
            case 7:
                return new CardMessageVo();
            case 8:
            case 10:
            case 11:
                return new AssistantMessageVo();
            case 12:
                return new SmileMessageVo();
            case 16:
                return new MailMessageVo();
            case 17:
            case 27:
                return new ScheduleMessageVo();
            case 18:
                return new AppMessageVo();
            case 19:
                return new MultiImageTxtMessage();
            case 21:
                return new EncMessageVo();
            case 22:
                return new LogMessageVo();
            case 24:
                return new StepMessageVo();
            case 25:
                return new NewSystemMessageVo();
            case 26:
                return new PositionMessageVo();
            case 29:
                return new TrailMessageVo();
            case 30:
                return new CustomSmileMessageVo();
            case 31:
                return new MultiMessageVo();
            case 28:
            case 34:
                return new RedpacketMessageVo();
            case 35:
                return new VedioMessageVo();
            case 40:
                return new PersonalCardMessageVo();
            case 41:
            case 42:
                return new BirthCardMessageVo();
            default:
                MessageVo vo = new MessageVo();
                vo.type = type;
                return vo;
        }
    }

    /** Parses a packed ImMessage; null when the bytes do not unpack. */
    public static MessageVo getMessageVo(byte[] data) {
        if (data == null) {
            return null;
        }
        ImMessage imMessage = new ImMessage();
        if (!PackerUtils.unpack(data, imMessage)) {
            return null;
        }
        return getMsgByType(imMessage);
    }

    /** The message for a received ImMessage, filled from it. */
    public static MessageVo getMsgByType(ImMessage msg) {
        if (msg == null) {
            return null;
        }
        MessageVo vo = getMessageVo(msg.getType());
        vo.setFromNet(msg);
        return vo;
    }

    /**
     * Wraps an encrypted envelope: the result stays an EncMessageVo until ChatConversation
     * decrypts it with the organisation's key. The envelope carries no flags for unencInfo.
     */
    public static MessageVo getMessageVo(EncMessage encMessage, Map<Long, List<Integer>> unencInfo) {
        if (encMessage == null || encMessage.getContent() == null) {
            return null;
        }
        EncMessageVo vo = new EncMessageVo();
        vo.type = 21;
        vo.isEnc = true;
        vo.encVo = EncVo.parse(encMessage);
        if (vo.encVo == null) {
            return null;
        }
        return vo;
    }

    /** A local tip in conversation cid. */
    public static MessageVo getSystemMsg(String cid, String content) {
        long id = getSeqId();
        return getSystemMsg(cid, content, id, System.currentTimeMillis());
    }

    public static MessageVo getSystemMsg(String cid, String content, long messageId, long sendTime) {
        MessageVo vo = new MessageVo();
        vo.type = TYPE_SYSTEM;
        vo.cid = cid;
        vo.content = content;
        vo.messageId = messageId;
        vo.seqId = messageId;
        vo.sendTime = sendTime;
        vo.isRead = true;
        return vo;
    }

    /**
     * The tip left in place of a revoked message: revokerId took back a message of senderId. When
     * an administrator revokes another member's message, both names are shown.
     */
    public static String getRevokeContent(String revokerId, String revokerName, String senderId, String senderName) {
        String revoker = TextUtils.isEmpty(revokerName) ? (revokerId == null ? "" : revokerId) : revokerName;
        if (TextUtils.isEmpty(senderId) || TextUtils.equals(revokerId, senderId)) {
            return AppContext.getContext().getString(R.string.chat_revoke_message, revoker);
        }
        String sender = TextUtils.isEmpty(senderName) ? senderId : senderName;
        return AppContext.getContext().getString(R.string.chat_revoke_member_message, revoker, sender);
    }

    /**
     * The tip for members added to a group: by the current user (fromMe), through a QR code
     * (byQrCode), or by inviterName.
     */
    public static String getAddMemberContent(List<GroupUser> members, boolean fromMe, boolean byQrCode, String inviterName) {
        StringBuilder names = new StringBuilder();
        if (members != null) {
            for (GroupUser user : members) {
                String n = TextUtils.isEmpty(user.getNickName()) ? user.getUserName() : user.getNickName();
                if (TextUtils.isEmpty(n)) {
                    n = user.getUserId();
                }
                if (names.length() > 0) {
                    names.append(AppContext.getContext().getString(R.string.chat_name_separator));
                }
                names.append(n);
            }
        }
        if (byQrCode) {
            return AppContext.getContext().getString(R.string.chat_join_by_qrcode, names.toString(), inviterName);
        }
        if (fromMe) {
            return AppContext.getContext().getString(R.string.chat_add_member_me, names.toString());
        }
        return AppContext.getContext().getString(R.string.chat_add_member, inviterName, names.toString());
    }

    /** A birthday card (types 41, 42) plays the birthday animation when it arrives. */
    public static boolean isShowBirthAnimation(int type, String content) {
        return (type == 41 || type == 42) && !TextUtils.isEmpty(content);
    }

    /**
     * Applies what a received message carries beyond its routing fields: a message from the
     * system senders counts as read, and an empty name falls back to the sender id.
     */
    public static void handleMessage(MessageVo vo) {
        if (vo == null) {
            return;
        }
        if (vo.type == TYPE_SYSTEM || vo.type == 25) {
            vo.isRead = true;
        }
        if (TextUtils.isEmpty(vo.name) && !TextUtils.isEmpty(vo.sendId) && vo.type != TYPE_SYSTEM) {
            vo.name = vo.sendId;
        }
    }

    public SingleMessage getSingleFromDb() {
        return new SingleMessage(messageId, type, withSender(getExtraData(false)), isDelete, messageId, content, false, cid, sendTime);
    }

    public GroupMessage getGroupFromDb() {
        return new GroupMessage(messageId, withSender(getExtraData(true)), type, isDelete, messageId, content, false, cid, sendTime);
    }

    /**
     * A stored message keeps its sender and its status whatever its type: a payload's JSON (a smiley's, a picture's)
     * gets the sendId and the status (a failed send reads as not sent), and the sender's name where the payload has
     * none of its own (a group's rows show it); a payload that is a JSON array (a merged forward's) goes under "list".
     */
    private String withSender(String extra) {
        if (sendId == null || TextUtils.isEmpty(extra)) return extra;
        try {
            JSONObject object = extra.startsWith("[") ? new JSONObject().put("list", new JSONArray(extra)) : new JSONObject(extra);
            if (object.has("sendId")) return extra;
            return (object.has("name") ? object : object.putOpt("name", name)).put("sendId", sendId).put("status", status).toString();
        } catch (JSONException e) {
            return extra; // an extra that is no JSON object is kept as it is
        }
    }

    public void setSingleFromDb(SingleMessage singleMessage) {
        messageId = singleMessage.getId() != null ? singleMessage.getId() : singleMessage.getMid();
        type = singleMessage.getType();
        content = singleMessage.getContent();
        cid = singleMessage.getCid();
        sendTime = singleMessage.getTime();
        isDelete = singleMessage.getIsDelete();
        readRouting(singleMessage.getExtra());
    }

    public void setGroupFromDb(GroupMessage groupMessage) {
        messageId = groupMessage.getId() != null ? groupMessage.getId() : groupMessage.getMid();
        type = groupMessage.getType();
        content = groupMessage.getContent();
        cid = groupMessage.getCid();
        sendTime = groupMessage.getTime();
        isDelete = groupMessage.getIsDelete();
        readRouting(groupMessage.getExtra());
    }

    /** The extra stored with the row: the routing fields as JSON. */
    public String getExtraData(boolean appendInGroup) {
        JSONObject object = new JSONObject();
        try {
            object.put("sendId", sendId);
            object.put("name", name);
            object.put("status", status);
            object.put("seqId", seqId);
            object.put("isNeedBack", isNeedBack);
            object.put("isBida", isBida);
            object.put("isRead", isRead);
            object.put("isReadSuccess", isReadSuccess);
            object.put("unreadCount", unreadCount);
            object.put("owner", owner);
        } catch (JSONException e) {
            return null;
        }
        return object.toString();
    }

    /** Parses the extra of a received or stored message; subclasses read their payload. */
    public void handleExtra(String extra) {
        readRouting(extra);
    }

    private void readRouting(String extra) {
        if (TextUtils.isEmpty(extra)) {
            return;
        }
        try {
            JSONObject object = new JSONObject(extra);
            if (object.has("sendId")) sendId = object.optString("sendId", null);
            if (object.has("name")) name = object.optString("name", null);
            if (object.has("status")) status = object.optInt("status");
            if (object.has("seqId")) seqId = object.optLong("seqId");
            if (object.has("isNeedBack")) isNeedBack = object.optBoolean("isNeedBack");
            if (object.has("isBida")) isBida = object.optBoolean("isBida");
            if (object.has("isRead")) isRead = object.optBoolean("isRead");
            if (object.has("isReadSuccess")) isReadSuccess = object.optBoolean("isReadSuccess");
            if (object.has("unreadCount")) unreadCount = object.optInt("unreadCount");
            if (object.has("owner")) owner = object.optString("owner", null);
        } catch (JSONException e) {
            // an extra that is no JSON object carries no routing fields
        }
    }

    public void setFromNet(ImMessage msg) {
        if (msg == null) {
            return;
        }
        type = msg.getType();
        if (msg.getMessage() != null) {
            content = new String(msg.getMessage(), UTF8);
        }
        seqId = msg.getSeqId();
        if (!TextUtils.isEmpty(msg.getUserName())) {
            name = msg.getUserName();
        }
        if (type > 60 && type < 88) {
            // a group's notice (PushGroupMessage's 61..87) is a tip of type 9 with its kind as status
            status = type;
            type = 9;
            content = getNoticeContent(status, msg.getMessage(), content);
        }
    }

    /**
     * The tip a group's notice reads as, from its payload: made (61), renamed (62), members added (64), a member quit
     * (68), the group ended (69), a member joined (76, 83), a new creator (74, getCreatorNotice), a member removed (67),
     * the group's notice changed (71).
     */
    private String getNoticeContent(int notice, byte[] payload, String packed) {
        ModifyGroupNameMsg rename = new ModifyGroupNameMsg();
        AddGroupMemberMsg add = new AddGroupMemberMsg();
        QuitGroupMsg quit = new QuitGroupMsg();
        if (notice == 61) return AppContext.getContext().getString(R.string.msg_create_group, name);
        if (notice == 62 && PackerUtils.unpack(payload, rename))
            return AppContext.getContext().getString(R.string.msg_update_title, name, rename.getGroupName());
        if (notice == 64 && PackerUtils.unpack(payload, add)) {
            // with isNew the added reader gets the whole group: his tip names him alone, as the others' names the added
            if (add.getIsNew()) add.getMemberList().removeIf(user -> !user.getUserId().equals(AccountManager2.getInstance().getUserId()));
            return getAddMemberContent(add.getMemberList(), false, false, name);
        }
        if (notice == 68 && PackerUtils.unpack(payload, quit))
            return AppContext.getContext().getString(R.string.msg_quit_group2, quit.getUserName());
        if (notice == 69) return AppContext.getContext().getString(R.string.msg_destroy_group, name);
        KickoutMemberMsg kick = new KickoutMemberMsg();
        if (notice == 67 && PackerUtils.unpack(payload, kick))
            return AppContext.getContext().getString(R.string.msg_kick_member, name, memberName(kick.getMemberId()));
        if (notice == 71) return AppContext.getContext().getString(R.string.msg_update_notice, name);
        JoinGroupMsg join = new JoinGroupMsg();
        if ((notice == 76 || notice == 83) && PackerUtils.unpack(payload, join))
            return AppContext.getContext().getString(R.string.label_group_member_joined, join.getUserName());
        OptGroupMsg creator = new OptGroupMsg();
        if (notice == 74 && PackerUtils.unpack(payload, creator)) {
            owner = creator.getUserId();
            return getCreatorNotice(owner);
        }
        return packed;
    }

    /** A new creator's tip. */
    private static String getCreatorNotice(String uid) {
        return AppContext.getContext().getString(R.string.msg_update_creator, memberName(uid));
    }

    /** A member's name from the contacts store, else from the groups' stored members, else his uid. */
    private static String memberName(String uid) {
        UserVo user = AppContext.getInstance().getUserDb().getUserVo(Long.parseLong(uid));
        if (user != null) return user.getName();
        // the groups' members are read only when the contacts lack him (for 74 this runs each time the notice is shown)
        List<GroupMember> members = AppContext.getInstance().getDaoSession().getGroupMemberDao().queryBuilder()
                .where(GroupMemberDao.Properties.Uid.eq(uid)).limit(1).list();
        return members.isEmpty() ? uid : members.get(0).userName;
    }

    /** Routing of a message fetched from the offline store. */
    public void setFromOffline(OfflineMsgRecord record) {
        messageId = record.getMsgId();
        sendTime = record.getSendTime();
        sendId = record.getFromUserId();
        cid = record.getFromUserId();
    }

    /** Routing of a message fetched from a group's history. */
    public void setGroupMessage(GroupMsgInfo gmi, String gid) {
        messageId = gmi.getMsgId();
        sendTime = gmi.getSendTime();
        cid = gid;
        sendId = gmi.getFromUserId();
    }

    /** Takes the routing of source (an encrypted envelope) with the decrypted type and content. */
    public void setFromMessageVo(MessageVo source, int type, String content) {
        messageId = source.messageId;
        seqId = source.seqId;
        cid = source.cid;
        sendTime = source.sendTime;
        sendId = source.sendId;
        name = source.name;
        status = source.status;
        isNeedBack = source.isNeedBack;
        isBida = source.isBida;
        isDelete = source.isDelete;
        isRead = source.isRead;
        unreadCount = source.unreadCount;
        this.type = type;
        this.content = content;
    }

    public long getMessageId() {
        return messageId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getContent() {
        return owner == null ? content : getCreatorNotice(owner);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getSendTime() {
        return sendTime;
    }

    public String getSendId() {
        return sendId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public boolean isBida() {
        return isBida;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    @Override
    public int compareTo(MessageVo o) {
        if (sendTime != o.sendTime) {
            return sendTime < o.sendTime ? -1 : 1;
        }
        return messageId < o.messageId ? -1 : (messageId == o.messageId ? 0 : 1);
    }

    protected MessageVo(Parcel in) {
        messageId = in.readLong();
        seqId = in.readLong();
        type = in.readInt();
        cid = in.readString();
        content = in.readString();
        sendTime = in.readLong();
        sendId = in.readString();
        name = in.readString();
        status = in.readInt();
        int flags = in.readInt();
        isNeedBack = (flags & 1) != 0;
        isBida = (flags & 2) != 0;
        isDelete = (flags & 4) != 0;
        isMsmSend = (flags & 8) != 0;
        isRead = (flags & 16) != 0;
        isReadSuccess = (flags & 32) != 0;
        isJump = (flags & 64) != 0;
        isEnc = (flags & 128) != 0;
        unreadCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(messageId);
        dest.writeLong(seqId);
        dest.writeInt(type);
        dest.writeString(cid);
        dest.writeString(content);
        dest.writeLong(sendTime);
        dest.writeString(sendId);
        dest.writeString(name);
        dest.writeInt(status);
        dest.writeInt((isNeedBack ? 1 : 0) | (isBida ? 2 : 0) | (isDelete ? 4 : 0) | (isMsmSend ? 8 : 0)
                | (isRead ? 16 : 0) | (isReadSuccess ? 32 : 0) | (isJump ? 64 : 0) | (isEnc ? 128 : 0));
        dest.writeInt(unreadCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<MessageVo> CREATOR = new Parcelable.Creator<MessageVo>() {
        @Override
        public MessageVo createFromParcel(Parcel source) {
            return new MessageVo(source);
        }

        @Override
        public MessageVo[] newArray(int size) {
            return new MessageVo[size];
        }
    };
}
