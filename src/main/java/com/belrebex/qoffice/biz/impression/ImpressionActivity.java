/*
 * Shows the labels attached to one user within an organization and lets the viewer toggle them.
 * onCreate reads orgId and targetUid from the intent and closes at once if either is missing. It
 * then wires a LabelView over the shared labels list and loads the labels. Each tap puts the label
 * in selectedLabels or unselectedLabels and sends the change through reportLabelChange. finish
 * returns RESULT_OK while either set still holds a label, so the caller can tell that labels
 * changed.
 */
package com.belrebex.qoffice.biz.impression;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.annimon.stream.function.BiConsumer;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.label.LabelManager;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.impression.model.LabelVo;

import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ImpressionActivity extends SwipeBackActivity {

    @BindView(R.id.impression_list)
    LabelView impressionList;

    private LabelManager labelService;

    private long orgId;
    private String targetUid;

    /**
     * This same list instance is handed to LabelView's adapter. loadLabels therefore refreshes by
     * refilling it in place and calling notifyDataChanged; assigning a new list would leave the
     * adapter showing the old one.
     */
    private List<LabelVo> labels = new ArrayList<>();

    /**
     * Each click moves a label into one set and out of the other. Example: tapping label A on
     * gives selected={A}; tapping it off again gives selected={} and unselected={A}.
     */
    private Set<LabelVo> selectedLabels = new HashSet<>();
    private Set<LabelVo> unselectedLabels = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_impression);
        ButterKnife.bind(this);

        initBackButton();

        orgId = getIntent().getLongExtra("orgId", 0);
        targetUid = getIntent().getStringExtra("targetUid");

        // A missing orgId extra reads as 0, so both a missing and a non-positive org close the
        // screen before any view is set up.
        if (orgId <= 0 || TextUtils.isEmpty(targetUid)) {
            finish();
            return;
        }

        labelService = LabelManager.getInstance();

        // The arguments switch off the add chip and the counts and keep highlighting of the
        // viewer's own labels on.
        impressionList.setView(this, orgId, targetUid, false, false, true, labels, new LabelView.LabelClickListener() {
            @Override
            public void onLabelClickListener(long orgId, boolean add, LabelVo labelVo) {
                // add is the inverse of the label's myselfSet flag before LabelView flips it, so
                // true means the viewer is attaching the label.
                if (add) {
                    selectedLabels.add(labelVo);
                    unselectedLabels.remove(labelVo);
                } else {
                    selectedLabels.remove(labelVo);
                    unselectedLabels.add(labelVo);
                }

                reportLabelChange(add, labelVo);
            }

            // showAddItem is false above, so LabelView never creates an add chip and this callback
            // is not reached from this screen.
            @Override
            public void onClickAdd(long orgId, String targetUid) {

            }
        });

        loadLabels();
    }

    private void loadLabels() {
        disposables.add(labelService.getUserLabels(orgId, targetUid)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribeWith(new DisposableObserver<List<LabelVo>>() {
                    @Override
                    public void onNext(List<LabelVo> labelVos) {
                        // The list is made visible on each successful load because a failed load
                        // hides it.
                        impressionList.setVisibility(View.VISIBLE);
                        // The list is cleared before refilling, so a null or empty result leaves
                        // an empty list instead of stale labels.
                        labels.clear();
                        if (CollectionUtils.isNotEmpty(labelVos)) {
                            labels.addAll(labelVos);
                        }

                        impressionList.notifyDataChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        impressionList.setVisibility(View.GONE);
                        ErrorHandler.handle(e, new BiConsumer<Integer, String>() {
                            @Override
                            public void accept(Integer errCode, String errMsg) {
                                showToast(errMsg);
                            }
                        });
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    /**
     * If the update fails, the toggle is taken out of the session sets and the labels are reloaded
     * so the list shows the stored state again.
     */
    private void reportLabelChange(final boolean add, final LabelVo labelVo) {
        disposables.add(labelService.updateLabel(add, orgId, targetUid, labelVo)
                .compose(RxSchedulers.completableIoToMain())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // add tells which set the click handler put the label in, so only that set
                        // is trimmed.
                        if (add) {
                            selectedLabels.remove(labelVo);
                        } else {
                            unselectedLabels.remove(labelVo);
                        }
                        ErrorHandler.handle(e, new BiConsumer<Integer, String>() {
                            @Override
                            public void accept(Integer errCode, String errMsg) {
                                showToast(errMsg);
                            }
                        });
                        loadLabels();
                    }
                }));
    }

    @Override
    public void finish() {
        // Example: one label toggled on and then off leaves unselectedLabels={A}, so the result is
        // still RESULT_OK.
        if (CollectionUtils.isNotEmpty(selectedLabels) || CollectionUtils.isNotEmpty(unselectedLabels)) {
            setResult(RESULT_OK);
        }

        super.finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
