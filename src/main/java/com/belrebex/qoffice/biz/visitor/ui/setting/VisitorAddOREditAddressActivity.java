/*
 * Single screen that creates or renames one visit address, or just returns typed text, and hands
 * the outcome back to the caller as an activity result. The two static starters choose the mode
 * through what they put in the Intent. onCreate reads those extras, sets the title and pre-fills
 * the text. onTextChanged keeps the save button enabled only while text exists. onViewClicked then
 * either returns the text directly, calls addVisitAddress or calls editVisitAddress, and each
 * success path puts the address, plus the id for the server paths, into the result Intent before
 * finish().
 */
package com.belrebex.qoffice.biz.visitor.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendarel.chat.ErrorHandler;
import com.zendarel.visit.VisitRepository;
import com.zendarel.functions.BooleanConsumer;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.widget.LimitEditText;
import com.belrebex.haxc.R;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

/**
 * Implements the text listener so that contentEt, once given this activity through setMoreAction,
 * reports edits to onTextChanged.
 */
public class VisitorAddOREditAddressActivity extends SwipeBackActivity implements LimitEditText.OnTextChangeListener {

    @BindView(R.id.save_btn)
    TextView saveBtn;
    @BindView(R.id.title)
    TextView titleTv;
    @BindView(R.id.content_et)
    LimitEditText contentEt;
    /**
     * A value of -1 means no existing address, which is add mode; any other value came from
     * startEditAddress and selects edit mode.
     */
    private long addressId;
    private String address;
    private VisitRepository visitorService;
    /**
     * True only when started through startTemporaryAddress with true; saving then returns the text
     * without calling the repository.
     */
    private boolean temporary;


    /**
     * Starts add mode with request code 1000, which the caller's onActivityResult uses to tell an
     * add from an edit. Passing false still adds through the server, while true turns the screen
     * into a plain text prompt.
     */
    public static void startTemporaryAddress(Activity activity, boolean temporary) {
        Intent intent = new Intent(activity, VisitorAddOREditAddressActivity.class);
        intent.putExtra("istTemporary", temporary);
        activity.startActivityForResult(intent, 1000);
    }

    /**
     * Starts edit mode with request code 1001, carrying the id and current text that onCreate
     * reads back under the same keys.
     */
    public static void startEditAddress(Activity activity, long addressId, String address) {
        Intent intent = new Intent(activity, VisitorAddOREditAddressActivity.class);
        intent.putExtra("addressId", addressId);
        intent.putExtra("address", address);
        activity.startActivityForResult(intent, 1001);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_visitor_address);
        ButterKnife.bind(this);
        initBackButton();
        visitorService = new VisitRepository();
        // The defaults mirror the starters: with no addressId extra the screen is in add mode, and
        // with no flag it is not temporary.
        addressId = getIntent().getLongExtra("addressId", -1);
        address = getIntent().getStringExtra("address");
        temporary = getIntent().getBooleanExtra("istTemporary", false);
        // Starts disabled and is turned on only by onTextChanged; the listener is registered at
        // the end of onCreate, after the pre-fill below.
        saveBtn.setEnabled(false);

        if (!TextUtils.isEmpty(address)) {
            contentEt.setContent(address);
            // Puts the cursor after the last character, for example at index 6 for "Room 5".
            contentEt.setSelection(address.length());
        }

        // Edit wins whenever an id was passed; otherwise the temporary flag chooses between the
        // two add titles.
        if (addressId == -1) {
            if (temporary) {
                titleTv.setText(R.string.visitor_setting_add_temporary_address);
            } else {
                titleTv.setText(R.string.visitor_setting_add_address);
            }
        } else {
            titleTv.setText(R.string.visitor_setting_edit_address);
        }

        contentEt.setMoreAction(this);
    }

    @Override
    public void onTextChanged(Editable s) {
        // Null or zero-length text disables save. Text made only of spaces still enables it, and
        // onViewClicked rejects that after trimming.
        if (s != null && s.length() > 0) {
            saveBtn.setEnabled(true);
        } else {
            saveBtn.setEnabled(false);
        }
    }


    @OnClick(R.id.save_btn)
    public void onViewClicked() {
        // When LimitEditText's own check fails, the click does nothing here.
        if (contentEt.isContentValid()) {
            // Trimmed so that "  Lobby " is sent as "Lobby"; input made only of spaces becomes
            // empty and is rejected just below.
            address = contentEt.getContentEt().getText().toString().trim();

            if (TextUtils.isEmpty(address)) {
                showToastRes(R.string.visitor_add_address_empty);
                return;
            }

            Intent result = new Intent();
            // Temporary mode ends here: only the text is returned, with no id and no server call.
            if (temporary){
                result.putExtra("address", address);
                setResult(Activity.RESULT_OK, result);
                finish();
                return;
            }

            if (addressId == -1) {
                // Disabled during the request to block repeat adds; it is re-enabled only on
                // failure, because success finishes the screen.
                saveBtn.setEnabled(false);
                visitorService.addVisitAddress(address)
                        .compose(RxSchedulers.ioToMainTransformer())
                        .subscribe(new BooleanConsumer<Long>() {
                            @Override
                            public void accept(Long newAddressId) throws Exception {
                                // Stores the server-assigned id so the result carries the id the
                                // list screen will insert.
                                addressId = newAddressId;
                                result.putExtra("addressId", addressId);
                                result.putExtra("address", address);
                                setResult(Activity.RESULT_OK, result);
                                finish();
                            }
                        }, new BooleanConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                saveBtn.setEnabled(true);
                                ErrorHandler.handleError(throwable, (integer, s) -> showToast(s));
                            }
                        });
            } else {
                // The edit path keeps the existing id and sends the new text; the call runs on the
                // io scheduler and its callbacks arrive on the main thread.
                visitorService.editVisitAddress(addressId, address)
                        .subscribeOn(com.zendarel.schedulers.AppSchedulers.io())
                        .observeOn(com.zendarel.schedulers.AppSchedulers.mainThread())
                        .subscribe(new CompletableObserver() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onComplete() {
                                hideProgressDialog();
                                // Returns the unchanged id with the new text so the caller can
                                // find the entry by id and replace its text.
                                result.putExtra("addressId", addressId);
                                result.putExtra("address", address);
                                setResult(Activity.RESULT_OK, result);
                                finish();
                            }

                            @Override
                            public void onError(Throwable e) {
                                hideProgressDialog();
                                // On failure the screen stays open with the typed text, so the
                                // user can try again.
                                ErrorHandler.handleError(e, (integer, s) -> showToast(s));
                            }
                        });

            }
        }
    }
}
