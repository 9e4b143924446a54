package com.belrebex.protocol.msgstruct;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.RenderView;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class RevokeMessage implements Packable {
	protected long msgId_;
	protected String senderId_;
	protected String senderName_;
	protected String userName_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(4);
		name.add("msgId");
		name.add("userName");
		name.add("senderId");
		name.add("senderName");
		return name;
	}

	public RevokeMessage() {

	}

	public long getMsgId() {
		return msgId_;
	}

	public void setMsgId(long value) {
		msgId_ = value;
	}

	public String getUserName() {
		return userName_;
	}

	public void setUserName(String value) {
		userName_ = value;
	}

	public String getSenderId() {
		return senderId_;
	}

	public void setSenderId(String value) {
		senderId_ = value;
	}

	public String getSenderName() {
		return senderName_;
	}

	public void setSenderName(String value) {
		senderName_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 5;
		size += RenderView.longSize(msgId_);
		size += RenderView.stringSize(userName_);
		size += RenderView.stringSize(senderId_);
		size += RenderView.stringSize(senderName_);
		return size;
	}

	@Override
	public void packData(RenderView o) {
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		o.writeLong(msgId_);
		o.writeType((byte) 3);
		o.writeString(userName_);
		o.writeType((byte) 3);
		o.writeString(senderId_);
		o.writeType((byte) 3);
		o.writeString(senderName_);
	}

	@Override
	public void unpackData(RenderView o) throws PackException {
		byte length = o.readLength();
		if (length < 4) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			msgId_ = o.readLong();
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			userName_ = o.readString();
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			senderId_ = o.readString();
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			senderName_ = o.readString();
		}
		for (int i = 4; i < length; ++i) {
			o.skip();
		}
	}
}
