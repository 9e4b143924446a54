/*
 * Screen that mutes one chosen user until a deadline. launch passes the user in as a Parcelable
 * extra, and onCreate shows the user's name and avatar and presets the deadline. The picker
 * callback may move the deadline, and onConfirm packs uid, name, end time and note into a
 * WQGagUserInfo for the presenter's addGagUser. When the presenter calls back onGagUserAdded, the
 * screen opens ForbidMainActivity. The deadline field is state shared by the picker callback,
 * onClickTime and onConfirm.
 */
package com.belrebex.qoffice.biz.circle.ui.admin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendarel.circle.presenter.GagUserPresenter;
import com.zendarel.circle.presenter.GagUserView;
import com.zendarel.time.TimeUtils;
import com.zendarel.utils.ToastUtils;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.BasePresenter;
import com.belrebex.base.core.utils.TimeFormatUtils;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.timepicker.TimePickerDialog;
import com.belrebex.haxc.R;
import com.belrebex.protocol.workcirclestruct.WQGagUserInfo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.List;

public class AddForbidUserActivity extends AppBaseActivity implements GagUserView {

    @BindView(com.belrebex.base.R.id.img_avatar)
    AvatarImageView mImgAvatar;
    @BindView(com.belrebex.base.R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_deadline)
    TextView mTvDeadline;
    @BindView(R.id.et_desc)
    EditText mEtDesc;
    /**
     * Created once in onCreate and reused on every tap of the deadline row.
     */
    private TimePickerDialog deadlinePicker;
    private UserVo user;
    /**
     * End time in epoch milliseconds; it is -1 only until onCreate sets the default.
     */
    private long deadline = -1;
    /**
     * Supplies the presenter that createPresenter returns, so getPresenter() can be cast to
     * GagUserPresenter in onConfirm.
     */
    public GagUserPresenter onAddClick() {
        return new GagUserPresenter();
    }

    public static void launch(Context context, UserVo user) {
        Intent intent = new Intent(context, AddForbidUserActivity.class);
        // The cast selects the Parcelable overload of putExtra; onCreate reads the value back
        // under the same "user" key, so UserVo must be Parcelable.
        intent.putExtra("user", (Parcelable) user);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_forbid);
        ButterKnife.bind(this);
        initBackButton();
        // Requires the "user" extra set by launch, because user is dereferenced on the very next
        // line.
        user = getIntent().getParcelableExtra("user");
        mImgAvatar.setAvatar(user.name, String.valueOf(user.uid));
        mTvName.setText(user.name);
        deadlinePicker = new TimePickerDialog(this, this::onDeadlineSelected);
        // default deadline: 30 days from now
        deadline = System.currentTimeMillis() + 2592000000L;
        mTvDeadline.setText(TimeUtils.formatDateTime(deadline));
    }

    /**
     * Parses the picked text to milliseconds. A time before server time is rejected with a hint
     * and keeps the old deadline and label; otherwise the time is stored and the picked text is
     * shown as is.
     */
    private void onDeadlineSelected(String time) {
        long deadline = TimeUtils.parseTime(time);
        if (TimeFormatUtils.isBeforeServerTime(deadline)) {
            ToastUtils.show(this, getString(R.string.select_forbid_time_hint));
            return;
        }
        this.deadline = deadline;
        mTvDeadline.setText(time);
    }

    @OnClick(R.id.ll_deadline_time)
    public void onClickTime() {
        deadlinePicker.show();
        // Seeds the picker with the current deadline, so it opens on the default or on the last
        // accepted time.
        deadlinePicker.setTime(deadline);
    }

    @OnClick(R.id.right_tv)
    public void onConfirm() {
        // A note longer than 100 characters is refused with a hint and nothing is sent; exactly
        // 100 characters passes.
        if (mEtDesc.getText().length() > 100) {
            ToastUtils.show(this, getString(R.string.forbid_desc_hint));
            return;
        }

        WQGagUserInfo gagUserInfo = new WQGagUserInfo();
        gagUserInfo.setUid(String.valueOf(user.uid));
        gagUserInfo.setName(user.name);
        gagUserInfo.setEndTime(deadline);
        gagUserInfo.setDesc(mEtDesc.getText().toString());
        ((GagUserPresenter) getPresenter()).addGagUser(gagUserInfo);
    }


    /**
     * List updates have no effect on this screen; only the add callback acts.
     */
    @Override
    public void showGagUsers(List<WQGagUserInfo> gagUsers) {

    }

    @Override
    public void onGagUserAdded(WQGagUserInfo gagUser) {
        // After a successful add, moves on to the muted-user list screen.
        ForbidMainActivity.start(this);
    }

    @Override
    public void onGagUserRemoved(WQGagUserInfo gagUser) {

    }

    @Override
    public BasePresenter createPresenter() {
        return onAddClick();
    }
}
