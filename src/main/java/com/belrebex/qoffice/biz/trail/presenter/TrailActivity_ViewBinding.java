/*
 * Connects TrailActivity's fields and click handling to its inflated views, and undoes both on
 * unbind. The constructor looks up each required view by id, casts it to the field's type and
 * stores it on the activity. Each clickable view also gets a debouncing listener that forwards to
 * OnClick and is kept in a private field. unbind nulls the activity's fields, removes each
 * listener and drops the kept views, and it may run only once per binding.
 */
package com.belrebex.qoffice.biz.trail.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps2d.MapView;
import com.belrebex.haxc.R;

/**
 * target is non-null from construction until unbind, which uses it to detect a second call.
 */
public class TrailActivity_ViewBinding implements Unbinder {
    private TrailActivity target;

    /**
     * Runs on the UI thread. A missing id or a view of the wrong type makes the lookup fail, and
     * the quoted field or method name appears in the error message.
     */
    @UiThread
    public TrailActivity_ViewBinding(TrailActivity target, View source) {
        this.target = target;

        target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
        target.mMemberLocation = Utils.findRequiredView(source, R.id.ll_member_location, "field 'mMemberLocation'");
        target.mUnopenedContainer = Utils.findRequiredViewAsType(source, R.id.ll_unopened_container, "field 'mUnopenedContainer'", LinearLayout.class);
        // ll_abnormal_container is both a field and a click target, so it is looked up once as a
        // plain View, cast for the field and kept for the listener.
        View view = Utils.findRequiredView(source, R.id.ll_abnormal_container, "field 'mAbnormalContainer' and method 'OnClick'");
        target.mAbnormalContainer = Utils.castView(view, R.id.ll_abnormal_container, "field 'mAbnormalContainer'", LinearLayout.class);
        viewAbnormalContainer = view;
        // DebouncingOnClickListener ignores clicks that follow an accepted one until the main
        // thread runs again, so a quick double tap calls OnClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        target.mOpenedContainer = Utils.findRequiredViewAsType(source, R.id.rl_opened_container, "field 'mOpenedContainer'", RelativeLayout.class);
        target.txtStartTime = Utils.findRequiredViewAsType(source, R.id.txt_start_time, "field 'txtStartTime'", TextView.class);
        target.txtStartAddress = Utils.findRequiredViewAsType(source, R.id.txt_start_address, "field 'txtStartAddress'", TextView.class);
        target.tvCountdown = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'tvCountdown'", TextView.class);
        target.mSvPositionContainer = Utils.findRequiredViewAsType(source, R.id.sv_position_container, "field 'mSvPositionContainer'", ScrollView.class);
        target.mLlPositionContainer = Utils.findRequiredViewAsType(source, R.id.ll_position_container, "field 'mLlPositionContainer'", LinearLayout.class);

        // Views bound only for clicks get no activity field; the local view is reused for each
        // lookup and copied into its own private field.
        view = Utils.findRequiredView(source, R.id.rl_start_locate, "method 'OnClick'");
        viewStartLocate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_stop_locate, "method 'OnClick'");
        viewStopLocate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_zoom_big, "method 'OnClick'");
        viewZoomBig = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_zoom_small, "method 'OnClick'");
        viewZoomSmall = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_reset_location, "method 'OnClick'");
        viewResetLocation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.fiw_received, "method 'OnClick'");
        viewReceived = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.fiw_record, "method 'OnClick'");
        viewRecord = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.help_iv, "method 'OnClick'");
        viewHelp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.fiw_member, "method 'OnClick'");
        viewMember = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
    }

    /**
     * The target is cleared first, so a second call throws IllegalStateException before any field
     * is touched.
     */
    @Override
    @CallSuper
    public void unbind() {
        TrailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mMapView = null;
        target.mMemberLocation = null;
        target.mUnopenedContainer = null;
        target.mAbnormalContainer = null;
        target.mOpenedContainer = null;
        target.txtStartTime = null;
        target.txtStartAddress = null;
        target.tvCountdown = null;
        target.mSvPositionContainer = null;
        target.mLlPositionContainer = null;

        // Each listener is removed before its view is dropped, so the view no longer reaches the
        // activity through the listener's captured target.
        viewAbnormalContainer.setOnClickListener(null);
        viewAbnormalContainer = null;
        viewStartLocate.setOnClickListener(null);
        viewStartLocate = null;
        viewStopLocate.setOnClickListener(null);
        viewStopLocate = null;
        viewZoomBig.setOnClickListener(null);
        viewZoomBig = null;
        viewZoomSmall.setOnClickListener(null);
        viewZoomSmall = null;
        viewResetLocation.setOnClickListener(null);
        viewResetLocation = null;
        viewReceived.setOnClickListener(null);
        viewReceived = null;
        viewRecord.setOnClickListener(null);
        viewRecord = null;
        viewHelp.setOnClickListener(null);
        viewHelp = null;
        viewMember.setOnClickListener(null);
        viewMember = null;

    }

    /**
     * Kept only so that unbind can remove the listener; this and the fields below hold one view
     * per clickable id, all set in the constructor.
     */
    private View viewAbnormalContainer;

    private View viewStartLocate;

    private View viewStopLocate;

    private View viewZoomBig;

    private View viewZoomSmall;

    private View viewResetLocation;

    private View viewReceived;

    private View viewRecord;

    private View viewHelp;

    private View viewMember;
}
