/*
 * Shows whether a face is registered, based on the boolean "haveFace" extra of the starting
 * intent, which is false when absent. With a face, the first tip shows the registered text, the
 * second tip is shown and the register button is hidden. Without a face, the first tip shows the
 * other text and the visibilities are reversed.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;

public class FaceSettingActivity extends SwipeBackActivity {
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.tv_tip2)
    TextView tvTip2;
    @BindView(R.id.btn_register)
    View btnRegister;
    @BindView(R.id.btn_register2)
    View btnRegister2;
    @BindView(R.id.test_layout)
    View testLayout;

    private boolean hasFace;

    /**
     * The layout comes from this id; onCreate makes no setContentView call of its own.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_face_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBackButton();
        hasFace = getIntent().getBooleanExtra("haveFace", false);
        showFaceState(hasFace);
    }

    private void showFaceState(boolean hasFace){
        if (hasFace){
            tvTip.setText(R.string.etas_have_face);
            tvTip2.setVisibility(View.VISIBLE);
            btnRegister.setVisibility(View.GONE);
        } else {
            tvTip.setText(R.string.etas_no_face);
            tvTip2.setVisibility(View.GONE);
            btnRegister.setVisibility(View.VISIBLE);
        }
    }
}
