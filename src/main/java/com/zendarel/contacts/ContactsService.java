/*
 * Declares the contacts directory operations over organisations, branches, members, admins,
 * frequent departments, history and local caches. Results come back in several styles: RxJava
 * Observable and Completable streams, ResultCallback or TaskCallback callbacks, and plain
 * synchronous values, so a caller must use the style each method declares. Organisations are
 * addressed by a long orgId, except getRelations, which takes it as a String, and isInBranches and
 * shouldHideFrequent, which take a boxed Long.
 */
package com.zendarel.contacts;

import com.belrebex.core.eventbus.EventQueryOrgItems;
import com.belrebex.protocol.contacts.OrgConfVo;
import com.belrebex.protocol.contacts.RelationUser;
import com.belrebex.protocol.contacts.UserOrgRoleInfo;
import com.belrebex.protocol.customerinfo.CustomerInfoVO;
import com.belrebex.protocol.openesop.GroupVPMN;
import com.belrebex.qoffice.biz.contacts.addressbook.ContactsLoader;
import com.belrebex.qoffice.biz.contacts.model.AdminInfo;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.Contacts;
import com.belrebex.qoffice.biz.contacts.model.OrgAndBranchVO;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.main.contacts.model.UserHistoryInfo;
import com.belrebex.base.core.utils.ResultCallback;
import com.zendarel.task.TaskCallback;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

/**
 * 通讯录服务。
 */
public interface ContactsService {

    /**
     * Declares a checked Exception for the caller to handle; the overload below reports through a
     * TaskCallback instead.
     */
    void syncContacts(boolean forceAll) throws Exception;
    void syncContacts(boolean forceAll, TaskCallback callback);
    void loadFrequentDepartments(ResultCallback<Long> callback);
    /**
     * The version arrives as a Long on the returned Observable, with force passed through next to
     * the org id.
     */
    Observable<Long> getLatestVersion(long orgId, boolean force);

    /**
     * Mobiles go in as an ArrayList of strings and the branch id as an int, unlike the long branch
     * ids used elsewhere in this interface.
     */
    io.reactivex.Completable deleteAdmins(long orgId, ArrayList<String> mobiles, int branchId);
    /** Gives the member (uid, mobile, name) the admin role (0 admin, 2 boss); ifSend tells the member. */
    io.reactivex.Completable setAdmin(long orgId, String uid, String mobile, String name, int role, boolean ifSend);
    List<OrgAndBranchVO> getOrgAndBranches();
    /**
     * Emits an Integer count, while the needDistinct overload below emits a Long, so the two
     * results are not interchangeable.
     */
    Observable<Integer> getUserCount(long orgId);
    /** The org's stored members (each uid once with needDistinct). */
    Observable<Long> getUserCount(long orgId, boolean needDistinct);
    /**
     * Synchronous list, whereas loadOrganizations returns the organisations as an Observable.
     */
    List<OrganizationVo> getOrganizations();
    void loadBranches(long orgId, long departmentId, ResultCallback<List<BranchVo>> callback);
    /**
     * Adding, removing and loading frequent departments all report a Long through their
     * ResultCallback rather than a return value.
     */
    void addFrequentDepartment(BranchVo d, ResultCallback<Long> callback);
    List<BranchVo> getFrequentDepartments();
    boolean isFrequentDepartment(long orgId, long departmentId);
    void removeFrequentDepartment(BranchVo d, boolean isServerProcess, ResultCallback<Long> callback);
    void modifyName(String name, ResultCallback<Void> callback);

    /**
     * isSameBranch, isInBranches and the contains and isAllValid checks answer synchronously with
     * a boolean.
     */
    boolean isSameBranch(long orgId, long userId, long branchId);
    boolean isInBranches(Long orgId, Long branchId, List<Long> branchIds);
    boolean containsUser(List<UserVo> userVos, long userId);
    boolean containsMobile(List<UserVo> userVos, String mobile);
    boolean isAllValid(Set<String> strings);
    /**
     * Branch ids go in as an ArrayList<Long> but user ids as a primitive long array; both results
     * arrive through the callback.
     */
    void loadBranchesByIds(long orgId, ArrayList<Long> branchIds, ResultCallback<List<BranchVo>> cb);
    void loadUsersByIds(long orgId, long[] userIds, ResultCallback<List<UserVo>> cb);

    boolean isMember(long orgId, long userId);
    boolean isAdminOf(long orgId, long departmentId);
    boolean isValidPhone(String phone);

    io.reactivex.Completable updateMemberInfo(long orgId, String name,String phone,String email,int status,boolean isNotice);
    /**
     * The Observable is typed with single AdminInfo values, while getAdmins emits a whole List of
     * them.
     */
    Observable<AdminInfo> addAdmins(long orgId, List<AdminInfo> admins, boolean isNotice);
    void setNickname(long orgId, String name);
    void sendInstallSms(long userId, String mobile, ResultCallback<Void> callback);
    io.reactivex.Completable saveRemark(String oid, long orgId, long userId, String remark);
    void recordHistory(UserHistoryInfo result);
    Observable<List<Integer>> getRoleTypes(long orgId);
    io.reactivex.Completable clearLocal();
    Observable<ArrayList<RelationUser>> getRelations(long cid, String orgId);
    io.reactivex.Completable applyJoinOrg(long orgId, long deptId, String deptName, String mobile, String name, String job, String desc);
    /** Recommends the member (uid) of the org as its admin, with the recommender's remark. */
    io.reactivex.Completable recommendAdmin(String toUid, long orgId, String remark);
    /** Whether the department's frequent star is hidden for the user: it is the user's own department. */
    Observable<Boolean> shouldHideFrequent(Long orgId, long departmentId, String uid);
    Observable<List<OrganizationVo>> loadOrganizations();
    Observable<List<UserVo>> getUsersByPage(long orgId, int offset);
    Observable<List<UserVo>> getRoleUsers(long orgId, int role, boolean excludeGeneralAdmins, int maxCount);
    /**
     * Looks up by one branch id, while queryOrgItemsByIds takes a list; both emit an
     * EventQueryOrgItems.
     */
    Observable<EventQueryOrgItems> queryOrgItems(long orgId, long branchId);
    Observable<List<UserVo>> getUsersOfBranch(long orgId, long branchId, int type);
    Observable<Boolean> isNameTaken(long userId, long orgId, String name);
    Observable<EventQueryOrgItems> queryOrgItemsByIds(long orgId, List<Long> branchIds);
    /**
     * Here the first id is a branch id and the users are picked by a list of ids plus an int type.
     */
    Observable<List<UserVo>> getUsersByIds(long branchId, List<Long> userIds, int type);
    io.reactivex.Completable updateBranchName(long orgId, long branchId, String name);
    Observable<List<AdminInfo>> getAdmins(long orgId);
    Observable<RelationUser> getRelation(long orgId, String mobile);
    Observable<List<Contacts>> loadContacts(ContactsLoader.LoaderType loaderType);
    Observable<List<UserVo>> searchUsers(String keyword);
    Observable<List<UserOrgRoleInfo>> getUserRoles(ArrayList<Long> orgIds);
    /**
     * A LinkedHashMap iterates in insertion order, so callers can rely on the map's key order
     * rather than a sorted one.
     */
    LinkedHashMap<Long, List<UserVo>> getUsersGroupedByBranch(long orgId);
    /**
     * Takes an already loaded list instead of an org id and returns the same LinkedHashMap shape
     * as the method above.
     */
    LinkedHashMap<Long, List<UserVo>> groupUsersByBranch(List<UserVo> userVoList);

    Observable<String>  getOrgName(long orgId);

    Observable<List<UserVo>> getOnlineUsers(long orgId);

    /**
     * The TreeMap keeps the customer infos in sorted order of their String keys.
     */
    Observable<TreeMap<String, CustomerInfoVO>> getCustomerInfos();
    Observable<GroupVPMN> getVpmnGroup();

    void refreshCache();

    void releaseResources();

    void saveCache();

    int getUserRole(long orgId);

    Observable<OrgConfVo> getOrgConf(long orgId);

    void reset();

    /**
     * The answer comes only through the callback, not as a return value.
     */
    void isUserLoggedIn(long userId, ResultCallback<Boolean> callback);
    /**
     * 获取历史记录
     */
    List<UserHistoryInfo> getHistory();

    List getPendingList();

    /**
     * Returns the list synchronously, with no Observable or callback.
     */
    List<BranchVo> getChildBranches(long orgId, long departmentId);
}
