/*
 * Adds one device contact in a single batch: a raw contact, a name taken from the app_name string,
 * a photo decoded from a drawable resource, and one mobile number row per phone string.
 */
package com.zendarel.contact;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.belrebex.component.AppContext;
import com.belrebex.haxc.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class ContactWriter {

    public void   saveContact(ArrayList<String> phoneList,int resId) {
        try {
            String nameString=AppContext.getContext().getResources().getString(R.string.app_name);
            Uri uri = Uri.parse("content://com.android.contacts/raw_contacts");
            ContentResolver resolver = AppContext.getContext().getContentResolver();
            ArrayList<ContentProviderOperation> operations = new ArrayList<>();
            // Operation 0 creates the raw contact; each data row below links to it through a back
            // reference to index 0, so the provider fills in the new row's id.
            ContentProviderOperation insertOp = ContentProviderOperation.newInsert(uri)
                    .withValue("account_name", null)
                    .build();
            operations.add(insertOp);

            uri = Uri.parse("content://com.android.contacts/data");

            // data2 holds the given name for the name mimetype.
            ContentProviderOperation nameOp = ContentProviderOperation.newInsert(uri)
                    .withValueBackReference("raw_contact_id", 0)
                    .withValue("mimetype", "vnd.android.cursor.item/name")
                    .withValue("data2", nameString)
                    .build();
            operations.add(nameOp);

            // If the resource cannot be decoded as a bitmap, decodeResource returns null, compress
            // throws, and nothing is written because the batch has not been applied yet.
            Bitmap bitmap= BitmapFactory.decodeResource(AppContext.getContext().getResources(), resId);

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            byte[] avatar = bos.toByteArray();

            ContentProviderOperation avatarOp= ContentProviderOperation.newInsert(uri)
                    .withValueBackReference("raw_contact_id", 0)
                    .withValueBackReference("raw_contact_id", 0)
                    .withValue("mimetype", "vnd.android.cursor.item/photo")
                    .withValue("data15", avatar)
                    .build();
            operations.add(avatarOp);

            // An empty list still saves the name and photo; each entry becomes its own row.
            for(String phone:phoneList){
                // data2 = "2" sets the phone type to mobile; data1 holds the number exactly as
                // given.
                ContentProviderOperation cellOp= ContentProviderOperation.newInsert(uri)
                        .withValueBackReference("raw_contact_id", 0)
                        .withValue("mimetype", "vnd.android.cursor.item/phone_v2")
                        .withValue("data2", "2")
                        .withValue("data1", phone)
                        .build();
                operations.add(cellOp);
            }
            // All rows are applied in one batch. Any exception is logged below and the
            // caller gets no signal.
            resolver.applyBatch("com.android.contacts", operations);
        } catch (Exception e) {
            Log.e("ContactWriter", "saveContact failed", e);
        }
    }


}
