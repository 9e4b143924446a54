/*
 * Reads contacts from the system contacts provider into sorted Contacts lists, either with email
 * addresses or with phone numbers. Both loaders ask for the phonebook_label column as the sort key
 * on API 19 and up. On any failure they call themselves once with clear set to true, which keeps
 * the standard sort key column and rethrows a second failure. Phone loading creates one Contacts
 * per number through addContact, which normalizes the sort key and strips spaces and dashes from
 * the number.
 */
package com.belrebex.qoffice.biz.contacts.addressbook;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.belrebex.component.util.pinyin.PinyinMatcher;
import com.belrebex.qoffice.biz.contacts.model.Contacts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactsLoader {
	public enum LoaderType {
        Normal,
		Search,
		EMAIL
	}

	/**
	 * Each email row yields at most one contact. If the row's DATA4 name is empty, the display
	 * name is looked up by contact id, and rows still without a name are dropped.
	 */
	public static List<Contacts> loadEmailContacts(Context context, boolean clear) throws Exception {
		List<Contacts> contacts = new ArrayList<Contacts>();
        Cursor phonesCursor = null;
	    try {
	        String[] projections = new String[] { 
			        ContactsContract.CommonDataKinds.Email.DATA4, 
			        ContactsContract.CommonDataKinds.Email.SORT_KEY_PRIMARY,
			        ContactsContract.CommonDataKinds.Email.CONTACT_ID, 
			        ContactsContract.CommonDataKinds.Email.DATA1, 
	        };
	        
		    if (Build.VERSION.SDK_INT >= 19 && !clear) {
			    projections[1] = "phonebook_label";
		    }

	        phonesCursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, projections, null, null, null);

	        while (phonesCursor.moveToNext()) {
		        Contacts contact = null;
		        String fromName = phonesCursor.getString(0);
		        String sortKey = phonesCursor.getString(1);
		        long contactId = phonesCursor.getLong(2);
		        String email = phonesCursor.getString(3);
		        
				if (TextUtils.isEmpty(fromName)) {
			        // This extra query runs once for every nameless email row.
			        Cursor cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, new String[] { 
					        ContactsContract.PhoneLookup.DISPLAY_NAME 
			        }, ContactsContract.PhoneLookup._ID + "=" + contactId, null, null);
			        
			        if (cursor != null) {
				        if (cursor.moveToNext()) {
					        fromName = cursor.getString(0);
				        }
				        cursor.close();
			        }
				}
				if (!TextUtils.isEmpty(fromName)) {
					contact = new Contacts(fromName);
					contact.setSortKey(sortKey);
					contact.setEmail(email);
					contact.setContactId(contactId);
					contacts.add(contact);
				}
	        }
	    } catch (Exception e) {
	        // retry once with the plain sort key column
	        if (clear) {
		        throw e;
	        } else {
		        // The retry's result replaces whatever was collected before the failure.
		        contacts = loadEmailContacts(context, true);
	        }
        } finally {
	        if (null != phonesCursor) {
				phonesCursor.close();
	        }

			// The sort sits in finally, so it also covers the list returned by the retry. Order
			// comes from Contacts' own comparison.
			if (contacts.size() > 0) {
				Collections.sort(contacts);
			}
		}

	    
	    return contacts;
	}
    
    
	/**
	 * 加载联系人
	 */
	public static List<Contacts> loadPhoneContacts(Context context, boolean clear) throws Exception {
		
		List<Contacts> list = new ArrayList<Contacts>();
		Cursor cursor = null;
        try{
            String[] projections = new String[] { 
		            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, 
		            ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
		            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
		            ContactsContract.CommonDataKinds.Phone.NUMBER,
		            ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER
            };

			if (Build.VERSION.SDK_INT >= 19 && !clear) {
				projections[1] = "phonebook_label";
			}

            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projections, null, null, null);
            while (cursor.moveToNext()) {
            	String fromName;
            	String sortKey;
            	long contactId;
            	String phoneNo;
                fromName = cursor.getString(0);
                sortKey = cursor.getString(1);
                // Uppercasing lets addContact's A to Z test accept lowercase labels; for example,
                // "b" becomes "B".
                if (!TextUtils.isEmpty(sortKey)) {
                    sortKey = sortKey.toUpperCase();
                }
                contactId = cursor.getLong(2);
                phoneNo = cursor.getString(3);
                // Column 4 is HAS_PHONE_NUMBER. A value of 0 skips the row, and 1 adds this row's
                // number directly. Any other value queries every phone row of the contact and adds
                // one contact per non-empty number.
                int phoneType = cursor.getInt(4);
                if (phoneType == 0 || TextUtils.isEmpty(fromName)) {     // skip entries without a phone number or a name
                    continue;
                }
                if (phoneType == 1) {
                	addContact(list, fromName, sortKey, contactId, phoneNo);
                } else {
                	Cursor phonesCursor = null;
                	try {
	                    phonesCursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
	                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId, null, null);
	                    if (phonesCursor.moveToFirst()) {
	                        do {
	                        	int colId = phonesCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
	                            String number = phonesCursor.getString(colId);
	                            if (!TextUtils.isEmpty(fromName) && !TextUtils.isEmpty(number)) {
	                                addContact(list, fromName, sortKey, contactId, number);
	                            }
	                        } while (phonesCursor.moveToNext());
	                    }
                	} finally {
                        if (null != phonesCursor) {
                        	phonesCursor.close();
                        }
                	}
                }
            }
        	// Sorting happens inside try, so a retried call sorts its own list before returning.
        	if (list.size() > 0) {
        		Collections.sort(list);
        	}
        }catch(Exception e){
            if (clear){
	            throw e;
            } else {
                // Retry once with the plain sort key; a failure there is thrown to the caller.
                list = loadPhoneContacts(context, true);
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return list;
    }


    private static void addContact(List<Contacts> list, String fromName, String sortKey, long contactId, String phoneNo) {
        Contacts contact = new Contacts(fromName);
        contact.setContactId(contactId);
        // An empty sort key becomes "#". A key starting with A to Z is kept as it is, and any
        // other key gets a "#" prefix, so "1ABC" becomes "#1ABC".
        if (TextUtils.isEmpty(sortKey)) {
            contact.setSortKey("#");
        } else {
            int asciiCode = sortKey.charAt(0);
            if ('A' <= asciiCode && asciiCode <= 'Z') {
                contact.setSortKey(sortKey);
            } else {
                contact.setSortKey("#" + sortKey);
            }
        }
        // A null number becomes empty before the spaces and dashes are removed, so "138 0000-1234"
        // is stored as "13800001234".
        if (phoneNo == null) {
            phoneNo = "";
        }
        phoneNo = phoneNo.replace(" ", "");
        phoneNo = phoneNo.replace("-", "");
        contact.setPhoneNumber(phoneNo);
        // The short pinyin is computed from the name by PinyinMatcher.
        contact.setShortPinyin(PinyinMatcher.toShortPinyin(contact.getName()));
        list.add(contact);
    }
}
