/*
 * Attaches the friend list and letter index views to a MyFriendsFragment on construction and
 * clears both on unbind; any repeat unbind throws.
 */
package com.belrebex.qoffice.biz.main.contacts.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.core.widget.letter.LetterView;
import com.belrebex.haxc.R;

public class MyFriendsFragment_ViewBinding implements Unbinder {
    private MyFriendsFragment target;

    @UiThread
    public MyFriendsFragment_ViewBinding(MyFriendsFragment target, View source) {
        this.target = target;
        // Each lookup throws if the view is missing or is of another type, so both fields are
        // non-null once construction returns.
        target.mContactListView = Utils.findRequiredViewAsType(source, R.id.contacts_listview, "field 'mContactListView'", ListView.class);
        target.letter = Utils.findRequiredViewAsType(source, R.id.letter, "field 'letter'", LetterView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyFriendsFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The target reference is dropped before the fields, so a second call hits the
            // exception above.
            this.target = null;
            target.mContactListView = null;
            target.letter = null;
        }
    }
}
