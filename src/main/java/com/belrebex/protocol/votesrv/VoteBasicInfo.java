package com.belrebex.protocol.votesrv;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.RenderView;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class VoteBasicInfo implements Packable {
	protected ArrayList<VoteUser> attenders_;
	protected String voteParam_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(2);
		name.add("voteParam");
		name.add("attenders");
		return name;
	}

	public VoteBasicInfo() {

	}

	public String getVoteParam() {
		return voteParam_;
	}

	public void setVoteParam(String value) {
		voteParam_ = value;
	}

	public ArrayList<VoteUser> getAttenders() {
		return attenders_;
	}

	public void setAttenders(ArrayList<VoteUser> value) {
		attenders_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 4;
		size += RenderView.stringSize(voteParam_);
		if (attenders_ == null) {
			++size;
		} else {
			size += RenderView.intSize(attenders_.size());
			for (VoteUser e1330 : attenders_) {
				size += (e1330 == null ? new VoteUser() : e1330).size();
			}
		}
		return size;
	}

	@Override
	public void packData(RenderView o) {
		o.writeType((byte) 2);
		o.writeType((byte) 3);
		o.writeString(voteParam_);
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (attenders_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(attenders_.size());
			for (VoteUser e1331 : attenders_) {
				(e1331 == null ? new VoteUser() : e1331).packData(o);
			}
		}
	}

	@Override
	public void unpackData(RenderView o) throws PackException {
		byte length = o.readLength();
		if (length < 2) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v1332 = o.readString();
			voteParam_ = v1332;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n1334 = o.readInt();
			if (n1334 > 10485760 || n1334 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<VoteUser> l1333 = new ArrayList<VoteUser>(n1334);
			for (int n1334i = 0; n1334i < n1334; ++n1334i) {
				VoteUser s1335 = new VoteUser();
				s1335.unpackData(o);
				l1333.add(s1335);
			}
			attenders_ = l1333;
		}
		for (int i = 2; i < length; ++i) {
			o.skip();
		}
	}
}
