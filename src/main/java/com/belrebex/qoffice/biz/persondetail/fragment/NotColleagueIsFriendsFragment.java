/*
 * Shows a contact who is a friend but not a colleague. The factory packs uid, name and phone into
 * the arguments, onCreate reads them back, and initViews builds the page from them. The phone row
 * appears only when a phone is present, and the remark text comes from the remark DAO. Calling and
 * messaging first record a contact-history entry. The remark row opens PersonRemarkActivity, and
 * the edited remark comes back through onActivityResult under request code 1000.
 */
package com.belrebex.qoffice.biz.persondetail.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.component.AppContext;
import com.zendarel.call.ContactUtils;
import com.zendarel.repo.RepoProvider;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.main.contacts.model.UserHistoryInfo;
import com.belrebex.qoffice.biz.persondetail.activity.PersonRemarkActivity;

/**
 * 非同事，是好友
 */

public class NotColleagueIsFriendsFragment extends BasePersonDetailFragment implements View.OnClickListener {

    /**
     * Set only when a phone is present; otherwise both fields stay null.
     */
    private TextView titleTv;
    private TextView valueTv;
    private String uid;
    private String phone;

    private TextView remarkTv;
    private String name;

    public static NotColleagueIsFriendsFragment newInstance(String uid, String name,String phone) {
        NotColleagueIsFriendsFragment fragment = new NotColleagueIsFriendsFragment();
        Bundle args = new Bundle();
        args.putString("uid", uid);
        args.putString("name", name);
        args.putString("phone", phone);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null only when the fragment was built without newInstance; the three
        // fields then stay null, so the phone rows are hidden.
        if (getArguments() != null) {
            phone = getArguments().getString("phone");
            uid = getArguments().getString("uid");
            name = getArguments().getString("name");
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_notc_isf, container, false);

        initViews(root);
        return root;
    }

    private void initViews(View root) {
        root.findViewById(R.id.short_num_layout).setVisibility(View.GONE);
        root.findViewById(com.belrebex.base.R.id.add_layout).setVisibility(View.GONE);
        root.findViewById(R.id.msg_layout).setOnClickListener(this);
        root.findViewById(R.id.phone_layout).setOnClickListener(this);

        // TextUtils.isEmpty treats null and "" alike, so a missing phone hides both the detail row
        // and the call action.
        if(TextUtils.isEmpty(phone)){
            root.findViewById(R.id.phone_item_layout).setVisibility(View.GONE);
            root.findViewById(R.id.phone_layout).setVisibility(View.GONE);
        }else{
            root.findViewById(R.id.phone_item_layout).setVisibility(View.VISIBLE);
            root.findViewById(R.id.phone_layout).setVisibility(View.VISIBLE);

            titleTv = root.findViewById(R.id.title_tv);
            valueTv = root.findViewById(R.id.value_tv);

            titleTv.setText(com.belrebex.base.R.string.work_mobile);
            valueTv.setText(phone);

            root.findViewById(R.id.line).setVisibility(View.VISIBLE);
        }

        remarkTv = root.findViewById(R.id.beizhu);
        // The remark is looked up by the key pair 0L and uid, and the same pair is passed to
        // PersonRemarkActivity when the remark row is clicked.
        remarkTv.setText(AppContext.getInstance().getRemarkDao().getRemark(0L, uid));
        root.findViewById(R.id.remark_layout).setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 matches the request code used when starting PersonRemarkActivity; only an OK result
        // replaces the shown text with the returned "remark" extra.
        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK) {
                String remark = data.getStringExtra("remark");
                remarkTv.setText(remark);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phone_layout://打电话
            // History is written before dialing starts, whatever callPhone then does.
            recordHistory( uid, name);
                ContactUtils.callPhone(getActivity(), "", phone,name,uid);
                break;
            case R.id.msg_layout:
                recordHistory( uid, name);
                ChatDetailActivity.openChat(getContext(), uid, name, 1);
                break;
            case R.id.remark_layout://备注
                // The remark currently on screen is passed as the starting value.
                PersonRemarkActivity.start(this, 1000, 0L, uid, remarkTv.getText().toString());
                break;
        }
    }

    /**
     * 记录联系人服务使用历史
     */
    private void recordHistory(String mobile, String name) {
        // The first argument is stored as mUId; both callers pass uid, not a phone number.
        UserHistoryInfo info = new UserHistoryInfo();
        info.mUId = mobile;
        info.mName = name;
        RepoProvider.getInstance().getContactGroupRepo().recordHistory(info);
    }
}
