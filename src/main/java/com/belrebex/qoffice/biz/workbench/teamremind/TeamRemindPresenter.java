/*
 * Runs the create and edit submissions of a team remind as a chain of asynchronous steps, each
 * starting the next through a Runnable. Both submitCreate and submitEdit show loading, upload
 * pending attachments, upload a local voice file, mark bound members, send the remind to the
 * server, and work out mail notices before telling the view to finish. Voice-upload and server
 * failures hide loading and stop the chain. Failures of the member-marking and mail steps are
 * ignored, and the chain goes on. Every subscription goes into one CompositeDisposable that
 * release disposes, and the view must also be a Context for the voice and mail steps.
 */
package com.belrebex.qoffice.biz.workbench.teamremind;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.zendarel.chat.ErrorHandler;
import com.zendarel.datasource.TeamRemindRepository;
import com.zendarel.util.CollectionUtils;
import com.zendarel.utils.FileHelper;
import com.zendarel.utils.FileNameUtils;
import com.zendarel.utils.RxUtils;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.qoffice.biz.orderroom.model.TeamRemindMemberVo;
import com.belrebex.qoffice.biz.workbench.AttachmentUploadHelper;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class TeamRemindPresenter {

    /**
     * release sets this to null. handleNetError checks it for null, while the other callbacks rely
     * on release having disposed their subscriptions.
     */
    private TeamRemindEditContract.View2 view;
    private TeamRemindRepository api;
    /**
     * Holds every subscription the chain starts, so release can cancel a submission in progress
     * with one call.
     */
    private CompositeDisposable disposables;

    public TeamRemindPresenter(TeamRemindEditContract.View2 view) {
        this.view = view;
        api = RepoProvider.getInstance().getEventRepo();
        disposables = RxUtils.newCompositeIfNull(disposables);
    }

    /**
     * Runs notifyChanges off the main thread and calls onComplete on the main thread whether it
     * succeeds or throws. A failed mail notice therefore never blocks the create or edit from
     * finishing.
     */
    private void notifyChangesThen(TeamRemindVo bean, TeamRemindVo ori, Runnable onComplete) {
        disposables.add(Completable.create(emitter -> notifyChanges(bean, ori, emitter))
                .compose(RxSchedulers.completableIoToMain())
                .subscribeWith(new DisposableCompletableObserver() {

                    @Override
                    public void onComplete() {
                        if (onComplete != null) {
                            onComplete.run();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (onComplete != null) {
                            onComplete.run();
                        }
                    }
                }));
    }

    private void notifyChanges(TeamRemindVo bean, TeamRemindVo ori, CompletableEmitter emitter) throws Exception {
        notifyMemberChanges(bean, ori);
        emitter.onComplete();
    }

    /**
     * Does nothing unless bean has mail push on. With ori null (a create), every member with a
     * mail pair is reported as skipped. With ori given, mail is handled only when isRemindChanged
     * reports a change.
     */
    private void notifyMemberChanges(TeamRemindVo bean, TeamRemindVo ori) {
        if (!bean.isPushMail()) {
            return;
        }
        // The view must be a Context, or this cast throws. Inside the Completable that error
        // reaches notifyChangesThen, which still runs the finishing callback.
        Context context = (Context) view;
        if (ori == null) {
            Map<Long, Pair<String, String>> map = TeamRemindMailHelper.getRemindMemberMailPairs(bean.getMembers());
            if (!CollectionUtils.isEmpty(map)) {
                TeamRemindMailHelper.notifyMailSkipped(context, bean, new ArrayList<>(map.values()));
            }
            return;
        }

        if (TeamRemindMailHelper.isRemindChanged(bean, ori)) {
            // The mail map is built from bean's members plus ori's, so a uid from either list can
            // be looked up in it.
            List<TeamRemindMemberVo> members = new ArrayList<>(bean.getMembers());
            if (!CollectionUtils.isEmpty(ori.getMembers())) {
                members.addAll(ori.getMembers());
            }
            Map<Long, Pair<String, String>> allMap = TeamRemindMailHelper.getRemindMemberMailPairs(members);
            if (CollectionUtils.isEmpty(allMap)){
                return;
            }
            // oriUids holds the uids of bean's members, and newUids holds those of ori's members.
            // Long.parseLong throws on a non-numeric uid, which ends this step through the error
            // path.
            List<Long> oriUids = new ArrayList<>(bean.getMembers().size());
            for (TeamRemindMemberVo m : bean.getMembers()) {
                oriUids.add(Long.parseLong(m.getUid()));
            }
            List<Long> newUids = new ArrayList<>(ori.getMembers().size());
            for (TeamRemindMemberVo m : ori.getMembers()) {
                newUids.add(Long.parseLong(m.getUid()));
            }
            // After removeAll, newUids keeps only the uids that are in ori but not in bean.
            // Example: bean members 1,2 and ori members 2,3 give oriUids [1,2] and newUids [3].
            // The pairs for 1 and 2 then go to oriMails, and the pair for 3 goes to toMails.
            newUids.removeAll(oriUids);
            List<Pair<String, String>> oriMails = new ArrayList<>();
            List<Pair<String, String>> toMails = new ArrayList<>();
            // Only uids found in allMap, which is built from bean's and ori's members, can yield a
            // mail pair.
            for (Map.Entry<Long, Pair<String, String>> entry : allMap.entrySet()) {
                if (oriUids.contains(entry.getKey())) {
                    oriMails.add(entry.getValue());
                }
                if (newUids.contains(entry.getKey())) {
                    toMails.add(entry.getValue());
                }
            }
            if (!CollectionUtils.isEmpty(oriMails)) {
                TeamRemindMailHelper.notifyMailSent(context, bean, oriMails);
            }
            // The pending notice is gated on newUids, not toMails, so it runs whenever ori has
            // uids that bean lacks.
            if (!CollectionUtils.isEmpty(newUids)) {
                TeamRemindMailHelper.notifyMailPending(context, bean, toMails);
            }
        }
    }

    /**
     * A voice url that is non-empty and does not start with http is treated as a local path and
     * uploaded. Any other url, including an empty one, moves on at once.
     */
    private void uploadVoiceThen(TeamRemindVo bean, Runnable onComplete) {
        if (!TextUtils.isEmpty(bean.getVoiceUrl()) && !bean.getVoiceUrl().startsWith("http")) {
            disposables.add(RepoProvider.getInstance().getFileCacheRepo()
                    .uploadFileRx(bean.getVoiceUrl(), false)
                    .subscribeWith(new DisposableObserver<String>() {
                        @Override
                        public void onNext(String s) {
                            // After the upload, the local file is moved into the voice dir under
                            // the name taken from the returned url. bean then points at that url,
                            // so the server receives the remote one.
                            File dir = FileHelper.getVoiceDir((Context) view);
                            File dest = new File(dir, FileNameUtils.getName(s));
                            File origin = new File(bean.getVoiceUrl());
                            origin.renameTo(dest);
                            bean.setVoiceUrl(s);
                            if (onComplete != null) {
                                onComplete.run();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            view.hideLoading();
                            if (e instanceof AceException) {
                                view.showError(e.getMessage());
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    }));
        } else {
            if (onComplete != null) {
                onComplete.run();
            }
        }
    }

    /**
     * Marks bound members off the main thread. Like notifyChangesThen, it continues on success or
     * error, so a failed marking does not stop the submission.
     */
    private void prepareAndUpload(TeamRemindVo bean, Runnable onComplete) {
        disposables.add(Completable.create(emitter -> syncAndComplete(bean, emitter))
                .compose(RxSchedulers.completableIoToMain())
                .subscribeWith(new DisposableCompletableObserver() {

                    @Override
                    public void onComplete() {
                        if (onComplete != null) {
                            onComplete.run();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (onComplete != null) {
                            onComplete.run();
                        }
                    }
                }));
    }

    private static void syncAndComplete(TeamRemindVo bean, CompletableEmitter emitter) throws Exception {
        TeamRemindMailHelper.markBoundMembers(bean);
        emitter.onComplete();
    }

    /**
     * Saves bean as a new remind and stores the returned id on it, which finishCreate later hands
     * to the view. An error stops the chain through handleNetError.
     */
    private void createRemind(TeamRemindVo bean, Runnable onComplete) {
        disposables.add(api.saveTeamRemind(bean)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribeWith(new DisposableObserver<Long>() {
                    @Override
                    public void onNext(Long id) {
                        bean.setRemindId(id);
                        if (onComplete != null) {
                            onComplete.run();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleNetError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    /**
     * ErrorHandler supplies the message. The null check keeps this from touching a view that
     * release has dropped.
     */
    private void handleNetError(Throwable e) {
        ErrorHandler.handle(e, (code, msg) -> {
            if (view != null) {
                view.hideLoading();
                view.showError(msg);
            }
        });
    }

    /**
     * Sends the edited bean through cancelTeamRemind and continues only on success. A failure
     * stops the chain through handleNetError.
     */
    private void updateRemind(TeamRemindVo bean, Runnable onComplete) {
        disposables.add(api.cancelTeamRemind(bean)
                .compose(RxSchedulers.completableIoToMain())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        if (onComplete != null) {
                            onComplete.run();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleNetError(e);
                    }
                }));
    }

    private void finishCreate(TeamRemindVo bean) {
        view.hideLoading();
        view.finishCreate(bean.getRemindId());
    }

    /**
     * 发布事项
     * @param bean 事项实体
     */
    public void submitCreate(TeamRemindVo bean) {
        // In this class, this loading indicator is hidden only by the final finish step or by a
        // voice, save or update error.
        view.showLoading();
        // Create chain: attachments, then voice, then member marking, then save, then mail notices
        // with no original, then finishCreate.
        AttachmentUploadHelper.uploadPendingAttachments(disposables, view, bean.getAttachments(), () -> uploadVoiceThenMail(bean));
    }

    private void uploadVoiceThenMail(TeamRemindVo bean) {
        uploadVoiceThen(bean, () -> sendMailThenSave(bean));
    }

    private void sendMailThenSave(TeamRemindVo bean) {
        prepareAndUpload(bean, () -> createAndNotify(bean));
    }

    private void createAndNotify(TeamRemindVo bean) {
        createRemind(bean, () -> finishCreateFlow(bean));
    }

    private void finishCreateFlow(TeamRemindVo bean) {
        // Passing null as ori makes notifyMemberChanges report every member with a mail pair as
        // skipped.
        notifyChangesThen(bean, null, () -> onCreateFinished(bean));
    }

    private void onCreateFinished(TeamRemindVo bean) {
        finishCreate(bean);
    }

    private void finishEdit() {
        view.hideLoading();
        view.finishEdit();
    }

    /**
     * 编辑事项
     * @param bean 事项实体
     * @param ori 原事项实体
     */
    public void submitEdit(TeamRemindVo bean, final TeamRemindVo ori) {
        view.showLoading();
        // Same chain as create, except that it updates instead of saving and compares against ori
        // for mail notices.
        AttachmentUploadHelper.uploadPendingAttachments(disposables, view, bean.getAttachments(), () -> uploadVoiceForEdit(bean, ori));
    }

    private void uploadVoiceForEdit(TeamRemindVo bean, TeamRemindVo ori) {
        uploadVoiceThen(bean, () -> syncForEdit(bean, ori));
    }

    private void syncForEdit(TeamRemindVo bean, TeamRemindVo ori) {
        prepareAndUpload(bean, () -> updateAndSync(bean, ori));
    }

    private void updateAndSync(TeamRemindVo bean, TeamRemindVo ori) {
        updateRemind(bean, () -> finishEditFlow(bean, ori));
    }

    private void finishEditFlow(TeamRemindVo bean, TeamRemindVo ori) {
        notifyChangesThen(bean, ori, () -> finishEdit());
    }

    /**
     * 释放资源
     */
    public void release() {
        // Disposing cancels any step still running, so its callback never reaches the view, which
        // is then dropped.
        RxUtils.dispose(disposables);
        view = null;
    }
}
