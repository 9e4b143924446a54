/*
 * Tracks which text messages were uploaded for each account phone, in the db_sms_upload table,
 * through DatabaseManager. insert stores a message with its address run through AddressFormatter.
 * queryByPhone rebuilds SMSModel objects for one phone, and getCount counts them. delete removes
 * rows by address and phone.
 */
package com.chinamobile.mcloud.sms.utils.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.chinamobile.mcloud.sms.module.thread.AddressFormatter;
import com.chinamobile.mcloud.sms.sms.model.SMSModel;
import com.huawei.tep.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public final class UploadedSmsUtil {
	private static final String	TAG	= "DBUploadedSMSUtil";

	public static boolean insert(Context context, SMSModel sms, String phone) {
		// A null model or blank id returns false without touching the database.
		if (sms == null || isBlank(sms.getId()))
			return false;
		ContentValues cv = new ContentValues();
		// The stored address is the formatted one, so lookups and deletes see that form, not the
		// raw address.
		cv.put("adress", AddressFormatter.format(sms.getAddress()));
		cv.put("body", sms.getBody());
		cv.put("date", sms.getDate());
		cv.put("sms_id", sms.getId());
		cv.put("person", sms.getPerson());
		cv.put("phone", phone);
		cv.put("protocol", sms.getProtocol());
		cv.put("thread_id", sms.getThreadId());
		cv.put("type", sms.getType());
		long newRowId = DatabaseManager.insert2(context, "db_sms_upload", cv);
		return newRowId != -1;
	}

	public static void delete(Context context, String address, String phone) {
		if (isBlank(address) || isBlank(phone))
			return;
		// Both columns must match exactly. The address is compared as given, so the caller must
		// pass the formatted form that insert stored.
		DatabaseManager.delete2(context, "db_sms_upload", "adress=?  and phone = ? ", new String[] {
				address, phone });
	}

	public static Map<String, SMSModel> queryByPhone(Context context, String msisdn) {
		Map<String, SMSModel> smsModelMap = new HashMap<String, SMSModel>();
		Cursor cursor = null;
		try {
			// Selects every row stored for the account phone msisdn.
			cursor = DatabaseManager.query2(context, "db_sms_upload", null, "phone=?", new String[] { msisdn }, null, null, null);
			if (null != cursor && cursor.moveToFirst()) {
				do {
					SMSModel sms = new SMSModel();
					// The id is read as an int and turned back into a string, so "42" stored comes
					// back as "42".
					sms.setId(String.valueOf(cursor.getInt(cursor.getColumnIndex("sms_id"))));
					sms.setAddress(cursor.getString(cursor.getColumnIndex("adress")));
					sms.setBody(cursor.getString(cursor.getColumnIndex("body")));
					sms.setDate(cursor.getLong(cursor.getColumnIndex("date")));
					sms.setPerson(cursor.getInt(cursor.getColumnIndex("person")));
					sms.setProtocol(cursor.getInt(cursor.getColumnIndex("protocol")));
					sms.setThreadId(cursor.getInt(cursor.getColumnIndex("thread_id")));
					sms.setType(cursor.getInt(cursor.getColumnIndex("type")));

					// Keyed by toString(), so two rows with equal strings leave only the later one
					// in the map.
					smsModelMap.put(sms.toString(), sms);
				} while (cursor.moveToNext());
			}
			if (cursor != null)
				cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return smsModelMap;
	}
	
	public static boolean isBlank(String letter) {
		// Whitespace-only text counts as blank: null, "" and "  " all return true.
		return letter == null || "".equals(letter.trim());
	}
	
	public static int getCount(Context context, String phone){
		Cursor cursor = null;
		int count = 0;
		// Builds "select count(1) as counts from db_sms_upload where phone = ?", bound to phone.
		StringBuilder sql = new StringBuilder().append("select count(1) as counts")
				.append(" from ").append("db_sms_upload")
				.append(" where ").append("phone").append(" = ? ");
		try {
			cursor = DatabaseManager.rawQuery2(context, sql.toString(), new String[]{phone});
			if (cursor != null){
				if (cursor.moveToFirst()){
					count = cursor.getInt(cursor.getColumnIndex("counts"));
				}
				cursor.close();
			}
		} catch (Exception e) {
			Logger.e(TAG, "getUploadedSMSCount Exception.", e);
		}
		return count;
	}
}
