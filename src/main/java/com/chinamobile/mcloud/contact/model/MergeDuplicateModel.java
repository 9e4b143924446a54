/*
 * Holds the three kinds of duplicate groups found among device contacts and counts them once, in
 * the constructor. Each count field is the number of entries in its map, and rawContactCount adds
 * up the group sizes across all three maps. The maps are stored as given and must not be null; the
 * counts are final, so later changes to the maps do not update them.
 */
package com.chinamobile.mcloud.contact.model;

import com.chinamobile.contacts.sdk.model.CapacityContact;
import com.chinamobile.contacts.sdk.model.SimpleRawContact;

import java.util.HashMap;
import java.util.List;

/**
 * The device's duplicate contacts: identical ones (with their raw ids), those sharing a name and
 * those sharing a number, with their counts.
 */
public class MergeDuplicateModel {
    public final HashMap<String, CapacityContact> completeDuplicationData;

    public final HashMap<String, List<Long>> completeDuplicationRawIdData;

    public final HashMap<String, List<SimpleRawContact>> nameDuplicationData;

    public final HashMap<String, List<SimpleRawContact>> phoneDuplicateData;

    /**
     * These count groups rather than contacts: a name shared by three contacts counts once.
     */
    public final int completeDuplicateCount;

    public final int nameDuplicateCount;

    public final int phoneDuplicateCount;

    /** The device contacts the groups hold. */
    public final int rawContactCount;

    public MergeDuplicateModel(HashMap<String, CapacityContact> complete, HashMap<String, List<Long>> completeIds,
                               HashMap<String, List<SimpleRawContact>> names, HashMap<String, List<SimpleRawContact>> phones) {
        completeDuplicationData = complete;
        completeDuplicationRawIdData = completeIds;
        nameDuplicationData = names;
        phoneDuplicateData = phones;
        completeDuplicateCount = complete.size();
        nameDuplicateCount = names.size();
        phoneDuplicateCount = phones.size();
        // Example: identical groups with 2 and 3 raw ids, one name group of 2 and no phone groups
        // give raw = 2 + 3 + 2 = 7, with completeDuplicateCount 2 and nameDuplicateCount 1. A
        // contact in both a name group and a phone group is counted in each.
        int raw = 0;
        for (List<Long> ids : completeIds.values()) {
            raw += ids.size();
        }
        for (List<SimpleRawContact> list : names.values()) {
            raw += list.size();
        }
        for (List<SimpleRawContact> list : phones.values()) {
            raw += list.size();
        }
        rawContactCount = raw;
    }
}
