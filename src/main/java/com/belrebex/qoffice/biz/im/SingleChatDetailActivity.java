/*
 * Shows and edits the settings of one chat: the avatars of both sides, the mute and top switches,
 * a strong-remind switch, and rows that open search, background, chat_judge, pictures, files,
 * message clearing and the member picker. onCreate registers with EventBus and reads the chat id
 * from the "cid" extra, then runs initLayout, bindViews and loadChatInfo in that order, so views
 * and listeners exist before loadChatInfo fills them. Switch changes are written through
 * GroupChatRepository in setNotifyEnabled and setTop. The nested GroupChatDetail reuses the same
 * screen for a group by overriding those hooks along with getChatType, selectMembers and onClick.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.zendarel.cache2.ChatMessageView;
import com.zendarel.cache2.GroupChatRepository;
import com.zendarel.chat.OneTimeRunner;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.zendarel.repo.RepoProvider;
import com.zendarel.account.AccountManager2;
import com.belrebex.base.core.db.generator.Single;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.dialog.AlertDialogHelper;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.core.eventbus.EventConversationChange;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.friends.MyCodeActivity;
import com.belrebex.qoffice.biz.friends.data.SourceEnum;
import com.belrebex.qoffice.biz.im.file.GroupFileListActivity;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows registered with setOnClickListener(this) all end in onClick, which dispatches on the view
 * id; the subclass catches its own ids before delegating here.
 */
public class SingleChatDetailActivity extends SwipeBackActivity {
    protected View addNewMemberView;
    protected SwitchButton notifySwitch;
    protected SwitchButton topSwitch;
    protected View clearMessageView;
    protected View changeBackgroundView;
    protected View picManagerView;
    protected View chatJudgeView;
    protected boolean avatarClickable;
    protected String chatId;
    protected ConfirmDialog clearDialog;
    protected GroupChatRepository chatDataManager;
    /**
     * Set in loadChatInfo; refreshNotifyState reads it without a null check, so it must be loaded
     * before that call.
     */
    private Single chatEntity;
    protected ViewGroup avatarLayout;
    protected String chatName;
    private SwitchButton strongRemindSwitch;
    private View strongRemindDesc;

    /**
     * The two extras are read back under the same keys: "cid" in onCreate and "name" in
     * initLayout; a missing name leaves chatName null.
     */
    public static void start(Context context, String chatId, String chatName) {
        Intent intent = new Intent(context, SingleChatDetailActivity.class);
        intent.putExtra("cid", chatId);
        intent.putExtra("name", chatName);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before the empty-id check, so a screen that finishes at once still
        // reaches onDestroy, which unregisters it and keeps the pair balanced.
        EventBus.getDefault().register(this);
        chatDataManager = RepoProvider.getInstance().getImRepo();
        chatId = getIntent().getStringExtra("cid");
        // A missing or empty "cid" closes the screen before any layout is set, so none of the view
        // fields are bound.
        if (TextUtils.isEmpty(chatId)) {
            finish();
            return;
        }
        initLayout();
    }

    protected void initLayout() {
        // Must be set before loadChatInfo, because createAvatarItem reads it when deciding whether
        // to attach the click listener.
        avatarClickable = true;
        chatName = getIntent().getStringExtra("name");
        setContentView(R.layout.chat_single_detail);

        bindViews();

        strongRemindSwitch = (SwitchButton) findViewById(R.id.set_strong_remind);
        strongRemindDesc = findViewById(R.id.strong_remind_text_desc);

        refreshStrongRemind();
        strongRemindSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The tip is routed through OneTimeRunner.runOnce under the key
                // "chating_remind_strong", and the switch triggers it whether it is turned on or
                // off.
                new OneTimeRunner(SingleChatDetailActivity.this).runOnce("chating_remind_strong", new OneTimeRunner.OnceCallback() {
                    @Override
                    public void onOnce() {
                        AlertDialogHelper.showTip(SingleChatDetailActivity.this, getString(com.belrebex.base.R.string.set_strong_remind), getString(com.belrebex.base.R.string.set_strong_remind_desc2), getString(com.belrebex.base.R.string.i_know2));
                    }
                });
                // The description is shown only while the switch is on; this listener does not
                // store the switch state anywhere.
                if (isChecked) {
                    strongRemindDesc.setVisibility(View.VISIBLE);
                } else {
                    strongRemindDesc.setVisibility(View.GONE);

                }
            }

        });
        loadChatInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    /**
     * EventBus calls this on the main thread. A destroy event closes the screen; otherwise a
     * remind change refreshes the strong-remind state.
     */
    public void onEventMainThread(EventConversationChange event) {
        if (event.isDetroy) {
            finish();
        } else if (event.isSetRemind) {
            refreshStrongRemind();
        }
    }

    /**
     * Shared rows are bound here. Subclasses call super first and then add their own rows, so
     * every shared field is set before they run.
     */
    protected void bindViews() {
        initBackButton();

        addNewMemberView = findViewById(R.id.add_new_member);
        addNewMemberView.setOnClickListener(this);
        notifySwitch = (SwitchButton) findViewById(R.id.msg_not_notify);
        notifySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The tracking event is sent before the flag is written, so it is sent even if
                    // the write fails later.
                    LinkHandler.sendMessage(TrackEvents.MSG_NOT_NOTIFY_ON);
                } else {
                    LinkHandler.sendMessage(TrackEvents.MSG_NOT_NOTIFY_OFF);
                }
                setNotifyEnabled(isChecked);
            }

        });
        topSwitch = (SwitchButton) findViewById(R.id.set_top);
        topSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only turning top on is tracked; turning it off still calls setTop, but without
                // an event.
                if (isChecked) {
                    LinkHandler.sendMessage(TrackEvents.SET_TOP_ON);
                }
                setTop(isChecked);
            }

        });
        clearMessageView = findViewById(R.id.clear_message);
        clearMessageView.setOnClickListener(this);
        changeBackgroundView = findViewById(R.id.change_backgroud);
        changeBackgroundView.setOnClickListener(this);
        picManagerView = findViewById(R.id.pic_manager);
        picManagerView.setOnClickListener(this);
        // The file_manager row is not kept in a field; its clicks still go through onClick.
        findViewById(R.id.file_manager).setOnClickListener(this);
        chatJudgeView = findViewById(R.id.chat_judge);
        chatJudgeView.setOnClickListener(this);
        avatarLayout = (ViewGroup) findViewById(R.id.avatar_layout);

        findViewById(R.id.chat_search).setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                // getChatType tells the search screen whether this is a single chat (1) or a group
                // (2).
                ChatSearchActivity.start(SingleChatDetailActivity.this, chatId, getChatType());
            }
        });
    }


    /**
     * Adds the signed-in user's avatar first and the other side's second, using chatId as that
     * user's id. It then loads the stored entity and sets both switches from stored state.
     */
    protected void loadChatInfo() {
        String myName = AccountManager2.getInstance().getUserName();
        String uid = AccountManager2.getInstance().getUserId();
        View selfView = createAvatarItem(uid, myName);
        avatarLayout.addView(selfView);

        View chatView = createAvatarItem(chatId, chatName);
        avatarLayout.addView(chatView);
        // Loaded before refreshNotifyState, which reads chatEntity directly.
        chatEntity = chatDataManager.loadGroupEntity(chatId);
        refreshNotifyState();
        ChatMessageView chatMessageEntity = RepoProvider.getInstance().getImRepo().getConversation(chatId);
        // A conversation that is missing or not muted leaves the top switch unchecked.
        if (chatMessageEntity != null && chatMessageEntity.isMuted()) {
            topSwitch.setChecked(true);
        } else {
            topSwitch.setChecked(false);
        }

    }


    /**
     * Builds one avatar cell with the shared group_avatar_margin on its right. When
     * avatarClickable is set, a debounced tap sends AVATAR_CLICK and opens the person's detail
     * with SOURCE_TRIB as the source.
     */
    protected View createAvatarItem(final String uid, final String name) {
        View item = View.inflate(this, com.belrebex.base.R.layout.avatar_item, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = getResources().getDimensionPixelSize(com.belrebex.base.R.dimen.group_avatar_margin);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        item.setLayoutParams(params);
        AvatarImageView avatarImageView = (AvatarImageView) item.findViewById(com.belrebex.base.R.id.user_avatar);
        avatarImageView.setAvatar(name, uid);
        if (avatarClickable) {
            avatarImageView.setOnClickListener(new DebouncingOnClickListener() {

                @Override
                public void doClick(View v) {
                    LinkHandler.sendMessage(TrackEvents.AVATAR_CLICK);
                    PersonDetailActivity.startWithMobile(SingleChatDetailActivity.this, name, uid + "",
                            "", SourceEnum.SOURCE_TRIB);
                }

            });
        }
        ((TextView) item.findViewById(com.belrebex.base.R.id.user_name)).setText(name);
        return item;
    }


    /**
     * Same cell as createAvatarItem, but the caller supplies the right margin and a tap opens the
     * person's detail with SOURCE_CONTACTS. GroupChatDetail.loadMembers uses it.
     */
    protected View createAvatarItemWithMargin(final String uid, final String name, int rightMargin) {
        View item = View.inflate(this, com.belrebex.base.R.layout.avatar_item, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = rightMargin;
        params.gravity = Gravity.CENTER_HORIZONTAL;
        item.setLayoutParams(params);
        AvatarImageView avatarImageView = (AvatarImageView) item.findViewById(com.belrebex.base.R.id.user_avatar);
        avatarImageView.setAvatar(name, uid);
        if (avatarClickable) {
            avatarImageView.setOnClickListener(new DebouncingOnClickListener() {

                @Override
                public void doClick(View v) {
                    LinkHandler.sendMessage(TrackEvents.AVATAR_CLICK);
                    PersonDetailActivity.startWithMobile(SingleChatDetailActivity.this, name, uid + "",
                            "", SourceEnum.SOURCE_CONTACTS);
                }

            });
        }
        ((TextView) item.findViewById(com.belrebex.base.R.id.user_name)).setText(name);
        return item;
    }

    /**
     * The switch already shows the new value, so success does nothing. On failure
     * refreshNotifyState sets the switch back from chatEntity as it was loaded in loadChatInfo.
     */
    protected void setNotifyEnabled(boolean isNotify) {
        chatDataManager.setGroupFlags(chatId, isNotify, true, new DataCallback<Void>(this) {
            @Override
            protected void onDataSuccess(Void data) {

            }

            @Override
            public void onException(int errCode, String message) {
                super.onException(errCode, message);
                refreshNotifyState();
            }
        });
    }

    private void refreshNotifyState() {
        notifySwitch.setChecked(chatEntity.getIsNotification());
    }

    private void refreshStrongRemind() {
    }

    /**
     * Passes chatName along with the id and the switch value to setMemberFlag.
     */
    protected void setTop(boolean isMute) {
        chatDataManager.setMemberFlag(chatId, chatName, isMute);

    }

    /**
     * Returns 1 for a single chat; GroupChatDetail returns 2. The value is passed to the search,
     * background and chat_judge screens.
     */
    protected int getChatType() {
        return 1;
    }

    /**
     * Preselects the other side as the only person in the picker. Long.valueOf throws
     * NumberFormatException when chatId is not numeric.
     */
    protected void selectMembers() {
        ArrayList<UserVo> selectedMembers = new ArrayList<>();
        UserVo userVo = new UserVo();
        userVo.uid = Long.valueOf(chatId);
        userVo.name = chatName;
        selectedMembers.add(userVo);
        SelectPersonActivity.startWithCid(this, 8, 2, 369, selectedMembers, "");

    }

    private void selectBackground() {
        SelectBackgroudActivity.start(this, chatId, getChatType());
    }

    private void openChatJudge() {
        ChatJungeActivity.start(this, chatId, getChatType());
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first for every id, including ids this switch does not handle.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.add_new_member:
                selectMembers();
                break;
            case R.id.change_backgroud:
                selectBackground();
                break;
            case R.id.chat_judge:
                openChatJudge();
                break;
            case R.id.clear_message:
                // The dialog is built once and reused; confirming removes the cached messages of
                // chatId through removeCache.
                if (clearDialog == null) {
                    clearDialog = new ConfirmDialog(SingleChatDetailActivity.this, new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            RepoProvider.getInstance().getImRepo().removeCache(chatId);
                        }
                    });
                    clearDialog.setMessage(getString(com.belrebex.base.R.string.clear_all_message));
                }
                // Repeated taps while the dialog is open do not call show again.
                if (!clearDialog.isShowing()) {
                    clearDialog.show();
                }
                break;
            case R.id.file_manager:
                // If a group is stored under this id, its group file list opens with the group's
                // orgId, groupToken and cid; otherwise the plain chat file manager opens. For
                // example, cid "1001" with no stored group leads to ChatFileManagerActivity. A
                // non-numeric chatId makes Long.valueOf throw.
                long cid = Long.valueOf(chatId);
                GroupVo groupVo = RepoProvider.getInstance().getFriendRepo().getGroup(cid);
                if (groupVo != null) {
                    GroupFileListActivity.start(SingleChatDetailActivity.this, groupVo.orgId, groupVo.groupToken, groupVo.cid);
                } else {
                    ChatFileManagerActivity.start(SingleChatDetailActivity.this, chatId);
                }

                break;
            case R.id.pic_manager:
                ChatPictureManagerActivity.start(SingleChatDetailActivity.this, chatId);
                break;
            default:
                break;
        }
    }

    /**
     * A group chat's details (chatId is the group's id): the same rows for the group (type 2), its
     * members as the avatars and as the presets of "add", which adds the picked to this group, a row to
     * the group's QR code and, for the group's creator, a row to the group's admin switches.
     */
    public static class GroupChatDetail extends SingleChatDetailActivity {
        /**
         * Filled by loadMembers and handed to the picker as its presets; the same list instance is
         * cleared and refilled on each load.
         */
        private final ArrayList<UserVo> members = new ArrayList<>();

        public static void start(Context context, String chatId, String chatName) {
            context.startActivity(new Intent(context, GroupChatDetail.class).putExtra("cid", chatId).putExtra("name", chatName));
        }

        @Override
        protected void bindViews() {
            super.bindViews();
            View admin = findViewById(R.id.group_manage);
            // Long.parseLong throws on a non-numeric chatId. A group that is not stored hides the
            // admin row.
            GroupVo group = RepoProvider.getInstance().getFriendRepo().getGroup(Long.parseLong(chatId));
            // the group's management is its creator's (createId, which a hand-over moves)
            admin.setVisibility(group != null && AccountManager2.getInstance().getUserId().equals(group.createId) ? View.VISIBLE : View.GONE);
            admin.setOnClickListener(this);
            // The QR-code row is made visible and sent to onClick, where this class handles it.
            findViewById(R.id.group_code_row).setVisibility(View.VISIBLE);
            findViewById(R.id.group_code_row).setOnClickListener(this);
        }

        @Override
        protected void loadChatInfo() {
            // super adds the self and chatId avatars and sets the notify switch from chatEntity.
            // loadMembers replaces those avatars once its callback succeeds, and showGroupMute
            // overwrites the switch with the group's own flag.
            super.loadChatInfo();
            loadMembers();
            showGroupMute();
        }

        /** Back from the picker of "add", the members it added too. */
        @Override
        protected void onRestart() {
            super.onRestart();
            loadMembers();
        }

        /**
         * The list and the avatar layout are cleared together before refilling, so the reload in
         * onRestart does not duplicate avatars. No onException override exists here, so on failure
         * the earlier members and avatars stay as they were.
         */
        private void loadMembers() {
            chatDataManager.getGroupMembers(chatId, new DataCallback<List<UserVo>>(this) {
                @Override
                protected void onDataSuccess(List<UserVo> users) {
                    members.clear();
                    avatarLayout.removeAllViews();
                    members.addAll(users);
                    // The margin is read once per load and applied to every member cell.
                    int margin = getResources().getDimensionPixelSize(com.belrebex.base.R.dimen.group_avatar_margin);
                    for (UserVo user : users) {
                        avatarLayout.addView(createAvatarItemWithMargin(String.valueOf(user.uid), user.name, margin));
                    }
                }
            });
        }

        /** The switch shows the group's own mute (the stored group's isNotification). */
        private void showGroupMute() {
            // A group that is not stored shows as unmuted.
            GroupVo group = RepoProvider.getInstance().getFriendRepo().getGroup(Long.parseLong(chatId));
            notifySwitch.setChecked(group != null && group.isNotification);
        }

        /** Mutes the group (GroupChat.setGroupMute), not a single chat keyed by the group's id. */
        @Override
        protected void setNotifyEnabled(boolean isNotify) {
            // On failure showGroupMute rereads the stored group, so the switch falls back to the
            // stored value.
            chatDataManager.setGroupFlag(chatId, isNotify, new DataCallback<Void>(this) {
                @Override
                protected void onDataSuccess(Void data) {
                }

                @Override
                public void onException(int errCode, String message) {
                    super.onException(errCode, message);
                    showGroupMute();
                }
            });
        }

        /** Puts the group on top (OfflineMsg.setGroupTop), not a single chat keyed by the group's id. */
        @Override
        protected void setTop(boolean isTop) {
            // chatId is parsed as a long here; a non-numeric id throws.
            chatDataManager.setGroupTop(Long.parseLong(chatId), chatName, isTop);
        }

        @Override
        protected int getChatType() {
            return 2;
        }

        @Override
        protected void selectMembers() {
            // Unlike the single chat, this passes all loaded members as presets together with
            // chatId, so the picker works on this group.
            SelectPersonActivity.startWithCid(this, 3, 2, 369, members, chatId);
        }

        @Override
        public void onClick(View v) {
            // The two group-only rows are handled here; every other id falls through to the shared
            // dispatch.
            if (v.getId() == R.id.group_manage) {
                GroupDetailAdminActivity.launch(this, Long.parseLong(chatId));
            } else if (v.getId() == R.id.group_code_row) {
                MyCodeActivity.start(this, Long.parseLong(chatId));
            } else {
                super.onClick(v);
            }
        }
    }
}
