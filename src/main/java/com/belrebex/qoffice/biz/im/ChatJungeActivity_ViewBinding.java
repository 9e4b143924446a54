/*
 * Wires ChatJungeActivity's views into its fields and routes taps on them to its handlers, then
 * undoes all of it on unbind. The constructor looks up the five option texts, the free-text field,
 * the five check-mark icons and the submit view in the source layout. It then stores the six
 * clickable views in clickViews and attaches a listener to each one. The target reference is the
 * shared state that marks the binding as live, so unbind may run only once.
 */
package com.belrebex.qoffice.biz.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.haxc.R;

/**
 * Binds the five options, their check marks, the free text and the submit button of ChatJungeActivity; a tap
 * on an option or on submit goes to its handler through a debouncing listener.
 */
public class ChatJungeActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; it becomes null after unbind, which is how a second unbind is detected.
     */
    private ChatJungeActivity target;

    /**
     * The six views that got click listeners, in the order they are attached: the five options at
     * indices 0 to 4 and submit at index 5. unbind walks this array to detach each listener.
     */
    private View[] clickViews = new View[6];

    @UiThread
    public ChatJungeActivity_ViewBinding(final ChatJungeActivity target, View source) {
        this.target = target;
        // Each lookup throws if the id is absent from source or its view is not of the given
        // class; the quoted text names the field in that error.
        target.mJunge1 = Utils.findRequiredViewAsType(source, R.id.junge1, "field 'mJunge1'", TextView.class);
        target.mJunge2 = Utils.findRequiredViewAsType(source, R.id.junge2, "field 'mJunge2'", TextView.class);
        target.mJunge3 = Utils.findRequiredViewAsType(source, R.id.junge3, "field 'mJunge3'", TextView.class);
        target.mJunge4 = Utils.findRequiredViewAsType(source, R.id.junge4, "field 'mJunge4'", TextView.class);
        target.mJunge5 = Utils.findRequiredViewAsType(source, R.id.junge5, "field 'mJunge5'", TextView.class);
        target.mEditText = Utils.findRequiredViewAsType(source, R.id.junge_content, "field 'mEditText'", EditText.class);
        target.junge1Duigou = Utils.findRequiredViewAsType(source, R.id.junge1_duigou, "field 'junge1Duigou'", FontIcon.class);
        target.junge2Duigou = Utils.findRequiredViewAsType(source, R.id.junge2_duigou, "field 'junge2Duigou'", FontIcon.class);
        target.junge3Duigou = Utils.findRequiredViewAsType(source, R.id.junge3_duigou, "field 'junge3Duigou'", FontIcon.class);
        target.junge4Duigou = Utils.findRequiredViewAsType(source, R.id.junge4_duigou, "field 'junge4Duigou'", FontIcon.class);
        target.junge5Duigou = Utils.findRequiredViewAsType(source, R.id.junge5_duigou, "field 'junge5Duigou'", FontIcon.class);
        // Submit is kept as a plain View, so a view of any type may carry this id.
        target.mSubmitView = Utils.findRequiredView(source, R.id.junge_submit, "field 'mSubmitView'");
        // The same view as mJunge1 is fetched again here; in this second lookup the error text
        // names the handler instead of the field.
        clickViews[0] = Utils.findRequiredView(source, R.id.junge1, "method 'onJunge1Click'");
        // Butterknife's debouncing listener ignores a tap that comes before its posted re-enable
        // runs, so one quick double tap calls onJunge1Click only once.
        clickViews[0].setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onJunge1Click();
            }
        });
        clickViews[1] = Utils.findRequiredView(source, R.id.junge2, "method 'onJunge2Click'");
        clickViews[1].setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onJunge2Click();
            }
        });
        clickViews[2] = Utils.findRequiredView(source, R.id.junge3, "method 'onJunge3Click'");
        clickViews[2].setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onJunge3Click();
            }
        });
        clickViews[3] = Utils.findRequiredView(source, R.id.junge4, "method 'onJunge4Click'");
        clickViews[3].setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onJunge4Click();
            }
        });
        clickViews[4] = Utils.findRequiredView(source, R.id.junge5, "method 'onJunge5Click'");
        clickViews[4].setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onJunge5Click();
            }
        });
        // This is the same view as mSubmitView, looked up a second time to attach onSubmit.
        clickViews[5] = Utils.findRequiredView(source, R.id.junge_submit, "method 'onSubmit'");
        clickViews[5].setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSubmit();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatJungeActivity target = this.target;
        // A second unbind call fails here rather than clearing an already-cleared target again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so the binding no longer holds the activity
        // even if a later step throws.
        this.target = null;

        target.mJunge1 = null;
        target.mJunge2 = null;
        target.mJunge3 = null;
        target.mJunge4 = null;
        target.mJunge5 = null;
        target.mEditText = null;
        target.junge1Duigou = null;
        target.junge2Duigou = null;
        target.junge3Duigou = null;
        target.junge4Duigou = null;
        target.junge5Duigou = null;
        target.mSubmitView = null;

        // Listeners are detached so the views stop referencing the anonymous listeners, which hold
        // the activity.
        for (View view : clickViews) {
            view.setOnClickListener(null);
        }
        // After this the array is gone and any further use would throw; the target check above
        // keeps that code from being reached.
        clickViews = null;
    }
}
