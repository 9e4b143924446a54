/*
 * Renders one person row in the select list and turns taps on it into select requests. The
 * constructor wires the row and check box to onSelectClick, which sends a selectRequest for the
 * holder's current item and position through the base dispatchCallback. bind calls the base bind
 * first and then fills the avatar and name. It picks subtitle, badge and status from whichever
 * payload the item carries: UserVo, else FrequentUserVo, else neither. It then hands setupCheckBox
 * a callback to updateSelectState, and on search pages colours the query in the name and subtitle.
 */
package com.belrebex.qoffice.biz.contacts.selectperson.adapter.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zendarel.chat.CommonHelper;
import com.zendarel.contacts.select.SelectPersonPresenter;
import com.belrebex.base.R;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.component.util.pinyin.PinyinMatcher;
import com.belrebex.qoffice.biz.contacts.model.FrequentUserVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.contacts.selectperson.fragment.SelectCallback;
import com.belrebex.qoffice.biz.contacts.selectperson.model.SelectCallbackVo;
import com.belrebex.qoffice.biz.contacts.selectperson.model.SelectFragmentVO;
import com.belrebex.qoffice.biz.contacts.selectperson.model.SelectRuleVO;
import com.belrebex.qoffice.biz.contacts.selectperson.model.SelectVO;
import com.belrebex.router.model.IUserVo;

import java.util.List;

/** 勾选, 头像, 人名, subTitle, 状态 */
public class UserViewHolder extends BaseViewHolder {

    @BindView(com.belrebex.haxc.R.id.select_cb)
    CheckBox selectCb;
    @BindView(R.id.avatar_view)
    AvatarImageView avatarView;
    @BindView(com.belrebex.haxc.R.id.badge_img)
    ImageView badgeImg;
    @BindView(com.belrebex.haxc.R.id.name_tv)
    TextView nameTv;
    @BindView(com.belrebex.haxc.R.id.title_tv)
    TextView titleTv;
    @BindView(com.belrebex.haxc.R.id.status_tv)
    TextView statusTv;
    @BindView(com.belrebex.haxc.R.id.user_layout)
    RelativeLayout userLayout;

    public UserViewHolder(View itemView, Context context, List<SelectVO> list, SelectFragmentVO vo,
            SelectRuleVO ruleVO,
            SelectCallback callback, SelectPersonPresenter presenter) {
        super(itemView, context, list, vo, ruleVO, callback, presenter);
        // The row layout and the check box are passed with the same handler, so tapping either
        // sends the same select request.
        DensityUtils.setClickListener(userLayout, selectCb, v -> onSelectClick(v));
    }

    private void onSelectClick(View view) {
        // currentVo and currentPosition are fields of the base holder.
        dispatchCallback(SelectCallbackVo.selectRequest(currentVo, currentPosition));
    }

    @Override
    public void bind(SelectVO vo) {
        super.bind(vo);
        avatarView.setAvatar(vo.getName(), vo.getSelectId());
        nameTv.setText(vo.getName());
        // When this is null the code falls back to a FrequentUserVo payload, and then to neither.
        UserVo userVo = vo.getData(UserVo.class);
        if (userVo != null) {
            // Subtitle order: a non-null title wins even when it is empty; with no title, a uid of
            // 0 or less shows the mobile number; otherwise the subtitle is hidden. Example: title
            // null, uid 0 → mobile shown.
            if (userVo.title != null) {
                titleTv.setVisibility(View.VISIBLE);
                titleTv.setText(userVo.title);
            } else if (userVo.uid <= 0) {
                titleTv.setVisibility(View.VISIBLE);
                titleTv.setText(userVo.mobile);
            } else {
                titleTv.setVisibility(View.GONE);
            }

            // For full user records CommonHelper decides badge and online status; the other
            // branches simply hide both.
            CommonHelper.setAdminTag(badgeImg, userVo.orgId, String.valueOf(userVo.uid));
            CommonHelper.setActivityState(avatarView, statusTv, userVo);

        } else {
            FrequentUserVo frequentUserVo = vo.getData(FrequentUserVo.class);
            if (frequentUserVo != null) {
                // Unlike the UserVo branch, an empty title here hides the subtitle.
                if (!TextUtils.isEmpty(frequentUserVo.title)) {
                    titleTv.setVisibility(View.VISIBLE);
                    titleTv.setText(frequentUserVo.title);
                } else {
                    titleTv.setVisibility(View.GONE);
                }
                badgeImg.setVisibility(View.GONE);
                // The avatar's activity state follows the login flag directly.
                if (!frequentUserVo.isLogin) {
                    avatarView.setIsActivity(false);
                } else {
                    avatarView.setIsActivity(true);
                }
                statusTv.setVisibility(View.GONE);
            } else {
                // With neither payload, only the name and avatar stay visible.
                titleTv.setVisibility(View.GONE);
                badgeImg.setVisibility(View.GONE);
                statusTv.setVisibility(View.GONE);
            }
        }

        // Runs after the payload branches for every kind of item; the callback switches the row
        // between its enabled and disabled look.
        setupCheckBox(selectCb, (aBoolean, aBoolean2) -> updateSelectState(aBoolean, aBoolean2));

        // Type 12 is the one isSearchType treats as search; fragmentVo's title is used as the
        // query for highlighting.
        if (fragmentVo.getFragmentType() == 12
                && !TextUtils.isEmpty(fragmentVo.getTitle())) {
            StringBuffer matchBuffer = new StringBuffer();
            // Pinyin matching applies only to UserVo results whose search type is User. On a
            // match, the text collected in matchBuffer is coloured within the real name.
            if (userVo != null && userVo.getSearchType() == IUserVo.SearchType.User &&
                    PinyinMatcher.match(userVo.getNamePinyinUnits(), userVo.name,
                            fragmentVo.getTitle(),
                            matchBuffer)) {
                CommonHelper.setColoredText(nameTv, userVo.name, matchBuffer.toString());
            } else {
                // Otherwise the query itself is coloured within whatever name text is already
                // shown.
                CommonHelper.setColoredText(nameTv, nameTv.getText().toString(), fragmentVo.getTitle());
            }
            // Comes after the subtitle was set above, so it highlights the query inside the
            // current subtitle text, even if that view is hidden.
            CommonHelper.setColoredText(titleTv, titleTv.getText().toString(), fragmentVo.getTitle());
        }
    }

    /**
     * The first flag decides the look: true gives an enabled row at full opacity in the main text
     * colour; false gives a disabled row, the avatar at 0.7 alpha and a grey name.
     */
    private void updateSelectState(Boolean aBoolean, Boolean aBoolean2) {
        if (aBoolean) {
            userLayout.setEnabled(true);
            avatarView.setAlpha(1f);
            nameTv.setTextColor(context.getResources().getColor(com.belrebex.haxc.R.color.s_text_main_color));
        } else {
            userLayout.setEnabled(false);
            avatarView.setAlpha(0.7f);
            nameTv.setTextColor(context.getResources().getColor(com.belrebex.haxc.R.color.c_gray4));
        }
    }
}
