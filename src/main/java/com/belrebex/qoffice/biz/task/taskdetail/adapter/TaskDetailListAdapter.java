/*
 * Supplies the rows of the task detail list. Each CommentListVo entry carries a type that picks
 * one of five row kinds: the task header, a comment, an empty placeholder, a load-more footer or a
 * no-more footer. The first entry must hold the task, because comment rows read permissions and
 * status from it through getTaskVO2. The header holder bound last is kept in a field, and most
 * public setters forward to it, so the header row must have been drawn once before they are
 * called. Comment rows call the presenter to delete and load comments, and the listener to start a
 * reply.
 */
package com.belrebex.qoffice.biz.task.taskdetail.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zendarel.account.AccountManager2;
import com.zendarel.chat.CommonHelper;
import com.zendarel.utils.FileHelper;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.zendarel.taskremind.TaskRemindUtils;
import com.zendarel.time.TimeUtils;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.utils.FileIconUtils;
import com.belrebex.base.core.widget.FileIcon;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.component.widget.scrollview.FlowLayout;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.comment.CommentCallbacks;
import com.belrebex.qoffice.biz.im.ShowImageActivity;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.biz.task.model.AttachmentVO;
import com.belrebex.qoffice.biz.task.model.CommentListVo;
import com.belrebex.qoffice.biz.task.model.CommentVO;
import com.belrebex.qoffice.biz.task.model.EditTaskType;
import com.belrebex.qoffice.biz.task.model.TaskUserVO;
import com.belrebex.qoffice.biz.task.model.TaskVO;
import com.belrebex.qoffice.biz.task.taskdetail.TaskDetailContract;
import com.belrebex.qoffice.biz.task.taskdetail.TaskPermissionHelper;

import java.util.ArrayList;
import java.util.List;

public class TaskDetailListAdapter extends BaseAdapter {

    /**
     * These values must equal what CommentListVo.getType returns for each row kind. They must stay
     * within 0 to 4, since getViewTypeCount reports five kinds.
     */
    private final int TYPE_HEADER = 0;

    private final int TYPE_COMMENT = 1;

    private final int TYPE_EMPTY = 2;

    private final int TYPE_LOAD = 3;

    private final int TYPE_LOAD_FINISH = 4;
    /**
     * Shared with the caller, not copied: setComments swaps the reference and removeComment
     * changes it in place.
     */
    private List<CommentListVo> comments;
    /**
     * Set whenever the header row is bound and null until then. Only refreshHeader checks for null
     * before using it.
     */
    private HeaderHolder headerHolder;
    private Activity activity;
    private TaskDetailContract.TaskDetailPresenter commentLoader;
    /**
     * Holds the last delete prompt shown; each delete tap builds a new one.
     */
    private ConfirmDialog confirmDialog;
    private CommentCallbacks.TaskCommentListener commentListener;

    public TaskDetailListAdapter(List<CommentListVo> comments, TaskDetailContract.TaskDetailPresenter commentLoader, Activity activity, CommentCallbacks.TaskCommentListener commentListener) {
        this.comments = comments;
        this.commentLoader = commentLoader;
        this.activity = activity;
        this.commentListener = commentListener;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    /**
     * Every row reports id 0, so rows have no distinct ids.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public int getViewTypeCount() {
        return 5;
    }

    /**
     * The ListView uses this value to hand back only a recycled view of the same kind. That is why
     * each case below can cast the view's tag to its own holder.
     */
    @Override
    public int getItemViewType(int position) {
        return comments.get(position).getType();
    }

    /**
     * Each case inflates a row once, stores its holder as the view tag, and then rebinds data on
     * every call. Holders must therefore reset every field they touch.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_HEADER:
                HeaderHolder headerHolder;
                if (convertView == null) {
                    headerHolder = new HeaderHolder(commentLoader, activity);
                    view = headerHolder.initView();
                    view.setTag(headerHolder);
                } else {
                    view = convertView;
                    headerHolder = (HeaderHolder) convertView.getTag();
                }
                // Remembering the latest header holder lets the forwarding methods below reach the
                // header that is on screen.
                this.headerHolder = headerHolder;
                headerHolder.bindValue(comments.get(position).getTaskVO());

                break;
            case TYPE_COMMENT:
                CommentViewHolder commentViewHolder;
                if (convertView == null) {
                    commentViewHolder = new CommentViewHolder();
                    view = commentViewHolder.initView();
                    view.setTag(commentViewHolder);
                } else {
                    view = convertView;
                    commentViewHolder = (CommentViewHolder) convertView.getTag();
                }
                commentViewHolder.position = position;
                commentViewHolder.bindValue(comments.get(position).getCommentVO());
                break;
            // The placeholder shows fixed content, so a reused view needs no binding.
            case TYPE_EMPTY:
                if (convertView == null) {
                    EmptyViewHolder emptyViewHolder = new EmptyViewHolder();
                    view = emptyViewHolder.initView();
                    view.setTag(emptyViewHolder);
                } else {
                    view = convertView;
                }
                break;
            // Both footer kinds share one layout; LoadHolder.bindValue tells them apart by type.
            case TYPE_LOAD:
            case TYPE_LOAD_FINISH:
                LoadHolder loadHolder;
                if (convertView == null) {
                    loadHolder = new LoadHolder();
                    view = loadHolder.initView();
                    view.setTag(loadHolder);
                } else {
                    view = convertView;
                    loadHolder = (LoadHolder) convertView.getTag();
                }
                loadHolder.bindValue(comments.get(position));
                break;
            // An unknown type returns the recycled view, which is null when nothing was recycled.
            default:
                view = convertView;
                break;
        }
        return view;
    }

    /**
     * Requests a square thumbnail sized to 80 dp by adding width and height query parameters. At
     * density 2.0 the size is 160, so the url gets ?imageView2/1/w/160/h/160. The placeholder
     * shows until Fresco delivers the image, and animated images start playing.
     */
    protected void loadThumbnail(String url, SimpleDraweeView draweeView) {
        int pixelOfWidth = (int) (80 * draweeView.getResources().getDisplayMetrics().density);

        Uri uri = Uri.parse(url + String.format("?imageView2/1/w/%s/h/%s", pixelOfWidth, pixelOfWidth));
        draweeView.getHierarchy().setPlaceholderImage(R.drawable.chat_picture_holder);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).build();
        DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request)
                .setAutoPlayAnimations(true)
                .build();
        draweeView.setController(controller);
    }

    /**
     * Assumes the first entry is the header item holding the task.
     */
    public TaskVO getTaskVO2() {
        return comments.get(0).getTaskVO();
    }

    /**
     * Needs the header to have been bound, since it asks the header holder.
     */
    public boolean isTaskEditable() {
        return headerHolder.isEditable();
    }


    class EmptyViewHolder {

        public View initView() {
            View view = View.inflate(activity, R.layout.empty_comment_item, null);
            return view;
        }
    }


    class LoadHolder {
        @BindView(com.belrebex.base.R.id.progressBar)
        ProgressBar mProgressBar;
        @BindView(com.belrebex.base.R.id.load_more)
        TextView mTextView;

        public View initView() {
            View view = View.inflate(activity, R.layout.item_task_detail_foot, null);
            ButterKnife.bind(this, view);

            mTextView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // The progress bar replaces the text until the load ends; success or failure
                    // restores the text.
                    mTextView.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.VISIBLE);
                    // The callback only restores the footer; it does not touch the comment list.
                    commentLoader.loadComment(new DataCallback<Void>(null) {
                        @Override
                        public void onDataSuccess(Void data) {
                            mTextView.setVisibility(View.VISIBLE);
                            mProgressBar.setVisibility(View.GONE);

                        }

                        @Override
                        public void onException(int errorCode, String msg) {
                            mTextView.setVisibility(View.VISIBLE);
                            mProgressBar.setVisibility(View.GONE);
                        }
                    }, false);
                }
            });

            return view;
        }

        /**
         * A load entry shows a blue, tappable prompt. Any other type shows a gray label that
         * ignores taps, so the listener set in initView fires only for load entries.
         */
        public void bindValue(CommentListVo commentListVo) {
            if (commentListVo.getType() == TYPE_LOAD) {
                mTextView.setText(mTextView.getResources().getString(com.belrebex.base.R.string.mail_load_more));
                mTextView.setTextColor(mTextView.getResources().getColor(R.color.c_a_blue));
                mTextView.setClickable(true);
            } else {
                mTextView.setText(mTextView.getResources().getString(R.string.comment_no_more));
                mTextView.setTextColor(mTextView.getResources().getColor(R.color.c_gray4));
                mTextView.setClickable(false);
            }
        }
    }

    class CommentViewHolder {
        @BindView(R.id.iv_sender_avatar)
        AvatarImageView mIvSenderAvatar;
        @BindView(R.id.tv_sender_name)
        TextView mTvSenderName;
        @BindView(R.id.tv_replay)
        TextView mTvReplay;
        @BindView(R.id.tv_to_user_name)
        TextView mTvToUserName;
        @BindView(R.id.tv_send_time)
        TextView mTvSendTime;
        @BindView(R.id.fi_comment)
        FontIcon mFiComment;
        @BindView(R.id.fi_delete)
        FontIcon mFiDelete;
        @BindView(R.id.tv_content)
        TextView mTvContent;
        @BindView(R.id.ll_file_container)
        LinearLayout mLlFileContainer;
        @BindView(R.id.fl_pic_list)
        FlowLayout mFlPicList;

        /**
         * Row index, set by getView on each bind.
         */
        int position;

        public View initView() {
            View view = View.inflate(activity, R.layout.item_comment_detail, null);
            ButterKnife.bind(this, view);
            return view;
        }

        /**
         * Rebinds every part of a comment row. All visibility and listener settings are made on
         * each call because the holder is reused for other comments.
         */
        public void bindValue(final CommentVO commentVO) {
            Resources res = activity.getResources();
            final TaskUserVO fromUser = commentVO.getFromUser();
            mIvSenderAvatar.setAvatar(fromUser.getName(), fromUser.getUid());
            mIvSenderAvatar.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    PersonDetailActivity.startByUid(activity, fromUser.getName(), fromUser.getUid());
                }
            });
            // Hides the reply icon on the current user's own comments.
            if (AccountManager2.getInstance().getUserId().equals(fromUser.getUid())) {
                mFiComment.setVisibility(View.GONE);
            } else {
                mFiComment.setVisibility(View.VISIBLE);
            }

            mTvSenderName.setText(TaskRemindUtils.abbreviateName(fromUser.getName()));
            String replyCommentContent = commentVO.getContent();
            if (replyCommentContent == null) {
                replyCommentContent = "";
            }
            List<TaskUserVO> atMembers = commentVO.getAtMembers();
            SpannableString spContent = new SpannableString(replyCommentContent);
            // highlight every "@name " whose name belongs to one of the mentioned members
            if (atMembers != null) {
                // The scan resumes at the space that ended the last name. For "@Ann hi @Bob ok"
                // with member Ann, it finds @ at 0 and a space at 4, compares "Ann" and colors 0
                // to 4. It then finds @ at 8 and a space at 12 and compares "Bob". A mention at
                // the very end, with no space after it, ends the scan unhighlighted.
                int atEnd = 0;
                while (atEnd != -1) {
                    int id = replyCommentContent.indexOf("@", atEnd);
                    if (id == -1) {
                        break;
                    }
                    atEnd = replyCommentContent.indexOf(" ", id);
                    if (atEnd == -1) {
                        break;
                    }
                    if (atEnd - id < 1) {
                        break;
                    }

                    String at = replyCommentContent.substring(id + 1, atEnd);
                    // Each matching member adds a span over the same range, which includes the @.
                    for (TaskUserVO member : atMembers) {
                        if (member.getName().equals(at)) {
                            spContent.setSpan(new ForegroundColorSpan(res.getColor(R.color.c_brand)), id,
                                    atEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }
            mTvContent.setText(spContent);
            // Empty or missing text hides the content line.
            if (TextUtils.isEmpty(replyCommentContent)) {
                mTvContent.setVisibility(View.GONE);
            } else {
                mTvContent.setVisibility(View.VISIBLE);
            }
            mTvSendTime.setText(TimeUtils.formatTime(commentVO.getCreateTime().longValue()));

            final TaskUserVO toUser = commentVO.getToUser();
            // The reply label and the target name show only when the comment answers someone who
            // has a name.
            if (toUser == null || TextUtils.isEmpty(toUser.getName())) {
                mTvReplay.setVisibility(View.GONE);
                mTvToUserName.setVisibility(View.GONE);
            } else {
                mTvReplay.setVisibility(View.VISIBLE);
                mTvToUserName.setVisibility(View.VISIBLE);
                mTvToUserName.setText(toUser.getName());
            }
            // Clears attachment views left over from the comment this row showed before.
            mFlPicList.removeAllViews();
            mLlFileContainer.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(activity);
            List<AttachmentVO> files = commentVO.getFiles();
            if (files != null) {
                ArrayList<AttachmentVO> list = new ArrayList<>();
                ArrayList<AttachmentVO> fileList = new ArrayList<>();
                for (AttachmentVO attachmentVO : files) {
                    // Source 1 goes to the picture grid and source 2 to the file list. Entries
                    // with any other source are not shown.
                    if (attachmentVO.getSource() == 1) {
                        list.add(attachmentVO);
                    } else if (attachmentVO.getSource() == 2) {
                        fileList.add(attachmentVO);
                    }
                }
                if (list.size() == 0) mFlPicList.setVisibility(View.GONE);
                else mFlPicList.setVisibility(View.VISIBLE);

                if (fileList.size() == 0) mLlFileContainer.setVisibility(View.GONE);
                else mLlFileContainer.setVisibility(View.VISIBLE);

                // index is each picture's position in the picture list, so a tap opens the viewer
                // at that picture.
                int index = 0;
                for (AttachmentVO attachmentVO : list) {
                    SimpleDraweeView draweeView = (SimpleDraweeView) inflater.inflate(R.layout.item_attachment_view, mFlPicList, false);
                    loadThumbnail(attachmentVO.getOriginalUrl(), draweeView);
                    mFlPicList.addView(draweeView);
                    // A copy is needed because the anonymous listener can capture only an
                    // effectively final local.
                    final int finalIndex = index;
                    draweeView.setOnClickListener(new DebouncingOnClickListener() {
                        @Override
                        public void doClick(View v) {
                            ShowImageActivity.startWithAttachments(activity, list, finalIndex, 1);
                        }
                    });
                    index++;
                }

                for (AttachmentVO attachmentVO : fileList) {
                    View view = inflater.inflate(R.layout.item_comment_file, mLlFileContainer, false);
                    FileIcon fileIcon = (FileIcon) view.findViewById(R.id.iv_file_type);
                    TextView tvFileName = (TextView) view.findViewById(R.id.tv_file_name);
                    TextView tvFileSize = (TextView) view.findViewById(R.id.tv_file_size);
                    FileIconUtils.setFileIcon(fileIcon, attachmentVO.getName(), "");
                    tvFileName.setText(attachmentVO.getName());
                    tvFileSize.setText(FileHelper.formatFileSize(attachmentVO.getFileSize()));
                    mLlFileContainer.addView(view);
                    view.setOnClickListener(new DebouncingOnClickListener() {
                        @Override
                        public void doClick(View v) {
                            CommonHelper.openAttachment(view.getContext(), attachmentVO);
                        }
                    });
                }
            }
            // Delete shows for holders of permission 12 on the task or for the comment's author.
            if (TaskPermissionHelper.hasPermission(12, getTaskVO2(), false) || commentVO.getFromUser().getUid().equals(AccountManager2.getInstance().getUserId())) {
                mFiDelete.setVisibility(View.VISIBLE);
            } else {
                mFiDelete.setVisibility(View.GONE);
            }

            final TaskVO taskVO = getTaskVO2();
            // Status 1 disables both icons; any other status enables them.
            if (taskVO.getStatus() == 1) {
                setActionsEnabled(false);
            } else {
                setActionsEnabled(true);
            }

            // Listeners are replaced on each bind so they act on the comment now shown.
            mFiDelete.setOnClickListener((v) -> {
                confirmDeleteComment(taskVO, commentVO, v);
            });

            mFiComment.setOnClickListener((v) -> {
                onReplyClick(commentVO, v);
            });
        }

        /**
         * Records the tracking event, then deletes only after the user confirms in the dialog.
         */
        private void confirmDeleteComment(final TaskVO taskVO, final CommentVO commentVO, View view) {
            LinkHandler.sendMessage(TrackEvents.DELETE_COMMENT);
            confirmDialog = new ConfirmDialog(view.getContext(), () -> {
                doDeleteComment(taskVO, commentVO);
            });
            confirmDialog.setTitleText(view.getResources().getString(R.string.delete_comment_title));
            confirmDialog.show();
        }

        private void doDeleteComment(final TaskVO taskVO, final CommentVO commentVO) {
            commentLoader.deleteComment(taskVO.getTaskId(), taskVO.getFirstId(), commentVO.getCommentId(), commentVO);

        }

        /**
         * Hands the comment's author to the listener so the reply targets that person. Nothing
         * happens if no listener was given.
         */
        private void onReplyClick(final CommentVO commentVO, View view) {
            LinkHandler.sendMessage(TrackEvents.REPLY_COMMENT);
            if (commentListener != null) {
                commentListener.onTaskComment(commentVO.getFromUser());
            }
        }

        private void setActionsEnabled(boolean enabled) {
            mFiDelete.setEnabled(enabled);
            mFiComment.setEnabled(enabled);
        }

    }

    /**
     * Takes the new list by reference and redraws; its first entry must again be the task header.
     */
    public void setComments(List<CommentListVo> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    /**
     * The header always receives the edit result, but the list redraws only when getResult is 0.
     */
    public void updateEditType(EditTaskType editType) {
        headerHolder.updateEditType(editType);
        if (editType.getResult() == 0) {
            notifyDataSetChanged();
        }
    }

    /**
     * List.remove matches by equals, so removal works only when a CommentListVo built from the
     * comment equals the stored entry. If none matches, the list is unchanged but still redrawn.
     */
    public void removeComment(CommentVO commentVO) {
        comments.remove(new CommentListVo(TYPE_COMMENT, commentVO));
        notifyDataSetChanged();
    }

    /**
     * Like the setters below, this needs a bound header, while refreshHeader skips the call when
     * there is none.
     */
    public void updateHeaderItem(int type, String content) {
        headerHolder.updateItem(type, content);
    }

    public void refreshHeader() {
        if (headerHolder != null) {
            headerHolder.refresh();
        }
    }

    public void setTaskUser(TaskUserVO taskUserVO) {
        headerHolder.setTaskUser(taskUserVO);
    }

    public void setMemberList(List<TaskUserVO> memberList) {
        headerHolder.setMemberList(memberList);
    }

    public void setWatcherList(List<TaskUserVO> watcherList) {
        headerHolder.setWatcherList(watcherList);
    }
}
