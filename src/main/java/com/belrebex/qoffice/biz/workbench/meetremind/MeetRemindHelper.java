/*
 * Static helpers for meeting-invite screens: attachment rows, a shrink-and-move animation,
 * comparing two versions of a meeting, and building signed sign-in and approval web URLs.
 * sendChangeNotifications is the main flow. It compares an edited meeting with its previous
 * version, looks up contact email pairs for members flagged for reminders, and splits them by uid
 * into added, kept and removed groups, each handled differently. The sign URLs share encryptCode,
 * whose key comes from the meeting or activity id; decryptCode reverses it using the same key
 * derivation. No state is kept between calls; each method works only on its arguments and on
 * app-wide singletons.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zendarel.chat.CommonHelper;
import com.zendarel.payload.PayloadTransformer;
import com.zendarel.service.ServiceManager;
import com.zendarel.util.CollectionUtils;
import com.zendarel.utils.ThreadUtils;
import com.belrebex.base.core.CurrentActivityHolder;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.FileIconHelper;
import com.belrebex.base.core.utils.FileIconUtils;
import com.zendarel.utils.FileHelper;
import com.belrebex.base.core.utils.StringHelper;
import com.belrebex.base.core.widget.FileIcon;
import com.belrebex.base.qoffice.biz.orderroom.model.MeetInviteMemberVo;
import com.belrebex.component.AppContext;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.widget.dialog.MeetSignStatusDialog;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.im.ShowImageActivity;
import com.belrebex.qoffice.biz.task.model.AttachmentVO;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVo;
import com.belrebex.uban.ApiConfig;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MeetRemindHelper {

    /**
     * 显示会议附件列表，图片附件与文件附件分别处理
     */
    public static void renderAttachments(Context context, List<AttachmentVO> attachments, LinearLayout container) {
        // A null or empty list hides the container and leaves any previously added rows in place;
        // otherwise the old rows are cleared first so repeated calls do not stack duplicates.
        if (CollectionUtils.isEmpty(attachments)) {
            container.setVisibility(View.GONE);
            return;
        }
        container.setVisibility(View.VISIBLE);
        container.removeAllViews();
        for (int i = 0; i < attachments.size(); i++) {
            AttachmentVO attachment = attachments.get(i);
            View attachmentView;
            // Only attachments with source 1 whose extension is an image suffix get a thumbnail
            // row; everything else, including images from other sources, gets a file-icon row.
            if (attachment.getSource() == 1 && isImageAttachment(attachment)) {
                attachmentView = createPicAttachmentView(context, container, attachment, i, attachments);
            } else {
                attachmentView = createFileAttachmentView(context, container, attachment, i, attachments);
            }
            container.addView(attachmentView);
        }
    }

    /**
     * Both i and the full list are needed: i decides whether the divider is drawn, and the list is
     * scanned again on click to build the image gallery.
     */
    public static View createPicAttachmentView(Context context, ViewGroup container, AttachmentVO attachment, int i, List<AttachmentVO> attachments) {
        View meetPicAttachItem = LayoutInflater.from(context).inflate(R.layout.item_meet_content_pic_attachment, container, false);
        SimpleDraweeView picView = meetPicAttachItem.findViewById(R.id.pic_view);
        TextView titleTv = meetPicAttachItem.findViewById(R.id.title_tv);
        TextView sizeTv = meetPicAttachItem.findViewById(R.id.size_tv);
        View bottomLine = meetPicAttachItem.findViewById(R.id.bottom_line);

        // The thumbnail is loaded from the original URL plus a resize query, so no separate
        // thumbnail URL is required.
        loadThumbnail(context, picView, attachment.getOriginalUrl());

        titleTv.setText(attachment.getName());
        sizeTv.setText(FileHelper.formatFileSize(attachment.getFileSize()));
        // The divider is hidden only under the last row; with 3 attachments, rows 0 and 1 show it
        // and row 2 does not.
        if (i >= attachments.size() - 1) {
            bottomLine.setVisibility(View.GONE);
        } else {
            bottomLine.setVisibility(View.VISIBLE);
        }

        meetPicAttachItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The gallery list is rebuilt at click time using the same source-and-extension
                // test as renderAttachments, so it holds only the attachments that were drawn as
                // pictures.
                ArrayList<AttachmentVO> imgAttachmentList = new ArrayList<>();
                for (AttachmentVO attachmentVO : attachments) {
                    if (attachmentVO.getSource() == 1 && isImageAttachment(attachmentVO)) {
                        imgAttachmentList.add(attachmentVO);
                    }
                }
                // indexOf relies on AttachmentVO equality; if the clicked item is not found, the
                // gallery opens at the first image instead of failing on -1.
                int index = imgAttachmentList.indexOf(attachment);
                index = index < 0 ? 0 : index;
                ShowImageActivity.startWithAttachments(context, imgAttachmentList, index, 1);
            }
        });
        return meetPicAttachItem;
    }

    private static void loadThumbnail(Context context, SimpleDraweeView picView, String url) {
        // The 35 dp size is converted to pixels for this device and used as both width and height;
        // on a 3x screen that is 105, giving the query ?imageView2/1/w/105/h/105.
        int radius = DensityUtils.dpToPx(context, 35.0F);
        Uri uri = Uri.parse(url + String.format("?imageView2/1/w/%s/h/%s", radius, radius));
        GenericDraweeHierarchy hierarchy = picView.getHierarchy();
        hierarchy.setPlaceholderImage(R.drawable.chat_picture_holder);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request).setAutoPlayAnimations(true).build();
        picView.setController(controller);
    }

    /**
     * The empty string passed to setFileIcon means the icon is chosen from the attachment name
     * alone; the click hands the whole attachment to CommonHelper.openAttachment.
     */
    public static View createFileAttachmentView(Context context, ViewGroup container, AttachmentVO attachment, int i, List<AttachmentVO> attachments) {
        View meetFileAttachItem = LayoutInflater.from(context).inflate(R.layout.item_meet_content_file_attachment, container, false);
        FileIcon iconIv = meetFileAttachItem.findViewById(R.id.icon_iv);
        TextView titleTv = meetFileAttachItem.findViewById(R.id.title_tv);
        TextView sizeTv = meetFileAttachItem.findViewById(R.id.size_tv);
        View bottomLine = meetFileAttachItem.findViewById(R.id.bottom_line);

        FileIconUtils.setFileIcon(iconIv, attachment.getName(), "");
        titleTv.setText(attachment.getName());
        sizeTv.setText(FileHelper.formatFileSize(attachment.getFileSize()));
        if (i >= attachments.size() - 1) {
            bottomLine.setVisibility(View.GONE);
        } else {
            bottomLine.setVisibility(View.VISIBLE);
        }

        meetFileAttachItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                CommonHelper.openAttachment(context, attachment);
            }
        });
        return meetFileAttachItem;
    }

    /**
     * Any exception while extracting the extension or checking the suffix set is swallowed and
     * reported as not an image, so a bad name falls back to a file row.
     */
    public static boolean isImageAttachment(AttachmentVO attachmentVO) {
        try {
            String suffix = FileHelper.getExtension(attachmentVO.getName());
            return FileIconHelper.IMAGE_SUFFIXES.contains(suffix);
        } catch (Exception ignore) {

        }
        return false;
    }


    /**
     * 将 movingView 缩小并移动到 showView 的中心，结束后显示 showView 并隐藏 animView
     */
    public static void animateViewToTarget(View movingView, View showView, View animView) {
        // 获取目标View在窗口中的位置
        float start = 1;
        // The moving view shrinks to 45% of its size while it travels.
        float end = 0.45f;
        int[] activityLoc = new int[2];
        showView.getLocationInWindow(activityLoc);
        int[] tableLoc = new int[2];
        movingView.getLocationInWindow(tableLoc);
        // Both centers are in window coordinates, so the views may sit in different parents.
        // Integer division halves the sizes: a target at x 100 with width 40 gives 120, and a
        // mover at x 20 with width 60 gives 50.
        float targetX = activityLoc[0] + showView.getWidth() / 2;
        float targetY = activityLoc[1] + showView.getHeight() / 2;
        float startX = tableLoc[0] + movingView.getWidth() / 2;
        float startY = tableLoc[1] + movingView.getHeight() / 2;
        // 创建移动动画
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(movingView, "translationX", 0.0f, targetX - startX);
        // The translations run from 0 to the center difference; with the numbers above,
        // translationX ends at 70, putting the mover's center on the target's center.
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(movingView, "translationY", 0.0f, targetY - startY);

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(movingView, "scaleX", start, end);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(movingView, "scaleY", start, end);
        // 设置动画集合
        AnimatorSet animatorSet = new AnimatorSet();
        // All four animators run together over 300 ms, so the move and the shrink finish at the
        // same moment.
        animatorSet.play(scaleX).with(scaleY).with(animatorX).with(animatorY);
        animatorSet.setDuration(300);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The target is shown and animView hidden only when the animation ends, so the
                // swap happens after the mover reaches the target.
                showView.setVisibility(View.VISIBLE);
                animView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // 开始动画
        animatorSet.start();
    }

    /**
     * 判断会议信息发生了改变
     */
    public static boolean isMeetInfoChanged(MeetInviteVo meet1, MeetInviteVo meet2) {
        // Text fields are compared with equalsIgnoreEmpty; times are compared as exact values, so
        // any change of begin or end time counts.
        if (!StringHelper.equalsIgnoreEmpty(meet1.getContent(), meet2.getContent())) {
            return true;
        }
        if (!StringHelper.equalsIgnoreEmpty(meet1.getVoiceUrl(), meet2.getVoiceUrl())) {
            return true;
        }
        if (!StringHelper.equalsIgnoreEmpty(meet1.getAddress(), meet2.getAddress())) {
            return true;
        }
        if (meet1.getBeginTime() != meet2.getBeginTime()) {
            return true;
        }
        if (meet1.getEndTime() != meet2.getEndTime()) {
            return true;
        }
        // Member lists of different length always count as changed; the member comparison below
        // runs only when both lists have the same length.
        if (meet2.getMembers().size() != meet1.getMembers().size()) {
            return true;
        }

        // 数量相同时，判断成员是否完全一致
        List<MeetInviteMemberVo> subList = new ArrayList<>(meet1.getMembers());
        // Removing every member of meet2 from a copy of meet1's list leaves the members only meet1
        // has. For example, [A,B] against [A,C] leaves [B], which means changed. This depends on
        // MeetInviteMemberVo equality.
        subList.removeAll(meet2.getMembers());
        return !CollectionUtils.isEmpty(subList);
    }

    /**
     * 判断会议的内容，时间和地址等基本信息发生了改变
     */
    public static boolean isMeetBasicInfoChanged(MeetInviteVo meet1, MeetInviteVo meet2) {
        // Same checks as isMeetInfoChanged without the member comparison, so a change to the
        // members alone returns false here.
        if (!StringHelper.equalsIgnoreEmpty(meet1.getContent(), meet2.getContent())) {
            return true;
        }
        if (!StringHelper.equalsIgnoreEmpty(meet1.getVoiceUrl(), meet2.getVoiceUrl())) {
            return true;
        }
        if (!StringHelper.equalsIgnoreEmpty(meet1.getAddress(), meet2.getAddress())) {
            return true;
        }
        if (meet1.getBeginTime() != meet2.getBeginTime()) {
            return true;
        }
        return meet1.getEndTime() != meet2.getEndTime();
    }

    /**
     * 判断会议的工作人员列表发生了改变
     */
    private static boolean isStaffListChanged(MeetInviteVo meet1, MeetInviteVo meet2) {
        List<MeetInviteMemberVo> staff1 = new ArrayList<>();
        // A missing meetNeedVO or staff list is treated as an empty list, so two meetings without
        // staff compare as unchanged.
        if (meet1.getMeetNeedVO() != null && !CollectionUtils.isEmpty(meet1.getMeetNeedVO().getStaffList())) {
            staff1.addAll(meet1.getMeetNeedVO().getStaffList());
        }
        List<MeetInviteMemberVo> staff2 = new ArrayList<>();
        if (meet2.getMeetNeedVO() != null && !CollectionUtils.isEmpty(meet2.getMeetNeedVO().getStaffList())) {
            staff2.addAll(meet2.getMeetNeedVO().getStaffList());
        }
        // The size check comes first because removeAll alone can miss staff who exist only in the
        // second list.
        if (staff1.size() != staff2.size()) {
            return true;
        }
        staff1.removeAll(staff2);
        return !staff1.isEmpty();
    }

    /**
     * 获取需要提醒的成员
     */
    public static Map<Long, Pair<String, String>> getRemindMemberInfos(List<MeetInviteMemberVo> members) {
        // Only members with isRemind set are looked up; a uid that is not a decimal long makes
        // parseLong throw and aborts the whole lookup.
        List<Long> uidList = new ArrayList<>();
        for (MeetInviteMemberVo member : members) {
            if (member.isRemind()) {
                uidList.add(Long.parseLong(member.getUid()));
            }
        }

        // The returned map is keyed by uid and holds the pairs the contact manager returns for
        // those ids.
        return ServiceManager.getInstance().getContactManager().getUserEmailPairs(uidList);
    }

    /**
     * 获取所有成员的信息
     */
    private static Map<Long, Pair<String, String>> getMemberInfos(List<MeetInviteMemberVo> members) {
        // Same lookup as getRemindMemberInfos but for every member, regardless of the remind flag.
        List<Long> uidList = new ArrayList<>();
        for (MeetInviteMemberVo member : members) {
            uidList.add(Long.parseLong(member.getUid()));
        }

        return ServiceManager.getInstance().getContactManager().getUserEmailPairs(uidList);
    }


    /**
     * 设置是否绑定邮箱
     */
    public static void setBindingMailStatus(MeetInviteVo meetInviteVo) {
        // Members are only touched when mail push is on; otherwise their binding flags keep their
        // current values.
        if (meetInviteVo.isPushMail()) {
            // Members whose uid appears as a key in the returned map are marked as bound, and the
            // rest as unbound; an empty result marks everyone unbound.
            Map<Long, Pair<String, String>> memberInfos = getMemberInfos(meetInviteVo.getMembers());
            if (CollectionUtils.isEmpty(memberInfos)) {
                for (MeetInviteMemberVo member : meetInviteVo.getMembers()) {
                    member.setBindingMail(false);
                }
            } else {
                Set<Long> uidList = memberInfos.keySet();
                for (MeetInviteMemberVo member : meetInviteVo.getMembers()) {
                    if (uidList.contains(Long.valueOf(member.getUid()))) {
                        member.setBindingMail(true);
                    } else {
                        member.setBindingMail(false);
                    }
                }
            }

        }
    }

    private static String buildMeetMessageContent(MeetInviteVo meetInviteVo) {
        String content;
        // Four cases: voice and text give the audio label followed by the text; text only gives
        // the text; voice only gives the audio label; neither gives an empty string.
        if (!TextUtils.isEmpty(meetInviteVo.getVoiceUrl()) && !TextUtils.isEmpty(meetInviteVo.getContent())) {
            content = AppContext.getInstance().getString(R.string.meet_audio_message) + meetInviteVo.getContent();
        } else if (TextUtils.isEmpty(meetInviteVo.getVoiceUrl()) && !TextUtils.isEmpty(meetInviteVo.getContent())) {
            content = meetInviteVo.getContent();
        } else if (!TextUtils.isEmpty(meetInviteVo.getVoiceUrl()) && TextUtils.isEmpty(meetInviteVo.getContent())) {
            content = AppContext.getInstance().getString(R.string.meet_audio_message);
        } else {
            content = "";
        }

        return content;
    }

    public static void sendMeetMail(Context context, MeetInviteVo meetInviteVo, List<Pair<String, String>> mailList) {
        Map<String, String> vars = new HashMap<>();
        // The title string is formatted with the creator's name; content follows the voice and
        // text rules of buildMeetMessageContent.
        vars.put("title", context.getString(R.string.meet_mail_title, meetInviteVo.getCreatorName()));
        vars.put("content", buildMeetMessageContent(meetInviteVo));
        vars.put("address", meetInviteVo.getAddress());
        // Begin and end times go in as their decimal string form.
        vars.put("beginTime", meetInviteVo.getBeginTime() + "");
        vars.put("endTime", meetInviteVo.getEndTime() + "");

        List<String> names = new ArrayList<>();

        if (!CollectionUtils.isEmpty(meetInviteVo.getMembers())) {
            for (MeetInviteMemberVo member : meetInviteVo.getMembers()) {
                names.add(member.getName());
            }
        }
    }

    /**
     * Gives BASE_URL?cmd=meetsign&id=<meetId>&code=<encrypted uid>, with the meeting id also used
     * as the encryption key, so an empty uid produces an empty code.
     */
    public static String buildMeetSignUrl(long meetId, String uid) {
        String sb = ApiConfig.BASE_URL +
                "?cmd=meetsign&id=" +
                meetId +
                "&code=" +
                encryptCode(String.valueOf(meetId), uid);
        return sb;
    }

    /**
     * Same layout as buildMeetSignUrl but with cmd=activitysign and the activity id as the key.
     */
    public static String buildActivitySignUrl(long activityId, String uid) {
        String sb = ApiConfig.BASE_URL +
                "?cmd=activitysign&id=" +
                activityId +
                "&code=" +
                encryptCode(String.valueOf(activityId), uid);
        return sb;
    }


    /**
     * Hashes the key text with MD5 using the platform default charset; the 16-byte digest is the
     * key passed to PayloadTransformer.
     */
    private static byte[] md5(String input) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(input.getBytes());
            return md.digest();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * An empty uid short-circuits to an empty code before any key is derived.
     */
    public static String encryptCode(String key, String uid) {
        if (TextUtils.isEmpty(uid)) {
            return "";
        }
        // The fixed prefix is added before hashing, so encryptCode and decryptCode must use the
        // same prefix to agree.
        key = "appvendor_" + key;
        try {
            byte[] endata = PayloadTransformer.encrypt(uid.getBytes(), md5(key));
            // Flag 8 is Base64.URL_SAFE, so the code contains no '+' or '/'. Line breaks are
            // stripped so the code fits in a single query value.
            String signcode = Base64.encodeToString(endata, 8).replaceAll("\r|\n", "");
            return signcode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If encryption fails, the stack trace is printed and the uid comes back unchanged.
        return uid;
    }

    /**
     * Reverse of encryptCode: same prefixed MD5 key, URL-safe Base64 decode, then decrypt back to
     * the original text.
     */
    public static String decryptCode(String key,String uid){
        if(TextUtils.isEmpty(uid)){
            return "";
        }
        key = "appvendor_"+key;
        try {
            byte[] endata = Base64.decode(uid.getBytes(), 8);
            // The decrypted bytes become a String in the platform default charset, matching the
            // getBytes call in encryptCode.
            String val = new String(PayloadTransformer.decrypt(endata, md5(key)));

            return val;
        } catch (Exception e) {
        }
        // Any failure in decoding or decryption returns the input unchanged.
        return uid;
    }

    public static void showMeetSignStatus(int signStatus, long  meetId) {
        // The activity is taken on the calling thread and kept for the posted task; if none is
        // current, no dialog is shown.
        Activity activity = CurrentActivityHolder.getInstance().getActivity();
        if (activity == null) {
            return;
        }

        // The dialog is always created and shown on the UI thread, so callers may call this from a
        // background thread.
        ThreadUtils.runOnUiThread(() -> {
            showSignStatusDialog(activity, signStatus, meetId);
        });

    }

    private static void showSignStatusDialog(Activity activity, int signStatus, long  meetId) {
        MeetSignStatusDialog dialog = new MeetSignStatusDialog(activity, signStatus, meetId);
        dialog.show();
    }

    /**
     * 发送会议新建或修改的通知
     */
    public static void sendChangeNotifications(Context context, MeetInviteVo meetInviteVo, MeetInviteVo oldMeet) {

        // Nothing is computed or sent unless the edited meeting has mail push enabled.
        if (!meetInviteVo.isPushMail()) {
            return;
        }
        // A null oldMeet means a newly created meeting: every member and staff member flagged for
        // reminders is a recipient.
        if (oldMeet == null) {
            // 添加会议需要通知添加到列表成员
            List<MeetInviteMemberVo> members = new ArrayList<>();
            if (!CollectionUtils.isEmpty(meetInviteVo.getMembers())) {
                members.addAll(meetInviteVo.getMembers());
            }
            if (meetInviteVo.getMeetNeedVO() != null && !CollectionUtils.isEmpty(meetInviteVo.getMeetNeedVO().getStaffList())) {
                members.addAll(meetInviteVo.getMeetNeedVO().getStaffList());
            }
            Map<Long, Pair<String, String>> memberInfos = getRemindMemberInfos(members);
            if (!CollectionUtils.isEmpty(memberInfos)) {
                sendMeetMail(context, meetInviteVo, new ArrayList<>(memberInfos.values()));
            }
        } else {
            // For an edit, work is done only if the basic info, member list or staff list changed.
            if (isMeetInfoChanged(meetInviteVo, oldMeet) || isStaffListChanged(meetInviteVo, oldMeet)){

                // Old and new participants are pooled so that one contact lookup covers people
                // being added, kept and removed.
                List<MeetInviteMemberVo> allMembers = new ArrayList<>();
                if (!CollectionUtils.isEmpty(meetInviteVo.getMembers())) {
                    allMembers.addAll(meetInviteVo.getMembers());
                }
                if (meetInviteVo.getMeetNeedVO() != null && !CollectionUtils.isEmpty(meetInviteVo.getMeetNeedVO().getStaffList())) {
                    allMembers.addAll(meetInviteVo.getMeetNeedVO().getStaffList());
                }
                if (!CollectionUtils.isEmpty(oldMeet.getMembers())) {
                    allMembers.addAll(oldMeet.getMembers());
                }
                if (oldMeet.getMeetNeedVO() != null && !CollectionUtils.isEmpty(oldMeet.getMeetNeedVO().getStaffList())) {
                    allMembers.addAll(oldMeet.getMeetNeedVO().getStaffList());
                }

                // 找到需要提醒的成员

                Map<Long, Pair<String, String>> memberInfos = getRemindMemberInfos(allMembers);
                // If no reminder-flagged participant has contact info, nothing is sent.
                if (CollectionUtils.isEmpty(memberInfos)) {
                    return;
                }

                // These lines assume getMembers returns a list; unlike the pooling above, no empty
                // check guards them.
                List<Long> uidList1 = new ArrayList<>(meetInviteVo.getMembers().size());
                for (MeetInviteMemberVo member : meetInviteVo.getMembers()) {
                    uidList1.add(Long.parseLong(member.getUid()));
                }
                if (meetInviteVo.getMeetNeedVO() != null && !CollectionUtils.isEmpty(meetInviteVo.getMeetNeedVO().getStaffList())) {
                    for (MeetInviteMemberVo member : meetInviteVo.getMeetNeedVO().getStaffList()) {
                        uidList1.add(Long.parseLong(member.getUid()));
                    }
                }

                List<Long> uidList2 = new ArrayList<>(oldMeet.getMembers().size());
                for (MeetInviteMemberVo member : oldMeet.getMembers()) {
                    uidList2.add(Long.parseLong(member.getUid()));
                }
                if (oldMeet.getMeetNeedVO() != null && !CollectionUtils.isEmpty(oldMeet.getMeetNeedVO().getStaffList())) {
                    for (MeetInviteMemberVo member : oldMeet.getMeetNeedVO().getStaffList()) {
                        uidList2.add(Long.parseLong(member.getUid()));
                    }
                }


                // Set arithmetic on uids. With new [1,2] and old [2,3]: commons becomes [2],
                // uidList2 becomes the removed [3], and uidList1 becomes the added [1]. commons
                // must be computed before both removeAll calls.
                List<Long> commons = new ArrayList<>(uidList2);
                commons.retainAll(uidList1);
                uidList2.removeAll(uidList1);
                uidList1.removeAll(commons);

                List<Pair<String, String>> addMeetMembers = new ArrayList<>();
                List<Pair<String, String>> changeMeetMembers = new ArrayList<>();
                List<Pair<String, String>> removeMeetMembers = new ArrayList<>();

                // Each looked-up uid falls into exactly one group, tested in order added, removed,
                // kept; uids in none of the lists are skipped.
                for (Map.Entry<Long, Pair<String, String>> entry : memberInfos.entrySet()) {
                    if (uidList1.contains(entry.getKey())) {
                        addMeetMembers.add(entry.getValue());
                    } else if (uidList2.contains(entry.getKey())) {
                        removeMeetMembers.add(entry.getValue());
                    } else if (commons.contains(entry.getKey())) {
                        changeMeetMembers.add(entry.getValue());
                    }
                }

                if (!CollectionUtils.isEmpty(addMeetMembers)) {
                    sendMeetMail(context, meetInviteVo, addMeetMembers);
                }
                if (!CollectionUtils.isEmpty(changeMeetMembers)) {
                    // Kept members are notified only when content, voice, address or times
                    // changed, not when only the member or staff list changed.
                    if (isMeetBasicInfoChanged(meetInviteVo, oldMeet)) {
                        notifyMembersChanged(context, meetInviteVo, changeMeetMembers);
                    }
                }
                if (!CollectionUtils.isEmpty(removeMeetMembers)) {
                    notifyMembersRemoved(context, meetInviteVo, removeMeetMembers);
                }
            }

        }
    }

    public static void notifyMembersRemoved(Context context, MeetInviteVo meetInviteVo, List<Pair<String, String>> toUserMails) {

    }

    public static void notifyMembersChanged(Context context, MeetInviteVo meetInviteVo, List<Pair<String, String>> toUserMails) {
    }

    public static void notifyMembersAdded(Context context, MeetInviteVo meetInviteVo, List<Pair<String, String>> toUserMails) {

    }


    /**
     * The meeting invite id and org id are appended as query parameters after the hash route, then
     * the URL opens in the in-app web view.
     */
    public static void openRoomApproval(Context context, long pushId, long orgId) {
        String url = "https://api.approval.example/approve/1/index.html#/create/%E4%BC%9A%E8%AE%AE%E5%AE%A4%E5%AE%A1%E6%89%B9?meetingInviteId=" + pushId + "&orgId=" + orgId;
        CommonWebViewActivity.start(context, url, orgId);
    }

    public static void openLeaveApproval(Activity activity, long pushId, long orgId, String meetingInfo, int joinLeaveRequestCode) {
        // Opened for a result so the caller receives it under joinLeaveRequestCode; meetingInfo is
        // appended as the reply parameter exactly as given.
        String url = "https://api.approval.example/approve/1/index.html#/create/%E4%BC%9A%E8%AE%AE%E8%AF%B7%E5%81%87%E5%AE%A1%E6%89%B9?meetingInviteId=" + pushId + "&orgId=" + orgId + "&reply=" + meetingInfo;
        CommonWebViewActivity.startActivityForResult(activity, url, orgId, joinLeaveRequestCode);
    }

    public static void openApprovalDetail(Context context, String approvalId, long orgId) {
        String approvalUrl = "https://api.approval.example/approve/1/index.html?orgId=%s#/detail/%s";
        // The first %s receives orgId in the query and the second receives approvalId in the
        // detail route.
        String url = String.format(approvalUrl, orgId, approvalId);
        CommonWebViewActivity.start(context, url, orgId);
    }
}
