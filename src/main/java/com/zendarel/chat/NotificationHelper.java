/*
 * Posts system notifications for chat messages, identity verification results, new friends, group
 * joins and plain text, each opening MainActivity with a numeric launch_type extra.
 * notifyNewMessage filters a pushed message through checks on type, conversation id, preferences,
 * web login and per-conversation settings. It then builds either one notification per conversation
 * or a single summary when message details are hidden. Ids come from the static conversation-to-id
 * map, from nextNotificationId, or from fixed values near Integer.MAX_VALUE that the counter never
 * reaches. Every notification passes through showNotification, which substitutes the app name for
 * an empty title and passes the unread total from getUnreadCount2.
 */
package com.zendarel.chat;

import android.app.PendingIntent;
import android.content.Intent;
import android.text.TextUtils;

import com.zendarel.cache2.ChatMessageView;
import com.zendarel.repo.RepoProvider;
import com.zendarel.utils.ThreadUtils;
import com.belrebex.base.core.NotificationUtils;
import com.belrebex.base.core.db.entity.JoinGroupEntity;
import com.belrebex.base.core.db.generator.Single;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.component.AppContext;
import com.belrebex.core.eventbus.EventPushMessage;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.im.data.impl.ChatConversation;
import com.belrebex.qoffice.biz.im.model.AssistantMessageVo;
import com.belrebex.qoffice.biz.im.model.AssistantVo;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.main.MainActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class NotificationHelper {

    /**
     * Maps each conversation id to its notification id, so later messages in the same conversation
     * replace one notification; an entry is removed when a clearCid event cancels it.
     */
    private static Map<String, Integer> notificationIds = new HashMap<>();
    /**
     * Holds the last id handed out; it starts at 0, so the first id is 1.
     */
    private static int notificationIdCounter;

    /**
     * Sums unread messages across the group list. Conversation "6" counts only when its last
     * message is null or has no unread count of its own. Any other conversation counts when it has
     * unread messages, is not isAtMe and is not "250". Example: chats with unread 3, unread 2 plus
     * isAtMe, and "250" with 5 give a total of 3.
     */
    public static int getUnreadCount2() {
        List<ChatConversation> list = RepoProvider.getInstance().getImRepo().getGroupList();
        int unreadCount = 0;
        if (list != null && list.size() > 0) {
            for (ChatMessageView chatConversation : list) {
                if (chatConversation.getChatId().equals("6")) {
                    if (chatConversation.getLastMessage() != null && chatConversation.getLastMessage().getUnreadCount()>0){
                    } else {
                        unreadCount += chatConversation.getUnreadCount();
                    }
                } else {
                    if (chatConversation.getUnreadCount() > 0
                            && !chatConversation.isAtMe()
                            && !chatConversation.getChatId().equals("250")) {
                        unreadCount += chatConversation.getUnreadCount();
                    }
                }
            }
        }
        return unreadCount;
    }

    public static void notifyNewMessage(final EventPushMessage event) {
        // Posted, so that the conversation list the summary counts has taken the new message in.
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                PreferenceUtils preferenceUtils = PreferenceUtils.getInstance();

                // A clear request only cancels that conversation's notification and forgets its
                // id, so the next message gets a fresh id; this path never posts.
                if (!TextUtils.isEmpty(event.clearCid)) {
                    if (notificationIds.containsKey(event.clearCid)) {
                        NotificationUtils.getManager().cancel(notificationIds.get(event.clearCid));
                        notificationIds.remove(event.clearCid);
                    }
                    return;
                }

                final MessageVo vo = event.messageVo;
                if (vo == null) {
                    return;
                }

                // Types 9 and 38 notify only with status 91.
                if ((vo.type == 9 || vo.type == 38) && vo.getStatus() != 91) {
                    return;
                }

                if (vo.cid.equals("19999")) {
                    return;
                }

                // An absent NewMsgAlert key means alerts are on; only a stored false suppresses
                // them.
                if (preferenceUtils.contains("NewMsgAlert") && !preferenceUtils.getBoolean("NewMsgAlert")) {
                    return;
                }

                // While logged in on the web, messages stay silent unless notifications are
                // enabled for that state.
                if (RepoProvider.getInstance().getLoginRepo().isWebLoggedIn() && !RepoProvider.getInstance().getLoginRepo().isNotifyEnabled()) {
                    return;
                }

                // isStar is passed to buildNotification, and in type 2 conversations it lets a
                // member sender bypass the isAtMe and stored-setting checks below.
                boolean isStar = RepoProvider.getInstance().getMainRepo().isMember(vo.sendId);

                ChatMessageView no = RepoProvider.getInstance().getImRepo().getConversation(vo.cid);

                // For a known conversation, isAtMe suppresses the notification unless the message
                // is bida, and in type 2 a member sender still notifies; conversation types other
                // than 1 and 2 pass.
                if (no != null) {
                    if (event.conversationType == 2) {
                        if ((no.isAtMe() && !vo.isBida) && !isStar) {
                            return;
                        }
                    } else if (event.conversationType == 1) {
                        if ((no.isAtMe() && !vo.isBida)) {
                            return;
                        }
                    }

                } else if (event.conversationType == 1) {
                    // Without a cached conversation, the stored settings decide instead: the
                    // Single entity for type 1, or the GroupVo for type 2, whose lookup parses cid
                    // as a long and throws NumberFormatException for a non-numeric id.
                    Single single = RepoProvider.getInstance().getImRepo().loadGroupEntity(vo.cid);
                    if (single != null) {
                        if (single.getIsNotification() && !vo.isBida) {
                            return;
                        }
                    }
                } else if (event.conversationType == 2) {
                    GroupVo groupVo = RepoProvider.getInstance().getFriendRepo().getGroup(Long.valueOf(vo.cid));
                    if (groupVo != null) {
                        if (groupVo.isNotification && !vo.isBida && !RepoProvider.getInstance().getMainRepo().isMember(vo.sendId)) {
                            return;
                        }
                    }
                }

                Intent intent = createLaunchIntent();
                Integer notificationId = null;
                String title = event.title;
                String text;

                if (preferenceUtils.contains("NewMsgDetail") && !preferenceUtils.getBoolean("NewMsgDetail")) {
                    // With details turned off, one summary under the fixed id Integer.MAX_VALUE -
                    // 1 replaces per-conversation content. It counts chats with unread messages
                    // and their total, skipping isAtMe conversations. Example: unread 2 and 4 plus
                    // an isAtMe chat with 7 give 2 chats and 6 messages.
                    notificationId = Integer.MAX_VALUE - 1;
                    List<ChatConversation> list = RepoProvider.getInstance().getImRepo().getCachedGroups();
                    int unreadMsgCount = 0;
                    int unreadChatCount = 0;
                    if (list != null && list.size() > 0) {
                        for (ChatMessageView chatConversation : list) {
                            if (chatConversation.isAtMe()) {
                            } else {
                                if (chatConversation.getUnreadCount() > 0) {
                                    unreadChatCount++;
                                    unreadMsgCount += chatConversation.getUnreadCount();
                                }
                            }
                        }
                        // The app name replaces the event title only when the cached list is
                        // non-empty.
                        title = AppContext.getContext().getString(R.string.app_name);
                    }
                    // With nothing unread, no notification is shown, and an earlier summary is
                    // left as it is.
                    if (unreadMsgCount != 0 && unreadChatCount != 0) {
                        text = AppContext.getContext().getString(com.belrebex.base.R.string.notification_text, unreadChatCount, unreadMsgCount);
                        intent.putExtra("launch_type", 3);
                    } else {
                        return;
                    }
                } else {
                    // Reusing the conversation's id updates its notification rather than stacking
                    // a new one.
                    notificationId = notificationIds.get(vo.cid);
                    if (notificationId == null) {
                        notificationId = nextNotificationId();
                        notificationIds.put(vo.cid, notificationId);
                    }

                    // Security messages show only a generic text under the app name, hiding sender
                    // and content.
                    if (event.isSecurity) {
                        text = AppContext.getContext().getString(com.belrebex.base.R.string.notification_new_one);
                        title = AppContext.getContext().getString(R.string.app_name);
                    } else {
                        if (vo.isBida) {
                            text = AppContext.getContext().getString(com.belrebex.base.R.string.message_bida);
                            text += CommonHelper.getPushText(vo);
                        } else {
                            text = CommonHelper.getPushText(vo);
                        }

                        // The prefixes apply in this order, so a group message reads at-you text,
                        // then sender name, then content, for example at_you followed by "Alice:
                        // hi".
                        if (event.conversationType == 2) {
                            text = vo.name + ": " + text;
                        }
                        if (event.isAt) {
                            text = AppContext.getContext().getString(com.belrebex.base.R.string.at_you) + text;
                        } else if (event.isReply) {
                            text = AppContext.getContext().getString(com.belrebex.base.R.string.reply_you) + text;
                        }
                    }

                    // Example: unreadCount 3 turns title "Team" into "Team(" plus chat_new_count
                    // formatted with "3" plus ")"; a count of 1 leaves it unchanged.
                    if (event.unreadCount > 1) {
                        title += "(" + AppContext.getContext().getString(com.belrebex.base.R.string.chat_new_count, String.valueOf(event.unreadCount)) + ")";
                    }

                    intent.putExtra("cid", vo.cid);
                    intent.putExtra("type", event.conversationType);
                    // chatname carries the original event title, not the decorated one.
                    intent.putExtra("chatname", event.title);

                    // Assistant messages marked isJump add jump and their action only when that
                    // action is non-empty.
                    boolean isAssistantMsg = vo instanceof AssistantMessageVo;
                    if (isAssistantMsg) {
                        boolean isJump = vo.isJump;
                        if (isJump) {
                            AssistantVo assistantVo = ((AssistantMessageVo) vo).assistantVo;
                            if (assistantVo != null && !TextUtils.isEmpty(assistantVo.getAction())) {
                                intent.putExtra("jump", true);
                                intent.putExtra("action", assistantVo.getAction());
                            }
                        }
                    }
                    // For conversation 10107 the action is added even when it is empty or isJump
                    // is false.
                    if (vo.cid.equals("10107") && isAssistantMsg) {
                        AssistantVo assistantVo = ((AssistantMessageVo) vo).assistantVo;
                        if (assistantVo != null) {
                            intent.putExtra("action", assistantVo.getAction());
                        }
                    }
                    if (event.isSecurity) {
                        intent.putExtra("launch_type", 5);
                    } else {
                        intent.putExtra("launch_type", 1);
                    }
                }
                // force is true here, and isStar is the only per-message flag passed through.
                showNotification(intent, "chat", notificationId, title, text, true, isStar);
            }
        });
    }

    /**
     * Status "200" reports success under Integer.MAX_VALUE - 3 and anything else reports failure
     * under Integer.MAX_VALUE - 4, so each outcome replaces its own earlier notification; the
     * empty title becomes the app name.
     */
    public static void notifyIdentificationResult(final String status) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = createLaunchIntent();
                String text;
                if (status.equals("200")) {
                    intent.putExtra("launch_type", 9);
                    text = AppContext.getContext().getString(com.belrebex.base.R.string.identification_succeed);
                    postChatNotification(intent, "chat", Integer.MAX_VALUE - 3, "", text);
                } else {
                    intent.putExtra("launch_type", 10);
                    text = AppContext.getContext().getString(com.belrebex.base.R.string.identification_failure);
                    postChatNotification(intent, "chat", Integer.MAX_VALUE - 4, "", text);
                }
            }
        });
    }

    /**
     * New-friend, group-join and plain-text notices each take a fresh counter id, so they stack
     * instead of replacing one another.
     */
    public static void notifyNewFriend(final String text) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int id = nextNotificationId();
                Intent intent = createLaunchIntent();
                intent.putExtra("launch_type", 13);
                postChatNotification(intent, "chat", id, AppContext.getContext().getString(com.belrebex.base.R.string.my_new_friend), text);
            }
        });
    }

    public static void notifyGroupJoin(final JoinGroupEntity entity) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int id = nextNotificationId();
                Intent intent = createLaunchIntent();
                intent.putExtra("launch_type", 14);
                String text = CommonHelper.getJoinGroupMessage(entity);
                postChatNotification(intent, "chat", id, AppContext.getContext().getString(com.belrebex.base.R.string.group_join_msg), text);
            }
        });
    }

    public static void notifyPlainText(final String plainText) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int id = nextNotificationId();
                Intent intent = createLaunchIntent();
                // Plain text uses launch_type 5, the same value used for security chat messages.
                intent.putExtra("launch_type", 5);
                String text = plainText;
                postChatNotification(intent, "chat", id, "", text);
            }
        });
    }

    private static void postNotification(Intent intent, String category, int id, String title, String text, boolean force) {
        showNotification(intent, category, id, title, text, force, false);
    }

    /**
     * The PendingIntent uses request code 1 with FLAG_UPDATE_CURRENT. Because each launch intent
     * carries a random action, intents never match, so each notification keeps its own extras. The
     * unread total is recomputed on every call.
     */
    private static void showNotification(Intent intent, String category, int id, String title, String text, boolean force, boolean isStar) {
        if (TextUtils.isEmpty(title)) {
            title = AppContext.getContext().getString(R.string.app_name);
        }

        PendingIntent pendingIntent = PendingIntent.getActivity(AppContext.getContext(), 1, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationUtils.showNotification(id, NotificationUtils.buildNotification(pendingIntent,
                category,
                R.mipmap.logo,
                null,
                title,
                title,
                text,
                force,
                isStar), getUnreadCount2());
    }

    private static void postChatNotification(Intent intent, String category, int id, String title, String text) {
        postNotification(intent, category, id, title, text, true);
    }

    /**
     * NEW_TASK is needed because the activity is started from the application context; CLEAR_TOP
     * clears any activities above an existing MainActivity.
     */
    private static Intent createLaunchIntent() {
        Intent intent = new Intent(AppContext.getContext(), MainActivity.class);
        intent.setAction(UUID.randomUUID().toString());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * Ids run upward from 1. Once the counter reaches Integer.MAX_VALUE - 100, it restarts at 100
     * and returns 101. Generated ids therefore top out at Integer.MAX_VALUE - 100 and never hit
     * the fixed ids MAX_VALUE - 1, - 3 and - 4.
     */
    public static int nextNotificationId() {
        if (notificationIdCounter >= Integer.MAX_VALUE - 100) {
            notificationIdCounter = 100;
        }
        notificationIdCounter ++;
        return notificationIdCounter;
    }
}
