/*
 * Shows the list of users passed in through the intent in a ListView via UserListAdapter, with a
 * back button that closes the screen.
 */
package com.belrebex.qoffice.biz.bonus.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendarel.adapter.UserListAdapter;
import com.belrebex.base.R;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 无效用户列表
 */
public class UnValidUsersActivity extends SwipeBackActivity {
    @BindView(R.id.listview)
    ListView mListview;

    private List<UserVo> users;

    public static void start(Context context, List<UserVo> users) {
        Intent intent = new Intent(context, UnValidUsersActivity.class);
        // The cast requires callers to pass an ArrayList of Parcelable elements; any other List
        // type throws ClassCastException here. The list travels under the key "users", which
        // onCreate reads back.
        intent.putParcelableArrayListExtra("users", (ArrayList<? extends Parcelable>) users);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.belrebex.haxc.R.layout.activity_bonus_unvalid_users);
        // Binding must follow setContentView so the listview and back button exist when looked up.
        ButterKnife.bind(this);
        users = getIntent().getParcelableArrayListExtra("users");
        UserListAdapter adapter = new UserListAdapter(this, users);
        mListview.setAdapter(adapter);
    }

    @OnClick(com.belrebex.haxc.R.id.back)
    public void onBack() {
        finish();
    }
}
