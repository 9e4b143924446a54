/*
 * Drives the task detail screen through one row list holding a header for the task, the loaded
 * comments and a footer, and pushes the whole list to the view after every change. loadTaskDetail
 * must run first: it stores the task that later calls read, shows the header at once, then
 * refreshes it through the task service. loadComment pages comments with a cursor in lastCommentId
 * and rebuilds the footer. Edits, deletion, reminders and comment removal each pass a DataCallback
 * to the task service and turn its result or error code into toasts and view calls.
 */
package com.belrebex.qoffice.biz.task.taskdetail;

import android.app.Activity;

import com.zendarel.comment.TaskService;
import com.zendarel.task2.TaskNavigator;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.core.ErrorView;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.utils.ResultCallback;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.comment.AttachmentUploadPresenter;
import com.belrebex.qoffice.biz.task.model.CommentListVo;
import com.belrebex.qoffice.biz.task.model.CommentResultVO;
import com.belrebex.qoffice.biz.task.model.CommentVO;
import com.belrebex.qoffice.biz.task.model.EditTaskType;
import com.belrebex.qoffice.biz.task.model.TaskUserVO;
import com.belrebex.qoffice.biz.task.model.TaskVO;

import java.util.ArrayList;
import java.util.List;

public class TaskDetailPresenterImpl extends AttachmentUploadPresenter implements TaskDetailContract.TaskDetailPresenter {

    /**
     * Index 0 is always the type 0 header for the task and type 1 rows hold comments. After
     * loadComment runs, one footer of type 2, 3 or 4 sits last.
     */
    List<CommentListVo> comments;
    /**
     * Kept so updateComments can remove the old footer before appending rows and a new footer.
     */
    CommentListVo footerItem;
    TaskService taskRepository;
    /**
     * Cursor sent with each comment request. It is replaced by each non-null result's
     * getLastCommentId and reset to 0 when error 482 comes back from comment removal.
     */
    private long lastCommentId;
    private TaskDetailContract.TaskDetailView view;
    private TaskVO task;

    public TaskDetailPresenterImpl(ErrorView errorView) {
        this.lastCommentId = 0;
        // The ErrorView passed in must also implement TaskDetailView, or this cast throws
        // ClassCastException.
        this.view = (TaskDetailContract.TaskDetailView) errorView;
        taskRepository = RepoProvider.getInstance().getReminderRepo();
    }

    /**
     * Types 0 to 5 each call one task service method with the same callback, and any other type
     * makes no request and only hides loading. With silent set, loading is never shown or hidden
     * and the view is not told the result.
     */
    @Override
    public void editTask(TaskVO task, EditTaskType editTaskType, boolean silent) {
        if (!silent) {
            view.showLoading();
        }
        DataCallback<Void> callback = createEditTaskCallback(editTaskType, silent);
        switch (editTaskType.getType()) {
            case 0:
                taskRepository.updateTaskStatus2(task, editTaskType.getTypeSub(), callback);
                break;

            case 1:
                taskRepository.finishTask(task, callback);
                break;

            case 2:
                taskRepository.deleteTask(task, callback);
                break;

            case 3:
                taskRepository.archiveTask(task, callback);
                break;

            case 4:
                taskRepository.setTaskStatus(task.getTaskId(), task.getFirstId(), task.getStatus(), callback);
                break;

            case 5:
                taskRepository.restoreTask(task, callback);
                break;

            default:
                if (!silent)
                    view.hideLoading();
        }
    }

    /**
     * Stores 0 for success or 1 for failure on the EditTaskType itself, even when silent, and
     * responseEditTask receives the outcome on that object. Error 487 also shows the task-complete
     * error toast.
     */
    public DataCallback<Void> createEditTaskCallback(EditTaskType editTaskType, boolean silent) {
        return new DataCallback<Void>(null) {
            @Override
            public void onDataSuccess(Void data) {
                editTaskType.setResult(0);
                if (!silent) {
                    view.responseEditTask(editTaskType);
                    TaskDetailPresenterImpl.this.view.hideLoading();
                }
            }

            @Override
            public void onException(int errCode, String msg) {
                editTaskType.setResult(1);
                if (!silent) {
                    view.responseEditTask(editTaskType);
                    TaskDetailPresenterImpl.this.view.hideLoading();
                    if (487 == errCode) {
                        view.showToast(R.string.task_complete_error);
                    }
                }
            }
        };
    }

    /**
     * Works on the task stored by loadTaskDetail. On success the view gets that task through
     * onDelTask before finishSelf.
     */
    @Override
    public void deleteTask() {
        view.showLoading();
        taskRepository.markTaskRead(task.getTaskId(), task.getFirstId(), new DataCallback<Void>(null) {
            @Override
            public void onDataSuccess(Void data) {
                view.hideLoading();
                view.onDelTask(task);
                view.finishSelf();
            }

            @Override
            public void onException(int errCode, String msg) {
                view.hideLoading();
                view.showToast(R.string.delete_task_failed);
            }
        });
    }

    /**
     * The header is shown from the passed task first, and after the service call the success path
     * rebuilds it from this.task, not from the returned data. Error 481, or 1000 or 480, shows a
     * toast and closes; 100001 closes without a toast; other codes leave the screen as is.
     */
    @Override
    public void loadTaskDetail(TaskVO task) {

        this.task = task;

        setTaskHeader(this.task);
        view.showTaskDetail(comments);

        taskRepository.modifyTask(this.task, new DataCallback<TaskVO>(null) {
            @Override
            public void onDataSuccess(TaskVO data) {
                setTaskHeader(TaskDetailPresenterImpl.this.task);
                view.showTaskDetail(comments);
            }

            @Override
            public void onException(int errCode, String msg) {
                if (481 == errCode) {
                    view.showToast(R.string.task_not_exist);
                    view.close();
                } else if (1000 == errCode || 480 == errCode) {
                    view.showToast(R.string.not_task_members);
                    view.close();
                } else if (100001 == errCode) {
                    view.close();
                }
            }
        });
    }

    /**
     * Requests the page after lastCommentId and rebuilds the rows, treating a null result as an
     * empty final page. The flag collapses or expands the header task only when row 1 is a
     * comment: rows [header, A, footer] with isAdd true collapse it, while [header, footer] leave
     * it unchanged. The callback fires before that change and before showTaskDetail.
     */
    @Override
    public void loadComment(com.belrebex.base.core.utils.ResultCallback<Void> callback, boolean isAdd) {
        taskRepository.addComment(task.getTaskId(), task.getFirstId(), lastCommentId, new DataCallback<CommentResultVO>(null) {
            @Override
            public void onDataSuccess(CommentResultVO data) {
                if (data == null) {
                    updateComments(null, true, true);
                } else {
                    lastCommentId = data.getLastCommentId();
                    updateComments(data.getCommentVOs(), data.isEnd(), data.isAppend());
                }
                if (callback != null) {
                    callback.onDataReceived(null);
                }

                if (comments != null && comments.size() > 1) {
                    CommentListVo first = comments.get(1);

                    if (first.getType() == 1) {
                        TaskVO itemOne = comments.get(0).getTaskVO();
                        if (itemOne != null) {
                            if (isAdd) {
                                itemOne.setCollapse(true);
                            } else {
                                itemOne.setCollapse(false);
                            }
                        }
                    }
                }

                view.showTaskDetail(comments);

            }

            @Override
            public void onException(int errCode, String msg) {
                // data is null here, so the rows stay and only the footer is rebuilt with end
                // false: type 2 if no comments are loaded, otherwise type 3.
                updateComments(null, false, true);
                if (callback != null) {
                    callback.onDataReceived(null);
                }
                view.showTaskDetail(comments);
            }

        });
    }

    /**
     * Copies the members, then adds the creator and charger when equals-based contains finds them
     * missing. getMembers must return an ArrayList or null, the view's context must be an
     * Activity, and 1003 is passed to openComments unchanged.
     */
    @Override
    public void navigateToComment() {
        ArrayList<TaskUserVO> remindLists = new ArrayList<>();
        ArrayList<TaskUserVO> taskUserVOS = (ArrayList<TaskUserVO>) task.getMembers();
        if (null != taskUserVOS) {
            for (TaskUserVO taskUserVO : taskUserVOS) {
                remindLists.add(taskUserVO);
            }
        }
        if (!remindLists.contains(task.getCreator())) {
            remindLists.add(task.getCreator());
        }
        if (!remindLists.contains(task.getCharger())) {
            remindLists.add(task.getCharger());
        }

        TaskNavigator.getInstance().openComments((Activity) view.getContext(), task.getTaskId(), task.getFirstId(), remindLists, 1003);
    }

    /**
     * Error code -1 hides loading without a toast, and every other failure shows one.
     */
    @Override
    public void sendPrompt(long firstId, long commentId) {
        view.showLoading();
        taskRepository.setTaskRemind(firstId, commentId, new DataCallback<Void>(null) {
            @Override
            public void onDataSuccess(Void data) {
                view.hideLoading();
                view.showToast(R.string.send_prompt_success);
            }

            @Override
            public void onException(int errCode, String msg) {
                view.hideLoading();
                if (-1 != errCode)
                    view.showToast(R.string.send_prompt_failed);
            }
        });
    }


    /**
     * Replaces only row 0, so comment and footer rows keep their place; the list is created on
     * first use.
     */
    private void setTaskHeader(TaskVO task) {
        if (comments == null) {
            comments = new ArrayList<>();
        }
        if (comments.size() > 0) {
            comments.remove(0);//使用最新的Header item
        }
        comments.add(0, new CommentListVo(0, task));

    }

    /**
     * Drops the old footer, keeps only the header when a non-null result is not an append, adds
     * the comments, then appends footer 2 if no comments remain, 4 at the end, otherwise 3. With
     * [H, A, F3], data [B] and end true, append gives [H, A, B, F4] and non-append gives [H, B,
     * F4].
     */
    private void updateComments(List<CommentVO> data, boolean end, boolean append) {
        if (footerItem != null) {
            comments.remove(footerItem);
        }
        if (data != null) {
            if (!append && comments.size() > 1) {
                comments = comments.subList(0, 1);
            }
            for (CommentVO commentVO : data) {
                comments.add(new CommentListVo(1, commentVO));
            }
        }
        if (comments.size() <= 1) {
            footerItem = new CommentListVo(2);
        } else if (end) {
            footerItem = new CommentListVo(4);
        } else {
            footerItem = new CommentListVo(3);
        }
        comments.add(footerItem);
    }


    @Override
    public TaskVO getTaskVO() {
        return task;
    }

    @Override
    public void processUi() {
        view.processUi();
    }

    @Override
    public void showProgressContainer(int visible) {
        view.showProgressContainer(visible);
    }

    @Override
    public void completeTask() {

    }

    /**
     * openAlarm and closeAlarm hand the caller's callback straight to the service, with no loading
     * state or toast here.
     */
    @Override
    public void openAlarm(long firstId, long commentId, com.belrebex.base.core.utils.ResultCallback<Void> callback) {
        taskRepository.quitTask(firstId, commentId, callback);
    }

    @Override
    public void closeAlarm(long firstId, long commentId, com.belrebex.base.core.utils.ResultCallback<Void> callback) {
        taskRepository.deleteComment(firstId, commentId, callback);

    }

    /**
     * Error 482 shows a toast, resets the cursor, trims the rows to the header and reloads
     * comments from the start with isAdd false. Any other error only shows a toast.
     */
    @Override
    public void deleteComment(long firstId, long commentId, long tenantId, CommentVO commentVO) {
        view.showLoading();
        taskRepository.updateTaskProgress(firstId, commentId, tenantId, new DataCallback<Void>(null) {
            @Override
            public void onDataSuccess(Void data) {
                view.deleteCommentSuccess(commentVO);
                view.hideLoading();
            }

            @Override
            public void onException(int errCode, String msg) {
                view.hideLoading();
                if (482 == errCode) {
                    view.showToast(R.string.delete_no_comment);
                    lastCommentId = 0;
                    if (comments.size() > 1) {
                        comments = comments.subList(0, 1);
                    }
                    loadComment(null, false);
                } else
                    view.showToast(R.string.delete_comment_failed);
            }
        });
    }

    /**
     * Sends the comment through the task service as is, with no attachment upload, and reports
     * success through addCommentSuccess.
     */
    public void addComment(CommentVO comment, long firstId) {
        view.showLoading();
        taskRepository.updateComment(comment, firstId, new DataCallback<Void>(null) {
            @Override
            public void onDataSuccess(Void data) {
                view.hideLoading();
                view.addCommentSuccess();
            }

            @Override
            public void onException(int errCode, String msg) {
                view.hideLoading();
                view.showToast(R.string.comment_add_failed);
            }
        });
    }


}
