/*
 * Stand-in for the outside contact-sync library (com.chinamobile.icloud.im.sync, no registry serves
 * it): reads and writes the device's contacts through the system contacts provider (names and phone
 * numbers).
 */
package com.chinamobile.icloud.im.sync.data;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.chinamobile.icloud.im.sync.model.RawContact;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ContactAccessor {
    private static final ContactAccessor INSTANCE = new ContactAccessor();

    public static ContactAccessor getInstance() {
        return INSTANCE;
    }

    /** The device's contacts (raw contacts not deleted); -1 when the provider can't be read. */
    public int getLocalContactsCount(Context context) {
        Cursor c = context.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI,
                new String[]{ContactsContract.RawContacts._ID}, ContactsContract.RawContacts.DELETED + "=0", null, null);
        if (c == null) {
            return -1;
        }
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }

    /** Each contact with its name and numbers, in the provider's order. */
    public List<RawContact> readContacts(Context context) {
        Map<Long, RawContact> byId = new LinkedHashMap<Long, RawContact>();
        Cursor c = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                new String[]{ContactsContract.Data.RAW_CONTACT_ID, ContactsContract.Data.MIMETYPE, ContactsContract.Data.DATA1},
                ContactsContract.Data.MIMETYPE + "=? OR " + ContactsContract.Data.MIMETYPE + "=?",
                new String[]{ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE}, null);
        if (c == null) {
            return new ArrayList<RawContact>();
        }
        try {
            while (c.moveToNext()) {
                long id = c.getLong(0);
                RawContact contact = byId.get(id);
                if (contact == null) {
                    contact = new RawContact();
                    contact.id = id;
                    byId.put(id, contact);
                }
                if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(c.getString(1))) {
                    contact.phones.add(c.getString(2));
                } else {
                    contact.name = c.getString(2);
                }
            }
        } finally {
            c.close();
        }
        return new ArrayList<RawContact>(byId.values());
    }

    /** Adds the contact to the device; its raw contact's address. */
    public Uri addContact(Context context, RawContact contact) {
        ContentResolver resolver = context.getContentResolver();
        Uri raw = resolver.insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues());
        if (raw == null) {
            return null;
        }
        long id = ContentUris.parseId(raw);
        ContentValues name = new ContentValues();
        name.put(ContactsContract.Data.RAW_CONTACT_ID, id);
        name.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        name.put(ContactsContract.Data.DATA1, contact.name);
        resolver.insert(ContactsContract.Data.CONTENT_URI, name);
        for (String phone : contact.phones) {
            ContentValues v = new ContentValues();
            v.put(ContactsContract.Data.RAW_CONTACT_ID, id);
            v.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
            v.put(ContactsContract.Data.DATA1, phone);
            resolver.insert(ContactsContract.Data.CONTENT_URI, v);
        }
        return raw;
    }

    /** Removes one contact from the device. */
    public boolean deleteContact(Context context, long rawId) {
        return context.getContentResolver().delete(
                ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, rawId), null, null) > 0;
    }

    /** Removes every contact from the device; how many there were. */
    public int deleteAll(Context context) {
        return context.getContentResolver().delete(ContactsContract.RawContacts.CONTENT_URI, null, null);
    }
}
