/*
 * Declares the cloud-disk operations as reactive calls: queries return an RxJava Observable
 * carrying their result, and write operations return a Completable that only signals success or an
 * error. Most calls name their target by an organization id, and many also by a space type, space
 * id and directory id. Callers carry these same location values from one call to the next, for
 * example from a listing into createFolder, moveFiles or deleteFiles. Several queries return two
 * results at once in an Android support Pair, which must be read by position.
 */
package com.zendarel.clouddisk;

import android.support.v4.util.Pair;

import com.belrebex.qoffice.biz.clouddisk.model.BaseFileInfo;
import com.belrebex.qoffice.biz.clouddisk.model.CloudDiskSpaceVo;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.clouddisk.model.DiskIndexInfoVo;
import com.belrebex.qoffice.biz.clouddisk.model.ShareGroupUserVo;
import com.belrebex.qoffice.biz.clouddisk.model.ShareMemberVo;
import com.belrebex.qoffice.biz.clouddisk.model.VisibleRangeItemVo;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public interface CloudDiskApi {


    /**
     * The Pair holds a Boolean in first and the space details in second.
     */
    Observable<Pair<Boolean, CloudDiskSpaceVo>> getSpaceInfo(long orgId);

    Observable<Pair<Integer, Integer>> getFileCount(long orgId, int spaceType, long spaceId, long dirId);

    /**
     * One emission carries a single DiskFileInfoVo as first and a list of DiskFileInfoVo as
     * second, so both are unpacked from the same Pair.
     */
    Observable<Pair<DiskFileInfoVo, List<DiskFileInfoVo>>> listFilesPage(long orgId, int spaceType, long spaceId, long dirId, int starNum);

    Observable<DiskFileInfoVo> getFileInfo(long orgId, int spaceType, long spaceId, long dirId, boolean needPath, String cookie);

    Observable<List<DiskFileInfoVo>> searchFiles(long orgId, int spaceType, long spaceId, long dirId, String[] fileTypes);

    Observable<ShareMemberVo> getShareMember(long orgId, long fileId);

    Observable<List<DiskFileInfoVo>> listShareFolders(long orgId, long curDirId, int sortType, String showType);

    Observable<DiskFileInfoVo> getFileDetail(DiskFileInfoVo fileInfo);

    Observable<List<DiskFileInfoVo>> listFilesByName(String name, long parentFolderId);

    /**
     * Unlike the other calls, fileId is an int here, so a long id has to be narrowed before this
     * call.
     */
    Observable<String> getDownloadUrl(String fileName, long orgId, long spaceId, int fileId, String type);

    /**
     * The ids must be a concrete ArrayList of boxed Long values, so any other List type or a long
     * array has to be copied into one first.
     */
    Observable<DiskIndexInfoVo> getIndexInfo(ArrayList<Long> longArrayList);

    Observable<DiskFileInfoVo> createFolder(boolean isGroupFile, long orgId, int spaceType, long spaceId, long dirId, String folderName);

    Observable<CloudDiskSpaceVo> getSpaceSummary(boolean isGroupFile, long orgId, long spaceId, String dirPath);

    Completable cancelShare(long orgId, long dirId, ArrayList<String> userIds);

    /**
     * Through the wildcard, a list of any BaseFileInfo subtype can be passed directly, but the
     * method can only read from it, not add to it.
     */
    Completable moveFiles(long orgId, int spaceType, long spaceId, long srcDirId, long targetDirId, List<? extends BaseFileInfo> itemVos);

    Completable setAutoSync(boolean isSync, long orgId, long dirId);

    Observable<List<CloudDiskSpaceVo>> listDisks(long orgId);

    Observable<String> getShareLink(long orgId, int spaceType, long spaceId, long fileId, int shareMode);

    /**
     * Users and departments come as two separate lists, users as String ids and departments as
     * Long ids; removeShareMembersWithIds and cancelShareWithIds take the same String-plus-Long
     * pair of lists.
     */
    Completable addShareMembers(long orgId, long clouddiskDirId, int shareMode, ArrayList<String> userIds, ArrayList<Long> deptIds);

    Completable updateShareSettings(int shareScope, long orgId, long clouddiskDirId, int shareMode, long spaceId, long dirId, ArrayList<Long> ids);

    Completable renameFile(long fileId, long userId, String newName);

    Completable removeShareMembers(long orgId, long clouddiskDirId, ArrayList<String> userIds);

    Completable removeShareMembersWithIds(long orgId, long clouddiskDirId, ArrayList<String> userIds, ArrayList<Long> deptIds);

    /**
     * Both slots hold ArrayLists of VisibleRangeItemVo, so only their position tells the two lists
     * apart.
     */
    Observable<Pair<ArrayList<VisibleRangeItemVo>, ArrayList<VisibleRangeItemVo>>> getVisibleRange(long uid, long orgId);

    Completable updateFileVisibility(DiskFileInfoVo detailResult, boolean isAdd);

    Observable<Pair<Boolean, List<ShareGroupUserVo>>> getShareGroupUsers(long orgId, long dirId);

    Completable cancelShareWithIds(long orgId, long dirId, ArrayList<String> userIds, ArrayList<Long> orgIds);

    Completable setSharedStateForGroup(long orgId, int spaceType, long spaceId, boolean sharedState, long dirId, long fileId);

    Completable setSharedState(long orgId, int spaceType, long spaceId, boolean sharedState, long dirId);

    Completable deleteFiles(long orgId, int spaceType, long groupId, long dirId, List<? extends BaseFileInfo> itemVos);

    Completable restoreFiles(long orgId, long groupId, ArrayList<String> fileIds);
}
