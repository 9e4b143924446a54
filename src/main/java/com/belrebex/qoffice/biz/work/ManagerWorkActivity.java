/*
 * Lets the user edit the work-page management rows loaded from ManagerPresenter, shown in one
 * list. The adapter reports the tapped row through atIndex and other edits through modify. Results
 * from child screens come back in onActivityResult: request 1001 replaces a card's data, and 1003
 * updates one shortcut's visibility across cards. Two flags track unsaved edits so leaving asks
 * for confirmation. Saving sends the whole typeList, then posts EventUpdateWork and finishes.
 */
package com.belrebex.qoffice.biz.work;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.internal.DebouncingOnClickListener;

import com.zendarel.work.presenter.ManagerPresenter;
import com.zendarel.work.presenter.ManagerView;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.DialogUtils;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.core.eventbus.EventUpdateWork;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.work.adapter.ManagerWorkAdapter;
import com.belrebex.qoffice.biz.work.model.HomeCardVo;
import com.belrebex.qoffice.biz.work.model.ManagerTypeVo;
import com.belrebex.qoffice.biz.work.model.Shortcut;
import com.belrebex.qoffice.biz.work.model.VisibleVo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ManagerWorkActivity extends AppBaseActivity<ManagerPresenter> implements ManagerView, ManagerWorkAdapter.IndexCallback, ManagerWorkAdapter.ModifyCallback {
    @BindView(R.id.back)
    FontIcon back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(com.belrebex.base.R.id.recycler_view)
    RecyclerView recyclerView;

    private ManagerWorkAdapter adapter;
    /**
     * Held by the adapter by reference; showManagerTypes refills it in place.
     */
    private List<ManagerTypeVo> typeList = new ArrayList<>();
    //是否修改过可见性
    private boolean visibilityChanged = false;
    //是否修改过其他内容
    private boolean modified = false;

    /**
     * Row last reported by the adapter through atIndex, -1 until then; onActivityResult uses it to
     * find which row a returned card belongs to.
     */
    private int selectedIndex = -1;

    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ManagerWorkActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ManagerWorkActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is passed twice, as the index callback and the modify callback.
        adapter = new ManagerWorkAdapter(this, typeList, this, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        rightTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                presenter.saveManagerTypes(typeList);
            }
        });
        back.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                onBackPressed();
            }
        });
        presenter.loadManagerTypes();
    }

    @Override
    public void onBackPressed() {
        // Either kind of unsaved edit shows a confirm dialog; finish is passed as one of its
        // actions and null as the other.
        if (modified || visibilityChanged) {
            DialogUtils.showConfirmDialog(this, getString(R.string.work_manager_give_up_confirm), getString(R.string.cancel_edit), getString(R.string.continue_edit), this::finish, null);
        } else {
            finish();
        }
    }

    /**
     * Copies visibility state from the shortcuts already on screen onto the matching shortcuts of
     * a returned card, so swapping in the card keeps those visibility edits. Matching uses
     * Shortcut.equals through contains and indexOf, so with duplicates the first equal entry is
     * the source. A null card or an empty list leaves the card unchanged.
     */
    private void mergeVisibility(List<Shortcut> shortcuts, HomeCardVo homeCardVo) {
        if (CollectionUtils.isEmpty(shortcuts) || homeCardVo == null || CollectionUtils.isEmpty(homeCardVo.getShortCuts())) {
            return;
        }
        for (Shortcut shortcut : homeCardVo.getShortCuts()) {
            if (shortcuts.contains(shortcut)) {
                Shortcut oldOne = shortcuts.get(shortcuts.indexOf(shortcut));
                shortcut.setIsVisibleModified(oldOne.getIsVisibleModified());
                shortcut.setVisibleSetting(oldOne.getVisibleSetting());
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            // Shortcuts are gathered from rows of type 2 and 6 before merging; only a type 6 row
            // at the selected index is replaced, yet modified is set either way.
            if (requestCode == 1001) {
                HomeCardVo homeCardVo = (HomeCardVo) data.getSerializableExtra("homeCardVo");
                List<Shortcut> shortcuts = new ArrayList<>();
                for (ManagerTypeVo managerTypeVo : typeList) {
                    if (managerTypeVo.getType() == 2 || managerTypeVo.getType() == 6) {
                        HomeCardVo appManageVo = (HomeCardVo) managerTypeVo.getData();
                        if (appManageVo != null && !CollectionUtils.isEmpty(appManageVo.getShortCuts())) {
                            shortcuts.addAll(appManageVo.getShortCuts());
                        }
                    }
                }
                mergeVisibility(shortcuts, homeCardVo);
                // Guards against an unset or stale index before reading typeList.
                if (selectedIndex != -1 && selectedIndex < adapter.getItemCount()) {
                    ManagerTypeVo managerTypeVo = typeList.get(selectedIndex);
                    if (managerTypeVo.getType() == 6) {
                        managerTypeVo.setData(homeCardVo);
                        adapter.notifyItemChanged(selectedIndex);
                    }
                }
                modified = true;
            } else if (requestCode == 1003) {
                // Every equal shortcut in rows of type 2 or 6 takes the returned visibility and is
                // marked modified with 1.
                Shortcut shortcut = data.getParcelableExtra("shortcut");
                if (shortcut != null) {
                    for (ManagerTypeVo managerTypeVo : typeList) {
                        if (managerTypeVo.getType() == 2 || managerTypeVo.getType() == 6) {
                            HomeCardVo appManageVo = (HomeCardVo) managerTypeVo.getData();
                            if (appManageVo != null && !CollectionUtils.isEmpty(appManageVo.getShortCuts())) {
                                for (Shortcut shortcut1 : appManageVo.getShortCuts()) {
                                    if (shortcut.equals(shortcut1)) {
                                        VisibleVo visibleSetting = shortcut.getVisibleSetting();
                                        VisibleVo oldSetting = shortcut1.getVisibleSetting();
                                        // Once true the flag stays true; otherwise it turns true
                                        // when the settings differ: a new null against an old
                                        // non-null gives true, and two nulls give false.
                                        if (!visibilityChanged) {
                                            visibilityChanged = visibleSetting != null ? !visibleSetting.equals(oldSetting) : oldSetting != null;
                                        }
                                        shortcut1.setIsVisibleModified(1);
                                        shortcut1.setVisibleSetting(visibleSetting);
                                    }
                                }
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public ManagerPresenter createPresenter() {
        return new ManagerPresenter();
    }

    @Override
    public void showManagerTypes(List<ManagerTypeVo> list) {
        // A null or empty list leaves the screen empty instead of failing.
        typeList.clear();
        if (!CollectionUtils.isEmpty(list)) {
            typeList.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSaveSuccess() {
        // Returns RESULT_OK for startForResult callers and posts EventUpdateWork for other
        // listeners before closing.
        showCenterToast(getString(com.belrebex.base.R.string.save_success));
        setResult(RESULT_OK);
        EventBus.getDefault().post(new EventUpdateWork());
        finish();
    }

    @Override
    public void modify() {
        // Called by the adapter for edits other than visibility.
        modified = true;
    }

    @Override
    public void atIndex(int index) {
        selectedIndex = index;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_managerwork;
    }

}
