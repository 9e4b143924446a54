/*
 * Reads local contacts through the Android contacts provider: a photo by phone number, a display
 * name by phone number, and a number-to-name map for bulk lookups. The photo lookup runs in two
 * queries, first the phone filter URI to get a contact_id, then the data table for that contact's
 * photo blob. Name matching ignores dashes and spaces and accepts a +86 prefix. Each public method
 * closes its cursor and, on error, falls back to null, the input number, or the partly built map.
 */
package com.chinamobile.mcloud.sms.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;

import com.chinamobile.mcloud.common.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取本地联系人相关信息
 */
public final class ContactUtils {
	
	/**
	 * Private so that the class, which has only static helpers, cannot be instantiated.
	 */
	private ContactUtils() {
		
	}
	
	/**
	 *加载联系人头像
	 */
	private static Bitmap loadContactPhoto(Context context,long contractId){
		Uri uri = null;
        byte data[] = new byte[0];
        Cursor cursor;
       
        uri = Uri.parse("content://com.android.contacts/data");
        // Selects the photo-mimetype data row for the contact. The id is a long, so it is
        // concatenated into the clause as a plain number.
        cursor = context.getContentResolver().query(uri, null, "contact_id = " + contractId + " AND " + "mimetype" + " ='" + "vnd.android.cursor.item/photo" + "'", null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // The photo bytes come from the data15 column, and only the first matching row is
                // read.
                int i = cursor.getColumnIndex("data15");
                data = cursor.getBlob(i);
            }
            cursor.close();
            cursor = null;
        }

        // With no row or an empty blob, the method returns null instead of decoding.
        if (data == null || data.length == 0) {
        	return null;
        }

        return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/**
	 * 通过电话号码获取头像
	 */
	public static Bitmap getContactPhotoByPhone(Context context, String  target) {

		Cursor cursor = null;
		Bitmap photo = null;
		try {
			// The number is appended as the last path segment of the phone filter URI.
			Uri uri = Uri.parse("content://com.android.contacts/data/phones/filter/" + target);
			cursor = context.getContentResolver().query(uri, null, null, null, null);
			if (cursor != null && cursor.getCount() > 0) { //若游标显示找到,移动到第一条电话号码对应的联系人处
				cursor.moveToFirst();

				// Only the contact of the first matching phone row is used for the photo.
				Long contractId = cursor.getLong(cursor.getColumnIndex("contact_id"));
				if (contractId != null) {
					photo = loadContactPhoto(context, contractId);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return photo;
	}

	/**
	 * 获取号码对应的联系人名字
	 *
	 * 匹配时忽略号码中的"-"和空格，并兼容+86前缀。
	 *
	 * @param phoneNumber
	 * 		号码
	 * @param context
	 * 		上下文环境
	 * @return
	 * 		对应的联系人名字
	 */
	public static String getContactNameByPhone(Context context, String phoneNumber) {
		// 联系人Uri,查询的是联系人的名字
		Uri contactUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		Cursor cursor = null;
		
		try{
			String selection = buildPhoneMatchSql(phoneNumber);
			// An empty number yields no selection, so the input is returned unchanged without a
			// query.
			if (StringUtils.isEmpty(selection)) {
				return phoneNumber;
			}
			
            cursor = context.getContentResolver().query(contactUri, null, selection, null, null);
        	
        	if (cursor != null && cursor.moveToFirst()) {
    			// When several contacts share the number, the name comes from whichever row the
    			// provider returns first.
    			return cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
    		}
        } catch (Exception e) {
        	 Log.e("ContactUtils", "exception occurs", e);
        } finally {
            if (cursor != null) cursor.close();
        }
		
		return phoneNumber;
	}

	/**
	 * Builds a WHERE clause that compares data1, with '-' and ' ' removed, to the cleaned number.
	 * For example, "138 1234-5678" becomes '13812345678' or '+8613812345678'. Returns null for an
	 * empty input.
	 */
	private static String buildPhoneMatchSql(String phoneNumber) {
		if (StringUtils.isEmpty(phoneNumber)) {
			return null;
		}
		
		phoneNumber = phoneNumber.replaceAll("-", "");
		phoneNumber = phoneNumber.replaceAll(" ", "");
		
		StringBuilder sb = new StringBuilder();
		
		sb.append("replace(replace(data1, '-', ''), ' ', '')");
		sb.append("=");
		// sqlEscapeString wraps the value in quotes and escapes it, so the number cannot break the
		// clause.
		sb.append(DatabaseUtils.sqlEscapeString(phoneNumber));
		
		sb.append(" or ");
		sb.append("replace(replace(data1, '-', ''), ' ', '')");
		sb.append("=");
		sb.append(DatabaseUtils.sqlEscapeString("+86" + phoneNumber));
		
		// When the number contains '+', a third clause drops its first three characters, so
		// "+8613812345678" also matches "13812345678", whatever the actual prefix is.
		if(phoneNumber.indexOf('+') != -1 && phoneNumber.length() > 3) {
			sb.append(" or ");
			sb.append("replace(replace(data1, '-', ''), ' ', '')");
			sb.append("=");
			sb.append(DatabaseUtils.sqlEscapeString(phoneNumber.substring(3)));
		}		
		
		return sb.toString();
	}
	/**
	 * 构造联系人map，不使用contact_id
	 *
	 */
	public static Map<String, String> getContactPhoneMap(Context context) {
		
		Cursor    phone = null;
		String [] fromColumnList = new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,ContactsContract.CommonDataKinds.Phone.NUMBER};
		Map<String, String> dupMap = new HashMap<String, String>();
		
		try {
            phone = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, fromColumnList, null, null, null);
            // If the query returns null, the exception is caught and an empty map is returned.
            for(int i = 0; i < phone.getCount(); i++){
            	phone.moveToPosition(i);
            	String name = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            	
            	String number = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            	
            	if(number != null){
            		number = number.replaceAll("-", "").replaceAll(" ", "");
            		// Removes the first three characters when "+86" appears anywhere in the
            		// number. A leading "86" is then removed as well, so "8613812345678" becomes
            		// "13812345678".
            		if (number.length() > 3 && number.indexOf("+86") != -1) {
            			number = number.substring(3);
            		}
            		
            		if (number.length() > 2 && number.substring(0, 2).equals("86")) {
            			number = number.substring(2);
            		}
            	}
            	
            	// The first name seen for a number wins. Each number is stored under three keys
            	// (bare, "+86" prefixed and "12520" prefixed), so lookups with those prefixes also
            	// match. Rows with a null number are skipped.
            	if (number != null && !dupMap.containsKey(number)) {
            		dupMap.put(number, name);
            		dupMap.put("+86" + number, name);
            		dupMap.put("12520" + number, name);
            	}
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
        	if (phone != null) {
        		phone.close();
        	}
        }

		return dupMap;
	}


}
