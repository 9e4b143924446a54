/*
 * Loads one visit and can check its visitor in. onCreate reads the organisation, visit id and code
 * from the intent and hides the check-in button. loadVisit fetches the visit by id or by code, and
 * showVisit shows its status and decides whether the button appears. checkIn sends the
 * organisation, code and visit id. Load failures and check-in failures both end in the state text,
 * with an error code.
 */
package com.belrebex.qoffice.biz.visitor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;
import com.belrebex.protocol.visitsrvstruct.VisitFullInfo;
import com.zendarel.visit.VisitRemoteSource;
import com.zendarel.visitui.VisitStatusUtils;

import io.reactivex.Observable;

/**
 * One visit of an organisation: by its id (a visit message, CommonHelper) or by the code the visitor shows
 * (VisitorInputCodeActivity). With a code the receptionist checks the visitor in.
 */
public class VisitorDetailActivity extends SwipeBackActivity {
    private long orgId;
    private long visitId;
    private String code;
    private TextView stateView;
    private View checkInButton;

    public static void start(Context context, long orgId, long visitId, String code) {
        Intent intent = new Intent(context, VisitorDetailActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("visitId", visitId);
        intent.putExtra("code", code);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.misc3_activity_visitor_detail);
        initBackButton();
        // Missing extras read as 0, and a missing code reads as null.
        orgId = getIntent().getLongExtra("orgId", 0L);
        visitId = getIntent().getLongExtra("visitId", 0L);
        code = getIntent().getStringExtra("code");
        stateView = findViewById(R.id.misc3_visitor_state);
        checkInButton = findViewById(R.id.misc3_visitor_check_in);
        // The button stays hidden until a loaded visit shows it waits for check-in.
        checkInButton.setVisibility(View.GONE);
        setThrottledClickListener(checkInButton, v -> checkIn());
        loadVisit();
    }

    private void loadVisit() {
        stateView.setText(R.string.misc3_visitor_loading);
        // A positive visit id wins. The code is used only when there is no id, as on the code
        // screen, which passes 0.
        Observable<VisitFullInfo> visit = visitId > 0
                ? VisitRemoteSource.getInstance().getVisit2(orgId, visitId)
                : VisitRemoteSource.getInstance().getVisitByCode(orgId, code);
        disposables.add(visit.compose(RxSchedulers.ioToMainTransformer())
                .subscribe(this::showVisit, this::showFailure));
    }

    private void showVisit(VisitFullInfo info) {
        stateView.setText(VisitStatusUtils.getVisitTypeText(this, info.getStatus()));
        stateView.setTextColor(VisitStatusUtils.getStatusColor(this, info.getStatus()));
        // only a visit that waits for its visitor (status 1) is checked in
        checkInButton.setVisibility(TextUtils.isEmpty(code) || info.getStatus() != 1 ? View.GONE : View.VISIBLE);
    }

    private void checkIn() {
        // For a visit opened by code, visitId is still 0 here.
        disposables.add(VisitRemoteSource.getInstance().checkInVisit2(orgId, code, visitId)
                .compose(RxSchedulers.completableIoToMain())
                .subscribe(() -> {
                    stateView.setText(R.string.misc3_visitor_checked_in);
                    // checked in, the visit is visited (status 4)
                    stateView.setTextColor(VisitStatusUtils.getStatusColor(this, 4));
                    // The button is hidden after success, so the same visit cannot be checked in
                    // again from this screen.
                    checkInButton.setVisibility(View.GONE);
                }, error -> showFailure(error, R.string.walk89v_visitor_check_in_failed)));
    }

    private void showFailure(Throwable error) {
        // Load failures use the general message; check-in failures pass their own message.
        showFailure(error, R.string.misc3_visitor_failed);
    }

    private void showFailure(Throwable error, int message) {
        // Only an AceException carries a server code. Any other error is shown with -1; for
        // example, a network timeout gives the message filled with -1.
        int errorCode = error instanceof AceException ? ((AceException) error).getCode() : -1;
        stateView.setText(getString(message, errorCode));
    }
}
