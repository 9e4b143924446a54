/*
 * Shows the main page's tools grouped by card and lets the user add shortcuts after a long press
 * turns on edit mode. Cards come from WorkHomePresenter through showCards, and the shortcut list
 * is read from WorkRepository's cache. The complete button saves that list, and onShortcutsSaved
 * returns the screen to normal mode. The activity stays registered with EventBus from onCreate to
 * onDestroy so it can receive EventOnLongClick.
 */
package com.belrebex.qoffice.biz.work;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendarel.homecard.WorkRepository;
import com.zendarel.work.presenter.WorkHomePresenter;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.widget.TitleTopBar;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.eventbus.EventOnLongClick;
import com.belrebex.core.eventbus.EventUpdateTools;
import com.belrebex.core.eventbus.EventUpdateWork;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.search.SearchActivity;
import com.belrebex.qoffice.biz.work.adapter.MoreToolsAdapter;
import com.belrebex.qoffice.biz.work.model.HomeCardVo;
import com.belrebex.qoffice.biz.work.model.Shortcut;
import com.belrebex.qoffice.biz.work.ui.MoreToolsView;
import com.belrebex.qoffice.biz.work.util.WorkCache;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MoreToolsActivity   extends SwipeBackActivity<WorkHomePresenter> implements MoreToolsView {
    @BindView(R.id.tv_complete)
    TextView mTvComplete;
    @BindView(R.id.search_fi)
    FontIcon mFiSearch;
    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.ttb_title)
    TitleTopBar mTitleTopBar;

    private MoreToolsAdapter adapter;
    /**
     * Both lists stay null until the first showCards and are set back to null in onDestroy.
     */
    private List<HomeCardVo> cards = null;
    private List<Shortcut> shortcuts = null;
    /**
     * Shortcuts added since the last successful save; onShortcutsSaved clears it.
     */
    private List<Shortcut> addedShortcuts = new ArrayList<>();

    /**
     * 编辑状态，0普通状态，1编辑模式
     */
    private int editMode = 0;

    public static void start(Context context) {
        Intent intent = new Intent(context, MoreToolsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy so the bus stops holding this activity once it is
        // gone.
        EventBus.getDefault().register(this);
        initList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cards = null;
        shortcuts = null;
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.search_fi)
    void search(View v) {
        SearchActivity.start(this, 15, "");
    }

    @OnClick(R.id.tv_complete)
    void save(View v) {
        // Sends the cached list, including any added shortcuts; the presenter answers through
        // onShortcutsSaved.
        getPresenter().saveShortcuts(shortcuts);
    }

    @OnClick(R.id.back)
    void back() {
        onBackPressed();
    }

    private void initList() {
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        getPresenter().loadCards();
    }

    @Override
    public WorkHomePresenter createPresenter() {
        return new WorkHomePresenter();
    }

    @Override
    public void showCards(List<HomeCardVo> cards) {
        shortcuts = WorkRepository.getInstance().loadCachedShortcuts();
        this.cards = cards;
        // The adapter is built once; later calls give it only the new cards.
        if (adapter == null) {
            adapter = new MoreToolsAdapter(this, shortcuts, this.cards, v -> addShortcut(v));
            mRvList.setAdapter(adapter);
        } else {
            adapter.setCards(this.cards);
        }
    }

    private void addShortcut(View view) {
        Shortcut shortcut = (Shortcut) view.getTag();
        // Keeps a special shortcut last, as in the editor: the new one goes before it, otherwise
        // at the end.
        if (shortcuts.size() > 0 &&
                WorkCache.isSpecialShortcut(shortcuts.get(shortcuts.size() - 1))) {
            shortcuts.add(shortcuts.size() - 1, shortcut);
        } else {
            shortcuts.add(shortcut);
        }
        addedShortcuts.add(shortcut);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onShortcutsSaved() {
        // Leaves edit mode: the search icon returns, the complete button hides, the adapter and
        // title switch back, the app_order_switch_is_open flag is turned off, and EventUpdateTools
        // is posted.
        addedShortcuts.clear();
        mFiSearch.setVisibility(View.VISIBLE);
        mTvComplete.setVisibility(View.GONE);
        editMode = 0;
        adapter.setSelectedMode(editMode);
        mTitleTopBar.setTitle(com.belrebex.base.R.string.more);
        boolean appOrderSwitchIsOpen = PreferenceUtils.getInstance().getBooleanOrDefault("app_order_switch_is_open", false);
        if (appOrderSwitchIsOpen) {
            PreferenceUtils.getInstance().putBoolean("app_order_switch_is_open", false);
        }
        EventBus.getDefault().post(new EventUpdateTools());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1001) {
                // Only the first row is redrawn, and other screens are told through
                // EventUpdateWork.
                adapter.notifyItemChanged(0);
                EventBus.getDefault().post(new EventUpdateWork());
            }
        }
    }

    /**
     * EventBus calls methods named onEventMainThread on the main thread; the editMode check makes
     * further long presses do nothing once edit mode is on.
     */
    public void onEventMainThread(EventOnLongClick eventOnLongClick) {
        if (editMode == 0) {
            mFiSearch.setVisibility(View.GONE);
            mTvComplete.setVisibility(View.VISIBLE);
            editMode = 1;
            adapter.setSelectedMode(editMode);
            mTitleTopBar.clearTitle();
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_more_tools;
    }
}
