/*
 * Offers five preset answers, with a check icon shown next to the chosen one, plus free text. It
 * submits the chosen answer and the text through the IM repository's updateMemberInfoAsync, using
 * the chat id and type passed to start. The screen shows a toast and closes only after a
 * successful submit.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendarel.utils.ToastUtils;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;

public class ChatJungeActivity extends SwipeBackActivity {

    @BindView(R.id.junge1)
    TextView mJunge1;
    @BindView(R.id.junge2)
    TextView mJunge2;
    @BindView(R.id.junge3)
    TextView mJunge3;
    @BindView(R.id.junge4)
    TextView mJunge4;
    @BindView(R.id.junge5)
    TextView mJunge5;
    @BindView(R.id.junge_content)
    EditText mEditText;
    @BindView(R.id.junge_submit)
    View mSubmitView;
    @BindView(R.id.junge1_duigou)
    FontIcon junge1Duigou;
    @BindView(R.id.junge2_duigou)
    FontIcon junge2Duigou;
    @BindView(R.id.junge3_duigou)
    FontIcon junge3Duigou;
    @BindView(R.id.junge4_duigou)
    FontIcon junge4Duigou;
    @BindView(R.id.junge5_duigou)
    FontIcon junge5Duigou;

    /**
     * Text of the chosen option; onCreate sets it to the first option's text, so submitting
     * without a tap sends that text.
     */
    private String selectedAnswer;

    /**
     * The "cid" and "type" extras set here are read back in onSubmit.
     */
    public static void start(Context context, String chatId, int type) {
        Intent intent = new Intent(context, ChatJungeActivity.class);
        intent.putExtra("cid", chatId);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate. That call must set the getLayoutId layout and bind the
        // fields, because mJunge1 is read right after it.
        DensityUtils.adapt(this);
        super.onCreate(savedInstanceState);
        initBackButton();
        selectedAnswer = mJunge1.getText().toString();
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_junge;
    }

    /**
     * Each option handler clears all five checks first and then shows its own, so at most one
     * check is visible after any tap.
     */
    @OnClick(R.id.junge1)
    void onJunge1Click() {
        resetCheckmarks();
        selectedAnswer = mJunge1.getText().toString();
        junge1Duigou.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.junge2)
    void onJunge2Click() {
        resetCheckmarks();
        selectedAnswer = mJunge2.getText().toString();
        junge2Duigou.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.junge3)
    void onJunge3Click() {
        resetCheckmarks();
        selectedAnswer = mJunge3.getText().toString();
        junge3Duigou.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.junge4)
    void onJunge4Click() {
        resetCheckmarks();
        selectedAnswer = mJunge4.getText().toString();
        junge4Duigou.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.junge5)
    void onJunge5Click() {
        resetCheckmarks();
        selectedAnswer = mJunge5.getText().toString();
        junge5Duigou.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.junge_submit)
    void onSubmit() {
        String cid = getIntent().getStringExtra("cid");
        // A missing type extra defaults to 0.
        int type = getIntent().getIntExtra("type", 0);
        RepoProvider.getInstance().getImRepo().updateMemberInfoAsync(cid, type, selectedAnswer, mEditText.getText().toString(),
                new DataCallback<Void>(this) {
                    // Only success is handled here; on failure this code leaves the screen open
                    // with the selection unchanged.
                    @Override
                    public void onDataSuccess(Void aVoid) {
                        ToastUtils.show(ChatJungeActivity.this, getString(com.belrebex.base.R.string.junge_success));
                        finish();
                    }
                });
    }

    /**
     * Uses GONE rather than INVISIBLE for every check icon, so hidden icons take no layout space.
     */
    private void resetCheckmarks() {
        junge1Duigou.setVisibility(View.GONE);
        junge2Duigou.setVisibility(View.GONE);
        junge3Duigou.setVisibility(View.GONE);
        junge4Duigou.setVisibility(View.GONE);
        junge5Duigou.setVisibility(View.GONE);
    }
}
