/*
 * Lets the user choose shortcut apps for a home card passed in the intent, showing how many are
 * selected. start opens it with type 1, and confirming then moves on to AddCustomActivity with the
 * card. startForResult uses type 2, and confirming returns the card as the result and finishes.
 * The adapter receives the card's own shortcut list, and the selected count is read from that list
 * each time. The HomeShortcutPresenter loads the available shortcuts and passes them back through
 * showShortcuts. An EventUpdateWorkManager on the bus closes the screen.
 */
package com.belrebex.qoffice.biz.work;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.zendarel.work.presenter.HomeShortcutPresenter;
import com.zendarel.work.presenter.ShortcutView;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.BasePresenter;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.core.eventbus.EventUpdateWorkManager;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.work.adapter.AddWorkShortCutAdapter;
import com.belrebex.qoffice.biz.work.model.HomeCardVo;
import com.belrebex.qoffice.biz.work.model.Shortcut;
import com.belrebex.qoffice.biz.work.workmanager.AddCustomActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AddWorkActivity extends AppBaseActivity implements ShortcutView, AddWorkShortCutAdapter.OnSelectAppListener {

    private HomeCardVo homeCardVo;
    private RecyclerView.Adapter adapter;
    private int type;

    @BindView(R.id.tv_select_size)
    TextView mTvSelectSize;
    @BindView(com.belrebex.base.R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.back)
    FontIcon back;

    @Override
    public BasePresenter createPresenter() {
        // The presenter built here is cast to HomeShortcutPresenter in onCreate, so the two types
        // must match.
        return onAddClick();
    }

    public static void startForResult(Activity activity, @NonNull HomeCardVo homeCardVo, int requestCode) {
        Intent intent = new Intent(activity, AddWorkActivity.class);
        intent.putExtra("homeCardVo", homeCardVo);
        // Type 2 makes confirm return the card to the caller instead of opening the next screen.
        intent.putExtra("type", 2);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void start(Context context, HomeCardVo homeCardVo) {
        Intent intent = new Intent(context, AddWorkActivity.class);
        intent.putExtra("homeCardVo", homeCardVo);
        intent.putExtra("type", 1);
        context.startActivity(intent);
    }

    public HomeShortcutPresenter onAddClick() {
        return new HomeShortcutPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // The card must be present in the intent, because the next line dereferences it.
        homeCardVo = (HomeCardVo) getIntent().getSerializableExtra("homeCardVo");
        // A missing shortcut list is replaced with an empty one, so the count and the adapter can
        // work with it.
        if(homeCardVo.getShortCuts() == null){
            homeCardVo.setShortCuts(new ArrayList<>());
        }
        // Defaults to 1, the plain-start flow, when the extra is absent.
        type = getIntent().getIntExtra("type", 1);
        mTvSelectSize.setText(getString(R.string.select_app_count, homeCardVo.getShortCuts().size()));
        // The adapter gets the same list object whose size is shown in the count.
        adapter = new AddWorkShortCutAdapter(this, homeCardVo.getShortCuts(), this);
        ((HomeShortcutPresenter) presenter).loadShortcuts();

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        back.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_addwork;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the destroyed activity no longer receives
        // bus events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showShortcuts(List<Shortcut> shortcuts) {
        // The adapter field is declared with the general adapter type, so it is checked before the
        // cast.
        if (adapter instanceof AddWorkShortCutAdapter) {
            ((AddWorkShortCutAdapter) adapter).replaceShortcuts(shortcuts);
        }
    }

    @OnClick(R.id.btn_confirm)
    void confirm(View view) {
        onRemoveClick();
    }

    /**
     * Type 1 opens AddCustomActivity and stays open. Any other type sets RESULT_OK with the card
     * and finishes.
     */
    private void onRemoveClick() {
        if (type == 1) {
            AddCustomActivity.start(AddWorkActivity.this, homeCardVo);
        } else {
            Intent intent = new Intent();
            intent.putExtra("homeCardVo", homeCardVo);
            setResult(RESULT_OK, intent);
            finish();
        }
    }


    @Override
    public void selectApp() {
        mTvSelectSize.setText(getString(R.string.select_app_count, homeCardVo.getShortCuts().size()));
    }

    /**
     * Runs on the main thread when an EventUpdateWorkManager is posted, closing this screen.
     */
    public void onEventMainThread(EventUpdateWorkManager event) {
        finish();
    }
}
