/*
 * Receives the four Contacts server pushes, turns each packed byte array into typed arguments and
 * hands them to an abstract callback that a subclass implements. registerHandler binds each push
 * name to the matching double-underscore method on this same object. Each of those methods builds
 * a PackData over the bytes, checks the argument count, then reads the arguments in a fixed order,
 * checking each type tag before reading its value. Any PackException ends the method silently, so
 * a callback runs only when every argument has been decoded.
 */
package com.belrebex.protocol.contacts;

import com.belrebex.base.component.aace.handler.BaseHandler;
import com.belrebex.base.component.aace.handler.HandlerRegistry;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Server pushes of the Contacts interface. Each push arrives packed like a request body (the argument
 * count, then each argument as its type tag and value); a push that fails to unpack is dropped.
 */
public abstract class ContactsImpl extends BaseHandler {

	@Override
	protected boolean registerHandler() {
		// Each registration pairs a push name under "Contacts" with the name of the decoding
		// method below it, all on this object.
		HandlerRegistry registry = aaceMgr_.getHandlerRegistry();
		registry.register("Contacts", "notifyOrgUsers", this, "__notifyOrgUsers", 0);
		registry.register("Contacts", "notifyShareOrgUsers", this, "__notifyShareOrgUsers", 0);
		registry.register("Contacts", "notifyOrg", this, "__notifyOrg", 0);
		registry.register("Contacts", "notifyOrgChange", this, "__notifyOrgChange", 0);
		return true;
	}

	public void __notifyOrgUsers(byte[] data) {
		PackData o = new PackData();
		o.setData(data);
		long orgId;
		long userVersion;
		ArrayList<OrgDepartmentUser> departments;
		try {
			// The first byte is the argument count. Fewer than three fails: a count of 2 throws
			// before any argument is read. A count above three passes, and the extra arguments are
			// left unread.
			byte length = o.readLength();
			if (length < 3) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				// Tag 2 is the integer tag, used for both long and int values, as the structs'
				// packData methods in this package show.
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				orgId = o.readLong();
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				userVersion = o.readLong();
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				// A list is tag 4, then an int element count, then the elements. The count must
				// lie between 0 and 10485760, so a corrupt count is rejected before the ArrayList
				// constructor, which throws on a negative capacity, can allocate for it.
				int n2 = o.readInt();
				if (n2 > 10485760 || n2 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<OrgDepartmentUser> l1 = new ArrayList<OrgDepartmentUser>(n2);
				for (int n2i = 0; n2i < n2; ++n2i) {
					OrgDepartmentUser s3 = new OrgDepartmentUser();
					// Each element reads its own field count and fields from the same reader, so
					// the reader moves past one whole OrgDepartmentUser per pass. A PackException
					// from any element drops the whole push.
					s3.unpackData(o);
					l1.add(s3);
				}
				departments = l1;
			}
		} catch (PackException e) {
			// A malformed push is discarded without calling the callback and without reporting the
			// error.
			return;
		}
		notifyOrgUsers(orgId, userVersion, departments);
	}

	/**
	 * Implemented by the subclass. departments is a new list built for each push, and it is empty
	 * when the count was 0.
	 */
	public abstract void notifyOrgUsers(long orgId, long userVersion, ArrayList<OrgDepartmentUser> departments);

	public void __notifyShareOrgUsers(byte[] data) {
		PackData o = new PackData();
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
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				orgId = o.readLong();
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				// Tag 3 marks a string value.
				updateTime = o.readString();
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n5 = o.readInt();
				if (n5 > 10485760 || n5 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<OrgDepartmentUser> l4 = new ArrayList<OrgDepartmentUser>(n5);
				for (int n5i = 0; n5i < n5; ++n5i) {
					OrgDepartmentUser s6 = new OrgDepartmentUser();
					s6.unpackData(o);
					l4.add(s6);
				}
				updateUsers = l4;
			}
		} catch (PackException e) {
			return;
		}
		notifyShareOrgUsers(orgId, updateTime, updateUsers);
	}

	public abstract void notifyShareOrgUsers(long orgId, String updateTime, ArrayList<OrgDepartmentUser> updateUsers);

	public void __notifyOrg(byte[] data) {
		PackData o = new PackData();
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
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				orgId = o.readLong();
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				t = o.readLong();
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				// The third argument carries tag 2 but is read as an int, not a long.
				type = o.readInt();
			}
		} catch (PackException e) {
			return;
		}
		notifyOrg(orgId, t, type);
	}

	public abstract void notifyOrg(long orgId, long t, int type);

	public void __notifyOrgChange(byte[] data) {
		PackData o = new PackData();
		o.setData(data);
		long orgId;
		int type;
		try {
			byte length = o.readLength();
			// This push has only two arguments, so the minimum count here is 2.
			if (length < 2) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				orgId = o.readLong();
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				type = o.readInt();
			}
		} catch (PackException e) {
			return;
		}
		notifyOrgChange(orgId, type);
	}

	public abstract void notifyOrgChange(long orgId, int type);

}
