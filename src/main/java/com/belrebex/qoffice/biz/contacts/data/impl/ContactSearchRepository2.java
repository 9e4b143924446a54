/*
 * Searches the single-message full-text index for a keyword and turns the hit message ids into
 * message data. searchContacts groups hits into one SearchResult per conversation, and
 * loadMessagesAsync returns every hit from one conversation in reversed natural order. Both drop a
 * hit whose message is not found, is flagged deleted, or whose conversation the IM repo cannot
 * return. Id collection reads from a Searchable cursor that keeps its position, so
 * groupMessagesByCid can pull a further batch from the same cursor. The async methods do the work
 * on a Task2 background task and post the result to the AppComponent handler.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import com.belrebex.component.AppContext;
import com.zendarel.indexmanager.IndexManager;
import com.zendarel.repo.RepoProvider;
import com.zendarel.dictionary.Searchable;
import com.zendarel.task.Task2;
import com.belrebex.base.core.utils.ResultCallback;
import com.belrebex.component.AppComponent;
import com.belrebex.qoffice.biz.contacts.model.MessageVO;
import com.belrebex.qoffice.biz.contacts.search.SearchResult;
import com.belrebex.qoffice.biz.im.data.impl.ChatConversation;
import com.belrebex.qoffice.biz.im.model.MessageVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactSearchRepository2 {
    public void searchAsync(String keyword, ResultCallback<List<SearchResult>> callback) {
        Task2.runAsync(new Runnable() {
            @Override
            public void run() {
                // A limit of 60 caps how many distinct message ids are read before grouping;
                // further batches may still be read to fill conversations.
                final List<SearchResult> results = searchContacts(keyword, 60);
                AppComponent.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Posting through the handler delivers the callback on the handler's
                        // thread, not on the background task.
                        callback.onDataReceived(results);
                    }
                });
            }
        });
    }

    public void loadMessagesAsync(final String cid, final String keyword, ResultCallback<List<MessageVo>> callback) {
        Task2.runAsync(new Runnable() {
            @Override
            public void run() {
                List<MessageVo> messageVos = new ArrayList<>();
                Searchable result = IndexManager.instance.getSingleMessageEntry().getBuilder().search(keyword);
                // With Integer.MAX_VALUE the countdown in collectMessageIds never reaches zero in
                // practice, so every hit is read.
                int limit = Integer.MAX_VALUE;
                ArrayList<Long> mids = collectMessageIds(limit, result);
                if (!mids.isEmpty()) {
                    for (Long mid : mids) {
                        MessageVo messageVo = AppContext.getInstance().getSingleMessageManager().getMessage(mid);
                        if (messageVo == null || (messageVo.isDelete)) {
                            continue;
                        }
                        ChatConversation conversation = (ChatConversation) RepoProvider.getInstance().getImRepo().getConversation(messageVo.getCid());
                        if (conversation == null) {
                            continue;
                        }
                        messageVos.add(messageVo);
                    }
                }
                List<MessageVo> list = new ArrayList<>();
                if (messageVos.size() > 0) {

                    for (MessageVo messageVo : messageVos) {
                        if (messageVo.cid.equals(cid)) {
                            list.add(messageVo);
                        }
                    }
                }
                // Sorting by MessageVo's own ordering and then reversing gives that ordering
                // descending.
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

    public List<SearchResult> searchContacts(String key, int limit) {
        ArrayList<SearchResult> resultList = new ArrayList<>();
        // A small limit is raised to at least 6; for example a limit of 3 becomes 6.
        if (limit < 6) {
            limit = 6;
        }
        Searchable result = IndexManager.instance.getSingleMessageEntry().getBuilder().search(key);
        ArrayList<Long> mids = collectMessageIds(limit, result);
        if (!mids.isEmpty()) {
            Map<String, SearchResult> conversationIndexMaps = new HashMap<>();
            // The map is filled in place; the returned map is the same object, so it is not used.
            groupMessagesByCid(mids, conversationIndexMaps, limit, result);
            if (!conversationIndexMaps.isEmpty()) {
                // Results come from HashMap values, so their order does not follow hit order.
                resultList.addAll(conversationIndexMaps.values());
            }
        }
        return resultList;
    }

    /**
     * Duplicate ids are skipped, and reading stops after limit distinct ids. The cursor keeps its
     * position, so a later call continues from there. Returns an empty list if the cursor throws.
     */
    private ArrayList<Long> collectMessageIds(int limit, Searchable result) {
        try {
            ArrayList<Long> mids = new ArrayList<Long>();
            if (result != null) {
                while (result.isFound()) {
                    long mid = result.getNextIndex();
                    // Duplicate ids do not count toward the limit; for example hits 5, 5, 7 with
                    // limit 2 give [5, 7].
                    if (mids.contains(mid)) {
                        continue;
                    }
                    mids.add(mid);
                    limit--;
                    if (limit == 0) {
                        break;
                    }
                }
            }
            return mids;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<Long>();
        }
    }

    /**
     * Adds each usable message to its conversation's SearchResult, creating the entry on first
     * sight, then may read more ids from the same cursor to reach limit conversations.
     */
    private Map<String, SearchResult> groupMessagesByCid(ArrayList<Long> mids, Map<String, SearchResult> conversationIndexMaps, int limit, Searchable result) {
        if (!mids.isEmpty()) {
            for (Long mid : mids) {
                MessageVo messageVo = AppContext.getInstance().getSingleMessageManager().getMessage(mid);
                if (messageVo == null || (messageVo.isDelete)) {
                    continue;
                }
                ChatConversation conversation = (ChatConversation) RepoProvider.getInstance().getImRepo().getConversation(messageVo.getCid());
                if (conversation == null) {
                    continue;
                }
                SearchResult searchResult = conversationIndexMaps.get(messageVo.getCid());
                // The first message seen for a conversation sets lastMessage and sendTime; later
                // messages are only appended to the lists.
                if (searchResult == null) {// 初始化消息体
                    searchResult = new SearchResult();
                    MessageVO messageVO = new MessageVO();
                    messageVO.mids = new ArrayList<>();
                    messageVO.messages = new ArrayList<>();
                    messageVO.times = new ArrayList<>();
                    messageVO.cid = messageVo.getCid();
                    messageVO.name = conversation.getDraft();
                    messageVO.lastMessage = messageVo.getContent();
                    messageVO.sendTime = messageVo.sendTime;
                    searchResult.message = messageVO;
                    searchResult.resultType = 10;
                    conversationIndexMaps.put(messageVo.getCid(), searchResult);
                }

                searchResult.message.mids.add(String.valueOf(mid));
                searchResult.message.messages.add(messageVo.getContent());
                searchResult.message.times.add(messageVo.getSendTime());
                // count stays equal to the length of mids, messages and times.
                searchResult.message.count++;
            }
            // A further batch is read only when this batch was full and conversations are still
            // fewer than limit; for example with limit 6, six ids from two conversations read six
            // more, and a short or empty batch ends the recursion.
            if (conversationIndexMaps.size() < limit && mids.size() >= limit) {// 对会话结果进行补齐
                groupMessagesByCid(collectMessageIds(limit, result), conversationIndexMaps, limit, result);
            }
        }
        return conversationIndexMaps;
    }
}
