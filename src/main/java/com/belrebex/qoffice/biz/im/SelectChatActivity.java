/*
 * Lists the repository's group conversations in two array adapters, one over every chat and one
 * over the current search hits. A click on a row either sends at once or toggles that chat in a
 * shared selection set while multi-select is on. sendTo() sends the forwarded message if the
 * intent carried one, otherwise the file, to each chosen chat, then finishes with RESULT_OK. The
 * static starters build the same intent and add FLAG_ACTIVITY_NEW_TASK for a non-activity context.
 * Picking a colleague instead goes through SelectPersonActivity, whose RESULT_OK closes this
 * screen too.
 */
package com.belrebex.qoffice.biz.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.clouddisk.model.BaseFileInfo;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.im.data.impl.ChatConversation;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.zendarel.cache2.ChatMessageView;
import com.zendarel.repo.RepoProvider;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Picks the chats to send something to: a forwarded message, a file of the cloud disk, a smiley.
 * A click on a chat sends it there at once; in multi-select mode the chats are ticked and the
 * confirm button sends to each. The search bar narrows the list by chat name.
 */
public class SelectChatActivity extends SearchBaseActivity {
    public static final String EXTRA_FORWARD = "forward";
    public static final String EXTRA_FILE = "file";
    public static final String EXTRA_CLOSE = "close";
    public static final String EXTRA_GROUP_ID = "groupId";
    public static final String EXTRA_EID = "eid";
    public static final String EXTRA_GID = "gid";
    static final int REQUEST_CONTACT = 1;

    ListView mListView;
    ListView mSearchListView;
    View mBottomView;
    TextView mMultiView;
    RecyclerView mSelectRecyclerView;
    CustomizedButton mConfirmBtn;
    View mChatLayout;
    View mContactLayout;
    View mChooseContact;

    /**
     * chats is filled once in onCreate; found is rebuilt from it on every search; selected keeps
     * insertion order, so confirm() sends in tick order, and a chat unticked and ticked again
     * moves to the end.
     */
    private final List<ChatConversation> chats = new ArrayList<>();
    private final List<ChatConversation> found = new ArrayList<>();
    private final Set<ChatConversation> selected = new LinkedHashSet<>();
    private ArrayAdapter<ChatConversation> chatAdapter;
    private ArrayAdapter<ChatConversation> searchAdapter;
    /**
     * Toggled by multiClick(); while false a click sends immediately and selected stays empty.
     */
    private boolean multiSelect;
    private ForwardMessageVo forward;
    private BaseFileInfo file;

    public static void start(Context context, ForwardMessageVo vo) {
        context.startActivity(intent(context, vo));
    }

    public static void start(Context context, ForwardMessageVo vo, boolean close) {
        context.startActivity(intent(context, vo).putExtra(EXTRA_CLOSE, close));
    }

    /** Started for a result: the caller hears (RESULT_OK) once the message is sent. */
    public static void start(Context context, ForwardMessageVo vo, int requestCode) {
        // Passes close as false and null eid and gid; a result comes back only when the context is
        // an Activity.
        start(context, vo, false, null, null, requestCode);
    }

    public static void start(Context context, ForwardMessageVo vo, boolean close, String eid, String gid, int requestCode) {
        Intent intent = intent(context, vo).putExtra(EXTRA_CLOSE, close).putExtra(EXTRA_EID, eid).putExtra(EXTRA_GID, gid);
        // Only an Activity can receive a result; any other context gets a plain start in a new
        // task, and the requestCode is dropped.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            // intent() has already set this flag for a non-Activity context; flags are OR-ed, so
            // adding it again leaves them unchanged.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * startForward, startWithForward and launchForward pass their arguments straight on to
     * start().
     */
    public static void startForward(Context context, ForwardMessageVo vo) {
        start(context, vo);
    }

    public static void startForward(Context context, ForwardMessageVo vo, boolean close) {
        start(context, vo, close);
    }

    public static void startWithForward(Context context, ForwardMessageVo vo) {
        start(context, vo);
    }

    public static void launchForward(Context context, ForwardMessageVo vo) {
        start(context, vo);
    }

    /**
     * No forward extra is put here, so forward stays null in onCreate and sendTo() takes the file
     * branch.
     */
    public static void startForFile(Activity activity, BaseFileInfo fileInfo) {
        activity.startActivity(new Intent(activity, SelectChatActivity.class).putExtra(EXTRA_FILE, fileInfo));
    }

    /** A file of a group's space, forwarded from that group. */
    public static void startForForward(Activity activity, long groupId, ForwardMessageVo vo) {
        // The group id goes in as a long.
        activity.startActivity(intent(activity, vo).putExtra(EXTRA_GROUP_ID, groupId));
    }

    private static Intent intent(Context context, ForwardMessageVo vo) {
        Intent intent = new Intent(context, SelectChatActivity.class);
        intent.putExtra(EXTRA_FORWARD, vo);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from outside an
        // Activity context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_chat;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Either extra may be null; if both are, a click still finishes with RESULT_OK without
        // sending anything.
        forward = (ForwardMessageVo) getIntent().getSerializableExtra(EXTRA_FORWARD);
        file = (BaseFileInfo) getIntent().getSerializableExtra(EXTRA_FILE);
        // addAll copies the entries into chats, so later changes to the repository's list do not
        // reach this screen.
        chats.addAll(RepoProvider.getInstance().getImRepo().getGroupList());
        chatAdapter = new ChatAdapter(chats);
        searchAdapter = new ChatAdapter(found);
        mListView.setAdapter(chatAdapter);
        mSearchListView.setAdapter(searchAdapter);
        // Each ChatClick indexes the list its own view shows, so a position in the search list is
        // looked up in found, not in chats.
        mListView.setOnItemClickListener(new ChatClick(chats));
        mSearchListView.setOnItemClickListener(new ChatClick(found));
        mSearchListView.setVisibility(View.GONE);
        // The bottom bar stays hidden until multiClick() turns multi-select on.
        mBottomView.setVisibility(View.GONE);
        // a colleague without a chat here is picked among the contacts, who forward it to him (bizType 11)
        mChooseContact.setOnClickListener(v -> {
            if (file != null) {
                // REQUEST_CONTACT lets onActivityResult recognise this picker's answer.
                SelectPersonActivity.startFileShare(this, 11, file, true, false, REQUEST_CONTACT);
            } else {
                SelectPersonActivity.startForwardMessage(this, 11, forward, true, false, REQUEST_CONTACT);
            }
        });
    }

    /** Sent from the contacts' picker: this screen is done as well. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as the picker being cancelled, leaves this screen open.
        if (requestCode == REQUEST_CONTACT && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private class ChatAdapter extends ArrayAdapter<ChatConversation> {
        ChatAdapter(List<ChatConversation> items) {
            // This layout highlights an activated row, which is how ticked chats show in
            // multi-select.
            super(SelectChatActivity.this, android.R.layout.simple_list_item_activated_1, items);
        }

        @Override
        public View getView(int position, View convertView, android.view.ViewGroup parent) {
            TextView view = (TextView) super.getView(position, convertView, parent);
            ChatConversation chat = getItem(position);
            // ChatConversation's getDraft() is its name (its getName() the group's token)
            view.setText(chat.getDraft());
            // The state is recomputed from selected on every bind because rows are recycled;
            // otherwise a reused view would keep another chat's highlight.
            view.setSelected(selected.contains(chat));
            view.setActivated(selected.contains(chat));
            return view;
        }
    }

    private class ChatClick implements AdapterView.OnItemClickListener {
        private final List<ChatConversation> items;

        ChatClick(List<ChatConversation> items) {
            this.items = items;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ChatConversation chat = items.get(position);
            if (!multiSelect) {
                // A ChatConversation is itself a ChatMessageView, so the conversation is the send
                // target.
                List<ChatMessageView> one = new ArrayList<>();
                one.add(chat);
                sendTo(one);
                return;
            }
            // remove() returns false when the chat was not ticked, so this one call unticks a
            // ticked chat and ticks an unticked one.
            if (!selected.remove(chat)) {
                selected.add(chat);
            }
            mConfirmBtn.setEnabled(!selected.isEmpty());
            // Both adapters are refreshed because the same chat can be showing in the full list
            // and among the search hits.
            chatAdapter.notifyDataSetChanged();
            searchAdapter.notifyDataSetChanged();
        }
    }

    /** Sends what this screen was opened with to each chat, then closes with RESULT_OK. */
    protected void sendTo(List<? extends ChatMessageView> targets) {
        for (ChatMessageView chat : targets) {
            if (forward != null) {
                // The forward wins when both extras are present; the file is sent only without
                // one.
                chat.sendForward(forward, false, forward.isBida());
            } else if (file != null) {
                chat.sendFile(file);
            }
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onSearch(String keyword) {
        found.clear();
        // An empty keyword leaves found empty and brings the full list back. Matching is a
        // case-sensitive substring test on getDraft(), so "Sales" matches "Sales team" but not
        // "sales team".
        if (!TextUtils.isEmpty(keyword)) {
            for (ChatConversation chat : chats) {
                if (chat.getDraft() != null && chat.getDraft().contains(keyword)) {
                    found.add(chat);
                }
            }
        }
        mSearchListView.setVisibility(TextUtils.isEmpty(keyword) ? View.GONE : View.VISIBLE);
        mListView.setVisibility(TextUtils.isEmpty(keyword) ? View.VISIBLE : View.GONE);
        searchAdapter.notifyDataSetChanged();
    }

    void multiClick() {
        multiSelect = !multiSelect;
        // Switching mode either way drops every tick, so confirm() only sends chats ticked since
        // multi-select was last turned on.
        selected.clear();
        // The label names the other mode: while multi-select is on, it offers single select.
        mMultiView.setText(multiSelect ? R.string.chat_single_select : R.string.chat_multi_select);
        mBottomView.setVisibility(multiSelect ? View.VISIBLE : View.GONE);
        mConfirmBtn.setEnabled(false);
        chatAdapter.notifyDataSetChanged();
    }

    void confirm() {
        if (!selected.isEmpty()) {
            // The set is copied into a list for sendTo(); the copy keeps the set's tick order.
            sendTo(new ArrayList<>(selected));
        }
    }

    void clickSearch() {
        mSearchEdit.requestFocus();
    }

    void onBack() {
        finish();
    }
}
