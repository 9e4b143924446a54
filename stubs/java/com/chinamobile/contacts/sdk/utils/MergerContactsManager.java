/*
 * Stand-in for the outside contacts library (com.chinamobile.contacts.sdk, no registry serves it):
 * finds the device's duplicate contacts (identical ones, same name, same number) and merges them,
 * through the contact-sync library's ContactAccessor.
 */
package com.chinamobile.contacts.sdk.utils;

import android.content.Context;
import android.net.Uri;

import com.chinamobile.contacts.sdk.model.CapacityContact;
import com.chinamobile.contacts.sdk.model.SimpleRawContact;
import com.chinamobile.icloud.im.sync.data.ContactAccessor;
import com.chinamobile.icloud.im.sync.model.RawContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

public class MergerContactsManager {
    public interface OnProcessCompletedListener {
        /**
         * doubleLists: identical contacts by key, one standing for each group; ids: their raw ids
         * by key; nameDuplicates / phoneDuplicates: contacts sharing a name / a number, by it;
         * doubleListsID: the standing contacts by their first raw id.
         */
        void OnProcessCompleted(HashMap<String, CapacityContact> doubleLists, HashMap<String, List<Long>> ids,
                                HashMap<String, List<SimpleRawContact>> nameDuplicates,
                                HashMap<String, List<SimpleRawContact>> phoneDuplicates,
                                HashMap<Long, CapacityContact> doubleListsID);

        void OnProcessException(String message, Exception e);
    }

    private static MergerContactsManager instance;

    private final Context context;

    private volatile OnProcessCompletedListener listener;

    private MergerContactsManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new MergerContactsManager(context);
        }
    }

    public static MergerContactsManager getInstance() {
        return instance;
    }

    public void setOnProcessCompletedListener(OnProcessCompletedListener listener) {
        this.listener = listener;
    }

    /** Looks for duplicates among the device's contacts and tells the listener (on this thread). */
    public void processDuplicateContacts() {
        OnProcessCompletedListener l = listener;
        try {
            HashMap<String, List<RawContact>> same = new HashMap<String, List<RawContact>>();
            HashMap<String, List<SimpleRawContact>> byName = new HashMap<String, List<SimpleRawContact>>();
            HashMap<String, List<SimpleRawContact>> byPhone = new HashMap<String, List<SimpleRawContact>>();
            for (RawContact c : ContactAccessor.getInstance().readContacts(context)) {
                List<String> phones = new ArrayList<String>(c.phones);
                Collections.sort(phones);
                add(same, c.name + "|" + phones, c);
                SimpleRawContact simple = new SimpleRawContact();
                simple.rawId = c.id;
                simple.name = c.name;
                simple.phones.addAll(c.phones);
                add(byName, String.valueOf(c.name), simple);
                for (String p : new LinkedHashSet<String>(c.phones)) {
                    add(byPhone, p, simple);
                }
            }
            HashMap<String, CapacityContact> doubles = new HashMap<String, CapacityContact>();
            HashMap<String, List<Long>> ids = new HashMap<String, List<Long>>();
            HashMap<Long, CapacityContact> doublesById = new HashMap<Long, CapacityContact>();
            for (String key : same.keySet()) {
                List<RawContact> group = same.get(key);
                if (group.size() < 2) {
                    continue;
                }
                CapacityContact cc = new CapacityContact();
                cc.key = key;
                cc.name = group.get(0).name;
                cc.phones.addAll(group.get(0).phones);
                List<Long> raw = new ArrayList<Long>();
                for (RawContact c : group) {
                    raw.add(c.id);
                }
                doubles.put(key, cc);
                ids.put(key, raw);
                doublesById.put(raw.get(0), cc);
            }
            if (l != null) {
                l.OnProcessCompleted(doubles, ids, keepRepeated(byName), keepRepeated(byPhone), doublesById);
            }
        } catch (Exception e) {
            if (l != null) {
                l.OnProcessException(e.getMessage(), e);
            }
        }
    }

    private static <T> void add(HashMap<String, List<T>> map, String key, T value) {
        List<T> list = map.get(key);
        if (list == null) {
            list = new ArrayList<T>();
            map.put(key, list);
        }
        list.add(value);
    }

    private static HashMap<String, List<SimpleRawContact>> keepRepeated(HashMap<String, List<SimpleRawContact>> map) {
        HashMap<String, List<SimpleRawContact>> repeated = new HashMap<String, List<SimpleRawContact>>();
        for (String key : map.keySet()) {
            if (map.get(key).size() > 1) {
                repeated.put(key, map.get(key));
            }
        }
        return repeated;
    }

    /** Keeps the first of the identical contacts and removes the others; whether any was removed. */
    public boolean mergerCompletedDuplicateContact(CapacityContact contact, HashMap<String, List<Long>> ids) {
        List<Long> raw = ids == null ? null : ids.get(contact.key);
        boolean merged = false;
        for (int i = 1; raw != null && i < raw.size(); i++) {
            merged |= ContactAccessor.getInstance().deleteContact(context, raw.get(i));
        }
        return merged;
    }

    /** Makes one contact of the given ones (the first name, all numbers); its address. */
    public Uri mergerDuplicateContactReturnUri(List<SimpleRawContact> contacts) {
        if (contacts == null || contacts.isEmpty()) {
            return null;
        }
        RawContact merged = new RawContact();
        LinkedHashSet<String> phones = new LinkedHashSet<String>();
        for (SimpleRawContact c : contacts) {
            if (merged.name == null || merged.name.isEmpty()) {
                merged.name = c.name;
            }
            phones.addAll(c.phones);
        }
        merged.phones.addAll(phones);
        for (SimpleRawContact c : contacts) {
            ContactAccessor.getInstance().deleteContact(context, c.rawId);
        }
        return ContactAccessor.getInstance().addContact(context, merged);
    }
}
