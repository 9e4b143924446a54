/*
 * Converts attachments between the app's view objects and the protocol's attachment infos, and
 * builds outgoing comments from a CommentObject. Each builder stamps the comment with the
 * signed-in user from AccountManager2 as sender and the device clock in milliseconds as the time.
 * The two abstract methods are implemented by MapStruct from their mapping annotations. The list
 * helpers wrap those methods so that a null or empty input always yields an empty list. INSTANCE
 * is the generated implementation, and convertToCommon reaches the list helper through it.
 */
package com.belrebex.qoffice.biz.comment.model;

import com.zendarel.account.AccountManager2;
import com.zendarel.util.CollectionUtils;
import org.mapstruct.factory.Mappers;
import com.belrebex.protocol.commentstruct.AttachmentInfo;
import com.belrebex.protocol.commentstruct.CommentInfo;
import com.belrebex.protocol.commentstruct.CommentToUser;
import com.belrebex.protocol.commentstruct.CommentUser;
import com.belrebex.qoffice.biz.task.model.AttachmentVO;
import com.belrebex.qoffice.biz.task.model.CommentVO;
import com.belrebex.qoffice.biz.task.model.TaskUserVO;

import java.util.ArrayList;
import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

@Mapper
public abstract class CommentMapper {
    /**
     * Mappers.getMapper loads the implementation MapStruct generates for this abstract class.
     */
    public static CommentMapper INSTANCE = Mappers.getMapper(CommentMapper.class);

    /**
     * Returns a new list even for null or empty input. After the generated mapping, each info's
     * smallUrl is overwritten with the view object's local path.
     */
    public ArrayList<AttachmentInfo> vosToAces(List<AttachmentVO> vos) {
        ArrayList<AttachmentInfo> infos = new ArrayList<>();
        if (!CollectionUtils.isEmpty(vos)) {
            for (AttachmentVO vo : vos) {
                AttachmentInfo info = voToAce(vo);
                info.setSmallUrl(vo.getLocalPath());
                infos.add(info);
            }
        }
        return infos;
    }

    /**
     * Empty list for null or empty input; each entry goes through aceToVo, so localPath is never
     * filled here.
     */
    public ArrayList<AttachmentVO> acesToVos(List<AttachmentInfo> infos) {
        ArrayList<AttachmentVO> vos = new ArrayList<>();
        if (!CollectionUtils.isEmpty(infos)) {
            for (AttachmentInfo info : infos) {
                vos.add(aceToVo(info));
            }
        }
        return vos;
    }

    /**
     * Builds a task comment: content and files from the comment object, sender from the current
     * account, time from System.currentTimeMillis, plus the given receiver and task id.
     */
    public CommentVO convertToTaskComment(CommentObject commentObject, TaskUserVO receiver, long id) {
        CommentVO commentVO = new CommentVO();
        commentVO.setContent(commentObject.getContent());
        TaskUserVO fromUserVO = new TaskUserVO();
        fromUserVO.setUid(AccountManager2.getInstance().getUserId());
        fromUserVO.setName(AccountManager2.getInstance().getUserName());
        commentVO.setFromUser(fromUserVO);
        commentVO.setCreateTime(System.currentTimeMillis());
        commentVO.setFiles(commentObject.getFiles());
        commentVO.setToUser(receiver);
        commentVO.setTaskId(id);
        return commentVO;
    }

    /**
     * Same as the task variant but leaves the receiver and task id unset.
     */
    public CommentVO convertToMeetComment(CommentObject commentObject) {
        CommentVO commentVO = new CommentVO();
        commentVO.setContent(commentObject.getContent());
        TaskUserVO fromUserVO = new TaskUserVO();
        fromUserVO.setUid(AccountManager2.getInstance().getUserId());

        fromUserVO.setName(AccountManager2.getInstance().getUserName());
        commentVO.setFromUser(fromUserVO);
        commentVO.setCreateTime(System.currentTimeMillis());
        commentVO.setFiles(commentObject.getFiles());
        return commentVO;
    }

    /**
     * Builds the protocol-level comment. Files pass through vosToAces, so a null file list becomes
     * an empty list and each info carries the local path as smallUrl. The recipient is made from
     * the given name and uid, as given.
     */
    public CommentInfo convertToCommon(CommentObject commentObject, String name, String uid) {
        CommentInfo commentInfo = new CommentInfo();
        commentInfo.setContent(commentObject.getContent());
        CommentUser fromUser = new CommentUser();
        fromUser.setUid(AccountManager2.getInstance().getUserId());
        fromUser.setName(AccountManager2.getInstance().getUserName());
        commentInfo.setFromUser(fromUser);
        commentInfo.setCommentTime(System.currentTimeMillis());
        // Goes through the static INSTANCE rather than this object.
        commentInfo.setFiles(CommentMapper.INSTANCE.vosToAces(commentObject.getFiles()));
        CommentToUser toUser = new CommentToUser();
        toUser.setName(name);
        toUser.setUid(uid);
        commentInfo.setToUser(toUser);
        return commentInfo;
    }

    /**
     * The view object's fileSize and fileType map to the info's lower-case filesize and filetype.
     * fileId, orgId and userId are left unset on the result.
     */
    @Mappings({
            @Mapping(source = "fileSize", target = "filesize"),
            @Mapping(source = "fileType", target = "filetype"),
            @Mapping(ignore = true, target = "fileId"),
            @Mapping(ignore = true, target = "orgId"),
            @Mapping(ignore = true, target = "userId")
    })
    public abstract AttachmentInfo voToAce(AttachmentVO p);

    /**
     * Reverse direction. localPath is ignored, so a view object built from server data has no
     * local path until something sets it.
     */
    @Mappings({
            @Mapping(ignore = true, target = "localPath"),
            @Mapping(source = "filesize", target = "fileSize"),
            @Mapping(source = "filetype", target = "fileType")
    })
    public abstract AttachmentVO aceToVo(AttachmentInfo infoInfo);

}
