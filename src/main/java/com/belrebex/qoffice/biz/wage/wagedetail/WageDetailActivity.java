/*
 * Shows the detail of one wage record. onCreate reads the org and wage ids from the launching
 * Intent and builds a WageDetailPresenter that loads the record. The presenter reports back
 * through the WageDetailView callbacks: showDetail turns the returned SalaryDetailCo into rows
 * inflated into mLlWageDetail, and other callbacks cover loading state, errors, deletion and a
 * record that is already gone. Three buttons let the user open the record's admin contact, delete
 * the record after confirming, or save the header plus the scroll content as a PNG. The presenter
 * is created in initData and released in onDestroy.
 */
package com.belrebex.qoffice.biz.wage.wagedetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.zendarel.account.AccountManager2;
import com.belrebex.component.AppContext;
import com.zendarel.events.EventIds;
import com.zendarel.time.TimeUtils;
import com.zendarel.tracker.EventTracker;
import com.zendarel.util.CollectionUtils;
import com.zendarel.utils.ToastUtils;
import com.belrebex.base.core.exception.ExceptionHelper;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.PathUtils;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.core.widget.popup.TextPopupWindow;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;
import com.belrebex.protocol.salarynote.MoneyCo;
import com.belrebex.protocol.salarynote.MoneySet;
import com.belrebex.protocol.salarynote.SalaryDetailCo;
import com.belrebex.qoffice.biz.contacts.manager.contactadmin.ContactAdminActivity;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.wage.wagedetail.WageDetailContract.WageDetailView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

public class WageDetailActivity extends SwipeBackActivity implements WageDetailView {

    @BindView(R.id.detail_title)
    TextView mDetailTitle;
    @BindView(R.id.ll_wage_detail)
    LinearLayout mLlWageDetail;
    @BindView(R.id.tv_real_wage)
    TextView mTvRealWage;
    @BindView(R.id.tv_org_name)
    TextView mTvOrgName;
    @BindView(R.id.tv_send_date)
    TextView mTvSendDate;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.wage_header_layout)
    View wageHeaderLayout;
    @BindView(R.id.detail_layout)
    LinearLayout detailLayout;
    @BindView(com.belrebex.base.R.id.root_layout)
    LinearLayout rootLayout;
    @BindView(R.id.title)
    TextView mTitle;
    /**
     * Set on each showDetail call and empty until the first load returns, so tapping the admin
     * button before then shows the wage_admin toast.
     */
    private String adminUid;
    private Long orgId;
    private Context context;

    /**
     * Only the latest remark popup is kept, so a new tap can hide the one still showing before
     * opening another.
     */
    private TextPopupWindow popupMenu;
    private Long wageId;

    private WageDetailPresenter presenter;


    /**
     * The orgId and wageId extras are read back under the same keys in onCreate.
     */
    public static void start(Context context, Long orgId, Long wageId, String title) {
        Intent intent = new Intent(context, WageDetailActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("wageId", wageId);
        intent.putExtra("title",title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wage_detail);
        ButterKnife.bind(this);
        context = this;
        // A missing extra defaults to 0, and that value is passed to the presenter unchanged.
        wageId = getIntent().getLongExtra("wageId", 0);
        orgId = getIntent().getLongExtra("orgId", 0);

        initBackButton();
        initData();
    }

    @Override
    protected int getTitleBarColor() {
        return getResources().getColor(R.color.c_dark);
    }

    /**
     * The org name comes from the local account cache, so it shows at once without waiting for the
     * network; if the org is not cached, the view keeps its layout text.
     */
    private void initData() {
        OrganizationVo organizationVo = AccountManager2.getInstance().getOrganization(orgId);
        if (organizationVo != null) {
            mTvOrgName.setText(organizationVo.name);
        }

        // The boxed ids are unboxed into the presenter's long fields, and loadDetail starts the
        // request right away.
        presenter = new WageDetailPresenter(orgId, wageId, this);
        presenter.loadDetail();
    }

    /**
     * Rebuilds the whole list each time. Rows go in this order: pretax total, then each main
     * group's title and items, then the reminder tip.
     */
    @Override
    public void showDetail(SalaryDetailCo salaryDetailCo) {

        mTitle.setText(salaryDetailCo.getType());
        mDetailTitle.setText(salaryDetailCo.getTitle());
        adminUid=salaryDetailCo.getAdminUid();

        String total = salaryDetailCo.getTotal();
        String real = salaryDetailCo.getReal();
        String sendDate = TimeUtils.formatDateTime(salaryDetailCo.getCreateMs());
        String start = TimeUtils.formatDate(salaryDetailCo.getStartMs());
        String end = TimeUtils.formatDate(salaryDetailCo.getEndMs());

        mTvRealWage.setText(getString(com.belrebex.base.R.string.rmb_symbol, real));
        mTvSendDate.setText(getString(com.belrebex.base.R.string.wage_send_time, sendDate));

        // Clearing the list first keeps a repeated showDetail call from adding the rows twice.
        mLlWageDetail.removeAllViews();

        boolean hasMain = CollectionUtils.isNotEmpty(salaryDetailCo.getMain());
        boolean hasOther = CollectionUtils.isNotEmpty(salaryDetailCo.getOthers());

        //基本薪资
        if (!TextUtils.isEmpty(total)) {
            // The pretax row draws its divider only when no main groups follow it.
            addDetailItem(getString(com.belrebex.base.R.string.pretax_wage), total, "", !hasMain);
        }
        //动态薪资
        if (hasMain) {
            // mainSize holds the last index, not the count. With 3 groups it is 2, and the loop
            // runs for i = 0, 1, 2.
            int mainSize = salaryDetailCo.getMain().size() - 1;
            for (int i = 0; i <= mainSize; i++) {
                MoneySet moneySet = salaryDetailCo.getMain().get(i);
                addMoneySetTitle(moneySet);
                ArrayList<MoneyCo> moneyCos = new ArrayList<>();
                if (CollectionUtils.isNotEmpty(moneySet.getItems())) {
                    moneyCos.addAll(moneySet.getItems());
                }
                // The "others" items are appended to the last group's items, so they appear under
                // that group's title with no heading of their own. For groups A and B with others
                // [x], the list shows A, A's items, B, B's items, then x.
                if (i == mainSize && hasOther) {
                    moneyCos.addAll(salaryDetailCo.getOthers());
                }
                // A group with no items, and no others appended, leaves its title row standing
                // alone.
                if (CollectionUtils.isNotEmpty(moneyCos)) {
                    addMoneyItems(moneyCos);
                }
            }
        } else if (hasOther) {
            addMoneyItems(salaryDetailCo.getOthers());
        }

        if (!salaryDetailCo.getIfHideReminder()) {
            // Inflating against mLlWageDetail with attachToRoot false keeps the tip's layout
            // params, and addView then attaches it as the last child.
            View tipView = LayoutInflater.from(context).inflate(R.layout.wage_detail_item_tip, mLlWageDetail, false);
            TextView contextTv = tipView.findViewById(R.id.context_tv);
            contextTv.setText(salaryDetailCo.getReminder());
            mLlWageDetail.addView(tipView);
        }

    }

    private void addMoneySetTitle(MoneySet moneySet) {
        View moneySetTitle = LayoutInflater.from(context).inflate(R.layout.wage_detail_item_title, null);
        TextView titleTv = moneySetTitle.findViewById(R.id.text_tv);
        titleTv.setText(moneySet.getType());
        mLlWageDetail.addView(moneySetTitle);
    }

    /**
     * The last item gets no divider. With 3 items the line shows for indices 0 and 1 and is hidden
     * for index 2.
     */
    private void addMoneyItems(ArrayList<MoneyCo> moneyCos) {
        if (CollectionUtils.isNotEmpty(moneyCos)) {
            int moneyCoSize = moneyCos.size() - 1;
            for (int i = 0; i <= moneyCoSize; i++) {
                MoneyCo moneyCo = moneyCos.get(i);
                addDetailItem(moneyCo.getType(), moneyCo.getMoney(), moneyCo.getRemark(), i != moneyCoSize);
            }

        }
    }

    /**
     * Builds one name/amount row and appends it to mLlWageDetail. A non-empty remark shows the
     * icon, which opens the remark in a popup.
     */
    private void addDetailItem(String name, String money, final String remark, boolean showLine) {
        LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.wage_detail_item, null);
        TextView itemNameTv = itemLayout.findViewById(R.id.tv_detail_name);
        TextView itemValueTv = itemLayout.findViewById(R.id.tv_detail_value);
        View icon = itemLayout.findViewById(com.belrebex.base.R.id.icon);
        View line = itemLayout.findViewById(R.id.line);
        itemNameTv.setText(name);
        // The c_gray4 colour is applied only when there is an amount; an empty amount leaves the
        // value blank in the layout's default colour.
        if (!TextUtils.isEmpty(money)) {
            itemValueTv.setTextColor(getResources().getColor(R.color.c_gray4));
            itemValueTv.setText(money);
        } else {
            itemValueTv.setText("");
        }
        if (!TextUtils.isEmpty(remark)) {
            icon.setVisibility(View.VISIBLE);
            // The remark is final so that the listener can capture it.
            icon.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    showRemarkPopup(v, remark);
                }
            });
        } else {
            icon.setVisibility(View.GONE);
        }
        if (showLine) {
            line.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
        }
        mLlWageDetail.addView(itemLayout);
    }


    @Override
    public void showError(Exception e) {
        showToast(ExceptionHelper.getErrorMessage(this, e));
    }

    @Override
    public void showError(String message) {
        showToast(message);
    }

    /**
     * Called after a successful delete: the screen shows a toast and closes.
     */
    @Override
    public void onDel() {
        showToastRes(R.string.wage_del_success);
        finish();
    }

    /**
     * Hides the detail and whitens the background, then closes after 1500 ms. The isFinishing
     * check skips finish if the activity is already closing by then. new Handler() binds to the
     * calling thread's looper.
     */
    @Override
    public void wageIsDeleted() {
        rootLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.c_white));
        detailLayout.setVisibility(View.GONE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    finish();
                }
            }
        }, 1500);
    }


    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    /**
     * release cancels the pending load and drops the presenter's view reference. After that,
     * deleteWage's callbacks find a null view and do nothing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
    }

    private void showRemarkPopup(View view, String remark) {
        if (popupMenu != null && popupMenu.isVisible()) {
            popupMenu.hide();
        }
        popupMenu = new TextPopupWindow(this);
        popupMenu.setText(remark);
        popupMenu.setStyle(com.belrebex.base.R.style.PopupMenu_left);
        popupMenu.show(view);
    }

    /**
     * adminUid must parse as a number for Long.valueOf. The admin page opens only when that uid is
     * found in the org's contacts; otherwise the same toast is shown as for a missing admin.
     */
    @OnClick(R.id.admin_btn)
    public void onViewClicked() {
        EventTracker.sendMessage(EventIds.CLICK_WAGE_ADMIN);
        if (TextUtils.isEmpty(adminUid)) {
            showToastRes(R.string.wage_admin);
        } else {
            if (AppContext.getInstance().getContactManager().getUserVoWithDepart(orgId, Long.valueOf(adminUid)) != null){
                ContactAdminActivity.startForUid(this, 4, orgId, adminUid);
            }else {
                showToastRes(R.string.wage_admin);
            }
        }
    }

    private void showDeleteDialog() {
        // deleteWage is reached only through this dialog's callback, so a delete always passes
        // through this confirmation.
        ConfirmDialog confirmDialog = new ConfirmDialog(this, () -> deleteWage());
        confirmDialog.setTitleAndContent(getString(R.string.wage_del), getString(R.string.wage_detail_del));
        confirmDialog.setConfirmText(getString(com.belrebex.base.R.string.confirm));
        confirmDialog.setCancelText(getString(com.belrebex.base.R.string.cancel_1));
        confirmDialog.show();
    }

    private void deleteWage() {
        presenter.deleteWage();
    }

    @OnClick(com.belrebex.base.R.id.del_layout)
    public void onDelClicked() {
        EventTracker.sendMessage(EventIds.CLICK_WAGE_DELETE);
        showDeleteDialog();
    }

    /**
     * Renders headerBitmap to a PNG with a random UUID name in the image directory, then hands
     * that file to DensityUtils.saveToGallery. Only an IOException is caught, and it shows the
     * failure toast.
     */
    @OnClick(R.id.download_pic)
    public void onDownloadPic() {
        EventTracker.sendMessage(EventIds.CLICK_WAGE_DOWNLOAD);
        try {
            Bitmap bitmap = headerBitmap();
            String path = PathUtils.getImageDir();
            String fileName = UUID.randomUUID().toString() + ".png";
            FileOutputStream out = new FileOutputStream(path + File.separator + fileName);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            DensityUtils.saveToGallery(this, path, fileName);
            ToastUtils.show(this, R.string.wage_save_image_success);
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.show(this, com.belrebex.base.R.string.save_image_fail);

        }
    }

    /**
     * The ScrollView's single child holds all of its content, including rows scrolled out of
     * sight, so the image covers the whole list. Both captures use scale 1 and are merged with the
     * header first.
     */
    private Bitmap headerBitmap() {
        Bitmap bitmap1 = DensityUtils.viewToBitmap(wageHeaderLayout, 1);
        Bitmap bitmap2 = DensityUtils.viewToBitmap(scrollView.getChildAt(0), 1);
        Bitmap[] bitmaps = new Bitmap[]{bitmap1, bitmap2};
        return DensityUtils.mergeBitmaps(bitmaps);
    }

}
