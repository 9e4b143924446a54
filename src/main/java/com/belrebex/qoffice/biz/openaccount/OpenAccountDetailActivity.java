/*
 * Shows one account's profile for an id taken from the launch intent, first from the local store
 * and then from the server, and lets the user follow it, open its chat, change its message
 * settings, clear its messages or unfollow it. onCreate reads the intent and wires the views, then
 * loadAccount feeds whatever the repository returns to bindAccount, which fills the text rows and
 * hands off to updateAccountState. That method stores the inAccount flag, flips the page between
 * its followed and unfollowed layouts and, when followed, wires the two switches. The flag then
 * decides what the submit button and the history row do. Both confirm dialogs share the one
 * confirmDialog field, which their cancel and confirm handlers set back to null so the next menu
 * choice builds a fresh dialog.
 */
package com.belrebex.qoffice.biz.openaccount;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.component.AppContext;
import com.zendarel.cache2.ChatMessageView;
import com.zendarel.cache2.GroupChatRepository;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.zendarel.openaccount.OpenAccountRepositoryImpl;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.StringHelper;
import com.belrebex.base.core.widget.MenuPopup;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.eventbus.EventConversationChange;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.openaccount.model.OpenAccountVo;
import com.belrebex.uban.ApiConfig;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class OpenAccountDetailActivity extends SwipeBackActivity {

    /**
     * The id travels under the "OPENID" extra that initData reads back; "enActivity" is not set
     * here, so a screen opened this way leaves fromEntry false.
     */
    public static void launch(Context context, String openId) {
        Intent intent = new Intent(context, OpenAccountDetailActivity.class);
        intent.putExtra("OPENID", openId);
        context.startActivity(intent);
    }

    /**
     * Must run before loadAccount, which needs both openId and accountService. The cast requires
     * the provider to return an OpenAccountRepositoryImpl, or it throws. fromEntry falls back to
     * false when the extra is absent.
     */
    private void initData() {
        accountService = (OpenAccountRepositoryImpl) RepoProvider.getInstance().getMailRepo();
        openId = getIntent().getStringExtra("OPENID");
        fromEntry = getIntent().getBooleanExtra("enActivity", false);
    }

    private AvatarImageView avatarView;
    private TextView nameView;
    private TextView introduceView;
    private TextView companyNameView;
    private TextView servicePhoneView;
    private View settingView;
    private SwitchButton receiveMessageSwitch;
    private SwitchButton topAccountSwitch;
    private View historyItemView;
    private TextView submitButton;
    private View moreButton;
    private ConfirmDialog confirmDialog;
    private GroupChatRepository conversationManager;
    private OpenAccountVo account;
    private String openId;
    private TextView titleView;
    private TextView addressView;
    private OpenAccountRepositoryImpl accountService;
    private View companyLayout;
    /**
     * True while the page is shown as followed; only updateAccountState writes it, and onClick
     * reads it to choose between entering the chat and following.
     */
    private boolean inAccount;
    /**
     * When true, a successful unfollow opens MainActivity before this screen finishes.
     */
    private boolean fromEntry = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_openaccountdetail);

        // initViews must come before loadAccount, because a stored account is bound straight away
        // and bindAccount writes into the views.
        initData();
        initBackButton();
        initViews();
        loadAccount();
        // Read only inside the unfollow success callback, which cannot run before onCreate
        // returns.
        conversationManager = RepoProvider.getInstance().getImRepo();
    }

    private void initViews() {
        moreButton = findViewById(R.id.more);
        // Clicks on this view, the history row and the submit button all land in onClick below.
        moreButton.setOnClickListener(this);
        avatarView = findViewById(R.id.as_icon);
        nameView = findViewById(R.id.as_name);
        introduceView = findViewById(R.id.as_introduce);
        companyLayout = findViewById(R.id.as_compangname_layout);
        companyNameView = findViewById(R.id.as_compangname);
        servicePhoneView = findViewById(R.id.as_kefuPhone);
        settingView = findViewById(R.id.as_setting);
        receiveMessageSwitch = findViewById(R.id.as_recivemessage);
        topAccountSwitch = findViewById(R.id.as_topaccount);
        historyItemView = findViewById(R.id.is_historyitem);
        historyItemView.setOnClickListener(this);
        submitButton = findViewById(R.id.ib_submit);
        submitButton.setOnClickListener(this);
        titleView = findViewById(R.id.title);
        addressView = findViewById(R.id.as_addr);
    }

    /**
     * A stored account is bound at once as followed, and the server fetch then runs every time. If
     * the store has nothing, the page keeps its unfollowed layout until the fetch answers.
     */
    private void loadAccount() {
        if (account == null) {
            account = accountService.getLocalAccount(openId);
        }
        if (account != null) {
            // Takes the id from the stored record, so the fetch below asks for the same account
            // that is now on screen.
            openId = account.openId;
            bindAccount(true);
        }

        accountService.fetchAccount(openId, new DataCallback<OpenAccountVo>(this) {
            @Override
            public void onDataSuccess(OpenAccountVo account) {
                // the server's account has no mute state: the stored one keeps its own
                if (OpenAccountDetailActivity.this.account != null) account.isMute = OpenAccountDetailActivity.this.account.isMute;
                // Rebinds only when nothing was shown yet or equalSelf reports a difference, so an
                // unchanged answer leaves the views and switches alone.
                if (OpenAccountDetailActivity.this.account == null || !OpenAccountDetailActivity.this.account.equalSelf(account)) {
                    // a cached account means it is already followed
                    boolean cached = OpenAccountDetailActivity.this.account != null;
                    OpenAccountDetailActivity.this.account = account;
                    bindAccount(cached);
                }
            }
        });
    }

    /**
     * Each optional field hides its whole row when empty and shows it again when filled, so
     * binding a second time can both reveal and hide rows. With a null account only the follow
     * state is applied.
     */
    private void bindAccount(boolean inAccount) {
        if (account != null) {

            if (StringHelper.isNullOrEmptyString(account.serviceTelephone)) {
                findViewById(R.id.as_kefu).setVisibility(View.GONE);
            } else {
                findViewById(R.id.as_kefu).setVisibility(View.VISIBLE);
                servicePhoneView.setText(account.serviceTelephone);
            }

            if (StringHelper.isNullOrEmptyString(account.address)) {
                findViewById(R.id.addr_layout).setVisibility(View.GONE);
            } else {
                findViewById(R.id.addr_layout).setVisibility(View.VISIBLE);
                addressView.setText(account.address);
            }

            titleView.setText(account.name);
            nameView.setText(account.name);
            if (!StringHelper.isNullOrEmptyString(account.introduce)) {
                introduceView.setText(account.introduce);
                introduceView.setVisibility(View.VISIBLE);
            } else {
                introduceView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(account.owner)) {
                companyLayout.setVisibility(View.VISIBLE);
                companyNameView.setText(account.owner);
            } else {
                companyLayout.setVisibility(View.GONE);
            }
            // The first argument is passed as an empty string, and the image comes from logoUrl
            // alone.
            avatarView.setAvatarUrl("", account.logoUrl);
        }
        // Runs even with a null account, so the buttons still match the requested state.
        updateAccountState(inAccount);
    }

    /**
     * Does nothing unless the settings section is visible; updateAccountState makes it visible
     * just before calling this. The listeners are attached before setChecked below, so setting the
     * starting state fires them whenever it changes a switch, which writes that same value back
     * and sends the tracking event.
     */
    private void bindSwitches() {
        if (settingView.getVisibility() == View.VISIBLE) {
            receiveMessageSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton arg0, boolean checked) {
                    if (account != null) {
                        // The switch shows "receive messages", the inverse of mute: checking it
                        // stores isMute false.
                        accountService.setAccountMute(account, !checked);
                    }
                    LinkHandler.sendMessage(TrackEvents.RECEIVE_MESSAGE_SWITCH);
                }
            });
            topAccountSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton arg0, boolean checked) {
                    if (account != null) {
                        // Unlike the switch above, the checked state is passed through as is.
                        accountService.applyMuteToConversation(account, checked);
                    }
                    LinkHandler.sendMessage(TrackEvents.TOP_ACCOUNT_SWITCH);
                }
            });
            if (account != null) {
                // Shows the inverse of the stored mute flag, matching the listener above.
                receiveMessageSwitch.setChecked(!account.isMute);
                ChatMessageView chatView = RepoProvider.getInstance().getImRepo().getConversation(account.openId);
                // With no conversation for this id, the top switch keeps whatever state it already
                // had.
                if (chatView != null) {
                    topAccountSwitch.setChecked(chatView.isMuted());
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.more:
                LinkHandler.sendMessage(TrackEvents.MORE_CLICK);
                // "Clear content" is always offered, and "cancel care" only when bit 4 of function
                // is set: function 6 (binary 110) gets both items, and function 3 (binary 011)
                // gets only the first.
                final List<MenuPopup.Item> items = new ArrayList<>();
                items.add(new MenuPopup.Item("", getString(com.belrebex.base.R.string.clear_content)));
                if ((account.function & 4) == 4) {
                    items.add(new MenuPopup.Item("", getString(com.belrebex.base.R.string.cancel_care)));
                }
                final MenuPopup menu = new MenuPopup(this, items);
                menu.setOnItemClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        // The popup puts the tapped item's index in the view tag. The action is
                        // then chosen by comparing that item's text with the same two strings the
                        // items were built from.
                        int which = (int) v.getTag();
                        String type = items.get(which).text;
                        if (type.equals(getString(com.belrebex.base.R.string.clear_content))) {
                            showClearDialog();
                        } else if (type.equals(getString(com.belrebex.base.R.string.cancel_care))) {
                            showCancelDialog();
                        }
                        menu.dismiss();
                    }
                });
                menu.show(v, OpenAccountDetailActivity.this);
                break;
            case R.id.is_historyitem:
                String url;
                // Uses the loaded account's id when there is one, else the id from the launch
                // intent.
                if (account != null) url = DensityUtils.appendParam(ApiConfig.HISTORY_URL, "openId", account.openId);
                else url = DensityUtils.appendParam(ApiConfig.HISTORY_URL, "openId", openId);
                CommonWebViewActivity.start(this, url, true, false);
                if (inAccount) {
                    LinkHandler.sendMessage(TrackEvents.HISTORY_CLICK_FOLLOWED);
                } else {
                    LinkHandler.sendMessage(TrackEvents.HISTORY_CLICK_UNFOLLOWED);
                }

                break;
            case R.id.ib_submit:
                // Followed: open the chat and leave this page. Not followed: subscribe first, and
                // only on success mark the page as followed and open the chat.
                if (inAccount) {
                    if (account != null) {
                        ChatDetailActivity.startChat(this, account.openId, account.name, 3);
                        finish();
                    }
                    // Sent even when no account is loaded yet and nothing opens.
                    LinkHandler.sendMessage(TrackEvents.ENTER_ACCOUNT_CLICK);
                } else {
                    accountService.subscribeAccount(account, new DataCallback<Void>(this) {
                        @Override
                        public void onDataSuccess(Void data) {
                            updateAccountState(true);
                            ChatDetailActivity.startChat(OpenAccountDetailActivity.this, account.openId, account.name, 3);
                            OpenAccountDetailActivity.this.finish();
                        }
                    });
                    LinkHandler.sendMessage(TrackEvents.FOLLOW_CLICK);
                }
                break;
            default:
        }
    }

    /**
     * Only confirming removes this account's cached messages; cancelling just closes the dialog.
     * The tracking event is sent whether or not a dialog could be shown.
     */
    private void showClearDialog() {
        if (account != null) {
            if (confirmDialog == null) {
                confirmDialog = new ConfirmDialog(this);
                confirmDialog.setTitle(getString(com.belrebex.base.R.string.openaccount_cleartext));
                confirmDialog.setCancelCallback(new ConfirmDialog.DialogCallback() {

                    @Override
                    public void onCancel() {
                        confirmDialog.dismiss();
                        // Clearing the field makes the next menu choice build a new dialog instead
                        // of reusing this one.
                        confirmDialog = null;
                    }
                });
                confirmDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {

                    @Override
                    public void onConfirm() {
                        RepoProvider.getInstance().getImRepo().removeCache(account.openId);
                        confirmDialog.dismiss();
                        confirmDialog = null;
                    }
                });
            }
            // When the field already holds a dialog, that dialog is shown again unchanged.
            confirmDialog.show();
        }
        LinkHandler.sendMessage(TrackEvents.CLEAR_CONTENT_CLICK);
    }

    /**
     * Confirming mutes the account and drops its cached messages, then asks the server to delete
     * it. On success it removes the conversation, announces the change, flips the page to
     * unfollowed, clears the stored account list and finishes. A server error only hides the
     * progress dialog.
     */
    private void showCancelDialog() {
        if (account != null) {
            if (confirmDialog == null) {
                confirmDialog = new ConfirmDialog(this);
                confirmDialog.setTitle(getString(com.belrebex.base.R.string.openaccount_cancel, account.name));
                confirmDialog.setContent(getString(com.belrebex.base.R.string.openaccount_canceldialog_text));
                confirmDialog.setCancelCallback(new ConfirmDialog.DialogCallback() {

                    @Override
                    public void onCancel() {
                        confirmDialog.dismiss();
                        confirmDialog = null;
                    }
                });
                confirmDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {

                    @Override
                    public void onConfirm() {
                        showProgressMessage(getString(com.belrebex.base.R.string.handling));
                        // These two steps happen before the server answers, so they stay done even
                        // if the delete then fails.
                        accountService.setAccountMute(account, true);
                        RepoProvider.getInstance().getImRepo().removeCache(account.openId);

                        accountService.deleteAccount(account.openId, new DataCallback<Void>(OpenAccountDetailActivity.this) {
                            @Override
                            public void onDataSuccess(Void data) {
                                hideProgressDialog();
                                // A failed removal is printed and skipped, so the event, the state
                                // change and the finish still run.
                                try {
                                    conversationManager.removeConversation(account.openId, false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                EventConversationChange eventConversationChange = new EventConversationChange(account.openId);
                                // isQuit marks this change as leaving the conversation.
                                eventConversationChange.isQuit = true;
                                EventBus.getDefault().post(eventConversationChange);
                                updateAccountState(false);
                                AppContext.getInstance().getOpenAccountDao().clear();
                                if (fromEntry) openMainActivity();
                                finish();
                            }

                            @Override
                            public void onException(int errorCode, String errMsg) {
                                super.onException(errorCode, errMsg);
                                hideProgressDialog();
                            }
                        });

                        // The dialog closes right away, while the progress dialog stays up until
                        // the server answers.
                        confirmDialog.dismiss();
                        confirmDialog = null;
                    }
                });
            }
            confirmDialog.show();
        } else {
            // With no account loaded, no dialog appears and the page simply switches to its
            // unfollowed layout.
            updateAccountState(false);
        }
        LinkHandler.sendMessage(TrackEvents.CANCEL_FOLLOW_CLICK);
    }

    /**
     * Followed hides More when bit 0x80 of function is set, for example function 132 (0x84), and
     * shows it otherwise. An account of type 2 hides the receive-message row and its divider;
     * nothing in this class makes them visible again.
     */
    private void updateAccountState(boolean inAccount) {
        this.inAccount = inAccount;
        if (inAccount) {
            if (account != null && (account.function & 0x80) == 128) {
                moreButton.setVisibility(View.GONE);
            } else {
                moreButton.setVisibility(View.VISIBLE);
            }

            if (account != null && account.type == 2) {
                findViewById(R.id.receive_message).setVisibility(View.GONE);
                findViewById(R.id.receive_message_divide).setVisibility(View.GONE);
            }
            settingView.setVisibility(View.VISIBLE);
            submitButton.setText(getString(com.belrebex.base.R.string.account_in));
            bindSwitches();
        } else {
            // Unfollowed always hides More and the settings, so bindSwitches is not run and the
            // switch listeners stay as they were.
            moreButton.setVisibility(View.GONE);
            settingView.setVisibility(View.GONE);
            submitButton.setText(getString(com.belrebex.base.R.string.account_care));
        }
    }

    private void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("launch_type", 5);
        // FLAG_ACTIVITY_CLEAR_TOP reuses a MainActivity already in the task and closes every
        // activity above it, this one among them.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
