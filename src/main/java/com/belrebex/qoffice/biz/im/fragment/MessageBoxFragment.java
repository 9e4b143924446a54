/*
 * Shows a conversation's messages as a plain list built in code, loading them from the IM
 * repository when the view is made and dropping the load when the view goes. The arguments set by
 * newInstance pick the conversation; one special id instead gathers several conversations and
 * merges their messages. The adapter and the click handler share the fragment's message list, so a
 * tapped row's position indexes straight into it. redPacketPresenter is set from outside and may
 * stay null, and then red packet taps do nothing.
 */
package com.belrebex.qoffice.biz.im.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.im.adapter.MessageAdapter;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.model.RedpacketMessageVo;
import com.zendarel.cache2.ChatMessageView;
import com.zendarel.chat.CommonHelper;
import com.zendarel.redpacket.RedPacketPresenter;
import com.zendarel.repo.RepoProvider;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The messages of a message box (a conversation the server fills, such as a service's notices),
 * newest last. A red packet among them opens through the screen's red packet presenter.
 */
public class MessageBoxFragment extends Fragment {
    private static final String ARG_CID = "cid";
    private static final String ARG_NAME = "name";
    private static final String ARG_TYPE = "type";

    public RedPacketPresenter redPacketPresenter;

    /**
     * Lives as long as the fragment, not the view, so it is cleared before each load; the adapter
     * holds this same list.
     */
    private final List<MessageVo> messages = new ArrayList<>();
    private MessageAdapter adapter;
    /**
     * The running load, disposed with the view so that no late result notifies the adapter of a
     * list view that is gone.
     */
    private Disposable loading;

    public static MessageBoxFragment newInstance(String cid, String name, int type) {
        MessageBoxFragment fragment = new MessageBoxFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CID, cid);
        args.putString(ARG_NAME, name);
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView listView = new ListView(getContext());
        listView.setId(R.id.box_list);
        // Expects the arguments from newInstance; a fragment made without them fails here.
        Bundle args = getArguments();
        ChatMessageView conversation = RepoProvider.getInstance().getImRepo()
                .openChat(args.getString(ARG_CID), args.getString(ARG_NAME), args.getInt(ARG_TYPE));
        adapter = new MessageAdapter(getContext(), messages, conversation, args.getInt(ARG_TYPE), null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has no header rows, so position is the index in messages.
                MessageVo message = messages.get(position);
                if (message instanceof RedpacketMessageVo && redPacketPresenter != null
                        && ((RedpacketMessageVo) message).redPacketVo != null) {
                    redPacketPresenter.loadGiveDetail(((RedpacketMessageVo) message).redPacketVo.getPacketId());
                }
            }
        });
        // the work notices' box ("11") holds no messages of its own: it gathers the work apps' conversations
        List<ChatMessageView> boxes = new ArrayList<>();
        if ("11".equals(args.getString(ARG_CID))) {
            for (ChatMessageView box : RepoProvider.getInstance().getImRepo().getGroupDataList()) {
                if (CommonHelper.isPersonalUserId(box.getChatId())) boxes.add(box);
            }
        } else if (conversation != null) {
            boxes.add(conversation);
        }
        // The list outlives the view, so without this a recreated view would show the old messages
        // twice.
        messages.clear();
        // concatMap loads the boxes one at a time in list order. Each box's batch is added and the
        // whole list is sorted again by send time, so batches from different boxes interleave: box
        // A gives times 5 and 9, then box B gives 7, and the list reads 5, 7, 9. Long.compare
        // avoids the overflow a subtraction could give, and equal times keep arrival order because
        // the sort is stable. With no boxes nothing is emitted and the list stays empty.
        loading = Observable.fromIterable(boxes).concatMap(box -> box.loadMessages(0)).subscribe(list -> {
            messages.addAll(list);
            Collections.sort(messages, (a, b) -> Long.compare(a.sendTime, b.sendTime));
            adapter.notifyDataSetChanged();
        }, error -> {
        });
        return listView;
    }

    @Override
    public void onDestroyView() {
        if (loading != null) {
            loading.dispose();
        }
        super.onDestroyView();
    }
}
