/*
 * Checks the device-contact search against a fake contacts provider. setUp registers PhoneBook
 * under the com.android.contacts authority so the search's queries reach it. The test then
 * searches by initials, by a single name character and by part of a number. PhoneBook is public so
 * another test can register the same phone book.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.belrebex.component.AppContext;
import com.belrebex.qoffice.biz.contacts.model.Contacts;
import com.belrebex.qoffice.biz.contacts.search.SearchResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The search of the phone's address book, over a phone book served by a test provider. */
@RunWith(RobolectricTestRunner.class)
public class DeviceContactsSearchTest {

    /** The phone's address book: one row per number, in the columns the loader asks for. */
    public static class PhoneBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor takes whatever columns the caller asks for and each row fills them by
            // position, so the rows line up only while the loader asks for five columns in this
            // order. Selection and sort are ignored, so every query returns all four rows.
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{"张三", "Z", 1L, "13800000001", 1});
            c.addRow(new Object[]{"李四", "L", 2L, "13900000002", 1});
            // Two edge rows: the third has an empty name, and the fourth has an empty number and 0
            // in the last column.
            c.addRow(new Object[]{"", "", 3L, "13700000003", 1});
            c.addRow(new Object[]{"王五", "W", 4L, "", 0});
            return c;
        }

        /**
         * getType and the write methods return null or 0; the search only queries.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        // AppContext is pointed at the Robolectric application before each test builds its search.
        AppContext.init(RuntimeEnvironment.getApplication());
        Robolectric.setupContentProvider(PhoneBook.class, "com.android.contacts");
    }

    /** The job: a phone contact is found by its pinyin initials, its name, or part of its number. */
    @Test
    public void findsPhoneContactsByPinyinNameOrNumber() {
        DeviceContactsSearchImpl search = new DeviceContactsSearchImpl();

        // "zs" matches only the first row, by its pinyin initials; the result is expected to be
        // typed as a Name match with resultType 8.
        List<SearchResult> byInitials = search.searchDeviceContacts("zs");
        assertEquals(1, byInitials.size());
        assertEquals("张三", byInitials.get(0).contacts.getName());
        assertEquals(Contacts.SearchType.Name, byInitials.get(0).contacts.getSearchType());
        assertEquals(8, byInitials.get(0).resultType);

        List<SearchResult> byName = search.searchDeviceContacts("李");
        assertEquals(1, byName.size());
        assertEquals("13900000002", byName.get(0).contacts.getPhoneNumber());

        // Three numbers contain "0000000", yet two results are expected: the row with the empty
        // name is left out.
        List<SearchResult> byNumber = search.searchDeviceContacts("0000000");
        assertEquals(2, byNumber.size());
        assertEquals(Contacts.SearchType.Number, byNumber.get(0).contacts.getSearchType());

        // The only row that "wang" could reach is the fourth, which has an empty number, and the
        // assertion expects no result from it.
        assertTrue(search.searchDeviceContacts("wang").isEmpty());
    }
}
