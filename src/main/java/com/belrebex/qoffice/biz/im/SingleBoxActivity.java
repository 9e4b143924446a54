/*
 * Shows one message box conversation, given by cid, by hosting a MessageBoxFragment, and acts as
 * the view for a RedPacketPresenter that the fragment shares. Presenter results come back here:
 * traffic gifts either open the received-gift page or offer a dialog to choose when activation
 * starts, red packets open a detail page or an open dialog, and some error codes become alerts.
 * onDestroy writes the cached conversation's counters back through the IM repository.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.amap.api.maps2d.model.LatLng;
import com.zendarel.account.AccountManager2;
import com.zendarel.cache2.ChatMessageView;
import com.zendarel.utils.ToastUtils;
import com.zendarel.redpacket.RedPacketPresenter;
import com.zendarel.redpacket.RedPacketView;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.core.BasePresenter;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.widget.dialog.AlertDialogHelper;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;
import com.belrebex.protocol.redpacketstruct.RedPacketCheckInfo;
import com.belrebex.protocol.traffic.GiveDetail;
import com.belrebex.qoffice.biz.bonus.BonusDialog;
import com.belrebex.qoffice.biz.bonus.GetBonusActivity;
import com.belrebex.qoffice.biz.bonus.model.BonusDetailVo;
import com.belrebex.qoffice.biz.im.fragment.MessageBoxFragment;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.im.model.RedPacketVo;
import com.belrebex.qoffice.biz.redpacket.PacketDetailActivity;
import com.belrebex.qoffice.biz.redpacket.dialog.OpenBelongDialog;
import com.belrebex.qoffice.biz.redpacket.dialog.OpenPacketDialog;

import java.util.Calendar;
import java.util.Locale;

public class SingleBoxActivity extends SwipeBackActivity implements RedPacketView {

  @BindView(R.id.title)
  TextView title;
  private String cid;
  private String boxName;
  /**
   * Last gift detail from the presenter; the dialog sets its activation date, and onPacketGrabbed
   * reads it after a successful claim.
   */
  GiveDetail giveDetail;

  @Override
  public int getLayoutId() {
    return R.layout.activity_singlebox;
  }

  @Override
  public BasePresenter createPresenter() {
    // Returns a RedPacketPresenter, which makes the casts of getPresenter() in this class valid.
    return newPresenter();
  }

  public static final void start(Context context, String cid, String boxName) {
    Intent intent = new Intent(context, SingleBoxActivity.class);
    intent.putExtra("cid", cid);
    intent.putExtra("name", boxName);
    // Reuses an existing instance further up the task, clearing the activities above it.
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initBackButton();
    cid = getIntent().getStringExtra("cid");
    boxName = getIntent().getStringExtra("name");
    title.setText(boxName);

    MessageBoxFragment messageBoxFragment = MessageBoxFragment.newInstance(cid, boxName, 3);
    // The fragment gets this activity's presenter, so packet results from the fragment come back
    // through this view.
    messageBoxFragment.redPacketPresenter = (RedPacketPresenter) getPresenter();
    FragmentManager fm = getSupportFragmentManager();
    FragmentTransaction fragmentTransaction = fm.beginTransaction();
    fragmentTransaction.add(R.id.content, messageBoxFragment);
    fragmentTransaction.commit();
  }

  @OnClick(R.id.chat_detail_right)
  public void onViewClicked() {
    SystemDetailActivity.start(this, cid);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // When the repository still has a cached conversation, its chat id, message count and last
    // time are passed to updateMemberRole.
    ChatMessageView lastCacheView = RepoProvider.getInstance().getImRepo().getConversation(cid);
    if (lastCacheView != null) {
      RepoProvider.getInstance()
          .getImRepo()
          .updateMemberRole(lastCacheView.getChatId(), lastCacheView.getMessageCount(), lastCacheView.getLastTime());
    }
  }

  @Override
  public void showGiveDetail(final GiveDetail detail) {
    giveDetail = detail;
    // A gift that has already been received goes straight to the result page without a choice
    // dialog.
    if (detail.getIsReceive()) {
      GetBonusActivity.start(this, new BonusDetailVo(cid, boxName, detail.getOrgId(),
              detail.getTrafficCount(), detail.getTitle(), detail.getActivationDate()));
    } else {
      // An expired gift only shows an alert and no dialog.
      if (detail.getIsExpired()) {
        AlertDialogHelper.showAlert(this, "流量已过期!", "我知道了", null);
        return;
      }
      final BonusDialog dialog = new BonusDialog(this);
      dialog.setOnButtonClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          dialog.dismiss();
          // The calendar starts at server time, not the device clock, so every choice counts from
          // the server's "now".
          Calendar cl = Calendar.getInstance(Locale.getDefault());
          cl.setTimeInMillis(AccountManager2.getInstance().getServerTime());
          switch (v.getId()) {
            case R.id.button_now://now
              // Activate now: server time, claim option 1.
              giveDetail.setActivationDate(AccountManager2.getInstance().getServerTime());
              ((RedPacketPresenter) getPresenter()).claimPacket(detail.getTrafficGiveDetailId(), 1);
              break;
            case R.id.button_nexmonth:
              // Calendar is lenient, so month 11 plus 1 rolls into January of the next year, and
              // on January 31 the result becomes February 31, which rolls into early March.
              cl.set(Calendar.MONTH, cl.get(Calendar.MONTH) + 1);
              giveDetail.setActivationDate(cl.getTimeInMillis());
              ((RedPacketPresenter) getPresenter()).claimPacket(detail.getTrafficGiveDetailId(), 2);
              break;
            case R.id.button_after_nexmonth:
              cl.set(Calendar.MONTH, cl.get(Calendar.MONTH) + 2);
              giveDetail.setActivationDate(cl.getTimeInMillis());
              ((RedPacketPresenter) getPresenter()).claimPacket(detail.getTrafficGiveDetailId(), 3);
              break;
          }
        }
      });

      // Data is set before show so the dialog opens with this gift's content.
      dialog.setData(detail, cid, boxName);
      dialog.show();
    }
  }

  @Override
  public void onPacketGrabbed() {
    // Does nothing if no gift detail has been received yet.
    if (giveDetail != null) {
      GetBonusActivity.start(this, new BonusDetailVo(cid, boxName, giveDetail.getOrgId(),
              giveDetail.getTrafficCount(), giveDetail.getTitle(), giveDetail.getActivationDate()));
    }
  }

  @Override
  public void showRedPacketResult(RedPacketCheckInfo checkInfo, RedPacketVo redPacketVo, LatLng latLng) {
    // Statuses 1 and 6 skip the open dialog and show the packet's detail page.
    if (checkInfo.getCheckStatus() == 1 || checkInfo.getCheckStatus() == 6) {
      PacketDetailActivity.start(SingleBoxActivity.this, redPacketVo.getPacketId(), redPacketVo.getType());
    } else {
      // Packet type 3 uses OpenBelongDialog; every other type gets OpenPacketDialog with the
      // location passed in.
      if (redPacketVo.getType() == 3) {
        OpenBelongDialog belongDialog = new OpenBelongDialog(SingleBoxActivity.this, checkInfo, redPacketVo);
        belongDialog.show();
      } else {
        OpenPacketDialog openPacketDialog = new OpenPacketDialog(SingleBoxActivity.this, checkInfo, redPacketVo);
        openPacketDialog.setLatLng(latLng);
        openPacketDialog.show();
      }
    }
  }

  @Override
  public void showErrorWithCode(int errorCode, String errorMsg) {
    // Codes 701 and 702 get fixed alert texts; any other code shows the server's message as a
    // toast.
    if (errorCode == 701) {
      AlertDialogHelper.showAlert(this, "流量已领取!", "我知道了", null);
    } else if (errorCode == 702) {
      AlertDialogHelper.showAlert(this, "流量在该时间点会过期!", "我知道了", null);
    } else
      ToastUtils.show(this, errorMsg);
  }

  @Override
  public void onPacketRemoved(final long groupId) {
    // The group is fetched first, and the chat opens only if the fetch succeeds; the chat is
    // opened from groupId, not from the returned group.
    RepoProvider.getInstance().getImRepo().getGroup(groupId, AccountManager2.getInstance().getUserId(), new DataCallback
            (this) {
      @Override
      protected void onDataSuccess(Object object) {
        GroupVo groupVo = (GroupVo) object;
        startChat(groupVo);

      }

      protected void startChat(GroupVo groupVo) {
        ChatDetailActivity.startWithType(SingleBoxActivity.this, String.valueOf(groupId), 2);
      }
    });
  }

  /**
   * Each call builds a new presenter; createPresenter is the caller shown here.
   */
  public RedPacketPresenter newPresenter() {
    return new RedPacketPresenter();
  }
}
