/*
 * Full-screen image pager whose launching intent's "type" extra selects one of five sources: task
 * attachments (1), vote options (2), the user's avatar (3), circle images (4) or chat pictures
 * (any other value). The static start methods pack a list, a start position and flags into extras,
 * and onAddClick reads them back to install the matching pager adapter. In vote mode a page
 * listener keeps the index, name and background in step with the page. In avatar mode a change
 * button hands off to AvatarChangeHelper, and onActivityResult chains image pick, crop and upload,
 * keeping the crop target in photoUri between the two results.
 */
package com.belrebex.qoffice.biz.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.internal.DebouncingOnClickListener;

import com.zendarel.chat.AvatarChangeHelper;
import com.zendarel.util.CollectionUtils;
import com.zendarel.utils.FileHelper;
import com.zendarel.utils.UriUtils;
import com.belrebex.base.R;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.ImageCropUtils;
import com.belrebex.core.widget.ChatBgView;
import com.belrebex.qoffice.biz.circle.adapter.ShowCircleImgAdapter;
import com.belrebex.qoffice.biz.circle.model.ImageVO;
import com.belrebex.qoffice.biz.im.adapter.ShowImageAdapter;
import com.belrebex.qoffice.biz.im.model.ImageMessageVo;
import com.belrebex.qoffice.biz.im.model.PictureVo;
import com.belrebex.qoffice.biz.qrcode.QrCodeHandler;
import com.belrebex.qoffice.biz.task.model.AttachmentVO;
import com.belrebex.qoffice.biz.task.taskdetail.adapter.ShowAttachmentImgAdapter;
import com.belrebex.qoffice.biz.vote.model.VoteOption;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShowImageActivity extends AppBaseActivity {
    /**
     * Made visible only in vote mode (type 2).
     */
    @BindView(R.id.action_bar)
    View             actionBar;
    @BindView(com.belrebex.haxc.R.id.show_image_pageview)
    ViewPager        mViewPage;
    @BindView(com.belrebex.haxc.R.id.show_image_root)
    ViewGroup        root;
    /**
     * One-based index of the current vote option; sizeTv beside it shows the total option count.
     */
    @BindView(com.belrebex.haxc.R.id.position)
    TextView         positionTv;
    @BindView(com.belrebex.haxc.R.id.option)
    TextView         option;
    @BindView(com.belrebex.haxc.R.id.size)
    TextView         sizeTv;
    /**
     * Used by the avatar and chat-picture modes; the two fields below are used only by attachment
     * and circle modes, so at most one adapter field is set per launch.
     */
    private ShowImageAdapter adapter;
    private ShowAttachmentImgAdapter attachmentAdapter;
    private ShowCircleImgAdapter circleAdapter;
    /**
     * Crop output file chosen when a picked image arrives (request 123) and read, then cleared,
     * when the crop finishes (request 13333).
     */
    private Uri photoUri;
    /**
     * Passed to AvatarChangeHelper so its menu reflects whether an avatar is already set.
     */
    private boolean hasAvatar;
    private QrCodeHandler qrCodeHelper;
    /**
     * Pages shown by ShowImageAdapter: built from vote options in mode 2, read from extras in mode
     * 3, or filtered from messages in the default mode.
     */
    private ArrayList<PictureVo> pictures;
    private ArrayList<ImageMessageVo> messages;

    /**
     * Both successful avatar outcomes close the viewer; the dialog hooks map to this activity's
     * progress dialog.
     */
    private AvatarChangeHelper.AvatarCallback callback = new AvatarChangeHelper.AvatarCallback() {
        @Override
        public void onSetDefaultAvatar() {
            finish();
        }

        @Override
        public void onUpload(Uri url) {
            finish();
        }

        @Override
        public void showDialog(String message) {
            showProgressMessage(message);
        }

        @Override
        public void hideDialog() {
            hideProgressDialog();
        }
    };

    /**
     * Sets no "type", so it reaches the default branch, where the "message" list takes priority
     * over "urls".
     */
    public static void startWithMessages(Context activity, ArrayList<ImageMessageVo> msgs, int position, boolean isSecurity, boolean needToken) {
        Intent intent = new Intent(activity, ShowImageActivity.class);
        intent.putParcelableArrayListExtra("message", msgs);
        intent.putExtra("position", position);
        intent.putExtra("isSecurity", isSecurity);
        intent.putExtra("needToken", needToken);
        activity.startActivity(intent);
    }

    /**
     * Also reaches the default branch; its list is read only because no "message" extra is
     * present.
     */
    public static void startWithPictures(Context activity, ArrayList<PictureVo> picUrls, int position, boolean isSecurity, boolean needToken) {
        Intent intent = new Intent(activity, ShowImageActivity.class);
        intent.putParcelableArrayListExtra("urls", picUrls);
        intent.putExtra("position", position);
        intent.putExtra("isSecurity", isSecurity);
        intent.putExtra("needToken", needToken);
        activity.startActivity(intent);
    }

    /**
     * Mode 3 sends no position, so the pager opens on its first page.
     */
    public static void startWithAvatar(Context activity, ArrayList<PictureVo> pictureVos, boolean isAvatar) {
        Intent intent = new Intent(activity, ShowImageActivity.class);
        intent.putExtra("type", 3);
        intent.putExtra("urls", pictureVos);
        intent.putExtra("hasAvatar", isAvatar);
        activity.startActivity(intent);
    }

    /**
     * designId becomes the mode value, so it has to be 1 for the attachment branch to read this
     * list.
     */
    public static void startWithAttachments(Context activity, ArrayList<AttachmentVO> attachmentVoS, int position, int designId) {
        Intent intent = new Intent(activity, ShowImageActivity.class);
        intent.putExtra("urls", attachmentVoS);
        intent.putExtra("position", position);
        intent.putExtra("type", designId);
        activity.startActivity(intent);
    }

    /**
     * 投票图片显示
     */
    public static void startWithVoteOptions(Context activity, List<VoteOption> voteOptions, int position) {
        Intent intent = new Intent(activity, ShowImageActivity.class);
        // The cast selects the Serializable putExtra overload; at runtime the list itself must be
        // Serializable or the cast throws.
        intent.putExtra("urls", (Serializable) voteOptions);
        intent.putExtra("position", position);
        intent.putExtra("type", 2);

        activity.startActivity(intent);
    }

    public static void startWithCircleImages(Context activity, List<ImageVO> images, int position) {
        Intent intent = new Intent(activity, ShowImageActivity.class);
        intent.putExtra("urls", (Serializable) images);
        intent.putExtra("position", position);
        intent.putExtra("type", 4);
        activity.startActivity(intent);
    }

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before onAddClick, since every adapter except the avatar one is handed this
        // handler.
        qrCodeHelper = new QrCodeHandler(this);
        onAddClick();
    }

    // type: 1 attachments, 2 vote options, 3 avatar, 4 circle images, otherwise chat pictures
    private void onAddClick() {
        // A missing extra gives 0, which selects the chat-picture branch.
        int type = getIntent().getIntExtra("type", 0);
        if (type == 1) {
            ArrayList<AttachmentVO> attachmentVOS = (ArrayList<AttachmentVO>) getIntent().getSerializableExtra("urls");
            // An empty or missing list closes the activity before any adapter is set.
            if (attachmentVOS == null || attachmentVOS.size() == 0) {
                finish();
                return;
            }
            int position = getIntent().getIntExtra("position", 0);
            attachmentAdapter = new ShowAttachmentImgAdapter(getSupportFragmentManager(), attachmentVOS);
            attachmentAdapter.setQrCodeHandler(qrCodeHelper);
            mViewPage.setAdapter(attachmentAdapter);
            // Item 0 is already the pager's default, so only a non-zero start position needs a
            // jump.
            if (position != 0)
                mViewPage.setCurrentItem(position);
        } else if (type == 2) {
            actionBar.setVisibility(View.VISIBLE);
            pictures = new ArrayList<>();
            List<VoteOption> options = (List<VoteOption>) getIntent().getSerializableExtra("urls");
            if (CollectionUtils.isEmpty(options)) {
                finish();
                return;
            }
            // Each option becomes a page even without an image URL; updatePosition then gives that
            // page the dark background.
            for (VoteOption voteOption : options) {
                PictureVo pictureVo = new PictureVo();
                pictureVo.setUrl(voteOption.getImgUrl());
                pictures.add(pictureVo);
            }
            int position = getIntent().getIntExtra("position", 0);
            ShowImageAdapter voteAdapter = new ShowImageAdapter(getSupportFragmentManager(), pictures, false, false, true);
            voteAdapter.setQrCodeHandler(qrCodeHelper);
            mViewPage.setAdapter(voteAdapter);
            // Only onPageSelected is used; it refreshes the labels for the newly shown option.
            mViewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int i) {
                    updatePosition(i, options);
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            // The listener fires only on an actual page change, so for position 0 it stays silent
            // and the direct call below fills the labels; with three options and position 0 the
            // labels read "1" and "3".
            mViewPage.setCurrentItem(position);
            updatePosition(position, options);
            sizeTv.setText(String.valueOf(options.size()));
        } else if (type == 3) {
            // This branch has no empty-list check, unlike the others.
            pictures = getIntent().getParcelableArrayListExtra("urls");
            hasAvatar = getIntent().getBooleanExtra("hasAvatar", false);
            adapter = new ShowImageAdapter(getSupportFragmentManager(), pictures, false, false);
            mViewPage.setAdapter(adapter);
            // Looked up here rather than bound, because only avatar mode shows the change button.
            View changeHeader = findViewById(com.belrebex.haxc.R.id.change_header);
            changeHeader.setVisibility(View.VISIBLE);
            changeHeader.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // Tablets get a dialog from AvatarChangeHelper; other devices go through its
                    // changeAvatar flow.
                    if (DensityUtils.isPad()) {
                        AvatarChangeHelper.showChangeAvatarDialog(ShowImageActivity.this, hasAvatar, callback);

                    } else {
                        AvatarChangeHelper.changeAvatar(ShowImageActivity.this, hasAvatar, callback);
                    }
                }
            });
        } else if (type == 4) {
            List<ImageVO> imageVOS = (ArrayList<ImageVO>) getIntent().getSerializableExtra("urls");
            if (imageVOS == null || imageVOS.size() == 0) {
                finish();
                return;
            }
            int position = getIntent().getIntExtra("position", 0);
            circleAdapter = new ShowCircleImgAdapter(getSupportFragmentManager(), imageVOS);
            // Circle images receive the QR handler through setCallback rather than
            // setQrCodeHandler.
            circleAdapter.setCallback(qrCodeHelper);
            mViewPage.setAdapter(circleAdapter);
            if (position != 0)
                mViewPage.setCurrentItem(position);
        } else {
            // Keeps only message pictures that have either a remote URL or a local path; messages
            // with neither get no page.
            pictures = null;
            messages = getIntent().getParcelableArrayListExtra("message");
            if (messages != null) {
                pictures = new ArrayList<>();
                for (ImageMessageVo imageMessageVo : messages) {
                    if (!TextUtils.isEmpty(imageMessageVo.picture.getUrl()) ||
                            !TextUtils.isEmpty(imageMessageVo.picture.getPath())) {
                        pictures.add(imageMessageVo.picture);
                    }
                }
            } else
                pictures = getIntent().getParcelableArrayListExtra("urls");
            // Also catches the case where every message was filtered out: three messages with no
            // URL or path leave an empty list and the viewer closes.
            if (pictures == null || pictures.size() == 0) {
                finish();
                return;
            }
            int position = getIntent().getIntExtra("position", 0);
            boolean isSecurity = getIntent().getBooleanExtra("isSecurity", false);
            boolean needToken = getIntent().getBooleanExtra("needToken", false);
            adapter = new ShowImageAdapter(getSupportFragmentManager(), pictures, isSecurity, needToken);
            // The unfiltered message list, or null when launched with plain pictures, goes to the
            // adapter alongside the filtered pictures.
            adapter.setMessages(messages);
            adapter.setQrCodeHandler(qrCodeHelper);
            mViewPage.setAdapter(adapter);
            if (position != 0)
                mViewPage.setCurrentItem(position);
            // Secure chats add a ChatBgView to the root; being added last, it is drawn above the
            // pager.
            if (isSecurity) {
                ChatBgView chatBgView = new ChatBgView(this, 1);
                root.addView(chatBgView);
            }
        }
    }

    /**
     * Option shown on the current vote page; set only in mode 2.
     */
    private VoteOption currentOption;

    /**
     * position is zero-based and must be inside options, because get throws otherwise; position 2
     * shows "3" and the third option's name.
     */
    private void updatePosition(int position, List<VoteOption> options) {
        currentOption = options.get(position);
        positionTv.setText(String.valueOf(position + 1));
        // Options without an image get the dark colour and those with one get black, so text-only
        // pages stand apart.
        if (TextUtils.isEmpty(currentOption.getImgUrl())) {
            root.setBackgroundColor(getResources().getColor(com.belrebex.haxc.R.color.c_dark));
        } else {
            root.setBackgroundColor(getResources().getColor(com.belrebex.haxc.R.color.c_black));
        }
        option.setText(currentOption.getName());
    }

    @Override
    public int getLayoutId() {
        return com.belrebex.haxc.R.layout.show_goods_image;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, which leaves photoUri as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // cropped avatar is ready for upload
                case 13333:
                    // photoUri is null unless request 123 started a crop in this instance.
                    if (photoUri != null) {
                        // If the path cannot be resolved, nothing is uploaded, but the URI is
                        // still cleared below.
                        String path = UriUtils.getPath(this, photoUri);
                        if (path != null)
                            AvatarChangeHelper.uploadAvatar(this, path, callback);
                        // Cleared so a later crop result cannot upload the same file again.
                        photoUri = null;
                    }
                    break;
                // picked image, start cropping it
                case 123: {
                    // Needs a non-null result holding at least one path; only the first picked
                    // image is cropped.
                    String[] bitmapUrls = data.getStringArrayExtra("bitmapUrls");
                    Uri dataUri = Uri.fromFile(new File(bitmapUrls[0]));
                    // A fresh image file is the crop target; it is kept in photoUri so the crop
                    // result can find it.
                    photoUri = Uri.fromFile(FileHelper.createImageFile(this));
                    ImageCropUtils.crop(this, dataUri, photoUri);
                }
            }
        }
    }
}
