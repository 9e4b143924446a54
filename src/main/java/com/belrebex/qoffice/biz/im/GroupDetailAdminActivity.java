/*
 * Shows a group's admin settings and pushes each switch change to the IM repository. onCreate
 * loads the GroupVo for the "cid" extra and copies its flags onto five switches. Only after that
 * does it attach listeners, so setting the starting state sends no requests. Each listener
 * compares the new switch state with the stored flag, sends a request only when they differ, and
 * on failure puts the switch back to the stored flag. The screen is registered with EventBus for
 * its lifetime and closes when a conversation change reports a creator change.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendarel.repo.RepoProvider;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.core.eventbus.EventConversationChange;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.im.model.GroupVo;

import de.greenrobot.event.EventBus;

import io.reactivex.observers.DisposableObserver;

public class GroupDetailAdminActivity extends SwipeBackActivity {

    /**
     * Mirrors groupVo.backMask; toggling it sends setBackMask and a GROUP_BACK_MASK tracking
     * event.
     */
    @BindView(R.id.msg_shadow)
    SwitchButton mShadowView;
    @BindView(R.id.only_admin_manager)
    SwitchButton mOnlyAdminManageBt;
    @BindView(R.id.enter_auth)
    SwitchButton mJoinAuth;
    @BindView(R.id.msg_bida)
    SwitchButton mBida;
    /**
     * Inverted relative to its flag: checked means groupVo.canUseAt is false.
     */
    @BindView(R.id.at_buttom)
    SwitchButton mAtView;
    @BindView(R.id.at_text)
    TextView atTextView;
    /**
     * Loaded once in onCreate, so later methods assume it is non-null. Its flags act both as the
     * "unchanged" test in every listener and as the value a switch is reset to after a failed
     * request.
     */
    private GroupVo groupVo;

    /**
     * The group id travels as a long extra named "cid", which onCreate reads back with a default
     * of 0.
     */
    public static void launch(Context context, long cid) {
        Intent intent = new Intent(context, GroupDetailAdminActivity.class);
        intent.putExtra("cid", cid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration happens before the null check below. A screen that finishes early still
        // reaches onDestroy, which unregisters it.
        EventBus.getDefault().register(this);
        long cid = getIntent().getLongExtra("cid", 0);
        groupVo = RepoProvider.getInstance().getFriendRepo().getGroup(cid);
        // Every later step dereferences groupVo, so an unknown cid, including the default 0 when
        // no group matches, closes the screen before any view is touched.
        if (groupVo == null) {
            finish();
            return;
        }

        // Department groups hide the join-only-admin, join-authorization and permission-transfer
        // rows, and use a different label for the @ switch.
        if (groupVo.isDepartmentGroup()) {
            findViewById(R.id.only_admin_manager_layout).setVisibility(View.GONE);
            findViewById(R.id.only_admin_manager_divider).setVisibility(View.GONE);
            findViewById(R.id.enter_autu_layout).setVisibility(View.GONE);
            findViewById(R.id.enter_autu_divider).setVisibility(View.GONE);
            findViewById(R.id.permission_move_layout).setVisibility(View.GONE);
            atTextView.setText(com.belrebex.base.R.string.group_at_admin_set);
        }

        // These calls run before initListeners, so they fire no change callbacks and send no
        // requests.
        mShadowView.setChecked(groupVo.backMask);
        mOnlyAdminManageBt.setChecked(groupVo.joinOnlyAdmin);
        mJoinAuth.setChecked(groupVo.joinAuth);
        mBida.setChecked(groupVo.canSendBida);
        // the switch is on when @ is disallowed
        mAtView.setChecked(!groupVo.canUseAt);
        initListeners();
        initBackButton();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread by EventBus's onEventMainThread naming convention. A back-mask
     * event takes no action here, while a creator change closes the screen.
     */
    public void onEventMainThread(EventConversationChange event) {
        if (event.isBackMask) {

        } else if (event.isModifyCreator) {
            finish();
        }
    }

    /**
     * Every listener follows the same guard-then-request pattern. Resetting a switch after an
     * error makes it equal to the stored flag again, so the guard stops that reset from sending a
     * second request.
     */
    protected void initListeners() {
        mShadowView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Programmatic resets and unchanged values stop here, before any tracking event or
                // request.
                if (groupVo.backMask == isChecked) {
                    return;
                }

                LinkHandler.sendMessage(TrackEvents.GROUP_BACK_MASK);
                RepoProvider.getInstance().getImRepo().setBackMask(groupVo.cid, isChecked, new DataCallback<Void>(GroupDetailAdminActivity.this) {
                    @Override
                    protected void onDataSuccess(Void aVoid) {

                    }

                    @Override
                    public void onException(int errorCode, String errorMsg) {
                        super.onException(errorCode, errorMsg);
                        // Runs after the base DataCallback handling and returns the switch to the
                        // last known stored value.
                        mShadowView.setChecked(groupVo.backMask);
                    }
                });
            }
        });

        mOnlyAdminManageBt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (groupVo.joinOnlyAdmin != isChecked) {
                    // The subscription is kept in the activity's disposables. The Boolean result
                    // is not used, and only errors change the UI.
                    disposables.add(RepoProvider.getInstance().getImRepo().setJoinOnlyAdmin(groupVo.cid, isChecked).subscribeWith(new DisposableObserver<Boolean>() {
                        @Override
                        public void onNext(Boolean aBoolean) {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Resets the switch, which re-enters this listener and stops at the
                            // inequality check.
                            mOnlyAdminManageBt.setChecked(groupVo.joinOnlyAdmin);
                        }

                        @Override
                        public void onComplete() {

                        }
                    }));
                }
            }
        });

        mJoinAuth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (groupVo.joinAuth != isChecked) {
                    disposables.add(RepoProvider.getInstance().getImRepo().setJoinAuth(groupVo.cid, isChecked).subscribeWith(new DisposableObserver<Boolean>() {
                        @Override
                        public void onNext(Boolean aBoolean) {

                        }

                        @Override
                        public void onError(Throwable e) {
                            mJoinAuth.setChecked(groupVo.joinAuth);
                        }

                        @Override
                        public void onComplete() {

                        }
                    }));
                }
            }
        });

        mBida.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same pattern through a DataCallback, whose onException calls super before
                // resetting the switch.
                if (isChecked != groupVo.canSendBida) {
                    RepoProvider.getInstance().getImRepo().setCanSendBida(groupVo.cid, isChecked, new DataCallback<Void>(GroupDetailAdminActivity.this) {
                        @Override
                        protected void onDataSuccess(Void data) {

                        }

                        @Override
                        public void onException(int errorCode, String errorMsg) {
                            super.onException(errorCode, errorMsg);
                            mBida.setChecked(groupVo.canSendBida);
                        }
                    });
                }
            }
        });

        mAtView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Compares with the inverted switch. For example, checking the switch while
                // canUseAt is true sends setCanUseAt(cid, false), while checking it while canUseAt
                // is already false sends nothing.
                if (groupVo.canUseAt != !isChecked) {
                    disposables.add(RepoProvider.getInstance().getImRepo().setCanUseAt(groupVo.cid, !isChecked).subscribeWith(new DisposableObserver<Boolean>() {
                        @Override
                        public void onNext(Boolean aBoolean) {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Restores the inverted state, so the switch is checked again exactly
                            // when @ is disallowed.
                            mAtView.setChecked(!groupVo.canUseAt);
                        }

                        @Override
                        public void onComplete() {

                        }
                    }));
                }
            }
        });
    }

    @OnClick(R.id.permission_move)
    void permission_move() {
        // The tracking event is sent before the member picker opens for this group, with the group
        // id as a string and the literal 4.
        LinkHandler.sendMessage(TrackEvents.GROUP_PERMISSION_MOVE);
        SelectMemberActivity.start(this, String.valueOf(groupVo.cid), 4);
    }

    @OnClick(R.id.no_speak_layout)
    void setNoSpeak() {
        ChatSpeakActivity.start(this, groupVo.cid);
    }

    @Override
    public int getLayoutId() {
        // The layout must contain every id bound by ButterKnife and every id looked up in
        // onCreate, or binding or the visibility calls fail.
        return R.layout.chat_group_admin;
    }
}
