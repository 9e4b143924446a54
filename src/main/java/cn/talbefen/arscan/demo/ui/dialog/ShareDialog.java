/*
 * Bottom-anchored, full-screen share dialog fragment. newInstance packs a ShareInfo into the
 * fragment arguments and keeps any bitmap on the instance. onCreate reads the bean back, and
 * onCreateView inflates the layout, looks up its views and fills a horizontal row of five share
 * platforms. onViewCreated can size and load a preview image once the platform row has been
 * measured. Tapping a platform only shows a toast with its name, tapping the preview container
 * dismisses the dialog, and an external dismiss listener runs after the framework's own dismiss
 * handling.
 */
package cn.talbefen.arscan.demo.ui.dialog;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.talbefen.arscan.R;
import cn.talbefen.arscan.demo.adapter.ShareThirdProvider;
import cn.talbefen.arscan.demo.model.bean.ShareInfo;
import cn.talbefen.arscan.demo.model.bean.ShareThirdBean;
import cn.talbefen.arscan.demo.ui.IOnShareResultListener;
import cn.talbefen.arscan.utils.ItemClickSupport;
import cn.talbefen.arscan.utils.image.ImageLoader;
import cn.talbefen.sdk.core.ui.BaseAppCompatDialogFragment;

import com.brinevik.core.utils.DensityUtils;
import com.brinevik.core.utils.NetworkUtils;
import com.brinevik.core.utils.ScreenUtils;
import com.brinevik.core.utils.StatusBarUtils;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 说明:分享弹窗
 */

public class ShareDialog extends BaseAppCompatDialogFragment {

    /**
     * Argument key under which newInstance stores the ShareInfo and onCreate reads it back.
     */
    private static final String SHARE_BEAN = "share_bean";

    /**
     * The bean must be non-null, and it is changed in place: its bitmap field is cleared, so the
     * caller's object loses its bitmap.
     */
    public static ShareDialog newInstance(ShareInfo shareDialogBean) {
        ShareDialog dialog = new ShareDialog();
        Bundle bundle = new Bundle();
        // The bitmap moves onto the fragment field and is cleared before the bean is parcelled, so
        // it does not travel through the arguments Bundle. A fragment recreated by the framework
        // from its arguments therefore has no bitmap, and the preview falls back to
        // shareImgLocalPath.
        if(shareDialogBean.bitmap != null){
            dialog.setShareBitMap(shareDialogBean.bitmap);
            shareDialogBean.bitmap = null;
        }

        bundle.putParcelable(SHARE_BEAN, shareDialogBean);
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setShareBitMap(Bitmap mShareBitMap) {
        this.mShareBitMap = mShareBitMap;
    }

    private FragmentActivity mActivity;
    private ShareInfo mShareDialogBean;
    private IOnShareResultListener mResultListener;
    private View mShareImageFl;

    LinearLayout llThirdShare;
    RecyclerView rvThird;

    private TextView mShareTitle;
    private View line;

    private DialogInterface.OnDismissListener mOnDismissListener;
    /**
     * Held only on this instance. When non-null it is loaded into the preview in place of
     * shareImgLocalPath.
     */
    private Bitmap mShareBitMap;
    private View image;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.CustomDialog);
        mActivity = getActivity();
        Bundle bundle = getArguments();
        // Without arguments mShareDialogBean stays null, and onViewCreated would then fail on it.
        // newInstance always sets arguments.
        if (bundle != null) {
            mShareDialogBean = bundle.getParcelable(SHARE_BEAN);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.share_layout_bottom_sheet_linear, container, false);
        findView(contentView);
        initView();
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The preview is set up only when the bean asks for it and a non-empty local path exists.
        // Otherwise the container keeps the visibility it has in the layout.
        if(mShareDialogBean.isShowShareImage){
            if(! TextUtils.isEmpty(mShareDialogBean.shareImgLocalPath)){
                mShareImageFl.setVisibility(View.VISIBLE);

                // Sizing waits for a layout pass because llThirdShare reports a measured height of
                // 0 until it has been measured.
                llThirdShare.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // The listener removes itself at once, so the size is computed and
                                // the image loaded only on the first layout pass, not on every
                                // relayout.
                                llThirdShare.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                // Height is the screen height minus the platform row, two
                                // status-bar heights and three 50dp gaps. For example, with a
                                // 1920px screen, a 400px row, a 60px status bar and density 3
                                // (50dp = 150px): 1920 - 400 - 120 - 450 = 950.
                                int height = ScreenUtils.getScreenHeight(getContext()) - llThirdShare.getMeasuredHeight()-  StatusBarUtils.getStatusBarHeight(getContext()) * 2  - DensityUtils.dp2px(getContext(), 50) * 3;
                                // Width keeps a height-to-width ratio of about 16:9. For example,
                                // 950 / 1.7777 = 534.39, truncated to 534.
                                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams( (int) (height/1.7777), height );
                                layoutParams.gravity = Gravity.CENTER;
                                if(mShareDialogBean.isShowShareImage && mShareDialogBean.shareImgLocalPath == null){
                                    layoutParams.bottomMargin = DensityUtils.dp2px(getContext(), 20);
                                }
                                image.setLayoutParams( layoutParams);
                                // The image gets 8dp rounded corners and no placeholder. The held
                                // bitmap takes priority over the local file path.
                                ImageLoader.with(image).load( mShareBitMap == null ? mShareDialogBean.shareImgLocalPath : mShareBitMap).roundedCorners(DensityUtils.dp2px(image.getContext(),8)).noPlacehoder(true).into();
                            }
                        }
                );
            }
        }

        // The whole preview container closes the dialog. dismissAllowingStateLoss avoids the
        // IllegalStateException a plain dismiss would throw after the host's state has been saved.
        mShareImageFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The window is set up once the dialog exists. It fills the screen, is anchored to the
        // bottom, dims what is behind it by 0.7, and does not resize when the keyboard opens.
        Window window = getDialog().getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        window.getAttributes().dimAmount = 0.7f;
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * Must run before initView, because initShareRecycler uses rvThird.
     */
    private void findView(View v) {
        llThirdShare = v.findViewById(R.id.llThirdShare);
        rvThird = v.findViewById(R.id.rvThird);
        mShareTitle = v.findViewById(R.id.shareTitle);
        line = v.findViewById(R.id.line);
        mShareImageFl = v.findViewById(R.id.shareImageFl);
        image = v.findViewById(R.id.image);
    }

    private void initView() {
        initShareRecycler();
    }


    /**
     * Items appear left to right in the order they are added. Each one carries a platform value, a
     * display name and a resource name string.
     */
    private void initShareRecycler() {
        Items items = new Items();
        items.add(new ShareThirdBean(Platform.WeChat, "微信好友", "share_share_wechat"));
        items.add(new ShareThirdBean(Platform.WechatMoments, "朋友圈", "share_share_circle"));
        items.add(new ShareThirdBean(Platform.QQ, "QQ", "share_share_qq"));
        items.add(new ShareThirdBean(Platform.QZone, "QQ空间", "share_share_qq_zone"));
        items.add(new ShareThirdBean(Platform.SinaWeiBo, "微博", "share_share_weibo"));

        MultiTypeAdapter adapter = new MultiTypeAdapter(items);
        adapter.register(ShareThirdBean.class, new ShareThirdProvider());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        rvThird.setLayoutManager(linearLayoutManager);
        rvThird.setAdapter(adapter);

        ItemClickSupport.addTo(rvThird).setOnItemClickListener(new ItemClickSupport.OnItemClick() {
            @Override
            public void onItemClick(MultiTypeAdapter adapter, View view, int position) {
                // The position indexes straight into the adapter's item list. Items of any other
                // type are ignored.
                Object o = adapter.getItems().get(position);
                if (o instanceof ShareThirdBean) {
                    ShareThirdBean shareThirdBean = (ShareThirdBean) o;
                    Toast.makeText(getContext(), "点击了 " + shareThirdBean.shareName, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    private void shareToWx(Platform platform, String title, String content, String imgUrl, String shareUrl
            , String shareId) {

    }


    private void shareToQQ(Platform platform, String title, String content, String imgUrl, String shareUrl
            , String shareId, String qqAppId, String shareResultUrl
            , String shareSource) {

    }


    private void shareSinaWeibo(String title, String content, String shareUrl, String shareId) {

    }


    /**
     * Turns a null or empty URL into "" and returns any other URL unchanged.
     */
    private String appendUrl(String url) {
        String result = "";
        if (TextUtils.isEmpty(url)) {
            result = "";
        } else {
            result = url;
        }
        return result;
    }

    /**
     * 检测网络可用性
     */
    private boolean checkNetAvailable() {
        // Returns true when there is no connection, after showing the network-failure toast.
        // Returns false when connected.
        if (!NetworkUtils.isConnected()) {
            String msg = getResources().getString(R.string.exception_fail_net_msg);
            Toast.makeText(getContext(),msg,Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }


    public void setOnShareResultListener(IOnShareResultListener listener) {
        this.mResultListener = listener;
    }


    private void shareResultSubmit(String shareId) {
        if (TextUtils.isEmpty(mShareDialogBean.shareId)) {
            return;
        }

    }

    /**
     * 显示dialog
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // A null manager makes show a silent no-op instead of reaching the framework call.
        if (null == manager) {
            return;
        }
        super.show(manager, tag);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The external listener is optional and is called after the fragment's own dismiss
        // handling.
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }
}
