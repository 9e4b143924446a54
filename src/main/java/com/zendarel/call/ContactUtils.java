package com.zendarel.call;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zendarel.account.AccountManager2;
import com.zendarel.chat.CommonHelper;
import com.zendarel.image.ImageCacheManager;
import com.zendarel.util.CollectionUtils;
import com.zendarel.utils.FileNameUtils;
import com.zendarel.utils.ThreadUtils;
import com.zendarel.utils.ToastUtils;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.R;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.db.generator.FriendEntity;
import com.belrebex.base.core.utils.ResultCallback;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.utils.StringHelper;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.qoffice.biz.contacts.model.CloudContactVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.uban.ApiConfig;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.observers.DisposableCompletableObserver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ContactUtils {

    public static void refreshAvatar(final Context context,
                                     final AvatarImageView avatarView,
                                     final boolean isOrg,
                                     final long orgId,
                                     final String name,
                                     final long uid) {
        if (orgId > 0) {
            // 在没有部门头像的情况下才获取个人头像
            if (!StringHelper.isNullOrEmptyString(AccountManager2.getInstance().getOrgAvatar(orgId))) {
                return;
            }
        } else {
            if (!StringHelper.isNullOrEmptyString(AccountManager2.getInstance().getOrgAvatar(AccountManager2.getInstance().getCurrentOrgId()))) {
                return;
            }
        }

        if (uid <= 0) {
            return;
        }
        if (!isOrg) {
            return;
        }

        final String imageUrl = ApiConfig.BASE_URL + "sfs/avatar?uid=" + uid;


        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl))
                .build();
        DataSource<CloseableReference<CloseableImage>> dataSource = ImagePipelineFactory.getInstance().getImagePipeline().fetchDecodedImage(imageRequest, null);


        Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                ImageCacheManager.with(context).remove(imageUrl + "&fileType=0");

                emitter.onComplete();
            }
        }).compose(RxSchedulers.completableIo())
                .subscribe();


        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(@Nullable final Bitmap bitmap) {
                // You can use the bitmap in only limited ways
                // No need to do any cleanup.
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        SimpleCacheKey key = new SimpleCacheKey(imageUrl);

                        try {
                            BinaryResource resource = Fresco.getImagePipelineFactory().getSmallImageFileCache().getResource(key);

                            if (resource == null) {
                                resource = Fresco.getImagePipelineFactory().getMainFileCache().getResource(key);
                                if (resource == null) {
                                    return;
                                }
                            }
                            byte[] data = resource.read();

                            if (data == null) {
                                return;
                            }
                            String fileName = "";
                            if (FileNameUtils.fromBytes(data) != null) {
                                fileName = FileNameUtils.fromBytes(data);
                            }
                            RepoProvider.getInstance().getFileCacheRepo().verifyFileDigest(imageUrl, fileName, new ResultCallback<Boolean>() {
                                @Override
                                public void onDataReceived(Boolean data) {
                                    if (data) {
                                        AvatarImageView.evictAvatarCache(context, String.valueOf(uid));
                                        if (context instanceof AppBaseActivity) {
                                            if (((AppBaseActivity) context).isActivityGone()) {
                                                return;
                                            }
                                        }
                                        avatarView.setAvatar(orgId, name, uid <= 0 ? null : String.valueOf(uid), false);
                                    }
                                }

                                @Override
                                public void onException(int i, String s) {
                                    if (i == 604) {
                                        AvatarImageView.evictAvatarCache(context, String.valueOf(uid));
                                        if (context instanceof AppBaseActivity) {
                                            if (((AppBaseActivity) context).isActivityGone()) {
                                                return;
                                            }
                                        }
                                        avatarView.setAvatar(orgId, name, uid <= 0 ? null : String.valueOf(uid), false);
                                    }
                                }

                                @Override
                                public void onProgress(Object o, int i) {

                                }
                            });
                        } catch (Exception e) {
                        }
                    }
                });
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                // No cleanup required here.
            }
        }, CallerThreadExecutor.getInstance());
    }

    /**
     * 创建空View，填充空白位置
     *
     * @param context
     * @param height  高度
     * @return
     */
    public static View createSpacerView(Context context, int height) {
        View view = new View(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, height);
        view.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        view.setLayoutParams(layoutParams);
        return view;
    }

    public static void reportEvent(Context context, String eventId, String label) {


    }

    /**
     * 直接分享信息
     *
     * @param context
     * @param userVos
     */
    public static void shareContactText(Context context, List<UserVo> userVos) {
        if (userVos != null && userVos.size() > 0) {
            StringBuilder sb = new StringBuilder();
            String workPhone = "";
            String email = "";
            String department = "";
            String title = "";
            String mobilePhone = "";
            String name = "";
            String eiMessage = "";
            for (int i = 0; i < userVos.size(); i++) {
                UserVo vo = userVos.get(i);
                if (vo == null) {
                    continue;
                }
                if (name == null || name.isEmpty()) {
                    if (TextUtils.isEmpty(vo.name)) {
                        name = "";
                    } else {
                        name = context.getString(R.string.card_name_info, vo.name);
                    }
                    sb.append(name);
                }
                if (mobilePhone == null || mobilePhone.isEmpty()) {
                    if (TextUtils.isEmpty(vo.mobile)) {
                        mobilePhone = "";
                    } else {
                        mobilePhone = context.getString(R.string.card_mobile_info, vo.mobile);
                    }
                    sb.append(mobilePhone);
                }


                if (eiMessage == null || eiMessage.isEmpty()) {
                    if (TextUtils.isEmpty(vo.virtualCellPhone)) {
                        eiMessage = "";
                    } else {
                        eiMessage = context.getString(R.string.card_virtualphone_info, vo.virtualCellPhone);
                    }
                    sb.append(eiMessage);
                }

            }
            Set<String> emails = new HashSet<>();
            for (int i = 0; i < userVos.size(); i++) {
                UserVo vo = userVos.get(i);
                if (vo == null) {
                    continue;
                }
                if (TextUtils.isEmpty(vo.email) || emails.contains(vo.email)) {
                    continue;
                }
                emails.add(vo.email);
                sb.append(context.getString(R.string.card_email, vo.email));
            }
            for (int i = 0; i < userVos.size(); i++) {
                UserVo vo = userVos.get(i);
                if (vo == null) {
                    continue;
                }
                if (department == null || department.isEmpty()) {
                    if (TextUtils.isEmpty(vo.orgName)) {
                        department = "";
                    } else {
                        department = context.getString(R.string.card_org_info, vo.orgName);
                    }
                    sb.append(department);
                }

                if (TextUtils.isEmpty(vo.departName)) {
                    email = "";
                } else {
                    email = context.getString(R.string.card_department_info, vo.departName);
                }
                if (email != null && !email.isEmpty()) {
                    sb.append(email);
                }

                if (TextUtils.isEmpty(vo.title)) {
                    title = "";
                } else {
                    title = context.getString(R.string.card_title_info, vo.title);
                }
                if (title != null && !title.isEmpty()) {
                    sb.append(title);
                }

                if (vo.workPhone != null && !vo.workPhone.isEmpty()) {
                    workPhone = context.getString(R.string.card_workphone_info, vo.workPhone);
                    sb.append(workPhone);
                }
                if (vo.workPhone2 != null && !vo.workPhone2.isEmpty()) {
                    workPhone = context.getString(R.string.card_workphone2_info, vo.workPhone2);
                    sb.append(workPhone);
                }
                if (vo.shortNum != null && !vo.shortNum.isEmpty()) {
                    workPhone = context.getString(R.string.card_shot_info, vo.shortNum);
                    sb.append(workPhone);
                }
            }
            CommonHelper.sendSmsWithBody(context, "", sb.toString());
        }
    }

    /**
     * 添加名片到通讯录
     *
     * @param userVos
     * @return
     */
    public static void insertContacts(Context context, List<UserVo> userVos) {
        if (CollectionUtils.isNotEmpty(userVos)) {
            Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
            ArrayList<ContentValues> contacts = new ArrayList<>();
            List<String> homephone = new LinkedList<>();
            List<String> phone = new LinkedList<>();
            List<String> fax = new LinkedList<>();
            List<String> emails = new LinkedList<>();
            for (int i = 0; i < userVos.size(); i++) {
                UserVo userVo = userVos.get(i);
                if (!TextUtils.isEmpty(userVo.homePhone)) {
                    homephone.add(userVo.homePhone);
                }
                if (!TextUtils.isEmpty(userVo.virtualCellPhone)) {
                    phone.add(userVo.virtualCellPhone);
                }
                if (!TextUtils.isEmpty(userVo.fax)) {
                    fax.add(userVo.fax);
                }
                if (!TextUtils.isEmpty(userVo.email)) {
                    emails.add(userVo.email);
                }
                ContentValues contact = new ContentValues();
                if (i == 0) {
                    contact.put(ContactsContract.CommonDataKinds.StructuredName.MIMETYPE,
                            ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
                    contact.put(ContactsContract.CommonDataKinds.Organization.TYPE,
                            ContactsContract.CommonDataKinds.Organization.TYPE_CUSTOM);
                    if (!TextUtils.isEmpty(userVo.orgName)) {
                        contact.put(ContactsContract.CommonDataKinds.Organization.COMPANY, userVo.orgName);
                    }
                    if (!TextUtils.isEmpty(userVo.departName)) {
                        contact.put(ContactsContract.CommonDataKinds.Organization.DEPARTMENT, userVo.departName);
                    }
                    if (!TextUtils.isEmpty(userVo.title)) {
                        contact.put(ContactsContract.CommonDataKinds.Organization.TITLE, userVo.title);
                    }
                    contacts.add(contact);
                    ContentValues phoneContact = new ContentValues();
                    phoneContact.put(ContactsContract.CommonDataKinds.StructuredName.MIMETYPE,
                            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                    phoneContact.put(ContactsContract.CommonDataKinds.Phone.TYPE,
                            ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM);

                    phoneContact.put(ContactsContract.CommonDataKinds.Phone.LABEL, "手机号码1");
                    phoneContact.put(ContactsContract.CommonDataKinds.Phone.NUMBER, userVo.mobile);
                    contacts.add(phoneContact);
                    intent.putExtra(ContactsContract.Intents.Insert.NAME, userVo.name);
                }
            }
            if (CollectionUtils.isNotEmpty(homephone)) {
                for (String userHomePhone : homephone) {
                    ContentValues faxContact = new ContentValues();
                    faxContact.put(ContactsContract.CommonDataKinds.StructuredName.MIMETYPE,
                            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                    faxContact.put(ContactsContract.CommonDataKinds.Phone.TYPE,
                            ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM);
                    faxContact.put(ContactsContract.CommonDataKinds.Phone.LABEL, "手机号码2");
                    faxContact.put(ContactsContract.CommonDataKinds.Phone.NUMBER, userHomePhone);
                    contacts.add(faxContact);
                }
            }
            if (CollectionUtils.isNotEmpty(phone)) {
                for (String userVirtualCellPhone : phone) {
                    ContentValues virtualCellPhoneContact = new ContentValues();
                    virtualCellPhoneContact.put(ContactsContract.CommonDataKinds.StructuredName.MIMETYPE,
                            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                    virtualCellPhoneContact.put(ContactsContract.CommonDataKinds.Phone.TYPE,
                            ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM);
                    virtualCellPhoneContact.put(ContactsContract.CommonDataKinds.Phone.LABEL, "手机短号");
                    virtualCellPhoneContact.put(ContactsContract.CommonDataKinds.Phone.NUMBER, userVirtualCellPhone);
                    contacts.add(virtualCellPhoneContact);
                }
            }
            for (UserVo userVo : userVos) {
                if (!TextUtils.isEmpty(userVo.workPhone)) {
                    ContentValues workPhoneContact = new ContentValues();
                    workPhoneContact.put(ContactsContract.CommonDataKinds.StructuredName.MIMETYPE,
                            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                    workPhoneContact.put(ContactsContract.CommonDataKinds.Phone.TYPE,
                            ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM);
                    String workPhone = userVo.workPhone;
                    if (!TextUtils.isEmpty(userVo.shortNum)) {
                        workPhone += ";" + userVo.shortNum;
                    }
                    workPhoneContact.put(ContactsContract.CommonDataKinds.Phone.LABEL, "固话1");
                    workPhoneContact.put(ContactsContract.CommonDataKinds.Phone.NUMBER, workPhone);
                    contacts.add(workPhoneContact);
                }
            }
            for (UserVo userVo : userVos) {
                if (!TextUtils.isEmpty(userVo.workPhone2)) {
                    ContentValues workPhoneContact = new ContentValues();
                    workPhoneContact.put(ContactsContract.CommonDataKinds.StructuredName.MIMETYPE,
                            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                    workPhoneContact.put(ContactsContract.CommonDataKinds.Phone.TYPE,
                            ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM);
                    String workPhone2 = userVo.workPhone2;
                    if (!TextUtils.isEmpty(userVo.shortNum2)) {
                        workPhone2 += ";" + userVo.shortNum2;
                    }
                    workPhoneContact.put(ContactsContract.CommonDataKinds.Phone.LABEL, "固话2");
                    workPhoneContact.put(ContactsContract.CommonDataKinds.Phone.NUMBER, workPhone2);
                    contacts.add(workPhoneContact);
                }
            }
            if (CollectionUtils.isNotEmpty(fax)) {
                for (String userFax : fax) {
                    ContentValues faxContact = new ContentValues();
                    faxContact.put(ContactsContract.CommonDataKinds.StructuredName.MIMETYPE,
                            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                    faxContact.put(ContactsContract.CommonDataKinds.Phone.TYPE,
                            ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK);
                    faxContact.put(ContactsContract.CommonDataKinds.Phone.NUMBER, userFax);
                    contacts.add(faxContact);
                }
            }

            if (CollectionUtils.isNotEmpty(emails)) {
                for (String userEmail : emails) {
                    ContentValues emailContact = new ContentValues();
                    emailContact.put(ContactsContract.CommonDataKinds.StructuredName.MIMETYPE,
                            ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
                    emailContact.put(ContactsContract.CommonDataKinds.Email.TYPE,
                            ContactsContract.CommonDataKinds.Email.TYPE_CUSTOM);
                    emailContact.put(ContactsContract.CommonDataKinds.Email.LABEL,
                            "邮箱");
                    emailContact.put(ContactsContract.CommonDataKinds.Email.ADDRESS, userEmail);
                    contacts.add(emailContact);
                }
            }

            try {
                intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, contacts);
                context.startActivity(intent);
            } catch (Exception e) {
                if (!TextUtils.isEmpty(e.getMessage()))
                    ToastUtils.show(context, e.getMessage());
            }

        }
    }

    /**
     * 添加名片到通讯录
     *
     * @param userVo
     * @return
     */
    public static void addCloudContact(Context context, CloudContactVo userVo) {
        if (userVo != null) {

            Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
            ArrayList<ContentValues> contacts = new ArrayList<>();
            ContentValues contact = new ContentValues();
            contact.put(ContactsContract.CommonDataKinds.StructuredName.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
            contact.put(ContactsContract.CommonDataKinds.Organization.TYPE, ContactsContract.CommonDataKinds.Organization.TYPE_CUSTOM);
            if (!TextUtils.isEmpty(userVo.companyname)) {
                contact.put(ContactsContract.CommonDataKinds.Organization.COMPANY, userVo.companyname);
            }
            if (!TextUtils.isEmpty(userVo.jobtitle)) {
                contact.put(ContactsContract.CommonDataKinds.Organization.TITLE, userVo.jobtitle);
            }
            if (!TextUtils.isEmpty(userVo.location)) {
                contact.put(ContactsContract.CommonDataKinds.Organization.OFFICE_LOCATION, userVo.location);
            }
            contacts.add(contact);
            intent.putExtra(ContactsContract.Intents.Insert.NAME, userVo.username);
            if (CollectionUtils.isNotEmpty(userVo.phonesary)) {
                for (String userVirtualCellPhone : userVo.phonesary) {
                    ContentValues virtualCellPhoneContact = new ContentValues();
                    virtualCellPhoneContact.put(ContactsContract.CommonDataKinds.StructuredName.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                    virtualCellPhoneContact.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM);
                    virtualCellPhoneContact.put(ContactsContract.CommonDataKinds.Phone.LABEL, "号码");
                    virtualCellPhoneContact.put(ContactsContract.CommonDataKinds.Phone.NUMBER, userVirtualCellPhone);
                    contacts.add(virtualCellPhoneContact);
                }
            }

            if (CollectionUtils.isNotEmpty(userVo.emailsaddress)) {
                for (String emailArray : userVo.emailsaddress) {
                    ContentValues emailContact = new ContentValues();
                    emailContact.put(ContactsContract.CommonDataKinds.StructuredName.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
                    emailContact.put(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_CUSTOM);
                    emailContact.put(ContactsContract.CommonDataKinds.Email.LABEL, "邮箱");
                    emailContact.put(ContactsContract.CommonDataKinds.Email.ADDRESS, emailArray);
                    contacts.add(emailContact);
                }
            }

            intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, contacts);
            context.startActivity(intent);
        }
    }


    /**
     * 添加消息到通讯录
     *
     * @param context
     * @param name
     * @param mobile
     * @param email
     * @return
     */
    public static void insertContactIntent(Context context, String name, String mobile, String email) {

        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setType("vnd.android.cursor.dir/person");
        intent.setType("vnd.android.cursor.dir/contact");
        intent.setType("vnd.android.cursor.dir/raw_contact");
        if (!TextUtils.isEmpty(name)) {
            intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
        }
        if (!TextUtils.isEmpty(mobile)) {
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, mobile);
        }
        if (!TextUtils.isEmpty(email)) {
            intent.putExtra(ContactsContract.Intents.Insert.EMAIL, email);

        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            if (!TextUtils.isEmpty(e.getMessage()))
                ToastUtils.show(context, e.getMessage());
        }

    }

    /**
     * Calls number through the phone's dialer, after the IP-call prefix ipPrefix ("" for a
     * plain call).
     */
    public static void dial(Activity activity, String ipPrefix, String number, String name, String orgId) {
        CallHelper.makeCall(activity, ipPrefix + number, name, null, false, false);
    }

    /** The business call (the call menu's business line): number through the phone's dialer, after the IP-call prefix (none for null). */
    public static void startBusinessCall(Activity activity, String ipPrefix, String number, String orgId, String name) {
        dial(activity, ipPrefix == null ? "" : ipPrefix, number, name, orgId);
    }

    /** Calls a person's number through the phone's dialer, after the IP-call prefix ipPrefix. */
    public static void callPhone(Activity activity, String ipPrefix, String number, String name, String uid) {
        CallHelper.makeCall(activity, ipPrefix + number, name, uid, false, false);
    }

    /** Opens the phone's messaging with number as the receiver. */
    public static void sendMessage(Activity activity, String number) {
        CommonHelper.sendSmsTo(activity, number, null);
    }

    /**
     * 复制信息
     *
     * @param context
     * @param content
     */
    public static void copyToClipboard(Context context, String content) {
        CommonHelper.sendSmsWithSign(context, content);
        LinkHandler.sendMessage(TrackEvents.CONTACT_COPY);
    }


    /**
     * 分享信息
     *
     * @param context
     * @param message
     * @param content
     */
    public static void shareContent(Activity context, String message, String content, String noTitle, String templeteType) {
        CommonHelper.showTitledCallDialog(context, message + content, noTitle, templeteType);
        LinkHandler.sendMessage(TrackEvents.CONTACT_SHARE);
    }

    /**
     * 发起聊天
     *
     * @param context
     * @param uid
     * @param name
     */
    public static void openChat(Activity context, String uid, String name) {
        LinkHandler.sendMessage(TrackEvents.CONTACT_CHAT);
        ChatDetailActivity.start(context, uid, name, 1);
    }

    /**
     * 添加为常用联系人
     *
     * @param context
     * @param isCurrentFrequent 是否为常用联系人
     * @param uid
     * @param userName
     */
    public static void updateFrequentContact(final Context context, boolean isCurrentFrequent, final String uid, String userName) {

        if (isCurrentFrequent) {
            //取消常用
            LinkHandler.sendMessage(TrackEvents.FREQUENT_CANCEL);
            RepoProvider.getInstance().getDepartmentRepo().removeFrequentUser(uid).compose(RxSchedulers.completableIoMain()).subscribeWith(new DisposableCompletableObserver() {
                @Override
                public void onError(Throwable e) {
                    if (!TextUtils.isEmpty(e.getMessage()))
                        ToastUtils.show(context, e.getMessage());
                }

                @Override
                public void onComplete() {
                    ToastUtils.show(context, context.getString(R.string.cancel_success));
                }
            });
        } else {
            LinkHandler.sendMessage(TrackEvents.FREQUENT_ADD);
            int frequentCount = RepoProvider.getInstance().getDepartmentRepo().getFrequentCount();
            if (frequentCount >= 50) {
                ToastUtils.show(context, context.getString(R.string.frequent_max_hint));
                return;
            }
            ArrayList<String> list = new ArrayList<>();
            list.add(String.valueOf(uid));
            RepoProvider.getInstance().getDepartmentRepo().addFrequentWithName(uid, userName).compose(RxSchedulers.completableIoMain()).subscribeWith(new DisposableCompletableObserver() {
                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {
                    ToastUtils.show(context, context.getString(R.string.setting_success));
                }
            });

        }
    }

    public static void saveFriend(Context context, FriendEntity userVo, String signEmailId, String properName, String magicStr) {
    }

    public static UserVo getFirstUserVo(Map<Long, List<UserVo>> listMap) {
        if (listMap != null && listMap.size() > 0) {
            Collection<List<UserVo>> userVos = listMap.values();
            if (userVos != null) {
                Iterator<List<UserVo>> iterator = userVos.iterator();
                while (iterator.hasNext()) {
                    List<UserVo> vos = iterator.next();
                    if (vos != null && vos.size() > 0) {
                        UserVo vo = vos.get(0);
                        return vo;
                    }
                }
            }
        }
        return null;
    }

    public static String stripQuotes(String origStr) {
        if (StringHelper.isNullOrEmptyString(origStr)) {
            return origStr;
        }
        if (origStr.startsWith("、")) {
            origStr = origStr.substring(1);
        }
        if (origStr.startsWith("\"")) {
            origStr = origStr.substring(1);
        }
        if (origStr.endsWith("\"")) {
            origStr = origStr.substring(0, origStr.length() - 1);
        }
        return origStr;
    }

    /**
     * 去掉全部非数字字符
     *
     * @param string
     * @return
     */
    public static String extractDigits(String string) throws Exception {
        StringBuilder stringBuilder = new StringBuilder();
        if (StringHelper.isNullOrEmptyString(string)) {
            return stringBuilder.toString();
        }
        char ch[] = string.toCharArray();

        for (int i = 0; i < ch.length; i++) {
            if (ch[i] >= '0' && ch[i] <= '9') stringBuilder.append(ch[i]);
        }
        return stringBuilder.toString();
    }

    /**
     * 替换指定的特殊字符为转义形式
     *
     * @param str
     * @return
     */
    public static String escapeString(String str) {

        if (null != str) {
            str = str.replace("\000", "\\0").replace("\u0000", "\\u0000").replace("\"", "\\\"")
                    .replace("'", "\\'").replace("\r", "\\r").replace("\n", "\\n").replace("\f", "\\f")
                    .replace("\t", "\\t").replace("\b", "\\b");
        }

        return str;
    }

}
