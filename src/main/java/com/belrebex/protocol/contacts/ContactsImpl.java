package com.belrebex.protocol.contacts;

import com.belrebex.base.component.aace.handler.BaseHandler;
import com.belrebex.base.component.aace.handler.HandlerRegistry;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.RenderView;
import java.util.ArrayList;

/**
 * Server pushes of the Contacts interface. Each push arrives packed like a request body (the argument
 * count, then each argument as its type tag and value); a push that fails to unpack is dropped.
 */
public abstract class ContactsImpl extends BaseHandler {

	@Override
	protected boolean registerHandler() {
		HandlerRegistry registry = aaceMgr_.getHandlerRegistry();
		registry.register("Contacts", "notifyOrgUsers", this, "__notifyOrgUsers", 0);
		registry.register("Contacts", "notifyShareOrgUsers", this, "__notifyShareOrgUsers", 0);
		registry.register("Contacts", "notifyOrg", this, "__notifyOrg", 0);
		registry.register("Contacts", "notifyOrgChange", this, "__notifyOrgChange", 0);
		return true;
	}

	public void __notifyOrgUsers(byte[] data) {
		RenderView o = new RenderView();
		o.setData(data);
		long orgId;
		long userVersion;
		ArrayList<OrgDepartmentUser> departments;
		try {
			byte length = o.readLength();
			if (length < 3) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				long v1 = o.readLong();
				orgId = v1;
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				long v2 = o.readLong();
				userVersion = v2;
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n4 = o.readInt();
				if (n4 > 10485760 || n4 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<OrgDepartmentUser> l3 = new ArrayList<OrgDepartmentUser>(n4);
				for (int n4i = 0; n4i < n4; ++n4i) {
					OrgDepartmentUser s5 = new OrgDepartmentUser();
					s5.unpackData(o);
					l3.add(s5);
				}
				departments = l3;
			}
		} catch (PackException e) {
			return;
		}
		notifyOrgUsers(orgId, userVersion, departments);
	}

	public abstract void notifyOrgUsers(long orgId, long userVersion, ArrayList<OrgDepartmentUser> departments);

	public void __notifyShareOrgUsers(byte[] data) {
		RenderView o = new RenderView();
		o.setData(data);
		long orgId;
		String updateTime;
		ArrayList<OrgDepartmentUser> updateUsers;
		try {
			byte length = o.readLength();
			if (length < 3) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				long v6 = o.readLong();
				orgId = v6;
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				String v7 = o.readString();
				updateTime = v7;
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n9 = o.readInt();
				if (n9 > 10485760 || n9 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<OrgDepartmentUser> l8 = new ArrayList<OrgDepartmentUser>(n9);
				for (int n9i = 0; n9i < n9; ++n9i) {
					OrgDepartmentUser s10 = new OrgDepartmentUser();
					s10.unpackData(o);
					l8.add(s10);
				}
				updateUsers = l8;
			}
		} catch (PackException e) {
			return;
		}
		notifyShareOrgUsers(orgId, updateTime, updateUsers);
	}

	public abstract void notifyShareOrgUsers(long orgId, String updateTime, ArrayList<OrgDepartmentUser> updateUsers);

	public void __notifyOrg(byte[] data) {
		RenderView o = new RenderView();
		o.setData(data);
		long orgId;
		long t;
		int type;
		try {
			byte length = o.readLength();
			if (length < 3) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				long v11 = o.readLong();
				orgId = v11;
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				long v12 = o.readLong();
				t = v12;
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int v13 = o.readInt();
				type = v13;
			}
		} catch (PackException e) {
			return;
		}
		notifyOrg(orgId, t, type);
	}

	public abstract void notifyOrg(long orgId, long t, int type);

	public void __notifyOrgChange(byte[] data) {
		RenderView o = new RenderView();
		o.setData(data);
		long orgId;
		int type;
		try {
			byte length = o.readLength();
			if (length < 2) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				long v14 = o.readLong();
				orgId = v14;
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int v15 = o.readInt();
				type = v15;
			}
		} catch (PackException e) {
			return;
		}
		notifyOrgChange(orgId, type);
	}

	public abstract void notifyOrgChange(long orgId, int type);

}
