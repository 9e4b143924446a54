/*
 * Lets an admin turn on group chat for the organization passed in the launch intent. onCreate asks
 * the friend repository whether the org already has a group, counting a non-null getGroupOfOrg
 * result as yes, and passes that to updateGroupState. updateGroupState shows either a fixed
 * created label or an unchecked switch. A switch click goes through a confirm dialog to
 * createOrgGroup. Success flips the screen to the created state, while cancel or failure turns the
 * switch back off so it is on only once a group exists.
 */
package com.belrebex.qoffice.biz.admin.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendarel.utils.ToastUtils;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.core.utils.ResultCallback;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.widget.ItemMenuView;
import com.belrebex.haxc.R;

public class ChatConfigActivity extends SwipeBackActivity {

    @BindView(R.id.create_group_tip)
    TextView createGroupTip;
    @BindView(R.id.create_group_layout)
    View createGroupLayout;
    @BindView(R.id.create_group_item)
    ItemMenuView createGroupItem;
    /**
     * Organization whose group is checked and created; read once in onCreate, with -1 when the
     * intent has no orgId extra.
     */
    private long orgId;

    /**
     * Starts the screen for one organization; the id travels under the orgId extra that onCreate
     * reads back.
     */
    public static void launch(Context context, long orgId) {
        Intent i = new Intent(context, ChatConfigActivity.class);
        i.putExtra("orgId", orgId);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_config);
        ButterKnife.bind(this);
        initBackButton();
        orgId = getIntent().getLongExtra("orgId", -1);
        if (orgId == -1) {
            finish();
        }
        // The same second argument 0 is passed to createOrgGroup below, so the check and the
        // create use the same pair of values.
        boolean openCreateGroup = RepoProvider.getInstance().getFriendRepo().getGroupOfOrg(orgId, 0) != null;
        updateGroupState(openCreateGroup);
    }

    /**
     * Switches the menu item between two states. Created shows a label, hides the switch and
     * clears its listener, so further clicks do nothing. Not created shows the switch forced off
     * and wires it to requestCreateGroup. Called from onCreate, and again with true after a
     * successful create.
     */
    private void updateGroupState(boolean created) {
        if (created) {
            createGroupItem.setHaveBtn(false);
            createGroupItem.setRightTv(getString(R.string.admin_group_created), false);
            createGroupItem.setSwitchButtonClickListener(null);
            createGroupTip.setText(R.string.admin_add_org_group_tip);
        } else {
            createGroupItem.setHaveBtn(true);
            // Forced off so the switch only reads on after a group exists, whatever state the view
            // held before.
            createGroupItem.getSwitchBtn().setChecked(false);
            createGroupTip.setText(R.string.admin_create_group_tip);
            createGroupItem.setSwitchButtonClickListener(new ItemMenuView.OnSwitchButtonItemClickListener() {
                @Override
                public void onSwitchButtonItemClick(boolean checked) {
                    // The checked value is ignored, so any toggle of the switch leads to the
                    // confirm dialog.
                    requestCreateGroup();
                }
            });
        }
    }

    /**
     * Confirm starts the create call behind a progress dialog; cancel is handled in
     * showConfirmDialog, which turns the switch back off.
     */
    private void requestCreateGroup() {
        showConfirmDialog(getString(com.belrebex.base.R.string.create_org_group_tip), new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                showProgressDialog();
                RepoProvider.getInstance().getImRepo().createOrgGroup(orgId, 0, new ResultCallback<Long>() {
                    @Override
                    public void onDataReceived(Long aLong) {
                        hideProgressDialog();
                        // Moves the item to the created state, which also drops the switch
                        // listener so a second create cannot be started from this screen.
                        updateGroupState(true);
                        ToastUtils.show(ChatConfigActivity.this, getString(com.belrebex.base.R.string.create_org_group_success));
                    }

                    @Override
                    public void onProgress(Object o, int i) {

                    }

                    @Override
                    public void onException(int i, String s) {
                        hideProgressDialog();
                        // The user's toggle left the switch on; turning it off keeps it in line
                        // with the group that still does not exist.
                        createGroupItem.getSwitchBtn().setChecked(false);
                        ToastUtils.show(ChatConfigActivity.this, s);
                    }
                });
            }
        });
    }

    /**
     * Builds a confirm dialog with an empty title. Confirm goes to the caller's listener; cancel
     * dismisses the dialog and unchecks the switch.
     */
    private void showConfirmDialog(String msg, ConfirmDialog.ConfirmListener confirmListener) {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitleAndContent("", msg);
        dialog.setCancelListener(new ConfirmDialog.DialogCallback() {
            @Override
            public void onCancel() {
                dialog.dismiss();
                createGroupItem.getSwitchBtn().setChecked(false);
            }
        });
        dialog.setConfirmListener(confirmListener);
        dialog.show();
    }
}
