/*
 * Binds the views of NativeMarkActivity's layout to the activity's fields and sends their clicks
 * to three handlers. The colour circles go to selectColor, the thickness circles to
 * selectThickness, and the page, document, pen, eraser, save, clear, undo, back and text buttons
 * to onViewClicked. The constructor looks up each id under the source view, casts it to the
 * field's type, and keeps every clickable view in a field of its own so unbind can detach its
 * listener later. unbind clears the activity's fields first, then every listener and reference. It
 * can succeed only once per binding.
 */
package com.belrebex.qoffice.biz.autograph;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.fonticon.FontIconTextView;
import com.belrebex.core.widget.circleselectview.CircleSelectView;
import com.belrebex.haxc.R;

/**
 * Holds the lookups and click wiring for one NativeMarkActivity instance, from construction until
 * unbind.
 */
public class NativeMarkActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. unbind sets it to null, and a second unbind call uses that null to
     * detect that the bindings are already cleared.
     */
    private NativeMarkActivity target;

    /**
     * Each clickable view is kept here so that unbind can remove its listener. For the five views
     * bound only for clicks (save, clear, undo, back, type text), these fields are the binding's
     * only reference to them.
     */
    private View viewCsvRed;
    private View viewCsvYellow;
    private View viewCsvBlue;
    private View viewCsvBlack;
    private View viewCsvThickness1;
    private View viewCsvThickness2;
    private View viewCsvThickness3;
    private View viewFiPageLeft;
    private View viewFiPageRight;
    private View viewLlPdfLeft;
    private View viewLlPdfRight;
    private View viewFiWriteStatus;
    private View viewFiEraserStatus;
    private View viewTxtSave;
    private View viewFiClear;
    private View viewFiUndo;
    private View viewBack;
    private View viewFiTypeText;

    /**
     * Must run on the UI thread. Every lookup is required, so an id missing from the source view,
     * or a view of the wrong type, stops binding with an exception whose message carries the
     * description string.
     */
    @UiThread
    public NativeMarkActivity_ViewBinding(final NativeMarkActivity target, View source) {
        this.target = target;

        View view;
        // The quoted description is used only in the error message when the id is not found under
        // source.
        view = Utils.findRequiredView(source, R.id.csv_red, "field 'mCsvRed' and method 'selectColor'");
        // castView checks that the found view is a CircleSelectView before storing it in the
        // activity field.
        target.mCsvRed = Utils.castView(view, R.id.csv_red, "field 'mCsvRed'", CircleSelectView.class);
        viewCsvRed = view;
        // The listener is a DebouncingOnClickListener, which ignores repeated taps that arrive in
        // quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The four colour circles share selectColor, so the handler must tell them apart
                // by the view v it receives.
                target.selectColor(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.csv_yellow, "field 'mCsvYellow' and method 'selectColor'");
        target.mCsvYellow = Utils.castView(view, R.id.csv_yellow, "field 'mCsvYellow'", CircleSelectView.class);
        viewCsvYellow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectColor(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.csv_blue, "field 'mCsvBlue' and method 'selectColor'");
        target.mCsvBlue = Utils.castView(view, R.id.csv_blue, "field 'mCsvBlue'", CircleSelectView.class);
        viewCsvBlue = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectColor(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.csv_black, "field 'mCsvBlack' and method 'selectColor'");
        target.mCsvBlack = Utils.castView(view, R.id.csv_black, "field 'mCsvBlack'", CircleSelectView.class);
        viewCsvBlack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectColor(v);
            }
        });
        // The three thickness circles share selectThickness in the same way, and it also
        // distinguishes them through v.
        view = Utils.findRequiredView(source, R.id.csv_thickness_1, "field 'mCsvThickness1' and method 'selectThickness'");
        target.mCsvThickness1 = Utils.castView(view, R.id.csv_thickness_1, "field 'mCsvThickness1'", CircleSelectView.class);
        viewCsvThickness1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectThickness(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.csv_thickness_2, "field 'mCsvThickness2' and method 'selectThickness'");
        target.mCsvThickness2 = Utils.castView(view, R.id.csv_thickness_2, "field 'mCsvThickness2'", CircleSelectView.class);
        viewCsvThickness2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectThickness(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.csv_thickness_3, "field 'mCsvThickness3' and method 'selectThickness'");
        target.mCsvThickness3 = Utils.castView(view, R.id.csv_thickness_3, "field 'mCsvThickness3'", CircleSelectView.class);
        viewCsvThickness3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectThickness(v);
            }
        });
        // These views are only displayed or updated by the activity. They get no listener, so
        // unbind only nulls their fields.
        target.mTvPdfIndex = Utils.findRequiredViewAsType(source, R.id.tv_pdf_index, "field 'mTvPdfIndex'", TextView.class);
        target.mFlContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'mFlContainer'", FrameLayout.class);
        target.mTvPageIndex = Utils.findRequiredViewAsType(source, R.id.tv_page_index, "field 'mTvPageIndex'", TextView.class);
        target.mFiPdfLeft = Utils.findRequiredViewAsType(source, R.id.fi_pdf_left, "field 'mFiPdfLeft'", FontIcon.class);
        target.mTvPdfLeft = Utils.findRequiredViewAsType(source, R.id.tv_pdf_left, "field 'mTvPdfLeft'", TextView.class);
        target.mTvPdfRight = Utils.findRequiredViewAsType(source, R.id.tv_pdf_right, "field 'mTvPdfRight'", TextView.class);
        target.mFiPdfRight = Utils.findRequiredViewAsType(source, R.id.fi_pdf_right, "field 'mFiPdfRight'", FontIcon.class);
        // The page arrows, document-switch rows and write/eraser toggles all route to
        // onViewClicked, which has to branch on the clicked view's id.
        view = Utils.findRequiredView(source, R.id.fi_page_left, "field 'mFiPageLeft' and method 'onViewClicked'");
        target.mFiPageLeft = Utils.castView(view, R.id.fi_page_left, "field 'mFiPageLeft'", FontIcon.class);
        viewFiPageLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fi_page_right, "field 'mFiPageRight' and method 'onViewClicked'");
        target.mFiPageRight = Utils.castView(view, R.id.fi_page_right, "field 'mFiPageRight'", FontIcon.class);
        viewFiPageRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_pdf_left, "field 'mLlPdfLeft' and method 'onViewClicked'");
        target.mLlPdfLeft = Utils.castView(view, R.id.ll_pdf_left, "field 'mLlPdfLeft'", LinearLayout.class);
        viewLlPdfLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_pdf_right, "field 'mLlPdfRight' and method 'onViewClicked'");
        target.mLlPdfRight = Utils.castView(view, R.id.ll_pdf_right, "field 'mLlPdfRight'", LinearLayout.class);
        viewLlPdfRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Bound as a plain View without a cast, so the layout may use any view type for this id.
        target.mRlMarkBottom = Utils.findRequiredView(source, R.id.rl_mark_bottom, "field 'mRlMarkBottom'");
        view = Utils.findRequiredView(source, R.id.fi_write_status, "field 'mFiWriteStatus' and method 'onViewClicked'");
        target.mFiWriteStatus = Utils.castView(view, R.id.fi_write_status, "field 'mFiWriteStatus'", FontIconTextView.class);
        viewFiWriteStatus = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fi_eraser_status, "field 'mFiEraserStatus' and method 'onViewClicked'");
        target.mFiEraserStatus = Utils.castView(view, R.id.fi_eraser_status, "field 'mFiEraserStatus'", FontIconTextView.class);
        viewFiEraserStatus = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // This id comes from the base library's R class rather than the app's R, so the lookup
        // still searches the same source hierarchy.
        target.mEtText = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.et_text, "field 'mEtText'", EditText.class);
        // Bound only for its click. The activity keeps no field for this view.
        view = Utils.findRequiredView(source, R.id.txt_save, "method 'onViewClicked'");
        viewTxtSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fi_clear, "method 'onViewClicked'");
        viewFiClear = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fi_undo, "method 'onViewClicked'");
        viewFiUndo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fi_type_text, "method 'onViewClicked'");
        viewFiTypeText = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NativeMarkActivity target = this.target;
        // A second unbind throws here instead of failing later on the already-nulled view fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity fields are nulled before the listeners are removed, so the activity no
        // longer points at views from this layout.
        target.mCsvRed = null;
        target.mCsvYellow = null;
        target.mCsvBlue = null;
        target.mCsvBlack = null;
        target.mCsvThickness1 = null;
        target.mCsvThickness2 = null;
        target.mCsvThickness3 = null;
        target.mTvPdfIndex = null;
        target.mFlContainer = null;
        target.mTvPageIndex = null;
        target.mFiPdfLeft = null;
        target.mTvPdfLeft = null;
        target.mTvPdfRight = null;
        target.mFiPdfRight = null;
        target.mFiPageLeft = null;
        target.mFiPageRight = null;
        target.mLlPdfLeft = null;
        target.mLlPdfRight = null;
        target.mRlMarkBottom = null;
        target.mFiWriteStatus = null;
        target.mFiEraserStatus = null;
        target.mEtText = null;

        // Removing each listener drops the anonymous listener object, which captures target, so
        // the view stops referring to the activity after unbind.
        viewCsvRed.setOnClickListener(null);
        viewCsvRed = null;
        viewCsvYellow.setOnClickListener(null);
        viewCsvYellow = null;
        viewCsvBlue.setOnClickListener(null);
        viewCsvBlue = null;
        viewCsvBlack.setOnClickListener(null);
        viewCsvBlack = null;
        viewCsvThickness1.setOnClickListener(null);
        viewCsvThickness1 = null;
        viewCsvThickness2.setOnClickListener(null);
        viewCsvThickness2 = null;
        viewCsvThickness3.setOnClickListener(null);
        viewCsvThickness3 = null;
        viewFiPageLeft.setOnClickListener(null);
        viewFiPageLeft = null;
        viewFiPageRight.setOnClickListener(null);
        viewFiPageRight = null;
        viewLlPdfLeft.setOnClickListener(null);
        viewLlPdfLeft = null;
        viewLlPdfRight.setOnClickListener(null);
        viewLlPdfRight = null;
        viewFiWriteStatus.setOnClickListener(null);
        viewFiWriteStatus = null;
        viewFiEraserStatus.setOnClickListener(null);
        viewFiEraserStatus = null;
        viewTxtSave.setOnClickListener(null);
        viewTxtSave = null;
        viewFiClear.setOnClickListener(null);
        viewFiClear = null;
        viewFiUndo.setOnClickListener(null);
        viewFiUndo = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewFiTypeText.setOnClickListener(null);
        viewFiTypeText = null;
    }
}
