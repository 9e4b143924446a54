/*
 * Shows a QR code for either the current user or a group and lets the user share or save an image
 * of it. onCreate picks the mode from the groupId extra, fills in the avatar and name, and starts
 * QR generation on a worker thread; the bitmap is posted back to the main thread when ready. The
 * share icons and the save button capture the code area as one bitmap on first use and reuse it
 * afterwards, and onDestroy recycles both bitmaps.
 */
package com.belrebex.qoffice.biz.friends;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendarel.account.AccountManager2;
import com.zendarel.chat.CommonHelper;
import com.zendarel.share.ShareHelper;
import com.zendarel.share.ShareManager;
import com.zendarel.utils.BitmapUtils;
import com.zendarel.utils.FileHelper;
import com.zendarel.utils.ThreadUtils;
import com.zendarel.utils.ToastUtils;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.ViewShotUtils;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.widget.avatar.GroupAvatarItemView;
import com.belrebex.core.widget.imageview.IconView;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.im.SelectChatActivity;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.im.model.PictureVo;
import com.belrebex.uban.ApiConfig;

import java.io.File;
import java.util.UUID;

public class MyCodeActivity extends SwipeBackActivity implements IconView.IconClickListener {
	public static void start(Context context, long groupId) {
		Intent intent = new Intent(context, MyCodeActivity.class);
		intent.putExtra("groupId", groupId);
		context.startActivity(intent);
	}

	@BindView(R.id.title)
	TextView mTitleView;
	@BindView(com.belrebex.base.R.id.head_image)
	AvatarImageView mAvatarView;
	@BindView(R.id.code_group_avatar)
	GroupAvatarItemView mGridView;
	@BindView(R.id.heand_name)
	TextView mNameView;
	@BindView(R.id.my_code_image)
	ImageView mCodeView;
	@BindView(R.id.share_uban)
	IconView ivUban;
	@BindView(R.id.share_qq)
	IconView ivQQ;
	@BindView(R.id.share_wechat)
	IconView ivWeChat;
	@BindView(R.id.share_moment)
	IconView ivMoment;

	/**
	 * Null in personal mode; set only when the groupId extra is non-zero and the group is found.
	 */
	private GroupVo group;

	/**
	 * Written by the worker thread in generateCode and read on the main thread once shown.
	 */
	private Bitmap codeBitmap;
	/**
	 * Image of the code area, captured lazily by ensureShareBitmap and kept for later shares and
	 * saves.
	 */
	private Bitmap shareBitmap;

	@Override
	public int getLayoutId() {
		return R.layout.my_code;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		long groupId = getIntent().getLongExtra("groupId", 0);
		// A groupId of 0 means the personal code; an unknown group closes the screen before any
		// view is filled.
		if (groupId != 0) {
			group = RepoProvider.getInstance().getFriendRepo().getGroup(groupId);
			if (group == null) {
				finish();
				return;
			}
		}
		initBackButton();
		showCodeInfo();
		if (group != null) {
			mTitleView.setText(getString(com.belrebex.base.R.string.group_code));
		}
	}

	private void showCodeInfo() {
		String uid = AccountManager2.getInstance().getUserId();
		String phone = AccountManager2.getInstance().getUserName();
		if (group != null) {
			mGridView.setVisibility(View.VISIBLE);
			mAvatarView.setVisibility(View.GONE);
			mGridView.setAvatar(group);
			// Shows the name with the member count; for example, a group named Team with 5 members
			// shows Team(5).
			mNameView.setText(group.name + "(" + group.memberCount + ")");
		} else {
			mGridView.setVisibility(View.GONE);
			mAvatarView.setVisibility(View.VISIBLE);
			mAvatarView.setAvatar(phone, uid);
			mNameView.setText(phone);
		}
		// Encoding runs off the main thread; the name parameter receives the phone, and the
		// personal URL is built from it.
		ThreadUtils.execute(() -> generateCode(uid, phone));
		ivUban.setActionMode(2);
		ivUban.setIconClickListener(this);

		// The QQ icon is hidden and gets no click listener, so only the other three icons reach
		// onIconClick.
		ivQQ.setVisibility(View.GONE);

		ivWeChat.setIconClickListener(this);
		ivWeChat.setActionMode(2);
		ivMoment.setIconClickListener(this);
		ivMoment.setActionMode(2);
	}

	private void generateCode(String uid, String name) {
		if (group != null) {
			// The group URL appends the group cid, the current user's id and the group token to
			// ApiConfig.GROUP_CODE_URL; both codes use the same pixel size.
			codeBitmap = DensityUtils.createQRCode(
					ApiConfig.GROUP_CODE_URL + group.cid + "&userId=" + uid + "&token=" + group.groupToken,
					getResources().getDimensionPixelSize(com.belrebex.base.R.dimen.code_size));
		} else {
			codeBitmap = DensityUtils.createQRCode(CommonHelper.buildPersonDetailUrl(uid, name),
					getResources().getDimensionPixelSize(com.belrebex.base.R.dimen.code_size));
		}
		// If encoding fails, nothing is shown, and ensureShareBitmap keeps refusing to share or
		// save.
		if (codeBitmap != null) {
			ThreadUtils.runOnMain(this::showCodeImage);
		}
	}

	private void showCodeImage() {
		mCodeView.setImageBitmap(codeBitmap);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (codeBitmap != null) {
			codeBitmap.recycle();
			codeBitmap = null;
		}
		if (shareBitmap != null) {
			shareBitmap.recycle();
			shareBitmap = null;
		}
	}

	@Override
	public void onIconClick(IconView iconView) {
		// Nothing is shared until the QR code exists and the code area has been captured.
		if (!ensureShareBitmap()) {
			return;
		}
		switch (iconView.getId()) {
			case R.id.share_moment:
				// Moments and WeChat differ only in the boolean passed to shareImage: false here,
				// true for WeChat.
				ShareManager.getInstance().shareImage(this, false, shareBitmap);
				break;
			case R.id.share_wechat:
				ShareManager.getInstance().shareImage(this, true, shareBitmap);
				break;
			case R.id.share_uban:
				PictureVo pictureVo = new PictureVo();
				pictureVo.setWidth(shareBitmap.getWidth());
				pictureVo.setHeight(shareBitmap.getHeight());
				// A random file name keeps earlier images; if saving fails nothing is forwarded.
				File file = new File(FileHelper.getImageDir(this), UUID.randomUUID() + ".jpg");
				if (BitmapUtils.saveBitmap(file.getAbsolutePath(), shareBitmap, 100)) {
					pictureVo.setPath(file.getAbsolutePath());
				} else {
					ToastUtils.show((Context) this, com.belrebex.base.R.string.save_image_fail);
					break;
				}
				ForwardMessageVo messageVo = new ForwardMessageVo();
				messageVo.setPicture(pictureVo);
				messageVo.setType(2);
				SelectChatActivity.start(this, messageVo);
				break;
			case R.id.share_qq:
				ShareHelper.getInstance().shareImage(this, shareBitmap);
				break;
		}
	}

	/**
	 * Requiring codeBitmap first means the capture includes the code; a failed capture stays null
	 * and is tried again on the next call.
	 */
	private boolean ensureShareBitmap() {
		if (codeBitmap == null) {
			return false;
		}
		if (shareBitmap == null) {
			shareBitmap = ViewShotUtils.captureView(findViewById(R.id.code_content));
		}
		return shareBitmap != null;
	}

	@OnClick(R.id.btn_save)
	void saveClick() {
		if (!ensureShareBitmap()) {
			return;
		}

		String filename = UUID.randomUUID().toString() + ".jpg";
		// The image is written to the camera folder on external storage under a random name, and
		// the folder is created when absent.
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera";

		File file = new File(path);

		// 创建目录
		if (!file.exists()) {
			if (!file.mkdirs()) {
				ToastUtils.show((Context) this, com.belrebex.base.R.string.no_store_device);
				return;
			}
		}

		String filePath = path + File.separator + filename;
		// 保存文件
		BitmapUtils.saveBitmap(filePath, shareBitmap, 100);

		// Success depends on the file existing afterwards and the gallery insert returning a URL,
		// not on the result of saveBitmap; if either is missing, the failure toast shows.
		boolean succ = false;
		File result = new File(path, filename);
		if (result.exists()) {
			String url = DensityUtils.insertImageToGallery(this, path, filename);
			if (url != null) {
				ToastUtils.show((Context) this, com.belrebex.base.R.string.save_image_success);
				succ = true;
			}
		}
		if (!succ) {
			ToastUtils.show((Context) this, com.belrebex.base.R.string.save_image_fail);
		}

	}
}
