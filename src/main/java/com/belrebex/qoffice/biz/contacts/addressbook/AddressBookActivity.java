/*
 * Shows the address book screen by inflating its layout and placing an AddressBookFragment in the
 * fragment container.
 */
package com.belrebex.qoffice.biz.contacts.addressbook;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;

/**
 * Description:通讯录
 */

public class AddressBookActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_book);

        initBackButton();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Uses replace rather than add, so the container holds just this fragment. This runs on
        // every onCreate, including after recreation with a saved state.
        fragmentTransaction.replace(R.id.fragment, new AddressBookFragment());
        fragmentTransaction.commit();
    }

}
