/*
 * Lets the user edit a list of tool shortcuts: either the main page's whole set (type 1) or the
 * tool area of one card (type 2). Both adapters share one shortcuts list. The top grid shows the
 * chosen shortcuts and removes them. The bottom list shows every card's tools and adds them. Each
 * edit calls refreshAdapters so both lists redraw. The presenter fills the cards through
 * showCards, and save sends the list through saveShortcuts or syncShortcuts, ending in
 * onShortcutsSaved, which finishes the activity.
 */
package com.belrebex.qoffice.biz.work;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendarel.homecard.WorkRepository;
import com.zendarel.work.presenter.HomeCardPresenter;
import com.zendarel.utils.ThreadUtils;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.eventbus.EventUpdateWorkManager;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.work.adapter.AddToolAdapter;
import com.belrebex.qoffice.biz.work.adapter.AllToolGroupAdapter;
import com.belrebex.qoffice.biz.work.fragment.TouchHelperCallback;
import com.belrebex.qoffice.biz.work.model.HomeCardVo;
import com.belrebex.qoffice.biz.work.model.Shortcut;
import com.belrebex.qoffice.biz.work.ui.EditToolView;
import com.belrebex.qoffice.biz.work.util.WorkCache;
import com.belrebex.qoffice.widget.MaxHeightRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class EditToolActivity extends SwipeBackActivity<HomeCardPresenter> implements EditToolView {
    @BindView(R.id.recycler1_view)
    MaxHeightRecyclerView recycler1View;
    @BindView(R.id.recycler2_view)
    RecyclerView recycler2View;

    private AddToolAdapter toolAdapter;
    private AllToolGroupAdapter groupAdapter;
    /**
     * Filled by showCards and given to the group adapter by reference, so it must be cleared and
     * refilled in place rather than replaced.
     */
    private List<HomeCardVo> cardList = new ArrayList<>();
    /**
     * The working selection; the same list object is held by both adapters, so every edit happens
     * in place.
     */
    private List<Shortcut> shortcuts = new ArrayList<>();
    /**
     * In card mode, the shortcut taken out of the editable list in initViews; save appends it
     * again so the card keeps it though it is not shown for editing.
     */
    private Shortcut commonShortcut;

    private int type = 1; //1编辑全部主页应用 2编辑某个卡片的工具区

    /**
     * Opens the editor for the whole set, leaving type at its default of 1; the caller gets
     * RESULT_OK after a successful save.
     */
    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, EditToolActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the editor for one card's tools, passing the card as a Serializable extra that
     * initViews reads; a save here posts EventUpdateWorkManager instead of returning a result.
     */
    public static void startWithCommonTool(Context context, HomeCardVo homeCardVo) {
        Intent intent = new Intent(context, EditToolActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("commonTools", homeCardVo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        type = getIntent().getIntExtra("type", 1);
        int screenHeight = DensityUtils.getScreenHeight(this);
        // Caps the top grid at half the screen minus 55dp; for example, a 1920px screen at density
        // 3 gives 960 - 165 = 795px.
        recycler1View.setMaxHeight(screenHeight / 2 - DensityUtils.dp2px(this, 55.0f));
        toolAdapter = new AddToolAdapter(this, shortcuts, v -> removeTool(v));
        recycler1View.setAdapter(toolAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        recycler1View.setLayoutManager(gridLayoutManager);
        // The drag helper is attached to the top grid alone, driven by the same adapter that holds
        // the shortcuts list.
        TouchHelperCallback touchHelperCallback = new TouchHelperCallback(toolAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(touchHelperCallback);
        itemTouchHelper.attachToRecyclerView(recycler1View);
        groupAdapter = new AllToolGroupAdapter(this, 1, shortcuts, cardList, v -> addTool(v));
        recycler2View.setAdapter(groupAdapter);
        recycler2View.setLayoutManager(new LinearLayoutManager(this));
        // The card's shortcuts are copied, then the first one with the fixed app id and type 1 is
        // taken out so it cannot be removed here; refreshCards is used in this mode, and showCards
        // leaves this list as is.
        if (type != 1) {   //编辑某个卡片的工具区域
            HomeCardVo homeCardVo = (HomeCardVo) getIntent().getSerializableExtra("commonTools");
            shortcuts.addAll(homeCardVo.getShortCuts());
            for (Shortcut shortcut : shortcuts) {
                if ("90368174".equals(shortcut.getAppId()) && 1 == shortcut.getType()) {
                    commonShortcut = shortcut;
                    break;
                }
            }
            if (commonShortcut != null) {
                shortcuts.remove(commonShortcut);
            }
            getPresenter().refreshCards();
        } else {
            getPresenter().loadCards();
        }
    }

    private void removeTool(View view) {
        // The adapter stores each shortcut as its view's tag; List.remove drops the first equal
        // entry.
        Shortcut shortcut = (Shortcut) view.getTag();
        shortcuts.remove(shortcut);
        refreshAdapters();
    }

    private void addTool(View view) {
        Shortcut shortcut = (Shortcut) view.getTag();
        // When the last entry is a special shortcut, the new one goes just before it so the
        // special entry stays last: [A, B, S] plus C gives [A, B, C, S].
        if (shortcuts.size() > 0 &&
                WorkCache.isSpecialShortcut(shortcuts.get(shortcuts.size() - 1))) {
            shortcuts.add(shortcuts.size() - 1, shortcut);
        } else {
            shortcuts.add(shortcut);
        }
        refreshAdapters();
        ThreadUtils.runOnUiThread(this::scrollToLastItem);
    }

    /**
     * Runs after an add, so the grid ends on the newest entries.
     */
    private void scrollToLastItem() {
        recycler1View.scrollToPosition(shortcuts.size() - 1);
    }

    public void refreshAdapters() {
        toolAdapter.notifyDataSetChanged();
        groupAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.right_tv)
    public void save() {
        // Type 1 sends the list as is; card mode sends a copy with the hidden shortcut from
        // initViews appended, leaving the working list unchanged.
        if (type == 1) {
            presenter.saveShortcuts(shortcuts);
        } else {
            List<Shortcut> toSync = new ArrayList<>(shortcuts);
            if (commonShortcut != null) {
                toSync.add(commonShortcut);
            }
            presenter.syncShortcuts(toSync);
        }
    }

    @Override
    public void onShortcutsSaved() {
        // Type 1 turns off the stored app_order_switch_is_open flag and returns RESULT_OK to the
        // startForResult caller; card mode notifies listeners through EventBus instead.
        if (type == 1) {
            boolean appOrderSwitchIsOpen = PreferenceUtils.getInstance().getBooleanOrDefault("app_order_switch_is_open", false);
            if (appOrderSwitchIsOpen) {
                PreferenceUtils.getInstance().putBoolean("app_order_switch_is_open", false);
            }
            setResult(RESULT_OK);
            finish();
        } else {
            EventBus.getDefault().post(new EventUpdateWorkManager());
            finish();
        }
    }

    @Override
    public void showCards(List<HomeCardVo> cards) {
        // In type 1 the selection is reloaded from WorkRepository's cache, replacing any edits,
        // while card mode keeps the card's own shortcuts; the card list is refilled in place in
        // both modes.
        if (type == 1) {
            shortcuts.clear();
            shortcuts.addAll(WorkRepository.getInstance().loadCachedShortcuts());
        }
        cardList.clear();
        cardList.addAll(cards);
        refreshAdapters();
    }

    @OnClick(R.id.back)
    void back() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_tool;
    }

    @Override
    public HomeCardPresenter createPresenter() {
        return new HomeCardPresenter();
    }
}
