/*
 * Lets the user pick a chat background from a grid and saves the choice for one chat. onCreate
 * checks the extras, and loadBackground marks the stored choice in the adapter. Each grid tap goes
 * through saveBackground, which writes "local_<n>" and moves the selection. Type 1 reads and
 * writes the group entity; any other nonzero type uses the conversation or the friend repo's
 * group.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zendarel.cache2.ChatMessageView;
import com.zendarel.cache2.GroupChatRepository;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.im.adapter.BackgroundAdapter;

public class SelectBackgroudActivity extends SwipeBackActivity implements
		AdapterView.OnItemClickListener {

	private int type;
	private String chatId;
	private GridView gridView;
	private BackgroundAdapter adapter;
	private GroupChatRepository chatManager;

	public static void start(Context context, String cid, int type) {
		Intent intent = new Intent(context, SelectBackgroudActivity.class);
		intent.putExtra("cid", cid);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		type = getIntent().getIntExtra("type", 0);
		chatId = getIntent().getStringExtra("cid");
		// Without a type or a chat id there is nothing to read or save, so the screen closes
		// before any view is set up.
		if (type == 0 || TextUtils.isEmpty(chatId)) {
			finish();
			return;
		}
		chatManager = RepoProvider.getInstance().getImRepo();

		setContentView(R.layout.select_backgroud);
		initBackButton();
		gridView = (GridView) findViewById(R.id.selet_backgrroud_gridview);
		gridView.setOnItemClickListener(this);
		adapter = new BackgroundAdapter(this);
		gridView.setAdapter(adapter);

		loadBackground();
	}

	private void loadBackground() {
		String name = "";
		if (type == 1) {
			name = chatManager.loadGroupEntity(chatId).getChatBackgroud();
		} else {
			ChatMessageView chatview = chatManager.getConversation(chatId);
			if (chatview == null) {
				// With no conversation, the chat id is parsed as a long group id, and a
				// non-numeric id would throw NumberFormatException here.
				name = RepoProvider.getInstance().getFriendRepo().getGroup(Long.valueOf(chatId)).chatBackgroud;
			} else {
				name = chatview.getAvatar();
			}
		}

		if (!TextUtils.isEmpty(name)) {
			// Only the last character is read as the index, so "local_7" gives 7 and then grid
			// position 6, while a stored 5 selects position 0.
			int id = (Integer.valueOf((name.substring(name.length() - 1,
					name.length()))));
			if (id == 5) {
				id = 0;
			} else if (id > 5) {
				id--;
			}
			adapter.setSelected(id);
		}
	}

	private void saveBackground(int i) {
		// the grid skips stored index 5, so later positions shift by one
		int index = i;
		// For example, position 6 is stored as "local_7", which loadBackground maps back to
		// position 6.
		if (i > 4) {
			index = i + 1;
		}
		if (type == 1) {
			chatManager.updateGroupLink(chatId, "local_" + index);
		} else {
			// For types other than 1, the name is handed to isSameGroup together with the chat id.
			chatManager.isSameGroup(chatId, "local_" + index);
		}
		adapter.setSelected(i);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		saveBackground(position);
	}

}
