/*
 * Attaches AddContactsFriendActivity to its layout. It looks up the empty view and the contact
 * list into the activity's fields, and routes clicks on the search icon to onViewClicked. unbind
 * undoes all of this and may run only once.
 */
package com.belrebex.qoffice.biz.friends;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.emptyview.StandardEmptyView;

public class AddContactsFriendActivity_ViewBinding implements Unbinder {
    private AddContactsFriendActivity target;

    private View viewImgSearch;

    @UiThread
    public AddContactsFriendActivity_ViewBinding(final AddContactsFriendActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the view is missing or of another type, naming the
        // field in its message.
        target.noRecordEmptyview = Utils.findRequiredViewAsType(source, R.id.no_record_emptyview, "field 'noRecordEmptyview'", StandardEmptyView.class);
        target.mContactListView = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.contacts_listview, "field 'mContactListView'", ListView.class);
        view = Utils.findRequiredView(source, R.id.img_search, "method 'onViewClicked'");
        viewImgSearch = view;
        // The debouncing listener drops a click that follows another too quickly, so a double tap
        // opens search only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddContactsFriendActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first, so a second call fails the check above.
        this.target = null;

        target.noRecordEmptyview = null;
        target.mContactListView = null;

        viewImgSearch.setOnClickListener(null);
        viewImgSearch = null;
    }
}
