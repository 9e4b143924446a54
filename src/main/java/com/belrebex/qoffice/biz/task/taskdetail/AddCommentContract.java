/*
 * Declares the view callbacks AddCommentPresenter uses to report completion or failure.
 */
package com.belrebex.qoffice.biz.task.taskdetail;

import com.belrebex.base.core.LoadingView;

public class AddCommentContract {

  interface AddCommentView extends LoadingView {
    void addComplete();

    void showToast(int resId);
  }
}
