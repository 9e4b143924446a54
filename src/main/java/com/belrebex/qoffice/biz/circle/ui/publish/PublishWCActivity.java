/*
 * Runs the screen for writing a post with text, pictures, a location, a department, people to
 * remind and people allowed to see it. All of these are gathered in one SpeakFreeVO that every
 * handler reads and writes. onCreate builds that object, wires the picture grid, listeners and
 * emoji pager, presets the user's first branch as the department, then calls refreshView.
 * Location, department and member pickers are started for result, and onActivityResult copies
 * their answers into the VO and the matching views. The publish button checks for emptiness and a
 * 1000-character limit, then hands the VO to the presenter; onSubmitSuccess returns RESULT_OK and
 * closes the screen.
 */
package com.belrebex.qoffice.biz.circle.ui.publish;

import com.belrebex.component.AppContext;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.zendarel.account.AccountManager2;
import com.zendarel.chat.CommonHelper;
import com.zendarel.chat.SmileUtils;
import com.zendarel.circle.presenter.SpeakFreeImagePresenter;
import com.zendarel.circle.presenter.SpeakFreeView;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.zendarel.repo.RepoProvider;
import com.zendarel.util.CollectionUtils;
import com.zendarel.utils.ThreadUtils;
import com.zendarel.utils.ToastUtils;
import com.belrebex.base.core.BasePresenter;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.DialogUtils;
import com.belrebex.base.core.utils.ResultCallback;
import com.belrebex.base.core.widget.SmileEditText;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.component.widget.recyclerview.draghelper.SimpleItemTouchHelperCallback;
import com.belrebex.component.widget.rollviewpager.hintview.CommonHintView;
import com.belrebex.component.widget.scrollview.CustomScrollView;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.circle.adapter.PublishPicAdapter;
import com.belrebex.qoffice.biz.circle.model.ImageVO;
import com.belrebex.qoffice.biz.circle.model.Location;
import com.belrebex.qoffice.biz.circle.model.SimpleUser;
import com.belrebex.qoffice.biz.circle.model.SpeakFreeVO;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.SelectReceiverActivity;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.adapter.EmojView.EmojSmileFragment;
import com.belrebex.qoffice.biz.im.adapter.SmallSmilePageAdapter;
import com.belrebex.qoffice.biz.im.model.PictureVo;
import com.belrebex.qoffice.biz.navigation.PositionSendActivity;
import com.belrebex.qoffice.biz.workbench.widget.SelectMemberView;

import java.util.ArrayList;
import java.util.List;

public class PublishWCActivity extends AppBaseActivity implements SpeakFreeView {
    @BindView(R.id.back)
    FontIcon backFi;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.scroll_view)
    CustomScrollView scrollView;
    @BindView(R.id.content_et)
    SmileEditText contentEt;
    @BindView(R.id.pic_recycler_view)
    RecyclerView picRecyclerView;
    @BindView(R.id.address_fi)
    FontIcon addressFi;
    @BindView(R.id.address_tv)
    TextView addressTv;
    @BindView(R.id.address_layout)
    RelativeLayout addressLayout;
    @BindView(R.id.tv_dept_name)
    TextView departmentTv;
    @BindView(R.id.department_fi)
    FontIcon departmentFi;
    @BindView(com.belrebex.base.R.id.department_layout)
    RelativeLayout departmentLayout;
    @BindView(R.id.remind_him_layout)
    LinearLayout remindHimLayout;
    @BindView(R.id.add_member_view)
    SelectMemberView mSelectMemberView;
    @BindView(com.belrebex.base.R.id.rl_root)
    View mRoot;
    @BindView(R.id.ll_scan_list)
    LinearLayout mLlScanList;
    @BindView(R.id.smv_scan_list)
    SelectMemberView mSmvScanList;
    @BindView(R.id.bottomContainer)
    View mBottomContainer;
    @BindView(R.id.chv_emoji)
    CommonHintView chvEmoji;
    @BindView(R.id.vp_emoji)
    ViewPager vpEmoji;
    @BindView(R.id.rl_smile)
    RelativeLayout rlSmile;


    /**
     * Shares the VO's image list, so adding to publishVo.getImages() followed by
     * notifyDataSetChanged is enough to show new pictures.
     */
    private PublishPicAdapter picAdapter;
    private SpeakFreeVO publishVo;
    /**
     * Set when the smile button opens the emoji panel. It is cleared when the panel is closed by a
     * second tap, a back press or a touch on the text box. While it is set, scrolling does not
     * hide the keyboard and growth of the root layout does not hide the bottom container.
     */
    private boolean smileRequested;


    /**
     * Builds a new presenter on each call; in this class only createPresenter calls it.
     */
    public SpeakFreeImagePresenter onAddClick() {
        return new SpeakFreeImagePresenter();
    }

    /**
     * The caller receives RESULT_OK under requestCode once onSubmitSuccess runs.
     */
    public static void start(Activity context, int requestCode) {
        Intent intent = new Intent(context, PublishWCActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The VO must exist before the adapter, because the adapter is given the VO's image list
        // by reference.
        publishVo = new SpeakFreeVO();
        picAdapter = new PublishPicAdapter(this, publishVo.getImages());
        picRecyclerView.setAdapter(picAdapter);
        // Shows pictures four to a row.
        picRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        // Attaches touch handling from SimpleItemTouchHelperCallback to the grid; the callback
        // acts on picAdapter.
        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(picAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(picRecyclerView);

        // Wires the listeners before refreshView. setOnClickListener marks rightTv clickable, so
        // the later updatePublishButton call in refreshView sets the real state.
        clearFixedOrientation();
        isActivityTranslucent();

        // Presets the department before refreshView, so that bindInfo can show its name.
        onRemoveClick();
        refreshView();
    }

    /**
     * A back press first closes an open emoji panel and stops there. Only a later press offers to
     * leave, and it asks for confirmation if anything has been entered.
     */
    @Override
    public void onBackPressed() {
        //是否显示小表情
        if (rlSmile.isShown()) {
            //初始化
            smileRequested = false;
            rlSmile.setVisibility(View.GONE);
            mBottomContainer.setVisibility(View.GONE);
            return;
        }
        if (!publishVo.isEmpty()) {
            DialogUtils.showTextDialogWithCallback(this, getString(R.string.circle_give_up_publish), this::finish);
        } else {
            finish();
        }
    }


    private void clearFixedOrientation() {
        // Hides the keyboard whenever the scroll view moves, unless the emoji panel was requested.
        scrollView.setOnScrollListener(this::onScrolled);
        backFi.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                onBackPressed();
            }
        });

        rightTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The checks below run in order: an empty post shows a toast, and overlong text
                // shows a dialog. In either case nothing is sent.
                hideSoftInput();
                if (publishVo.isEmpty()) {
                    ToastUtils.show(PublishWCActivity.this, PublishWCActivity.this.getString(com.belrebex.base.R.string.can_not_be_empty));
                    return;
                } else if (!TextUtils.isEmpty(publishVo.getContent()) && publishVo.getContent().length() > 1000) {          //判断大于最大值
                    DialogUtils.showTextDialog(PublishWCActivity.this, PublishWCActivity.this.getString(R.string.circle_max_length, 1000));
                    return;
                }
                ((SpeakFreeImagePresenter) presenter).sendSpeakFree(publishVo);
                LinkHandler.sendMessage(TrackEvents.PUBLISH_CLICK);
            }
        });


        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // change content
                publishVo.setContent(s.toString());

                // change button state
                updatePublishButton();
            }
        });

        addressLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                hideSoftInput();
                // Request code 20000 is read back in onActivityResult as latitude, longitude and
                // title.
                PositionSendActivity.startForResult(PublishWCActivity.this, 1, 20000);
                LinkHandler.sendMessage(TrackEvents.ADDRESS_CLICK);
            }
        });

        departmentLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                hideSoftInput();
                // With no department name, the id is reset to -1 before it is passed to the picker
                // as the current choice. The picker's answer comes back under 20001.
                if (TextUtils.isEmpty(publishVo.getDepartmentName())) {
                    publishVo.setDepartmentId(-1L);
                }

                SelectMyDepartmentActivity.startForResult(PublishWCActivity.this, publishVo.getDepartmentId(), 20001);
                LinkHandler.sendMessage(TrackEvents.DEPARTMENT_CLICK);
            }
        });

        remindHimLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                List<SimpleUser> remindUsers = publishVo.getRemindUsers();
                // At most 20 people can be reminded; the answer returns under 20002.
                selectMembers(remindUsers, 20, 20002);
                LinkHandler.sendMessage(TrackEvents.REMIND_CLICK);
            }
        });


        //是否可见列表
        mLlScanList.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                List<SimpleUser> scanUsers = publishVo.getScanUsers();
                // The visibility list allows up to 10000 people and returns under 20003.
                selectMembers(scanUsers, 10000, 20003);
            }
        });

        mRoot.addOnLayoutChangeListener(this::onLayoutChanged);
    }

    /**
     * Not run while smileRequested is set, so opening the emoji panel is not undone by a scroll.
     */
    private void onScrolled() {

        if (!smileRequested) {
            hideSoftInput();
        }
    }

    private void onLayoutChanged(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Reacts only when both bottoms are known and the root's bottom moved down by more than
        // 100 px. For example, oldBottom 1200 and bottom 1900 differ by 700, so the container is
        // hidden. A change from 1200 to 1250 is ignored, and so is any change while the emoji
        // panel is requested.
        if (oldBottom != 0 && bottom != 0 && bottom - oldBottom > 100 && !smileRequested) {
            mBottomContainer.setVisibility(View.GONE);

        }
    }

    private void isActivityTranslucent() {
        // Sets up the text box touch handling and the emoji pager. Picked smileys are inserted at
        // the cursor of contentEt.
        contentEt.setOnTouchListener(this::onContentTouch);

        //Smile pager
        SmallSmilePageAdapter pageAdapter = new SmallSmilePageAdapter(getSupportFragmentManager(), new EmojSmileFragment.SmileClickListener() {
            @Override
            public void onSmileClick(String content) {
                SmileUtils.insertSmile(content, contentEt);
            }

            @Override
            public void onDeleteClick() {
                // Sends only a key-down DEL event, so the text box deletes as a single backspace
                // press would.
                KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                contentEt.dispatchKeyEvent(down);
            }
        }, SmileUtils.getSmiles(this));
        chvEmoji.initView(4, 1);
        chvEmoji.setCurrent(0);
        // Keeps every emoji page alive, so paging back does not rebuild page fragments.
        vpEmoji.setOffscreenPageLimit(pageAdapter.getCount());
        vpEmoji.setAdapter(pageAdapter);
        vpEmoji.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the page indicator in step with the pager.
                chvEmoji.setCurrent(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The bottom container starts out visible.
        mBottomContainer.setVisibility(View.VISIBLE);
    }

    /**
     * A press on the text box closes the emoji panel and shows the bottom container. Returning
     * false lets the text box still handle the touch itself.
     */
    private boolean onContentTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mBottomContainer.setVisibility(View.VISIBLE);
            //初始化
            smileRequested = false;
            rlSmile.setVisibility(View.GONE);
        }
        return false;
    }

    /**
     * Hides the keyboard first. With no earlier selection it opens SelectPersonActivity with no
     * preset users. Otherwise it opens SelectReceiverActivity preloaded with the current users.
     * maxSelectNum caps the choice and request tags the reply.
     */
    private void selectMembers(List<SimpleUser> scanUsers, int maxSelectNum, int request) {
        hideSoftInput();
        if (CollectionUtils.isEmpty(scanUsers)) {
            SelectPersonActivity.startForOrg(PublishWCActivity.this,
                    1,
                    maxSelectNum,
                    1,
                    AccountManager2.getInstance().getCurrentOrgId(),
                    AccountManager2.getInstance().getCurrentOrgName(),
                    1,
                    null,
                    request);
        } else {
            ArrayList<UserVo> users = new ArrayList<>();
            for (SimpleUser scanUser : scanUsers) {
                UserVo userVo = new UserVo();
                // Each userId must parse as a long, or Long.valueOf throws NumberFormatException.
                userVo.uid = Long.valueOf(scanUser.getUserId());
                userVo.name = scanUser.getName();
                users.add(userVo);
            }
            SelectReceiverActivity.startWithOrg(PublishWCActivity.this,
                    1,
                    maxSelectNum,
                    1,
                    AccountManager2.getInstance().getCurrentOrgId(),
                    AccountManager2.getInstance().getCurrentOrgName(),
                    1,
                    users,
                    request);
        }
    }

    /**
     * Returns early when data is null. resultCode is not checked, so any reply that carries data
     * is applied.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (requestCode == 10001) {
            // Loads the paths in "bitmapUrls" and appends the pictures not already in the post.
            CommonHelper.loadPicturesWithOptions(data.getStringArrayExtra("bitmapUrls"), false, false, new ResultCallback<List<PictureVo>>() {
                @Override
                public void onProgress(Object progress, int flag) {
                }

                @Override
                public void onDataReceived(List<PictureVo> result) {
                    if (!CollectionUtils.isEmpty(result)) {
                        // Creates the list on first use and gives the same instance to the
                        // adapter, so both keep sharing it.
                        if (publishVo.getImages() == null) {
                            publishVo.setImages(new ArrayList<>());
                            picAdapter.setImages(publishVo.getImages());
                        }
                        for (PictureVo pictureVo : result) {
                            boolean isRepeat = false;
                            // Compares by path. For example, with "/a.jpg" already present,
                            // picking "/a.jpg" and "/b.jpg" adds only "/b.jpg". An image with an
                            // empty url never counts as a match.
                            for (ImageVO imageVO : publishVo.getImages()) {
                                if (!TextUtils.isEmpty(imageVO.getUrl()) && imageVO.getUrl().equals(pictureVo.getPath())) {
                                    isRepeat = true;
                                    break;
                                }
                            }
                            if (!isRepeat) {
                                ImageVO imageVO = new ImageVO();
                                imageVO.setUrl(pictureVo.getPath());
                                imageVO.setHeight(pictureVo.getHeight());
                                imageVO.setWidth(pictureVo.getWidth());
                                publishVo.getImages().add(imageVO);
                            }
                        }
                        // Refreshes the grid and the button only when something was returned, even
                        // if every picture was a repeat.
                        picAdapter.notifyDataSetChanged();
                        updatePublishButton();
                    }
                }

                @Override
                public void onException(int errCode, String errMsg) {
                    ToastUtils.show(PublishWCActivity.this, errMsg);
                }
            });
        } else {
            switch (requestCode) {
                case 20000:
                    Location location = new Location();
                    // Missing coordinates default to 0.
                    location.setLatitude(data.getDoubleExtra("latitude", 0));
                    location.setLongitude(data.getDoubleExtra("longitude", 0));
                    location.setAddress(data.getStringExtra("title"));
                    publishVo.setLocation(location);
                    refreshView();

                    break;
                case 20001:
                    // A missing id defaults to -1.
                    long departmentId = data.getLongExtra("departmentId", -1);
                    String departmentName = data.getStringExtra("departmentName");
                    publishVo.setDepartmentId(departmentId);
                    publishVo.setDepartmentName(departmentName);

                    refreshView();

                    break;
                case 20002:
                    ArrayList<UserVo> voArrayList = (ArrayList<UserVo>) IntentWrapper.getExtra(data, "userList");
                    // The view shows the full selection, while the VO below drops the current
                    // user.
                    mSelectMemberView.setSelectMember(voArrayList);

                    if (publishVo.getRemindUsers() == null) {
                        publishVo.setRemindUsers(new ArrayList<>());
                    }
                    List<SimpleUser> remindUsers = publishVo.getRemindUsers();
                    // Clears and refills the list so that each new selection replaces the old one
                    // instead of adding to it.
                    remindUsers.clear();
                    if (!CollectionUtils.isEmpty(voArrayList)) {
                        for (UserVo userVo : voArrayList) {
                            // The current user is skipped by comparing ids as strings. For
                            // example, uid 42 becomes "42" and is dropped when getUserId() returns
                            // "42".
                            if (!(userVo.uid + "").equals(AccountManager2.getInstance().getUserId())) {
                                SimpleUser user = new SimpleUser();
                                user.setUserId(String.valueOf(userVo.uid));
                                user.setName(userVo.getName());
                                remindUsers.add(user);
                            }
                        }
                    }
                    break;
                case 20003:
                    ArrayList<UserVo> scanVoArrayList = (ArrayList<UserVo>) IntentWrapper.getExtra(data, "userList");
                    mSmvScanList.setSelectMember(scanVoArrayList);
                    // An empty selection shows the hint subtitle again; any selection clears it.
                    if (CollectionUtils.isEmpty(scanVoArrayList)) {
                        mSmvScanList.setSubTitle(getString(R.string.who_can_scan_tips));
                    } else {
                        mSmvScanList.setSubTitle("");
                    }
                    if (publishVo.getScanUsers() == null) {
                        publishVo.setScanUsers(new ArrayList<>());
                    }
                    List<SimpleUser> scanUsers = publishVo.getScanUsers();
                    scanUsers.clear();
                    if (!CollectionUtils.isEmpty(scanVoArrayList)) {
                        for (UserVo userVo : scanVoArrayList) {
                            if (!(userVo.uid + "").equals(AccountManager2.getInstance().getUserId())) {
                                SimpleUser user = new SimpleUser();
                                user.setUserId(String.valueOf(userVo.uid));
                                user.setName(userVo.getName());
                                scanUsers.add(user);
                            }
                        }
                    }
                default:
                    break;
            }
        }
    }

    /**
     * Publishing is possible only while the VO holds something.
     */
    private void updatePublishButton() {
        if (publishVo.isEmpty()) {
            rightTv.setClickable(false);
        } else {
            rightTv.setClickable(true);
        }
    }

    /**
     * Takes the first branch the current user belongs to in the current org and makes it the
     * department, unless its departmentId is 0. If the VO's department id is still 0 afterwards,
     * the department row is hidden. The user id must parse as a long.
     */
    public void onRemoveClick() {
        List<BranchVo> list = AppContext.getInstance().getContactsDbManager().getBranchesOfUser(AccountManager2.getInstance().getCurrentOrgId(), Long.valueOf(AccountManager2.getInstance().getUserId()));
        if (!CollectionUtils.isEmpty(list)) {
            BranchVo vo = list.get(0);
            if (vo.departmentId != 0) {
                publishVo.setDepartmentId(vo.departmentId);
                publishVo.setDepartmentName(vo.name);
            }
        }
        if (publishVo.getDepartmentId() == 0) {
            departmentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the publish button and form visible, sets the button state, and reloads the text with
     * smileys parsed. It then redraws the grid and the location and department labels.
     */
    private void refreshView() {
        if (publishVo == null) {
            rightTv.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
        } else {
            rightTv.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.VISIBLE);

            updatePublishButton();

            if (!TextUtils.isEmpty(publishVo.getContent())) {
                contentEt.setText(SmileUtils.parseSmile(this, publishVo.getContent()));
                // Moves the cursor to the end. setText also fires the text watcher, which stores
                // the same content back into the VO.
                contentEt.setSelection(contentEt.length());
            }
            picAdapter.notifyDataSetChanged();

            bindInfo(publishVo);
        }
    }

    /**
     * Falls back to placeholder strings when there is no address or no department name.
     */
    private void bindInfo(SpeakFreeVO publishVo) {
        if (publishVo.getLocation() == null || TextUtils.isEmpty(publishVo.getLocation().getAddress())) {
            addressTv.setText(R.string.circle_my_position);
        } else {
            addressTv.setText(publishVo.getLocation().getAddress());
        }

        if (!TextUtils.isEmpty(publishVo.getDepartmentName())) {
            departmentTv.setText(publishVo.getDepartmentName());
        } else {
            departmentTv.setText(R.string.no_show_dept);
        }
    }

    /**
     * Called by the presenter once the post is sent.
     */
    @Override
    public void onSubmitSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showLoading() {
        showDefaultProgress(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_publish_work_circle;
    }

    @Override
    public BasePresenter createPresenter() {
        // The presenter built here is the one the publish click casts to SpeakFreeImagePresenter.
        return onAddClick();
    }

    /**
     * Toggles between emoji panel and keyboard. Closing the panel brings the keyboard back;
     * opening it hides the keyboard and shows the panel 50 ms later.
     */
    @OnClick(R.id.comment_smile)
    public void onViewClicked() {
        if (rlSmile.isShown()) {
            smileRequested = false;
            rlSmile.setVisibility(View.GONE);
            DensityUtils.showSoftInput(this, contentEt);
        } else {
            //进入smile状态
            smileRequested = true;
            hideSoftInput();
            // The short delay lets the keyboard hide request act before the panel appears.
            ThreadUtils.postDelayed(this::showSmilePanel, 50L);
        }
    }

    //展现小表情
    private void showSmilePanel() {
        rlSmile.setVisibility(View.VISIBLE);
    }

}
