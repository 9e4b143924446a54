/*
 * Lets the user edit a friend-request message and send it to one user. Callers start it for a
 * result with request code 10000, passing uid, mobile, a SourceEnum and a group name as extras.
 * onCreate reads these back and prefills the message with the current user's name. It also adds a
 * watcher that shows the clear icon only while there is text. Sending calls the friend repository;
 * on success the activity returns RESULT_OK with the uid and closes.
 */
package com.belrebex.qoffice.biz.friends;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendarel.account.AccountManager2;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.core.MBaseActivity;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.friends.data.FriendDataSource;
import com.belrebex.qoffice.biz.friends.data.SourceEnum;

public class VerificationActivity extends MBaseActivity {
    @BindView(R.id.back) FontIcon back;
    @BindView(R.id.img_delete) View imgDelete;
    @BindView(R.id.msg_et) EditText msgEt;
    @BindView(R.id.send_tv) TextView sendTv;

    private FriendDataSource friendRepo;
    private String uid;
    /**
     * Read from a "content" extra in onCreate, but replaced by the edit text's value on every
     * send.
     */
    private String content;
    private String tribName;

    private String myName;

    private SourceEnum source;
    private String mobile;

    /**
     * Both overloads put the same four extras and use request code 10000. The Fragment overload
     * sends the result to the fragment rather than to its activity.
     */
    public static void start(Activity context, String uid, String mobile, SourceEnum source, String tribName) {
        Intent intent = new Intent(context, VerificationActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("mobile", mobile);
        intent.putExtra("sourceEnum", source);
        intent.putExtra("tribName", tribName);
        context.startActivityForResult(intent, 10000);
    }

    public static void start(Fragment fragment, String uid, String mobile, SourceEnum source, String tribName) {
        Intent intent = new Intent(fragment.getActivity(), VerificationActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("mobile", mobile);
        intent.putExtra("sourceEnum", source);
        intent.putExtra("tribName", tribName);
        fragment.startActivityForResult(intent, 10000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends_verification);
        ButterKnife.bind(this);

        uid = getIntent().getStringExtra("uid");
        mobile = getIntent().getStringExtra("mobile");
        // source selects the prefill template below and is passed unchanged to addFriendRequest.
        source = (SourceEnum) getIntent().getSerializableExtra("sourceEnum");
        tribName = getIntent().getStringExtra("tribName");

        content = getIntent().getStringExtra("content");
        myName = AccountManager2.getInstance().getUserName();

        // With SOURCE_TRIB, the group template receives tribName and myName. Any other source,
        // including null, uses the personal template with myName only.
        String msg = source == SourceEnum.SOURCE_TRIB ? getString(R.string.friend_verification_my_name_for_group, tribName, myName) :
                getString(R.string.friend_verification_my_name, myName);
        msgEt.setText(msg);
        // The cursor moves to the end of the prefilled text, so typing adds to it.
        msgEt.setSelection(msgEt.getText()
                .toString()
                .length());

        // The watcher is added after setText, so the prefill does not trigger it. imgDelete keeps
        // its layout visibility until the first edit.
        msgEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    imgDelete.setVisibility(View.GONE);
                } else {
                    imgDelete.setVisibility(View.VISIBLE);
                }
            }
        });

        friendRepo = RepoProvider.getInstance()
                .getFriendDataRepo();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * msg_et is bound to this handler but has no case, so tapping the field falls to default and
     * does nothing. Clearing the text through img_delete fires the watcher, which hides the clear
     * icon.
     */
    @OnClick({ R.id.back, R.id.img_delete, R.id.send_tv, R.id.msg_et })
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.img_delete:
                msgEt.setText("");
                break;
            case R.id.send_tv:
                try {
                    sendVerification(uid, mobile, source, tribName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
        }
    }

    private void sendVerification(String uid, String mobile, SourceEnum source, String tribName) throws Exception {

        content = msgEt.getText().toString();
        // Only a truly empty message is replaced with the default verification text. A message of
        // only spaces is not empty, so it is sent as typed.
        if (TextUtils.isEmpty(content)) {
            content = getString(R.string.friend_verification_normal);
        }
        showProgressDialog();

        friendRepo.addFriendRequest(uid, mobile, source, tribName, content, new DataCallback<Void>(this) {
            @Override
            public void onException(int errorCode, String desc) {
                // On failure the base callback handles the error first. Then the progress dialog
                // is hidden and the screen stays open for another try.
                super.onException(errorCode, desc);
                hideProgressDialog();
            }

            @Override
            public void onDataSuccess(Void unused) {
                hideProgressDialog();
                showToastRes(R.string.add_friend_req_send);
                // The uid goes back under "uid". NewFriendsActivity checks only the result code
                // and the request code.
                Intent intent = new Intent();
                intent.putExtra("uid", uid);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
