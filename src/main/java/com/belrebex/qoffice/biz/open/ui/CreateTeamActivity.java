/*
 * Collects the inputs for a new team and submits them through OrgTeamPresenter: a name, an area,
 * an industry and at least two members. Area, industry and members are chosen in other screens
 * started for a result under request codes 101, 102 and 103. onActivityResult parses each reply
 * into a visible label and a stored code or list. The create button is enabled only while every
 * input is present, and that is rechecked after each name edit and each result. onTeamCreated
 * receives the outcome: a real id opens a success page and closes this screen, and -1 shows an
 * error.
 */
package com.belrebex.qoffice.biz.open.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendarel.account.AccountManager2;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.zendarel.util.CollectionUtils;
import com.zendarel.utils.ToastUtils;
import com.belrebex.base.core.BasePresenter;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.eventbus.CreateTeamEvent;
import com.belrebex.haxc.R;
import com.belrebex.protocol.teamsrv.OrgTeamInfo;
import com.belrebex.protocol.teamsrv.TeamMemberInfo;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.SelectReceiverActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.workbench.widget.SelectMemberView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.TreeMap;

public class CreateTeamActivity extends SwipeBackActivity implements OrgTeamView {

    @BindView(R.id.edt_team_name)
    EditText mEdtTeamName;
    @BindView(R.id.txt_area)
    TextView mTxtArea;
    @BindView(R.id.txt_industry)
    TextView mTxtIndustry;
    @BindView(R.id.smv_member)
    SelectMemberView mSelectMemberView;
    @BindView(R.id.btn_create_team)
    Button mBtnCreateTeam;

    /**
     * Codes parsed from the picker replies. Both are null until chosen, and refreshCreateButton
     * keeps the button disabled while either is empty.
     */
    private String industryCode;
    private String areaCode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_team;
    }

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bound views are used right after super.onCreate, so the base class must inflate
        // getLayoutId there; density is adjusted before that happens.
        DensityUtils.adjust( this );
        super.onCreate(savedInstanceState);
        initBackButton();

        mSelectMemberView.setMyOnClickListener(this::onSelectMembers);
        mEdtTeamName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The name is a required input, so the button state is rechecked on every change
                // to it.
                refreshCreateButton();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        setThrottledClickListener(mBtnCreateTeam, this::onCreateClick);
    }

    private void onSelectMembers(View view) {
        // With no members yet, the plain person picker opens. Otherwise the receiver picker opens
        // seeded with the current selection so it can be edited. Both reply under request code
        // 103.
        if(CollectionUtils.isEmpty(mSelectMemberView.getSelectMember())) {
            SelectPersonActivity.startWithNeedType(this, 2, 19, 1, 53, 103);
        } else {
            SelectReceiverActivity.start(this, 2, 19, 1, 53,mSelectMemberView.getSelectMember(), 103);
        }
    }

    private void onCreateClick(View view) {
        submitCreate();
    }

    public OrgTeamPresenter newPresenter() {
        return new OrgTeamPresenter();
    }

    public static void start(Context context) {
        // When DensityUtils reports a limit and the account is not in the special region, only a
        // toast is shown and the screen is never opened.
        if(DensityUtils.isLimited() && !AccountManager2.getInstance().isSpecialRegion()) {
            ToastUtils.show(context, context.getString(com.belrebex.base.R.string.create_team_invalid));
            return ;
        }
        Intent intent = new Intent(context, CreateTeamActivity.class);
        context.startActivity(intent);
    }

    @OnClick({R.id.ll_select_area, R.id.ll_select_industry})
    void onItemClick(View v) {
        switch (v.getId()) {
            case R.id.ll_select_area:
                PickAreaActivity.start(this, 101);
                break;
            case R.id.ll_select_industry:
                PickIndustryActivity.start(this, 102);
                break;
                default:
                    break;
        }
    }

    private void submitCreate() {
        LinkHandler.sendMessage(TrackEvents.CREATE_TEAM_CLICK);
        // The button only needs a non-empty selection, so a single member is caught here. The
        // toast gets the shortfall: one member gives 2 - 1 = 1 missing.
        if(mSelectMemberView.getSelectMember().size() < 2) {
            ToastUtils.show(this, getString(com.belrebex.base.R.string.create_member_count_error, 2 - mSelectMemberView.getSelectMember().size()));
            return ;
        }
        OrgTeamInfo info = new OrgTeamInfo();
        info.setCity(areaCode);
        info.setEnterprise(industryCode);
        info.setMobile(AccountManager2.getInstance().getPhone());
        info.setTeamName(mEdtTeamName.getText().toString().trim());
        // Members are keyed by mobile number. Two picks with the same number collapse into one
        // entry, the later pick wins, and the TreeMap orders entries by number.
        TreeMap<String, TeamMemberInfo> members = new TreeMap<>();
        for(UserVo vo : mSelectMemberView.getSelectMember()) {
            TeamMemberInfo tmp = new TeamMemberInfo();
            tmp.setMobile(vo.mobile);
            tmp.setName(vo.name);
            members.put(vo.mobile, tmp);
        }
        info.setMembers(members);
        ((OrgTeamPresenter) getPresenter()).submitOrgTeam(info);
        LinkHandler.sendMessage(TrackEvents.CREATE_TEAM_SUBMIT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK) {
            String[] arr;
            switch (requestCode) {
                case 101:
                    // The area picker replies "name,code". Only a reply that splits into exactly
                    // two parts updates the label and the code; otherwise the old values stay, but
                    // the event is still sent.
                    arr = data.getStringExtra("areaInfo").split(",");
                    if(arr.length == 2) {
                        areaCode = arr[1];
                        mTxtArea.setText(arr[0]);
                    }
                    LinkHandler.sendMessage(TrackEvents.AREA_SELECTED);
                    break;

                case 102:
                    // The split happens only at the last comma, so a label that itself contains
                    // commas stays whole: "A,B,042" becomes "A,B" and "042".
                    arr = data.getStringExtra("selectIndustry").split(",(?=[^,]*$)");
                    if(arr.length == 2) {
                        industryCode = arr[1];
                        mTxtIndustry.setText(arr[0]);
                    }
                    LinkHandler.sendMessage(TrackEvents.INDUSTRY_SELECTED);
                    break;

                case 103:
                    // The returned list replaces the whole current selection rather than adding to
                    // it.
                    ArrayList<UserVo> users = (ArrayList<UserVo>) IntentWrapper.getExtra(data, "userList");
                    mSelectMemberView.setSelectMember(users);
                    LinkHandler.sendMessage(TrackEvents.MEMBERS_SELECTED);
                    break;
                    default:
                        break;
            }
            // Runs for every OK result, including request codes that no case handles.
            refreshCreateButton();
        }
    }

    private void refreshCreateButton() {
        String name = mEdtTeamName.getText().toString().trim();
        if(TextUtils.isEmpty(areaCode) || TextUtils.isEmpty(industryCode)
                || TextUtils.isEmpty(name)
                || CollectionUtils.isEmpty(mSelectMemberView.getSelectMember())) {
            mBtnCreateTeam.setEnabled(false);
        } else {
            mBtnCreateTeam.setEnabled(true);
        }
    }

    @Override
    public void onTeamCreated(long orgId) {
        // -1 marks a failed creation. On success, the success page opens with the new id, this
        // screen closes, and a CreateTeamEvent is posted to the default EventBus for any
        // subscribers.
        if (orgId != -1L) {
            CommonWebViewActivity.start(this, "https://admin.example/htmls/createorg/success.html", orgId);
            finish();
            EventBus.getDefault().post(new CreateTeamEvent());
        } else {
            ToastUtils.show(this, getString(com.belrebex.base.R.string.create_team_error));
        }
    }
}
