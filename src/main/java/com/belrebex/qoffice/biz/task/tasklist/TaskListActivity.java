/*
 * Hosts a swipe-back screen of five task-list pages in a ViewPager with tabs, plus popups that
 * pick a task state (in progress, done, closed) and a sort order. The activity keeps the chosen
 * sortType, taskType and filterType and pushes them into whichever TaskListFragment is on screen
 * through the TaskFragmentListener calls, while filterType is read back from the fragment whenever
 * a page is selected. onCreate inflates the layout, registers with EventBus and binds views before
 * setupViewPager runs, and each onResume reloads the current page. EventTaskMessage events and
 * results for request 1003 also refresh the pages or move to another one.
 */
package com.belrebex.qoffice.biz.task.tasklist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.zendarel.chat.IntroDialogHelper;
import com.zendarel.chat.OneTimeRunner;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.zendarel.task2.TaskNavigator;
import com.belrebex.base.core.ErrorView;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.widget.MenuPopup;
import com.belrebex.base.core.widget.designtablayout.TabLayout;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.fragment.TitleListViewPagerAdapter;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.eventbus.EventTaskMessage;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.task.model.TaskVO;
import com.belrebex.qoffice.biz.task.tasklist.fragment.TaskListFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TaskListActivity extends SwipeBackActivity implements ErrorView {
    @BindView(R.id.back)
    FontIcon back;
    @BindView(R.id.action_sort)
    FontIcon actionSort;
    @BindView(R.id.action_add)
    FontIcon actionAdd;
    @BindView(R.id.switching_type)
    ToggleButton switchingType;
    @BindView(com.belrebex.base.R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(com.belrebex.base.R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.title)
    TextView title;

    /**
     * Reassigned from fragments at the pager's current index before each use, so it follows the
     * page on screen rather than holding a fixed fragment.
     */
    private TaskListActivity.TaskFragmentListener currentFragment;
    private TitleListViewPagerAdapter pagerAdapter;
    /**
     * Page order matters: index i pairs with the i-th title id in setupViewPager and with the page
     * indices chosen in applyFilter.
     */
    private ArrayList<TaskListFragment> fragments;

    /**
     * Sort order 0 to 3, equal to the list index of the sort popup entries: creation time, update
     * time, deadline ascending, deadline descending.
     */
    private int sortType = 0;
    /**
     * Starts at 101 because page 0 is created with 101; refreshCurrentFragment and applyFilter
     * overwrite it later.
     */
    private int filterType = 101;
    /**
     * updateTaskType maps 0 to in progress, 1 to done and 2 to closed.
     */
    private int taskType = 0;          // 任务分：已完任务  进行中的任务  已关闭任务


    public static Intent getStartIntent(Context context) {
        return new Intent(context, TaskListActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_list);
        // Paired with unregister in onDestroy; without it onEventMainThread never receives
        // EventTaskMessage.
        EventBus.getDefault().register(this);
        // Binding must come before setupViewPager, which uses viewPager, tabLayout and
        // switchingType.
        ButterKnife.bind(this);
        setupViewPager();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the page on screen each time the activity resumes, with the stored sortType and
        // filterType and refresh set to true.
        loadTasks();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void setupViewPager() {

        // The intro dialog is handed to OneTimeRunner under the key "firstusetask" instead of
        // being shown directly.
        new OneTimeRunner(this).runOnceLegacy("firstusetask", () -> {
            showFirstUseIntro();
        });

        fragments = new ArrayList<>();
        // Each page gets its filter value here; refreshCurrentFragment reads it back through
        // getHostContext to set filterType.
        fragments.add(TaskListFragment.newInstance(101));
        fragments.add(TaskListFragment.newInstance(100));
        fragments.add(TaskListFragment.newInstance(102));
        fragments.add(TaskListFragment.newInstance(104));
        fragments.add(TaskListFragment.newInstance(1));
        // The five title ids line up with the five fragments by position, so reordering one list
        // without the other mislabels the tabs.
        pagerAdapter = new TitleListViewPagerAdapter<TaskListFragment>(
                getSupportFragmentManager(),
                this, fragments,
                new int[]{R.string.task_responsible,
                        R.string.task_commissioned,
                        R.string.task_participated,
                        R.string.task_know_me,
                        R.string.task_star});
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Runs first so filterType already holds the new page's value when the checks
                // below read it; swiping to index 2, for example, sets it to 102 and clears the
                // badge.
                refreshCurrentFragment(false);
                if (filterType == 102) {
                    // Clears the stored flag and gives tab 2 back its plain title, which
                    // setupViewPager or onEventMainThread may have replaced with the badge title.
                    PreferenceUtils.getInstance().putBoolean2("have_new_member_task", false);
                    tabLayout.getTabAt(2).setText(pagerAdapter.getPageTitle(2));
                }
                // Filter values 104 and 1, pages 3 and 4, both fall to the default event.
                switch (filterType) {
                    case 101:
                        LinkHandler.sendMessage(TrackEvents.TASK_TAB_RESPONSIBLE);
                        break;
                    case 100:
                        LinkHandler.sendMessage(TrackEvents.TASK_TAB_COMMISSIONED);
                        break;
                    case 102:
                        LinkHandler.sendMessage(TrackEvents.TASK_TAB_PARTICIPATED);
                        break;
                    default:
                        LinkHandler.sendMessage(TrackEvents.TASK_TAB_OTHER);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);

        // Starts on page 0, whose filter 101 matches the initial filterType.
        viewPager.setCurrentItem(0);
        // Shows the badge title on tab 2 at start while the stored flag is still true.
        if (PreferenceUtils.getInstance().getBooleanOrDefault("have_new_member_task", false)) {
            tabLayout.getTabAt(2).setText(pagerAdapter.getPageTitleWithBadge(2));
        }
        // Checked is the resting state; showStatusMenu unchecks it while its popup is open and the
        // dismiss listener checks it again.
        switchingType.setChecked(true);
    }


    private void showFirstUseIntro() {
        IntroDialogHelper.showIntroDialog(TaskListActivity.this, com.belrebex.base.R.drawable.rw_tc, R.string.task_intro_title, getResources().getStringArray(R.array.task_intro));
    }

    /**
     * Points currentFragment and filterType at the page now on screen and asks it to reload with
     * the current taskType and sortType; toast is true only when called from onEventMainThread.
     */
    private void refreshCurrentFragment(boolean toast) {
        TaskListFragment fragment = fragments.get(viewPager.getCurrentItem());
        filterType = fragment.getHostContext();
        currentFragment = fragment;
        currentFragment.onTaskTabChange(taskType, sortType, toast);
    }

    @OnClick({R.id.back, R.id.action_sort, R.id.action_add, R.id.title, R.id.switching_type})
    @Override
    public void onClick(View view) {
        // switching_type and title both open the same status popup.
        switch (view.getId()) {

            case R.id.back:     //返回
                LinkHandler.sendMessage(TrackEvents.TASK_LIST_BACK);
                finish();
                break;

            case R.id.action_add:
                LinkHandler.sendMessage(TrackEvents.TASK_LIST_ADD);
                TaskNavigator.getInstance().openAddTask(TaskListActivity.this, null);
                break;

            case R.id.action_sort: //排序
                LinkHandler.sendMessage(TrackEvents.TASK_LIST_SORT);
                showSortMenu(view);
                break;

            case R.id.switching_type:
            case R.id.title://切换任务类型
                LinkHandler.sendMessage(TrackEvents.TASK_LIST_SWITCH_TYPE);
                showStatusMenu(view);
                break;

            default:
                break;
        }
    }

    /**
     * Shows the sort button only for in-progress tasks (type 0), sets the title to the state's
     * name, then forwards taskType to the page on screen. A taskType outside 0 to 2 leaves the
     * title and button unchanged but is still forwarded.
     */
    private void updateTaskType() {

        switch (taskType) {
            case 1:
                actionSort.setVisibility(View.GONE);
                title.setText(R.string.task_done);
                break;
            case 0:
                actionSort.setVisibility(View.VISIBLE);
                title.setText(R.string.task_inprogress);
                break;
            case 2:
                actionSort.setVisibility(View.GONE);
                title.setText(R.string.task_close);
                break;
        }

        currentFragment = fragments.get(viewPager.getCurrentItem());
        currentFragment.onTaskTypeChange(taskType);
    }

    /**
     * Forwards sortType to the page on screen without touching the title or buttons.
     */
    private void updateSortType() {
        currentFragment = fragments.get(viewPager.getCurrentItem());
        currentFragment.onTaskSortTypeChange(sortType);

    }


    /**
     * Opens a three-item popup of task states with the current one tinted in the brand colour;
     * choosing an item sets taskType and calls updateTaskType.
     */
    private void showStatusMenu(View view) {
        switchingType.setChecked(false);
        final List<MenuPopup.Item> arrayList = new ArrayList<>();

        final MenuPopup.Item done = new MenuPopup.Item("", getString(R.string.task_done));
        final MenuPopup.Item inProgress = new MenuPopup.Item("", getString(R.string.task_inprogress));
        final MenuPopup.Item close = new MenuPopup.Item("", getString(R.string.task_close));

        // taskType 2 tints close, 1 tints done, 0 tints inProgress; any other value leaves all
        // three untinted.
        switch (taskType) {
            case 2:
                close.color = getResources().getColor(R.color.c_brand);
                break;

            case 1:
                done.color = getResources().getColor(R.color.c_brand);
                break;

            case 0:
                inProgress.color = getResources().getColor(R.color.c_brand);
                break;
        }
        arrayList.add(done);
        arrayList.add(inProgress);
        arrayList.add(close);

        final MenuPopup popup = new MenuPopup(TaskListActivity.this, arrayList);
        popup.setOnItemClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View tvEdit) {
                // The item view's tag holds its index in arrayList, so tag 1 is inProgress because
                // of the add order above.
                int index = (int) tvEdit.getTag();
                String text = arrayList.get(index).text;
                // Matching is by label text; if no label matches, taskType keeps its value, yet
                // updateTaskType still reapplies it.
                if (text.equals(getString(R.string.task_inprogress))) {
                    LinkHandler.sendMessage(TrackEvents.TASK_LIST_TYPE_IN_PROGRESS);
                    taskType = 0;
                } else if (text.equals(getString(R.string.task_done))) {
                    LinkHandler.sendMessage(TrackEvents.TASK_LIST_TYPE_DONE);
                    taskType = 1;
                } else if (text.equals(getString(R.string.task_close))) {
                    taskType = 2;
                }
                updateTaskType();
                popup.dismiss();
            }
        });


        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                switchingType.setChecked(true);
            }
        });

        popup.show(view, this);
    }

    /**
     * Opens a four-item sort popup whose item index equals the sortType it sets, and preselects
     * the entry for the current sortType.
     */
    private void showSortMenu(View view) {
        final List<MenuPopup.Item> arrayList = new ArrayList<>();

        final MenuPopup.Item creatTime = new MenuPopup.Item(getString(com.belrebex.base.R.string.icon_font_chuangjianshijian), getString(R.string.task_sort_creat_time));
        final MenuPopup.Item updateTime = new MenuPopup.Item(getString(com.belrebex.base.R.string.icon_font_gengxinshijian), getString(R.string.task_sort_update_time));
        final MenuPopup.Item deadlineAsc = new MenuPopup.Item(getString(com.belrebex.base.R.string.icon_font_zhengxu), getString(R.string.task_sort_deadline_asc));
        final MenuPopup.Item deadlineDesc = new MenuPopup.Item(getString(com.belrebex.base.R.string.icon_font_daoxu), getString(R.string.task_sort_deadline_desc));
        arrayList.add(creatTime);
        arrayList.add(updateTime);
        arrayList.add(deadlineAsc);
        arrayList.add(deadlineDesc);

        final MenuPopup popup = new MenuPopup(TaskListActivity.this, arrayList);
        popup.setOnItemClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View tvEdit) {
                int index = (int) tvEdit.getTag();
                String text = arrayList.get(index).text;
                if (text.equals(getString(R.string.task_sort_creat_time))) {
                    LinkHandler.sendMessage(TrackEvents.TASK_SORT_CREATE_TIME);
                    sortType = 0;
                    updateSortType();

                } else if (text.equals(getString(R.string.task_sort_update_time))) {
                    LinkHandler.sendMessage(TrackEvents.TASK_SORT_UPDATE_TIME);
                    sortType = 1;

                } else if (text.equals(getString(R.string.task_sort_deadline_asc))) {
                    LinkHandler.sendMessage(TrackEvents.TASK_SORT_DEADLINE_ASC);
                    sortType = 2;

                } else if (text.equals(getString(R.string.task_sort_deadline_desc))) {
                    LinkHandler.sendMessage(TrackEvents.TASK_SORT_DEADLINE_DESC);
                    sortType = 3;

                }
                // Every choice reaches this call, so the page on screen receives the new sortType.
                updateSortType();
                popup.dismiss();
            }
        });
        // Because list index equals sortType, sortType 2 selects deadlineAsc; a value outside 0 to
        // 3 selects nothing.
        switch (sortType) {
            case 0:
                popup.setSelection(0);
                break;

            case 1:
                popup.setSelection(1);
                break;

            case 2:
                popup.setSelection(2);
                break;

            case 3:
                popup.setSelection(3);
                break;
        }
        popup.show(view, this);
    }

    /**
     * Asks the page on screen for its in-progress tasks with the stored sort and filter and
     * refresh true.
     */
    private void loadTasks() {
        currentFragment = fragments.get(viewPager.getCurrentItem());

        currentFragment.getUnFinishedTasks(sortType, filterType, true);    // 进行中任务

    }

    @Override
    public void showError(String error) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request 1003 that has data is applied, and its "taskVo"
        // extra must hold a TaskVO for the cast to succeed.
        if (resultCode == RESULT_OK && requestCode == 1003 && data != null) {
            applyFilter((TaskVO) data.getSerializableExtra("taskVo"));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Resets sort and state to 0 (creation time, in progress), takes the filter from the result
     * and moves the pager to the page created with that filter, e.g. 104 selects index 3.
     */
    private void applyFilter(TaskVO filterParam) {
        sortType = 0;
        taskType = 0;
        this.filterType = filterParam.getFilterType();

        // Runs before the page switch below, so the state change goes to the page that was on
        // screen when the result arrived.
        updateTaskType();

        // When setCurrentItem changes the page, the page listener runs refreshCurrentFragment,
        // which reloads the new page with sort 0 and state 0 and re-reads filterType.
        switch (this.filterType) {
            case 101:
                viewPager.setCurrentItem(0);
                break;
            case 100:
                viewPager.setCurrentItem(1);
                break;
            case 102:
                viewPager.setCurrentItem(2);
                break;
            case 104:
                viewPager.setCurrentItem(3);
                break;
            case 1:
                viewPager.setCurrentItem(4);
                break;
            // Other filter types keep the current page even though filterType has changed.
            default:
                break;
        }
    }

    /**
     * EventBus delivers this on the main thread. For operType 1 it reloads the page on screen with
     * toast true and, unless that page's filter is 102, shows the badge title on tab 2; other
     * operType values are ignored.
     */
    public void onEventMainThread(EventTaskMessage event) {
        if (event.operType == 1) {
            refreshCurrentFragment(true);
            if (filterType != 102) {
                tabLayout.getTabAt(2).setText(pagerAdapter.getPageTitleWithBadge(2));
            }
        }
    }


    /**
     * Calls the activity makes on a page; TaskListFragment implements it, as the assignments to
     * currentFragment require.
     */
    public interface TaskFragmentListener {

        /**
         * type receives taskType and order receives sortType; toast is passed on from
         * refreshCurrentFragment.
         */
        void onTaskTabChange(int type, int order, boolean toast);

        void onTaskTypeChange(int type);

        void onTaskSortTypeChange(int type);

        /**
         * order receives sortType and filterType the page's filter; loadTasks always passes
         * refresh true.
         */
        void getUnFinishedTasks(int order, int filterType, boolean refresh);
    }
}
