/*
 * Shows users in letter sections, each row with an optional letter header, a name, an optional
 * title, an avatar and an invite button that sends an activation SMS. The LetterIndexer passed in
 * decides which rows start a section and what letter they show. getView reads a timestamp stored
 * in preferences for each team and user to show the button as already sent today. onClick asks
 * OrgAdminService for the SMS and, on success, stores the timestamp and refreshes so getView
 * disables the button. setTeamId has to run before binding or tapping, because the team id is part
 * of the key and of the request.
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
import com.belrebex.core.widget.letter.LetterIndexer;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.List;

public class InviteAdapter extends CommonAdapter<UserVo> implements View.OnClickListener {


    /**
     * Stays 0 until setTeamId runs, and keys both the stored invite time and the SMS request.
     */
    private long teamId;


    /**
     * For each position it gives a section number, negative where no header belongs, and for a
     * section number it gives the header text.
     */
    private LetterIndexer alphaIndexer;


    public InviteAdapter(Context context, List<UserVo> items, LetterIndexer alphaIndexer) {
        super(context, items);
        this.alphaIndexer = alphaIndexer;
    }

    @Override
    public int getCount() {
        // Requires items to be non-null.
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids follow row order rather than the users.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Inflates only when no recycled row is offered; every widget below is reset because a
            // recycled row keeps the state of its last user.
            view = LayoutInflater.from(context).inflate(R.layout.invite_item, null);
        }

        final UserVo user = items.get(position);

        TextView titleView = (TextView) ViewHolderHelper.get(view, R.id.tv_title);
        TextView subTitleView = (TextView) ViewHolderHelper.get(view, R.id.tv_sub_title);

        AvatarImageView avatarImageView = (AvatarImageView) ViewHolderHelper.get(view, R.id.img_avatar);
        TextView inviteBtn = (TextView) ViewHolderHelper.get(view, R.id.invite);

        inviteBtn.setTextColor(ContextCompat.getColorStateList(context, R.color.content_two_level_button_text_bk));
        // Rebuilt on each bind: white and brand colours for the usable states, the btn_unable
        // colour for the other two.
        inviteBtn.setBackground(DrawableUtils.createStateBackground(context, 5, 1, -1, -1, com.belrebex.haxc.R.color.c_white,
                com.belrebex.haxc.R.color.c_brand, R.color.btn_unable, R.color.btn_unable));

        View sectionLayout = ViewHolderHelper.get(view, R.id.section_layout);
        TextView sectionTextView = (TextView) ViewHolderHelper.get(view, R.id.contacts_list_item_section_tv);
        int num = alphaIndexer.getAlphaSession(position);

        // A non-negative number shows the header with its letter; otherwise the header is hidden.
        // Both branches set visibility because rows are recycled.
        if (num >= 0) {
            sectionLayout.setVisibility(View.VISIBLE);
            String session = alphaIndexer.getSessionAlpha(num);
            sectionTextView.setText(session);
        } else {
            sectionLayout.setVisibility(View.GONE);
        }

        titleView.setText(user.name);
        // The else branch restores visibility because a recycled row may have hidden the subtitle.
        if (TextUtils.isEmpty(user.title)) {
            subTitleView.setVisibility(View.GONE);
        } else {
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setText(user.title);
        }

        // The key has the form single_invite_<teamId>_<uid>, so team 7 and uid 34 give
        // single_invite_7_34; 0 means no invite was recorded.
        long time = PreferenceUtils.getInstance().getLongOrDefault("single_invite_" + teamId + "_" + user.uid, 0L);
        // The button is reset to sendable first so a recycled row does not carry another user's
        // sent state.
        inviteBtn.setEnabled(true);
        inviteBtn.setText(context.getString(R.string.has_been_unsent_unactivated));

        // Only an invite recorded today disables the button; one stored on an earlier day leaves
        // it enabled.
        if (time > 0L && DensityUtils.isToday(time)) {
            inviteBtn.setEnabled(false);
            inviteBtn.setText(context.getString(R.string.has_been_sent));
        }

        avatarImageView.setAvatar(user.name, String.valueOf(user.uid));

        // The position goes into the tag so the adapter, acting as the one listener for all rows,
        // can find the tapped user.
        inviteBtn.setTag(position);
        inviteBtn.setOnClickListener(this);
        return view;
    }

    public void setTeamId(long teamId) {
        this.teamId = teamId;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.invite:
                LinkHandler.sendMessage(TrackEvents.CLICK_INVITE);
                final int position = (int) view.getTag();
                final UserVo user = items.get(position);
                // With no mobile number a toast is shown and no request is made; the button stays
                // enabled.
                if (TextUtils.isEmpty(user.mobile)) {
                    ToastUtils.show(context, R.string.call_no_phone);
                    return;
                }

                // Disabled while the request is pending, so further taps send nothing more.
                view.setEnabled(false);

                // The request runs on the io scheduler and its result is handled on the main
                // thread, where the toasts and view changes must happen.
                OrgAdminService.getInstance().sendActiveSmsByMobile2(teamId, user.mobile)
                        .subscribeOn(AppSchedulers.io()).observeOn(AppSchedulers.mainThread())
                        .subscribe(new io.reactivex.observers.DisposableCompletableObserver() {
                            @Override
                            public void onComplete() {
                                ToastUtils.show(context, R.string.active_single_success);
                                // Stores the send time under the key getView reads, then rebinds
                                // so this user's button shows as sent and disabled.
                                PreferenceUtils.getInstance().putLong("single_invite_" + teamId + "_" + user.uid, System.currentTimeMillis());
                                InviteAdapter.this.notifyDataSetChanged();
                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtils.show(context, ExceptionHelper.getErrorMessage(context, (Exception) e));
                                // Re-enables the button so the user can retry after the error.
                                view.setEnabled(true);
                            }
                        });


                break;
            default:
                break;
        }

    }
}
