package com.zendarel.chat;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.ColorRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zendarel.account.AccountManager2;
import com.zendarel.auth.TokenFetcher;
import com.zendarel.enterprise.RemoteDataSource;
import com.zendarel.config.FeatureConfig;
import com.zendarel.functions.BooleanConsumer;
import com.zendarel.invoice.InvoiceSession;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.zendarel.repo.RepoProvider;
import com.zendarel.service.ServiceHub;
import com.zendarel.sim.StatusChecker;
import com.zendarel.task.Task2;
import com.zendarel.time.TimeUtils;
import com.zendarel.utils.BitmapUtils;
import com.zendarel.util.CollectionUtils;
import com.zendarel.utils.FileHelper;
import com.zendarel.utils.JsonUtils;
import com.zendarel.utils.ToastUtils;
import com.zendarel.util.VideoUtils;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.CurrentActivityHolder;
import com.belrebex.base.core.db.entity.AppClickEntity;
import com.belrebex.base.core.db.entity.JoinGroupEntity;
import com.belrebex.base.core.model.DiskVo;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.FriendConstants;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.utils.ResultCallback;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.core.widget.dialog.DialogContentVo;
import com.belrebex.component.AppComponent;
import com.belrebex.component.AppContext;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.common.jsbridge.model.TextVo;
import com.belrebex.core.eventbus.EventShowBida;
import com.belrebex.core.eventbus.EventShowChangePhone;
import com.belrebex.core.widget.dialog.ActionSheetDialog;
import com.belrebex.haxc.R;
import com.belrebex.protocol.commentstruct.AttachmentInfo;
import com.belrebex.protocol.imlogin.GuardDevice;
import com.belrebex.qoffice.biz.activity.ActivityListActivity;
import com.belrebex.qoffice.biz.admin.ui.AddUserActivity;
import com.belrebex.qoffice.biz.announcement.AnnouncementActivity;
import com.belrebex.qoffice.biz.circle.WorkCircleActivity;
import com.belrebex.qoffice.biz.clouddisk.download.DownloadFileActivity;
import com.belrebex.qoffice.biz.clouddisk.index.DiskIndexActivity;
import com.belrebex.qoffice.biz.collection.model.CollectionVo;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.model.AdminInfo;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.OrgAndBranchVO;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.enterpriseserve.model.AppInfoVo;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.im.model.DiskMessageVo;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.model.NewSystemMessageVo;
import com.belrebex.qoffice.biz.im.model.NewSystemVo;
import com.belrebex.qoffice.biz.im.model.PictureVo;
import com.belrebex.qoffice.biz.im.model.RedpacketMessageVo;
import com.belrebex.qoffice.biz.invoice.InvoiceListActivity;
import com.belrebex.qoffice.biz.meetingroom.RoomIndexActivity;
import com.belrebex.qoffice.biz.openaccount.model.AccountMenu;
import com.belrebex.qoffice.biz.reportform.ReportFormActivity;
import com.belrebex.qoffice.biz.reportform.ui.ReportDetailActivity;
import com.belrebex.qoffice.biz.rolodex.RolodexMainActivity;
import com.belrebex.qoffice.biz.selector.support.MultiItem;
import com.belrebex.qoffice.biz.task.model.AttachmentVO;
import com.belrebex.qoffice.biz.task.model.CloudFile;
import com.belrebex.qoffice.biz.task.model.CloudFileNew;
import com.belrebex.qoffice.biz.trail.presenter.TrailActivity;
import com.belrebex.qoffice.biz.visitor.ui.VisitorDetailActivity;
import com.belrebex.qoffice.biz.visitor.ui.VisitorInputCodeActivity;
import com.belrebex.qoffice.biz.vote.ActCreateNewVote;
import com.belrebex.qoffice.biz.vote.ActVoteDetail;
import com.belrebex.qoffice.biz.vote.votelist.VoteListActivity;
import com.belrebex.qoffice.biz.wage.passward.InputPasswardActivity;
import com.belrebex.qoffice.biz.wage.wagelist.WageListActivity;
import com.belrebex.qoffice.biz.work.MoreToolsActivity;
import com.belrebex.qoffice.biz.work.model.Shortcut;
import com.belrebex.qoffice.biz.workbench.WorkbenchNavigator;
import com.belrebex.qoffice.biz.workbench.newremind.CreateOrEditNewRemindActivity;
import com.belrebex.qoffice.userstatus.model.UserStatusVO;
import com.belrebex.qoffice.widget.DialogActivity;
import com.belrebex.router.model.IBranchVo;
import com.belrebex.router.model.IUserVo;
import com.belrebex.uban.ApiConfig;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.smtt.sdk.TbsReaderView;

import de.greenrobot.event.EventBus;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public class CommonHelper {

    public static ActionSheetDialog userAddDialog;

    public static boolean isInternalUrl(String url) {
        Uri uri = Uri.parse(url);
        if (matchesHost(uri, "")
                || matchesHost(uri, "service-a.example")
                || matchesHost(uri, "service-b.example")
                || matchesHost(uri, "service-c.example")
                || matchesHost(uri, "")
                || matchesHost(uri, ApiConfig.customHost)) {
            return true;
        }
        return false;
    }

    private static boolean matchesHost(Uri uri, String domain) {
        String host = uri.getHost();
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(domain)) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        domain = domain.toLowerCase(Locale.ROOT);
        if (uri.getPort() != -1 && domain.equals(host + ":" + uri.getPort())) {
            return true;
        }
        return host.equals(domain) || host.endsWith("." + domain);
    }

    public static String appendFileTypeZero(String url) {
        if (isNotInternalUrl(url)) {
            return url;
        }
        url = appendAuthParams(url);
        if (url.contains("?")) {//url 参数
            StringBuilder sb = new StringBuilder(url);
            sb.append("&fileType=0");
            return sb.toString();
        } else {
            return url;
        }
    }

    public static String appendFileTypeTwo(String url) {
        if (isNotInternalUrl(url)) {
            return url;
        }
        url = appendAuthParams(url);
        if (url.contains("?")) {//url 参数
            StringBuilder sb = new StringBuilder(url);
            sb.append("&fileType=2");
            return sb.toString();
        } else {
            return url;
        }
    }

    private static boolean isNotInternalUrl(String url) {
        return TextUtils.isEmpty(url) || !url.startsWith("http") || !isInternalUrl(url);
    }

    public static String appendAuthParams(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (isNotInternalUrl(url)) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        if (url.contains("?")) {//url 参数
            sb.append("&");
        } else {
            sb.append("?");
        }
        AccountManager2 accountManager = AccountManager2.getInstance();
        String userId = "";
        if (!url.contains("userId=")) {
            userId = "&userId=" + accountManager.getUserId();
        }
        long time = accountManager.getServerTime();
        String token = accountManager.getToken(time);
        sb.append("token=").append(token).append("&timeStamp=").append(String.valueOf(time)).append(userId);
        return sb.toString();
    }

    public static void setColoredText(final TextView textView, final String text, final String color) {
        DensityUtils.setHighlightText(textView, text, color, R.color.c_brand);
    }

    public static void setVisibleForUser(View view, long uid) {
        if (AccountManager2.getInstance().isVisibleFor(uid)) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public static String getMessageTypeLabel(int chatType, String content) {
        Resources resources = AppContext.get().getResources();
        switch (chatType) {
            case 1:
            case 8:
            case 9:
            case 11:
            case 18:
            case 19:
            case 22:
            case 23:
            case 24:
            case 25:
            case 27:
            case 33:
            case 34:
            case 36:
            case 38:
            case 39:
            case 41:
            case 42:
            case 14001:
                return content;
            case 4:
            case 12:
                return resources.getString(com.belrebex.base.R.string.conversation_smile);
            case 2:
                return resources.getString(com.belrebex.base.R.string.conversation_image);
            case 3:
                return resources.getString(com.belrebex.base.R.string.conversation_voice);
            case 5:
            case 37:
            case 43:
                return resources.getString(com.belrebex.base.R.string.conversation_file);
            case 6:
                return resources.getString(com.belrebex.base.R.string.conversation_vote);
            case 10:
                return resources.getString(com.belrebex.base.R.string.conversation_link);
            case 16:
                return resources.getString(com.belrebex.base.R.string.conversation_mail_title);
            case 17:
                return resources.getString(com.belrebex.base.R.string.conversation_schedule_title);
            case 26:
                return resources.getString(com.belrebex.base.R.string.conversation_position);
            case 35:
                return resources.getString(com.belrebex.base.R.string.conversation_vedio);
            case 30:
                return resources.getString(com.belrebex.base.R.string.conversation_custom_smile);
            case 31:
                return resources.getString(com.belrebex.base.R.string.conversation_multi_message);
            case 28:
                return resources.getString(com.belrebex.base.R.string.liuliang_bonus);
            case 7:
            case 40:
                return resources.getString(com.belrebex.base.R.string.conversation_card);
            case 29:
                return resources.getString(com.belrebex.base.R.string.c_work_trail);
            case 999:
                return resources.getString(com.belrebex.base.R.string.conversation_enc);
            default:
                return resources.getString(com.belrebex.base.R.string.conversation_unkown);
        }
    }

    public static ForwardMessageVo toForwardMessage(CollectionVo messageVo) {
        ForwardMessageVo forwardMessageVo = new ForwardMessageVo();
        forwardMessageVo.setType(messageVo.getContentType());
        if (messageVo.getContentType() == 31) {
            if (messageVo.getUidType() == 1) {
                forwardMessageVo.setContent(messageVo.getName() + "");
            } else {
                forwardMessageVo.setContent(messageVo.getName() + "" + AccountManager2.getInstance().getUserName() + "");
            }
            forwardMessageVo.setMultijson(messageVo.getContent());
        } else {
            if (messageVo.getAssistantVo() != null) {
                forwardMessageVo.setAssistant(messageVo.getAssistantVo());
                forwardMessageVo.setContent(messageVo.getAssistantVo().getTitle());
            } else if (messageVo.getAudioVo() != null) {
                forwardMessageVo.setAudio(messageVo.getAudioVo());
                forwardMessageVo.setContent(messageVo.getAudioVo().getUrl());
            } else if (messageVo.getPictureVo() != null) {
                forwardMessageVo.setPicture(messageVo.getPictureVo());
                forwardMessageVo.setContent(messageVo.getPictureVo().getUrl());
            } else if (messageVo.getPositionVo() != null) {
                forwardMessageVo.setPositionVo(messageVo.getPositionVo());
                forwardMessageVo.setContent(messageVo.getPositionVo().getUrl());
            } else if (!TextUtils.isEmpty(messageVo.getTextVo())) {
                forwardMessageVo.setContent(messageVo.getTextVo());
            } else if (messageVo.getVedioVo() != null) {
                forwardMessageVo.setVedioVo(messageVo.getVedioVo());
            }
        }
        return forwardMessageVo;
    }

    public static String getPushText(MessageVo messageVo) {
        int type = messageVo.type;
        String content = messageVo.content;
        Resources resources = AppContext.get().getResources();
        if (messageVo.isEnc) {
            return resources.getString(com.belrebex.base.R.string.push_enc);
        }
        switch (type) {
            case 1:
            case 8:
            case 9:
            case 18:
            case 19:
            case 22:
            case 25:
            case 27:
            case 33:
            case 36:
            case 38:
            case 39:
            case 41:
            case 42:
            case 14001:
                return content;
            case 4:
            case 12:
            case 30:
                return resources.getString(com.belrebex.base.R.string.push_smile);
            case 2:
                return resources.getString(com.belrebex.base.R.string.push_image);
            case 3:
                return resources.getString(com.belrebex.base.R.string.push_voice);
            case 5:
            case 37:
            case 43:
                return resources.getString(com.belrebex.base.R.string.push_file);
            case 6:
                return resources.getString(com.belrebex.base.R.string.push_vote);
            case 10:
                return resources.getString(com.belrebex.base.R.string.push_link);
            case 16:
                return resources.getString(com.belrebex.base.R.string.push_mail);
            case 17:
                return resources.getString(com.belrebex.base.R.string.push_schedule);
            case 7:
            case 40:
                return resources.getString(com.belrebex.base.R.string.push_card);
            case 23:
            case 24:
            case 26:
            case 29:
                return resources.getString(com.belrebex.base.R.string.push_pedometer);
            case 34:
                if (messageVo.getType() == 34 && messageVo instanceof RedpacketMessageVo) {
                    RedpacketMessageVo redpacketVo = (RedpacketMessageVo) messageVo;
                    String redpostPush = AppContext.get().getResources().getString(com.belrebex.base.R.string.conversation_redpacket);
                    if (redpacketVo.redPacketVo != null) {
                        switch (redpacketVo.redPacketVo.getType()) {
                            case 2:
                                redpostPush = "";
                                break;
                            case 3:
                                redpostPush = "";
                                break;
                            case 4:
                                redpostPush = "";
                                break;
                            default:
                                break;
                        }

                        content = redpostPush + redpacketVo.redPacketVo.getTitle();
                    }
                }
                if (TextUtils.isEmpty(content)) {
                    content = resources.getString(com.belrebex.base.R.string.push_redpacket);
                }
                return content;
            case 28:
                return resources.getString(com.belrebex.base.R.string.push_bonus);
            case 35:
                return resources.getString(com.belrebex.base.R.string.push_vedio);
            case 31:
                return resources.getString(com.belrebex.base.R.string.push_multi_message);
            case 999:
                return resources.getString(com.belrebex.base.R.string.push_enc);
            default:
                return resources.getString(com.belrebex.base.R.string.push_unkown);
        }
    }

    public static void sendSmsToUsers(Activity activity, List<UserVo> userList, String title) {
        if (userList == null || userList.size() == 0) {
            return;
        }
        StringBuilder numbers = new StringBuilder();
        int size = userList.size();
        for (int i = 0; i < size; i++) {
            UserVo user = userList.get(i);
            String phone = user.mobile;
            if (PreferenceUtils.getInstance().getInt("MessageKey") == 0) {
                if (!TextUtils.isEmpty(user.virtualCellPhone)) {
                    phone = user.virtualCellPhone;
                }
            }
            if (TextUtils.isEmpty(phone)) {
                continue;
            }
            numbers.append(phone);
            if (i < size - 1) {
                numbers.append(",");
            }
        }
        sendSmsTo(activity, numbers.toString(), title);
    }

    public static void sendSmsTo(Activity activity, String mobiles, String title) {
        if (DensityUtils.isSemicolonSmsModel(android.os.Build.MODEL, Build.BRAND)) {
            mobiles = mobiles.replace(",", ";");
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SENDTO);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("sms_body", title);
        } else if (PreferenceUtils.getInstance().getBoolean("msg_sign")) {//短信签名状态
            String msgContent = PreferenceUtils.getInstance().getString("MsgSignCustom");
            if (!TextUtils.isEmpty(msgContent)) {
                intent.putExtra("sms_body", msgContent);
            }
        }
        if (mobiles.endsWith(",") || mobiles.endsWith(";")) {
            mobiles = mobiles.substring(0, mobiles.length() - 1);
        }
        intent.setData(Uri.parse("smsto:" + mobiles));
        activity.startActivity(intent);
    }

    public static GuardDevice createGuardDevice(Context context) {
        GuardDevice guardDevice = new GuardDevice();
        guardDevice.setImei(DensityUtils.getImei(context));
        guardDevice.setModel(Build.MANUFACTURER + "_" + Build.MODEL);
        return guardDevice;
    }

    public static ArrayList<String> getUserIdStrings(List<UserVo> userList) {
        ArrayList<String> userIdList = null;

        if (userList != null && userList.size() > 0) {
            Set<Long> idSet = new HashSet<>();
            for (IUserVo user : userList) {
                if (user.getUserId() == Long.valueOf(AccountManager2.getInstance().getUserId()).longValue()) {
                    // 去除自己
                    continue;
                }
                if (!user.isLogin()) {
                    idSet.add(user.getUserId());
                }
            }
            if (idSet.size() > 0) {
                userIdList = new ArrayList<>();
                for (Long id : idSet) {
                    userIdList.add(String.valueOf(id));
                }
            }
        }

        return userIdList;
    }

    public static String[] addIpPrefixedNumbers(String[] phoneNumberArray, String currentCallName, ArrayList<String> ipNumbers, int maxCount) {

        ArrayList<String> list = new ArrayList<>();

        if (!PreferenceUtils.getInstance().getBooleanWithDefault("IpState", false)) {
            return phoneNumberArray;
        }

        ArrayList<String> numberList = DensityUtils.toList(phoneNumberArray);
        String ip1 = PreferenceUtils.getInstance().getString("IpNumOne");
        if (!TextUtils.isEmpty(ip1)) {
            ipNumbers.add(ip1);
            list.add(currentCallName + "(+" + ip1 + ")");
        }

        String ip2 = PreferenceUtils.getInstance().getString("IpNumTwo");
        if (!TextUtils.isEmpty(ip2)) {
            ipNumbers.add(ip2);
            list.add(currentCallName + "(+" + ip2 + ")");
        }
        String ip3 = PreferenceUtils.getInstance().getString("IpNumThree");
        if (!TextUtils.isEmpty(ip3)) {
            ipNumbers.add(ip3);
            list.add(currentCallName + "(+" + ip3 + ")");
        }

        numberList.addAll(maxCount > numberList.size() ? numberList.size() : maxCount, list);

        phoneNumberArray = DensityUtils.toArray(numberList);

        return phoneNumberArray;
    }

    public static ArrayList<String> buildIpPrefixedNumbers(String currentCallName) {

        ArrayList<String> list = new ArrayList<>();

        if (!PreferenceUtils.getInstance().getBooleanWithDefault("IpState", false)) {
            return list;
        }

        String ip1 = PreferenceUtils.getInstance().getString("IpNumOne");
        if (!TextUtils.isEmpty(ip1)) {
            list.add(currentCallName + "(+" + ip1 + ")");
        }
        String ip2 = PreferenceUtils.getInstance().getString("IpNumTwo");
        if (!TextUtils.isEmpty(ip2)) {
            list.add(currentCallName + "(+" + ip2 + ")");
        }
        String ip3 = PreferenceUtils.getInstance().getString("IpNumThree");
        if (!TextUtils.isEmpty(ip3)) {
            list.add(currentCallName + "(+" + ip3 + ")");
        }

        return list;
    }

    public static boolean containsSameUser(List<UserVo> list, IUserVo user, int niTongFlag) {

        for (IUserVo userItem : list) {
            if (hasFlag4(niTongFlag)) {
                if (TextUtils.isEmpty(user.getEmail()) || TextUtils.isEmpty(userItem.getEmail())) {
                    return false;
                }
                if (user.getEmail().equals(userItem.getEmail())) {
                    return true;
                }
            }
            if (user.getUserId() == 0) {
                // 不比较userId
            } else {
                if (user.getUserId() == userItem.getUserId()) {
                    return true;
                }
            }
            if (hasFlag8(niTongFlag) && user.isLogin()) {
                return false;
            }
            if (hasFlag16(niTongFlag) && !user.isLogin()) {
                return false;
            }
            if (hasFlag32(niTongFlag) && AccountManager2.getInstance().isManager(user.getOrgId(), user.getUid())) {
                return false;
            }
            if (hasFlag64(niTongFlag) && AccountManager2.getInstance().isRestrictedUser(user.getOrgId(), user.getUid())) {
                return false;
            }

            if (hasFlag256(niTongFlag) && AccountManager2.getInstance().isExcludedUser(user.getOrgId(), user.getUid())) {
                return false;
            }
            if (hasFlag2048(niTongFlag)) {
                if (TextUtils.isEmpty(user.getVirtualCellPhone()) && user.getUserId() <= 0) {
                    return false;
                }
                if (!TextUtils.isEmpty(user.getVirtualCellPhone()) && !TextUtils.isEmpty(userItem.getVirtualCellPhone()) &&
                        user.getVirtualCellPhone().equals(userItem.getVirtualCellPhone())) {
                    return true;
                }
            }

            if (hasFlag2(niTongFlag)) {
                if (!hasCallablePhone(user, false) || !hasCallablePhone(userItem, false)) {
                    return false;
                }
                if (user.getMobile().equals(userItem.getMobile())) {
                    return true;
                }
            }
            if (hasFlag512(niTongFlag)) {
                if (!hasCallablePhone(user, true) || !hasCallablePhone(userItem, true)) {
                    return false;
                }
                if (user.getMobile().equals(userItem.getMobile())) {
                    return true;
                }
            }
            if (hasFlag1024(niTongFlag)) {
                if (!isValidMobile(user) || !isValidMobile(userItem)) {
                    return false;
                }
                if (user.getMobile().equals(userItem.getMobile())) {
                    return true;
                }
            }

            if (hasFlag128(niTongFlag)) {
                if ((!hasCallablePhone(user, false) && TextUtils.isEmpty(user.getVirtualCellPhone()) && user.getUserId() <= 0)
                        || (!hasCallablePhone(userItem, false) && TextUtils.isEmpty(userItem.getVirtualCellPhone()) && userItem.getUserId() <= 0)) {
                    return false;
                }
                if (!TextUtils.isEmpty(user.getMobile()) && !TextUtils.isEmpty(userItem.getMobile()) && user.getMobile().equals(userItem.getMobile())) {
                    return true;
                }
                if (!TextUtils.isEmpty(user.getVirtualCellPhone()) && !TextUtils.isEmpty(userItem.getVirtualCellPhone()) && user.getVirtualCellPhone().equals(userItem.getVirtualCellPhone())) {
                    return true;
                }
                if (user.getUserId() > 0 && userItem.getUserId() > 0 && userItem.getUserId() == user.getUserId()) {
                    return true;
                }
            }
        }

        return false;
    }

    public static boolean isSelectableUser(IUserVo user, List<UserVo> disabledList, int niTongFlag, int selectType) {

        // 不能是禁用列表中的用户
        if (disabledList != null && disabledList.size() > 0) {
            for (IUserVo item : disabledList) {
                if (item.getUserId() == user.getUserId()) {
                    return false;
                }
            }
        }

        if (hasFlag2(niTongFlag)) {
            if (!hasCallablePhone(user, false)) {
                return false;
            }
        }

        if (hasFlag512(niTongFlag)) {
            if (!hasCallablePhone(user, true)) {
                return false;
            }
        }

        if (hasFlag1024(niTongFlag)) {
            if (!isValidMobile(user)) {
                return false;
            }
        }

        if (hasFlag128(niTongFlag)) {
            if (!hasCallablePhone(user, false) && TextUtils.isEmpty(user.getVirtualCellPhone()) && user.getUserId() <= 0) {
                return false;
            }
        }

        if (hasFlag4(niTongFlag)) {
            if (TextUtils.isEmpty(user.getEmail())) {
                return false;
            }
        }
        if (hasFlag8(niTongFlag)) {
            if (user.isLogin()) {
                return false;
            }
        }
        if (hasFlag16(niTongFlag)) {
            if (!user.isLogin()) {
                return false;
            }
        }
        if (hasFlag32(niTongFlag)) {
            if (AccountManager2.getInstance().isManager(user.getOrgId(), user.getUid())) {
                return false;
            }
        }
        if (hasFlag64(niTongFlag)) {
            if (AccountManager2.getInstance().isRestrictedUser(user.getOrgId(), user.getUid())) {
                return false;
            }
        }
        if (hasFlag256(niTongFlag)) {
            if (AccountManager2.getInstance().isExcludedUser(user.getOrgId(), user.getUid())) {
                return false;
            }
        }
        if (hasFlag2048(niTongFlag)) {
            if (TextUtils.isEmpty(user.getVirtualCellPhone())) {
                return false;
            }
        }
        if (isOneOrTwo(selectType)) {
            if (user.getUserId() == Long.valueOf(AccountManager2.getInstance().getUserId()).longValue()) {
                return false;
            }
        }

        return true;
    }

    public static boolean allSelectableUsers(List<UserVo> disabledChecked, List<UserVo> selectedButDisabled, int niTongFlag) {
        for (IUserVo user : selectedButDisabled) {
            if (!containsSameUser(disabledChecked, user, niTongFlag)) {
                return false;
            }
        }
        return true;
    }

    public static boolean containsAllBranches(List<IBranchVo> selectedList, List<IBranchVo> checkedList) {
        for (IBranchVo branch : checkedList) {
            if (!containsBranch(selectedList, branch)) {
                return false;
            }
        }
        return true;

    }

    public static boolean containsBranch(List<IBranchVo> list, IBranchVo o) {

        if (list.size() == 0) {
            return false;
        }

        for (IBranchVo branchVo : list) {
            if (branchVo.getDepartmentId() == o.getDepartmentId()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAllUsersFiltered(Map<String, UserVo> checkedMapUser, Map<String, UserVo> disabledMapUser,
                                             List<UserVo> userVos_对用户屏蔽的, List<UserVo> userVos_用户无法被选中的, int niTongFlag, int selectType) {
        for (IUserVo userVo : userVos_对用户屏蔽的) {
            if (!containsUserInMap(checkedMapUser, userVo, niTongFlag) && !containsUserInMap(disabledMapUser, userVo, niTongFlag) &&
                    isSelectableUser(userVo, userVos_用户无法被选中的, niTongFlag, selectType)) {
                return false;
            }
        }

        return true;
    }

    public static boolean containsUserInMap(Map<String, UserVo> map, IUserVo user, int niTongFlag) {
        if (user.getUserId() > 0) {
            return map.containsKey(user.getUid());
        } else {
            if (hasFlag2(niTongFlag) || hasFlag512(niTongFlag) || hasFlag1024(niTongFlag) || hasFlag128(niTongFlag)) {
                if (!TextUtils.isEmpty(user.getMobile())) {
                    return map.containsKey(user.getMobile());
                } else if (hasFlag128(niTongFlag) && user.getUserId() > 0) {
                    return map.containsKey(user.getUid());
                }
            }
            if (hasFlag4(niTongFlag)) {
                if (!TextUtils.isEmpty(user.getEmail())) {
                    return map.containsKey(user.getEmail());
                }
            }

            return false;
        }
    }

    public static void putUserInMap(int niTongFlag, Map<String, UserVo> map, UserVo user) {

        if (user.getUserId() > 0) {
            map.put(user.getUid(), user);
        }

        if (hasFlag2(niTongFlag) || hasFlag512(niTongFlag) || hasFlag1024(niTongFlag) || hasFlag128(niTongFlag)) {
            if (!TextUtils.isEmpty(user.getMobile())) {
                map.put(user.getMobile(), user);
            } else if (hasFlag128(niTongFlag) && user.getUserId() > 0) {
                map.put(user.getUid(), user);
            }
        }
        if (hasFlag4(niTongFlag)) {
            if (!TextUtils.isEmpty(user.getEmail())) {
                map.put(user.getEmail(), user);
            }
        }
    }

    public static void putUsersInMap(int niTongFlag, Map<String, UserVo> map, List<UserVo> userList) {
        for (UserVo user : userList) {
            putUserInMap(niTongFlag, map, user);
        }
    }

    public static void removeUserFromMap(int niTongFlag, Map<String, UserVo> map, IUserVo user) {
        if (user.getUserId() > 0) {
            map.remove(user.getUid());
        }
        if (hasFlag2(niTongFlag) || hasFlag512(niTongFlag) || hasFlag1024(niTongFlag) || hasFlag128(niTongFlag)) {
            if (!TextUtils.isEmpty(user.getMobile())) {
                map.remove(user.getMobile());
            } else if (hasFlag128(niTongFlag) && user.getUserId() > 0) {
                map.remove(user.getUid());
            }
        }
        if (hasFlag4(niTongFlag)) {
            if (!TextUtils.isEmpty(user.getEmail())) {
                map.remove(user.getEmail());
            }
        }
    }

    public static void removeUserFromList(List<UserVo> list, IUserVo user, int flag) {
        for (int i = 0; i < list.size(); i++) {
            IUserVo u = list.get(i);
            if (user.getUserId() == 0) {
                // 不比较userId
            } else {
                if (user.getUserId() == u.getUserId()) {
                    list.remove(i);
                    break;
                }
            }

            if (hasFlag2(flag) || hasFlag512(flag) || hasFlag1024(flag) || hasFlag128(flag)) {
                if (!TextUtils.isEmpty(user.getMobile())) {
                    if (user.getMobile().equals(u.getMobile())) {
                        list.remove(i);
                        break;
                    }
                } else if (hasFlag128(flag) && user.getUserId() > 0) {
                    if (user.getUserId() == u.getUserId()) {
                        list.remove(i);
                        break;
                    }
                }
            }
            if (hasFlag4(flag)) {
                if (!TextUtils.isEmpty(user.getEmail())) {
                    if (user.getEmail().equals(u.getEmail())) {
                        list.remove(i);
                        break;
                    }
                }
            }
        }
    }

    public static void requestContactsPermission(final Activity activity) {
        AppBaseActivity baseActivity = (AppBaseActivity) activity;
        baseActivity.setSuppressNotice(true);
        new RxPermissions(activity)
                .request("android.permission.WRITE_CONTACTS")
                .subscribe(ok -> {
                    baseActivity.setSuppressNotice(false);
                    if (ok) {
                        showPromoDialog(activity);
                    }
                });
    }

    public static void showPromoDialog(final Activity activity) {
        Task2.runAsync(new Runnable() {
            @Override
            public void run() {
                boolean hadPromoted = ServiceHub.getInstance().getContactManager().hasSystemContact(activity, "");
                if (!hadPromoted) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add("");
                    RepoProvider.getInstance().getChatCacheRepo().saveContact(list, R.mipmap.logo);
                }
            }
        });
    }

    public static void setBranchTextColor(View itemView, Set<String> disableMap, BranchVo branch) {
        TextView nextIcon = (TextView) itemView.findViewById(R.id.next_icon);
        TextView nextText = (TextView) itemView.findViewById(R.id.next_text);
        if (nextIcon == null || nextText == null) {
            return;
        }
        if (disableMap != null) {
            if (disableMap.size() > 0 && (isBranchInSet(disableMap, branch) || disableMap.contains(branch.getTag()))) {
                nextIcon.setTextColor(AppContext.get().getResources().getColor(R.color.c_gray3));
                nextText.setTextColor(AppContext.get().getResources().getColor(R.color.c_gray3));
            } else {   //恢复默认颜色
                nextIcon.setTextColor(AppContext.get().getResources().getColor(com.belrebex.base.R.color.c_a_red));
                nextText.setTextColor(AppContext.get().getResources().getColor(com.belrebex.base.R.color.c_a_red));
            }
        }
    }

    public static void setBranchChecked(CheckBox check, Set<String> disableMap, BranchVo branch, int niTongFlag) {
        if (niTongFlag == 1) {
            check.setVisibility(View.GONE);
        } else {
            if (disableMap == null || disableMap.size() == 0) {
                check.setChecked(false);
                return;
            }
            if (disableMap.contains(branch.getTag())) {
                check.setChecked(true);
            } else {
                check.setChecked(false);
            }
        }
    }

    public static boolean isBranchInSet(Set<String> disableMap, BranchVo branch) {
        if (disableMap == null || disableMap.size() == 0) {
            return false;
        }

        if (!TextUtils.isEmpty(branch.parentIds)) {
            String[] parentIds = branch.parentIds.split(",");
            if (parentIds != null && parentIds.length > 0) {
                for (String id : parentIds) {
                    String key = branch.orgId + "-" + id;
                    try {
                        long parentId = Long.valueOf(id);
                        if (disableMap.contains(key) && parentId != branch.departmentId) {
                            return true;
                        }
                    } catch (Exception e) {
                        // ignore
                    }
                }
            }
        }

        return false;
    }

    public static void setUserCheckedState(CheckBox check, IUserVo user, List<UserVo> checked, List<UserVo> disabled, int niTongFlag, int selectType) {
        if (niTongFlag == 1) {
            check.setVisibility(View.GONE);
        } else {

            check.setVisibility(View.VISIBLE);

            if (disabled != null && containsSameUser(disabled, user, selectType)) {
                check.setChecked(true);
                check.setAlpha(0.5f);
            } else {
                check.setAlpha(1.0f);
                if (checked != null) {
                    if (containsSameUser(checked, user, selectType)) {
                        check.setChecked(true);
                    } else {
                        check.setChecked(false);
                    }
                }
            }
        }
    }

    public static void setUserCheckedStateMap(CheckBox check, IUserVo user, Map<String, UserVo> checked, Map<String, UserVo> disabled, int niTongFlag, int selectType) {
        if (niTongFlag == 1) {
            check.setVisibility(View.GONE);
        } else {

            check.setVisibility(View.VISIBLE);

            if (disabled != null && containsUserInMap(disabled, user, selectType)) {
                check.setChecked(true);
                check.setAlpha(0.5f);
            } else {
                check.setAlpha(1.0f);
                if (checked != null) {
                    if (containsUserInMap(checked, user, selectType)) {
                        check.setChecked(true);
                    } else {
                        check.setChecked(false);
                    }
                }
            }
        }
    }

    public static void setDisabledUserText(String mainText, String subText, TextView nameView, AvatarImageView avatar, CheckBox check) {
        SpannableString spannableString = new SpannableString(mainText + subText);
        spannableString.setSpan(new AbsoluteSizeSpan(AppContext.get().getResources().getDimensionPixelSize(com.belrebex.base.R.dimen.text_size_small)),
                mainText.length(), mainText.length() + subText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        nameView.setText(spannableString);
        nameView.setTextColor(AppContext.get().getResources().getColor(R.color.c_gray4));
        avatar.setAlpha(0.7f);
        check.setEnabled(false);
    }

    private static boolean hasCallablePhone(IUserVo user, boolean invokeByUser) {
        // 判断号码可打电话
        String phone = user.getMobile();
        if (TextUtils.isEmpty(phone)) {
            return false;
        } else {
            if (invokeByUser && user.getUserId() > 0) {
                return AccountManager2.getInstance().isPhoneVisible(user.getOrgId(), user.getUid());
            }
            return true;
        }
    }

    private static boolean checkPhoneVisible(IUserVo user, TextView nameView, AvatarImageView avatar, CheckBox check, boolean invokeByUser) {
        String phone = user.getMobile();
        if (TextUtils.isEmpty(phone)) {
            setDisabledUserText(user.getName() + "", AppContext.get().getString(com.belrebex.base.R.string.no_phone), nameView, avatar, check);
            return false;
        } else {
            if (invokeByUser && user.getUserId() > 0) {
                boolean visible = AccountManager2.getInstance().isPhoneVisible(user.getOrgId(), user.getUid());
                if (!visible) {
                    setDisabledUserText(user.getName() + "", AppContext.get().getString(com.belrebex.base.R.string.hide_phone), nameView, avatar, check);
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * 是否包含有效手机号
     */
    private static boolean isValidMobile(IUserVo user) {
        String phone = user.getMobile();
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        if (user.getUserId() > 0 && !AccountManager2.getInstance().isPhoneVisible(user.getOrgId(), user.getUid())) {
            return false;
        }

        return phone.startsWith("1") && phone.length() == 11;
    }

    /**
     * 校验手机号，不可用时置灰成员
     *
     * @return 是否可以获取
     */
    private static boolean checkValidPhone(IUserVo user, TextView nameView, AvatarImageView avatar, CheckBox check) {
        String phone = user.getMobile();
        if (TextUtils.isEmpty(phone)) {
            setDisabledUserText(user.getName() + "", AppContext.get().getString(com.belrebex.base.R.string.no_phone), nameView, avatar, check);
            return false;
        }
        if (user.getUserId() > 0 && !AccountManager2.getInstance().isPhoneVisible(user.getOrgId(), user.getUid())) {
            setDisabledUserText(user.getName() + "", AppContext.get().getString(com.belrebex.base.R.string.hide_phone), nameView, avatar, check);
            return false;
        }

        if (phone.startsWith("1") && phone.length() == 11) {
            return true;
        } else {
            setDisabledUserText(user.getName() + "", AppContext.get().getString(com.belrebex.base.R.string.phone_error), nameView, avatar, check);
            return false;
        }
    }

    public static void bindUserItem(CheckBox check, AvatarImageView avatar, TextView nameView, UserVo selectUser, List<UserVo> disabledChecked, int niTongFlag, int selectType) {
        if (disabledChecked != null && disabledChecked.size() > 0) {
            for (IUserVo item : disabledChecked) {
                if (item.getUserId() == selectUser.uid) {
                    setDisabledUserText(selectUser.name, "", nameView, avatar, check);
                    return;
                }
            }
        }

        bindUserItemState(check, avatar, nameView, selectUser, niTongFlag, selectType);
    }

    public static void bindUserItemState(CheckBox check, AvatarImageView avatar, TextView nameView, IUserVo selectUser, int niTongFlag, int selectType) {
        if (niTongFlag == 0) {
            nameView.setText(selectUser.getName());
            return;
        }

        if (hasFlag2(niTongFlag)) {
            if (!checkPhoneVisible(selectUser, nameView, avatar, check, false)) {
                return;
            }
        }

        if (hasFlag512(niTongFlag)) {
            if (!checkPhoneVisible(selectUser, nameView, avatar, check, true)) {
                return;
            }
        }

        if (hasFlag1024(niTongFlag)) {
            if (!checkValidPhone(selectUser, nameView, avatar, check)) {
                return;
            }
        }

        if (hasFlag128(niTongFlag)) {
            if (TextUtils.isEmpty(selectUser.getVirtualCellPhone()) && !checkPhoneVisible(selectUser, nameView, avatar, check, false) && selectUser.getUserId() <= 0) {
                return;
            }
        }

        if (hasFlag2048(niTongFlag)) {
            if (TextUtils.isEmpty(selectUser.getVirtualCellPhone())) {
                setDisabledUserText(selectUser.getName(), "", nameView, avatar, check);
                return;
            }
        }

        if (hasFlag8(niTongFlag)) {
            if (selectUser.isLogin()) {
                setDisabledUserText(selectUser.getName() + "", AppContext.get().getString(com.belrebex.base.R.string.has_logined), nameView, avatar, check);
                return;
            }
        }
        if (hasFlag16(niTongFlag)) {
            if (!selectUser.isLogin()) {
                setDisabledUserText(selectUser.getName(), "", nameView, avatar, check);
                return;
            }
        }
        if (hasFlag32(niTongFlag)) {
            if (AccountManager2.getInstance().isManager(selectUser.getOrgId(), selectUser.getUid())) {
                setDisabledUserText(selectUser.getName() + "", AppContext.get().getString(com.belrebex.base.R.string.has_managed), nameView, avatar, check);
                return;
            }
        }

        if (hasFlag4(niTongFlag)) {
            if (TextUtils.isEmpty(selectUser.getEmail())) {
                setDisabledUserText(selectUser.getName() + "", AppContext.get().getString(com.belrebex.base.R.string.no_email), nameView, avatar, check);
                return;
            }
        }

        if (hasFlag64(niTongFlag)) {
            if (AccountManager2.getInstance().isRestrictedUser(selectUser.getOrgId(), selectUser.getUid())) {
                setDisabledUserText(selectUser.getName(), "", nameView, avatar, check);
                return;
            }
        }
        if (hasFlag256(niTongFlag)) {
            if (AccountManager2.getInstance().isExcludedUser(selectUser.getOrgId(), selectUser.getUid())) {
                setDisabledUserText(selectUser.getName(), "", nameView, avatar, check);
                return;
            }
        }

        if (isOneOrTwo(selectType)) {
            if (selectUser.getUserId() == Long.valueOf(AccountManager2.getInstance().getUserId()).longValue()) {
                setDisabledUserText(selectUser.getName(), "", nameView, avatar, check);
                return;
            }
        }

        check.setEnabled(true);
        avatar.setAlpha(1.0f);

        nameView.setTextColor(AppContext.get().getResources().getColor(R.color.s_text_main_color));
        nameView.setText(selectUser.getName());
    }

    public static boolean isEnglishLocale() {
        return ApiConfig.locale == Locale.ENGLISH;
    }


    public static void openAttachment(Context context, AttachmentVO attachmentVo) {
        if (attachmentVo.getSource() == 2) {//云盘
            DiskMessageVo messageVo = new DiskMessageVo();
            messageVo.setContent(attachmentVo.getName());
            DiskVo diskVo = toDiskVo(attachmentVo.getOriginalUrl(), attachmentVo.getFileSize());
            if (diskVo != null) {
                messageVo.disk = diskVo;
                diskVo.setFileName(attachmentVo.getName());
                openDiskFile(context, messageVo);
            }
        } else {
            DownloadFileActivity.start(context, attachmentVo.getOriginalUrl(), attachmentVo.getName(), attachmentVo.getFileSize());
        }
    }

    private static DiskVo toDiskVo(String content, long size) {
        DiskVo diskVo = null;
        String cid = null;
        String userId = null;
        String code = null;
        String orgId = null;
        String md5 = null;

        CloudFileNew cloudFileNew = JsonUtils.fromJson(content, CloudFileNew.class);
        if (cloudFileNew.getType() == 1) {
            diskVo = new DiskVo();
            diskVo.setCode(cloudFileNew.getCode());
            diskVo.setFileSize(size);
            diskVo.setMd5(cloudFileNew.getMd5());
            diskVo.setType(cloudFileNew.getType());
            return diskVo;
        }
        if (TextUtils.isEmpty(cloudFileNew.getNid())) {//旧版
            CloudFile cloudFile = JsonUtils.fromJson(content, CloudFile.class);
            cid = cloudFile.getFid();
            userId = cloudFile.getUid();
        } else {
            cid = cloudFileNew.getNid();
            userId = cloudFileNew.getUid();
            if (TextUtils.isEmpty(userId)) {
                userId = cloudFileNew.getUserId();
            }
            code = cloudFileNew.getCode();
            orgId = cloudFileNew.getOrgId();
            md5 = cloudFileNew.getMd5();
        }

        if (cloudFileNew != null) {
            diskVo = new DiskVo();
            diskVo.setFileId(cid);
            diskVo.setUserId(userId);
            diskVo.setCode(code);
            diskVo.setOrgId(orgId);
            diskVo.setFileSize(size);
            diskVo.setMd5(md5);
        }
        return diskVo;

    }

    public static void openAttachmentInfo(Context context, AttachmentInfo attachmentInfo) {
        if (attachmentInfo.getSource() == 2) {//云盘
            DiskMessageVo messageVo = new DiskMessageVo();
            messageVo.setContent(attachmentInfo.getName());
            DiskVo diskVo = toDiskVo(attachmentInfo.getOriginalUrl(), attachmentInfo.size());
            if (diskVo != null) {
                messageVo.disk = diskVo;
                openDiskFile(context, messageVo);
            }
        } else {
            DownloadFileActivity.start(context, attachmentInfo.getOriginalUrl(), attachmentInfo.getName(), attachmentInfo.size());
        }
    }


    public static void openDiskFile(Context context, DiskMessageVo messageVo) {
        if (messageVo == null || messageVo.disk == null) {
            return;
        }

        try {
            long id = Long.valueOf(messageVo.cid);
            DownloadFileActivity.startDisk(context, messageVo, AppContext.getInstance().getGroupManager().getGroup(id));
        } catch (NumberFormatException e) {
            DownloadFileActivity.startDiskVo(context, messageVo.disk);
        }
    }

    private static AppInfoVo findAppInfo(String appId, long orgId) {
        if (TextUtils.isEmpty(appId)) {
            return null;
        }

        if (orgId == 0) {
            return null;
        }

        AppInfoVo appInfoVo = AppContext.getInstance().getAppInfoManager().findApp(orgId, appId);
        if (appInfoVo == null) {
            return null;
        }
        return appInfoVo;
    }

    public static void openShortcut(Context context, Shortcut shortcut) {

        if (shortcut.getNeedUpdateApp()) {
            showUpgradeDialog(context);
            return;
        }

        switch (shortcut.getTargetType()) {
            case 1: {
                dispatchAppAction(context, shortcut.getAppId(), shortcut.getName(), "", null, 0);
                break;
            }
            case 2:
            case 6: {
                String url = shortcut.getTarget();
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Map<String, String> tokenParamMap = null;
                if (!TextUtils.isEmpty(shortcut.getTokenParam())) {
                    tokenParamMap = (Map<String, String>) JsonUtils.fromJsonType(shortcut.getTokenParam(),
                            new TypeToken<Map<String, String>>() {
                            }.getType());
                }
                if (tokenParamMap != null) {
                    url = DensityUtils.appendParams(url, tokenParamMap);
                }

                openWebPage(context, url, shortcut.getTokenType(),
                        shortcut.getAppId(), shortcut.getRGet(), shortcut.getSiteId(), shortcut.getAccountId(),
                        "", "", null, false, tokenParamMap);
                break;
            }
            case 3: {
                try {
                    JSONObject target = new JSONObject(shortcut.getTarget());
                    String packageName = target.optString("packageName");
                    String downloadUrl = target.optString("downloadUrl");
                    String activity = target.optString("activity");
                    Map<String, String> paramsMap = (Map<String, String>) JsonUtils.fromJsonType(shortcut.getTokenParam(),
                            new TypeToken<Map<String, String>>() {
                            }.getType());
                    launchExternalApp(context,
                            shortcut.getAppId(), shortcut.getName(), packageName, downloadUrl, activity,
                            AccountManager2.getInstance().getAppToken(shortcut.getAppId(), shortcut.getSiteId(), shortcut.getAccountId(),
                                    AccountManager2.getInstance().getCurrentOrgId(), paramsMap), AccountManager2.getInstance().getCurrentOrgId());
                } catch (Exception e) {
                    // ignore
                }
                break;
            }
            case 4: {
                CommonRedirectActivity.launch(context, shortcut.getTarget());
                break;
            }
            case 5: {
                CommonRedirectActivity.launch(context, shortcut.getTarget());
                break;
            }
            default:
                break;
        }

        if (!"".equals(shortcut.getAppId())) {
            AppClickEntity appClickEntity = new AppClickEntity(shortcut.getAppId(),
                    AccountManager2.getInstance().getCurrentOrgId(), shortcut.getType(),
                    shortcut.getShortCutId(), TimeUtils.now(), 1);
            AppContext.getInstance().getAppOrderManager().recordClick(appClickEntity);
        }
    }

    private static void showUpgradeDialog(Context context) {
        ConfirmDialog dialog = new ConfirmDialog(context, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                openAppStore(context);
            }
        });
        dialog.setMessage("\u8981\u5347\u7ea7\u5230\u65b0\u7248\u672c\u624d\u80fd\u4f7f\u7528\u8be5\u529f\u80fd\u54e6");
        dialog.setConfirmText("");
        dialog.setCancelText("");
        dialog.show();
    }

    private static void openAppStore(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(ApiConfig.downloadUrl));
        context.startActivity(intent);
    }


    public static void openApp(Context context, AppInfoVo appInfoVo) {
        if (appInfoVo.getAppType() == 3 || appInfoVo.getAppType() == 5) {
            if (!FeatureConfig.getInstance().hasTeam() || FeatureConfig.getInstance().isPersonal()) {
                ConfirmDialog dialog = new ConfirmDialog(context);
                dialog.setSingleButton();
                dialog.setTitleAndContent("", context.getString(FeatureConfig.getInstance().isPersonal() ?
                        R.string.click_app_personal_error :
                        R.string.click_app_team_error));
                dialog.setConfirmText(context.getString(com.belrebex.base.R.string.i_know));
                dialog.show();
                return;
            }
        }

        if (appInfoVo.getNeedUpdateApp()) {
            showUpgradeDialog(context);
            return;
        }

        if (!TextUtils.isEmpty(appInfoVo.getMessage())) {
            ToastUtils.show(context, appInfoVo.getMessage());
            return;
        }

        switch (appInfoVo.getTargetType()) {
            case 1: {
                dispatchAppAction(context, appInfoVo.getAppId(), appInfoVo.getName(), "", null, 0);
                break;
            }
            case 2:
            case 6: {
                openWebPage(context, appInfoVo.getTarget(), appInfoVo.getTokenType(),
                        appInfoVo.getAppId(), appInfoVo.getRGet(), appInfoVo.getSiteId(), appInfoVo.getAccountId(),
                        "", "", null, false, null);
                break;
            }
            case 3: {
                try {
                    JSONObject target = new JSONObject(appInfoVo.getTarget());
                    String packageName = target.optString("packageName");
                    String downloadUrl = target.optString("downloadUrl");
                    String activity = target.optString("activity");
                    launchExternalApp(context,
                            appInfoVo.getAppId(), appInfoVo.getName(), packageName, downloadUrl, activity,
                            AccountManager2.getInstance().getAppToken(appInfoVo.getAppId(), appInfoVo.getSiteId(), appInfoVo.getAccountId(),
                                    AccountManager2.getInstance().getCurrentOrgId(), null), AccountManager2.getInstance().getCurrentOrgId());
                } catch (Exception e) {
                    // ignore
                }
                break;
            }
            case 4: {
                CommonRedirectActivity.launch(context, appInfoVo.getTarget());
                break;
            }
            case 5: {
                CommonRedirectActivity.launch(context, appInfoVo.getTarget());
                break;
            }
            default:
                break;
        }
    }

    public static void openAppWithOrg(Context context, String appId, String name, String callback, int searchCache, boolean optimize, long defaultOrgId) {

        long orgId = AccountManager2.getInstance().getCurrentOrgId();//默认企业
        Map<String, String> nameParams = null;
        if (!TextUtils.isEmpty(name)) {
            try {
                nameParams = DensityUtils.parseParams(name);
            } catch (Exception e) {
                nameParams = null;
            }
        }
        if (nameParams != null) {
            String id = nameParams.get("orgid");
            if (TextUtils.isEmpty(id)) {
                id = nameParams.get("orgId");
            }
            if (!TextUtils.isEmpty(id)) {
                orgId = Long.valueOf(id);
            }
        }

        AppInfoVo appInfoVo = AppContext.getInstance().getAppInfoManager().findApp(AccountManager2.getInstance().getCurrentOrgId(), appId);
        // 如果传入参数指定 orgId, 则跳转后获取的orgId使用参数动态的orgId
        if (orgId != 0 && orgId != AccountManager2.getInstance().getCurrentOrgId()) {
            appInfoVo = findAppInfo(appId, orgId);
        } else {
            if (appInfoVo == null) {
                appInfoVo = findAppInfo(appId, orgId);
            }
        }

        if (appInfoVo == null) {
            if (!TextUtils.isEmpty(callback)) {
                openWebPage(context, "", searchCache, appId, 1, ApiConfig.defaultSiteId,
                        defaultOrgId, callback, name, nameParams, optimize, null);
                return;
            }
            String title = AccountManager2.getInstance().getOrgName(orgId);
            String msg = context.getString(com.belrebex.base.R.string.disabled_app_error_1);
            if (orgId != AccountManager2.getInstance().getCurrentOrgId()) { //指定企业
                msg = context.getString(com.belrebex.base.R.string.disabled_app_error, title);
            }
            DialogActivity.show(context, new DialogContentVo("", msg, context.getString(com.belrebex.base.R.string.i_know), ""));

            return;
        }

        int tokenType = appInfoVo.getTokenType();
        switch (appInfoVo.getTargetType()) {
            case 1: {
                dispatchAppAction(context, appId, appInfoVo.getName(), name, nameParams, orgId);
                break;
            }
            case 2: {
                openWebPage(context, appInfoVo.getTarget(), tokenType,
                        appInfoVo.getAppId(), appInfoVo.getRGet(),
                        appInfoVo.getSiteId(), appInfoVo.getAccountId(), callback, name, nameParams, optimize, null);
                break;
            }
            case 3: {
                try {
                    JSONObject target = new JSONObject(appInfoVo.getTarget());
                    String packageName = target.optString("packageName");
                    String downloadUrl = target.optString("downloadUrl");
                    String activity = target.optString("activity");
                    launchExternalApp(context,
                            appInfoVo.getAppId(),
                            appInfoVo.getName(),
                            packageName, downloadUrl, activity,
                            AccountManager2.getInstance().getAppToken(appInfoVo.getAppId(), appInfoVo.getSiteId(), appInfoVo.getAccountId(),
                                    orgId, null), orgId);
                } catch (Throwable e) {
                    // ignore
                }
                break;
            }
            case 5:
                CommonRedirectActivity.launch(context, appInfoVo.getTarget());
                break;
            default:
                break;
        }
    }

    public static void openAppWithDefaultOrg(Context context, String appId, String name, String callback, int searchCache, boolean optimize) {
        openAppWithOrg(context, appId, name, callback, searchCache, optimize, 0);
    }

    public static void openAppRedirect(Context context, String appId, String appName, long orgId) {
        long defaultOrgId = AccountManager2.getInstance().getCurrentOrgId();
        orgId = orgId == 0 ? defaultOrgId : orgId;
        AppInfoVo appInfoVo = AppContext.getInstance().getAppInfoManager().findApp(AccountManager2.getInstance().getCurrentOrgId(), appId);
        // 如果传入参数指定 orgId, 则跳转后获取的orgId使用参数动态的orgId
        if (orgId != 0 && orgId != AccountManager2.getInstance().getCurrentOrgId()) {
            appInfoVo = findAppInfo(appId, orgId);
        } else {
            if (appInfoVo == null) {
                appInfoVo = findAppInfo(appId, orgId);
            }
        }

        if (appInfoVo == null) {
            String msg = context.getString(com.belrebex.base.R.string.disabled_app_error_1);
            if (orgId != AccountManager2.getInstance().getCurrentOrgId()) { //指定企业
                String title = AccountManager2.getInstance().getOrgName(orgId);
                msg = context.getString(com.belrebex.base.R.string.disabled_app_error, title);
            }
            DialogActivity.show(context, new DialogContentVo("", msg, context.getString(com.belrebex.base.R.string.i_know), ""));
            return;
        }

        if (!TextUtils.isEmpty(appInfoVo.getMessage())) {
            ToastUtils.show(context, appInfoVo.getMessage());
            return;
        }

        CommonRedirectActivity.launch(context, appName);
    }

    private static void launchExternalApp(Context context,
                                          String appId,
                                          String appName,
                                          final String packageName,
                                          String downloadUrl,
                                          String activity,
                                          String token,
                                          long orgId) throws Exception {
        if (TextUtils.isEmpty(downloadUrl) || TextUtils.isEmpty(packageName)) {
            return;
        }
        if (DensityUtils.isAppInstalled(packageName)) {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (!TextUtils.isEmpty(activity)) {
                intent.setComponent(new ComponentName(packageName, activity));
            }
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("userId", AccountManager2.getInstance().getUserId());
            params.put("userName", AccountManager2.getInstance().getUserName());
            intent.setData(Uri.parse("corpapp://opendata/?data=" + URLEncoder.encode(DensityUtils.mapToJson(params), "UTF-8")));
            context.startActivity(intent);
        }
    }

    private static void openWebPage(Context context, String url, int tokenType, String appIdIn, int rGet, long siteId, long accountId, String callback, String name, Map<String, String> nameParams, boolean optimize, Map<String, String> tokenParams) {
        String generateUrl = url;
        if (!TextUtils.isEmpty(callback)) {
            generateUrl = callback;
        }

        if (!TextUtils.isEmpty(name)) {
            generateUrl = DensityUtils.appendUrlParam(generateUrl, "", name);
        }
        String appId = appIdIn;
        if (appId == null) {
            appId = "";
        }
        String token = "";

        String closeRefresh = "";
        long orgId = AccountManager2.getInstance().getCurrentOrgId();//默认企业id
        if (nameParams != null) {
            closeRefresh = nameParams.get("closerefresh");
            try {
                String orgIdParam = nameParams.get("orgid");
                if (TextUtils.isEmpty(orgIdParam)) {
                    orgIdParam = nameParams.get("orgId");
                }

                if (!TextUtils.isEmpty(orgIdParam)) {
                    orgId = Long.valueOf(orgIdParam);
                }
            } catch (Exception e) {

            }
        }

        boolean needToken = true;
        switch (tokenType) {
            case 2:
                token = AccountManager2.getInstance().getAppIdToken(appId);
                needToken = true;
                break;
            case 3:
                token = AccountManager2.getInstance().getSiteToken(siteId, accountId);
                needToken = true;
                break;
            case 4:
                token = AccountManager2.getInstance().getAppToken(appId, siteId, accountId, orgId, tokenParams);
                needToken = true;
                break;
            case 5:
                if (context instanceof AppBaseActivity) {
                    AppBaseActivity baseActivity = (AppBaseActivity) context;
                    baseActivity.setSuppressNotice(true);
                    String finalGenerateUrl = generateUrl;
                    String finalAppId = appId;
                    long finalOrgId = orgId;
                    String finalCloseRefresh = closeRefresh;
                    boolean finalOptimize = optimize;
                    new RxPermissions(baseActivity)
                            .request("android.permission.READ_PHONE_STATE")
                            .subscribe(ok -> {
                                baseActivity.setSuppressNotice(false);
                                if (ok) {
                                    baseActivity.showProgressDialog();
                                    TokenFetcher.fetchToken(baseActivity, new DataCallback<JSONObject>(context) {
                                        @Override
                                        protected void onDataSuccess(JSONObject obj) {
                                            handleToken(obj);
                                        }

                                        protected void handleToken(JSONObject obj) {
                                            baseActivity.hideProgressDialog();
                                            if (obj != null) {
                                                String token = obj.optString("token");
                                                if (!TextUtils.isEmpty(token)) {
                                                    Map<String, String> jsonMap = new HashMap<>();
                                                    jsonMap.put("", token);
                                                    jsonMap.put("appid", finalAppId);
                                                    token = Base64.encodeToString(JsonUtils.toJsonString(jsonMap).getBytes(), Base64.URL_SAFE).replaceAll("\r|\n", "");
                                                    CommonWebViewActivity.startWithToken(context, finalGenerateUrl, token, rGet != 1, finalAppId, finalOrgId, finalCloseRefresh, finalOptimize);
                                                    return;
                                                }
                                            }

                                            CommonWebViewActivity.startWithToken(context, finalGenerateUrl, "", rGet != 1, finalAppId, finalOrgId, finalCloseRefresh, finalOptimize);
                                        }
                                    });
                                } else {
                                    CommonWebViewActivity.startWithToken(context, finalGenerateUrl, "", rGet != 1, finalAppId, finalOrgId, finalCloseRefresh, finalOptimize);
                                }
                            });
                }

                return;
        }

        CommonWebViewActivity.startWithToken(context, generateUrl, token,
                rGet == 1 ? false : needToken, appId, orgId, closeRefresh, optimize);
    }

    private static void dispatchAppAction(Context context, String appId, String name, String callback, Map<String, String> params, long orgId) {
        if ("".equals(appId)) {
            ActivityListActivity.start(context);
        } else if ("note".equals(appId)) {
            CreateOrEditNewRemindActivity.start(context);
        } else if ("schedule".equals(appId)) {
            WorkbenchNavigator.getInstance().openSchedule(context, null);
        } else if (appId.equals("1")) {
            LinkHandler.track(TrackEvents.CLICK_DISK);
            DiskIndexActivity.start(context);
        } else if (appId.equals("8")) {
            LinkHandler.track(TrackEvents.CLICK_ROLODEX);
            if (CollectionUtils.isNotEmpty(params) && "1".equals(params.get("fromsalescence"))) {
                RolodexMainActivity.start(context, orgId, 1);
            } else {
                RolodexMainActivity.start(context, AccountManager2.getInstance().getCurrentOrgId(), 0);
            }
        } else if (appId.equals("6")) {
            LinkHandler.track(TrackEvents.CLICK_VOTE);
            if ("start".equals(callback)) {
                ActCreateNewVote.start((Activity) context, false);
            } else if (params != null && !TextUtils.isEmpty(params.get(""))) {
                ActVoteDetail.start(context, Long.valueOf(params.get("")));
            } else {
                VoteListActivity.start(context);
            }
        } else if (appId.equals("")) {
            RoomIndexActivity.startForOrg(context, AccountManager2.getInstance().getCurrentOrgId());
        } else if (appId.equals("")) {
            LinkHandler.track(TrackEvents.CLICK_WAGE);
            if (params != null) {
                RepoProvider.getInstance().getChatRepo().checkFirstLogin().compose(RxSchedulers.applySchedulers()).subscribe(new BooleanConsumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            DialogContentVo dialogContentVo = new DialogContentVo("", context.getString(R.string.wage_pwd_too_old),
                                    context.getString(com.belrebex.base.R.string.confirm), context.getString(com.belrebex.base.R.string.cancel_1));

                            DialogActivity.showConfirm(context, dialogContentVo);
                            return;
                        }
                        String wageId = params.get("");

                        InputPasswardActivity.startWageDetail(context, orgId, Long.valueOf(wageId));
                    }
                });
            } else {
                WageListActivity.start(context);
            }
        } else if (appId.equals("")) {
            TrailActivity.start(context);
            LinkHandler.track(TrackEvents.CLICK_TRAIL);
        } else if (appId.equals("")) {
            AnnouncementActivity.start(context);
        } else if (appId.equals("18")) {
            ChatDetailActivity.start(context, "10002", callback, 1);
        } else if (appId.equals("")) {
            MoreToolsActivity.start(context);
        } else if (appId.equals("")) {
            InvoiceSession.setOrgId(orgId);
            InvoiceListActivity.start(context);
        } else if (appId.equals("")) {
            WorkCircleActivity.launch(context);
        } else if (appId.equals("")) {
            if (params != null) {
                String visitorDetailId = params.get("visitDetailId");
                String orgid = params.get("orgid");
                if (!TextUtils.isEmpty(visitorDetailId) && !TextUtils.isEmpty(orgid)) {
                    VisitorDetailActivity.start(context, Long.valueOf(orgid), Long.valueOf(visitorDetailId), "");
                }
            } else {
                VisitorInputCodeActivity.start(context);
            }
        } else if (appId.equals("")) {
            if (params != null) {
                String reportId = params.get("reportid");
                String orgid = params.get("orgid");
                if (TextUtils.isEmpty(reportId) || TextUtils.isEmpty(orgid)) {
                    ReportFormActivity.start(context);
                } else {
                    ReportDetailActivity.start(context, Long.parseLong(reportId), Long.parseLong(orgid));
                }
            } else {
                ReportFormActivity.start(context);
            }
        }
    }

    public static boolean isSupportedDocument(Context context, String fileName) {
        if (TbsReaderView.isSupportExt(context, fileName)) {
            return true;
        }

        return false;
    }

    /**
     * 安装apk
     */
    public static void installApk(Context context, File file) {
        installApkInternal(context, file);
    }

    /**
     * 安装apk
     */
    public static void installApkInternal(Context context, File file) {
        try {
            Intent it = new Intent();
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
                it.setAction("android.intent.action.INSTALL_PACKAGE");
                it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
                it.setAction(Intent.ACTION_VIEW);
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            it.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(it);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void handleAccountMenu(final Context context, String orgId, AccountMenu accountMenu) {
        int actionType = accountMenu.getActionType();
        switch (actionType) {
            case 1:
                CommonWebViewActivity.start(context, accountMenu.getActionContent());
                break;
            case 3:
                RepoProvider.getInstance().getMailRepo().sendMenuMessage(orgId, accountMenu, new DataCallback<Void>(context) {
                    @Override
                    public void onDataSuccess(Void result) {

                    }
                });
                break;
        }
    }

    public static boolean isShownToday(String stamp) {
        final String nowDate = TimeUtils.formatDate(System.currentTimeMillis());

        long stampTime = PreferenceUtils.getInstance().getLongWithDefault(stamp, (long) -1);
        if (stampTime == -1) {
            return false;
        }


        String stampDate = TimeUtils.formatDate(stampTime);
        if (stampDate.equals(nowDate)) {
            return true;
        }
        return false;
    }

    public static void showHotlineDialog(Activity activity) {
        showServiceDialog(activity, activity.getString(com.belrebex.base.R.string.phone_to_caiyun), false, false);
    }

    public static void callHotline(Activity activity) {
        callNumber(activity, activity.getString(com.belrebex.base.R.string.phone_to_caiyun));
    }

    public static void callNumber(Activity activity, String phoneNumber) {
        showServiceDialog(activity, phoneNumber, true, false);
    }

    /**
     * 显示可供选择的号码拨打电话
     */
    public static void showCallOptions(final Activity activity, String showNumber, String realNumber) {
        List<String> items = new ArrayList<>();
        items.add(realNumber);
        ActionSheetDialog dialog = new ActionSheetDialog(activity, showNumber, items);
        dialog.setOnItemClickListener((parent, view, position, id) -> {
            showCallDialogWithOption(activity, realNumber, false);
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * 显示拨打电话的弹出框
     */
    public static void showServiceDialog(Activity activity, String title, boolean showOnlineServer, boolean showOnlineTip) {
        final List<TextVo> items = new ArrayList<>();
        if (DensityUtils.hasServiceHotlines()) {
            items.add(new TextVo(activity.getString(com.belrebex.base.R.string.phone_num_1), activity.getString(com.belrebex.base.R.string.assistant_400_time)));
            if (FeatureConfig.getInstance().isPersonal() && showOnlineServer) {
                items.add(new TextVo(activity.getString(com.belrebex.base.R.string.phone_num_10086), activity.getString(com.belrebex.base.R.string.assistant_10086_tiem)));
            } else {
                items.add(new TextVo(activity.getString(com.belrebex.base.R.string.phone_num), activity.getString(com.belrebex.base.R.string.assistant_400_time)));
            }
            if (showOnlineServer) {
                TextVo textVo = new TextVo(activity.getString(com.belrebex.base.R.string.online_service), "");
                textVo.setShowDot(showOnlineTip);
                items.add(textVo);
            }
            final ActionSheetDialog dialog = new ActionSheetDialog(activity, title, items);
            dialog.setOnItemClickListener((parent, view, position, id) -> {
                TextVo textVo = items.get(position);
                // 根据文案判定是否为在线客服
                if (textVo.getText().equals(activity.getString(com.belrebex.base.R.string.online_service))) {
                    contactOnlineService(activity);
                } else {
                    showCallDialogWithOption(activity, textVo.getText(), false);
                }
                dialog.dismiss();
            });
            dialog.show();
        } else {
            items.add(new TextVo(activity.getString(com.belrebex.base.R.string.phone_num), activity.getString(com.belrebex.base.R.string.assistant_400_time)));
            final ActionSheetDialog dialog = new ActionSheetDialog(activity, activity.getString(com.belrebex.base.R.string.dialog_call_title), items);
            dialog.setOnItemClickListener((parent, view, position, id) -> {
                TextVo textVo = items.get(position);
                // 根据文案判定是否为在线客服
                if (textVo.getText().equals(activity.getString(com.belrebex.base.R.string.online_service))) {
                    contactOnlineService(activity);
                } else {
                    showCallDialogWithOption(activity, textVo.getText(), false);
                }
                dialog.dismiss();
            });
            dialog.show();
        }
    }

    public static void contactOnlineService(final Context context) {
        if (FeatureConfig.getInstance().useImService()) {
            ChatDetailActivity.startWithOption(context, "10003", context.getString(com.belrebex.base.R.string.online_service), 1, false);
        } else {
            RemoteDataSource.getInstance().fetchKfUrl(AccountManager2.getInstance().getPhone())
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                        }

                        @Override
                        public void onNext(String url) {
                            CommonWebViewActivity.start(context, url, false, false);
                        }

                        @Override
                        public void onError(Throwable e) {
                            ErrorHandler.handle(e, (errorCode, msg) -> showError(context, errorCode, msg));
                        }

                        private void showError(Context context, Integer errorCode, String msg) {
                            ToastUtils.show(context, msg);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    public static void openOverlaySettings(final Activity activity) {
        try {
            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName()));
            activity.startActivityForResult(intent, 1234);
        } catch (Throwable e) {
        }
    }

    public static void setAdminTag(ImageView view, long orgId, String user) {
        int admin = getAdminRole(orgId, String.valueOf(user));
        if (admin == 1) {
            view.setVisibility(View.VISIBLE);
            view.setImageResource(com.belrebex.base.R.drawable.tag_enterprise_admin);
        } else if (admin == 2) {
            view.setVisibility(View.VISIBLE);
            view.setImageResource(com.belrebex.base.R.drawable.tag_dep_admin);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public static void setAdminTagWithDept(ImageView view, long orgId, long deptId, String uid) {
        AdminInfo adminInfo = AccountManager2.getInstance().getAdminInfo(orgId, uid);

        if (adminInfo != null) {
            List<Integer> types = adminInfo.getRoles();
            if (!CollectionUtils.isEmpty(types) && (types.contains(0) || types.contains(5))) { //企业管理员
                view.setVisibility(View.VISIBLE);
                view.setImageResource(com.belrebex.base.R.drawable.tag_enterprise_admin);
                return;
            } else if (!CollectionUtils.isEmpty(types) && (types.contains(3) || types.contains(1)) && adminInfo.getDeptIds() != null && adminInfo.getDeptIds().contains(deptId)) {
                view.setVisibility(View.VISIBLE);
                view.setImageResource(com.belrebex.base.R.drawable.tag_dep_admin);
                return;

            }
        }
        view.setVisibility(View.GONE);

    }


    public static int getAdminRole(long orgId, String user) {
        int admType = -1;
        List<Integer> types = AccountManager2.getInstance().getAdminRoles(orgId, user);
        if (!CollectionUtils.isEmpty(types) && (types.contains(0) || types.contains(5))) {
            admType = 1;
        } else if (!CollectionUtils.isEmpty(types) && (types.contains(3) || types.contains(1))) {
            admType = 2;
        }

        return admType;
    }

    public static void setActivityState(AvatarImageView avatarImageView, TextView nameView, IUserVo user) {

        if (!user.isLogin()) {
            avatarImageView.setIsActivity(false);
            return;
        }

        avatarImageView.setIsActivity(true);
        setUserStatusText(nameView, user, true);
    }

    public static String getUserStatusText(UserStatusVO userStatusVO) {
        String statusTxt = "";
        int status = userStatusVO.getStatus();
        switch (status) {
            case 1:
                statusTxt = AppContext.get().getString(com.belrebex.base.R.string.user_status_leave, TimeUtils.formatDateTime(userStatusVO.getBeginTime()), TimeUtils.formatDateTime(userStatusVO.getEndTime()));
                break;
            case 2:
                statusTxt = AppContext.get().getString(com.belrebex.base.R.string.user_status_out, TimeUtils.formatDateTime(userStatusVO.getBeginTime()), TimeUtils.formatDateTime(userStatusVO.getEndTime()));
                break;
            case 3:
                statusTxt = AppContext.get().getString(com.belrebex.base.R.string.user_status_evection, TimeUtils.formatDateTime(userStatusVO.getBeginTime()), TimeUtils.formatDateTime(userStatusVO.getEndTime()));
                break;
            case 4:
                statusTxt = AppContext.get().getString(com.belrebex.base.R.string.user_status_vacation, TimeUtils.formatDateTime(userStatusVO.getBeginTime()), TimeUtils.formatDateTime(userStatusVO.getEndTime()));
                break;
            default:
                break;
        }
        return statusTxt;
    }

    public static void setUserStatusText(TextView statusTv, IUserVo user, boolean activityTime) {
        try {
            statusTv.setTextColor(AppContext.get().getResources().getColor(R.color.c_gray4));
            UserStatusVO userStatusVO = RepoProvider.getInstance().getTaskRepo().getStatus(user.getOrgId(), user.getUid());
            if (userStatusVO == null || userStatusVO.getStatus() == 0) {
                statusTv.setVisibility(View.GONE);
            } else {
                statusTv.setVisibility(View.VISIBLE);
                if (activityTime) {
                    statusTv.setText(getUserStatusText(userStatusVO));
                } else {
                    statusTv.setText(userStatusVO.getDesc());
                }

            }
        } catch (Exception e) {

        }

    }

    public static String saveImageFile(final Context context, File file) {
        if (context == null) {
            return "";
        }
        String savePath = "";
        String fileName = UUID.randomUUID().toString() + ".jpg";
        boolean succeed = false;
        File root = Environment.getExternalStorageDirectory();
        File path;
        String filePath = root.getAbsolutePath() + "/DCIM/Camera";
        path = new File(filePath);
        if (!path.exists() && !path.mkdirs()) {
            ToastUtils.showRes(context, com.belrebex.base.R.string.no_store_device);
        } else {
            File f = new File(filePath, fileName);
            FileHelper.copyFile(file, f);
            if (f.exists()) {
                if (DensityUtils.insertImageToGallery(context, filePath, fileName) != null) {
                    succeed = true;
                    savePath = filePath.concat(File.separator).concat(fileName);
                    ToastUtils.showRes(context, com.belrebex.base.R.string.save_image_success);
                }
            }

            if (!succeed) {
                ToastUtils.showRes(context, com.belrebex.base.R.string.save_image_fail);
            }
        }
        return savePath;
    }


    public static String saveImageBytes(final Context context, byte[] bts) {
        if (context == null) {
            return "";
        }
        String savePath = "";
        String fileName = UUID.randomUUID().toString() + ".jpg";
        boolean succeed = false;
        File root = Environment.getExternalStorageDirectory();
        File path;
        String filePath = root.getAbsolutePath() + "/DCIM/Camera";
        path = new File(filePath);
        if (!path.exists() && !path.mkdirs()) {
            ToastUtils.showRes(context, com.belrebex.base.R.string.no_store_device);
        } else {
            FileHelper.writeBytes(bts, filePath, fileName);
            File f = new File(filePath, fileName);

            if (f.exists()) {
                if (DensityUtils.insertImageToGallery(context, filePath, fileName) != null) {
                    succeed = true;

                    savePath = filePath.concat(File.separator).concat(fileName);
                    ToastUtils.showRes(context, com.belrebex.base.R.string.save_image_success);
                }
            }

            if (!succeed) {
                ToastUtils.showRes(context, com.belrebex.base.R.string.save_image_fail);
            }

        }
        return savePath;
    }


    public static String getFriendRequestText(Short sourceType, String content) {
        if (sourceType == FriendConstants.SOURCE_REQUEST) {
            return AppContext.get().getString(com.belrebex.base.R.string.chat_request_friends, content);
        } else {
            String app = AppContext.get().getString(R.string.app_name);
            return AppContext.get().getString(com.belrebex.base.R.string.chat_new_friends, app);
        }
    }

    public static void showCallDialog(Activity activity, String phoneNumber) {
        showTitledCallDialog(activity, phoneNumber, "", "");
    }

    public static void showCallDialogWithFlag(Activity activity, String callTel, boolean noCheckSimCard) {
        showCallDialogWithTitles(activity, callTel, "", "", false, noCheckSimCard);
    }

    public static void showCallDialogWithOption(Activity activity, String callTel, boolean donotCheckAccount) {
        showCallDialogWithTitles(activity, callTel, "", "", donotCheckAccount, false);
    }

    public static void showTitledCallDialog(Activity activity, String callTel, String title, String leftText) {
        showCallDialogWithTitles(activity, callTel, title, leftText, true, false);
    }

    /**
     * 显示弹出框拨打电话
     *
     * @param noCheckSimCard 全局配置 选择 “总是 ” 的时候  也强制用户选择sim
     */
    public static void showCallDialogWithTitles(final Activity activity, final String callTel, String title, String leftText, boolean donotCheckAccount, boolean noCheckSimCard) {
        if (activity instanceof AppBaseActivity) {
            ((AppBaseActivity) activity).setSuppressNotice(true);
        }
        new RxPermissions(activity)
                .request("android.permission.CALL_PHONE", "android.permission.READ_PHONE_STATE")
                .subscribe(ok -> {
                    if (activity instanceof AppBaseActivity) {
                        ((AppBaseActivity) activity).setSuppressNotice(false);
                    }
                    if (ok) {
                        dialPhone(activity, callTel, noCheckSimCard);
                    } else {
                        ToastUtils.show(activity, "\u8bf7\u5230\u7cfb\u7edf\u8bbe\u7f6e\u4e2d\u6253\u5f00\u62e8\u6253\u7535\u8bdd\u7684\u6743\u9650");
                    }
                });
    }

    private static void dialPhone(final Context context, final String callTel, final boolean noCheckSimCard) {
        StatusChecker.checkSimStatus(context, new StatusChecker.StatusCallback() {
            @Override
            public void onGetStatus(boolean defaultCard, boolean allSim) {
                try {
                    boolean isDoubleBoolean = PreferenceUtils.getInstance().getBooleanWithDefault("doublecard", false);
                    // 设置过双卡选项时以设置为准
                    boolean callDirectly;
                    if (PreferenceUtils.getInstance().contains("doublecard")) {
                        callDirectly = !isDoubleBoolean;
                    } else {
                        callDirectly = !defaultCard || !allSim;
                    }
                    if (callDirectly && !noCheckSimCard) {
                        // 调用系统打电话
                        Uri telUri = Uri.parse("tel:" + callTel);
                        Intent intent = new Intent(Intent.ACTION_CALL, telUri);
                        if (ActivityCompat.checkSelfPermission(context, "android.permission.CALL_PHONE") != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        context.startActivity(intent);
                    } else {
                        Uri telUri = Uri.parse("tel:" + callTel);
                        Intent intent = new Intent(Intent.ACTION_DIAL, telUri);
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });


    }

    public static void sendSmsWithSign(Context context, String message) {
        if (context instanceof AppBaseActivity) {
            ((AppBaseActivity) context).setSkipGestureCheck(true);
        }
        try {
            Intent it = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + message));
            if (PreferenceUtils.getInstance().getBoolean("msg_sign")) {//短信签名状态
                it.putExtra("sms_body", PreferenceUtils.getInstance().getString("MsgSignCustom"));
            }
            context.startActivity(it);
        } catch (Exception e) {
            if (e instanceof SecurityException) {
                ToastUtils.show(context, context.getString(com.belrebex.base.R.string.quanxian_reject));
            }
        }
    }

    public static void sendSmsWithBody(Context context, String message, String body) {
        if (context instanceof AppBaseActivity) {
            ((AppBaseActivity) context).setSkipGestureCheck(true);
        }
        try {
            Intent it = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + message));
            it.putExtra("sms_body", body);
            context.startActivity(it);
        } catch (Exception e) {
            if (e instanceof SecurityException) {
                ToastUtils.show(context, context.getString(com.belrebex.base.R.string.quanxian_reject));
            }
        }
    }

    public static void loadPictures(String[] imagePaths, boolean isOriginal, final ResultCallback<List<PictureVo>> listener) {
        loadPicturesWithOptions(imagePaths, isOriginal, false, listener);
    }

    public static void processMultiItems(List<MultiItem> data, final boolean isOrigin, final ResultCallback<Void> listener) {
        final int count = data.size();
        final CountDownLatch latch = new CountDownLatch(count);

        Task2.runAsync(() -> {
            try {
                latch.await();
                AppComponent.getInstance().getMainHandler().post(() -> listener.onDataReceived(null));
            } catch (InterruptedException e) {
            }
        });

        for (int i = 0; i < count; i++) {
            final int index = i;
            Task2.runAsync(() -> {
                MultiItem multiItem = data.get(index);
                if (multiItem.isVedio) {
                    Bitmap mBitmap = VideoUtils.getVideoThumbnail(multiItem.getImagePath());
                    if (mBitmap != null) {
                        File file = FileHelper.createCacheImageFile(AppContext.get());
                        if (BitmapUtils.saveBitmap(file.getAbsolutePath(), mBitmap, 100)) {
                            multiItem.path = file.getAbsolutePath();
                            multiItem.width = mBitmap.getWidth();
                            multiItem.height = mBitmap.getHeight();
                            mBitmap.recycle();
                            long size = new File(multiItem.getImagePath()).length();
                            multiItem.setSize(size);
                        }
                    }
                } else {

                    boolean isGif = false;
                    PictureVo pictureVo = null;
                    String mimeType = FileHelper.getMimeType(multiItem.getImagePath());
                    if (!TextUtils.isEmpty(mimeType) && "image/gif".equals(mimeType.toLowerCase())) {
                        isGif = true;
                        pictureVo = PictureVoFactory.buildPictureVo(AppContext.get(), multiItem.getImagePath());
                    } else if (isOrigin) {
                        pictureVo = PictureVoFactory.buildCachedPictureVo(AppContext.get(), multiItem.getImagePath());
                        long size = new File(multiItem.getImagePath()).length();
                        multiItem.setSize(size);
                    } else {
                        pictureVo = PictureVoFactory.buildThumbnailVo(AppContext.get(), multiItem.getImagePath());
                        if (pictureVo != null) {
                            multiItem.path = pictureVo.getPath();
                            long size = new File(multiItem.path).length();
                            multiItem.setSize(size);
                        }
                    }

                    if (pictureVo != null) {
                        if (isGif) {
                            multiItem.setImagePath(pictureVo.getPath());
                        } else {
                            multiItem.isOrigin = isOrigin;  //是否原图
                        }
                        multiItem.width = pictureVo.getWidth();
                        multiItem.height = pictureVo.getHeight();
                        multiItem.path = pictureVo.getPath();
                        multiItem.isGif = isGif;
                    }
                }

                latch.countDown();
            });
        }

    }

    public static void loadPicturesWithOptions(String[] imagePaths, boolean isOriginal, boolean optimizeMemory, final ResultCallback<List<PictureVo>> listener) {
        final PictureVo[] result = new PictureVo[imagePaths.length];
        CountDownLatch latch = new CountDownLatch(result.length);

        Task2.runAsync(() -> {
            try {
                latch.await();
                AppComponent.getInstance().getMainHandler().post(() -> {
                    List<PictureVo> resultList = new ArrayList<>();
                    for (PictureVo pictureVo : result) {
                        if (pictureVo != null) {
                            resultList.add(pictureVo);
                        }
                    }
                    listener.onDataReceived(resultList);
                });
            } catch (InterruptedException e) {
            }
        });

        for (int i = 0; i < result.length; i++) {
            final int index = i;
            Task2.runAsync(() -> {
                PictureVo pictureVo = null;
                if (!TextUtils.isEmpty(imagePaths[index])) {
                    boolean isGif = false;
                    if (isOriginal) {
                        String mimeType = FileHelper.getMimeType(imagePaths[index]);
                        if (!TextUtils.isEmpty(mimeType) && "image/gif".equals(mimeType.toLowerCase())) {
                            isGif = true;
                            pictureVo = PictureVoFactory.buildPictureVo(AppContext.get(), imagePaths[index]);
                        } else {
                            if (optimizeMemory) {
                                pictureVo = PictureVoFactory.buildCachedPictureVo(AppContext.get(), imagePaths[index]);
                            } else {
                                pictureVo = PictureVoFactory.buildThumbnailVo(AppContext.get(), imagePaths[index]);
                            }
                        }
                    } else {
                        pictureVo = PictureVoFactory.buildThumbnailVo(AppContext.get(), imagePaths[index]);
                    }

                    if (pictureVo != null) {
                        if (isGif) {
                            pictureVo.setOriginPath(pictureVo.getPath());
                        } else {
                            pictureVo.setOriginPath(imagePaths[index]);
                        }
                        result[index] = pictureVo;
                    }
                }

                latch.countDown();
            });
        }
    }

    /**
     * 在后台线程把图片转成Base64：原图直接读取，其他图片先压缩并复制exif信息
     */
    public static void loadImagesBase64(String[] imagePaths, boolean isOriginal, final ExifInterface[] exifs,
                                        final ResultCallback<List<String>> listener) {
        final String[] result = new String[imagePaths.length];
        CountDownLatch latch = new CountDownLatch(result.length);
        Task2.runAsync(() -> {
            try {
                latch.await();
                AppComponent.getInstance().getMainHandler().post(() -> {
                    List<String> resultList = new ArrayList<>();
                    for (String base64Str : result) {
                        if (!TextUtils.isEmpty(base64Str)) {
                            resultList.add(base64Str);
                        }
                    }
                    listener.onDataReceived(resultList);
                });
            } catch (InterruptedException e) {
            }
        });

        for (int i = 0; i < result.length; i++) {
            final int index = i;
            Task2.runAsync(() -> {
                if (isOriginal) {
                    byte[] data = FileHelper.readBytes(imagePaths[index]);
                    if (data != null) {
                        String base64Str = Base64.encodeToString(data, Base64.NO_WRAP);
                        if (!TextUtils.isEmpty(base64Str)) {
                            result[index] = base64Str;
                        }
                    }
                } else {
                    PictureVo pictureVo = null;
                    if (!TextUtils.isEmpty(imagePaths[index])) {
                        pictureVo = PictureVoFactory.buildThumbnailVo(AppContext.get(), imagePaths[index]);
                    }

                    if (pictureVo != null) {
                        File file = new File(pictureVo.getPath());

                        if (exifs != null && index < exifs.length && exifs[index] != null) {
                            try {
                                ExifInterface newExif = new ExifInterface(pictureVo.getPath());
                                copyExifAttributes(exifs[index], newExif);
                                newExif.saveAttributes();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        byte[] data = FileHelper.readBytes(file.getAbsolutePath());
                        if (data != null) {
                            String base64Str = Base64.encodeToString(data, Base64.NO_WRAP);
                            if (!TextUtils.isEmpty(base64Str)) {
                                result[index] = base64Str;
                            }
                        }
                    }
                }

                latch.countDown();
            });
        }
    }

    private static void copyExifAttributes(ExifInterface oldExif, ExifInterface newExif) {
        newExif.setAttribute(ExifInterface.TAG_ORIENTATION, oldExif.getAttribute(ExifInterface.TAG_ORIENTATION));
        newExif.setAttribute(ExifInterface.TAG_IMAGE_LENGTH, oldExif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH));
        newExif.setAttribute(ExifInterface.TAG_IMAGE_WIDTH, oldExif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH));
        newExif.setAttribute(ExifInterface.TAG_EXPOSURE_TIME, oldExif.getAttribute(ExifInterface.TAG_EXPOSURE_TIME));
        newExif.setAttribute(ExifInterface.TAG_F_NUMBER, oldExif.getAttribute(ExifInterface.TAG_F_NUMBER));
        newExif.setAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS, oldExif.getAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS));
        newExif.setAttribute(ExifInterface.TAG_DATETIME_DIGITIZED, oldExif.getAttribute(ExifInterface.TAG_DATETIME_DIGITIZED));
        newExif.setAttribute(ExifInterface.TAG_SUBSEC_TIME, oldExif.getAttribute(ExifInterface.TAG_SUBSEC_TIME));
        newExif.setAttribute(ExifInterface.TAG_SUBSEC_TIME_ORIGINAL, oldExif.getAttribute(ExifInterface.TAG_SUBSEC_TIME_ORIGINAL));
        newExif.setAttribute(ExifInterface.TAG_SUBSEC_TIME_DIGITIZED, oldExif.getAttribute(ExifInterface.TAG_SUBSEC_TIME_DIGITIZED));
        newExif.setAttribute(ExifInterface.TAG_WHITE_BALANCE, oldExif.getAttribute(ExifInterface.TAG_WHITE_BALANCE));
        newExif.setAttribute(ExifInterface.TAG_FOCAL_LENGTH, oldExif.getAttribute(ExifInterface.TAG_FOCAL_LENGTH));
        newExif.setAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD, oldExif.getAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD));
        newExif.setAttribute(ExifInterface.TAG_MAKE, oldExif.getAttribute(ExifInterface.TAG_MAKE));
        newExif.setAttribute(ExifInterface.TAG_MODEL, oldExif.getAttribute(ExifInterface.TAG_MODEL));
        newExif.setAttribute(ExifInterface.TAG_DATETIME, oldExif.getAttribute(ExifInterface.TAG_DATETIME));
        newExif.setAttribute(ExifInterface.TAG_ARTIST, oldExif.getAttribute(ExifInterface.TAG_ARTIST));
        newExif.setAttribute(ExifInterface.TAG_COPYRIGHT, oldExif.getAttribute(ExifInterface.TAG_COPYRIGHT));
        newExif.setAttribute(ExifInterface.TAG_EXIF_VERSION, oldExif.getAttribute(ExifInterface.TAG_EXIF_VERSION));
        newExif.setAttribute(ExifInterface.TAG_FLASH, oldExif.getAttribute(ExifInterface.TAG_FLASH));
        newExif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE, oldExif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE));
        newExif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF, oldExif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF));
        newExif.setAttribute(ExifInterface.TAG_GPS_DATESTAMP, oldExif.getAttribute(ExifInterface.TAG_GPS_DATESTAMP));
        newExif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, oldExif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE));
        newExif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, oldExif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF));
        newExif.setAttribute(ExifInterface.TAG_GPS_DEST_LONGITUDE, oldExif.getAttribute(ExifInterface.TAG_GPS_DEST_LONGITUDE));
        newExif.setAttribute(ExifInterface.TAG_GPS_DEST_LONGITUDE_REF, oldExif.getAttribute(ExifInterface.TAG_GPS_DEST_LONGITUDE_REF));
        newExif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, oldExif.getAttribute(ExifInterface.TAG_GPS_LATITUDE));
        newExif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, oldExif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF));
        newExif.setAttribute(ExifInterface.TAG_GPS_DEST_LATITUDE, oldExif.getAttribute(ExifInterface.TAG_GPS_DEST_LATITUDE));
        newExif.setAttribute(ExifInterface.TAG_GPS_DEST_LATITUDE_REF, oldExif.getAttribute(ExifInterface.TAG_GPS_DEST_LATITUDE_REF));
        newExif.setAttribute(ExifInterface.TAG_USER_COMMENT, oldExif.getAttribute(ExifInterface.TAG_USER_COMMENT));
    }

    public static void loadAvatarImage(String imageUrl, boolean original, SimpleDraweeView imageView, boolean gif) {
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        Uri uri = null;
        if (original) {
            uri = Uri.parse(appendAuthParams(imageUrl));
        } else {
            uri = Uri.parse(appendFileTypeZero(imageUrl));
        }

        imageView.getHierarchy().setPlaceholderImage(R.drawable.chat_picture_holder);
        ImageRequest imageRequest;

        if (!gif) {//非gif图按静态图解码
            ImageDecodeOptionsBuilder imageDecodeOptionBuilder = new ImageDecodeOptionsBuilder();
            imageDecodeOptionBuilder.setForceStaticImage(true);
            ImageDecodeOptions imageDecodeOptions = new ImageDecodeOptions(imageDecodeOptionBuilder);
            imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setImageDecodeOptions(imageDecodeOptions)
                    .setLocalThumbnailPreviewsEnabled(true)
                    .build();
        } else {
            imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                    .build();
        }
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setAutoPlayAnimations(gif)
                .build();
        imageView.setController(controller);
    }

    /**
     * 组织排序
     */
    @SuppressWarnings("unchecked")
    public static List<OrgAndBranchVO> sortOrgAndBranches(final List<OrgAndBranchVO> branchVoList) {
        return sortOrgAndBranchesInternal(branchVoList);
    }

    private static List<OrgAndBranchVO> sortOrgAndBranchesInternal(final List<OrgAndBranchVO> branchesVoList) {
        if (branchesVoList == null || branchesVoList.isEmpty() || branchesVoList.size() <= 1) {
            return branchesVoList;
        }

        try {
            List<Pair<String, OrgAndBranchVO>> list = new ArrayList<>();
            for (OrgAndBranchVO orgAndBranch : branchesVoList) {
                String pinyin = orgAndBranch.organizationVo.getPinyin();
                list.add(new Pair<>(pinyin, orgAndBranch));
            }

            Collections.sort(list, new Comparator<Pair<String, OrgAndBranchVO>>() {
                @Override
                public int compare(Pair<String, OrgAndBranchVO> lhs, Pair<String, OrgAndBranchVO> rhs) {
                    return lhs.first.toLowerCase().charAt(0) - rhs.first.toLowerCase().charAt(0);
                }
            });

            // 当前企业排在最前
            long orgId = PreferenceUtils.getInstance().getLong("current_orgid");
            CopyOnWriteArrayList<OrgAndBranchVO> newOrgList = new CopyOnWriteArrayList<>();

            for (Pair<String, OrgAndBranchVO> copyList : list) {
                if (orgId != 0 && orgId == copyList.second.organizationVo.getId()) {
                    newOrgList.add(0, copyList.second);
                } else {
                    newOrgList.add(copyList.second);
                }
            }

            return newOrgList;
        } catch (Exception e) {
            e.printStackTrace();
            return branchesVoList;
        }

    }

    @SuppressWarnings("unchecked")
    public static List<OrganizationVo> sortOrganizations(List<OrganizationVo> organizationVoList) {
        try {
            if (organizationVoList == null || organizationVoList.isEmpty() || organizationVoList.size() <= 1) {
                return organizationVoList;
            }

            List<Pair<String, OrganizationVo>> list = new ArrayList<>();
            for (OrganizationVo orgAndBranch : organizationVoList) {
                String pinyin = orgAndBranch.pinyin;
                list.add(new Pair<>(pinyin, orgAndBranch));
            }

            Collections.sort(list, new Comparator<Pair<String, OrganizationVo>>() {
                @Override
                public int compare(Pair<String, OrganizationVo> lhs, Pair<String, OrganizationVo> rhs) {
                    return lhs.first.toLowerCase().charAt(0) - rhs.first.toLowerCase().charAt(0);
                }
            });
            List<OrganizationVo> newOrgList = new CopyOnWriteArrayList<>();
            for (Pair<String, OrganizationVo> copyList : list) {
                newOrgList.add(copyList.second);
            }
            return newOrgList;
        } catch (Exception e) {
            e.printStackTrace();
            return organizationVoList;
        }

    }

    public static void sortOrganizationsInPlace(List<OrganizationVo> organizationVoList) {
        try {
            if (organizationVoList == null || organizationVoList.isEmpty() || organizationVoList.size() <= 1) {
                return;
            }

            Collections.sort(organizationVoList, (vo1, vo2) -> {
                return compareOrganizationPinyin(vo1, vo2);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static int compareOrganizationPinyin(OrganizationVo vo1, OrganizationVo vo2) {
        if (TextUtils.isEmpty(vo1.pinyin)) {
            return 1;
        }
        if (TextUtils.isEmpty(vo2.pinyin)) {
            return -1;
        }

        return vo1.pinyin.toLowerCase().compareTo(vo2.pinyin.toLowerCase());

    }

    public static String getJoinGroupName(Context context, String orgName) {
        return context.getString(com.belrebex.base.R.string.join_group_name, orgName);
    }

    public static String getJoinGroupPersonName(Context context, String name) {
        return context.getString(com.belrebex.base.R.string.join_group_person_name, name);
    }

    public static String getJoinGroupMessage(JoinGroupEntity entity) {
        if (!TextUtils.isEmpty(entity.getSrcName())) {
            return AppContext.get().getString(com.belrebex.base.R.string.join_group_msg2, entity.getSrcName(), entity.getName(), entity.getGroupName());
        }
        return AppContext.get().getString(com.belrebex.base.R.string.join_group_msg1, entity.getName(), entity.getGroupName());
    }

    public static int measureListItemHeight(ListView listView, int position) {
        int childHeight = 0;
        if (listView.getAdapter() != null && position >= 0 && position < (listView.getAdapter().getCount() + listView.getHeaderViewsCount())) {
            View child = null;
            try {
                child = listView.getAdapter().getView(position, null, null);
            } catch (Exception e) {
                // ignore
            }
            if (child != null) {
                AbsListView.LayoutParams p = (AbsListView.LayoutParams) child.getLayoutParams();
                if (p == null) {
                    // Make up some heights if the list item doesn't define one.
                    p = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, 0);
                    child.setLayoutParams(p);
                }
                int childWidthSpec = ViewGroup.getChildMeasureSpec(0, p.width, ViewGroup.LayoutParams.WRAP_CONTENT);
                int lpHeight = p.height;
                int childHeightSpec;
                if (lpHeight > 0) {
                    childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
                } else {
                    childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                }
                child.measure(childWidthSpec, childHeightSpec);
                childHeight = child.getMeasuredHeight();
            }
        }

        return childHeight;
    }

    public static void loadResizedImage(SimpleDraweeView imageView, Uri uri, int width, int height) {
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
        if (width > 0 && height > 0) {
            ResizeOptions resizeOptions = new ResizeOptions(width, height);
            builder.setResizeOptions(resizeOptions);
        }
        ImageRequest request = builder.build();
        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setTapToRetryEnabled(true)
                .setOldController(imageView.getController())
                .build();
        imageView.setController(controller);
    }

    /**
     * 识别图片中的二维码
     *
     * @param bitmap 要分析的图片
     */
    public static Result decodeQrCode(Bitmap bitmap) {
        Result rawResult = null;
        Hashtable<DecodeHintType, String> hints = new Hashtable<>();
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");//编码
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] data = new int[w * h];
        bitmap.getPixels(data, 0, w, 0, 0, w, h);//读取图片的每个像素点
        RGBLuminanceSource source = new RGBLuminanceSource(w, h, data);
        BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(source));
        QRCodeReader reader = new QRCodeReader();
        try {
            rawResult = reader.decode(bitmap1, hints);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rawResult;
    }

    /** The same dialog; the callback hears whether the user went to the settings (true) or closed it (false). */
    public static void showPermissionDialog(final Activity activity, String msg, final ResultCallback<Boolean> callback) {
        final boolean[] confirmed = {false};
        ConfirmDialog dialog = new ConfirmDialog(activity, () -> {
            confirmed[0] = true;
            try {
                Intent i = new Intent();
                i.setAction("android.intent.action.MAIN");
                i.setClassName("com.android.settings", "com.android.settings.ManageApplications");
                activity.startActivity(i);
            } catch (Exception e) {
            }
        });
        dialog.setTitleAndContent(activity.getString(com.belrebex.base.R.string.permission_get), msg);
        dialog.setOnDismissListener(d -> callback.onDataReceived(confirmed[0]));
        dialog.show();
    }

    public static void showPermissionDialog(final Activity activity, String msg, DialogInterface.OnDismissListener listener) {
        ConfirmDialog dialog = new ConfirmDialog(activity, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                try {
                    Intent i = new Intent();
                    i.setAction("android.intent.action.MAIN");
                    i.setClassName("com.android.settings", "com.android.settings.ManageApplications");
                    activity.startActivity(i);
                } catch (Exception e) {
                }
            }
        });
        dialog.setTitleAndContent(activity.getString(com.belrebex.base.R.string.permission_get), msg);
        dialog.show();
        if (listener != null) {
            dialog.setOnDismissListener(listener);
        }
    }

    public static void openNotificationSettings(Activity activity) {
        try {
            Intent dialogIntent = new Intent();

            if (Build.VERSION.SDK_INT >= 26) {
                // android 8.0引导
                dialogIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                dialogIntent.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
            } else if (Build.VERSION.SDK_INT >= 21) {
                // android 5.0-7.1
                dialogIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                dialogIntent.putExtra("app_package", activity.getPackageName());
                dialogIntent.putExtra("app_uid", activity.getApplicationInfo().uid);
            } else {
                // 5.0以下
                dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                dialogIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                dialogIntent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            }
            activity.startActivity(dialogIntent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提示并打开系统定位服务设置界面
     */
    public static void showLocationSettingsDialog(final Activity activity) {
        ConfirmDialog dialog = new ConfirmDialog(activity, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                try {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    activity.startActivityForResult(intent, 0);
                } catch (Exception e) {
                }
            }
        });
        dialog.setCancelable(false);
        dialog.setMessage(activity.getString(com.belrebex.base.R.string.open_location_permission));
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public static boolean isPersonalUserId(String uid) {
        try {
            long id = Long.valueOf(uid);
            if (id > 10000 && id < 20000 && id != 12000 && id != 19999 && id != 11101 && id != 10104 && id != 10003) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean isSpecialSystemId(String systemId) {
        if (systemId.equals("10100")
                || systemId.equals("10102")
                || systemId.equals("10109")
                || systemId.equals("10107")
                || systemId.equals("10115")
                || systemId.equals("10103")) {
            return true;

        }
        return false;
    }

    public static TreeMap<String, MessageVo> pendingBidaMessages = new TreeMap<>();


    public static void addBidaMessages(List<MessageVo> list, int currentUserTrackLevel) {
        if (list == null || list.size() == 0) {
            return;
        }

        String hasShowBidaIds = PreferenceUtils.getInstance().getString("has_show_bida_mid");
        List<Long> hasShowBidaIdList = null;
        if (!TextUtils.isEmpty(hasShowBidaIds)) {
            hasShowBidaIdList = (List<Long>) JsonUtils.fromJsonType(hasShowBidaIds, new TypeToken<List<Long>>() {
            }.getType());
        }

        for (MessageVo messageVo : list) {
            boolean isAdd = true;
            if (!TextUtils.isEmpty(messageVo.sendId) && messageVo.sendId.equals(AccountManager2.getInstance().getUserId())) {
                isAdd = false;
            } else if (hasShowBidaIdList != null) {
                for (Long mid : hasShowBidaIdList) {
                    if (mid == messageVo.messageId) {
                        isAdd = false;
                        break;
                    }
                }

            }

            if (isAdd) {
                pendingBidaMessages.put(messageVo.messageId + "_" + currentUserTrackLevel, messageVo);
            }
        }

        if (!DensityUtils.isAppForeground(AppContext.get())) { //后台
            PreferenceUtils.getInstance().putString("show_bida_dialog", JsonUtils.toJson((Object) pendingBidaMessages));
        } else {
            Activity topActivity = CurrentActivityHolder.getInstance().getActivity();
            if (topActivity == null) { //没有任何Activity
                PreferenceUtils.getInstance().putString("show_bida_dialog", JsonUtils.toJson((Object) pendingBidaMessages));
                return;
            }

            EventBus.getDefault().post(new EventShowBida());
        }

    }

    public static void addBidaMessage(MessageVo messageVo, int currentUserTrackLevel) {
        if (!TextUtils.isEmpty(messageVo.sendId) && messageVo.sendId.equals(AccountManager2.getInstance().getUserId())) {
            return;
        }

        String hasShowBidaIds = PreferenceUtils.getInstance().getString("has_show_bida_mid");
        if (!TextUtils.isEmpty(hasShowBidaIds)) {
            List<Long> hasShowBidaIdList = (List<Long>) JsonUtils.fromJsonType(hasShowBidaIds, new TypeToken<List<Long>>() {
            }.getType());
            if (hasShowBidaIdList != null) {
                for (Long mid : hasShowBidaIdList) {
                    if (mid == messageVo.messageId) {
                        return;
                    }
                }
            }
        }

        pendingBidaMessages.put(messageVo.messageId + "_" + currentUserTrackLevel, messageVo);

        if (!DensityUtils.isAppForeground(AppContext.get())) { //后台
            PreferenceUtils.getInstance().putString("show_bida_dialog", JsonUtils.toJson((Object) pendingBidaMessages));
        } else {
            Activity topActivity = CurrentActivityHolder.getInstance().getActivity();
            if (topActivity == null) { //没有任何Activity
                PreferenceUtils.getInstance().putString("show_bida_dialog", JsonUtils.toJson((Object) pendingBidaMessages));
                return;
            }

            EventBus.getDefault().post(new EventShowBida());
        }
    }

    public static boolean hasBidaMessages() {
        if (pendingBidaMessages.size() > 0) {
            return true;
        }

        String json = PreferenceUtils.getInstance().getString("show_bida_dialog");
        if (!TextUtils.isEmpty(json)) {
            TreeMap<String, MessageVo> map = (TreeMap<String, MessageVo>) JsonUtils.fromJsonType(json, new TypeToken<TreeMap<String, MessageVo>>() {
            }.getType());
            if (map != null && map.size() > 0) {
                pendingBidaMessages = map;
                return true;
            }
        }

        return false;
    }

    public static void clearBidaMessages() {
        if (pendingBidaMessages.size() > 0) {
            String hasShowBidaIds = PreferenceUtils.getInstance().getString("has_show_bida_mid");
            List<Long> hasShowBidaIdList = null;
            if (!TextUtils.isEmpty(hasShowBidaIds)) {
                hasShowBidaIdList = (List<Long>) JsonUtils.fromJsonType(hasShowBidaIds, new TypeToken<List<Long>>() {
                }.getType());
            }

            if (hasShowBidaIdList == null) {
                hasShowBidaIdList = new ArrayList<>();
            }
            for (MessageVo messageVo : pendingBidaMessages.values()) {
                hasShowBidaIdList.add(messageVo.messageId);
            }

            PreferenceUtils.getInstance().putString("has_show_bida_mid", JsonUtils.toJson(hasShowBidaIdList));
            pendingBidaMessages.clear();
        }

        PreferenceUtils.getInstance().putString("show_bida_dialog", "");
    }

    public static void addChangePhoneMessages(List<NewSystemMessageVo> list) {
        String hasShowChangePhoneIds = PreferenceUtils.getInstance().getString("has_show_change_phone");
        List<Long> hasShowChangePhoneIdList = null;
        if (!TextUtils.isEmpty(hasShowChangePhoneIds)) {
            hasShowChangePhoneIdList = (List<Long>) JsonUtils.fromJsonType(hasShowChangePhoneIds, new TypeToken<List<Long>>() {
            }.getType());
        }

        List<NewSystemVo> systemVos = null;
        String json = PreferenceUtils.getInstance().getString("show_change_phone");
        if (!TextUtils.isEmpty(json)) {
            systemVos = (List<NewSystemVo>) JsonUtils.fromJsonType(json, new TypeToken<List<NewSystemVo>>() {
            }.getType());
        }

        if (systemVos == null) {
            systemVos = new ArrayList<>();
        }
        for (NewSystemMessageVo messageVo : list) {
            if (hasShowChangePhoneIdList == null) {
                systemVos.add(messageVo.systemVo);
            } else if (!hasShowChangePhoneIdList.contains(messageVo.messageId)) {
                systemVos.add(messageVo.systemVo);
            }
        }

        PreferenceUtils.getInstance().putString("show_change_phone", JsonUtils.toJson(systemVos));

        EventBus.getDefault().post(new EventShowChangePhone());
    }

    public static void addChangePhoneMessage(NewSystemMessageVo messageVo) {
        String hasShowChangePhoneIds = PreferenceUtils.getInstance().getString("has_show_change_phone");
        List<Long> hasShowChangePhoneIdList = null;
        if (!TextUtils.isEmpty(hasShowChangePhoneIds)) {
            hasShowChangePhoneIdList = (List<Long>) JsonUtils.fromJsonType(hasShowChangePhoneIds, new TypeToken<List<Long>>() {
            }.getType());
        }

        if (hasShowChangePhoneIdList != null && hasShowChangePhoneIdList.contains(messageVo.messageId)) {
            return;
        }

        List<NewSystemVo> messageVos = null;
        String json = PreferenceUtils.getInstance().getString("show_change_phone");
        if (!TextUtils.isEmpty(json)) {
            messageVos = (List<NewSystemVo>) JsonUtils.fromJsonType(json, new TypeToken<List<NewSystemVo>>() {
            }.getType());
        }

        if (messageVos == null) {
            messageVos = new ArrayList<>();
        }

        messageVos.add(messageVo.systemVo);
        PreferenceUtils.getInstance().putString("show_change_phone", JsonUtils.toJson(messageVos));

        EventBus.getDefault().post(new EventShowChangePhone());
    }

    public static NewSystemVo pollChangePhoneMessage() {
        String json = PreferenceUtils.getInstance().getString("show_change_phone");
        if (!TextUtils.isEmpty(json)) {
            List<NewSystemVo> systemVos = (List<NewSystemVo>) JsonUtils.fromJsonType(json, new TypeToken<List<NewSystemVo>>() {
            }.getType());
            if (systemVos != null && systemVos.size() > 0) {
                PreferenceUtils.getInstance().putString("show_change_phone", "");
                return systemVos.get(systemVos.size() - 1);
            }
        }

        return null;
    }

    public static void openAppSettings(Context context) {
        Uri packageURI = Uri.parse("package:com.belrebex.haxc");
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);

        context.startActivity(intent);
    }

    public static void showAddUserDialog(final Context context, final long orgId, final long deptId, final String path) {
        userAddDialog = new ActionSheetDialog(context, new String[]{context.getString(R.string.add_user_by_input),
                context.getString(R.string.add_user_by_phone), context.getString(com.belrebex.base.R.string.add_user_by_contacts)});
        userAddDialog.setOnItemClickListener((parent, view, position, id) -> {
            switch (position) {
                case 0: {
                    AddUserActivity.start(context, orgId, deptId, path);
                    break;
                }
                case 1: {
                    SelectPersonActivity.startWithAddTo(context, 20, 1024, 50, 1, 4, orgId, deptId, path);
                    break;
                }
                case 2: {
                    SelectPersonActivity.startWithAddTo(context, 20, 2, 50, 1, 17, orgId, deptId, path);
                    break;
                }
                default:
                    break;
            }
            userAddDialog.dismiss();
        });

        userAddDialog.show();
    }

    public static void setSpannableText(Context context, TextView content, String text1, @ColorRes int color1,
                                        String text2, @ColorRes int color2, ClickableSpan listener1, ClickableSpan listener2) {

        if (content == null || text1 == null || text2 == null) {
            return;
        }
        String text = text1 + text2;
        SpannableString ss = new SpannableString(text);
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, color1)), 0, text1.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, color2)), text1.length(), text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (listener1 != null) {
            ss.setSpan(listener1, 0, text1.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (listener2 != null) {
            ss.setSpan(listener2, text1.length(), text.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        content.setText(ss);
        content.setMovementMethod(LinkMovementMethod.getInstance());
        content.setHighlightColor(Color.TRANSPARENT);
    }

    public static String buildPersonDetailUrl(String uid, String name) {

        try {
            JSONObject object = new JSONObject();
            object.put("uid", uid);
            object.put("name", name);
            String link = "workapp://persondetail?data=" + object.toString();
            String encode = URLEncoder.encode(link, "utf-8");
            return ApiConfig.shareUrlPrefix + encode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        String url = ApiConfig.downloadUrl + "?uid=" + uid;
        return url;
    }


    public static boolean hasFlag2(int flag) {
        return (flag & 2) == 2;
    }

    public static boolean hasFlag128(int flag) {
        return (flag & 0x80) == 0x80;
    }

    public static boolean hasFlag2048(int flag) {
        return (flag & 0x800) == 0x800;
    }

    public static boolean hasFlag512(int flag) {
        return (flag & 0x200) == 0x200;
    }

    public static boolean hasFlag1024(int flag) {
        return (flag & 0x400) == 0x400;
    }

    public static boolean hasFlag4(int flag) {
        return (flag & 0x4) == 0x4;
    }

    public static boolean hasFlag8(int flag) {
        return (flag & 0x8) == 0x8;
    }

    public static boolean hasFlag16(int flag) {
        return (flag & 0x10) == 0x10;
    }

    public static boolean hasFlag32(int flag) {
        return (flag & 0x20) == 0x20;
    }

    public static boolean hasFlag64(int flag) {
        return (flag & 0x40) == 0x40;
    }

    public static boolean hasFlag256(int flag) {
        return (flag & 0x100) == 0x100;
    }

    public static boolean isOneOrTwo(int flag) {
        return flag == 1 || flag == 2;
    }

}
