/*
 * Renders a read-only preview of an announcement from the title, content, optional cover picture
 * and attachment list that start packs into intent extras. onCreate reads the extras back under
 * the same keys, then fillViews fills the layout. The header shows the current organisation name,
 * the current user's name and the present time. Each attachment gets its own inflated row with its
 * icon, name and size. The cover, when present, is sized to the available screen width while
 * keeping its aspect ratio, with an 80dp floor on the short side.
 */
package com.belrebex.qoffice.biz.announcement;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zendarel.account.AccountManager2;
import com.zendarel.time.TimeUtils;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.FileIconUtils;
import com.zendarel.utils.FileHelper;
import com.belrebex.base.core.widget.FileIcon;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.im.model.PictureVo;
import com.belrebex.qoffice.biz.task.model.AttachmentVO;

import java.util.ArrayList;
import java.util.Date;

public class AnnouncePreviewActivity extends SwipeBackActivity {

    @BindView(R.id.title)
    TextView mTitleView;
    @BindView(R.id.content)
    TextView mContentView;
    @BindView(R.id.time)
    TextView mTimeView;
    @BindView(R.id.company_name)
    TextView mCompanyView;
    @BindView(R.id.attach_file_layout)
    ViewGroup mAttachView;
    @BindView(R.id.image_divide)
    View mImageDivide;
    @BindView(R.id.cover_image)
    SimpleDraweeView mCoverImage;

    private ArrayList<AttachmentVO> attachments;
    private String title;
    private String content;
    private PictureVo cover;


    public static void start(Context context, String title, String content, PictureVo cover, ArrayList<AttachmentVO> attachments) {
        Intent intent = new Intent(context, AnnouncePreviewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        // The cast selects the Parcelable overload of putExtra, and onCreate reads this value back
        // with getParcelableExtra under the same "coverPath" key.
        intent.putExtra("coverPath", (Parcelable) cover);
        // The ArrayList is stored as a Serializable extra, which is why onCreate reads "list" with
        // getSerializableExtra and casts it back.
        intent.putExtra("list", attachments);

        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_preview_announce;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBackButton();

        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        cover = getIntent().getParcelableExtra("coverPath");
        attachments = (ArrayList<AttachmentVO>) getIntent().getSerializableExtra("list");
        fillViews();
    }

    private void fillViews() {
        mTitleView.setText(title);
        mContentView.setText(content);
        mCompanyView.setText(AccountManager2.getInstance().getCurrentOrgName());
        mTimeView.setText(AccountManager2.getInstance().getUserName() + "  " + TimeUtils.dateFormat.format(new Date(System.currentTimeMillis())));
        // A null or empty list hides the whole attachment container instead of leaving an empty
        // block.
        if (attachments == null || attachments.size() == 0) {
            mAttachView.setVisibility(View.GONE);
        } else {
            for (AttachmentVO attach : attachments) {
                mAttachView.addView(createAttachmentView(attach));
            }
        }

        if (cover != null) {
            mCoverImage.setVisibility(View.VISIBLE);
            mImageDivide.setVisibility(View.VISIBLE);

            int width = cover.getWidth();
            int height = cover.getHeight();
            // The available width is the screen width minus the horizontal margin on both sides.
            // It starts as both target width and height, so a picture with no usable size shows as
            // a full-width square.
            int realWidth = getResources().getDisplayMetrics().widthPixels
                    - getResources().getDimensionPixelSize(com.belrebex.base.R.dimen.activity_horizontal_margin) * 2;
            int realHeight = realWidth;
            int mMinimumSize = DensityUtils.dpToPx(this, 80.0F);
            ViewGroup.LayoutParams layoutParams = mCoverImage.getLayoutParams();
            // Landscape pictures keep the full width and scale the height. For example, a 984px
            // width and a 2000x1000 picture give a height of 984*1000/2000 = 492.
            if (width > height) {
                realHeight = realWidth * height / width;
                if (realHeight < mMinimumSize) {
                    realHeight = mMinimumSize;
                }
            } else if (height > 0) {
                realWidth = realWidth * width / height;
                if (realWidth < mMinimumSize) {
                    realWidth = mMinimumSize;
                }
            }

            layoutParams.width = realWidth;
            layoutParams.height = realHeight;
            mCoverImage.setLayoutParams(layoutParams);

            mCoverImage.setImageURI(Uri.parse("file://" + cover.getPath()));

        }
    }

    private View createAttachmentView(AttachmentVO att) {
        // The row is inflated against the container with attachToRoot false, so it takes the
        // container's layout params but is only added by fillViews.
        View attView = LayoutInflater.from(this).inflate(R.layout.item_meet_add_content_attachment, mAttachView, false);
        FileIcon ivFileType = (FileIcon) attView.findViewById(R.id.fileType);
        TextView tvFileName = (TextView) attView.findViewById(com.belrebex.base.R.id.tv_title);
        TextView tvFileSize = (TextView) attView.findViewById(R.id.tv_size);
        // The delete control and divider are hidden, since nothing can be removed in this preview.
        attView.findViewById(R.id.fi_delete).setVisibility(View.GONE);
        attView.findViewById(R.id.divide).setVisibility(View.GONE);

        //显示文件类型图标
        if (att.getSource() == 1) {
            // Source 1 attachments are local files: their path is the icon's thumbnail. All other
            // sources get an icon chosen from the file name.
            FileIconUtils.setFileIcon(ivFileType, att.getName(), "file://" + att.getLocalPath());
        } else {
            FileIconUtils.setFileIcon(ivFileType, att.getName(), "");
        }
        //显示文件名和文件大小
        tvFileName.setText(att.getName());
        tvFileSize.setText(FileHelper.formatFileSize(att.getFileSize()));
        return attView;
    }
}
