/*
 * Shows a list of users, each row with a name, an optional title, an avatar and an invite button,
 * and sends an activation SMS when that button is tapped. getView reads a timestamp stored in
 * preferences for each group and user to decide whether the button shows as already sent today.
 * onClick asks OrgAdminService for the SMS and, on success, writes that timestamp and refreshes
 * the list so getView disables the button. setGroupId has to run before rows are bound or tapped,
 * because the group id is part of both the preference key and the SMS request.
 */
package com.belrebex.qoffice.biz.contacts.adapter;

import com.zendarel.schedulers.AppSchedulers;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendarel.contacts.OrgAdminService;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.zendarel.utils.ToastUtils;
import com.belrebex.base.R;
import com.belrebex.base.core.exception.ExceptionHelper;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.DrawableUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.component.widget.adapter.CommonAdapter;
import com.belrebex.component.widget.adapter.ViewHolderHelper;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.List;

public class AllInviteAdapter extends CommonAdapter<UserVo> implements View.OnClickListener {


    /**
     * Stays 0 until setGroupId runs, and keys both the stored invite time and the SMS request.
     */
    private long groupId;

    public AllInviteAdapter(Context context, List<UserVo> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Inflates only when no recycled row is offered; a recycled row keeps the state of its
        // last user, so every widget below is reset for the current one.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.invite_item_all, null);
        }

        final UserVo user = items.get(position);

        TextView titleView = (TextView) ViewHolderHelper.get(view, R.id.tv_title);
        TextView subTitleView = (TextView) ViewHolderHelper.get(view, R.id.tv_sub_title);

        AvatarImageView avatarImageView = (AvatarImageView) ViewHolderHelper.get(view, R.id.img_avatar);
        TextView inviteBtn = (TextView) ViewHolderHelper.get(view, R.id.invite);

        inviteBtn.setTextColor(ContextCompat.getColorStateList(context, R.color.content_two_level_button_text_bk));
        // The background is rebuilt on each bind: white and brand colours for the usable states,
        // the btn_unable colour for the other two, paired with the colour state list set just
        // above.
        inviteBtn.setBackground(DrawableUtils.createStateBackground(context, 5, 1, -1, -1, com.belrebex.haxc.R.color.c_white,
                com.belrebex.haxc.R.color.c_brand, R.color.btn_unable, R.color.btn_unable));

        titleView.setText(user.name);
        // The else branch restores visibility because a recycled row may have hidden its subtitle.
        if (TextUtils.isEmpty(user.title)) {
            subTitleView.setVisibility(View.GONE);
        } else {
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setText(user.title);
        }

        // The key has the form single_invite_<groupId>_<uid>, so group 12 and uid 34 give
        // single_invite_12_34; 0 means no invite was recorded.
        long time = PreferenceUtils.getInstance().getLongOrDefault("single_invite_" + groupId + "_" + user.uid, 0L);
        // The button is reset to its sendable state first, so a recycled row never carries the
        // sent state of another user.
        inviteBtn.setEnabled(true);
        inviteBtn.setText(context.getString(R.string.has_been_unsent_unactivated));

        // Only an invite recorded on the current day disables the button; one stored on an earlier
        // day leaves it enabled.
        if (time > 0L && DensityUtils.isToday(time)) {
            inviteBtn.setEnabled(false);
            inviteBtn.setText(context.getString(R.string.has_been_sent));
        }

        avatarImageView.setAvatar(user.name, String.valueOf(user.uid));

        // The row position travels in the tag so the single listener, the adapter itself, can find
        // the tapped user in onClick.
        inviteBtn.setTag(position);
        inviteBtn.setOnClickListener(this);
        return view;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.invite:
                LinkHandler.sendMessage(TrackEvents.CLICK_INVITE);
                final int position = (int) view.getTag();
                final UserVo user = items.get(position);
                // Without a mobile number no SMS can be requested, so a toast is shown and the
                // button stays enabled.
                if (TextUtils.isEmpty(user.mobile)) {
                    ToastUtils.show(context, R.string.call_no_phone);
                    return;
                }

                // The button is disabled while the request is pending, so repeated taps send no
                // further requests.
                view.setEnabled(false);

                // The request runs on the io scheduler and its result arrives on the main thread,
                // where the toasts and view changes below must happen.
                OrgAdminService.getInstance().sendActiveSmsByMobile2(groupId, user.mobile)
                        .subscribeOn(AppSchedulers.io()).observeOn(AppSchedulers.mainThread())
                        .subscribe(new io.reactivex.observers.DisposableCompletableObserver() {
                            @Override
                            public void onComplete() {
                                ToastUtils.show(context, R.string.active_single_success);
                                // Stores the send time under the same key getView reads, then
                                // rebinds all rows so this user's button shows as sent and
                                // disabled.
                                PreferenceUtils.getInstance().putLong("single_invite_" + groupId + "_" + user.uid, System.currentTimeMillis());
                                AllInviteAdapter.this.notifyDataSetChanged();
                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtils.show(context, ExceptionHelper.getErrorMessage(context, (Exception) e));
                                // Re-enables the button so the user can retry after the error
                                // message.
                                view.setEnabled(true);
                            }
                        });

                break;
            default:
                break;
        }

    }
}
