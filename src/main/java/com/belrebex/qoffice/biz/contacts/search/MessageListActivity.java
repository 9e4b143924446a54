/*
 * Lists chat messages that matched a search and opens the chat at the tapped message. start packs
 * the messages, a title and the search key into the intent. onCreate inflates the layout, binds
 * views through ButterKnife and hands the messages and the key to SearchResultAdapter.
 */
package com.belrebex.qoffice.biz.contacts.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.contacts.adapter.SearchResultAdapter;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;

import java.io.Serializable;
import java.util.List;

public class MessageListActivity extends SwipeBackActivity {

    @BindView(R.id.tv_title)
    TextView titleTV;
    @BindView(R.id.list_view)
    ListView listView;

    private String title;
    private String key;
    private List<SimpleMessage> messages;
    private SearchResultAdapter adapter;

    public static void start(Context context, List<SimpleMessage> messages, String name, String key) {
        Intent intent = new Intent(context, MessageListActivity.class);
        // The list travels as a serializable extra, which is why SimpleMessage and its nested
        // GroupUser are Serializable.
        intent.putExtra("messageList", (Serializable) messages);
        intent.putExtra("name", name);
        intent.putExtra("key", key);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_message_list);
        // Binding must follow setContentView, since the generated binder looks the views up and
        // throws if one is absent. It must also precede initViews, which uses titleTV and
        // listView.
        ButterKnife.bind(this);

        initViews();
    }

    private void initViews() {
        initBackButton();
        title = getIntent().getStringExtra("name");
        key = getIntent().getStringExtra("key");
        messages = (List<SimpleMessage>) getIntent().getSerializableExtra("messageList");
        titleTV.setText(title);
        adapter = new SearchResultAdapter(this, messages, key);
        listView.setAdapter(adapter);
    }

    @OnItemClick(R.id.list_view)
    void onItemClick(int position) {
        SimpleMessage simpleMessage = (SimpleMessage) adapter.getItem(position);
        // A null members list opens the chat with the message's name and 1; any non-null list,
        // even an empty one, opens it with 2 and without that name. transformMembers returns null
        // for an empty source, so a message filled from it with no users takes this first branch.
        if (simpleMessage.members == null) {
            ChatDetailActivity.openChatAtTime(this, simpleMessage.cid, simpleMessage.name, 1, simpleMessage.sendTime, false);
        } else {
            ChatDetailActivity.openChatAtTime(this, simpleMessage.cid, "", 2, simpleMessage.sendTime, false);
        }
    }
}
