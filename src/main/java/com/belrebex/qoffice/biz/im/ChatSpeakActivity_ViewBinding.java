/*
 * Binds ChatSpeakActivity's list view and add button from the given source view into the
 * activity's fields. The add button's clicks are routed to add() through a debouncing listener.
 * unbind reverses this once and throws if it is called a second time.
 */
package com.belrebex.qoffice.biz.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.R;

public class ChatSpeakActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private ChatSpeakActivity target;

    /**
     * Kept so unbind can detach the click listener from the same view.
     */
    private View actionAddView;

    @UiThread
    public ChatSpeakActivity_ViewBinding(final ChatSpeakActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing or the view is not a ListView; the quoted text names the
        // field in that error.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", ListView.class);
        // The add button id comes from the app's R, while the list view id comes from the base
        // module's R.
        view = Utils.findRequiredView(source, com.belrebex.haxc.R.id.action_add, "field 'mAddView' and method 'add'");
        target.mAddView = view;
        actionAddView = view;
        // Clicks arriving right after an accepted one are dropped, so add() is not run twice in
        // quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.add();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatSpeakActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mListView = null;
        target.mAddView = null;

        // The listener is detached before the reference is dropped, so the view no longer calls
        // into the activity.
        actionAddView.setOnClickListener(null);
        actionAddView = null;
    }
}
