/*
 * Builds the contact-list rows for organizations: a bold header row with the org logo, one row per
 * department, and optionally a customer-portal row and a 10dp spacer. The rows come back as one
 * flat list of Views for the caller to add to a container. buildOrgItemsWithCustomer also folds in
 * frequent departments and binds the admin and certification actions once admin data arrives
 * asynchronously. buildOrgItems instead adds department group-chat shortcuts, and the two Rx
 * methods run either builder over many organizations and emit every row at once. The remaining
 * static methods drive the connection-error dialog, the exit-team confirmation and the
 * org-clearing request that follows it.
 */
package com.belrebex.qoffice.biz.main.contacts;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.Space;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zendarel.account.AccountManager2;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.config.FeatureConfig;
import com.zendarel.link.LinkHandler;
import com.zendarel.repo.RepoProvider;
import com.zendarel.orgadmin.OrgSyncRepository;
import com.zendarel.message.TrackEvents;
import com.zendarel.util.CollectionUtils;
import com.zendarel.utils.ToastUtils;
import com.belrebex.base.R;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.protocol.customerinfo.CustomerInfoVO;
import com.belrebex.qoffice.biz.admin.ui.AdminMainActivity;
import com.belrebex.qoffice.biz.contacts.model.AdminInfo;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.OrgAndBranchVO;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivity;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.main.contacts.view.SimpleItemView;
import com.belrebex.uban.ApiConfig;

import io.reactivex.CompletableObserver;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static helpers with no instance state, so every method takes its Context and data as
 * arguments, and its click listeners capture them.
 */
public class OrgItemViews {

  /**
   * 构建组织信息列表
   */
  public static List<View> buildOrgItemsWithCustomer(Context context, OrgAndBranchVO orgAndBranchVO,
      TreeMap<Long, String> orgLogos,
      Map<Long, SimpleDraweeView> orgIconViews, boolean createSpace, TreeMap<String, CustomerInfoVO> customerInfoVOS) {
    // Rows are returned in display order: org header, the org's own departments, then frequent
    // ones from this org, then the portal row and spacer. orgIconViews is written to, so it must
    // be non-null and mutable.
    List<View> orgViews = new ArrayList<>();
    // Both item heights come from the current theme, and a missing attribute falls back to 50dp.
    // The TypedArray is recycled right after reading, as the framework requires, and is not
    // touched again.
    TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{R.attr.sContactItemHeightA, R.attr.sContactItemHeightB});

    int mainItemHeight = (int) a.getDimension(0, DensityUtils.dp2px(context, 50));

    int subItemHeight = (int) a.getDimension(1, DensityUtils.dp2px(context, 50));
    a.recycle();

    final long orgId = orgAndBranchVO.organizationVo.getId();

    // 查找对应的组织入口信息
    CustomerInfoVO customerInfoVO = null;
    // The customer map is keyed by the org id as a string, so the long id is converted before
    // lookup. A null or empty map leaves customerInfoVO null, and then no portal row is added.
    if (CollectionUtils.isNotEmpty(customerInfoVOS)) {
      customerInfoVO = customerInfoVOS.get(String.valueOf(orgId));
    }

    final String orgName = orgAndBranchVO.organizationVo.getName();
    SimpleItemView orgView = new SimpleItemView(context);
    orgView.getTitleTv().setText(orgName);
    orgView.getTitleTv().getPaint().setFakeBoldText(true);
    orgView.getTitleTv().setTextColor(ContextCompat.getColor(context, com.belrebex.haxc.R.color.c_black));
    // Certification status 1 picks the certified badge and any other value the uncertified one.
    // The badge view stays hidden here, and its click action is bound later by loadAdminEntries.
    boolean orgCertificate = FeatureConfig.getInstance().getOrgCertifyStatus(orgId) == 1;
    orgView.getStatusImg().setVisibility(View.GONE);
    orgView.getStatusImg().setImageResource(orgCertificate ? R.drawable.txl_yrz : R.drawable.txl_wrz);
    // Starts an asynchronous admin lookup that binds the manager button and the badge click when
    // it returns. The rows are returned before that happens, and on error neither is bound.
    loadAdminEntries(context, (OrganizationVo) orgAndBranchVO.organizationVo, orgView.getStatusImg(),
        orgView.getManagerBtn());
    orgView.getLine().setVisibility(View.VISIBLE);
    orgView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        LinkHandler.sendMessage(TrackEvents.CLICK_ORG);
        // Department id 0 is passed for the org itself, while department rows pass their own
        // departmentId.
        OrgStructActivity.start(context, orgId, 0, orgName);
      }
    });

    orgView.getOrgIcon().setVisibility(View.VISIBLE);

    // Without a logo map the icon stays visible but no image is set, and an org id missing from
    // the map passes null.
    if (orgLogos != null) {
      String orgLogoUrl = orgLogos.get(orgId);
      orgView.getOrgIcon().setImageURI(orgLogoUrl);
    }
    // Registers the header icon by org id so that code holding the map can swap the logo in later,
    // as a logo event handler does.
    orgIconViews.put(orgId, orgView.getOrgIcon());
    orgView.setLayoutParams(
        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mainItemHeight));
    orgViews.add(orgView);
    // Copied so that appending frequent departments below leaves orgAndBranchVO.branchVos
    // unchanged.
    List<BranchVo> branchVos = new ArrayList<>(orgAndBranchVO.branchVos);

    // 抽取频繁部门
    List<BranchVo> frequentBranch = RepoProvider.getInstance().getContactGroupRepo().getFrequentDepartments();
    if (CollectionUtils.isNotEmpty(frequentBranch)) {
      for (int j = 0; j < branchVos.size(); j++) {
        if (frequentBranch.contains(branchVos.get(j))) {
          frequentBranch.remove(branchVos.get(j));
          // The removal is asynchronous. On success the stored frequent-department version is
          // overwritten only when it differs from the returned one, and 0 is the default when none
          // is stored.
          RepoProvider.getInstance().getContactGroupRepo().removeFrequentDepartment(branchVos.get(j), false,
              new DataCallback<Long>(context) {
                @Override
                public void onDataSuccess(Long version) {
                  if (PreferenceUtils.getInstance()
                      .getLongOrDefault("frequDepartment_version", 0L) != version) {
                    PreferenceUtils.getInstance()
                        .putLong2("frequDepartment_version", version);
                  }
                }
              });
        }
      }
    }

    if (CollectionUtils.isNotEmpty(frequentBranch)) {
      for (BranchVo vo : frequentBranch) {
        // Only this org's frequent departments are appended; those of other orgs wait for their
        // own header. Setting isFrequent on the object is what shows the type label below.
        if (vo.orgId == orgId) {
          vo.isFrequent = true;
          branchVos.add(vo);
        }
      }
    }
    // Every department row gets a divider except the last one, which is followed by the portal row
    // and the spacer.
    if (CollectionUtils.isNotEmpty(branchVos)) {
      orgView.getLine().setVisibility(View.VISIBLE);
      for (int j = 0; j < branchVos.size(); j++) {
        final BranchVo branchVo = branchVos.get(j);
        final SimpleItemView branchView = new SimpleItemView(context);
        branchView.getTitleTv().setText(branchVo.name);
        branchView.getOrgIcon().setVisibility(View.GONE);
        branchView.getDeptIcon().setVisibility(View.VISIBLE);
        if (branchVo.isFrequent) {
          branchView.getTypeTv().setVisibility(View.VISIBLE);
          branchView.getTypeTv().setText(R.string.frequent_department);
        } else {
          branchView.getTypeTv().setVisibility(View.GONE);
        }
        branchView.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            LinkHandler.sendMessage(TrackEvents.CLICK_DEPARTMENT);
            OrgStructActivity
                .start(context, orgId, branchVo.departmentId, branchVo.name);
          }
        });
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            subItemHeight);
        branchView.setLayoutParams(lp);
        orgViews.add(branchView);
        // The trailing rows go after the last department so they close the org's block. With a
        // single department, that row is both first and last.
        if (j == branchVos.size() - 1) {
          branchView.getLine().setVisibility(View.GONE);
          // 添加端口
          if (customerInfoVO != null) {
            orgViews.add(createCustomerPortalView(context, customerInfoVO));
          }

          if (createSpace) {
            Space space = new Space(context);
            space.setLayoutParams(
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtils.dp2px(context, 10)));
            orgViews.add(space);
          }
        } else {
          branchView.getLine().setVisibility(View.VISIBLE);
        }
      }
    } else {
      // With no departments the header loses its divider, and the portal row and spacer follow it
      // directly.
      orgView.getLine().setVisibility(View.GONE);

      // 添加端口
      if (customerInfoVO != null) {
        orgViews.add(createCustomerPortalView(context, customerInfoVO));
      }

      if (createSpace) {
        Space space = new Space(context);
        space.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            DensityUtils.dp2px(context, 10)));
        orgViews.add(space);
      }
    }
    return orgViews;
  }

  /**
   * 构建组织信息列表
   */
  public static List<View> buildOrgItems(Context context, OrgAndBranchVO orgAndBranchVO,
                                         TreeMap<Long, String> orgLogos,
                                         Map<Long, SimpleDraweeView> orgIconViews, boolean createSpace) {
    // Uses the same row layout as buildOrgItemsWithCustomer but without frequent departments,
    // admin entries or the portal row. Header and department clicks go through startWithType with
    // type 2, and each department row may show a group-chat shortcut.
    List<View> orgViews = new ArrayList<>();
    TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{R.attr.sContactItemHeightA, R.attr.sContactItemHeightB});

    int mainItemHeight = (int) a.getDimension(0, DensityUtils.dp2px(context, 50));

    int subItemHeight = (int) a.getDimension(1, DensityUtils.dp2px(context, 50));
    a.recycle();

    final long orgId = orgAndBranchVO.organizationVo.getId();
    final String orgName = orgAndBranchVO.organizationVo.getName();
    SimpleItemView orgView = new SimpleItemView(context);
    orgView.getTitleTv().setText(orgName);
    orgView.getTitleTv().getPaint().setFakeBoldText(true);
    orgView.getTitleTv().setTextColor(ContextCompat.getColor(context, com.belrebex.haxc.R.color.c_black));
    orgView.getStatusImg().setVisibility(View.GONE);
    orgView.getLine().setVisibility(View.VISIBLE);
    orgView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        LinkHandler.sendMessage(TrackEvents.CLICK_ORG);
        OrgStructActivity.startWithType(context, orgId, 0, orgName, 2);
      }
    });

    orgView.getOrgIcon().setVisibility(View.VISIBLE);

    if (orgLogos != null) {
      String orgLogoUrl = orgLogos.get(orgId);
      orgView.getOrgIcon().setImageURI(orgLogoUrl);
    }
    orgIconViews.put(orgId, orgView.getOrgIcon());
    orgView.setLayoutParams(
            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mainItemHeight));
    orgViews.add(orgView);
    // Copied as in the customer variant, although nothing is appended to it here.
    List<BranchVo> branchVos = new ArrayList<>(orgAndBranchVO.branchVos);

    if (CollectionUtils.isNotEmpty(branchVos)) {
      orgView.getLine().setVisibility(View.VISIBLE);
      for (int j = 0; j < branchVos.size(); j++) {
        final BranchVo branchVo = branchVos.get(j);
        final SimpleItemView branchView = new SimpleItemView(context);
        branchView.getTitleTv().setText(branchVo.name);
        branchView.getOrgIcon().setVisibility(View.GONE);
        branchView.getDeptIcon().setVisibility(View.VISIBLE);
        branchView.getTypeTv().setVisibility(View.GONE);
        branchView.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            LinkHandler.sendMessage(TrackEvents.CLICK_DEPARTMENT);
            OrgStructActivity
                    .startWithType(context, orgId, branchVo.departmentId, branchVo.name, 2);
          }
        });
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                subItemHeight);
        branchView.setLayoutParams(lp);
        orgViews.add(branchView);
        if (j == branchVos.size() - 1) {
          branchView.getLine().setVisibility(View.GONE);

          if (createSpace) {
            Space space = new Space(context);
            space.setLayoutParams(
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            DensityUtils.dp2px(context, 10)));
            orgViews.add(space);
          }
        } else {
          branchView.getLine().setVisibility(View.VISIBLE);
        }
        // Looks up the chat group tied to this org and department. When one exists, its label is
        // shown and opens that chat by its cid; otherwise the label is hidden.
        GroupVo groupVo = RepoProvider.getInstance().getFriendRepo().getGroupOfOrg(orgId, branchVo.departmentId);
        if (groupVo != null) {
          branchView.getGroupTv().setVisibility(View.VISIBLE);
          final GroupVo group = groupVo;
          branchView.getGroupTv().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
              LinkHandler.sendMessage(TrackEvents.CLICK_DEPARTMENT_GROUP);
              ChatDetailActivity.startWithMain(context, String.valueOf(group.cid), 2, false);
            }
          });
        } else {
          branchView.getGroupTv().setVisibility(View.GONE);
        }
      }
    } else {
      orgView.getLine().setVisibility(View.GONE);

      if (createSpace) {
        Space space = new Space(context);
        space.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(context, 10)));
        orgViews.add(space);
      }
    }
    return orgViews;
  }

  // 构建该组织的入口
  private static View createCustomerPortalView(Context context, final CustomerInfoVO customerInfo) {
    // Inflated with no parent, so the root's XML layout attributes are not applied and the row
    // takes whatever params its container gives it.
    View view = LayoutInflater.from(context).inflate(com.belrebex.haxc.R.layout.item_contact_portal, null);
    SimpleDraweeView icon = (SimpleDraweeView) view.findViewById(R.id.icon);
    TextView titleTv = (TextView) view.findViewById(com.belrebex.haxc.R.id.title_tv);

    icon.setImageURI(customerInfo.getPersonalImg());
    titleTv.setText(customerInfo.getContent());

    // On tap, the mobile, name and personal image go into a JSON object, which is URL-encoded and
    // passed as the personalInfo query parameter. For example {"name":"A"} becomes
    // personalInfo=%7B%22name%22%3A%22A%22%7D.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        JSONObject jsonObject = new JSONObject();
        try {
          jsonObject.put("mobile", customerInfo.getMobile());
          jsonObject.put("name", customerInfo.getName());
          jsonObject.put("personalImg", customerInfo.getPersonalImg());
          String portalUrl = ApiConfig.CUSTOMER_PORTAL_URL + "?personalInfo=" + Uri.encode(jsonObject.toString());
          CommonWebViewActivity.start(context, portalUrl);
        } catch (JSONException e) {
          ToastUtils.show(context, "数据错误");
          e.printStackTrace();
        }
      }
    });

    return view;
  }

  public static Observable<List<View>> buildOrgItemsRx(final Context context,
      final TreeMap<Long, String> orgLogos,
      final Map<Long, SimpleDraweeView> orgIconViews, final List<OrgAndBranchVO> orgAndBranchVOS, final boolean createSpace) {
    // Rows are built only on subscription, on whatever thread subscribes, and are emitted as one
    // list followed by completion. An exception in the builder reaches the subscriber as onError.
    // Passing a null customer map means no portal rows are built.
    return Observable.create(new ObservableOnSubscribe<List<View>>() {
      @Override
      public void subscribe(ObservableEmitter<List<View>> emitter) throws Exception {
        List<View> orgViews = new ArrayList<>();
        for (OrgAndBranchVO orgAndBranchVO : orgAndBranchVOS) {
          orgViews.addAll(buildOrgItemsWithCustomer(context, orgAndBranchVO, orgLogos, orgIconViews, createSpace, null));
        }
        emitter.onNext(orgViews);
        emitter.onComplete();
      }
    });
  }

  public static Observable<List<View>> buildOrgItemsRxNoCustomer(final Context context,
                                                 final TreeMap<Long, String> orgLogos,
                                                 final Map<Long, SimpleDraweeView> orgIconViews, final List<OrgAndBranchVO> orgAndBranchVOS, final boolean createSpace) {
    // Works like buildOrgItemsRx but calls buildOrgItems, so rows carry group-chat shortcuts
    // instead of frequent departments and admin actions.
    return Observable.create(new ObservableOnSubscribe<List<View>>() {
      @Override
      public void subscribe(ObservableEmitter<List<View>> emitter) throws Exception {
        List<View> orgViews = new ArrayList<>();
        for (OrgAndBranchVO orgAndBranchVO : orgAndBranchVOS) {
          orgViews.addAll(buildOrgItems(context, orgAndBranchVO, orgLogos, orgIconViews, createSpace));
        }
        emitter.onNext(orgViews);
        emitter.onComplete();
      }
    });
  }


  /** 构造该用户在该组织中的管理权限 */
  private static void loadAdminEntries(final Context context, final OrganizationVo org, final View statusView,
      final View managerBtn) {
    // Admins load on an IO thread and are handled on the main thread, because bindAdminActions
    // touches views. Errors and completion are ignored, which leaves the manager button and the
    // badge click unbound.
    RepoProvider.getInstance().getContactGroupRepo().getAdmins(org.id)
        .compose(RxSchedulers.ioToMainTransformer()).subscribeWith(new DisposableObserver<List<AdminInfo>>() {
      @Override
      public void onNext(List<AdminInfo> list) {
        bindAdminActions(context, org.id, org.name, list, statusView, managerBtn);
      }

      @Override
      public void onError(Throwable e) {}

      @Override
      public void onComplete() {}
    });
  }

  /** 构建 管理员入口 */
  private static void bindAdminActions(final Context context, final long orgId, final String orgName, List<AdminInfo> list,
      View statusView, View managerBtn) {
    // The certification status is read once here and captured for the badge click, so a later
    // change is not seen until the rows are rebuilt.
    boolean isSpecialOrg = FeatureConfig.getInstance().getOrgCertifyStatus(orgId) == 1;
    boolean isAdmin = false;
    // Only the first entry with non-empty roles whose uid equals the current user is used, and the
    // loop breaks after it. Roles 0, 1 or 5 open the in-app admin screen, role 2 without those
    // opens the manager web page, and other roles bind nothing. Example: roles [1] open the admin
    // screen with isAdmin false, while [5] does the same with isAdmin true.
    if (list != null && !list.isEmpty()) {
      for (AdminInfo info : list) {
        if (!CollectionUtils.isEmpty(info.getRoles())) {

          if (info.getUid().equals(AccountManager2.getInstance().getUserId())) {
            List<Integer> roles = info.getRoles();

            if (roles.contains(1) || roles.contains(0) || roles.contains(5)) {
              // 设置管理员权限
              managerBtn.setVisibility(View.GONE);
              managerBtn.setVisibility(View.VISIBLE);
              managerBtn.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                  AdminMainActivity.start(context, orgId, orgName);
                  LinkHandler.sendMessage(TrackEvents.CLICK_ORG_MANAGE);
                }
              });

              if (roles.contains(0) || roles.contains(5)) {
                isAdmin = true;
              }
            } else if (roles.contains(2)) {
              managerBtn.setVisibility(View.GONE);
              managerBtn.setVisibility(View.VISIBLE);
              managerBtn.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                  CommonWebViewActivity.start(context, ApiConfig.MANAGER_URL, orgId);
                  LinkHandler.sendMessage(TrackEvents.CLICK_ORG_MANAGE);
                }
              });
            }
            break;
          }
        }
      }
    }
    // Copied into finals so the click listener can capture them. The badge click is bound even
    // when the list is null or empty, and isAdmin is then false.
    final boolean isSpecialFinal = isSpecialOrg;
    final boolean isAdminFinal = isAdmin;
    statusView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        if(isSpecialFinal) {
          LinkHandler.sendMessage(TrackEvents.CLICK_CERTIFIED_ORG);
        } else {
          LinkHandler.sendMessage(TrackEvents.CLICK_UNCERTIFIED_ORG);
        }
        // A certified org opens ORG_CERTIFY_URL. Otherwise the authorization page gets the flag
        // and the encoded org name, for example isAdmin=0&orgName=Sales.
        String url = isSpecialFinal ? ApiConfig.ORG_CERTIFY_URL
            : "https://admin-portal.example/htmls/authorize/index.html?isAdmin=" + (isAdminFinal ? 1 : 0) + "&orgName=" + Uri.encode(orgName);
        CommonWebViewActivity.start(context, url, orgId);
      }
    });
  }

  /**
   * Shows a confirm dialog about a failed org connection. On confirm it closes the dialog and
   * routes by certification status: 2 asks whether to exit the team, and any other value opens
   * OrgProblemActivity for this org.
   */
  public static void showConnectErrorDialog(final Context context, final long orgId, final String orgName) {
    // The one-element holder lets the listener reach its own dialog, because the listener is
    // created before the dialog variable is assigned. It is filled before show, so onConfirm never
    // sees null.
    final ConfirmDialog[] dialogHolder = new ConfirmDialog[1];
    final ConfirmDialog connectErrorDialog = new ConfirmDialog(context, new ConfirmDialog.ConfirmListener() {

      @Override
      public void onConfirm() {
        dialogHolder[0].dismiss();
        int isAttest = FeatureConfig.getInstance().getOrgCertifyStatus(orgId);
        if(isAttest == 2) {
          confirmExitTeam(context, orgId);
        } else {
          OrgProblemActivity.start(context, orgId, orgName);
        }
      }
    });

    dialogHolder[0] = connectErrorDialog;
    connectErrorDialog.setConfirmText(context.getString(R.string.confirm));
    connectErrorDialog.setCancelText(context.getString(R.string.cancel_1));
    // The error text is a format string that takes the org name as its argument.
    connectErrorDialog.setTitleAndContent(context.getString(com.belrebex.haxc.R.string.connect_org_error_title),
        context.getString((com.belrebex.haxc.R.string.connect_org_error), orgName));
    connectErrorDialog.show();
  }

  private static void confirmExitTeam(final Context context, final long orgId) {
    // A second confirmation before quitting; confirming dismisses it and starts quitTeam.
    final ConfirmDialog[] dialogHolder = new ConfirmDialog[1];
    final ConfirmDialog exitTeamDialog = new ConfirmDialog(context, new ConfirmDialog.ConfirmListener() {

      @Override
      public void onConfirm() {
        dialogHolder[0].dismiss();
        quitTeam(context, orgId);
      }
    });

    dialogHolder[0] = exitTeamDialog;
    exitTeamDialog.setConfirmText(context.getString(R.string.confirm));
    exitTeamDialog.setCancelText(context.getString(R.string.cancel_1));
    exitTeamDialog.setTitleAndContent("", context.getString(com.belrebex.haxc.R.string.confirm_exit_team));
    exitTeamDialog.show();
  }

  private static void quitTeam(final Context context, final long orgId) {
    // Clears the org on an IO thread and delivers the result on the main thread. On success
    // MainActivity is relaunched.
    new OrgSyncRepository().clearOrg(orgId).compose(RxSchedulers.completableIoToMain())
        .subscribe(new CompletableObserver() {
          @Override
          public void onSubscribe(Disposable d) {

          }

          @Override
          public void onComplete() {
            MainActivity.launch(context);
          }

          @Override
          public void onError(Throwable e) {
            // An AceException with a non-empty message is shown as it is. Everything else,
            // including an AceException with an empty message, goes to ErrorHandler, which
            // supplies the toast text.
            if (e instanceof AceException) {
              AceException exception = (AceException) e;
              if (!TextUtils.isEmpty(exception.getMessage())) {
                ToastUtils.show(context, exception.getMessage());
                return;
              }
            }

            ErrorHandler.handleError(e, (code, msg) -> {
              ToastUtils.show(context, msg);
            });
          }
        });
  }

}
