/*
 * Hosts the custom-smile management screen. The title bar's right button swaps frame_container
 * between SmileManagerFragment and SmileSortFragment. One instance of each fragment is created in
 * onCreate and reused on every swap. The sortMode flag tracks which one is showing, and the button
 * text names the action that leads to the other.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrebex.base.core.BaseFragment;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.im.fragment.SmileManagerFragment;
import com.belrebex.qoffice.biz.im.fragment.SmileSortFragment;

public class SmileManagerActivity extends SwipeBackActivity {
    @BindView(com.belrebex.base.R.id.right)
    TextView right;
    /**
     * The right and frameContainer fields are filled by SmileManagerActivity_ViewBinding.
     */
    @BindView(R.id.frame_container)
    FrameLayout frameContainer;
    SmileManagerFragment managerFragment;
    SmileSortFragment sortFragment;
    private boolean sortMode;

    public final static void start(Context ctx) {
        Intent intent = new Intent(ctx, SmileManagerActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBackButton();
        // The manager fragment is shown first. The sort fragment is only created here and is
        // attached on the first toggle.
        this.managerFragment = new SmileManagerFragment();
        switchFragment(managerFragment);
        this.sortFragment = new SmileSortFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_smile_manager;
    }

    private void switchFragment(BaseFragment fg) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // replace drops whatever fragment currently occupies the container, so at most one of the
        // two is attached at a time.
        transaction.replace(R.id.frame_container, fg);
        // Unlike commit, this does not throw if the activity state has already been saved, but the
        // change may then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    @OnClick(com.belrebex.base.R.id.right)
    public void onViewClicked() {
        // sortMode false shows the sort fragment and labels the button "complete"; true goes back
        // to the manager fragment with "sort". The flag flips only after the swap.
        if (sortMode) {
            switchFragment(managerFragment);
            right.setText(com.belrebex.base.R.string.sort);
        } else {
            switchFragment(sortFragment);
            right.setText(com.belrebex.base.R.string.complete);
        }
        sortMode = !sortMode;
    }
}
