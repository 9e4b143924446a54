/*
 * Shows the organisation's visitor configuration and lets the user edit it. On each resume it
 * emits the cached config and then a freshly fetched one, and each emission re-renders every row
 * through showConf and refreshItems. Receptionist, approval and verify-mode changes are sent to
 * VisitRepository. The approval switch flips back if the server rejects the change; a rejected
 * verify mode restores the row label from the unchanged visitConf. Receptionist selection runs
 * through a picker screen and returns in onActivityResult. Address, purpose and hardware rows open
 * their own screens.
 */
package com.belrebex.qoffice.biz.visitor.ui.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendarel.account.AccountManager2;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.util.CollectionUtils;
import com.zendarel.utils.ToastUtils;
import com.zendarel.visit.VisitRepository;
import com.zendarel.visitui.VisitStatusUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.widget.ItemMenuView;
import com.belrebex.core.widget.dialog.ActionSheetDialog;
import com.belrebex.haxc.R;
import com.belrebex.protocol.visitsrvstruct.VisitConf;
import com.belrebex.protocol.visitsrvstruct.VisitUserIdName;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.SelectReceiverActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import io.reactivex.CompletableObserver;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class VisitorSettingActivity extends SwipeBackActivity
{
    @BindView(R.id.reception_item)
    ItemMenuView receptionItem;
    @BindView(R.id.address_item)
    ItemMenuView addressItem;
    @BindView(R.id.purpose_item)
    ItemMenuView purposeItem;
    @BindView(R.id.need_approved_item)
    ItemMenuView needApprovedItem;
    @BindView(R.id.id_card_item)
    ItemMenuView idCardItem;
    @BindView(R.id.hardware_access)
    ItemMenuView hardwareAccess;

    /**
     * Backend access for reading and writing the visit configuration; it is created in onCreate,
     * so onResume and the click handlers depend on onCreate having run first.
     */
    private VisitRepository visitService;
    /**
     * Latest config passed to showConf. refreshItems, the hardware row click, saveVerifyMode and
     * handleVerifyError all dereference it, so they assume a config has already been shown.
     */
    private VisitConf       visitConf;

    /**
     * Request code for both receptionist pickers, checked again in onActivityResult.
     */
    private static final int REQUEST_RECEPTION = 1001;

    /**
     * Receptionists as UserVo objects for the pickers; rebuilt on every config emission and
     * replaced by the picker result.
     */
    private ArrayList<UserVo> receptionists = new ArrayList<>();
    /**
     * Holds the current org id, not a user id, and is passed as the org argument to both pickers.
     */
    private long              currentUid;

    public static void launch(Context context)
    {
        Intent intent = new Intent(context, VisitorSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_setting);
        ButterKnife.bind(this);
        initBackButton();
        currentUid = AccountManager2.getInstance().getCurrentOrgId();
        visitService = new VisitRepository();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // concat subscribes to the fetch only after the cached source completes. The screen can
        // therefore render twice: first from cache, then from the server. If the cached source
        // fails, concat stops and the fetch never runs.
        disposables.add(Observable.concat(visitService.getCachedVisitConf(), visitService.fetchVisitConf()).compose(RxSchedulers
                .ioToMainTransformer())
                .subscribe(this::showConf, this::handleConfError));
    }

    /**
     * Converts each VisitUserIdName into a UserVo, so the picker screens get the type they expect.
     * A null config or an empty list leaves receptionists empty.
     */
    private void showConf(VisitConf visitConf) throws Exception
    {
        this.visitConf = visitConf;
        receptionists = new ArrayList<>();
        if (visitConf != null && CollectionUtils.isNotEmpty(visitConf.getReceptionistList()))
        {
            for (VisitUserIdName visitUserIdName: visitConf.getReceptionistList())
            {
                UserVo vo = new UserVo();
                // The uid arrives as a String; Long.valueOf throws on anything that is not a
                // decimal long.
                vo.setUid(Long.valueOf(visitUserIdName.getUid()));
                vo.setName(visitUserIdName.getName());
                receptionists.add(vo);
            }
        }
        refreshItems();
    }

    private void showErrorTip(Integer code, String msg)
    {
        showToast(msg);
    }
    /**
     * ErrorHandler maps the throwable to a code and message, and showErrorTip shows only the
     * message.
     */
    private void handleConfError(Throwable throwable)throws  Exception
    {
        ErrorHandler.handleError(throwable, this::showErrorTip);
    }
    /**
     * With two receptionists, for example, the row shows visitor_member_count formatted with 2; an
     * empty list shows the selection prompt instead.
     */
    private void updateReceptionText()
    {
        if (CollectionUtils.isNotEmpty(receptionists))
        {
            receptionItem.setRightTv(getString(R.string.visitor_member_count, receptionists.size()), true);
        }
        else
        {
            receptionItem.setRightTv(getString(R.string.visitor_setting_select_tip), true);
        }
    }
    private void refreshItems()
    {
        updateReceptionText();

        // Address, purpose and hardware rows all follow one pattern: a count when the list is
        // non-empty, otherwise an empty label.
        if (CollectionUtils.isNotEmpty(visitConf.getAddressList()))
        {
            addressItem.setRightTv(getString(R.string.visitor_count, visitConf.getAddressList().size()), true);
        }
        else
        {
            addressItem.setRightTv("", true);
        }
        if (CollectionUtils.isNotEmpty(visitConf.getPurposeList()))
        {
            purposeItem.setRightTv(getString(R.string.visitor_count, visitConf.getPurposeList().size()), true);
        }
        else
        {
            purposeItem.setRightTv("", true);
        }
        needApprovedItem.getSwitchBtn().setChecked(visitConf.getNeedApprove());
        needApprovedItem.setSwitchButtonClickListener(new ItemMenuView.OnSwitchButtonItemClickListener()
        {
            @Override
            public void onSwitchButtonItemClick(boolean isOpen)
            {
                // The loading indicator stays up until onComplete or onError hides it.
                showLoading();

                visitService.setVisitNeedApprove(isOpen)
                        .compose(RxSchedulers.completableIoToMain())
                        .subscribe(new CompletableObserver()
                        {
                            @Override
                            public void onSubscribe(Disposable d)
                            {
                                // Tracked in the same disposables container as the config load.
                                disposables.add(d);
                            }

                            @Override
                            public void onComplete()
                            {
                                hideLoading();
                            }

                            @Override
                            public void onError(Throwable e)
                            {
                                // Revert the switch when the server rejects the change
                                needApprovedItem.getSwitchBtn().setChecked(!isOpen);
                                hideLoading();
                                ErrorHandler.handleError(e, this::showError);
                            }

                            private void showError(Integer code, String msg)
                            {
                                showToast(msg);
                            }
                        });
            }
        });

        int verifyMode = visitConf.getVisitVerifyMode();
        idCardItem.setRightTv(VisitStatusUtils.getVerifyTypeName(verifyMode), true);
        List<?> equInfos = visitConf.getEquinfoList();
        if (!CollectionUtils.isEmpty(equInfos))
        {
            hardwareAccess.setRightTv(getString(R.string.visitor_equinfo_count, equInfos.size()), true);
        }
        else
        {
            hardwareAccess.setRightTv("", true);
        }
    }

    @OnClick({ R.id.reception_item, R.id.address_item, R.id.purpose_item, R.id.id_card_item, R.id.hardware_access })
    public void onViewClicked(View view)
    {
        switch (view.getId())
        {
            case R.id.reception_item:
                // Picks a screen by current state: with no receptionists, the plain person
                // selector opens; otherwise the receiver selector opens, preloaded with the
                // current list.
                if (CollectionUtils.isEmpty(receptionists))
                {
                    SelectPersonActivity.startForOrg(this, 1,
                            100, 0, currentUid, AccountManager2.getInstance().getOrgName
                                    (currentUid), 1,
                            null, REQUEST_RECEPTION);
                }
                else
                {
                    SelectReceiverActivity.startWithOrg(this, 1,
                            100, 0, currentUid,
                            AccountManager2.getInstance().getOrgName(currentUid),
                            1, receptionists, REQUEST_RECEPTION);
                }

                break;
            case R.id.address_item:
                VisitorAddressActivity.launch(this);
                break;
            case R.id.purpose_item:
                VisitorPurposeActivity.launch(this);
                break;

            case R.id.id_card_item:
                final ActionSheetDialog dlg = new ActionSheetDialog(this, getString(R.string.select_verify_mode),
                        getResources().getStringArray(R.array.verify_mode));
                // The lambda captures dlg so the handler can dismiss it.
                dlg.setOnItemClickListener((parent, v, position, id) -> onVerifyModeSelected(dlg, parent, v, position, id));
                dlg.show();
                break;

            case R.id.hardware_access:
                List<?> equInfos = visitConf.getEquinfoList();
                // With no equipment configured, the add screen opens directly instead of an empty
                // list.
                if (CollectionUtils.isEmpty(equInfos))
                {
                    HardwareAccessActivity.start(this, 1);
                }
                else
                {
                    HardwareListActivity.start(this);
                }
            default:
                break;
        }
    }

    /**
     * Updates the label at once and sends the new mode. visitConf changes only after the server
     * accepts, so a failure can restore the old label from it.
     */
    private void onVerifyModeSelected(ActionSheetDialog dlg, AdapterView<?> parent, View v, int position, long id)
    {
        dlg.dismiss();

        // Map the selected list position to the verify mode value
        int verifyMode = 2;
        // The list order differs from the mode values: position 1 sends mode 2 and position 2
        // sends mode 1. Any other position keeps the default of 2.
        if (position == 0)
        {
            verifyMode = 0;
        }
        else if (position == 1)
        {
            verifyMode = 2;
        }
        else if (position == 2)
        {
            verifyMode = 1;
        }
        idCardItem.setRightTv(VisitStatusUtils.getVerifyTypeName(verifyMode), true);
        // A copy is needed because verifyMode is reassigned above, so the lambda cannot capture
        // it.
        int finalVerifyMode = verifyMode;
        disposables.add(visitService.setVisitVerifyMode(verifyMode).compose(RxSchedulers.completableIoToMain()).subscribe(() ->
                saveVerifyMode(finalVerifyMode), this::handleVerifyError));
    }

    /**
     * Runs only after the server accepted the mode, so the cached config never holds a rejected
     * value.
     */
    private void saveVerifyMode(int finalVerifyMode) throws Exception
    {
        visitConf.setVisitVerifyMode(finalVerifyMode);
        // Only mode 2 marks the ID card as required; mode 0 or 1 clears it.
        if (finalVerifyMode != 2)
        {
            visitConf.setNeedIdentifyCard(false);
        }
        else
        {
            visitConf.setNeedIdentifyCard(true);
        }
        // Stores the whole updated config in preferences under SP_VISIT_CONF.
        PreferenceUtils.getInstance().putObject("SP_VISIT_CONF", visitConf);
    }
    private void handleVerifyError(Throwable throwable) throws Exception
    {
        // visitConf still holds the previous mode, because saveVerifyMode did not run.
        idCardItem.setRightTv(VisitStatusUtils.getVerifyTypeName(visitConf.getVisitVerifyMode()), true);
        ErrorHandler.handleError(throwable, this::showToast);
    }

    private void showToast(Integer code, String msg)
    {
        ToastUtils.show(this, msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers and unrelated request codes leave the list untouched.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_RECEPTION)
        {
            // The field takes the picked list before the server call, so saveReceptionists reads
            // the field, not just its argument.
            receptionists = (ArrayList<UserVo>)IntentWrapper.getExtra(data, "userList");
            saveReceptionists(receptionists);
        }
    }
    private void saveReceptionists(ArrayList<UserVo> users)
    {
        showLoading();
        ArrayList<VisitUserIdName> names = new ArrayList<>();
        // An empty or null selection sends an empty list to the server.
        if(CollectionUtils.isNotEmpty(receptionists))
        {
            for (UserVo u : receptionists)
            {
                VisitUserIdName idName=new VisitUserIdName();
                idName.setUid(String.valueOf(u.uid));
                idName.setName(u.name);
                names.add(idName);
            }
        }
        visitService.setVisitReceptionist(names).compose(RxSchedulers.completableIoToMain()).subscribe(new CompletableObserver()
        {
            @Override
            public void onSubscribe(Disposable d)
            {
            }

            @Override
            public void onComplete()
            {
                hideLoading();
                // The field is set to the same list again, then the row label and the repository's
                // saved list are brought up to date.
                receptionists=users;
                updateReceptionText();
                visitService.saveVisitReceptionistList(names);
            }

            @Override
            public void onError(Throwable e)
            {
                hideLoading();
                ErrorHandler.handleError(e,this::showError);
            }
            private void showError(Integer code, String msg)
            {
                showToast(msg);
            }
        });
    }
}
