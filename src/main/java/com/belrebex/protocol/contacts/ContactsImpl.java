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
				long v20 = o.readLong();
				orgId = v20;
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				long v21 = o.readLong();
				userVersion = v21;
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n23 = o.readInt();
				if (n23 > 10485760 || n23 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<OrgDepartmentUser> l22 = new ArrayList<OrgDepartmentUser>(n23);
				for (int n23i = 0; n23i < n23; ++n23i) {
					OrgDepartmentUser s24 = new OrgDepartmentUser();
					s24.unpackData(o);
					l22.add(s24);
				}
				departments = l22;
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
				long v25 = o.readLong();
				orgId = v25;
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				String v26 = o.readString();
				updateTime = v26;
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n28 = o.readInt();
				if (n28 > 10485760 || n28 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<OrgDepartmentUser> l27 = new ArrayList<OrgDepartmentUser>(n28);
				for (int n28i = 0; n28i < n28; ++n28i) {
					OrgDepartmentUser s29 = new OrgDepartmentUser();
					s29.unpackData(o);
					l27.add(s29);
				}
				updateUsers = l27;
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
				long v30 = o.readLong();
				orgId = v30;
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				long v31 = o.readLong();
				t = v31;
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int v32 = o.readInt();
				type = v32;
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
				long v33 = o.readLong();
				orgId = v33;
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int v34 = o.readInt();
				type = v34;
			}
		} catch (PackException e) {
			return;
		}
		notifyOrgChange(orgId, type);
	}

	public abstract void notifyOrgChange(long orgId, int type);

}
