/*
 * Shows a meeting invitation as a RecyclerView with one header at adapter position 0 and one plain
 * text row per comment, so comment index i sits at position i + 1 throughout. The screen pushes
 * data in: setMeetInvite and onSignModelOpened rebind only the header, setComments replaces every
 * comment row, and removeComment drops one. The header is bound only once a meeting is set. The
 * sign-in code it shows is the one captured at the last onSignModelOpened call.
 */
package com.belrebex.qoffice.biz.workbench.meetremind.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.belrebex.base.qoffice.biz.orderroom.model.MeetInviteMemberVo;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.task.model.CommentVO;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetCommentListVo;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVo;
import com.zendarel.meetinvite.MeetInvitePresenter;
import com.zendarel.time.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The meeting invitation screen's list (MeetRemindDetailActivity): the meeting first (item_meet_detail_header),
 * then its comments (author and text). Written from its caller.
 */
public class MeetDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<MeetCommentListVo> comments;
    private final Activity activity;
    private MeetInviteVo meetInvite;
    /** The code the sign-in by code was opened under (the detail's signCode also takes the code one types to sign in). */
    private String signCode;

    public MeetDetailAdapter(List<MeetCommentListVo> comments, MeetInvitePresenter presenter, Activity activity, long meetingId) {
        // Copied, so later changes to the caller's list show only after setComments.
        this.comments = new ArrayList<>(comments);
        this.activity = activity;
    }

    public void setMeetInvite(MeetInviteVo meetInvite) {
        this.meetInvite = meetInvite;
        // Only position 0 rebinds; comment rows keep their views.
        notifyItemChanged(0);
    }

    public void setComments(List<MeetCommentListVo> list) {
        comments.clear();
        // A null list leaves the adapter with just the header.
        if (list != null) {
            comments.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** position is the comment's index in the list the screen gave. */
    public void removeComment(int position) {
        if (position >= 0 && position < comments.size()) {
            comments.remove(position);
            // Comment index plus one, because the header occupies position 0. An out-of-range
            // index is ignored.
            notifyItemRemoved(position + 1);
        }
    }

    /** The header shows the meeting as it now is (its sign-in open, under its code). */
    public void onSignModelOpened() {
        // Takes the code from the meeting as it is at this moment; a later setMeetInvite does not
        // refresh it. With no meeting set the code becomes null, which hides the code row.
        signCode = meetInvite == null ? null : meetInvite.getSignCode();
        notifyItemChanged(0);
    }

    /** Nothing plays in the list (no voice comments are written), so there is nothing to pause. */
    public void onPause() {
    }

    @Override
    public int getItemViewType(int position) {
        // View type 0 is the header, 1 any comment row.
        return position == 0 ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            // The header holder has no fields; bindHeader looks its views up on each bind.
            return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_meet_detail_header, parent, false)) {
            };
        }
        TextView textView = new TextView(activity);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 12 dp in pixels, truncated by the cast; at density 2.0 this is 24 px on every side.
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return new TextHolder(textView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            // Until a meeting is set, the header keeps whatever its inflated layout shows.
            if (meetInvite != null) {
                bindHeader(holder.itemView);
            }
            return;
        }
        TextView textView = ((TextHolder) holder).textView;
        // Position 1 reads comment index 0.
        CommentVO comment = comments.get(position - 1).getComment();
        if (comment == null) {
            textView.setText("");
        } else {
            // A missing author or content becomes empty text, so a comment without an author shows
            // as ": text".
            String name = comment.getFromUser() == null ? "" : comment.getFromUser().getName();
            textView.setText(name + ": " + (comment.getContent() == null ? "" : comment.getContent()));
        }
    }

    /** The meeting as the detail holds it; the sign-in code only to its creator, once the sign-in by code is open. */
    private void bindHeader(View header) {
        ((TextView) header.findViewById(R.id.content_tv)).setText(meetInvite.getContent());
        ((TextView) header.findViewById(R.id.time_tv)).setText(TimeUtils.formatDateTime(meetInvite.getBeginTime())
                + " - " + TimeUtils.formatDateTime(meetInvite.getEndTime()));
        // A null or empty address hides the whole address row.
        header.findViewById(R.id.address_layout).setVisibility(TextUtils.isEmpty(meetInvite.getAddress()) ? View.GONE : View.VISIBLE);
        ((TextView) header.findViewById(R.id.address_tv)).setText(meetInvite.getAddress());
        ((TextView) header.findViewById(R.id.creator_tv)).setText(meetInvite.getCreatorName());
        StringBuilder members = new StringBuilder();
        if (meetInvite.getMembers() != null) {
            for (MeetInviteMemberVo member : meetInvite.getMembers()) {
                // A newline goes before every name but the first. A refused member with reason
                // "busy" reads "Name (refused text: busy)"; without a reason it reads "Name
                // (refused text)".
                members.append(members.length() > 0 ? "\n" : "").append(member.getName());
                if (member.isRefuse()) {
                    members.append(" (").append(activity.getString(R.string.refused))
                            .append(TextUtils.isEmpty(member.getRefuseReason()) ? "" : ": " + member.getRefuseReason()).append(")");
                }
            }
        }
        ((TextView) header.findViewById(R.id.members_tv)).setText(members);
        // All four must hold: the user created the meeting, the sign type is 1, sign-in is not
        // unopened, and onSignModelOpened captured a non-empty code. Otherwise the code row is
        // gone.
        boolean showCode = meetInvite.belongMe() && meetInvite.getSignType() == 1 && !meetInvite.isSignUnopen()
                && !TextUtils.isEmpty(signCode);
        header.findViewById(R.id.sign_code_layout).setVisibility(showCode ? View.VISIBLE : View.GONE);
        ((TextView) header.findViewById(R.id.sign_code_tv)).setText(signCode);
    }

    @Override
    public int getItemCount() {
        // Plus one for the header, so an empty comment list still yields one item.
        return comments.size() + 1;
    }

    /**
     * Holds the comment TextView made in onCreateViewHolder, which is also the item view.
     */
    static class TextHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        TextHolder(TextView textView) {
            super(textView);
            this.textView = textView;
        }
    }
}
