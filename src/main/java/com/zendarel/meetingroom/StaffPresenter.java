/*
 * Loads and saves two user lists for an organisation: users exempted through the room service's
 * room tag endpoints, and the required staff kept by MeetingInviteManager. Loading converts stored
 * id strings or invite members into UserVo objects before they reach the view, and saving converts
 * back. Every subscription is added to one composite container; nothing here shows loading, and
 * the save paths hide it when they finish.
 */
package com.zendarel.meetingroom;

import android.content.Context;

import com.zendarel.chat.ErrorHandler;
import com.zendarel.functions.MapFunction;
import com.zendarel.meetingroom2.MeetingRoomApi;
import com.zendarel.meetingroom2.MeetingRoomApiImpl;
import com.zendarel.remote2.MeetingInviteManager;
import com.zendarel.service.ServiceManager;
import com.zendarel.util.CollectionUtils;
import com.zendarel.utils.RxUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.qoffice.biz.orderroom.model.MeetInviteMemberVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class StaffPresenter {

    private Context context;
    private StaffContract.View2 view;
    /**
     * Created directly rather than taken from RepoProvider, so this presenter has its own
     * MeetingRoomApiImpl instance.
     */
    private MeetingRoomApi roomService = new MeetingRoomApiImpl();
    private CompositeDisposable disposables;

    public StaffPresenter(Context context, StaffContract.View2 view) {
        this.context = context;
        this.view = view;
        disposables = RxUtils.getCompositeDisposable(disposables);
    }

    /**
     * Maps the stored id strings to UserVo objects and delivers them with the caller's basicsInfo
     * flag, which passes through unchanged.
     */
    public void loadExemptedUsers(final long orgId, final boolean basicsInfo) {
        disposables.add(roomService.listRoomTags(orgId)
                .map(new MapFunction<ArrayList<String>, ArrayList<UserVo>>() {
                    @Override
                    public ArrayList<UserVo> apply(ArrayList<String> strings) throws Exception {
                        ArrayList<UserVo> users = new ArrayList<>();
                        for (String string : strings) {
                            // Each id is parsed with Long.valueOf; a non-numeric entry throws
                            // NumberFormatException inside map, which ends the stream in onError,
                            // and the view gets no list.
                            UserVo userVo = ServiceManager.getInstance().getContactManager().getUserVoWithDepart(orgId, Long.valueOf(string));
                            // Ids the contact manager cannot resolve are skipped, so the list can
                            // be shorter than the stored ids; for example, three ids with one
                            // unknown yield two users.
                            if (userVo != null) {
                                users.add(userVo);
                            }
                        }
                        return users;
                    }
                })
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribeWith(new DisposableObserver<ArrayList<UserVo>>() {
                    @Override
                    public void onNext(ArrayList<UserVo> strings) {
                        view.onGetExemptedUsers(strings, basicsInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorHandler.handle(e, (integer, s) -> showRequestError(integer, s));
                    }

                    private void showRequestError(Integer integer, String s) {
                        view.showError(s);
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    /**
     * Saves the exempted user ids; on success the view receives the number of ids submitted,
     * uids.size(), not a count returned by the server.
     */
    public void saveExemptedUsers(final long orgId, final ArrayList<String> uids) {
        disposables.add(roomService.saveRoomTags(orgId, uids)
                .compose(RxSchedulers.completableIoToMain())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        view.hideLoading();
                        view.onSaveExemptedUsers(uids.size());
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        ErrorHandler.handle(e, (integer, s) -> showRequestError(integer, s));
                    }

                    private void showRequestError(Integer integer, String s) {
                        view.showError(s);
                    }
                }));
    }

    /**
     * Loads the required staff and delivers them as UserVo objects with the caller's basicsInfo
     * flag; errors only show the message text.
     */
    public void loadStaffs(long orgId, final boolean basicsInfo) {
        disposables.add(MeetingInviteManager.getInstance().getNeedPersons(orgId)
                .map(meetInviteMemberVos -> toUserVos(meetInviteMemberVos))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribeWith(new DisposableObserver<ArrayList<UserVo>>() {
                    @Override
                    public void onNext(ArrayList<UserVo> strings) {
                        view.onGetStaffs(strings, basicsInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorHandler.handle(e, (integer, s) -> showRequestError(integer, s));
                    }

                    private void showRequestError(Integer integer, String s) {
                        view.showError(s);
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    /**
     * Builds bare UserVo objects holding only uid and name; a null or empty input yields an empty
     * list, never null.
     */
    private static ArrayList<UserVo> toUserVos(List<MeetInviteMemberVo> list) throws Exception {
        ArrayList<UserVo> users = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(list)) {
            for (MeetInviteMemberVo memberVo : list) {
                UserVo userVo = new UserVo();
                // A uid that is not a decimal long makes parseLong throw NumberFormatException,
                // which the map step in loadStaffs turns into onError.
                userVo.uid = Long.parseLong(memberVo.getUid());
                userVo.name = memberVo.getName();
                users.add(userVo);
            }
        }
        return users;
    }

    /**
     * Converts the users to invite members holding the uid as a decimal string plus the name, the
     * reverse of toUserVos, then stores them.
     */
    public void saveStaffs(long orgId, final List<UserVo> users) {
        final List<MeetInviteMemberVo> memberVos = new ArrayList<>();
        // A null or empty users list sends an empty member list.
        if (CollectionUtils.isNotEmpty(users)) {
            for (UserVo user : users) {
                MeetInviteMemberVo memberVo = new MeetInviteMemberVo();
                memberVo.setUid(String.valueOf(user.uid));
                memberVo.setName(user.name);
                memberVos.add(memberVo);
            }
        }
        disposables.add(MeetingInviteManager.getInstance().setNeedPersons(orgId, memberVos)
                .compose(RxSchedulers.completableIoToMain())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        view.hideLoading();
                        // Reports the size of the list passed in, not a count from the server.
                        view.onSaveStaffs(users.size());
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        ErrorHandler.handle(e, (integer, s) -> showRequestError(integer, s));
                    }

                    private void showRequestError(Integer integer, String s) {
                        view.showError(s);
                    }
                }));
    }
}
