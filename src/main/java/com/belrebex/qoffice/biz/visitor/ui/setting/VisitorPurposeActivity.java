/*
 * Manages the list of visit purposes: showing it, adding one through a text dialog and deleting
 * one after confirmation. onCreate shows cached purposes and then server ones in the shared
 * purposes list. Tapping a row opens a delete confirmation, and the add area opens a dialog whose
 * confirm runs saveWord. Adds and deletes go to the server first and change the local list, the
 * stored copy and the rows only on success, and most subscriptions are added to the inherited
 * disposables container.
 */
package com.belrebex.qoffice.biz.visitor.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendarel.util.CollectionUtils;
import com.zendarel.utils.ToastUtils;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.visit.VisitRepository;
import com.zendarel.functions.BooleanConsumer;
import com.zendarel.functions.MapFunction;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.base.core.widget.adapter.ViewHolder;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;
import com.belrebex.protocol.visitsrvstruct.VisitConf;
import com.belrebex.protocol.visitsrvstruct.VisitPurpose;

import io.reactivex.CompletableObserver;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class VisitorPurposeActivity extends SwipeBackActivity {
    @BindView(R.id.word_list)
    RecyclerView recyclerView;
    /**
     * The adapter shares the purposes list, so changing that list and calling notifyDataSetChanged
     * updates the rows.
     */
    private VisitorPurposeActivity.WordAdapter adapter;
    private ArrayList<VisitPurpose> purposes;
    /**
     * Held in a field so the confirm callback can dismiss the dialog it belongs to.
     */
    private ConfirmDialog confirmDialog;
    /**
     * Kept so saveWord can dismiss it once an entry is accepted.
     */
    private ConfirmDialog addDialog;
    private VisitRepository service;


    public static void launch(Context context) {
        Intent intent = new Intent(context, VisitorPurposeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_purpose);
        service = new VisitRepository();
        purposes = new ArrayList<>();
        ButterKnife.bind(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new VisitorPurposeActivity.WordAdapter(this, R.layout.item_filter_word, purposes);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener2<VisitPurpose>() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder viewHolder, VisitPurpose purpose, int position) {
                // Any row tap asks to delete that row's purpose, and a new dialog is built for
                // each tap.
                confirmDialog = new ConfirmDialog(VisitorPurposeActivity.this, new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        deletePurpose(purpose);
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.setMessage(getString(R.string.del_filter_word_hint));
                confirmDialog.show();
            }

            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder viewHolder, VisitPurpose entity,
                                           int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });

        // Cached purposes are emitted first, then concat subscribes to the server list; empty
        // results are skipped below, so they never wipe rows already shown.
        disposables.add(Observable
                .concat(service.getCachedVisitConf()
                        .map(new MapFunction<VisitConf, ArrayList<VisitPurpose>>() {
                            @Override
                            public ArrayList<VisitPurpose> apply(VisitConf visitConf) throws Exception {
                                return visitConf.getPurposeList();
                            }
                        }), service.getVisitPurposeList())
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(new BooleanConsumer<ArrayList<VisitPurpose>>() {
                    @Override
                    public void accept(ArrayList<VisitPurpose> visitPurposes) throws Exception {
                        if (CollectionUtils.isNotEmpty(visitPurposes)) {
                            purposes.clear();
                            purposes.addAll(visitPurposes);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, new BooleanConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ErrorHandler.handleError(throwable, (integer, s) -> showToast(s));
                    }
                }));
    }

    @OnClick(com.belrebex.base.R.id.add_layout)
    public void addWord() {
        showAddWordDialog();
    }

    @OnClick(R.id.back)
    public void clickBack() {
        finish();
    }


    class WordAdapter extends CommonAdapter<VisitPurpose> {
        public WordAdapter(Context context, int layoutId, List<VisitPurpose> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void bindItem(ViewHolder holder, VisitPurpose item) {
            // Each row shows only the purpose text.
            TextView txt = (TextView) holder.getView(R.id.tv_filter_word);
            txt.setText(item.getPurpose());
        }
    }


    /**
     * Builds the add dialog around an inflated layout with an edit field; the confirm lambda
     * captures that field so saveWord reads what was typed.
     */
    private void showAddWordDialog() {
        LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_edittext_layout, null);
        EditText editText = view.findViewById(R.id.editText);
        TextView titleView = view.findViewById(R.id.title_tv);
        titleView.setText(R.string.visitor_intent_add);
        titleView.setVisibility(View.VISIBLE);

        // setAutoDismiss(false) keeps the dialog up after confirm so a rejected entry can be corrected.
        // saveWord dismisses it only when the entry passes the checks.
        addDialog = new ConfirmDialog(this, () -> saveWord(editText));

        addDialog.setTitle(R.string.visitor_setting_add_purpose);
        addDialog.setAutoDismiss(false);
        addDialog.setCustomView(view);
        addDialog.show();
    }


    private void saveWord(EditText editText) {
        String word = editText.getText().toString().trim();
        if (!TextUtils.isEmpty(word)) {
            // The limit is 10: with 10 purposes already listed, an eleventh is refused and the
            // dialog stays open.
            if (purposes != null && purposes.size() >= 10) {
                ToastUtils.showToast(this, getString(R.string.visitor_intent_limit));
                return;
            }
            // Length is counted in chars after trimming, so 32 characters pass and 33 fail.
            if (word.length() > 32) {
                ToastUtils.showToast(this, getString(R.string.visitor_intent_too_long));
                return;
            }
            addPurpose(word);
            // Dismissed as soon as the request starts rather than when it succeeds; a failed add
            // only shows a toast.
            addDialog.dismiss();
        } else
            ToastUtils.showToast(this, getString(R.string.content_empty));
    }

    /**
     * Refuses to delete the only remaining purpose, so this method never empties the list.
     */
    public void deletePurpose(final VisitPurpose purpose) {
        if (purposes.size() == 1) {
            showToastRes(R.string.visitor_setting_del_purpose_error);
            return;
        }
        showProgressDialog();
        service.deleteVisitPurpose(purpose.getPurposeId())
                .compose(RxSchedulers.completableIoToMain())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Tracked together with the activity's other subscriptions.
                        disposables.add(d);
                    }

                    @Override
                    public void onComplete() {
                        hideProgressDialog();
                        // The local list, the stored copy and the rows change only after the
                        // server confirms the delete.
                        purposes.remove(purpose);
                        service.saveVisitPurposeList(purposes);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                        ErrorHandler.handleError(e, (integer, s) -> showToast(s));
                    }
                });
    }

    /**
     * Appends the new purpose at the end with the server-assigned id, then saves the list and
     * refreshes the rows.
     */
    private void addPurpose(final String purposeText) {

        disposables.add(service.addVisitPurpose(purposeText)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(new BooleanConsumer<Long>() {
                    @Override
                    public void accept(Long purposeId) throws Exception {
                        VisitPurpose purpose = new VisitPurpose();
                        purpose.setPurposeId(purposeId);
                        purpose.setPurpose(purposeText);
                        purposes.add(purpose);
                        service.saveVisitPurposeList(purposes);
                        adapter.notifyDataSetChanged();
                    }
                }, new BooleanConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ErrorHandler.handleError(throwable, (integer, s) -> showToast(s));
                    }
                }));
    }
}
