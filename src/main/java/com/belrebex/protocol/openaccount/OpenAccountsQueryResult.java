package com.belrebex.protocol.openaccount;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.RenderView;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class OpenAccountsQueryResult implements Packable {
	protected ArrayList<OpenAccount> openAccountList_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(1);
		name.add("openAccountList");
		return name;
	}

	public OpenAccountsQueryResult() {

	}

	public ArrayList<OpenAccount> getOpenAccountList() {
		return openAccountList_;
	}

	public void setOpenAccountList(ArrayList<OpenAccount> value) {
		openAccountList_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 3;
		if (openAccountList_ == null) {
			++size;
		} else {
			size += RenderView.intSize(openAccountList_.size());
			for (OpenAccount e1030 : openAccountList_) {
				size += (e1030 == null ? new OpenAccount() : e1030).size();
			}
		}
		return size;
	}

	@Override
	public void packData(RenderView o) {
		o.writeType((byte) 1);
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (openAccountList_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(openAccountList_.size());
			for (OpenAccount e1031 : openAccountList_) {
				(e1031 == null ? new OpenAccount() : e1031).packData(o);
			}
		}
	}

	@Override
	public void unpackData(RenderView o) throws PackException {
		byte length = o.readLength();
		if (length < 1) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n1033 = o.readInt();
			if (n1033 > 10485760 || n1033 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<OpenAccount> l1032 = new ArrayList<OpenAccount>(n1033);
			for (int n1033i = 0; n1033i < n1033; ++n1033i) {
				OpenAccount s1034 = new OpenAccount();
				s1034.unpackData(o);
				l1032.add(s1034);
			}
			openAccountList_ = l1032;
		}
		for (int i = 1; i < length; ++i) {
			o.skip();
		}
	}
}
