/*
 * Binds ActVoteDetail's list, title and menu button from the inflated layout, and sends debounced
 * clicks on the button to showWindow along with the clicked view. unbind clears the three fields
 * and the listener, and throws if called a second time.
 */
package com.belrebex.qoffice.biz.vote;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class ActVoteDetail_ViewBinding implements Unbinder {
    private ActVoteDetail target;

    private View btnRightView;

    @UiThread
    public ActVoteDetail_ViewBinding(final ActVoteDetail target, View source) {
        this.target = target;

        View view;
        target.vote_lsit = Utils.findRequiredViewAsType(source, R.id.vote_lsit, "field 'vote_lsit'", ListView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        // The button is stored on the target as btnRight and also kept here as btnRightView. That
        // lets unbind remove its listener after the target's field has been cleared.
        view = Utils.findRequiredView(source, com.belrebex.base.R.id.btnRight, "field 'btnRight' and method 'showWindow'");
        target.btnRight = view;
        btnRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.showWindow(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ActVoteDetail target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vote_lsit = null;
        target.title = null;
        target.btnRight = null;

        btnRightView.setOnClickListener(null);
        btnRightView = null;
    }
}
