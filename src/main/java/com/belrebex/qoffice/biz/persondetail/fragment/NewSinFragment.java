/*
 * Shows a person's detail page: an action bar for chatting, calling, calling the virtual number
 * and sending a friend request, followed by title and value info rows. newInstance packs the org
 * id, users, flags, source and tribe name into arguments, and onCreate reads them back.
 * onCreateView binds rootView through ButterKnife and calls refreshContent, which updateData also
 * calls later. refreshContent picks uid, userName and, when unset, orgId from the records, then
 * clears rootView and rebuilds it from the first record. onActivityResult updates a remark view or
 * reloads labels when those views exist.
 */
package com.belrebex.qoffice.biz.persondetail.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.zendarel.call.ContactUtils;
import com.zendarel.account.AccountManager2;
import com.zendarel.util.ClipboardUtil;
import com.zendarel.util.CollectionUtils;
import com.zendarel.label.LabelManager;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.headerviewpage.ScrollHelper;
import com.belrebex.base.core.widget.headerviewpage.ScrollingViewChild;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.friends.VerificationActivity;
import com.belrebex.qoffice.biz.friends.data.SourceEnum;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.impression.LabelView;
import com.belrebex.qoffice.biz.impression.model.LabelVo;
import com.belrebex.qoffice.biz.main.contacts.model.UserHistoryInfo;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class NewSinFragment extends BasePersonDetailFragment implements AppBaseActivity.ActivityResultListener, ScrollingViewChild {

    /**
     * Created by ButterKnife.bind in onCreateView and released in onDestroyView, which sets
     * rootView back to null.
     */
    Unbinder unbinder;

    @BindView(R.id.root_view)
    LinearLayout rootView;
    private View contentView;
    /**
     * Taken from the records in refreshContent; passed with orgId as a string when labels are
     * requested.
     */
    private long uid;
    /**
     * Only the first record drives the rows, though refreshContent may walk all of them.
     */
    private ArrayList<UserVo> users;
    private boolean isShare;
    private boolean isSingle;
    /**
     * When true, hides the add-friend button and shows the mobile number without escaping.
     */
    private boolean isFriend;
    /**
     * A positive value from the arguments or from updateData is kept. A value of 0 or less is
     * replaced by the first record's orgId in refreshContent.
     */
    private long orgId;
    private LayoutInflater inflater;
    private LabelManager dataSource;

    //标签
    private View labelContainer;
    private LabelView labelView;
    /**
     * Cleared and refilled in place on each label result rather than replaced, so any holder of
     * this list reference sees the new contents.
     */
    private List<LabelVo> labels = new ArrayList<>();
    //备注
    private TextView remarkView;
    private String remark = "";
    private String userName = "";

    private String tribeName = "";
    /**
     * Can become null when the arguments carry no source; the add-friend handler handles null.
     */
    SourceEnum sourceEnum = SourceEnum.SOURCE_CONTACTS;


    /**
     * The argument keys must match the ones read in onCreate; the tribe name travels under the key
     * tribName.
     */
    public static NewSinFragment newInstance(long orgId, ArrayList<UserVo> users, boolean isShare, boolean isSingle, boolean isFriend, SourceEnum sourceEnum, String tribeName) {
        NewSinFragment singleFragment = new NewSinFragment();
        Bundle args = new Bundle();
        args.putLong("orgId", orgId);
        args.putSerializable("data", users);
        args.putBoolean("isShare", isShare);
        args.putBoolean("isSingle", isSingle);
        args.putBoolean("isFriend", isFriend);
        args.putString("tribName", tribeName);
        args.putSerializable("sourceEnum", sourceEnum);
        singleFragment.setArguments(args);
        return singleFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Unchecked cast; the list is expected to be the ArrayList stored by newInstance.
            users = (ArrayList<UserVo>) getArguments().getSerializable("data");
            isShare = getArguments().getBoolean("isShare");
            isSingle = getArguments().getBoolean("isSingle");
            isFriend = getArguments().getBoolean("isFriend");
            orgId = getArguments().getLong("orgId");
            tribeName = getArguments().getString("tribName");
            sourceEnum = (SourceEnum) getArguments().getSerializable("sourceEnum");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.inflater = inflater;
        // Inflated without a parent, and the rootView binding is resolved from this view.
        contentView = inflater.inflate(R.layout.fragment_new_sin, null);
        unbinder = ButterKnife.bind(this, contentView);
        dataSource = LabelManager.getInstance();
        refreshContent();
        return contentView;
    }


    /**
     * Must run only after onCreateView, because refreshContent writes to the bound rootView.
     */
    public void updateData(long orgId, ArrayList<UserVo> users) {
        this.orgId = orgId;
        this.users = users;
        refreshContent();
    }

    private void refreshContent() {
        if (CollectionUtils.isNotEmpty(users)) {
            // With orgId already positive, the loop walks every record and leaves uid and userName
            // from the last one. Otherwise it stops at the first record and takes its orgId as
            // well. Example: orgId 0 with records from organizations 7 and 9 gives orgId 7 and the
            // first record's uid and name.
            for (UserVo user : users) {
                uid = user.uid;
                userName = user.name;
                if (orgId <= 0) {
                    orgId = user.orgId;
                    break;
                }
            }
        }
        if (getActivity() instanceof PersonDetailActivity) {
            ((PersonDetailActivity) getActivity()).showFirstTimeTips(orgId);
        }
        // Clearing first makes updateData rebuild the rows instead of appending a second copy.
        rootView.removeAllViews();
        addAddressItems(rootView);
    }

    /**
     * Stores the person's id and name in the contact-group history. It runs before each chat or
     * call action below.
     */
    private void recordHistory(String mUId, String mName) {
        UserHistoryInfo info = new UserHistoryInfo();
        info.mUId = mUId;
        info.mName = mName;
        RepoProvider.getInstance().getContactGroupRepo().recordHistory(info);
    }

    /**
     * Adds the action bar for one user. Its buttons use DebouncingOnClickListener, so a repeated
     * tap arriving right after an accepted one is ignored.
     */
    private void addActionItems(final ViewGroup rootView, final UserVo user) {
        View actionContainer = inflater.inflate(R.layout.person_action_item, rootView, false);
        boolean isLogin = user.isLogin;
        actionContainer.findViewById(R.id.msg_layout).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        recordHistory(user.getUid(), user.name);
                        ChatDetailActivity.openChat(getContext(), user.getUid(), user.name, 1);
                    }
                });
        // Disabling the layout stops it from delivering clicks, so chat cannot be opened when
        // isLogin is false; the icon and title are greyed to match.
        actionContainer.findViewById(R.id.msg_layout).setEnabled(isLogin);
        actionContainer.findViewById(R.id.msg_icon).setEnabled(isLogin);
        actionContainer.findViewById(R.id.msg_title).setEnabled(isLogin);

        actionContainer.findViewById(R.id.phone_layout).setOnClickListener(
                new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                    recordHistory(user.getUid(), user.name);
                    ContactUtils.shareContent(getActivity(), "", user.mobile, user.name, user.getUid());
                }
        });

        // The virtual-number action is shown only when the user has a virtual number; its handler
        // is attached either way.
        if (TextUtils.isEmpty(user.virtualCellPhone)) {
            actionContainer.findViewById(R.id.short_num_layout).setVisibility(View.GONE);
        } else {
            actionContainer.findViewById(R.id.short_num_layout).setVisibility(View.VISIBLE);
        }
        actionContainer.findViewById(R.id.short_num_layout).setOnClickListener(
                new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                    recordHistory(user.getUid(), user.name);
                    ContactUtils.shareContent(getActivity(), "", user.virtualCellPhone, user.name, user.getUid());
                }
        });

        View addTxtView = actionContainer.findViewById(com.belrebex.base.R.id.add_layout);

        addTxtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A null or contacts source is rewritten to SOURCE_NULL before the verification
                // screen starts. The change persists in the field for later taps.
                if (sourceEnum == null || sourceEnum == SourceEnum.SOURCE_CONTACTS) {
                    sourceEnum = SourceEnum.SOURCE_NULL;
                }
                VerificationActivity.start(getActivity(), user.getUid(), user.mobile, sourceEnum, tribeName);
            }
        });

        // The add-friend button shows only for a logged-in user who is not already a friend.
        if (isLogin) {
            addTxtView.setVisibility(isFriend ? View.GONE : View.VISIBLE);
        } else {
            addTxtView.setVisibility(View.GONE);
        }
        rootView.addView(actionContainer);
    }

    /**
     * Builds the action bar and info rows from the first record in a fixed order: phone, virtual
     * number, township, village, address.
     */
    private void addAddressItems(ViewGroup rootView) {
        if (CollectionUtils.isEmpty(users)) {
            return;
        }
        UserVo userInfo = users.get(0);
        String virtualCellPhone = userInfo.virtualCellPhone;
        String phone = userInfo.mobile;
        addActionItems(rootView, userInfo);

        String temp;
        // The mobile number goes through ClipboardUtil.escapeString only when the viewer is not a
        // friend and there is no virtual number; otherwise it is shown as stored.
        if (!isFriend && TextUtils.isEmpty(virtualCellPhone)) {
            temp = ClipboardUtil.escapeString(userInfo.mobile);
        } else {
            temp = userInfo.mobile;
        }

        if (!TextUtils.isEmpty(temp)) {
            addInfoRow("电话号码", temp, true);
        }

        if (!TextUtils.isEmpty(virtualCellPhone)) {
            addInfoRow("短号", virtualCellPhone, false);
        }

        // The township row appears only when organization details are found for orgId.
        OrganizationVo dto = AccountManager2.getInstance().getOrgDetail(orgId);
        if (dto != null) {
            addInfoRow("所在乡镇", dto.address, true);
        }
        // The village row is always added, even with an empty value, so the next line can rely on
        // it being the last child.
        addInfoRow("村屯", userInfo.orgName, false);
        if (!isSingle && getActivity() instanceof PersonDetailActivity) {
            // When more than one organization is possible, tapping the village row asks the host
            // activity to choose an organization.
            rootView.getChildAt(rootView.getChildCount() - 1).setOnClickListener(v -> ((PersonDetailActivity) getActivity()).selectOrg());
        }
        addInfoRow("地址", userInfo.homeAddress, false);
    }

    /**
     * Adds one title and value row to the bound rootView. spacer toggles the gap view above the
     * title.
     */
    private void addInfoRow(String title, String content, boolean spacer) {
        View container = inflater.inflate(R.layout.person_address, rootView, false);
        TextView titleView = container.findViewById(R.id.title_tv);
        TextView contentView = container.findViewById(R.id.value_tv);
        View titleSpaceView = container.findViewById(R.id.title_space);
        titleSpaceView.setVisibility(spacer ? View.VISIBLE : View.GONE);
        titleView.setText(title);
        contentView.setText(content);
        rootView.addView(container);
    }

    /**
     * Loads the user's labels off the main thread and applies them on it. The section is hidden
     * when the count is 0 and shown otherwise.
     */
    private void loadLabels() {
        // The section shows when the user carries labels (first: how many).
        disposables.add(dataSource.getUserLabels(orgId, String.valueOf(uid))
                .map(list -> new Pair<Integer, List<LabelVo>>(list.size(), list))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribeWith(new DisposableObserver<Pair<Integer, List<LabelVo>>>() {
                    @Override
                    public void onNext(Pair<Integer, List<LabelVo>> pair) {
                        // Without a label section there is nothing to update, so the result is
                        // dropped and labels stays unchanged.
                        if (labelContainer != null) {
                            labels.clear();
                            if (pair != null) {
                                if (pair.first == 0) {
                                    labelContainer.setVisibility(View.GONE);
                                } else {
                                    labelContainer.setVisibility(View.VISIBLE);
                                    if (CollectionUtils.isNotEmpty(pair.second)) {
                                        labels.addAll(pair.second);
                                    }
                                }
                            }
                            if (labelView != null) {
                                labelView.notifyDataChanged();
                            }
                        }
                    }

                    // Errors are swallowed: the section keeps whatever visibility and labels it
                    // had before.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();
        // Any result other than RESULT_OK is ignored, so data is read only after a successful
        // result.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Reads the remark extra from the returned intent and shows it when a remark view
            // exists.
            case 100:   //更新备注
                String newRemark = data.getStringExtra("remark");
                if (remarkView != null) {
                    remarkView.setText(newRemark);
                }
                break;
            // Labels are reloaded only when a label view exists to show them.
            case 1000:  //重新加载标签数据
                if (labelView != null) {
                    loadLabels();
                }
                break;
        }
    }


    /**
     * Lets the scrolling header container ask whether this page's content can still scroll in the
     * given direction.
     */
    @Override
    public boolean canScroll(int direction) {
        return ScrollHelper.canScroll(contentView, direction);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife binding, so rootView is null until the next onCreateView.
        unbinder.unbind();
    }
}
