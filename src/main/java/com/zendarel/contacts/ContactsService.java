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
     * Blocking form. Failures surface as the thrown Exception.
     */
    void syncContacts(boolean forceAll) throws Exception;
    /**
     * Same sync, reporting the outcome through the callback instead of throwing.
     */
    void syncContacts(boolean forceAll, TaskCallback callback);
    void loadVersion(ResultCallback<Long> cb);
    Observable<Long> getLatestVersion(long orgId, boolean force);

    io.reactivex.Completable addUsers(long orgId, ArrayList<String> mobiles, int branchId);
    List<OrgAndBranchVO> getOrgAndBranches();
    Observable<Integer> getUserCount(long orgId);
    List<OrganizationVo> getOrganizations();
    void loadChildBranches(long orgId, long branchId, ResultCallback<List<BranchVo>> cb);
    void saveBranch(BranchVo branchVo, ResultCallback<Long> cb);
    /**
     * The two-argument form has no override flag; what value it implies is left to the
     * implementation.
     */
    void saveBranch(BranchVo branchVo, boolean override, ResultCallback<Long> cb);
    void removeMember(String cid, ResultCallback<Void> cb);

    boolean isSameBranch(long orgId, long userId, long branchId);
    boolean isInBranches(Long orgId, Long branchId, List<Long> branchIds);
    boolean containsUser(List<UserVo> userVos, long userId);
    boolean containsMobile(List<UserVo> userVos, String mobile);
    boolean isAllValid(Set<String> strings);
    /**
     * Branch ids come as an ArrayList and user ids as a long[]; results arrive on the callback.
     */
    void loadBranchesByIds(long orgId, ArrayList<Long> branchIds, ResultCallback<List<BranchVo>> cb);
    void loadUsersByIds(long orgId, long[] userIds, ResultCallback<List<UserVo>> cb);

    boolean isMember(long orgId, long userId);
    boolean checkUser(long orgId, long userId);
    boolean isValidPhone(String phone);

    io.reactivex.Completable updateMemberInfo(long orgId, String name,String phone,String email,int status,boolean isNotice);
    Observable<AdminInfo> updateAdmins(long orgId, List<AdminInfo> admins, boolean isNotice);
    void setNickname(long orgId, String name);
    void setNicknameAsync(long orgId, String name, ResultCallback<Void> cb);
    io.reactivex.Completable saveRemark(String oid, long orgId, long userId, String remark);
    void recordHistory(UserHistoryInfo result);
    Observable<List<Integer>> getRoleTypes(long orgId);
    io.reactivex.Completable clearLocal();
    Observable<ArrayList<RelationUser>> getRelations(long cid, String orgId);
    io.reactivex.Completable updateUserInfo(long orgId, long userId, String userName,String mobile,String email,String title, String remark);
    io.reactivex.Completable bindMobile(String mobile, long orgId, String name);
    Observable<List<OrganizationVo>> loadOrganizations();
    Observable<List<UserVo>> getUsersByPage(long orgId, int offset);
    /**
     * Paged query with an explicit limit and a queryAll flag, whereas getUsersByPage takes only an
     * offset.
     */
    Observable<List<UserVo>> getUsersPage(long orgId, int offset, boolean queryAll, int limit);
    Observable<EventQueryOrgItems> queryOrgItems(long orgId, long branchId);
    Observable<List<UserVo>> getUsersOfBranch(long orgId, long branchId, int type);
    Observable<Boolean> isNameTaken(long userId, long orgId, String name);
    Observable<EventQueryOrgItems> queryOrgItemsByIds(long orgId, List<Long> branchIds);
    Observable<List<UserVo>> getUsersByIds(long branchId, List<Long> userIds, int type);
    io.reactivex.Completable updateBranchName(long orgId, long branchId, String name);
    Observable<List<AdminInfo>> getAdmins(long orgId);
    Observable<RelationUser> getRelation(long orgId, String mobile);
    Observable<List<Contacts>> loadContacts(ContactsLoader.LoaderType loaderType);
    Observable<List<UserVo>> searchUsers(String keyword);
    Observable<List<UserOrgRoleInfo>> getUserOrgRoles(ArrayList<Long> uids);
    /**
     * A LinkedHashMap keeps insertion order, so callers may rely on the order the implementation
     * builds.
     */
    LinkedHashMap<Long, List<UserVo>> getUserMap(long orgId);
    /**
     * Groups the given users under Long keys. The result keeps insertion order.
     */
    LinkedHashMap<Long, List<UserVo>> groupUsers(List<UserVo> userVos);

    Observable<String>  getOrgName(long orgId);

    Observable<List<UserVo>> getOnlineUsers(long orgId);

    /**
     * A TreeMap, so entries iterate in String key order.
     */
    Observable<TreeMap<String, CustomerInfoVO>> getCustomerInfos();
    Observable<GroupVPMN> getVpmnGroup();

    void refreshCache();

    void releaseResources();

    void clear();

    int getUserRole(long orgId);

    Observable<OrgConfVo> getOrgConf(long orgId);

    void reset();

    void checkContactsReady(long orgId, ResultCallback<Boolean> cb);
    /**
     * 获取历史记录
     */
    List<UserHistoryInfo> getHistory();

    /**
     * Returns a raw List. This signature does not fix the element type.
     */
    List getPendingList();

    List<BranchVo> getChildBranches(long orgId, long departmentId);
}
