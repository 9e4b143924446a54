package com.belrebex.qoffice.biz.workbench.meetremind.adapter;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.belrebex.qoffice.biz.task.model.CommentVO;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetCommentListVo;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVo;
import com.zendarel.meetinvite.MeetInvitePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The meeting invitation screen's list (MeetRemindDetailActivity): the meeting's content first,
 * then its comments (author and text). Written from its caller.
 */
public class MeetDetailAdapter extends RecyclerView.Adapter<MeetDetailAdapter.TextHolder> {
    private final List<MeetCommentListVo> comments;
    private final Activity activity;
    private MeetInviteVo meetInvite;

    public MeetDetailAdapter(List<MeetCommentListVo> comments, MeetInvitePresenter presenter, Activity activity, long meetingId) {
        this.comments = new ArrayList<>(comments);
        this.activity = activity;
    }

    public void setMeetInvite(MeetInviteVo meetInvite) {
        this.meetInvite = meetInvite;
        notifyItemChanged(0);
    }

    public void setComments(List<MeetCommentListVo> list) {
        comments.clear();
        if (list != null) {
            comments.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** position is the comment's index in the list the screen gave. */
    public void removeComment(int position) {
        if (position >= 0 && position < comments.size()) {
            comments.remove(position);
            notifyItemRemoved(position + 1);
        }
    }

    /** The header shows the meeting as it now is (its sign-in open). */
    public void onSignModelOpened() {
        notifyItemChanged(0);
    }

    /** Nothing plays in the list (no voice comments are written), so there is nothing to pause. */
    public void onPause() {
    }

    @Override
    public TextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(activity);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return new TextHolder(textView);
    }

    @Override
    public void onBindViewHolder(TextHolder holder, int position) {
        if (position == 0) {
            holder.textView.setText(meetInvite == null ? "" : meetInvite.getContent());
            return;
        }
        CommentVO comment = comments.get(position - 1).getComment();
        if (comment == null) {
            holder.textView.setText("");
        } else {
            String name = comment.getFromUser() == null ? "" : comment.getFromUser().getName();
            holder.textView.setText(name + ": " + (comment.getContent() == null ? "" : comment.getContent()));
        }
    }

    @Override
    public int getItemCount() {
        return comments.size() + 1;
    }

    static class TextHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        TextHolder(TextView textView) {
            super(textView);
            this.textView = textView;
        }
    }
}
