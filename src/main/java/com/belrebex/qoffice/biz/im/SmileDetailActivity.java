/*
 * Shows one custom smile full screen from the CustomSmileVo in the intent, using its local file
 * when that file exists and its url otherwise. A long-press opens an action sheet whose entries
 * depend on state: "add to custom smile" only if the icon is not already added, and "send to chat"
 * only outside security mode. Adding checks the smile limit, then sends the icon to the report
 * repository. On success the cached titles and dialog are dropped, so the next long-press rebuilds
 * them. Sending forwards the smile through SelectChatActivity. Security mode also lays a
 * ChatBgView over the image.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zendarel.chat.CommonHelper;
import com.zendarel.utils.ToastUtils;
import com.belrebex.component.AppContext;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.core.db.entity.CustomSmileEntity;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.widget.ChatBgView;
import com.belrebex.core.widget.dialog.ActionSheetDialog;
import com.belrebex.haxc.R;
import com.belrebex.protocol.customsmile.IconDetail;
import com.belrebex.qoffice.biz.im.model.CustomSmileVo;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * actionTitles and actionDialog are cached as a pair, because the dialog is built from that exact
 * list, and they are reset together.
 */
public class SmileDetailActivity extends SwipeBackActivity {
    CustomSmileVo smile;
    boolean isSecurity;
    ActionSheetDialog actionDialog;
    List<String> actionTitles;

    /**
     * The smile travels as a Parcelable under "picture", since onCreate reads it back with
     * getParcelableExtra.
     */
    public static void start(Context context, CustomSmileVo image, boolean isSecurity) {
        Intent intent = new Intent(context, SmileDetailActivity.class);
        intent.putExtra("picture", image);
        intent.putExtra("isSecurity", isSecurity);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customsmileimage_detail);
        initBackButton();
        smile = getIntent().getParcelableExtra("picture");
        // With no smile, or a smile without a url, there is nothing to show or forward, so the
        // screen closes.
        if (smile == null || TextUtils.isEmpty(smile.getUrl())) {
            finish();
            return;
        }
        isSecurity = getIntent().getBooleanExtra("isSecurity", false);
        SimpleDraweeView draweeView = (SimpleDraweeView) findViewById(R.id.show_album_image);
        String url = smile.getUrl();
        if (!TextUtils.isEmpty(smile.getPath())) {
            File file = new File(smile.getPath());
            if (file.exists()) {
                url = "file://" + smile.getPath();
            }
        }
        CommonHelper.loadAvatarImage(url, smile.isGif(), draweeView, true);
        draweeView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showActionDialog();
                // Returning false leaves the long-press unconsumed.
                return false;
            }
        });
        // The overlay is added after the existing children, so it ends up last in show_image_root.
        if (isSecurity) {
            ViewGroup viewGroup = (ViewGroup) findViewById(R.id.show_image_root);
            ChatBgView view = new ChatBgView(this);
            viewGroup.addView(view);
        }
    }

    private void showActionDialog() {
        // Titles are computed on the first long-press and again after a smile has been added.
        if (actionTitles == null) {
            actionTitles = new ArrayList<>();
            if (!RepoProvider.getInstance().getReportRepo().isAdded(smile.getIconId())) {
                actionTitles.add(getString(com.belrebex.base.R.string.add_to_customsmile));
            }
            if (!isSecurity) {
                actionTitles.add(getString(com.belrebex.base.R.string.send_to_chat));
            }
        }

        // If the smile is already added and security mode is on, the list is empty and no sheet
        // appears.
        if (actionTitles.size() == 0) {
            return;
        }

        if (actionDialog == null) {
            actionDialog = new ActionSheetDialog(this, actionTitles);
            actionDialog.setOnItemClickListener((adapterView, view, i, l) -> onActionSelected(adapterView, view, i, l));
        }
        actionDialog.show();
    }

    private void onActionSelected(AdapterView adapterView, View view, int i, long l) {
        // The index maps straight into actionTitles, because the dialog was built from that same
        // list.
        String title = actionTitles.get(i);
        handleAction(title);
        actionDialog.dismiss();
    }

    private void handleAction(String title) {
        // The action is matched by its title text rather than by position, because the set of
        // entries varies.
        if (title.equals(getString(com.belrebex.base.R.string.add_to_customsmile))) {
            List<CustomSmileEntity> list = RepoProvider.getInstance().getReportRepo().getSmileList();
            // A null list skips the limit check; otherwise canAddSmile gets the current count and
            // can stop the add.
            if (list != null && !AppContext.getInstance().getSmileManager().canAddSmile(this, list.size())) {
                return;
            }
            IconDetail smileIcon = new IconDetail();
            smileIcon.setHigh(smile.getHeight());
            smileIcon.setWidth(smile.getWidth());
            smileIcon.setIsGif(smile.isGif());
            smileIcon.setIconId(smile.getIconId());
            smileIcon.setUrl(smile.getUrl());
            RepoProvider.getInstance().getReportRepo().addSmile(smileIcon, "", new DataCallback<CustomSmileEntity>(this) {
                @Override
                protected void onDataSuccess(CustomSmileEntity data) {
                    onSmileAdded(data);
                }

                protected void onSmileAdded(CustomSmileEntity smileEntity) {
                    // Clearing both makes the next showActionDialog recompute the titles, asking
                    // isAdded again, and build a new dialog from them.
                    SmileDetailActivity.this.actionTitles = null;
                    SmileDetailActivity.this.actionDialog = null;
                    ToastUtils.show(SmileDetailActivity.this, getString(com.belrebex.base.R.string.add_success));
                }
            });
        } else if (title.equals(getString(com.belrebex.base.R.string.send_to_chat))) {
            ForwardMessageVo vo = new ForwardMessageVo();
            // The forward payload carries the smile itself, with its remote url as the content.
            vo.setType(30);
            vo.setCustomSmileVo(smile);
            vo.setContent(smile.getUrl());
            SelectChatActivity.start(this, vo);
        }

    }
}
