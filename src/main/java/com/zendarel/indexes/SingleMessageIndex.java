/*
 * Builds the one-to-one message index from the local database, storing the content of messages of
 * type 1 under their message id.
 */
package com.zendarel.indexes;

import com.belrebex.component.AppContext;
import com.zendarel.dictionary.Dictionary;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.base.core.db.generator.SingleMessage;

import java.util.List;

public class SingleMessageIndex extends EntryIndex<String> {

	public SingleMessageIndex(String name, int type) {
		super(name, type);
	}

	@Override
	protected void buildIndex(Dictionary dictionary) {
		DaoSession session = AppContext.getInstance().getDaoSession();
		if (session == null) {
			return;
		}
		List<SingleMessage> messageList = session.getSingleMessageDao().queryBuilder().build().list();

		if (messageList != null) {
			for (SingleMessage msg : messageList) {
				if (msg.getType() == 1) {
					dictionary.add(msg.getMid(), msg.getContent());
				}
			}
		} else {
			return;
		}
		// Reached only with a session and a list; no flush is called here before it becomes
		// builder.
		this.builder = dictionary;
	}
}
