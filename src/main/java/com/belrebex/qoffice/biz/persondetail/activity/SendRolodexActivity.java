/*
 * Shows a shareable contact card for one user in one organization and offers four ways to send it.
 * onCreate loads every contact record for the orgId and uid from the contacts database and merges
 * them into one card. Name, organization and mobile take the first non-empty value, while job
 * titles and emails collect each distinct value. A code image built from the person-detail URL
 * fills the avatar view. The chat, WeChat and QQ icons share a bitmap rendered from the card
 * layout plus a text footer, and the SMS icon shares the raw user records as contact text.
 */
package com.belrebex.qoffice.biz.persondetail.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendarel.call.ContactUtils;
import com.zendarel.chat.CommonHelper;
import com.zendarel.account.AccountManager2;
import com.zendarel.share.ShareHelper;
import com.zendarel.share.ShareManager;
import com.zendarel.utils.BitmapUtils;
import com.zendarel.util.CollectionUtils;
import com.zendarel.utils.FileHelper;
import com.belrebex.component.AppContext;
import com.belrebex.base.R;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.widget.imageview.IconView;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.SelectChatActivity;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.im.model.PictureVo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SendRolodexActivity extends SwipeBackActivity implements IconView.IconClickListener {

    @BindView(R.id.img_avatar)
    AvatarImageView imgAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_org)
    TextView tvOrg;
    @BindView(com.belrebex.haxc.R.id.tv_job)
    TextView tvJob;
    @BindView(com.belrebex.haxc.R.id.tv_mobile)
    TextView tvMobile;
    @BindView(com.belrebex.haxc.R.id.tv_mail)
    TextView tvMail;

    @BindView(com.belrebex.haxc.R.id.rolodex_image)
    LinearLayout rolodexImage;

    @BindView(com.belrebex.haxc.R.id.share_uban)
    IconView shareUban;
    @BindView(com.belrebex.haxc.R.id.share_wechat)
    IconView shareWechat;
    @BindView(com.belrebex.haxc.R.id.share_qq)
    IconView shareQq;
    @BindView(com.belrebex.haxc.R.id.share_sms)
    IconView shareSms;

    private String uid;
    private long orgId;
    private String userName;
    private String orgName;
    private String mobile;
    private Bitmap cachedBitmap = null;
    /**
     * Holds all records found for the user. It feeds both the card fields and the SMS share.
     */
    private List<UserVo> users;

    /**
     * The uid is passed as a string but must parse as a long, or the screen closes right after
     * opening.
     */
    public static void start(Context context, long orgId, String uid) {
        Intent intent = new Intent(context, SendRolodexActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.belrebex.haxc.R.layout.activity_send_rolodex);
        ButterKnife.bind(this);
        initBackButton();

        // orgId falls back to 0 when the extra is missing.
        orgId = this.getIntent().getLongExtra("orgId", 0);
        uid = getIntent().getStringExtra("uid");
        // Long.valueOf throws NumberFormatException for a null or non-numeric uid. In that case
        // users stays null.
        try {
            users = AppContext.getInstance().getContactsDbManager().getUserVosWithDepartNameByUid(orgId, Long.valueOf(uid));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        List<String> emails = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        // finish() only schedules closing, so the return is what stops the rest of onCreate from
        // touching views with no data.
        if (CollectionUtils.isEmpty(users)) {
            finish();
            showToast("参数错误");
            return;
        }
        // The mobile number is taken only when the account may see this user's phone. Otherwise
        // mobile stays null and bindText hides tvMobile.
        boolean hasMobileRight = AccountManager2.getInstance().isPhoneVisible(orgId, uid);
        // Records are merged in list order. For example, titles "Manager", "Lead", "Manager"
        // across three records become "Manager | Lead", and each single-value field keeps the
        // first non-empty value it meets.
        for (int i = 0; i < users.size(); i++) {
            UserVo user = users.get(i);
            if (!TextUtils.isEmpty(user.name) && TextUtils.isEmpty(userName)) {
                userName = user.name;
            }

            if (!TextUtils.isEmpty(user.orgName) && TextUtils.isEmpty(orgName)) {
                orgName = user.orgName;
            }

            if (!TextUtils.isEmpty(user.mobile) && TextUtils.isEmpty(orgName)) {
                orgName = user.orgName;
            }

            if (hasMobileRight && !TextUtils.isEmpty(user.mobile) && TextUtils.isEmpty(mobile)) {
                mobile = user.mobile;
            }
            if (TextUtils.isEmpty(uid)) {
                uid = String.valueOf(user.uid);
            }
            if (!TextUtils.isEmpty(user.email) && !emails.contains(user.email)) {
                emails.add(user.email);
            }
            if (!TextUtils.isEmpty(user.title) && !titles.contains(user.title)) {
                titles.add(user.title);
            }
        }

        shareUban.setIconClickListener(this);
        shareWechat.setIconClickListener(this);
        shareQq.setIconClickListener(this);
        shareSms.setIconClickListener(this);

        shareUban.setActionMode(2);
        shareWechat.setActionMode(2);
        shareQq.setActionMode(2);
        shareSms.setActionMode(2);


        // The code encodes the person-detail URL built from uid and userName, at the code_big_size
        // dimension. It is shown in the avatar view in place of a photo.
        Bitmap bitmap = DensityUtils.createCodeBitmap(CommonHelper.buildPersonDetailUrl(uid, userName), getResources().getDimensionPixelSize(com.belrebex.base.R.dimen.code_big_size));

        imgAvatar.setImageBitmap(bitmap);

        // Each field is hidden when its value is empty, so a user with no email or title shows no
        // empty rows.
        bindText(tvOrg, orgName);
        bindText(tvName, userName);
        bindText(tvJob, joinValues(titles));
        bindText(tvMail, joinValues(emails));


        bindText(tvMobile, mobile);
    }

    /**
     * Joins the items with " | " and puts no separator after the last one, so "a", "b", "c" gives
     * "a | b | c". An empty list gives "", which bindText then hides.
     */
    private String joinValues(List<String> list) {
        String value = "";
        if (CollectionUtils.isNotEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                String item = list.get(i);
                if (i == list.size() - 1) {
                    value += item;
                } else {
                    value += item + " | ";
                }
            }
        }
        return value;
    }

    private void bindText(TextView textView, String value) {
        if (TextUtils.isEmpty(value)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(value);
        }
    }

    /**
     * The image is written as a JPEG at quality 100 under a random UUID name in the image
     * directory. If the save fails, a toast is shown and the chat picker never opens. Width and
     * height are copied from the bitmap for the forwarded picture.
     */
    private void shareToChat(Bitmap bitmap) {
        PictureVo pictureVo = new PictureVo();
        pictureVo.setWidth(bitmap.getWidth());
        pictureVo.setHeight(bitmap.getHeight());
        File file = new File(FileHelper.getImageDir(this), UUID.randomUUID() + ".jpg");
        if (BitmapUtils.saveBitmap(file.getAbsolutePath(), bitmap, 100)) {
            String path = file.getAbsolutePath();
            pictureVo.setPath(path);
        } else {
            showToastRes(R.string.save_image_fail);
            return;
        }

        ForwardMessageVo forwardMessageVo = new ForwardMessageVo();
        forwardMessageVo.setPicture(pictureVo);
        forwardMessageVo.setType(2);
        SelectChatActivity.start(this, forwardMessageVo);
    }

    private void shareToQq(Bitmap bitmap) {
        ShareHelper.getInstance().shareImage(this, bitmap);
    }

    private void shareToWechat(Bitmap bitmap) {
        ShareManager.getInstance().shareImage(this, true, bitmap);
    }

    // Renders the card view followed by a footer with the app name and slogan
    private Bitmap buildShareBitmap() {
        // The card's current size is read here, so this only works after layout. A zero width or
        // height makes Bitmap.createBitmap throw IllegalArgumentException.
        if (cachedBitmap == null) {
            int contactHeight = rolodexImage.getHeight();
            int contactWidth = rolodexImage.getWidth();
            // The footer adds 90dp below the card. At density 3, a card 1000px tall gives a bitmap
            // of 1000 + 270 = 1270px.
            int textHeight = DensityUtils.dp2px(90.0F);

            Bitmap bitmap = Bitmap.createBitmap(rolodexImage.getWidth(), contactHeight + textHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The canvas is filled first so that any transparent areas of the card and the whole
            // footer show the gray background.
            canvas.drawColor(getResources().getColor(com.belrebex.haxc.R.color.c_gray1));
            rolodexImage.draw(canvas);
            RectF rectText = new RectF(0, contactHeight, contactWidth, contactHeight + textHeight);
            // Both footer lines are centered on half the card width, with their centers 25dp and
            // 48dp below the card.
            float centerX = rectText.centerX();
            drawCenteredText(canvas, centerX, contactHeight + DensityUtils.dp2px(25.0F), getString(com.belrebex.haxc.R.string.app_name), DensityUtils.dp2px(15.0F));
            drawCenteredText(canvas, centerX, contactHeight + DensityUtils.dp2px(48.0F), getString(com.belrebex.haxc.R.string.tab_service_slogan), DensityUtils.dp2px(12.0F));
            return bitmap;
        } else {
            return cachedBitmap;
        }
    }

    /**
     * X is the horizontal center, because of Align.CENTER. Y is the vertical center of the text.
     */
    private void drawCenteredText(Canvas canvas, float X, float Y, String text, float textSize) {
        Paint p = new Paint();
        p.setStyle(Paint.Style.FILL);
        p.setTextSize(textSize);
        p.setColor(getResources().getColor(com.belrebex.haxc.R.color.c_gray3));
        p.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = p.getFontMetrics();
        // Shift the baseline so the text is vertically centered on Y
        canvas.drawText(text, X, Y + ((fm.bottom - fm.top) / 2 - fm.bottom), p);
    }

    @Override
    public void onIconClick(IconView iconView) {

        switch (iconView.getId()) {
            case com.belrebex.haxc.R.id.share_uban:
                shareToChat(buildShareBitmap());
                break;
            case com.belrebex.haxc.R.id.share_wechat:
                shareToWechat(buildShareBitmap());
                break;
            case com.belrebex.haxc.R.id.share_qq:
                shareToQq(buildShareBitmap());
                break;
            case com.belrebex.haxc.R.id.share_sms:
                ContactUtils.shareContactText(this, users);
                break;
            default:
                break;
        }
    }
}
