/*
 * Shows a grid of device images for picking, with an album list that slides up over the grid to
 * filter it, and hands the chosen file paths back to the caller. The static start methods put
 * counts, mode, type, camera and preselection extras into the intent; onCreate reads them, asks
 * for storage read permission, and only once it is granted inflates the layout, wires the views
 * and loads images on a background task. The grid checkboxes, the preview screen and the camera
 * all update one shared selectedPaths list, which the grid adapter also reads and updateButtons
 * reflects. finishWithResult packs that list into a String array extra and closes the screen.
 */
package com.belrebex.qoffice.biz.selector;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zendarel.media.MediaManager;
import com.zendarel.task.Task2;
import com.zendarel.utils.FileHelper;
import com.zendarel.utils.FileNameUtils;
import com.zendarel.utils.FileOpsUtils;
import com.zendarel.utils.ThreadUtils;
import com.zendarel.utils.ToastUtils;
import com.belrebex.base.R;
import com.belrebex.base.core.utils.CameraHelper;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.StorageUtils;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.AppComponent;
import com.belrebex.component.AppContext;
import com.belrebex.qoffice.biz.selector.adapter.AlbumAdapter;
import com.belrebex.qoffice.biz.selector.adapter.MultiPictureAdapter;
import com.belrebex.qoffice.biz.selector.support.AlbumInfo;
import com.belrebex.qoffice.biz.selector.support.MultiItem;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择器
 */
public class MultiPictureSelectorActivity extends SwipeBackActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Intent extra keys used both by the start methods and by finishWithResult, which returns its
     * data under IS_ORIGIN and BITMAP_URLS; the three request codes are the cases onActivityResult
     * switches on.
     */
    public static final String IS_ORIGIN = "isOrigin";
    public static final String MODE = "mode";
    public static final String TYPE = "type";
    /**
     * Single-pick mode: tapping an image returns it at once, and initViews hides the save and
     * preview buttons.
     */
    public static final int SELECT_MODE = 1;
    /**
     * Key of the updated path list that the preview screen returns for SHOW_REQUEST.
     */
    private static final String SELECT = "select";
    public static final int CUSTOM_IMAGE_REQUEST = 1234;
    public static final String MAX_COUNT = "max_count";
    public static final String CURRENT_COUNT = "current_count";
    public static final String BITMAP_URLS = "bitmapUrls";
    public static final int CAMERA_REQUEST = 10000;
    public static final int SHOW_REQUEST = 123;

    private GridView albumGrid; // 图片
    private ListView albumListView; // 目录
    private TextView previewButton; // 预览
    private MultiPictureAdapter itemAdapter;
    private AlbumAdapter albumAdapter;
    private TextView saveButton; // 发送
    private TextView selectedAlbumText;
    private View menuBackground;
    /**
     * Set by takePhoto before the camera opens; onActivityResult reads its path as the captured
     * file.
     */
    private Uri cameraUri; // 拍照的uri
    /**
     * When true, a camera shot is appended to the existing selection instead of replacing it, and
     * takePhoto refuses once the selection has reached maxCount.
     */
    private boolean keepSelect = false; // 是否保持选中状态返回

    /**
     * Passed by reference to MultiPictureAdapter, so showItems refills this same list and notifies
     * the adapter rather than assigning a new one.
     */
    private ArrayList<MultiItem> items = new ArrayList<>(); // 显示的数据，包括图片,首项为拍照
    private List<AlbumInfo> albums = new ArrayList<>(); // 显示的相册列表
    /**
     * Also handed live to the grid adapter and the preview screen; its order is the order of paths
     * in the returned array.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>(); // 选择了的图片
    /**
     * Free slots are maxCount - currentCount; with the default maxCount of 9 and currentCount 3,
     * six more images can be checked.
     */
    private int currentCount = 0; // 当前已发送/以上传数量
    private int maxCount; // 可以选中总数 如果 keepSelect 保持选中 该数量已计算上当前选中数量
    /**
     * Id of the album row last tapped; it stays 0 until one is tapped, and itemClickListener drops
     * the camera slot from the preview list only while it is 0.
     */
    private long selectedAlbumId; // 选择导航

    private boolean isOrigin; // 是否原图
    private int mode; // 选择模式
    private int type; // 调用类型 1、2 上传类型 3自定义表情
    /**
     * Read from the "isAni" extra; when true, finish plays push_bottom_out as the exit transition.
     */
    private boolean isAnimated = false; // 是否需要动画显示，false 显示时不需要动画

    private boolean hasCamera = true; // 是否有拍照按钮

    /**
     * Single-pick launch with every other extra left at its onCreate default: maxCount 9, type 0,
     * camera slot shown.
     */
    public static void startSelect(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MultiPictureSelectorActivity.class);
        intent.putExtra(MODE, SELECT_MODE);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Multi-pick launch with the caller's counts; type stays 0, so the save button uses the send
     * label.
     */
    public static void startWithCount(Activity activity, int currentCount, int requestCode, int maxCount) {
        Intent intent = new Intent(activity, MultiPictureSelectorActivity.class);
        intent.putExtra(CURRENT_COUNT, currentCount);
        intent.putExtra(MAX_COUNT, maxCount);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as startWithCount, but the caller decides whether the grid gets a camera slot.
     */
    public static void startWithCameraOption(Activity activity, int currentCount, int requestCode, int maxCount, boolean hasCamera) {
        Intent intent = new Intent(activity, MultiPictureSelectorActivity.class);
        intent.putExtra(CURRENT_COUNT, currentCount);
        intent.putExtra(MAX_COUNT, maxCount);
        intent.putExtra("has_camera", hasCamera);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The type is passed through unchanged: types 1 and 2 change the button labels, type 3 hides
     * the bottom bar, and type 5 adds a file size limit when checking.
     */
    public static void startWithType(Activity activity, int currentCount, int maxCount, int type, int requestCode) {
        Intent intent = new Intent(activity, MultiPictureSelectorActivity.class);
        intent.putExtra(CURRENT_COUNT, currentCount);
        intent.putExtra(MAX_COUNT, maxCount);
        intent.putExtra(TYPE, type);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Launched with startActivity, so no result reaches the caller; type 3 with single mode and no
     * camera means a tap opens CustomSmileImageCompressActivity for that image.
     */
    public static void startFromContext(Context context) {
        Intent intent = new Intent(context, MultiPictureSelectorActivity.class);
        intent.putExtra(TYPE, 3);
        intent.putExtra(MODE, SELECT_MODE);
        intent.putExtra("has_camera", false);
        context.startActivity(intent);
    }

    /**
     * The given paths are copied into selectedPaths by onCreate, so the grid shows them checked,
     * and keepSelect makes a camera shot add to them rather than replace them.
     */
    public static void startWithSelection(Activity activity, int currentCount, int requestCode, int maxCount, boolean hasCamera, ArrayList<String> hasselect) {
        Intent intent = new Intent(activity, MultiPictureSelectorActivity.class);
        intent.putExtra(CURRENT_COUNT, currentCount);
        intent.putExtra(MAX_COUNT, maxCount);
        intent.putExtra("has_camera", hasCamera);
        intent.putExtra("hasselect", hasselect);
        intent.putExtra("keepSelect", true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * @param isAni 是否动画
     */
    public static void startWithAnimation(Activity activity, int currentCount, int requestCode, int maxCount, boolean isAni) {
        // overridePendingTransition runs right after startActivityForResult so the slide-in
        // applies to this launch; finish plays the matching exit when isAni is set.
        Intent intent = new Intent(activity, MultiPictureSelectorActivity.class);
        intent.putExtra(CURRENT_COUNT, currentCount);
        intent.putExtra(MAX_COUNT, maxCount);
        intent.putExtra(TYPE, 1);
        intent.putExtra("isAni", isAni);
        activity.startActivityForResult(intent, requestCode);
        if (isAni) {
            activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        }
    }

    /**
     * Type 2 gets the same upload-style button labels as type 1.
     */
    public static void startWithTypeTwo(Activity activity, int currentCount, int requestCode, int maxCount) {
        Intent intent = new Intent(activity, MultiPictureSelectorActivity.class);
        intent.putExtra(CURRENT_COUNT, currentCount);
        intent.putExtra(MAX_COUNT, maxCount);
        intent.putExtra(TYPE, 2);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No layout is set here; showLoading covers the wait for the permission answer, and the
        // view fields stay null until onPermissionResult succeeds, so nothing may touch views
        // before then.
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        currentCount = intent.getIntExtra(CURRENT_COUNT, 0);
        maxCount = intent.getIntExtra(MAX_COUNT, 9);
        mode = intent.getIntExtra(MODE, 0);
        type = intent.getIntExtra(TYPE, 0);
        isOrigin = intent.getBooleanExtra(IS_ORIGIN, false);
        isAnimated = intent.getBooleanExtra("isAni", false);
        hasCamera = intent.getBooleanExtra("has_camera", true);
        ArrayList<String> extra = intent.getStringArrayListExtra("hasselect");
        keepSelect = intent.getBooleanExtra("keepSelect", false);
        if (extra != null && extra.size() > 0) {
            selectedPaths.addAll(extra);
        }
        showLoading();
        new RxPermissions(this).request(new String[]{"android.permission.READ_EXTERNAL_STORAGE"})
                .subscribe(this::onPermissionResult);
    }

    /**
     * On grant the layout must be set before initViews looks up views, and initViews must run
     * before initData, because updateButtons writes to saveButton; on denial the screen finishes
     * without setting a result.
     */
    private void onPermissionResult(Boolean granted) throws Exception {
        hideLoading();
        if (granted) {
            setContentView(com.belrebex.haxc.R.layout.multi_picture_selector);
            initViews();
            initData();
        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        // Calling overridePendingTransition after super.finish swaps in the exit animation on
        // every finish path, including finishWithResult and back.
        super.finish();
        if (isAnimated) {
            overridePendingTransition(0, R.anim.push_bottom_out);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears state held by the MediaManager singleton, which loadAlbums, showAlbumList,
        // onItemClick and the preview lookup fill and read while this screen is open, plus the
        // app-wide cache when one exists.
        MediaManager.getInstance().clear();
        if (AppComponent.getInstance().getCache() != null) {
            AppComponent.getInstance().getCache().clear();
        }
    }

    private void initViews() {
        initBackButton();

        findViewById(com.belrebex.haxc.R.id.multi_title_layout).setOnClickListener(this);

        albumGrid = findViewById(com.belrebex.haxc.R.id.multi_picture_select_albums);
        // The adapter gets two listeners: selectClickListener toggles the checkbox, and
        // itemClickListener handles a tap on the image itself.
        itemAdapter = new MultiPictureAdapter(this, items, selectedPaths, selectClickListener, itemClickListener, mode);
        albumGrid.setAdapter(itemAdapter);

        albumListView = findViewById(com.belrebex.haxc.R.id.multi_picture_select_listview);
        albumAdapter = new AlbumAdapter(this, albums);
        albumListView.setAdapter(albumAdapter);
        albumListView.setOnItemClickListener(this);
        menuBackground = findViewById(com.belrebex.haxc.R.id.multi_menu_bg); // 目录切换背景
        menuBackground.setOnClickListener(this);
        saveButton = findViewById(com.belrebex.haxc.R.id.picture_selector_save); // 发送
        saveButton.setOnClickListener(this);
        selectedAlbumText = findViewById(com.belrebex.haxc.R.id.multi_select); // 相册选择
        findViewById(com.belrebex.haxc.R.id.multi_select_layout).setOnClickListener(this);

        previewButton = findViewById(com.belrebex.haxc.R.id.multi_look); // 预览
        previewButton.setOnClickListener(this);
        if (mode == SELECT_MODE) {
            saveButton.setVisibility(View.GONE);
            previewButton.setVisibility(View.GONE);
        }
        // Type 3 also hides the bottom bar and album selector, so the grid is the only thing left
        // to interact with.
        if (type == 3) {
            findViewById(com.belrebex.haxc.R.id.buttom).setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);
            previewButton.setVisibility(View.GONE);
            selectedAlbumText.setVisibility(View.GONE);
        }
    }

    private void takePhoto() {
        // Full check applies only with keepSelect, where maxCount already includes the preselected
        // paths; the toast is shown and the camera is not opened.
        if (keepSelect && selectedPaths != null && selectedPaths.size() >= maxCount) {
            ToastUtils.show(this, getResources().getString(R.string.multi_picture_selected_full));
            return;
        }
        setSkipGestureCheck(true);
        // The returned Uri is kept so that the CAMERA_REQUEST result can locate the saved file.
        cameraUri = CameraHelper.takePhoto(this, StorageUtils.getCameraDir(), CAMERA_REQUEST);
    }

    private void initData() {
        // updateButtons runs first so preselected paths are counted on the buttons before the
        // asynchronous image load finishes.
        updateButtons();
        loadAlbums();
    }

    private void loadAlbums() {
        // The image query runs off the main thread, and its result is posted back to the UI thread
        // because showItems changes adapter data; a null result leaves the grid empty.
        Task2.runAsync(new Runnable() {
            @Override
            public void run() {
                final List<MultiItem> results = MediaManager.getInstance().getAllImages(MultiPictureSelectorActivity.this, false, hasCamera);
                if (results != null) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showItems(results);
                        }
                    });
                }
            }
        });
    }

    private void showItems(List<MultiItem> pictureItems) {
        // Selection flags are set on the new list before it goes into items, so the adapter never
        // shows the images unmarked; used both for the first load and for album switches.
        items.clear();
        updateSelection(pictureItems);
        items.addAll(pictureItems);
        itemAdapter.notifyDataSetChanged();
    }

    // 更新选中的状态
    private void updateSelection(List<MultiItem> pictureItems) {
        // Each image is reset to 0 and set to 1 if its path equals any selected path; with
        // selection [a.jpg] and images a.jpg, b.jpg the flags become 1, 0.
        if (selectedPaths.size() > 0) {
            for (MultiItem temp : pictureItems) {
                temp.setSelect(0);
                for (String path : selectedPaths) {
                    if (temp.getImagePath().equals(path)) {
                        temp.setSelect(1);
                    }
                }
            }
        } else {
            for (MultiItem temp : pictureItems) {
                temp.setSelect(0);
            }
        }
        updateButtons();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The album's images are fetched synchronously on the UI thread; selectedPaths is left
        // alone, so checks carry across albums.
        selectedAlbumId = id;
        for (AlbumInfo temp : albums) {
            temp.selected = false;
        }
        albums.get(position).selected = true;
        selectedAlbumText.setText(albums.get(position).name);
        albumAdapter.notifyDataSetChanged();
        toggleAlbumList();
        showItems(MediaManager.getInstance().getAlbumImages(id));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled camera or preview leaves the selection and
        // grid as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SHOW_REQUEST:
                    // The preview screen returns its edited selection and origin flag; if it also
                    // sets isFinish, that selection is returned at once, otherwise the grid is
                    // re-marked to match.
                    ArrayList<String> selectData = data.getStringArrayListExtra(SELECT);
                    if (selectData != null) {
                        selectedPaths.clear();
                        selectedPaths.addAll(selectData);
                    }
                    boolean isFinish = data.getBooleanExtra("isFinish", false);
                    isOrigin = data.getBooleanExtra(IS_ORIGIN, false);
                    if (isFinish) {
                        finishWithResult();
                    } else {
                        updateSelection(items);
                        itemAdapter.notifyDataSetChanged();
                    }
                    break;
                case CAMERA_REQUEST:
                    // The captured file is processed by handleCapturedImage, then either replaces
                    // the selection or, with keepSelect, joins it, and the screen returns
                    // immediately, so a shot always ends the session.
                    if (cameraUri != null) {
                        DensityUtils.handleCapturedImage(AppContext.getContext(), cameraUri.getPath());
                        if (selectedPaths == null) {
                            selectedPaths = new ArrayList<>();
                        }
                        if (!keepSelect) {
                            selectedPaths.clear();
                        }
                        selectedPaths.add(cameraUri.getPath());
                        finishWithResult();
                    }
                    break;
                case CUSTOM_IMAGE_REQUEST:
                    // Returns RESULT_OK with no data once the custom image screen succeeds.
                    setResult(RESULT_OK, null);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    private void updateButtons() {
        // Labels show the count against the free slots: with 2 checked, maxCount 9 and
        // currentCount 3 they read 2 and 6; types 1 and 2 pass the numbers as strings, other types
        // as ints, and with nothing checked both buttons are disabled.
        int count = selectedPaths.size();
        if (count > 0) {
            if (type == 2 || type == 1) {
                saveButton.setText(getString(R.string.multi_disk_selected_text, String.valueOf(count), String.valueOf(maxCount - currentCount)));
            } else {
                saveButton.setText(getString(R.string.multi_picture_selected_text, count, maxCount - currentCount));
            }
            previewButton.setText(getString(R.string.pre_view_desc, String.valueOf(count)));
            saveButton.setEnabled(true);
            previewButton.setEnabled(true);
        } else {
            if (type == 2 || type == 1) {
                saveButton.setText(getString(R.string.disk_upload2) + "(0/" + maxCount + ")");
            } else {
                saveButton.setText(getString(R.string.send) + "(0/" + maxCount + ")");
            }
            previewButton.setText(getString(R.string.pre_view));
            saveButton.setEnabled(false);
            previewButton.setEnabled(false);
        }

    }

    private void showAlbumList() {
        // The album list is loaded from MediaManager only on first open and reused afterwards.
        if (albums.size() == 0) {
            albums.addAll(MediaManager.getInstance().getAlbums(false));
            albumAdapter.notifyDataSetChanged();
        }
        // The views are made visible before animating: the list slides up from its own height to 0
        // while the backdrop fades to 0.7 alpha, both over 300 ms.
        albumListView.setVisibility(View.VISIBLE);
        menuBackground.setVisibility(View.VISIBLE);
        AnimatorSet set = new AnimatorSet();
        Animator animator = ObjectAnimator.ofFloat(albumListView, "translationY", new float[]{albumListView.getHeight(), 0.0F});
        animator.setDuration(300L);
        Animator alphaAnimator = ObjectAnimator.ofFloat(menuBackground, "alpha", new float[]{0.0F, 0.7F});
        alphaAnimator.setDuration(300L);
        set.playTogether(animator, alphaAnimator);
        set.start();
    }

    /**
     * Reverse of showAlbumList; the views become GONE only when the animation ends or is
     * cancelled, so until then toggleAlbumList still treats the list as open.
     */
    private void hideAlbumList() {
        AnimatorSet set = new AnimatorSet();
        Animator animator = ObjectAnimator.ofFloat(albumListView, "translationY", new float[]{0.0F, albumListView.getHeight()});
        animator.setDuration(300L);
        Animator alphaAnimator = ObjectAnimator.ofFloat(menuBackground, "alpha", new float[]{0.7F, 0.0F});
        alphaAnimator.setDuration(300L);
        set.playTogether(animator, alphaAnimator);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                albumListView.setVisibility(View.GONE);
                menuBackground.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                albumListView.setVisibility(View.GONE);
                menuBackground.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        set.start();
    }

    @Override
    public void onBackPressed() {
        // 0 is View.VISIBLE: back closes an open album list instead of leaving the screen.
        if (albumListView.getVisibility() == 0) {
            toggleAlbumList();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        // The preview branch looks up each selected path with getItemByPath, skips paths it cannot
        // find, and opens the preview at index 0 with the free slot count.
        super.onClick(view);
        switch (view.getId()) {
            case com.belrebex.haxc.R.id.multi_look: // 预览
                if (selectedPaths.size() == 0) {
                    return;
                }
                ArrayList<MultiItem> multiItems = new ArrayList<>();
                for (String temp : selectedPaths) {
                    MultiItem item = MediaManager.getInstance().getItemByPath(temp);
                    if (item != null) {
                        multiItems.add(item);
                    }
                }
                ShowAlbumImageActivity.start(this, multiItems, selectedPaths, 0, maxCount - currentCount, type, isOrigin, SHOW_REQUEST);
                break;
            case com.belrebex.haxc.R.id.multi_menu_bg: // 目录背景
                toggleAlbumList();
                break;
            case com.belrebex.haxc.R.id.multi_select_layout: // 相册选择导航
                toggleAlbumList();
                break;
            case com.belrebex.haxc.R.id.multi_title_layout: // 标题 滑到顶
                albumGrid.setSelection(0);
                break;
            case com.belrebex.haxc.R.id.picture_selector_save: // 发送
                finishWithResult();
                break;
            default:
                break;
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void toggleAlbumList() {
        // 8 is View.GONE; any other visibility counts as open and triggers the hide animation.
        if (albumListView.getVisibility() == 8) {
            showAlbumList();
        } else {
            hideAlbumList();
        }
    }

    private void finishWithResult() {
        // The save button is disabled first so a second tap cannot start another finish.
        saveButton.setEnabled(false);
        int count = selectedPaths.size();
        Intent data = new Intent();
        // Both branches put the paths in selection order; with no selection no BITMAP_URLS extra
        // is put at all, and IS_ORIGIN is added only when true.
        if (count > 1) {
            String[] result = new String[count];
            for (int i = 0; i < count; i++) {
                result[i] = selectedPaths.get(i);
            }
            data.putExtra(BITMAP_URLS, result);
        } else if (count == 1) {
            data.putExtra(BITMAP_URLS, new String[]{selectedPaths.get(0)});
        }
        if (isOrigin) {
            data.putExtra(IS_ORIGIN, isOrigin);
        }
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * The tag holds the grid position; an item with image id 0 at position 0 is the camera slot,
     * and the checks run in order: camera, type 3, single mode, otherwise preview.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = (int) view.getTag();
            MultiItem item = items.get(position);
            if (item.getImageId() == 0 && position == 0) {
                takePhoto();
            } else if (type == 3) {
                CustomSmileImageCompressActivity.start(MultiPictureSelectorActivity.this, item, CUSTOM_IMAGE_REQUEST);
            } else if (mode == SELECT_MODE) {
                selectedPaths.clear();
                selectedPaths.add(item.getImagePath());
                finishWithResult();
            } else {
                // A copy is passed to the preview so removing the camera slot does not change the
                // grid's own list.
                final ArrayList<MultiItem> multiItems = new ArrayList<>();
                multiItems.addAll(items);
                // 全部图片中首项为拍照位时，去掉首项并修正位置
                if (items.get(0).getImageId() == 0 && TextUtils.isEmpty(items.get(0).getImagePath()) || hasCamera) {
                    // Only the unfiltered view has the camera slot in front: tapping grid position
                    // 4 opens the preview at index 3 of the list without that slot.
                    if (selectedAlbumId == 0) {
                        position--;
                        multiItems.remove(0);
                    }
                }

                ShowAlbumImageActivity.start(MultiPictureSelectorActivity.this, multiItems, selectedPaths, position, maxCount - currentCount, type, isOrigin, SHOW_REQUEST);
            }
        }
    };

    /**
     * Handles the checkbox on each image: checking adds the path if slots remain, unchecking
     * removes it, and both refresh the buttons and grid.
     */
    private View.OnClickListener selectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            MultiItem item = items.get(position);
            if (item.getImageId() == 0 && position == 0) {
                takePhoto();
                return;
            } else {
                if (item.isSelect() == 0) { // 普通状态选中
                    // Free slots are maxCount - currentCount: with maxCount 9 and currentCount 3
                    // the seventh check is refused with a toast.
                    if (selectedPaths.size() >= maxCount - currentCount) {
                        Toast.makeText(MultiPictureSelectorActivity.this, getResources().getString(R.string.multi_picture_selected_full), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // For type 5, files of 20 × 1024 × 1024 = 20971520 bytes or larger cannot be
                    // checked.
                    if (type == 5 && FileHelper.getFileSize(new File(item.getImagePath())) >= 20 * 1024 * 1024) {
                        ToastUtils.show(MultiPictureSelectorActivity.this, getString(R.string.most_file_size));
                        return;
                    }
                    item.setSelect(1);
                    // The contains check keeps paths unique; on first selection the image is
                    // copied into the cache directory under a name derived from its file key, on a
                    // background task, unless that file already exists.
                    if (!selectedPaths.contains(item.getImagePath())) {
                        String imageName = FileNameUtils.toFileName(FileOpsUtils.getFileKey(item.getImagePath()));
                        final File imageFile = new File(FileHelper.getCacheDir(AppContext.getContext()), imageName);
                        if (!imageFile.exists()) {
                            Task2.runAsync(() -> copyImage(item, imageFile));
                        }
                        selectedPaths.add(item.getImagePath());
                    }
                } else {
                    item.setSelect(0);
                    if (selectedPaths.contains(item.getImagePath())) {
                        selectedPaths.remove(item.getImagePath());
                    }
                }
                updateButtons();
                itemAdapter.notifyDataSetChanged();
            }
        }

        // Runs on the Task2 background task started in onClick, so the file copy does not block
        // the UI.
        private void copyImage(MultiItem item, File imageFile) {
            FileOpsUtils.copyFile(AppContext.getContext(), item.getImagePath(), imageFile.getAbsolutePath());
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the menu key so it has no effect on this screen.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
