package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.amap.api.maps2d.model.LatLng;
import com.belrebex.base.core.db.entity.CustomSmileEntity;
import com.belrebex.base.core.model.MailShareVO;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.fonticon.FontIconTextView;
import com.belrebex.base.core.widget.fonticon.FontIconWidget;
import com.belrebex.base.core.widget.refreshlist.PullToRefreshListView;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.AppContext;
import com.belrebex.component.widget.rollviewpager.hintview.CommonHintView;
import com.belrebex.core.eventbus.EventConversationChange;
import com.belrebex.core.eventbus.EventReceiveMessage;
import com.belrebex.core.widget.ChatBgView;
import com.belrebex.core.widget.inputbar.ChatVoiceView;
import com.belrebex.core.widget.inputbar.SmileBar;
import com.belrebex.haxc.R;
import com.belrebex.protocol.redpacketstruct.RedPacketCheckInfo;
import com.belrebex.protocol.traffic.GiveDetail;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.adapter.BackgroundAdapter;
import com.belrebex.qoffice.biz.im.adapter.EmojView.EmojSmileFragment;
import com.belrebex.qoffice.biz.im.adapter.MessageAdapter;
import com.belrebex.qoffice.biz.im.adapter.SmallSmilePageAdapter;
import com.belrebex.qoffice.biz.im.model.AudioMessageVo;
import com.belrebex.qoffice.biz.im.model.AudioVo;
import com.belrebex.qoffice.biz.im.model.CustomSmileMessageVo;
import com.belrebex.qoffice.biz.im.model.DiskMessageVo;
import com.belrebex.qoffice.biz.im.model.ImageMessageVo;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.im.model.MailVo;
import com.belrebex.qoffice.biz.im.data.impl.ChatConversation;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.model.PictureVo;
import com.belrebex.qoffice.biz.im.model.RedPacketVo;
import com.belrebex.qoffice.biz.im.model.RedpacketMessageVo;
import com.belrebex.qoffice.biz.im.model.SmileVo;
import com.belrebex.qoffice.biz.im.model.VoteMessageVo;
import com.belrebex.qoffice.biz.openaccount.OpenAccountDetailActivity;
import com.belrebex.qoffice.biz.openaccount.model.OpenAccountVo;
import com.belrebex.qoffice.biz.redpacket.PacketDetailActivity;
import com.belrebex.qoffice.biz.redpacket.dialog.OpenBelongDialog;
import com.belrebex.qoffice.biz.redpacket.dialog.OpenPacketDialog;
import com.belrebex.qoffice.biz.vote.ActVoteDetail;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zendarel.account.AccountManager2;
import com.zendarel.cache2.ChatMessageView;
import com.zendarel.chat.CommonHelper;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.chat.PictureVoFactory;
import com.zendarel.chat.SmileUtils;
import com.zendarel.redpacket.RedPacketPresenter;
import com.zendarel.redpacket.RedPacketView;
import com.zendarel.repo.RepoProvider;
import com.zendarel.utils.JsonUtils;
import com.zendarel.utils.ToastUtils;
import com.zendarel.voice.RecordListener;
import com.zendarel.voice.VoiceManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat screen: the messages of one conversation (type 1 single, 2 group, 3 open account) and
 * the bar to write, with the panels for pictures, files, voice and smileys. The many start forms
 * the other screens use all come down to one intent: the chat id ("cid"), its name and type, and
 * what to show or send on opening (a draft or text, a forward, a mail share, a red packet, a
 * message time to go to).
 */
public class ChatDetailActivity extends SwipeBackActivity<RedPacketPresenter> implements RedPacketView {
    public static final String EXTRA_CID = "cid";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_TEXT = "text";
    public static final String EXTRA_DRAFT = "draft";
    public static final String EXTRA_FORWARD = "forward";
    public static final String EXTRA_SEND_FORWARD = "sendForward";
    public static final String EXTRA_MAIL = "mail";
    public static final String EXTRA_OPEN_ACCOUNT = "openAccount";
    public static final String EXTRA_PACKET_ID = "packetId";
    public static final String EXTRA_TIME = "time";
    public static final String EXTRA_FROM_MAIN = "fromMain";
    public static final String EXTRA_EID = "eid";
    public static final String EXTRA_GID = "gid";
    public static final String EXTRA_ACCEPTED = "accepted";

    static final int REQUEST_PICTURE = 101;
    static final int REQUEST_FILE = 102;

    ImageView setIcon;
    View mBack;
    TextView mTitleView;
    View mMiView;
    View mAddLayout;
    CommonHintView mHintView;
    ViewPager mAddViewPage;
    View mFaceLayout;
    ViewPager mFaceViewPage;
    CommonHintView mHintSmile;
    LinearLayout ll_pic_shortcut;
    SimpleDraweeView im_pic_shortcut;
    KPSwitchPanelLinearLayout mPanelLy;
    PullToRefreshListView mPullRefreshListView;
    FontIconTextView mDetailView;
    FontIconTextView mPhoneView;
    FontIconTextView mSecurityView;
    SmileBar mSmileBar;
    TextView mNewChatTextView;
    View mChatRefer;
    View mailLayout;
    TextView mailSubjectTV;
    TextView mailContentTV;
    Button mBtnGoRank;
    View mReplyLayout;
    TextView mReplyText;
    View mReplyDivide;
    FontIconWidget mReplyClose;
    ChatBgView mMaskView;
    TextView memberStatus;
    View mRecorderLayout;
    TextView mDeleteIcon;
    TextView mStateView;
    TextView mTimeView;
    ChatVoiceView mVoiceView;
    ImageView mZanImage;
    View mNoticeLayout;
    TextView mNoticeTitleContent;
    TextView mNoticeContent;
    TextView mNoticeIcon;
    TextView mNoticeCloce;
    TextView mNoticeTitleIcon;
    View mNoticeTitleName;
    LottieAnimationView animationView;
    LottieAnimationView birthAnimationView;

    protected String chatId;
    protected String chatName;
    protected int chatType;
    protected ChatMessageView conversation;
    protected final List<MessageVo> messages = new ArrayList<>();
    protected MessageAdapter adapter;
    /** A text sent while this is on asks the receiver for a strong remind. */
    protected boolean strongRemind;
    private boolean opened;
    private MailShareVO shareMail;
    String recordPath;

    public static void start(Context context, String cid, String name, int type) {
        context.startActivity(intent(context, cid, name, type));
    }

    public static void start(Context context, String cid, int type) {
        start(context, cid, null, type);
    }

    public static void start(Context context, String cid, int type, boolean fromMain) {
        context.startActivity(intent(context, cid, null, type).putExtra(EXTRA_FROM_MAIN, fromMain));
    }

    public static void start(Context context, String cid, String name, int type, boolean fromMain) {
        context.startActivity(intent(context, cid, name, type).putExtra(EXTRA_FROM_MAIN, fromMain));
    }

    public static void start(Context context, String cid, String name, int type, OpenAccountVo account) {
        context.startActivity(intent(context, cid, name, type).putExtra(EXTRA_OPEN_ACCOUNT, account));
    }

    public static void start(Context context, String cid, String name, int type, ForwardMessageVo forward, boolean send) {
        context.startActivity(intent(context, cid, name, type).putExtra(EXTRA_FORWARD, forward).putExtra(EXTRA_SEND_FORWARD, send));
    }

    public static void start(Context context, String cid, String name, int type, boolean fromMain, boolean withOrg,
                             String eid, String gid) {
        context.startActivity(intent(context, cid, name, type).putExtra(EXTRA_FROM_MAIN, fromMain)
                .putExtra(EXTRA_EID, eid).putExtra(EXTRA_GID, gid));
    }

    public static void start(Context context, String cid, String name, int type, long packetId) {
        context.startActivity(intent(context, cid, name, type).putExtra(EXTRA_PACKET_ID, packetId));
    }

    public static void startWithType(Context context, String cid, int type) {
        start(context, cid, null, type);
    }

    public static void startByCid(Context context, String cid, int type) {
        start(context, cid, null, type);
    }

    public static void startGroup(Context context, String cid, int type) {
        start(context, cid, null, type);
    }

    public static void startChat(Context context, String groupId) {
        start(context, groupId, null, 2);
    }

    public static void startChat(Context context, String cid, String name, int type) {
        start(context, cid, name, type);
    }

    public static void startSingleChat(Context context, String uid, String name) {
        start(context, uid, name, 1);
    }

    public static void openChat(Context context, String cid, String name, int type) {
        start(context, cid, name, type);
    }

    public static void startWithMain(Context context, String cid, int type, boolean fromMain) {
        start(context, cid, null, type, fromMain);
    }

    public static void openChatMain(Context context, String cid, String name, int type, boolean fromMain) {
        start(context, cid, name, type, fromMain);
    }

    public static void startWithOption(Context context, String cid, String name, int type, boolean fromMain) {
        start(context, cid, name, type, fromMain);
    }

    public static void openChatAtTime(Context context, String cid, String name, int type, long time, boolean fromMain) {
        context.startActivity(intent(context, cid, name, type).putExtra(EXTRA_TIME, time).putExtra(EXTRA_FROM_MAIN, fromMain));
    }

    /** Opens the chat with a text in the bar, not yet sent. */
    public static void startWithDraft(Context context, String cid, String name, int type, String draft) {
        context.startActivity(intent(context, cid, name, type).putExtra(EXTRA_DRAFT, draft));
    }

    /** Opens the chat and sends the text. */
    public static void startWithText(Context context, String cid, String name, int type, String text) {
        context.startActivity(intent(context, cid, name, type).putExtra(EXTRA_TEXT, text));
    }

    public static void openTextChat(Context context, String cid, String name, int type, String text) {
        startWithText(context, cid, name, type, text);
    }

    /** A friend request just accepted: the chat opens with the request's words as the draft. */
    public static void startAccepted(Context context, String uid, String name, String content) {
        context.startActivity(intent(context, uid, name, 1).putExtra(EXTRA_ACCEPTED, content));
    }

    public static void startWithMail(Context context, String cid, String name, int type, MailShareVO mail) {
        context.startActivity(intent(context, cid, name, type).putExtra(EXTRA_MAIL, mail));
    }

    public static void startSingleWithMail(Context context, String cid, String name, int type, MailShareVO mail) {
        startWithMail(context, cid, name, type, mail);
    }

    public static void startGroupWithMail(Context context, String cid, int type, MailShareVO mail) {
        startWithMail(context, cid, null, type, mail);
    }

    public static void openMailChatNoName(Context context, String cid, int type, MailShareVO mail) {
        startWithMail(context, cid, null, type, mail);
    }

    private static Intent intent(Context context, String cid, String name, int type) {
        Intent intent = new Intent(context, ChatDetailActivity.class);
        intent.putExtra(EXTRA_CID, cid);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_TYPE, type);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_detail;
    }

    /** The red packets of the chat open through the red packet presenter, as the message box's do. */
    @Override
    public RedPacketPresenter createPresenter() {
        return new RedPacketPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        chatId = intent.getStringExtra(EXTRA_CID);
        if (TextUtils.isEmpty(chatId)) {
            finish();
            return;
        }
        chatName = intent.getStringExtra(EXTRA_NAME);
        chatType = intent.getIntExtra(EXTRA_TYPE, 1);
        conversation = RepoProvider.getInstance().getImRepo().openChat(chatId, chatName, chatType);
        if (conversation == null) {
            finish();
            return;
        }
        EventBus.getDefault().register(this);
        // ChatConversation's view getters stand for other fields: getDraft() is its name, getNotice()
        // its draft, and setDraft(text, flag) sends a message; the repository's updateMemberInfo keeps a draft
        if (TextUtils.isEmpty(chatName)) {
            chatName = conversation.getDraft();
        }
        mTitleView.setText(chatName);
        mPhoneView.setVisibility(chatType == 1 ? View.VISIBLE : View.GONE);
        showNotice();

        ListView listView = mPullRefreshListView.getRefreshableView();
        adapter = new MessageAdapter(this, messages, conversation, chatType, null);
        listView.setAdapter(adapter);
        // the chat opens on its newest message (a search hit's on the hit) and follows new ones while the newest is in view
        listView.setStackFromBottom(true);
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return recall(messages.get(position));
            }
        });
        listView.setOnItemClickListener((parent, view, position, id) -> open(messages.get(position), view));
        mPullRefreshListView.setOnRefreshListener(this::loadOlder);
        mSmileBar.setOnSendListener(this::sendText);
        bindPanel();

        String draft = intent.getStringExtra(EXTRA_DRAFT);
        if (draft == null) {
            draft = intent.getStringExtra(EXTRA_ACCEPTED);
        }
        if (draft == null) {
            draft = conversation.getNotice();
        }
        if (!TextUtils.isEmpty(draft)) {
            mSmileBar.setText(draft);
        }
        shareMail = intent.getParcelableExtra(EXTRA_MAIL);
        mailLayout.setVisibility(shareMail != null ? View.VISIBLE : View.GONE);
        loadMessages(messageAt(intent.getLongExtra(EXTRA_TIME, 0)));

        String text = intent.getStringExtra(EXTRA_TEXT);
        if (savedInstanceState == null && !TextUtils.isEmpty(text)) {
            sendText(text);
        }
        ForwardMessageVo forward = (ForwardMessageVo) intent.getSerializableExtra(EXTRA_FORWARD);
        if (savedInstanceState == null && forward != null && intent.getBooleanExtra(EXTRA_SEND_FORWARD, false)) {
            conversation.sendForward(forward, false, false);
        }
        long packetId = intent.getLongExtra(EXTRA_PACKET_ID, 0);
        if (savedInstanceState == null && packetId > 0) {
            sendPacket(packetId);
        }
    }

    /**
     * A packet just made (SendSinglePacketActivity's result, with which the page's bridge opens this chat) goes
     * into the chat as a red packet message: its id, greeting and kind, as the red packet service has them.
     */
    private void sendPacket(long packetId) {
        disposables.add(RepoProvider.getInstance().getCloudRepo().getRedPacketDetail(packetId)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(packet -> getPresenter().sendPacket(Long.parseLong(chatId),
                        JsonUtils.toJson(new RedPacketVo(packetId, packet.getContent(), packet.getType()))),
                        error -> ErrorHandler.handle(error, (code, message) -> showError(message))));
    }

    private void bindPanel() {
        findViewById(R.id.chat_add_picture).setOnClickListener(v -> pick("image/*", REQUEST_PICTURE));
        findViewById(R.id.chat_add_file).setOnClickListener(v -> pick("*/*", REQUEST_FILE));
        findViewById(R.id.chat_add_voice).setOnClickListener(v -> {
            if (recordPath == null) {
                startRecord();
            } else {
                stopRecord(true);
            }
        });
        mDeleteIcon.setOnClickListener(v -> stopRecord(false));
        findViewById(R.id.chat_add).setOnClickListener(v -> togglePanel(mAddLayout));
        findViewById(R.id.chat_smile).setOnClickListener(v -> {
            if (mFaceViewPage.getAdapter() == null) {
                bindSmiles();
            }
            togglePanel(mFaceLayout);
        });
    }

    /**
     * The smiley panel, as the work circle's: the smileys, then one's own (by their address), twenty a page. A smiley tapped is sent at once, one's own as a custom smiley; the delete key takes a character
     * off the text being written. Made when first opened, with the own smileys there are then.
     */
    private void bindSmiles() {
        List<String> smiles = new ArrayList<>(SmileUtils.getSmiles(this));
        List<CustomSmileEntity> own = RepoProvider.getInstance().getReportRepo().getSmileList();
        for (CustomSmileEntity smile : own) {
            smiles.add(smile.getUrl());
        }
        SmallSmilePageAdapter pageAdapter = new SmallSmilePageAdapter(getSupportFragmentManager(), new EmojSmileFragment.SmileClickListener() {
            @Override
            public void onSmileClick(String smile) {
                for (CustomSmileEntity entity : own) {
                    if (smile.equals(entity.getUrl())) {
                        conversation.sendSmile(entity, false);
                        return;
                    }
                }
                conversation.sendSmileById(smile, new SmileVo(), false);
            }

            @Override
            public void onDeleteClick() {
                mSmileBar.getEditText().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            }
        }, smiles);
        mHintSmile.initView(pageAdapter.getCount(), 1);
        mHintSmile.setCurrent(0);
        mFaceViewPage.setOffscreenPageLimit(pageAdapter.getCount());
        mFaceViewPage.setAdapter(pageAdapter);
        mFaceViewPage.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mHintSmile.setCurrent(position);
            }
        });
    }

    private void togglePanel(View panel) {
        boolean show = panel.getVisibility() != View.VISIBLE;
        mAddLayout.setVisibility(View.GONE);
        mFaceLayout.setVisibility(View.GONE);
        panel.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void pick(String mime, int request) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(mime);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        if (requestCode == REQUEST_PICTURE) {
            PictureVo picture = PictureVoFactory.buildPictureVoFromUri(this, uri);
            if (picture != null) {
                conversation.sendPicture(picture, false);
            }
        } else if (requestCode == REQUEST_FILE) {
            // a picker hands a content address: the file is sent from the path it stands for
            String path = com.zendarel.utils.ImageUtils.getPathFromUri(this, uri);
            conversation.sendFiles(new String[]{path}, false);
        }
    }

    private void startRecord() {
        recordPath = VoiceManager.getInstance().startRecord(new RecordListener() {
            @Override
            public void onRecordErrorListener(int errorCode) {
                recordPath = null;
                mRecorderLayout.setVisibility(View.GONE);
            }

            @Override
            public void onRecordProgressListener(int duration) {
                mTimeView.setText(String.valueOf(duration));
            }

            @Override
            public void onRecordStateListener(int state) {
                mStateView.setText(state == RecordListener.STATE_RECORDING ? R.string.chat_recording : R.string.chat_record_stopped);
            }
        }, level -> mVoiceView.setLevel(level));
        mRecorderLayout.setVisibility(recordPath != null ? View.VISIBLE : View.GONE);
    }

    /** Ends the recording; sent, it goes as a voice message, else the file is dropped. */
    private void stopRecord(boolean send) {
        String path = recordPath;
        recordPath = null;
        mRecorderLayout.setVisibility(View.GONE);
        if (path == null) {
            return;
        }
        int duration = VoiceManager.getInstance().stopRecord();
        if (send && duration > 0) {
            AudioVo audio = new AudioVo();
            audio.setPath(path);
            conversation.sendAudio(audio, false, false);
        } else {
            new java.io.File(path).delete();
        }
    }

    /**
     * A voice message tapped plays: one's own from its recording, a received one from its address. A custom
     * smiley tapped opens its detail (SmileDetailActivity: add it to one's own, send it on; a secure group's
     * only to add). A red packet is checked with the red packet service (its row disabled until the answer, which
     * enables it again), then opens (showRedPacketResult); a vote opens its detail. A picture opens the picture
     * viewer on the chat's pictures at that one, as the chat's pictures page does (ChatPictureManagerActivity); a file
     * opens for download, as the chat's files page opens it (ChatFileManagerActivity).
     */
    private void open(MessageVo message, View row) {
        if (message instanceof AudioMessageVo && ((AudioMessageVo) message).audio != null) {
            AudioVo audio = ((AudioMessageVo) message).audio;
            boolean mine = TextUtils.equals(message.sendId, AccountManager2.getInstance().getUserId());
            VoiceManager.getInstance().play(mine && audio.getPath() != null ? audio.getPath() : audio.getUrl(), null);
        } else if (message instanceof CustomSmileMessageVo && ((CustomSmileMessageVo) message).customSmileVo != null) {
            SmileDetailActivity.start(this, ((CustomSmileMessageVo) message).customSmileVo, isSecureGroup());
        } else if (message instanceof RedpacketMessageVo && ((RedpacketMessageVo) message).redPacketVo != null) {
            row.setEnabled(false);
            getPresenter().grabPacket(((RedpacketMessageVo) message).redPacketVo, 0, 0, row);
        } else if (message instanceof VoteMessageVo && ((VoteMessageVo) message).imVoteVo != null) {
            ActVoteDetail.start(this, Long.parseLong(((VoteMessageVo) message).imVoteVo.getVoteId()));
        } else if (message instanceof ImageMessageVo && ((ImageMessageVo) message).getPicture() != null) {
            ArrayList<ImageMessageVo> pictures = ChatPictureManagerActivity.picturesOf(chatId, chatType == 2);
            int position = 0;
            for (int i = 0; i < pictures.size(); i++) {
                if (pictures.get(i).messageId == message.messageId) {
                    position = i;
                }
            }
            ShowImageActivity.startWithMessages(this, pictures, position, isSecureGroup(), false);
        } else if (message instanceof DiskMessageVo) {
            CommonHelper.openDiskFile(this, (DiskMessageVo) message);
        }
    }

    private boolean isSecureGroup() {
        return ChatPictureManagerActivity.isSecureGroup(chatId, chatType == 2);
    }

    /**
     * As the message box shows a packet (SingleBoxActivity): statuses 1 and 6 open its detail, else a packet
     * meant for the user alone (type 3) its own dialog, any other the dialog to open it.
     */
    @Override
    public void showRedPacketResult(RedPacketCheckInfo checkInfo, RedPacketVo redPacketVo, LatLng latLng) {
        if (checkInfo.getCheckStatus() == 1 || checkInfo.getCheckStatus() == 6) {
            PacketDetailActivity.start(this, redPacketVo.getPacketId(), redPacketVo.getType());
        } else if (redPacketVo.getType() == 3) {
            new OpenBelongDialog(this, checkInfo, redPacketVo).show();
        } else {
            OpenPacketDialog openPacketDialog = new OpenPacketDialog(this, checkInfo, redPacketVo);
            openPacketDialog.setLatLng(latLng);
            openPacketDialog.show();
        }
    }

    @Override
    public void showErrorWithCode(int code, String err) {
        ToastUtils.show(this, err);
    }

    /** The packet's message is in this chat: the conversation shows it once the server has it. */
    @Override
    public void onPacketRemoved(long id) {
    }

    /** The bonus (data volume) is handed out in message boxes only (SingleBoxActivity). */
    @Override
    public void showGiveDetail(GiveDetail giveDetail) {
    }

    @Override
    public void onPacketGrabbed() {
    }

    /** Sends the written text; an empty text is not sent (the bar hands none on). */
    protected void sendText(String text) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
            return;
        }
        // the strong remind is the text's remind flag (the last one), which the receiver's app tests
        conversation.sendTextWithReplyAndFlag(text, false, null, null, false, false, strongRemind);
    }

    /** Recalls a message of one's own; others' messages are not recalled. */
    protected boolean recall(MessageVo message) {
        if (message == null || !TextUtils.equals(message.sendId, AccountManager2.getInstance().getUserId())) {
            return false;
        }
        // the revoke goes to the server through updateMessage (recallMessage only replaces the stored copy)
        conversation.updateMessage(message, false, new com.belrebex.base.core.utils.ResultCallback<Void>() {
            @Override
            public void onDataReceived(Void data) {
            }

            @Override
            public void onException(int errorCode, String errorMsg) {
                com.zendarel.utils.ToastUtils.show(ChatDetailActivity.this, errorMsg);
            }

            @Override
            public void onProgress(Object data, int progress) {
            }
        });
        return true;
    }

    /** The id of the chat's message sent at the time a search hit opens it on (openChatAtTime); 0, the newest page, for none. */
    private long messageAt(long time) {
        // the caches' names cross: each of these answers the chat's messages from the time on, newest first
        List<MessageVo> from = time == 0 ? null : chatType == 2
                ? AppContext.getInstance().getGroupMessageManager().queryMessagesAfter(chatId, time)
                : AppContext.getInstance().getSingleMessageManager().queryMessagesBefore(chatId, time);
        return from == null ? 0 : from.get(from.size() - 1).messageId;
    }

    protected void loadMessages(long fromMessageId) {
        disposables.add(conversation.loadMessages(fromMessageId).subscribe(list -> {
            messages.clear();
            messages.addAll(list);
            adapter.notifyDataSetChanged();
            // once opened, the chat takes the server's newest page and clears its unread count
            // (ChatConversation names this deleteMessages; its markRead deletes a message)
            if (!opened) {
                opened = true;
                // a search hit opens the chat with its message in view, not at the list's bottom: the page
                // starts at its time, and messageAt's id may be another message sent in that millisecond
                if (fromMessageId != 0) mPullRefreshListView.getRefreshableView().setSelection(0);
                conversation.deleteMessages(new ArrayList<>(messages), fromMessageId);
            }
        }, error -> mPullRefreshListView.onRefreshComplete()));
    }

    private void loadOlder() {
        long first = messages.isEmpty() ? 0 : messages.get(0).messageId;
        conversation.loadMessagesPage(first, 0, new com.belrebex.base.core.utils.ResultCallback<List<MessageVo>>() {
            @Override
            public void onDataReceived(List<MessageVo> older) {
                if (older != null) {
                    messages.addAll(0, older);
                    adapter.notifyDataSetChanged();
                }
                mPullRefreshListView.onRefreshComplete();
            }

            @Override
            public void onException(int errorCode, String errorMsg) {
                mPullRefreshListView.onRefreshComplete();
            }

            @Override
            public void onProgress(Object data, int progress) {
            }
        });
    }

    /** A message of this chat came or changed (sent, received, recalled): the list shows it. */
    public void onEventMainThread(EventReceiveMessage event) {
        if (event.cid != null && !event.cid.equals(chatId)) {
            return;
        }
        if (event.list != null) {
            // the conversation hands its whole page, in order (ChatConversation.postMessageEvent)
            messages.clear();
            messages.addAll(event.list);
            adapter.notifyDataSetChanged();
        } else {
            // a message changed in place (sent, a nick): the page is built again from the conversation's
            // messages; a reload from the store would clear them and drop one that came meanwhile
            ((ChatConversation) conversation).postMessageEvent(new EventReceiveMessage());
        }
    }

    public void onEventMainThread(EventConversationChange event) {
        if (chatId.equals(event.cid) && (event.isDetroy || event.isQuit)) {
            finish();
        } else if (chatId.equals(event.cid) && event.isModifyNotice) {
            showNotice();
        } else if (chatId.equals(event.cid) && event.isModifyName) {
            mTitleView.setText(conversation.getDraft());
        }
    }

    /** A group's notice (kept on its stored group, GroupVo.notice) in the notice bar above the messages. */
    private void showNotice() {
        GroupVo group = chatType == 2 ? RepoProvider.getInstance().getFriendRepo().getGroup(Long.parseLong(chatId)) : null;
        if (group == null || TextUtils.isEmpty(group.notice)) {
            mNoticeLayout.setVisibility(View.GONE);
            return;
        }
        mNoticeTitleContent.setText(group.notice);
        mNoticeContent.setText(group.notice);
        mNoticeLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // the background chosen on the details (SelectBackgroudActivity): a single chat's is kept on its Single
        String background = chatType == 1 ? RepoProvider.getInstance().getImRepo().loadGroupEntity(chatId).getChatBackgroud()
                : conversation.getAvatar();
        if (!TextUtils.isEmpty(background)) mPullRefreshListView.setBackgroundColor(BackgroundAdapter.colourOf(background));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // a changed draft is stored and shown on the tab (an empty one too: it clears the kept one)
        if (conversation != null && mSmileBar != null
                && !mSmileBar.getText().equals(conversation.getNotice() == null ? "" : conversation.getNotice())) {
            RepoProvider.getInstance().getImRepo().updateMemberInfo(chatId, chatType, chatName, mSmileBar.getText());
        }
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (recordPath != null) {
            stopRecord(false);
        }
        if (conversation != null) {
            // closes the chat openChat opened: the repository drops its page of messages
            RepoProvider.getInstance().getImRepo().deleteGroup(chatId);
        }
        super.onDestroy();
    }

    void onViewClicked() {
        strongRemind = !strongRemind;
        setIcon.setSelected(strongRemind);
    }

    void onBackClick() {
        finish();
    }

    void clickRight() {
        if (chatType == 2) {
            SingleChatDetailActivity.GroupChatDetail.start(this, chatId, chatName);
        } else if (chatType == 3) {
            // from the account's own chat: an unfollow there goes back to the messages tab (enActivity), not to this chat
            startActivity(new Intent(this, OpenAccountDetailActivity.class).putExtra("OPENID", chatId).putExtra("enActivity", true));
        } else {
            SingleChatDetailActivity.start(this, chatId, chatName);
        }
    }

    /** Calls the colleague the single chat is with (chatId is his uid), by his stored number. */
    void clickPhone() {
        UserVo colleague = AppContext.getInstance().getContactsDbManager().getUserVo(Long.parseLong(chatId));
        if (colleague != null && !TextUtils.isEmpty(colleague.mobile)) {
            CommonHelper.showCallDialog(this, colleague.mobile);
        } else {
            startActivity(new Intent(Intent.ACTION_DIAL));
        }
    }

    void clickSecurity() {
        mMiView.setVisibility(mMiView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    void clickUnread() {
        mNewChatTextView.setVisibility(View.GONE);
        mPullRefreshListView.getRefreshableView().setSelection(Math.max(0, messages.size() - 1));
    }

    void clickUnActive() {
        mChatRefer.setVisibility(View.GONE);
    }

    void replyClose() {
        mReplyLayout.setVisibility(View.GONE);
        mReplyText.setText(null);
    }

    void clickNoticeClose() {
        mNoticeLayout.setVisibility(View.GONE);
    }

    /** The shared mail goes to the chat as a mail message. */
    void sendMail() {
        if (shareMail != null) {
            conversation.sendMail(mailSubjectTV.getText().toString(), new MailVo(), false);
        }
        cancleShareMail();
    }

    void cancleShareMail() {
        shareMail = null;
        mailLayout.setVisibility(View.GONE);
    }

    void clickNoticeTitle() {
        mNoticeContent.setVisibility(mNoticeContent.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
