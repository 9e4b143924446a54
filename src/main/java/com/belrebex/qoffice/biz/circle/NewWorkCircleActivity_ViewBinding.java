/*
 * Connects the activity's layout to its fields and click handlers, as ButterKnife generated
 * bindings do. The constructor looks up each required view in source and stores it on the target
 * activity. It then sets debounced click listeners on the comment-send and emoji buttons, which
 * call sendComment and onViewClicked. unbind reverses this: it nulls the activity's view fields
 * and detaches both listeners, and it can run only once.
 */
package com.belrebex.qoffice.biz.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.component.widget.rollviewpager.hintview.CommonHintView;
import com.belrebex.haxc.R;

public class NewWorkCircleActivity_ViewBinding implements Unbinder {
    private NewWorkCircleActivity target;

    /**
     * Kept only so unbind can detach the click listeners that the constructor set.
     */
    private View viewCommentSend;
    private View viewCommentSmile;

    @UiThread
    public NewWorkCircleActivity_ViewBinding(final NewWorkCircleActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from source, so a layout without one of
        // these views fails here, at bind time.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
        target.mBottomContainer = Utils.findRequiredView(source, R.id.bottomContainer, "field 'mBottomContainer'");
        target.mEdComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'mEdComment'", EditText.class);
        target.chvEmoji = Utils.findRequiredViewAsType(source, R.id.chv_emoji, "field 'chvEmoji'", CommonHintView.class);
        target.vpEmoji = Utils.findRequiredViewAsType(source, R.id.vp_emoji, "field 'vpEmoji'", ViewPager.class);
        target.rlSmile = Utils.findRequiredViewAsType(source, R.id.rl_smile, "field 'rlSmile'", RelativeLayout.class);
        target.mRoot = Utils.findRequiredView(source, cn.talbefen.arscan.R.id.rl_root, "field 'mRoot'");
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_circle, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        target.fabAdd = Utils.findRequiredView(source, R.id.fab_add, "field 'fabAdd'");
        target.mAddCircle = Utils.findRequiredViewAsType(source, R.id.add_circle, "field 'mAddCircle'", ImageView.class);
        target.mSettingImage = Utils.findRequiredViewAsType(source, R.id.setting_image, "field 'mSettingImage'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.comment_send, "method 'sendComment'");
        viewCommentSend = view;
        // The debouncing listener drops extra taps that arrive before the previous click has been
        // handled, so a quick double tap sends one comment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.sendComment();
            }
        });
        view = Utils.findRequiredView(source, R.id.comment_smile, "method 'onViewClicked'");
        viewCommentSmile = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NewWorkCircleActivity target = this.target;
        // target is cleared on the first call, so a second unbind call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRecyclerView = null;
        target.mBottomContainer = null;
        target.mEdComment = null;
        target.chvEmoji = null;
        target.vpEmoji = null;
        target.rlSmile = null;
        target.mRoot = null;
        target.mRefreshLayout = null;
        target.fabAdd = null;
        target.mAddCircle = null;
        target.mSettingImage = null;

        // Detaching the listeners drops their references to the activity.
        viewCommentSend.setOnClickListener(null);
        viewCommentSend = null;
        viewCommentSmile.setOnClickListener(null);
        viewCommentSmile = null;
    }
}
