/*
 * Declares what callers can do with one open chat: load its history, send each kind of message,
 * forward, recall, update and remove messages, keep a draft, and read the values a conversation
 * row shows. Results arrive in three ways. loadMessages returns an RxJava Observable.
 * loadMessagesPage, resendMessage and updateMessage hand theirs to a ResultCallback. The accessors
 * return values directly. The send, forward, recall and remove methods return void, so none of
 * these signatures carries their outcome back to the caller.
 */
package com.zendarel.cache2;

import com.belrebex.base.core.db.entity.CustomSmileEntity;
import com.belrebex.base.core.model.DiskVo;
import com.belrebex.base.core.utils.ResultCallback;
import com.belrebex.protocol.groupstruct.GroupUser;
import com.belrebex.qoffice.biz.clouddisk.model.BaseFileInfo;
import com.belrebex.qoffice.biz.im.model.AudioVo;
import com.belrebex.qoffice.biz.im.model.CardVo;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.im.model.ImVoteVo;
import com.belrebex.qoffice.biz.im.model.MailVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.model.PersonalCardVo;
import com.belrebex.qoffice.biz.im.model.PictureVo;
import com.belrebex.qoffice.biz.im.model.PositionVo;
import com.belrebex.qoffice.biz.im.model.ReplyVo;
import com.belrebex.qoffice.biz.im.model.SmileVo;
import com.belrebex.qoffice.biz.im.model.VedioVo;
import com.belrebex.qoffice.biz.im.vo.AtVo;
import com.belrebex.qoffice.biz.selector.support.MultiItem;

import io.reactivex.Observable;

import java.util.List;

public interface ChatMessageView {
    Observable<List<MessageVo>> loadMessages(final long id);

    String getChatId();

    void setMode(int mode);

    /**
     * Unlike loadMessages, this variant takes a count and delivers the list through cb, so the
     * caller handles the result inside the callback instead of subscribing.
     */
    void loadMessagesPage(final long id, int count, final ResultCallback<List<MessageVo>> cb);

    void forwardMessage(final long toId, ForwardMessageVo msg, boolean imdu);

    void forwardMessages(final long toId, List<ForwardMessageVo> msgs);

    void sendSmile(final CustomSmileEntity smile, boolean imdu);

    void sendFile(final BaseFileInfo fileInfo);

    void sendAudio(final AudioVo vo, final boolean sounded, boolean imdu);

    /**
     * The two adjacent booleans are positional and unnamed in meaning here, so swapping them at a
     * call site compiles without complaint.
     */
    void sendForward(ForwardMessageVo msg, boolean b, boolean sounded);

    void addMessage(MessageVo vo);

    void resendMessage(MessageVo vo, ResultCallback<Void> cb);

    void updateMessage(MessageVo vo, boolean imdu, ResultCallback<Void> cb);

    void sendPicture(final PictureVo vo, boolean sounded);

    void sendPosition(final PositionVo vo, boolean sounded);

    void sendVideo(final VedioVo vo, boolean sounded);

    void sendText(final String text);

    void sendStyledText(final String text, int type, final int mode, boolean sounded);

    void sendDiskFile(final String text, DiskVo vo, boolean sounded);

    void sendCard(String text, CardVo vo, boolean sounded);

    void sendVote(String text, ImVoteVo vo, boolean sounded);

    void sendMail(String text, MailVo vo, boolean sounded);

    void sendPersonalCard(String text, PersonalCardVo vo, boolean sounded);

    void sendSmileById(String text, SmileVo vo, boolean sounded);

    void setDraft(String draft, boolean soft);

    /**
     * Several booleans sit side by side, so argument order at the call site is the only thing that
     * tells them apart.
     */
    void sendTextWithReply(final String text, boolean sounded, List<AtVo> atVos, ReplyVo vo, boolean b, boolean imdu);

    /**
     * Takes the same arguments as sendTextWithReply plus soft, which is placed just before imdu.
     * Callers moving between the two must shift their trailing booleans accordingly, because the
     * compiler cannot catch a misplaced boolean.
     */
    void sendTextWithReplyAndFlag(final String text, boolean sounded, List<AtVo> atVos, ReplyVo vo, boolean b, boolean soft, boolean imdu);

    void forwardList(List<ForwardMessageVo> vos);

    void deleteMessages(List<MessageVo> vos, long id);

    void sendPictures(final List<PictureVo> vos, boolean sounded);

    /**
     * Takes raw paths as a String array, whereas sendFile takes a single BaseFileInfo.
     */
    void sendFiles(String[] paths, boolean sounded);

    String getDraft();

    void markRead(long id);

    void removeMessage(MessageVo vo);

    void removeMessages(List<MessageVo> vos);

    void sendMultiItems(List<MultiItem> items, boolean sounded);

    void recallMessage(MessageVo messageVo);

    void recallMessages(List<MessageVo> messageVoList);

    /**
     * Every accessor from here down returns its value directly, with no callback or Observable. An
     * implementation must therefore answer synchronously from state it already holds.
     */
    int getUnreadCount();

    MessageVo getLastMessage();

    int getMessageCount();

    boolean isMuted();

    boolean isTop();

    int getType2();

    boolean isAtMe();

    boolean isSending();

    int getStatus();

    long getLastTime();

    long getSortTime();

    String getName();

    String getAvatar();

    String getNotice();

    boolean isEnabled();

    List<GroupUser> getMembers();

}
