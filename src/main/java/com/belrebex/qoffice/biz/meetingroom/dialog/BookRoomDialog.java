/*
 * Shows one meeting-room booking in a full-width dialog: who booked it, their departments, the
 * time span, the purpose and, depending on the organisation's admin status, a cancel action. The
 * constructor keeps the BookRoomVo, onCreate inflates the layout, binds the views through
 * ButterKnife, attaches click handlers and then fills the views in bindData. Contact opens the
 * booker's detail screen. The acknowledge button and the background only close the dialog. Cancel
 * posts an EventBookRoomChanged carrying the booking on the default EventBus, so other screens can
 * act on it.
 */
package com.belrebex.qoffice.biz.meetingroom.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.component.AppContext;
import com.zendarel.chat.SmileUtils;
import com.zendarel.util.CollectionUtils;
import com.zendarel.time.TimeUtils;
import com.belrebex.base.R;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.TimeFormatUtils;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.core.eventbus.EventBookRoomChanged;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.friends.data.SourceEnum;
import com.belrebex.qoffice.biz.meetingroom.MeetingRoomUtils;
import com.belrebex.qoffice.biz.meetingroom.model.BookRoomVo;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;

import de.greenrobot.event.EventBus;

import java.util.List;

public class BookRoomDialog extends Dialog {
    @BindView(R.id.avatar_view)
    AvatarImageView avatarView;
    @BindView(com.belrebex.haxc.R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.department_tv)
    FontIcon departmentTv;
    @BindView(com.belrebex.haxc.R.id.time_tv)

    TextView timeTv;
    @BindView(R.id.reason_tv)
    TextView reasonTv;
    @BindView(R.id.know_tv)
    TextView knowTv;
    @BindView(com.belrebex.haxc.R.id.contact_tv)
    TextView contactTv;
    @BindView(com.belrebex.haxc.R.id.reason_layout)
    LinearLayout reasonLayout;
    @BindView(com.belrebex.haxc.R.id.line1_view)
    View line1View;
    @BindView(com.belrebex.haxc.R.id.line2_view)
    View line2View;
    @BindView(com.belrebex.haxc.R.id.cancel_tv)
    TextView cancelTv;
    @BindView(com.belrebex.haxc.R.id.dialog_bg)
    View dialogBg;

    /**
     * The booking shown by this dialog, set once in the constructor and read by both the click
     * handlers and bindData.
     */
    private BookRoomVo bookRoom;

    public BookRoomDialog(Activity context, BookRoomVo bookRoom) {
        // Applies the share_dialog theme to the dialog window.
        super(context, com.belrebex.haxc.R.style.share_dialog);
        this.bookRoom = bookRoom;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.belrebex.haxc.R.layout.dialog_show_bookroom_info);
        // Runs after setContentView so the window already has its content, and makes the dialog
        // span the screen width while fitting its height to the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Binds against the dialog itself, so every annotated field must exist in the layout
        // inflated just above.
        ButterKnife.bind(this);
        // Listeners are attached before bindData because setting a click listener makes a view
        // clickable again, which would undo the setClickable(false) that bindData applies to the
        // cancel button for bookings that have already ended.
        setClickListeners();

        bindData();
    }

    private void setClickListeners() {
        contactTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                dismiss();
                // Dismisses first so the dialog does not stay over the detail screen, then opens
                // that screen for the booker's name and uid with an empty extra string and no
                // source.
                PersonDetailActivity.startWithMobile(getContext(), bookRoom.getUserName(), bookRoom.getUid(), "", SourceEnum.SOURCE_NULL);
            }
        });
        knowTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                dismiss();
            }
        });
        cancelTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Posts the booking to subscribers rather than cancelling it here, then closes the
                // dialog.
                EventBus.getDefault().post(new EventBookRoomChanged(bookRoom));
                dismiss();
            }
        });
        dialogBg.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                dismiss();
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void bindData() {
        avatarView.setAvatar(bookRoom.getUserName(), bookRoom.getUid());
        nameTv.setText(bookRoom.getUserName());

        // A booking that starts and ends on the same day shows the end as a time of day only; a
        // booking that spans days shows full date-times at both ends.
        if (TimeUtils.isSameDay(bookRoom.getBeginTime(), bookRoom.getEndTime())) {
            timeTv.setText(TimeUtils.formatDateTime(bookRoom.getBeginTime())
                    + "-" + TimeUtils.formatTimeOfDay(bookRoom.getEndTime()));
        } else {
            timeTv.setText(TimeUtils.formatDateTime(bookRoom.getBeginTime())
                    + "-" + TimeUtils.formatDateTime(bookRoom.getEndTime()));
        }
        // Looks up every contact entry for the booker's uid in the booking's organisation, each
        // carrying a department name.
        List<UserVo> userList = AppContext.getInstance().getContactManager()
                .getUserVosWithDepartNameByUid(bookRoom.getOrgId(), Long.valueOf(bookRoom.getUid()));
        if (CollectionUtils.isNotEmpty(userList)) {
            String depart = null;
            int departNum = 0;
            // Counts the entries that have a non-empty department and keeps the last such name.
            // For example, entries with departments "A", none and "B" give depart "B" and
            // departNum 2.
            for (UserVo user : userList) {
                if (!TextUtils.isEmpty(user.departName)) {
                    depart = user.departName;
                    departNum++;
                }
            }
            if (!TextUtils.isEmpty(depart)) {
                departmentTv.setVisibility(View.VISIBLE);

                // With one department the name is shown alone. With several, the formatted string
                // receives the last name and the count, for example "B" and 2.
                if (departNum <= 1) {
                    departmentTv.setText(depart);
                } else {
                    departmentTv.setText(getContext().getString(com.belrebex.haxc.R.string.meeting_contact_depart_name, depart, departNum));
                }
            } else {
                departmentTv.setVisibility(View.GONE);
            }
        } else {
            departmentTv.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(bookRoom.getPurpose())) {
            // Parses smiley codes in the purpose, sizing the images at the text size plus 2dp.
            // With no purpose the whole reason row is hidden.
            reasonTv.setText(SmileUtils.parseSmile(getContext(),
                    bookRoom.getPurpose(), (int) reasonTv.getTextSize() + DensityUtils.dip2px(2)));
            reasonLayout.setVisibility(View.VISIBLE);
        } else {
            reasonLayout.setVisibility(View.GONE);
        }

        // The separator and cancel button appear only when the admin status for the booking's
        // organisation equals 2. For any other value both stay hidden.
        if (MeetingRoomUtils.getAdminStatus(bookRoom.getOrgId()) == 2) {
            line2View.setVisibility(View.VISIBLE);
            cancelTv.setVisibility(View.VISIBLE);
            // If the booking's end time is before the server time, the cancel button is greyed and
            // made unclickable; otherwise it uses the normal colour and accepts clicks.
            if (TimeFormatUtils.isBeforeServerTime(bookRoom.getEndTime())) {
                cancelTv.setTextColor(getContext().getResources().getColor(R.color.c_dark_50));
                cancelTv.setClickable(false);
            } else {
                cancelTv.setTextColor(getContext().getResources().getColor(com.belrebex.haxc.R.color.c_dark));
                cancelTv.setClickable(true);
            }
        } else {
            line2View.setVisibility(View.GONE);
            cancelTv.setVisibility(View.GONE);
        }
    }

}
