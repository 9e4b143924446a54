/*
 * Shows and edits the user's frequently used shortcuts. editMode is 0 for viewing and 1 for
 * editing, and it starts from the intent's mode extra. selectedShortcuts is the working selection
 * and originalShortcuts is the last saved one; comparing them tells back handling whether to ask
 * before discarding. clearFixedOrientation sets the title and buttons for the mode, then shows or
 * refreshes the matching fragment. Saving goes through ShortcutEditPresenter, and its success
 * callback onRemoveClick posts EventUpdateWork and makes the current selection the new baseline.
 */
package com.belrebex.qoffice.biz.work;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.internal.DebouncingOnClickListener;

import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.zendarel.util.CollectionUtils;
import com.zendarel.work.presenter.CardListView;
import com.zendarel.work.presenter.ShortcutEditPresenter;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.BaseFragment;
import com.belrebex.base.core.BasePresenter;
import com.belrebex.base.core.utils.DialogUtils;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.core.eventbus.EventCommonToolEdit;
import com.belrebex.core.eventbus.EventUpdateWork;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.search.SearchActivity;
import com.belrebex.qoffice.biz.work.fragment.EditToolFragment;
import com.belrebex.qoffice.biz.work.fragment.ShowToolFragment;
import com.belrebex.qoffice.biz.work.model.HomeCardVo;
import com.belrebex.qoffice.biz.work.model.Shortcut;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CommonToolActivity extends AppBaseActivity implements CardListView {

    @BindView(R.id.back)
    FontIcon back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.search_fi)
    FontIcon searchFi;
    @BindView(R.id.frame_layout)
    FrameLayout frameLayout;

    /**
     * This list and cards are emptied and refilled in place, never reassigned, so they stay the
     * same list objects that were passed to the fragments' setData.
     */
    private List<Shortcut> selectedShortcuts = new ArrayList<>();
    private List<Shortcut> originalShortcuts = new ArrayList<>();
    private List<HomeCardVo> cards = new ArrayList<>();

    /**
     * The mode the screen was opened in; onBackPressed uses it to choose between leaving edit mode
     * and closing.
     */
    private int initialMode;
    private int editMode;
    private BaseFragment currentFragment;

    @Override
    public BasePresenter createPresenter() {
        return onAddClick();
    }

    public ShortcutEditPresenter onAddClick() {
        return new ShortcutEditPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        List<Shortcut> shortcuts = ((ShortcutEditPresenter) this.presenter).loadEditableShortcuts();
        initialMode = getIntent().getIntExtra("mode", 0);
        editMode = initialMode;
        // Both lists start with the same content, so an unedited screen compares equal and closes
        // without a prompt.
        if (!CollectionUtils.isEmpty((Collection) shortcuts)) {
            selectedShortcuts.addAll(shortcuts);
            originalShortcuts.addAll(shortcuts);
        }

        // set the listeners
        back.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                onBackPressed();
            }
        });
        rightTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // In view mode the button enters edit mode and sends the tracking event; in edit
                // mode it asks the presenter to save the selection.
                if (editMode == 0) {
                    editMode = 1;
                    clearFixedOrientation();
                    LinkHandler.sendMessage(TrackEvents.COMMON_TOOL_EDIT);
                } else {
                    if (CommonToolActivity.this.selectedShortcuts.size() > Integer.MAX_VALUE) {
                        CommonToolActivity.this.showCenterToast(CommonToolActivity.this.getString(R.string.work_manager_common_tool_max_item, 2147483647));
                    } else {
                        ((ShortcutEditPresenter) CommonToolActivity.this.presenter).saveShortcuts(selectedShortcuts);
                    }
                }

            }
        });

        searchFi.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                SearchActivity.start(CommonToolActivity.this, 15, "");
            }
        });

        ((ShortcutEditPresenter) getPresenter()).loadCards();
        clearFixedOrientation();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_commontool;
    }

    @Override
    public void onBackPressed() {
        if (initialMode == 0 && this.editMode == 1) {
            CommonToolActivity activity;
            if (this.originalShortcuts.equals(this.selectedShortcuts)) {
                this.editMode = 0;
                this.clearFixedOrientation();
            } else {
                activity = this;
                DialogUtils.showTextDialogWithCallback(this, this.getString(R.string.work_manager_common_tool_give_up), () -> {
                    activity.restoreShortcuts();
                });
            }
        } else if (this.originalShortcuts.equals(this.selectedShortcuts)) {
            this.finish();
        } else {
            DialogUtils.showTextDialogWithCallback(this, this.getString(R.string.work_manager_common_tool_give_up), this::finish);
        }

    }

    /**
     * Refilled in place, so the fragment sees the restored selection on the refresh that follows.
     */
    private void restoreShortcuts() {
        this.selectedShortcuts.clear();
        this.selectedShortcuts.addAll(this.originalShortcuts);
        this.editMode = 0;
        this.clearFixedOrientation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A posted EventCommonToolEdit switches to edit mode and updates the UI the same way the
     * button does.
     */
    public void onEventMainThread(EventCommonToolEdit event) {
        this.editMode = 1;
        this.clearFixedOrientation();
    }

    /**
     * Mode 0 shows the "more apps" title and the search icon and hides the right button. Mode 1
     * shows the edit title and the complete button and hides search. Both end by syncing the
     * fragment.
     */
    private void clearFixedOrientation() {
        if (this.editMode == 0) {
            this.title.setText(R.string.work_manager_more_app);
            this.rightTv.setVisibility(View.GONE);
            this.searchFi.setVisibility(View.VISIBLE);
        } else {
            this.title.setText(R.string.work_manager_all_frequence_tool_edit);
            this.rightTv.setVisibility(View.VISIBLE);
            this.rightTv.setText(com.belrebex.base.R.string.complete);
            this.searchFi.setVisibility(View.GONE);
        }

        this.isActivityTranslucent();
    }

    /**
     * If the current fragment already matches the mode, it is only refreshed and the method
     * returns without a transaction. Otherwise a new fragment gets the shared lists and replaces
     * the one in frame_layout.
     */
    private void isActivityTranslucent() {
        if (this.editMode == 1) {
            if (currentFragment != null && currentFragment instanceof EditToolFragment) {
                ((EditToolFragment) this.currentFragment).refresh();
                return;
            } else {
                this.currentFragment = new EditToolFragment();
                ((EditToolFragment) this.currentFragment).setData(this.selectedShortcuts, this.cards);
            }
        } else if (currentFragment != null && currentFragment instanceof ShowToolFragment) {
            ((ShowToolFragment) this.currentFragment).refresh();
            return;
        } else {
            this.currentFragment = new ShowToolFragment();
            ((ShowToolFragment) this.currentFragment).setData(this.selectedShortcuts, this.cards);
        }

        FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_layout, this.currentFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void showCards(List<HomeCardVo> cards) {
        this.cards.clear();
        if (!CollectionUtils.isEmpty((Collection) cards)) {
            this.cards.addAll(cards);
        }
        if(currentFragment == null){
            return;
        }
        if (currentFragment instanceof EditToolFragment) {
            ((EditToolFragment) this.currentFragment).refresh();
        } else if (currentFragment instanceof ShowToolFragment) {
            ((ShowToolFragment) this.currentFragment).refresh();
        }
    }

    @Override
    public void onRemoveClick() {
        EventBus.getDefault().post(new EventUpdateWork());
        this.showCenterToast(this.getString(com.belrebex.base.R.string.save_success));
        this.originalShortcuts.clear();
        this.originalShortcuts.addAll(this.selectedShortcuts);
        this.editMode = 0;
        this.clearFixedOrientation();
    }
}
