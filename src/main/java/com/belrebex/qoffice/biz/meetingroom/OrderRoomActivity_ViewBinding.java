/*
 * Attaches 27 views of an order-room screen to matching fields of OrderRoomActivity, finding each
 * by id under the given root with ButterKnife's Utils, and unbind nulls every one of those fields.
 * The object holds the activity in target from construction until unbind, which the activity must
 * call once; unbind then clears target so a repeat call fails. A missing id or a view of the wrong
 * class makes the constructor throw, and the error message names the field.
 */
package com.belrebex.qoffice.biz.meetingroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.SmileEditText;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.tipsview.TipsView;
import com.belrebex.component.widget.scrollview.CustomHorizontalScrollView;
import com.belrebex.component.widget.scrollview.CustomScrollView;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.core.widget.tagview.FlowLayoutTagView;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.meetingroom.view.DayTimeSelectView;
import com.belrebex.qoffice.biz.workbench.widget.SelectMemberView;
import com.belrebex.qoffice.widget.CommonItemView;
import com.belrebex.qoffice.widget.NotifyWayItemView;

public class OrderRoomActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by the first unbind; a null value here is how unbind
     * detects a repeat call.
     */
    private OrderRoomActivity target;

    @UiThread
    public OrderRoomActivity_ViewBinding(OrderRoomActivity target, View source) {
        this.target = target;

        // Each lookup casts to the class given as the last argument, and the quoted string only
        // labels the field in the error text. A layout change that drops or retypes a view
        // therefore fails here, not later inside the activity.
        target.roomLayout = Utils.findRequiredViewAsType(source, R.id.room_layout, "field 'roomLayout'", LinearLayout.class);
        target.roomNameTv = Utils.findRequiredViewAsType(source, R.id.room_name_tv, "field 'roomNameTv'", TextView.class);
        target.locationTv = Utils.findRequiredViewAsType(source, R.id.location_tv, "field 'locationTv'", TextView.class);
        target.remarkTv = Utils.findRequiredViewAsType(source, R.id.remark_tv, "field 'remarkTv'", TextView.class);
        target.deviceList = Utils.findRequiredViewAsType(source, R.id.device_list, "field 'deviceList'", FlowLayoutTagView.class);
        target.contentEt = Utils.findRequiredViewAsType(source, R.id.content_et, "field 'contentEt'", SmileEditText.class);
        target.addAttachFi = Utils.findRequiredViewAsType(source, R.id.add_attach_fi, "field 'addAttachFi'", FontIcon.class);
        target.attachFileLayout = Utils.findRequiredViewAsType(source, R.id.attach_file_layout, "field 'attachFileLayout'", LinearLayout.class);
        target.dateTv = Utils.findRequiredViewAsType(source, R.id.date_tv, "field 'dateTv'", TextView.class);
        target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", TextView.class);
        target.timeLayout = Utils.findRequiredViewAsType(source, R.id.time_layout, "field 'timeLayout'", LinearLayout.class);
        // selectTimeView is typed as the app's own DayTimeSelectView, so the select_time_view
        // element in the layout must be that class or a subclass of it.
        target.selectTimeView = Utils.findRequiredViewAsType(source, R.id.select_time_view, "field 'selectTimeView'", DayTimeSelectView.class);
        target.hideTv = Utils.findRequiredViewAsType(source, R.id.hide_tv, "field 'hideTv'", TextView.class);
        target.selectMemberView = Utils.findRequiredViewAsType(source, R.id.select_member_view, "field 'selectMemberView'", SelectMemberView.class);
        target.remindTimeView = Utils.findRequiredViewAsType(source, R.id.remind_time_view, "field 'remindTimeView'", CommonItemView.class);
        target.notifyView = Utils.findRequiredViewAsType(source, R.id.notify_view, "field 'notifyView'", NotifyWayItemView.class);
        target.mailSbtn = Utils.findRequiredViewAsType(source, R.id.mail_sbtn, "field 'mailSbtn'", SwitchButton.class);
        target.mailLayout = Utils.findRequiredViewAsType(source, R.id.mail_layout, "field 'mailLayout'", RelativeLayout.class);
        target.moreLayout = Utils.findRequiredViewAsType(source, R.id.more_layout, "field 'moreLayout'", LinearLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", CustomScrollView.class);
        target.horizontalScrollView = Utils.findRequiredViewAsType(source, R.id.horizontal_scroll_view, "field 'horizontalScrollView'", CustomHorizontalScrollView.class);
        target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", LinearLayout.class);
        target.tipsView = Utils.findRequiredViewAsType(source, R.id.tips_view, "field 'tipsView'", TipsView.class);
        target.rightTv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'rightTv'", TextView.class);
        // recorderView and selectMemberView share the SelectMemberView class but come from
        // different ids, so the layout holds two separate instances.
        target.recorderView = Utils.findRequiredViewAsType(source, R.id.recorder_view, "field 'recorderView'", SelectMemberView.class);
        target.needMoreView = Utils.findRequiredViewAsType(source, R.id.need_more_view, "field 'needMoreView'", CommonItemView.class);
        target.memberTagTv = Utils.findRequiredViewAsType(source, R.id.member_tag_tv, "field 'memberTagTv'", TextView.class);
    }

    /**
     * Must run on the main thread, like the constructor. Subclasses that override it have to call
     * super, as the CallSuper annotation marks.
     */
    @Override
    @CallSuper
    public void unbind() {
        OrderRoomActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the field resets, so target is already null while the views are released,
        // and any later unbind call throws.
        this.target = null;

        // Every field set in the constructor is reset here, so the views and their layout can be
        // collected while the activity object lives on. A field added to the constructor needs a
        // matching line here.
        target.roomLayout = null;
        target.roomNameTv = null;
        target.locationTv = null;
        target.remarkTv = null;
        target.deviceList = null;
        target.contentEt = null;
        target.addAttachFi = null;
        target.attachFileLayout = null;
        target.dateTv = null;
        target.timeTv = null;
        target.timeLayout = null;
        target.selectTimeView = null;
        target.hideTv = null;
        target.selectMemberView = null;
        target.remindTimeView = null;
        target.notifyView = null;
        target.mailSbtn = null;
        target.mailLayout = null;
        target.moreLayout = null;
        target.scrollView = null;
        target.horizontalScrollView = null;
        target.contentLayout = null;
        target.tipsView = null;
        target.rightTv = null;
        target.recorderView = null;
        target.needMoreView = null;
        target.memberTagTv = null;
    }
}
