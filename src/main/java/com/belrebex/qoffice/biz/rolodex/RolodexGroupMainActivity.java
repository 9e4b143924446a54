/*
 * Lists card groups loaded from the rolodex service and returns the tapped one to the caller. The
 * groups list and the adapter's names are kept parallel. Each load rebuilds both in the same
 * order, optionally with an "all" entry first, so a row position indexes the matching group.
 * Creating or deleting a group goes through refreshing, which reloads the list once the service
 * answers.
 */
package com.belrebex.qoffice.biz.rolodex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.core.db.entity.RolodexGroupEntity;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;
import com.zendarel.repo.RepoProvider;
import com.zendarel.rolodexapi.RolodexService;
import com.zendarel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

/**
 * The card groups: a tap answers the caller with the group (extras groupId, groupName); "new group"
 * creates one. With showAll the list starts with "all cards" (groupId -1); type 2 (managing from the
 * card holder's title) also deletes a group on a long press.
 */
public class RolodexGroupMainActivity extends SwipeBackActivity {

    /**
     * A type of 2 turns on deleting by long press; any other value does not.
     */
    public static void startForResult(Activity activity, int type, boolean showAll, int requestCode) {
        Intent intent = new Intent(activity, RolodexGroupMainActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("showAll", showAll);
        activity.startActivityForResult(intent, requestCode);
    }

    private RolodexService rolodexService;
    /**
     * Parallel to the adapter's names: index i here is row i on screen.
     */
    private final List<RolodexGroupEntity> groups = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private boolean showAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rolodex3_activity_group);
        initBackButton();
        ((TextView) findViewById(R.id.title)).setText(R.string.rolodex3_groups);
        showAll = getIntent().getBooleanExtra("showAll", false);
        // Without the extra the type is 1, so long press stays off.
        final int type = getIntent().getIntExtra("type", 1);
        rolodexService = RepoProvider.getInstance().getAccountRepo();
        ListView list = findViewById(R.id.rolodex3_group_list);
        // Starts empty and is filled by loadGroups.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            RolodexGroupEntity group = groups.get(position);
            Intent data = new Intent();
            // For the "all" entry this returns -1.
            data.putExtra("groupId", group.getGroupId());
            data.putExtra("groupName", group.getName());
            setResult(RESULT_OK, data);
            finish();
        });
        if (type == 2) {
            list.setOnItemLongClickListener((parent, view, position, id) -> {
                RolodexGroupEntity group = groups.get(position);
                // Only positive ids are deleted, so the "all" entry (-1) and any id 0 are skipped.
                // The press is still consumed.
                if (group.getGroupId() > 0) {
                    deleteGroup(group.getGroupId());
                }
                // Returning true consumes the long press so no tap follows it.
                return true;
            });
        }
        findViewById(R.id.rolodex3_group_add).setOnClickListener(v -> askNewGroup());
        loadGroups();
    }

    private void loadGroups() {
        disposables.add(rolodexService.loadGroups().subscribeWith(new DisposableObserver<List<RolodexGroupEntity>>() {
            @Override
            public void onNext(List<RolodexGroupEntity> loaded) {
                // Cleared first so repeated loads do not duplicate entries.
                groups.clear();
                if (showAll) {
                    // The "all" entry is rebuilt on every load, with the id -1 that a tap returns
                    // and a long press skips.
                    groups.add(new RolodexGroupEntity(null, -1, getString(com.belrebex.base.R.string.rolodex_all)));
                }
                groups.addAll(loaded);
                // The adapter is rebuilt from groups in the same order to keep positions aligned.
                adapter.clear();
                for (RolodexGroupEntity group : groups) {
                    adapter.add(group.getName());
                }
            }

            @Override
            public void onError(Throwable e) {
                // Only the error message is shown; the list keeps what it had.
                ToastUtils.show(RolodexGroupMainActivity.this, e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        }));
    }

    private void askNewGroup() {
        final EditText input = new EditText(this);
        new AlertDialog.Builder(this)
                .setTitle(R.string.rolodex3_new_group)
                .setView(input)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    String name = input.getText().toString().trim();
                    // Blank or whitespace-only names are dropped without a message.
                    if (!TextUtils.isEmpty(name)) {
                        disposables.add((Disposable) rolodexService.createGroup(-1, name).subscribeWith(refreshing()));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void deleteGroup(long groupId) {
        // No confirmation is asked; the delete starts on the long press itself.
        disposables.add((Disposable) rolodexService.deleteGroup(groupId).subscribeWith(refreshing()));
    }

    /** Shows the groups again once a change is done. */
    private DisposableObserver<Object> refreshing() {
        return new DisposableObserver<Object>() {
            @Override
            public void onNext(Object result) {
                // Any answer from the change triggers a full reload rather than a local edit of
                // the list.
                loadGroups();
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.show(RolodexGroupMainActivity.this, e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        };
    }
}
