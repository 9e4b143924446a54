/*
 * Hosts the meeting-room screens (room list, bookings, approvals and settings) as fragments in a
 * FragmentTabHost, with custom LinearLayout tab buttons standing in for the host's own indicators.
 * The field currentTag records the active tab: onCreate sets it from the "position" extra, and
 * onViewClicked and onEventMainThread change it. Each change is followed by updateTabs, which
 * switches the host and redraws every button's selected state and icon. The settings button is
 * shown only when MeetingRoomUtils.getAdminStatus(orgId) returns 2, or later when an EventRoom of
 * type 3 with setAdmin arrives. On first use, a one-time intro dialog is shown.
 */
package com.belrebex.qoffice.biz.meetingroom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendarel.chat.IntroDialogHelper;
import com.zendarel.chat.OneTimeRunner;
import com.belrebex.base.core.MBaseActivity;
import com.belrebex.base.core.widget.FragmentTabHost;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.core.eventbus.EventRoom;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.meetingroom.fragment.FragmentApproveList;
import com.belrebex.qoffice.biz.meetingroom.fragment.FragmentBookList;
import com.belrebex.qoffice.biz.meetingroom.fragment.FragmentSetting;
import com.belrebex.qoffice.biz.meetingroom.fragment.RoomListFragment;

public class RoomIndexActivity extends MBaseActivity {

    /**
     * Organisation whose rooms are shown; -1 when the launching intent carries no "orgId" extra.
     */
    private long orgId;
    /**
     * Tag of the active tab; must be one of the four tags registered with mTabHost, because
     * updateTabs treats any other value as "approval".
     */
    private String currentTag = "room";
    /**
     * Tab index from the "position" extra, mapped in onCreate as 0 room, 1 book, 2 approval, 3
     * setting.
     */
    private int initialPosition = 0;


    /**
     * Launches without a "position" extra, so onCreate reads 0 and opens on the room tab.
     */
    public static void startForOrg(Context context, long orgId) {
        Intent intent = new Intent(context, RoomIndexActivity.class);
        intent.putExtra("orgId", orgId);
        context.startActivity(intent);
    }

    /**
     * Launches on a given tab; values outside 0..3 fall through the switch in onCreate and leave
     * the room tab active.
     */
    public static void startForPosition(Context context, long orgId, int position) {
        Intent intent = new Intent(context, RoomIndexActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }


    @BindView(android.R.id.tabcontent)
    FrameLayout tabcontent;
    @BindView(R.id.tab_room_icon)
    FontIcon tabRoomIcon;
    @BindView(R.id.tab_room)
    LinearLayout tabRoom;
    @BindView(R.id.tab_book_icon)
    FontIcon tabBookIcon;
    @BindView(R.id.tab_book)
    LinearLayout tabBook;
    @BindView(R.id.tab_approval_icon)
    FontIcon tabApprovalIcon;
    @BindView(R.id.tab_approval)
    LinearLayout tabApproval;
    @BindView(R.id.tab_setting)
    LinearLayout tabSetting;
    @BindView(R.id.tab_setting_icon)
    FontIcon tabSettingIcon;
    @BindView(android.R.id.tabhost)
    FragmentTabHost mTabHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_index);
        ButterKnife.bind(this);
        // Extras are read only after bind, because the tab setup below needs orgId for the admin
        // check.
        initialPosition = getIntent().getIntExtra("position", 0);
        orgId = getIntent().getLongExtra("orgId", -1);

        // The key "firstusemeetingroom" makes the intro dialog appear only once, not on every
        // launch.
        new OneTimeRunner(this).runOnceLegacy("firstusemeetingroom", new OneTimeRunner.OnceCallback() {
            @Override
            public void onOnce() {
                IntroDialogHelper.showIntroDialog(RoomIndexActivity.this, com.belrebex.base.R.drawable.meeting_room_tip, R.string.meeting_room_intro_title
                        , getResources().getStringArray(R.array.meeting_room_intro));
            }
        });

        // Looks up the same tabhost view that ButterKnife already bound; setup has to run before
        // any addTab call.
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(),
                android.R.id.tabcontent);
        mTabHost.addTab(mTabHost.newTabSpec("room").setIndicator("room"),
                RoomListFragment.class, null);
        // Book list and approval list receive separate bundles whose "type" values are 1 and 2.
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        mTabHost.addTab(mTabHost.newTabSpec("book").setIndicator("book"),
                FragmentBookList.class, bundle);
        Bundle bundle1 = new Bundle();
        bundle1.putInt("type", 2);
        mTabHost.addTab(mTabHost.newTabSpec("approval").setIndicator("approval"),
                FragmentApproveList.class, bundle1);
        mTabHost.addTab(mTabHost.newTabSpec("setting").setIndicator("setting"),
                FragmentSetting.class, null);

        // the setting tab is only shown to room admins
        if (MeetingRoomUtils.getAdminStatus(orgId) == 2) {
            tabSetting.setVisibility(View.VISIBLE);
        } else {
            tabSetting.setVisibility(View.GONE);
        }
        // Converts the start index into a tag, e.g. position 2 gives "approval", and position 7
        // hits default so currentTag keeps "room".
        switch (initialPosition) {
            case 0:
                currentTag = "room";
                break;
            case 1:
                currentTag = "book";
                break;
            case 2:
                currentTag = "approval";
                break;
            case 3:
                currentTag = "setting";
                break;
            default:
                break;
        }
        mTabHost.setCurrentTabByTag(currentTag);
        // updateTabs is needed even after setCurrentTabByTag, because the custom buttons are not
        // redrawn by the tab host.
        updateTabs();
    }


    /**
     * A click on the tab that is already active returns before any work, so it neither redraws nor
     * reloads. A click on another tab switches to it and then asks the newly shown fragment to
     * reload.
     */
    @OnClick({R.id.tab_room, R.id.tab_book, R.id.tab_approval, R.id.tab_setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tab_room:
                if (currentTag.equals("room"))
                    return;
                currentTag = "room";
                updateTabs();
                break;
            case R.id.tab_book:
                if (currentTag.equals("book"))
                    return;
                currentTag = "book";
                updateTabs();
                break;
            case R.id.tab_approval:
                if (currentTag.equals("approval"))
                    return;
                currentTag = "approval";
                updateTabs();
                break;
            case R.id.tab_setting:
                if (currentTag.equals("setting"))
                    return;
                currentTag = "setting";
                updateTabs();
                break;
        }
        // Can be null when the tab host has not yet attached the fragment, in which case no reload
        // is asked for.
        Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(currentTag);
        if (currentFragment != null) {
            if (currentTag.equals("room")) {
                ((RoomListFragment) currentFragment).loadRooms(0, false);
            } else if (currentTag.equals("approval")) {
                ((FragmentApproveList) currentFragment).getHostContext();
            } else if (currentTag.equals("book")) {
                ((FragmentBookList) currentFragment).loadData(false);
            }
        }
    }


    /**
     * Exactly one branch runs. It marks one button selected, gives that button's icon its
     * alternate glyph and resets the other three buttons. Any tag other than "room", "book" or
     * "setting" lands in the final approval branch.
     */
    private void updateTabs() {
        if (currentTag.equals("room")) {
            mTabHost.setCurrentTabByTag("room");
            tabRoom.setSelected(true);
            tabRoomIcon.setText(com.belrebex.base.R.string.icon_font_huiyishi_mian);
            tabBook.setSelected(false);
            tabBookIcon.setText(com.belrebex.base.R.string.icon_font_wo_xian);
            tabApproval.setSelected(false);
            tabApprovalIcon.setText(com.belrebex.base.R.string.icon_font_huiyishenpi);
            tabSetting.setSelected(false);
            tabSettingIcon.setText(com.belrebex.base.R.string.icon_font_wodeyingyongshezhi);
        } else if (currentTag.equals("book")) {
            mTabHost.setCurrentTabByTag("book");
            tabRoom.setSelected(false);
            tabRoomIcon.setText(com.belrebex.base.R.string.icon_font_huiyishi_xian);
            tabBook.setSelected(true);
            tabBookIcon.setText(com.belrebex.base.R.string.icon_font_wo68);
            tabApproval.setSelected(false);
            tabApprovalIcon.setText(com.belrebex.base.R.string.icon_font_huiyishenpi);
            tabSetting.setSelected(false);
            tabSettingIcon.setText(com.belrebex.base.R.string.icon_font_wodeyingyongshezhi);
        } else if (currentTag.equals("setting")) {
            mTabHost.setCurrentTabByTag("setting");
            tabRoom.setSelected(false);
            tabRoomIcon.setText(com.belrebex.base.R.string.icon_font_huiyishi_xian);
            tabBook.setSelected(false);
            tabBookIcon.setText(com.belrebex.base.R.string.icon_font_wo_xian);
            tabApproval.setSelected(false);
            tabApprovalIcon.setText(com.belrebex.base.R.string.icon_font_huiyishenpi);
            tabSetting.setSelected(true);
            tabSettingIcon.setText(com.belrebex.base.R.string.icon_font_shezhi_m);
        } else {
            mTabHost.setCurrentTabByTag("approval");
            tabRoom.setSelected(false);
            tabRoomIcon.setText(com.belrebex.base.R.string.icon_font_huiyishi_xian);
            tabBook.setSelected(false);
            tabBookIcon.setText(com.belrebex.base.R.string.icon_font_wo_xian);
            tabApproval.setSelected(true);
            tabApprovalIcon.setText(com.belrebex.base.R.string.icon_font_huiyishenpi1);
            tabSetting.setSelected(false);
            tabSettingIcon.setText(com.belrebex.base.R.string.icon_font_wodeyingyongshezhi);
        }
    }

    /**
     * Handles only two event types. Type 5 moves to the book tab and reloads the booking list.
     * Type 3 with setAdmin shows the settings button, and no event here hides it again. All other
     * types are ignored.
     */
    public void onEventMainThread(EventRoom eventRoom) {
        if (eventRoom.type == 5) {
            currentTag = "book";
            mTabHost.setCurrentTabByTag(currentTag);
            updateTabs();
            Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(currentTag);
            if (currentFragment != null) {
                ((FragmentBookList) currentFragment).loadData(false);
            }
        } else if (eventRoom.type == 3 && eventRoom.setAdmin) {
            tabSetting.setVisibility(View.VISIBLE);
        }
    }
}
