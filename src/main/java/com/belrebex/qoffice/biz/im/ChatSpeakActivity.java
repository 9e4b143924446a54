/*
 * Shows the members of one group whose isGag flag is set, and lets the user take members off that
 * list or add more. start puts the group id in the intent. onCreate reads it, builds the adapter
 * over the members list and calls loadGagMembers, which keeps only flagged members and then shows
 * the add button. A row click sends a one-element list to updateMembers, and the row is removed
 * only after that call completes. Members picked in SelectMemberActivity come back through
 * onActivityResult and are appended, and every change to members is followed by
 * notifyDataSetChanged.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendarel.chat.ErrorHandler;
import com.zendarel.utils.ToastUtils;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.im.adapter.ChatSpeakAdapter;
import com.belrebex.qoffice.biz.im.model.GroupMemberVo;

import io.reactivex.observers.DisposableCompletableObserver;

import java.util.ArrayList;
import java.util.List;

public class ChatSpeakActivity extends SwipeBackActivity {
    /**
     * Filled in by ChatSpeakActivity_ViewBinding, which looks this id up in the base module's R
     * rather than the app's.
     */
    @BindView(com.belrebex.base.R.id.listview)
    ListView mListView;
    @BindView(R.id.action_add)
    View mAddView;

    /**
     * Read from the intent in onCreate and 0 when the extra is absent. It is sent as a Long to
     * updateMembers and as a String to loadGroupMembers and SelectMemberActivity.
     */
    private long groupId;
    /**
     * The same list object is handed to the adapter, so rows change only when this list changes
     * and notifyDataSetChanged is called.
     */
    private ArrayList<GroupMemberVo> members = new ArrayList<>();
    private ChatSpeakAdapter adapter;

    public static final void start(Context context, long groupId) {
        Intent intent = new Intent(context, ChatSpeakActivity.class);
        // The key must match the one read in onCreate.
        intent.putExtra("groupId", groupId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBackButton();

        groupId = getIntent().getLongExtra("groupId", 0L);

        adapter = new ChatSpeakAdapter(this, members, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view's tag is unboxed as an int position, so the adapter has to tag
                // each clickable view with its Integer row position.
                int position = (int) v.getTag();
                GroupMemberVo item = members.get(position);
                // Disabling the view stops a second request for the same row while one is in
                // flight. Only the error path enables it again.
                v.setEnabled(false);

                ArrayList<GroupMemberVo> sendMembers = new ArrayList<>();
                sendMembers.add(item);
                showProgressDialog();
                // The subscription goes into the inherited disposables collection rather than
                // being left untracked.
                disposables.add(RepoProvider.getInstance()
                        .getImRepo()
                        .updateMembers(Long.valueOf(groupId), sendMembers, false)
                        .compose(RxSchedulers.completableIoToMain())
                        .subscribeWith(new DisposableCompletableObserver() {
                            @Override
                            public void onComplete() {
                                hideProgressDialog();
                                // The captured item is removed rather than the position, so rows
                                // that shift while the request runs do not cause the wrong row to
                                // go.
                                members.remove(item);
                                adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onError(Throwable e) {
                                hideProgressDialog();
                                v.setEnabled(true);
                                // ErrorHandler hands back a code and a message, and only the
                                // message is shown as a toast.
                                ErrorHandler.handle(e, (code, message) -> showError(code, message));
                            }

                            private void showError(Integer code, String message) {
                                ToastUtils.show(ChatSpeakActivity.this, message);
                            }
                        }));
            }
        });
        mListView.setAdapter(adapter);
        loadGagMembers();
    }

    private void loadGagMembers() {
        // Found members are appended to members without clearing it first, so each call adds to
        // whatever the list already holds.
        RepoProvider.getInstance().getImRepo().loadGroupMembers(String.valueOf(groupId), new DataCallback<List<GroupMemberVo>>(this) {

            @Override
            public void onDataSuccess(List<GroupMemberVo> data) {
                // A null result leaves the list unchanged but still reveals the add button.
                if (data != null) {
                    for (GroupMemberVo vo : data) {
                        if (vo.isGag) {
                            members.add(vo);
                        }
                    }
                }
                mAddView.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted on RESULT_OK. The extra "data" must be an ArrayList of
        // members, and a null or empty list changes nothing.
        if (resultCode == RESULT_OK) {
            ArrayList<GroupMemberVo> places = (ArrayList<GroupMemberVo>) data.getSerializableExtra("data");
            if (places != null && places.size() > 0) {
                // No duplicate check is made here; the picker receives the current members when it
                // is started.
                members.addAll(places);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @OnClick(R.id.action_add)
    void add() {
        // Passes the current members and request code 111, whose result lands in onActivityResult.
        SelectMemberActivity.startForResult(this, String.valueOf(groupId), 12, members, 111);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_speak;
    }
}
