/*
 * Edits an existing custom work card. The name field shows the card's name, cut to 10 characters,
 * and an EditCustomAdapter list shows its shortcuts and calls back through ItemEditListener.
 * onAddClick deletes the card on the server, while onRemoveClick opens AddWorkActivity for result
 * and takes the returned card back into the list. The title button validates the name and saves
 * the card; each successful server call posts EventUpdateWorkManager and closes the screen.
 */
package com.belrebex.qoffice.biz.work.workmanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendarel.utils.ToastUtils;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.homecard.WorkHomeDataSource;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.core.eventbus.EventUpdateWorkManager;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.work.AddWorkActivity;
import com.belrebex.qoffice.biz.work.model.HomeCardVo;
import com.belrebex.qoffice.biz.work.model.WorkMapper;
import com.belrebex.qoffice.biz.work.util.WorkCache;
import com.belrebex.qoffice.biz.work.workmanager.adapter.EditCustomAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class EditCustomActivity extends AppBaseActivity implements ItemEditListener {

    @BindView(R.id.edt_name)
    EditText mEdtName;
    @BindView(R.id.rv_list)
    RecyclerView mRvList;

    private HomeCardVo homeCard;

    private EditCustomAdapter editAdapter;

    public static void start(Context context, HomeCardVo homeCard) {
        Intent intent = new Intent(context, EditCustomActivity.class);
        intent.putExtra("homeCardVo", homeCard);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBackButton();


        homeCard = (HomeCardVo) getIntent().getSerializableExtra("homeCardVo");
        String name = homeCard.getName();
        // A null name shows as empty, and a 12-character name shows only its first 10. complete
        // saves the field text, so an untouched long name is saved shortened.
        if (name == null) {
            name = "";
        } else if (name.length() > 10) {
            name = name.substring(0, 10);
        }
        mEdtName.setText(name);
        mEdtName.setSelection(name.length());
        mEdtName.clearFocus();

        mRvList.setLayoutManager(new LinearLayoutManager(this));

        // The list is made non-null first because it is handed straight to the adapter.
        if (homeCard.getShortCuts() == null) {
            homeCard.setShortCuts(new ArrayList<>());
        }
        editAdapter = new EditCustomAdapter(homeCard.getShortCuts(), this, this);
        mRvList.setAdapter(editAdapter);
    }

    @Override
    public void onAddClick() {
        showLoading();
        // This callback deletes the card by its card id; success goes to isActivityTranslucent,
        // failure to onDeleteError.
        disposables.add(WorkHomeDataSource.getInstance().deleteOrgCard(WorkCache.createRequestVo(), homeCard.getCardId()).compose(RxSchedulers.completableIoToMain())
                .subscribe(this::isActivityTranslucent, this::onDeleteError));

    }

    private void isActivityTranslucent() throws Exception {
        ToastUtils.showToast(this, com.belrebex.base.R.string.deleted);
        hideLoading();
        EventBus.getDefault().post(new EventUpdateWorkManager());
        finish();
    }

    private void onDeleteError(Throwable throwable) throws Exception {
        hideLoading();
        ErrorHandler.handleError(throwable, this::showDeleteError);
    }

    private void showDeleteError(Integer code, String msg) {
        showError(msg);
    }

    @Override
    public void onRemoveClick() {
        // Request code 10001 is matched in onActivityResult.
        AddWorkActivity.startForResult(this, homeCard, 10001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 10001) {
                // Swaps in the whole returned card, so a later save uses its shortcuts; only
                // RESULT_OK with request code 10001 reaches here. The name field is not refreshed.
                homeCard = (HomeCardVo) data.getSerializableExtra("homeCardVo");
                editAdapter.setItems(homeCard.getShortCuts());
            }
        }
    }

    @OnClick(R.id.title_btn)
    void complete(View view) {
        String name = mEdtName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast(this, R.string.work_manager_input_group_title);
            return;
        }
        if (!DensityUtils.isLegalName(name)) {
            ToastUtils.showToast(this, com.belrebex.base.R.string.name_legal_rule);
            return;
        }

        // Keeping the card's current name passes; only a changed name that matches another org
        // card is refused.
        if (!name.equals(homeCard.getName()) && WorkManagerActivity.orgCardNames.contains(name)) {
            ToastUtils.showToast(this, R.string.work_manager_name_repeat);

            return;
        }

        homeCard.setName(name);
        showLoading();
        // Saves the renamed card; success goes to clearFixedOrientation, failure to onEditError.
        disposables.add(WorkHomeDataSource.getInstance().saveOrgCard(WorkCache.createRequestVo(), WorkMapper.INSTANCE.voToAce(homeCard)).compose(RxSchedulers.completableIoToMain())
                .subscribe(this::clearFixedOrientation, this::onEditError));

    }

    private void clearFixedOrientation() throws Exception {
        ToastUtils.showToast(this, com.belrebex.base.R.string.edit_successful_1);
        hideLoading();
        EventBus.getDefault().post(new EventUpdateWorkManager());
        finish();
    }

    private void onEditError(Throwable throwable) throws Exception {
        hideLoading();
        // Only the message from ErrorHandler is shown; the code is ignored.
        ErrorHandler.handleError(throwable, this::showEditError);
    }

    private void showEditError(Integer code, String msg) {
        showError(msg);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_custom;
    }
}
