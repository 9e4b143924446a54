/*
 * Shows a person who is neither a colleague nor a friend, built from a uid and a phone passed as
 * arguments. onCreateView wires the phone row's call, copy and dialog actions, then decides
 * whether to offer the add-friend button. A non-empty uid shows the button at once. Otherwise the
 * phone is checked either with isFriend or, for 11-character numbers, through an asynchronous
 * status query. The button is disabled once a request is known to be sent, either from the stored
 * contact state or from an OK result under request code 10000.
 */
package com.belrebex.qoffice.biz.persondetail.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.zendarel.call.CallDialogs;
import com.zendarel.call.ContactUtils;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.utils.StringHelper;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.friends.VerificationActivity;
import com.belrebex.qoffice.biz.friends.data.PhoneContactState;
import com.belrebex.qoffice.biz.friends.data.SourceEnum;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 非同事，非好友
 */

public class NotColleagueNotFriendsFragment extends BasePersonDetailFragment {
    private String phone;
    private String uid;

    /**
     * Add-friend area that showAddFriendButton makes visible.
     */
    private View bottomLayout;
    protected TextView bottomTv;

    /**
     * Notice view that is shown by default and hidden whenever the add-friend button is shown.
     */
    private TextView nocaiyunTv;
    private View phoneLayout;
    protected TextView mobileTv;

    private View mobileView;
    private View msnView;

    public static NotColleagueNotFriendsFragment newInstance(String id,String phone) {
        NotColleagueNotFriendsFragment fragment = new NotColleagueNotFriendsFragment();
        Bundle args = new Bundle();
        args.putString("uid", id);
        args.putString("phone", phone);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            uid = getArguments().getString("uid");
            phone = getArguments().getString("phone");
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without a parent, so the root element's layout params are not resolved against
        // container.
        View root = inflater.inflate(R.layout.fragment_notc_notf, null);

        initViews(root,inflater);

        // These must be looked up before toggleAddFriend runs below, since showAddFriendButton
        // uses both.
        bottomLayout = root.findViewById(R.id.fnn_buttom_text_layout);
        bottomTv = root.findViewById(R.id.fnn_buttom_text);

        // Visible by default; each later branch may hide it.
        nocaiyunTv.setVisibility(View.VISIBLE);
        bindPhoneActions();

        // A known uid skips all phone checks and always offers the add-friend button.
        if (!StringHelper.isNullOrEmptyString(uid)) {
            nocaiyunTv.setVisibility(View.GONE);
            toggleAddFriend(true);
            return root;
        }
        if (!StringHelper.isNullOrEmptyString(phone)) {

            //有号码
            if (PreferenceUtils.getInstance().getBoolean("first_match")) {
                if (RepoProvider.getInstance().getFriendDataRepo().isFriend(phone)) {
                    toggleAddFriend(true);
                }
            } else {
                // Numbers whose length is not 11 characters skip the remote check; for example, a
                // 7-digit landline shows only the notice.
                if (phone.length() != 11) {//判断是否为手机号,简单判断
                    toggleAddFriend(false);
                    return root;
                }

                // The result arrives after root has been returned, so the button may appear once
                // the view is already on screen.
                RepoProvider.getInstance().getFriendDataRepo().checkFriendStatus(phone, new DataCallback<Boolean>(getActivity()) {
                    @Override
                    public void onDataSuccess(Boolean isContactation) {
                        if (isContactation) {
                            toggleAddFriend(true);
                        } else {
                            toggleAddFriend(false);
                        }
                    }
                });
            }
        }

        return root;
    }

    private void initViews(View root,LayoutInflater inflater) {
        nocaiyunTv = root.findViewById(R.id.person_nocaiyun);
        phoneLayout = root.findViewById(R.id.phone_layout);
        mobileTv = root.findViewById(R.id.mobile_tv);

        mobileView = root.findViewById(com.belrebex.base.R.id.img_mobile);
        msnView = root.findViewById(R.id.img_msn);
    }

    private void bindPhoneActions() {
        // Without a phone, no listeners are attached and the phone row keeps its layout-defined
        // state.
        if (StringHelper.isNullOrEmptyString(phone)) {
            return;
        }

        phoneLayout.setVisibility(View.VISIBLE);
        mobileTv.setText(phone);


        mobileView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The call is placed only when the host is PersonDetailActivity, which supplies
                // the display name.
                if (getActivity() instanceof PersonDetailActivity) {
                    String name = ((PersonDetailActivity) getActivity()).getName();
                    ContactUtils.callPhone(getActivity(), "", phone, name, String.valueOf(uid));
                }
            }
        });

        phoneLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                CallDialogs.showCopyDialog(getActivity(), phone);
                return true;
            }
        });
        phoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // phone is non-empty here because of the early return above; the third flag is
                // true only for 11-character numbers, so a number like 12345678 passes false.
                if (phone.length() == 11) {
                    showPhoneDialog(phone, true,true);
                }else {
                    showPhoneDialog(phone,true,false);
                }
            }
        });
        msnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactUtils.copyToClipboard(getActivity(), phone);
            }
        });
    }


    /**
     * true shows the add-friend button and hides the notice; false only re-shows the notice and
     * leaves the bottom area untouched.
     */
    private void toggleAddFriend(boolean isContactation) {
        if (isContactation) {
            showAddFriendButton();
            nocaiyunTv.setVisibility(View.GONE);

        } else {
            nocaiyunTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the OK result and code 10000 must match; the label then takes the same disabled
        // gray state used for an already sent request.
        if (resultCode == Activity.RESULT_OK && requestCode == 10000) {
            bottomTv.setText(getString(com.belrebex.base.R.string.addfriend_succerr));
            bottomTv.setTextColor(getResources().getColor(R.color.c_gray5));
            bottomTv.setEnabled(false);
        }
    }

    private PhoneContactState queryContactState(String phone) {
        List<String> phones = new ArrayList<>();
        // "" + phone turns null into the string "null", and the same expression builds the lookup
        // key, so the list entry and the map key match.
        phones.add("" + phone);
        Map<String, PhoneContactState> phoneContactStateMap = RepoProvider.getInstance().getFriendDataRepo().getPhoneContactStates(phones);
        // Returns null when the repo gives no map or has no entry for this key.
        if (phoneContactStateMap != null) {
            return phoneContactStateMap.get("" + phone);
        }
        return null;
    }

    /**
     * show addfriend button when is not friends
     */
    protected void showAddFriendButton() {
        bottomLayout.setVisibility(View.VISIBLE);

        // The lookup key passed here is uid, not phone.
        PhoneContactState contactState = queryContactState(uid);

        // Sended means a request already went out, so the label is disabled and no click listener
        // is attached.
        if (contactState != null && contactState == PhoneContactState.Sended) {
            //已经发送过验证的
            bottomTv.setText(getString(com.belrebex.base.R.string.addfriend_succerr));
            bottomTv.setTextColor(getResources().getColor(R.color.c_gray5));
            bottomTv.setEnabled(false);
        } else {
            // Debounced so that rapid repeat taps are ignored.
            bottomTv.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    LinkHandler.sendMessage(TrackEvents.ADD_FRIEND_CLICK);
                    String tribeName = "";
                    SourceEnum sourceType = null;
                    if (getActivity() != null && getActivity() instanceof PersonDetailActivity) {
                        PersonDetailActivity personDetailActivity = (PersonDetailActivity) getActivity();
                        tribeName = personDetailActivity.getTribeName();
                        sourceType = personDetailActivity.getSourceType();
                    }

                    // A missing source and SOURCE_CONTACTS both become SOURCE_NULL before
                    // verification starts.
                    if (sourceType == null || sourceType == SourceEnum.SOURCE_CONTACTS) {
                        sourceType = SourceEnum.SOURCE_NULL;
                    }
                    VerificationActivity.start(NotColleagueNotFriendsFragment.this, uid, phone, sourceType, tribeName);
                }
            });

            // Enabled explicitly so the label is clickable regardless of its prior enabled state.
            bottomTv.setEnabled(true);
        }
    }

}
