/*
 * Previews an image picked elsewhere and uploads it as a custom smile. Images whose path does not
 * end in "gif" are first scaled through PictureVoFactory using compressSize, and GIFs are kept as
 * they are so they still animate. start passes the MultiItem under "imageitem" and launches for a
 * result, and onCreate reads it back. Tapping the sure view uploads compressedPicture, the same
 * object that was previewed. On success the screen returns RESULT_OK to the caller and closes.
 */
package com.belrebex.qoffice.biz.selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zendarel.chat.CommonHelper;
import com.zendarel.chat.PictureVoFactory;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.core.db.entity.CustomSmileEntity;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.im.model.PictureVo;
import com.belrebex.qoffice.biz.selector.support.MultiItem;

/**
 * 上传自定义图片，需要压缩比例
 */

public class CustomSmileImageCompressActivity extends SwipeBackActivity {
    private PictureVo compressedPicture;
    private SimpleDraweeView previewView;
    private View sureView;
    /**
     * Size argument handed to buildScaledPictureVo; it is not used on the GIF branch.
     */
    private int compressSize = 600;

    /**
     * 跳转该页面
     *
     * @param act
     */
    public static void start(Activity act, MultiItem multiItem, int requestCode) {
        Intent intent = new Intent(act, CustomSmileImageCompressActivity.class);
        intent.putExtra("imageitem", multiItem);
        act.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customsmileimage_compress);
        initBackButton();
        MultiItem item = getIntent().getParcelableExtra("imageitem");

        sureView = findViewById(R.id.sure);
        sureView.setOnClickListener(this);

        previewView = (SimpleDraweeView) findViewById(R.id.show_album_image);

        // This is a case-sensitive suffix test on the path, so only a lower-case "gif" ending
        // takes the unscaled, animated branch.
        boolean useAnin = item.getImagePath().endsWith("gif");

        if (!useAnin) {
            compressedPicture = PictureVoFactory.buildScaledPictureVo(this, item.getImagePath(), compressSize);
        } else {
            compressedPicture = PictureVoFactory.buildPictureVo(this, item.getImagePath());
        }

        CommonHelper.loadAvatarImage("file://" + compressedPicture.getPath(), useAnin, previewView, true);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.sure) {
            uploadSmile();
        }
    }

    public void uploadSmile() {
        // The button stays disabled while the request is pending so repeated taps cannot start
        // extra uploads; onException enables it again, but success does not, because the screen
        // finishes.
        sureView.setEnabled(false);
        showProgressDialog();
        RepoProvider.getInstance().getReportRepo().addCustomSmile(compressedPicture, new DataCallback(this) {
            @Override
            protected void onDataSuccess(Object o) {
                onSmileSaved((CustomSmileEntity) o);
            }

            protected void onSmileSaved(CustomSmileEntity newEntity) {
                CustomSmileImageCompressActivity.this.hideProgressDialog();
                Intent result = new Intent();
                // The result intent carries no data, so the caller learns only that a smile was
                // saved.
                CustomSmileImageCompressActivity.this.setResult(RESULT_OK, result);
                CustomSmileImageCompressActivity.this.finish();
            }

            @Override
            public void onException(int errorCode, String message) {
                super.onException(errorCode, message);
                CustomSmileImageCompressActivity.this.hideProgressDialog();
                sureView.setEnabled(true);
            }
        });
    }
}
