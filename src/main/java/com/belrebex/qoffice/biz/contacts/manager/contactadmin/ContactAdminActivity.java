/*
 * Shows a swipeable pager of administrator cards for an organization, each card offering a call
 * and a chat action, with a footer and buttons whose content depends on the info_error extra. One
 * of the static start helpers fills the intent, and onCreate reads those extras into fields and
 * sets up the footer. It then either shows the admins passed in the intent or loads them from the
 * local database or a repository. The list goes to setupPager, which builds a TubatuAdapter whose
 * click handlers read the activity's infoError and content fields. When a repository load returns
 * an empty list, the screen closes and opens the apply-admin screen instead.
 */
package com.belrebex.qoffice.biz.contacts.manager.contactadmin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.zendarel.account.AccountManager2;
import com.zendarel.util.CollectionUtils;
import com.belrebex.component.AppContext;
import com.zendarel.message.TrackEvents;
import com.zendarel.chat.CommonHelper;
import com.belrebex.qoffice.biz.invoice.ScalePageTransformer;
import com.zendarel.repo.RepoProvider;
import com.zendarel.link.LinkHandler;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.dialog.ActionSheetItem;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.widget.recycleadapter.RecyclingPagerAdapter;
import com.belrebex.haxc.R;
import com.belrebex.core.widget.dialog.ActionSheetDialog;
import com.belrebex.qoffice.biz.contacts.manager.applyadmin.ApplyAdminActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 管理员名片界面
 */

public class ContactAdminActivity extends SwipeBackActivity {

    /**
     * Starts the screen for the admins of the given departments; deptIds is used only when
     * infoError is 1, where it is passed to getUsersByIds. The cast throws ClassCastException if
     * the list's class is not Serializable.
     */
    public static void startForDeptIds(Context context, long orgId, List<Long> deptIds, int infoError) {
        Intent intent = new Intent(context, com.belrebex.qoffice.biz.contacts.manager.contactadmin.ContactAdminActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("deptIds", (Serializable) deptIds);
        intent.putExtra("info_error", infoError);
        context.startActivity(intent);
    }

    /**
     * Starts the screen for a single user. With infoError 4, the uid is parsed with Long.valueOf
     * and looked up in the local contacts database, so it must be a decimal long string.
     */
    public static void startForUid(Context context, int infoError, long orgId, String uid) {
        Intent intent = new Intent(context, com.belrebex.qoffice.biz.contacts.manager.contactadmin.ContactAdminActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("uid", uid);
        intent.putExtra("info_error", infoError);
        context.startActivity(intent);
    }

    /**
     * Only orgId is put, so infoError reads -1 and deptId reads 0, which makes loadAdmins use
     * getUsersByPage and the footer take its contacts branch.
     */
    public static void startForOrg(Context context, long orgId) {
        Intent intent = new Intent(context, com.belrebex.qoffice.biz.contacts.manager.contactadmin.ContactAdminActivity.class);
        intent.putExtra("orgId", orgId);
        context.startActivity(intent);
    }

    /**
     * Passing deptAdmins skips loading, because onCreate hands the list straight to setupPager. A
     * null list falls back to loading, while an empty one shows an empty pager with the counter
     * reading 1/0.
     */
    public static void startForDeptAdmins(Context context, long orgId, List<UserVo> deptAdmins) {
        Intent intent = new Intent(context, com.belrebex.qoffice.biz.contacts.manager.contactadmin.ContactAdminActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("dept_admins", (Serializable) deptAdmins);
        context.startActivity(intent);
    }

    /**
     * A nonzero deptId also switches the title to the department admin title and makes the
     * recommend button open the department or group apply flow.
     */
    public static void startForDeptAdminsInDept(Context context, long orgId, long deptId, List<UserVo> deptAdmins) {
        Intent intent = new Intent(context, com.belrebex.qoffice.biz.contacts.manager.contactadmin.ContactAdminActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("deptId", deptId);
        intent.putExtra("dept_admins", (Serializable) deptAdmins);
        context.startActivity(intent);
    }

    /**
     * The content map drives the chat action. With one entry, chat opens with that entry's value
     * as text; with more entries, the user picks a key from an action sheet listed in the
     * iteration order of the map read back in onCreate.
     */
    public static void startWithContent(
            Context context,
            long orgId,
            long deptId,
            List<UserVo> deptAdmins,
            LinkedHashMap<String, String> content) {
        Intent intent = new Intent(context, com.belrebex.qoffice.biz.contacts.manager.contactadmin.ContactAdminActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("deptId", deptId);
        intent.putExtra("dept_admins", (Serializable) deptAdmins);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }

    @BindView(com.belrebex.base.R.id.viewpager)
    ViewPager                     viewpager;
    @BindView(R.id.back)
    FontIcon                      back;
    @BindView(com.belrebex.base.R.id.bt_recommend)
    TextView                      btRecommend;
    @BindView(com.belrebex.base.R.id.current_tv)
    TextView                      currentTv;
    @BindView(R.id.tip_tv)
    TextView                      tipTv;
    @BindView(R.id.title)
    TextView                      mTitle;
    @BindView(com.belrebex.base.R.id.btn_service)
    TextView                      btnService;

    //取要展示的管理人员uid
    private String uid;
    private long orgId;
    private long deptId;
    private int  infoError;//当前的跳转原因

    private Map<Long, UserVo>                              userMap    = new HashMap<>();//联系人列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.belrebex.base.R.layout.activity_contacts_manager);
        ButterKnife.bind(this);

        // Absent extras fall back to deptId 0 and infoError -1, and uid, deptIds and content stay
        // null. Content is null-checked in the chat handler, while uid and deptIds are read only
        // in the infoError 4 and 1 branches of loadAdmins.
        deptId = getIntent().getLongExtra("deptId", 0);
        uid = getIntent().getStringExtra("uid");
        infoError = getIntent().getIntExtra("info_error", -1);
        deptIds = (List<Long>) getIntent().getSerializableExtra("deptIds");
        content = (HashMap<String, String>) getIntent().getSerializableExtra("content");

        // The footer is set up before any data arrives and uses bound views, so it must follow
        // ButterKnife.bind.
        setupFooter(infoError);

        // Every start helper here puts orgId, so finish is reached only by intents built elsewhere
        // without it.
        if (getIntent().hasExtra("orgId")) {
            orgId = getIntent().getLongExtra("orgId", -1);
            deptAdmins = (List<UserVo>) getIntent().getSerializableExtra("dept_admins");

            if (deptId != 0) {
                setDeptAdminTitle();
            }

            if (deptAdmins != null) {
                setupPager(deptAdmins);
            } else {
                loadAdmins();
            }
        } else {
            finish();
        }
    }

    private void setDeptAdminTitle() {
        mTitle.setText(getString(com.belrebex.base.R.string.contact_dept_admin_title));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private List<UserVo> deptAdmins;
    /**
     * Picks the admin source by infoError. Value 4 reads one user synchronously from the local
     * database; the other values pick a repository observable whose list is handled in onNext. The
     * progress dialog is shown first and hidden when a result is handled.
     */
    private void loadAdmins() {
        showProgressDialog();
        if (infoError == 4) {
            // Long.valueOf throws NumberFormatException if uid is null or not a decimal number. If
            // the user is not found, the list stays empty and no adapter is set, so the pager
            // stays blank rather than redirecting as the repository path does.
            UserVo user = AppContext.getInstance().getContactsDbManager().getUserVoWithDepart(orgId, Long.valueOf(uid));
            List<UserVo> adminList = new ArrayList<>();
            if (user != null) {
                adminList.add(user);
            }
            hideProgressDialog();
            if (!CollectionUtils.isEmpty(adminList)) {
                setupPager(adminList);
            }
            return;
        }

        Observable<List<UserVo>> observable = null;
        // Branch order matters: infoError 1 to 3 take priority over deptId, so deptId decides
        // between getUsersOfBranch and getUsersByPage only for other codes. For example, infoError
        // -1 with deptId 0 ends in getUsersByPage.
        if (infoError == 1) {
            observable = RepoProvider.getInstance().getContactGroupRepo().getUsersByIds(orgId, deptIds, 10);
        } else if (infoError == 2) {
            observable = RepoProvider.getInstance().getContactGroupRepo().getRoleUsers(orgId, 9, false, 10);
        } else if (infoError == 3) {
            observable = RepoProvider.getInstance().getContactGroupRepo().getRoleUsers(orgId, 8, true, 10);
        } else if (deptId == 0) {
            observable = RepoProvider.getInstance().getContactGroupRepo().getUsersByPage(orgId,
                10);
        } else {
            observable = RepoProvider.getInstance().getContactGroupRepo().getUsersOfBranch(orgId, deptId,
                10);
        }
        // The subscription is kept in the activity's disposables collection together with its
        // other subscriptions.
        disposables.add(observable.compose(RxSchedulers.<List<UserVo>>ioToMainTransformer()).subscribeWith(new DisposableObserver<List<UserVo>>() {
            @Override
            public void onNext(List<UserVo> admins) {
                hideProgressDialog();
                if (!CollectionUtils.isEmpty(admins)) {
                    setupPager(admins);
                } else {//没有数据则进入申请管理员界面
                    // Finishing here removes the empty admin screen, so going back from the apply
                    // screen does not return to it.
                    finish();
                    ApplyAdminActivity.startByOrg(ContactAdminActivity.this, orgId);
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }

        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called once per load path with the final user list. The counter starts at 1/n, e.g. 1/5 for
     * five admins, and onPageSelected rewrites it as position plus one over the size, so selecting
     * position 2 shows 3/5.
     */
    private void setupPager(List<UserVo> users) {
        viewpager.setPageTransformer(true, new ScalePageTransformer());
        viewpager.setAdapter(new TubatuAdapter(this, users));
        currentTv.setText("1/" + users.size());

        // Keeps up to three pages on each side of the current one alive, so nearby cards are not
        // rebuilt while paging.
        viewpager.setOffscreenPageLimit(3);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentTv.setText((position + 1) + "/" + users.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Adjusts the footer by the same infoError code. Codes 2 and 4 replace the three icon and name
     * texts and hide layouts 4 and 5. Any other value, including the default -1, shows the
     * recommend button and both extra layouts and leaves the icons unchanged. The footer views are
     * looked up by id, so the layout must contain all of them.
     */
    private void setupFooter(int infoError) {
        //controls
        FontIcon icon1 = (FontIcon) findViewById(com.belrebex.base.R.id.icon1);
        FontIcon icon2 = (FontIcon) findViewById(com.belrebex.base.R.id.icon2);
        FontIcon icon3 = (FontIcon) findViewById(com.belrebex.base.R.id.icon3);
        TextView name1 = (TextView) findViewById(com.belrebex.base.R.id.name1);
        TextView name2 = (TextView) findViewById(com.belrebex.base.R.id.name2);
        TextView name3 = (TextView) findViewById(com.belrebex.base.R.id.name3);
        View footerLayout4 = findViewById(com.belrebex.base.R.id.layout4);
        View footerLayout5 = findViewById(com.belrebex.base.R.id.layout5);
        TextView footerTipTv = (TextView) findViewById(com.belrebex.base.R.id.footer_tip_tv);

        if (infoError == 2) { //会议室
            // INVISIBLE keeps the button's space in the layout, unlike the GONE used in the wage
            // branch.
            btRecommend.setVisibility(View.INVISIBLE);

            //icon
            icon1.setText(com.belrebex.base.R.string.icon_font_huiyishi_mian);
            icon2.setText(com.belrebex.base.R.string.icon_font_shixiang);
            icon3.setText(com.belrebex.base.R.string.icon_font_guanli);
            //name
            name1.setText(R.string.meeting_room_footer_create);
            name2.setText(R.string.meeting_room_footer_info);
            name3.setText(R.string.meeting_room_footer_manager);

            footerLayout4.setVisibility(View.GONE);
            footerLayout5.setVisibility(View.GONE);

            footerTipTv.setText(R.string.room_admin_duty);
        } else if (infoError == 4) { //工资查询
            // With infoError 4, loadAdmins shows at most one user, so the page counter is hidden.
            currentTv.setVisibility(View.GONE);

            footerTipTv.setVisibility(View.VISIBLE);

            btRecommend.setVisibility(View.GONE);

            //icon
            icon1.setText(com.belrebex.base.R.string.icon_font_xinzihesuan);
            icon2.setText(com.belrebex.base.R.string.icon_font_xinchoutiaozheng);
            icon3.setText(com.belrebex.base.R.string.icon_font_hongbao);
            //name
            name1.setText(R.string.wage_footer_1);
            name2.setText(R.string.wage_footer_2);
            name3.setText(R.string.wage_footer_3);

            footerLayout4.setVisibility(View.GONE);
            footerLayout5.setVisibility(View.GONE);
        } else { //通讯录
            btRecommend.setVisibility(View.VISIBLE);
            footerLayout4.setVisibility(View.VISIBLE);
            footerLayout5.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Handles the three views wired by the binding class, whose debouncing listeners forward each
     * click here.
     */
    @Override
    @OnClick({R.id.back, com.belrebex.base.R.id.bt_recommend, com.belrebex.base.R.id.btn_service})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == com.belrebex.base.R.id.bt_recommend) {
            // A positive deptId opens the apply flow for a department, or for a group when the
            // groupid extra is positive. None of the start helpers here put groupid, so it reads 0
            // unless the intent came from elsewhere. Otherwise the organization flow opens and the
            // call tracking event is sent.
            if (deptId > 0) {
                long groupid = getIntent().getLongExtra("groupid", 0);
                if (groupid > 0) {
                    ApplyAdminActivity.startByGroup(this, groupid, orgId, deptId);
                } else {
                    ApplyAdminActivity.startByDept(this, orgId, deptId);
                }
            } else {
                ApplyAdminActivity.startByOrg(this, orgId);
                LinkHandler.sendMessage(TrackEvents.CLICK_ADMIN_CALL);
            }
        } else if (id == com.belrebex.base.R.id.btn_service) {
            CommonHelper.contactOnlineService(this);
        }
    }

    /**
     * Pager adapter that builds one admin card per user, reusing a card view passed back as
     * convertView. The list is held as given, not copied, so getCount follows any change to it.
     */
    public class TubatuAdapter extends RecyclingPagerAdapter {

        private List<UserVo> users  = new ArrayList<>();

        /**
         * Holds the last action sheet built by a chat click; item handlers dismiss whatever dialog
         * this field holds when they run.
         */
        private ActionSheetDialog dialog = null;

        private final Activity activity;
        public TubatuAdapter(Activity activity, List<UserVo> users) {
            this.users = users;
            this.activity = activity;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup container) {
            final UserVo user = users.get(position);
            ViewHolder     holder;
            // A new card is inflated and its holder stored as the view tag, while a reused card
            // returns its holder from the tag. Every field below must therefore be reset per
            // position, which is why an empty department or title still sets empty text.
            if (convertView == null) {
                convertView = View.inflate(activity, com.belrebex.base.R.layout.contacts_manager_card, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.imgAvatar.setAvatar(user.name, user.uid + "");
            holder.tvName.setText(user.name);

            if (TextUtils.isEmpty(user.departName)) {
                holder.tvDepartment.setText("");
            } else {
                holder.tvDepartment.setText(user.departName);
            }
            if (TextUtils.isEmpty(user.title)) {
                holder.tvPosition.setText("");
            } else {
                holder.tvPosition.setText(user.title);
            }

            // Listeners are replaced on every bind and each captures this position's user, so a
            // reused card never acts for its previous user.
            holder.chatLayout.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    //安全管理
                    if (infoError == 4) {
                        // For infoError 4, tracks the click, asks startChat to create a group chat
                        // with this user, and also opens a direct chat right away; startChat's
                        // screen opens later if its callback succeeds.
                        LinkHandler.sendMessage(TrackEvents.CLICK_ADMIN_CHAT);
                        startChat(user);
                        ChatDetailActivity.openChat(activity, user.uid + "", user.name, 1);
                    } else {
                        LinkHandler.sendMessage(TrackEvents.CLICK_ADMIN_CHAT);
                        String[] values = null;
                        // Collects the map's keys in iteration order. With exactly one entry, the
                        // loop opens a text chat with its value at the first step and returns, so
                        // no sheet is built. For example, {A:x} opens the chat with x, while {A:x,
                        // B:y} leaves values as [A, B].
                        if (content != null) {
                            values = new String[content.size()];
                            int index = 0;
                            Iterator<Map.Entry<String, String>> iterator = content.entrySet().iterator();
                            while (iterator.hasNext()) {
                                Map.Entry<String, String> entry = iterator.next();
                                if (content.size() == 1) {
                                    ChatDetailActivity.openTextChat(activity, user.uid + "", user.name, 1, entry.getValue());
                                    return;
                                }
                                values[index] = entry.getKey();
                                index ++;
                            }
                        }

                        // A null or empty content map gives a plain chat with no preset text.
                        if (values == null || values.length <= 0) {
                            ChatDetailActivity.openChat(activity, user.uid + "", user.name, 1);
                        } else {
                            List<ActionSheetItem> items = new ArrayList<>();
                            for (final String key : values) {
                                items.add(new ActionSheetItem() {
                                    @Override
                                    public void onClick() {
                                        // The shown text is the key, so content.get recovers its
                                        // value; choosing B from {A:x, B:y} opens the chat with y.
                                        String value = getShowText();
                                        String content_value = content != null ? content.get(value) : "";
                                        dialog.dismiss();
                                        ChatDetailActivity.openTextChat(activity, user.uid + "", user.name, 1, content_value);
                                    }
                                    @Override
                                    public String getShowText() {
                                        return key;
                                    }
                                });
                            }
                            // A new dialog is made on every click and stored in the shared field
                            // before showing, so the item handlers dismiss this one.
                            dialog = new ActionSheetDialog(activity, items, false);
                            if (!dialog.isShowing()) {
                                dialog.show();
                            }
                        }
                    }
                }
            });

            holder.callLayout.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    LinkHandler.sendMessage(TrackEvents.CLICK_ADMIN_CALL);
                    // A user with no mobile number gets a toast instead of the call dialog.
                    if (TextUtils.isEmpty(user.mobile)) {
                        showToastRes(R.string.wage_call_admin_error);
                    } else {
                        CommonHelper.showTitledCallDialog(activity, user.mobile, user.name,
                                user.uid + "");
                    }
                }
            });

            // Only infoError 4 swaps in the security chat icon and label; other codes keep the
            // layout's own icon and text.
            if (infoError == 4) {
                holder.chatIcon.setImageResource(com.belrebex.base.R.drawable.btn_chat_admin_security);
                holder.chatTv.setText(com.belrebex.base.R.string.security_chat);
            }
            return convertView;
        }

        @Override
        public int getCount() {
            return users.size();
        }

        /**
         * Holds the card's views, which the constructor binds through ButterKnife using the
         * matching ViewHolder binding class.
         */
        class ViewHolder {
            @BindView(com.belrebex.base.R.id.img_avatar)
            AvatarImageView imgAvatar;
            @BindView(com.belrebex.base.R.id.tv_name)
            TextView        tvName;
            @BindView(com.belrebex.base.R.id.department_tv)
            TextView        tvDepartment;
            @BindView(com.belrebex.base.R.id.position_tv)
            TextView        tvPosition;
            @BindView(com.belrebex.base.R.id.call_layout)
            LinearLayout    callLayout;
            @BindView(com.belrebex.base.R.id.chat_layout)
            LinearLayout    chatLayout;
            @BindView(com.belrebex.base.R.id.chat_icon)
            ImageView       chatIcon;
            @BindView(com.belrebex.base.R.id.chat_tv)
            TextView        chatTv;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * Creates a chat group holding only the given user, named after the current account's user
     * name, an ampersand and that user's name, e.g. A&B. On success it opens the chat detail for
     * the returned chat id. On failure, the base callback's handling runs before the progress
     * dialog is hidden.
     */
    private void startChat(UserVo userVo) {
        ArrayList<UserVo> userVos = new ArrayList<>();
        userVos.add(userVo);
        showProgressDialog();
        String chatName = AccountManager2.getInstance().getUserName() + "&" + userVo.getName();
        RepoProvider.getInstance().getImRepo().createGroup(userVos, chatName, 1, 0L, new DataCallback<String>(this) {

            @Override
            public void onDataSuccess(String chatId) {
                hideProgressDialog();
                ChatDetailActivity.startWithType(context, chatId, 2);
            }

            @Override
            public void onException(int errCode, String errMsg) {
                super.onException(errCode, errMsg);
                hideProgressDialog();
            }
        });
    }

    /**
     * Filled in onCreate from the content and deptIds extras; either may be null.
     */
    private HashMap<String, String> content;
    private List<Long> deptIds;
}
