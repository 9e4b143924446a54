/*
 * Turns phone contacts into CloudContactVo objects and writes CloudContactVo objects back as phone
 * contacts. readPhoneContacts merges the loader's rows that share a contact id into one object.
 * saveToPhoneContacts sends one provider batch per contact. Both pass their work to
 * ThreadUtils.execute and deliver through ThreadUtils.runOnMain, so the callback fires later and
 * never inside the call. The service keeps no state besides its single instance.
 */
package com.belrebex.qoffice.biz.contacts.cloudcontact;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.provider.ContactsContract;

import com.belrebex.base.core.utils.ResultCallback;
import com.belrebex.qoffice.biz.contacts.addressbook.ContactsLoader;
import com.belrebex.qoffice.biz.contacts.model.CloudContactVo;
import com.belrebex.qoffice.biz.contacts.model.Contacts;
import com.zendarel.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The cloud address book's side on the phone: reading the phone's contacts to back them up (one
 * cloud contact per phone contact, with all its numbers) and writing chosen cloud contacts into the
 * phone's contacts. Both run on the worker pool and answer on the main thread.
 */
public class CloudContactService {
    /**
     * Created eagerly; there are no fields, so every caller can share it.
     */
    private static final CloudContactService INSTANCE = new CloudContactService();

    public static CloudContactService getInstance() {
        return INSTANCE;
    }

    public void readPhoneContacts(Context context, ResultCallback<List<CloudContactVo>> callback) {
        ThreadUtils.execute(() -> {
            try {
                // A LinkedHashMap keeps contacts in the order of their first row; for example rows
                // (7, Ann, 111), (7, Ann, 222) and (9, Bo, 333) give Ann with [111, 222] and then
                // Bo with [333].
                Map<Long, CloudContactVo> byContact = new LinkedHashMap<>();
                for (Contacts contacts : ContactsLoader.loadPhoneContacts(context, false)) {
                    CloudContactVo vo = byContact.get(contacts.getContactId());
                    if (vo == null) {
                        vo = new CloudContactVo();
                        vo.contactId = contacts.getContactId();
                        // The name and sort key come from the contact's first row; later rows add
                        // only numbers.
                        vo.username = contacts.getName();
                        vo.sortkey = contacts.getSortKey();
                        byContact.put(contacts.getContactId(), vo);
                    }
                    // A number that repeats within the same contact is added once.
                    if (!vo.phonesary.contains(contacts.getPhoneNumber())) {
                        vo.phonesary.add(contacts.getPhoneNumber());
                    }
                }
                List<CloudContactVo> result = new ArrayList<>(byContact.values());
                ThreadUtils.runOnMain(() -> callback.onDataReceived(result));
            } catch (Exception e) {
                ThreadUtils.runOnMain(() -> callback.onException(-1, e.getMessage()));
            }
        });
    }

    /** Adds each contact (name, numbers, mail addresses, company, position, place); answers whether all went in. */
    public void saveToPhoneContacts(Context context, List<CloudContactVo> contacts, ResultCallback<Boolean> callback) {
        // The list is copied on the calling thread, so the worker walks a snapshot that later
        // changes to the caller's list do not affect.
        List<CloudContactVo> toSave = new ArrayList<>(contacts);
        ThreadUtils.execute(() -> {
            boolean saved = true;
            for (CloudContactVo vo : toSave) {
                ArrayList<ContentProviderOperation> ops = new ArrayList<>();
                // The raw contact insert has to stay at index 0, because every data row built by
                // data() back-references that index for its raw contact id. Null account name and
                // type give a contact that is not tied to a sync account.
                ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                        .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                        .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                        .build());
                ops.add(data(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, vo.username).build());
                for (String phone : vo.phonesary) {
                    ops.add(data(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                            .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phone)
                            .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                            .build());
                }
                for (String mail : vo.emailsaddress) {
                    ops.add(data(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                            .withValue(ContactsContract.CommonDataKinds.Email.ADDRESS, mail)
                            .withValue(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK)
                            .build());
                }
                // An organisation row is written only when at least one of the three fields is
                // set; the other fields go in as null.
                if (vo.companyname != null || vo.jobtitle != null || vo.location != null) {
                    ops.add(data(ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
                            .withValue(ContactsContract.CommonDataKinds.Organization.COMPANY, vo.companyname)
                            .withValue(ContactsContract.CommonDataKinds.Organization.TITLE, vo.jobtitle)
                            .withValue(ContactsContract.CommonDataKinds.Organization.OFFICE_LOCATION, vo.location)
                            .build());
                }
                // Each contact is its own batch, so one failed batch clears saved while the loop
                // still tries the rest. A false result therefore means that at least one contact
                // failed, and it does not say which. An empty list answers true.
                try {
                    context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
                } catch (Exception e) {
                    saved = false;
                }
            }
            // Copies the flag into a final local so the main-thread lambda can capture it.
            boolean result = saved;
            ThreadUtils.runOnMain(() -> callback.onDataReceived(result));
        });
    }

    /**
     * Builds a Data insert of the given MIME type that is linked to the raw contact created by
     * operation 0 of the same batch.
     */
    private static ContentProviderOperation.Builder data(String mimeType) {
        return ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, mimeType);
    }
}
