/*
 * Shows a list of specially marked members, reloaded from the main repository each time the screen
 * resumes. The user adds members through the person picker and removes one by long-pressing its
 * row. Additions and removals go to the repository as Completables, with a progress dialog shown
 * until they finish, and the adapter's list changes only after the call completes. The picker
 * result comes back through onActivityResult under request code 111 and is mapped to MemberVo
 * before addMembers sends it.
 */
package com.belrebex.qoffice.biz.main.especially;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendarel.chat.ErrorHandler;
import com.zendarel.util.CollectionUtils;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.R;
import com.belrebex.base.core.MBaseActivity;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.dialog.ActionSheetDialog;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.main.especially.adapter.EspeciallyMemberListAdapter;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;
import com.belrebex.qoffice.biz.workbench.model.mapper.WorkbenchMapper;

import io.reactivex.observers.DisposableCompletableObserver;

import java.util.List;

/**
 * The adapter forwards row taps and long presses to this activity through the listener interface
 * it implements.
 */
public class EspeciallyListActivity extends MBaseActivity implements EspeciallyMemberListAdapter.OnMemberItemListener {

    @BindView(R.id.list)
    RecyclerView recyclerList;
    @BindView(R.id.add_btn)
    TextView addBtn;
    @BindView(com.belrebex.haxc.R.id.back)
    FontIcon back;
    @BindView(R.id.empty_view)
    View emptyView;

    /**
     * Obtained in onCreate; every read and write of members goes through it.
     */
    private EspeciallyRepository repository;
    private EspeciallyMemberListAdapter memberAdapter;
    /**
     * Kept in a field so the dialog's own item listener can dismiss it.
     */
    private ActionSheetDialog actionDialog;

    public static void start(Context context) {
        Intent intent = new Intent(context, EspeciallyListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so it takes effect before any view of
        // this screen is inflated.
        DensityUtils.setDensity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_especially_list);
        // Binding must come before setupViews, which uses addBtn, recyclerList and emptyView.
        ButterKnife.bind(this);
        repository = RepoProvider.getInstance().getMainRepo();
        setupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Replaces whatever the adapter held with the repository's current list on every resume,
        // including on return from the picker or the detail screen.
        memberAdapter.setMembers(repository.getMembers());
    }

    private void setupViews() {
        setThrottledClickListener(addBtn, v -> {
            // Adding is refused when the list holds exactly 50 members; otherwise the picker is
            // opened with 50 among its arguments and the current members converted to user
            // objects.
            if (memberAdapter.getItemCount() == 50) {
                showToastRes(R.string.especially_max);
            }
            else {
                SelectPersonActivity.startWithDefault(this
                        , 0
                        , 1
                        , 50
                        , 1
                        , 19
                        , WorkbenchMapper.INSTANCE.memberVoToUserVos(memberAdapter.getMembers())
                        , 0
                        , 111);
            }
        });
        // The adapter starts with a null list; its getItemCount treats that as empty and shows
        // emptyView until onResume supplies members.
        memberAdapter = new EspeciallyMemberListAdapter(this, null, emptyView, this);
        recyclerList.setLayoutManager(new LinearLayoutManager(this));
        recyclerList.setAdapter(memberAdapter);
    }


    /**
     * Bound both by this annotation and by the generated binding class; the id check ignores
     * clicks from any other view.
     */
    @OnClick(com.belrebex.haxc.R.id.back)
    @Override
    public void onClick(View v) {
        if (v.getId() == com.belrebex.haxc.R.id.back)
            finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 111 is handled; a canceled picker falls through.
        if (resultCode == Activity.RESULT_OK && requestCode == 111) {
            // The extra is read as a raw List and mapped to MemberVo.
            List userVos = (List) IntentWrapper.getExtra(data, "userList");
            this.addMembers(WorkbenchMapper.INSTANCE.userVotoMemberVos(userVos));
        }
    }

    private void addMembers(List<MemberVo> members) {
        // An empty or null selection sends no request and shows no dialog.
        if (!CollectionUtils.isEmpty(members)) {
            showProgressDialog();
            // The subscription is kept in the inherited disposables container.
            disposables.add(repository.addMembers(members)
                    .subscribeWith(new DisposableCompletableObserver() {
                        @Override
                        public void onComplete() {
                            hideProgressDialog();
                            showToastRes(R.string.especially_add_success);
                            // getMembers returns a new empty list when the adapter holds none, so
                            // with an empty screen and 3 picked members the list holds just those
                            // 3, and setMembers installs it; otherwise the new ones are inserted
                            // at index 0, ahead of the existing ones.
                            List<MemberVo> listMembers = memberAdapter.getMembers();
                            listMembers.addAll(0, members);
                            memberAdapter.setMembers(listMembers);
                        }

                        @Override
                        public void onError(Throwable e) {
                            hideProgressDialog();
                            // ErrorHandler hands an error code and message to the observer's
                            // handleError below.
                            ErrorHandler.handle(e, this::handleError);
                        }

                        private void handleError(Integer errorCode, String errorMsg) {
                            // Code 999 shows a fixed string resource; any other code shows the
                            // message carried by the error.
                            if (errorCode == 999) {
                                showToastRes(R.string.especially_add_error_max);
                            }
                            else {
                                showToast(errorMsg);
                            }
                        }
                    }));
        }
    }

    private void removeMember(MemberVo member) {
        showProgressDialog();
        // Only the member's uid is sent, and the row leaves the adapter only after the repository
        // completes, so a failed removal leaves the list unchanged.
        disposables.add(repository.removeMember(member.getUid())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        hideProgressDialog();
                        memberAdapter.removeMember(member);
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                        ErrorHandler.handle(e, this::handleError);
                    }

                    private void handleError(Integer errorCode, String errorMsg) {
                        showToast(errorMsg);
                    }
                }));
    }

    @Override
    public void onItemClick(MemberVo member) {
        // Opens the detail screen with the member's name and uid, an empty string and null for the
        // remaining arguments.
        PersonDetailActivity.startWithMobile(this, member.getName(), member.getUid(), "", null);
    }

    @Override
    public void onItemLongclick(MemberVo member) {
        showCancelDialog(member);
    }


    private void showCancelDialog(final MemberVo member) {
        // The sheet has a single entry, so position 0 is the only choice that acts.
        actionDialog = new ActionSheetDialog(this, new String[] {getString(R.string.cancel_especially)}, (parent, view, position, id) -> {
            if (position == 0) {
                removeMember(member);
                actionDialog.dismiss();
            }
        });
        actionDialog.show();
    }

}
