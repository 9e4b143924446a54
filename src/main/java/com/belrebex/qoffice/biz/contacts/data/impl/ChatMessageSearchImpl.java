/*
 * Searches indexed group messages for a keyword on a background Task2 worker and returns the
 * results through a callback posted on AppComponent's handler. Both search paths read message ids
 * from the group-message index's SearchResult cursor via collectMessageIds. They then load each
 * MessageVo from the group message manager and drop messages that are deleted or whose
 * conversation is not in the IM repository. searchMessages folds the hits into one contacts
 * SearchResult per conversation, reading more batches from the same cursor while too few
 * conversations turn up. searchChatMessagesAsync keeps only the messages of one chat, in reverse
 * natural order.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import com.belrebex.component.AppContext;
import com.zendarel.dictionary.SearchResult;
import com.zendarel.repo.RepoProvider;
import com.zendarel.indexmanager.IndexManager;
import com.zendarel.task.Task2;
import com.belrebex.base.core.utils.ResultCallback;
import com.belrebex.component.AppComponent;
import com.belrebex.qoffice.biz.contacts.model.MessageVO;
import com.belrebex.qoffice.biz.im.data.impl.ChatConversation;
import com.belrebex.qoffice.biz.im.model.MessageVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatMessageSearchImpl {

    /**
     * Runs searchMessages with a limit of 60 on the worker. The list is posted through
     * AppComponent's handler, so the callback does not run on the Task2 thread.
     */
    public void searchMessagesAsync(final String keyword, final ResultCallback<List<com.belrebex.qoffice.biz.contacts.search.SearchResult>> callback) {
        Task2.runAsync(new Runnable() {
            @Override
            public void run() {
                final List<com.belrebex.qoffice.biz.contacts.search.SearchResult> list = searchMessages(keyword, 60);
                AppComponent.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDataReceived(list);
                    }
                });
            }
        });
    }

    public void searchChatMessagesAsync(final String chatId, final String keyword, final ResultCallback<List<MessageVo>> callback) {
        Task2.runAsync(new Runnable() {
            @Override
            public void run() {
                List<MessageVo> messageVoList = new ArrayList<MessageVo>();
                SearchResult sr = IndexManager.getInstance().getGroupMessageEntry().getBuilder().search(keyword);
                // Integer.MAX_VALUE means the limit never reaches zero in practice, so every id
                // the index returns is read before the chat filter applies.
                ArrayList<Long> ids = collectMessageIds(Integer.MAX_VALUE, sr);
                if (!ids.isEmpty()) {
                    for (long id : ids) {
                        MessageVo messageVo = AppContext.getInstance().getGroupMessageManager().getMessage(id);
                        if (messageVo == null || messageVo.isDelete) {
                            continue;
                        }

                        // Unlike groupMessagesByConversation, this path does not skip a
                        // conversation whose isSending() is true.
                        ChatConversation chatConversation = (ChatConversation) RepoProvider.getInstance().getImRepo().getConversation(messageVo.getCid());
                        if (chatConversation == null) {
                            continue;
                        }

                        messageVoList.add(messageVo);
                    }
                }
                // The chatId filter runs only after all hits across every chat are loaded, so the
                // cost follows the total number of matches.
                final List<MessageVo> list = new ArrayList<MessageVo>();
                if (messageVoList.size() > 0) {
                    for (MessageVo msg : messageVoList) {
                        if (msg.cid.equals(chatId)) list.add(msg);
                    }
                }
                // Sorting uses MessageVo's own compareTo, and reverse flips that order. An empty
                // list passes through both calls unchanged.
                Collections.sort(list);
                Collections.reverse(list);
                AppComponent.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDataReceived(list);
                    }
                });
            }
        });
    }

    /**
     * Returns at most one entry per conversation, in HashMap iteration order rather than index
     * order, and an empty list when nothing matches. A limit below 6 is raised to 6, so a limit of
     * 2 still reads up to 6 distinct ids per batch.
     */
    public List<com.belrebex.qoffice.biz.contacts.search.SearchResult> searchMessages(String keyword, int limit) {
        List<com.belrebex.qoffice.biz.contacts.search.SearchResult> searchGroup = new ArrayList<com.belrebex.qoffice.biz.contacts.search.SearchResult>();
        if (limit < 6) {
            limit = 6;
        }
        SearchResult sr = IndexManager.getInstance().getGroupMessageEntry().getBuilder().search(keyword);
        ArrayList<Long> ids = collectMessageIds(limit, sr);
        if (!ids.isEmpty()) {
            Map<String, com.belrebex.qoffice.biz.contacts.search.SearchResult> searchMap = new HashMap<String, com.belrebex.qoffice.biz.contacts.search.SearchResult>();
            //search in group
            searchMap = groupMessagesByConversation(ids, searchMap, limit, sr);
            if (!searchMap.isEmpty()) {
                searchGroup = new ArrayList<com.belrebex.qoffice.biz.contacts.search.SearchResult>(searchMap.values());
            }
        }
        return searchGroup;
    }

    /**
     * Reads ids until the cursor runs out or limit distinct ids are gathered, and repeated ids do
     * not count toward the limit. Example: limit 3 with hits 5, 5, 7, 9 gives [5, 7, 9] and stops.
     * A null result yields an empty list. Because the cursor advances, a later call with the same
     * sr continues where this one stopped.
     */
    private ArrayList<Long> collectMessageIds(int limit, SearchResult sr) {
        ArrayList<Long> ids = new ArrayList<Long>();
        if (sr == null) {
            return ids;
        }
        while (sr.isFound()) {
            long id = sr.getNextIndex();
            if (ids.contains(id)) {
                continue;
            }
            ids.add(id);
            --limit;
            if (limit == 0) {
                break;
            }
        }
        return ids;
    }

    /**
     * Adds one com.belrebex.qoffice.biz.contacts.search.SearchResult per conversation id to the given map and returns that same map.
     * Later batches add to entries created by earlier ones.
     */
    private Map<String, com.belrebex.qoffice.biz.contacts.search.SearchResult> groupMessagesByConversation(
            ArrayList<Long> ids, Map<String, com.belrebex.qoffice.biz.contacts.search.SearchResult> messages, int limit, SearchResult sr) {
        if (!ids.isEmpty()) {
            for (Long id : ids) {
                MessageVo messageVo = AppContext.getInstance().getGroupMessageManager().getMessage(id);
                if (messageVo == null || messageVo.isDelete) {
                    continue;
                }

                ChatConversation chatConversation = (ChatConversation) RepoProvider.getInstance().getImRepo().getConversation(messageVo.getCid());
                // Besides a missing conversation, one whose isSending() is true is also skipped.
                if (chatConversation == null || chatConversation.isSending()) {
                    continue;
                }

                com.belrebex.qoffice.biz.contacts.search.SearchResult searchMessageVO = messages.get(messageVo.getCid());
                // The first hit in a conversation creates its entry, seeding the name, last
                // message, send time and members from that message and conversation. Later hits in
                // the same conversation only append to it.
                if (searchMessageVO == null) {
                    searchMessageVO = new com.belrebex.qoffice.biz.contacts.search.SearchResult();
                    MessageVO messageVO = new MessageVO();
                    messageVO.mids = new ArrayList<String>();
                    messageVO.messages = new ArrayList<String>();
                    messageVO.times = new ArrayList<Long>();
                    messageVO.name = chatConversation.getDraft();
                    messageVO.cid = messageVo.getCid();
                    messageVO.lastMessage = messageVo.getContent();
                    messageVO.sendTime = messageVo.sendTime;
                    messageVO.members = RepoProvider.getInstance().getImRepo().getConversation(messageVo.cid).getMembers();
                    searchMessageVO.message = messageVO;
                    searchMessageVO.resultType = 11;
                    messages.put(messageVo.getCid(), searchMessageVO);
                }
                // mids, messages and times stay index-aligned, and count equals their length,
                // because all four change together here.
                searchMessageVO.message.mids.add(String.valueOf(id));
                searchMessageVO.message.messages.add(messageVo.getContent());
                searchMessageVO.message.times.add(messageVo.getSendTime());
                searchMessageVO.message.count++;
            }
            // too few conversations found: read the next ids from the same search result
            if (messages.size() < limit && ids.size() >= limit) {
                ids = collectMessageIds(limit, sr);
                groupMessagesByConversation(ids, messages, limit, sr);
            }
        }
        return messages;
    }
}
