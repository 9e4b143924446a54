/*
 * Runs a two-stage connectivity check and shows the outcome. Pressing start pings a fixed host on
 * a background task, and the exit code is posted to resultHandler. resultHandler shows the network
 * result and starts the second stage, which sends a packet over the shared Connection and then
 * polls ConnectionPool once a second, up to six times. checkCount is shared between
 * startShineCheck and pollTask, and the start button's text doubles as the flag for whether a
 * result is on screen. A support phone row opens a confirmation dialog before offering a call.
 */
package com.belrebex.qoffice.biz.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendarel.chat.CommonHelper;
import com.zendarel.aace.Connection;
import com.zendarel.aace.ConnectionPool;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.zendarel.task.Task2;
import com.zendarel.utils.ThreadUtils;
import com.belrebex.base.R;
import com.belrebex.base.component.aace.model.SndPkgNode;
import com.belrebex.base.core.utils.DebugLog;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;

public class CheckNetActivity extends SwipeBackActivity{
    private TextView infoText;
    private TextView resultText;
    private TextView netStateText;
    private TextView shineStateText;
    private TextView phoneText;
    private RelativeLayout supportLayout;
    private Button startButton;
    private ConfirmDialog dialog;
    /**
     * Number of polls made since the packet was sent; reset in startShineCheck and capped at 6 in
     * pollTask.
     */
    private int checkCount;

    public static void start(Context context) {
        Intent intent = new Intent(context, CheckNetActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.belrebex.haxc.R.layout.activity_checknet);
        initBackButton();
        bindViews();
    }

    /**
     * Created with no Looper argument while the activity is built on the main thread, so it
     * handles messages there and can touch views posted from the ping task.
     */
    private Handler resultHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    // arg1 holds the ping exit value: 0 means the ping succeeded, and any other
                    // value, including the -1 sent on an exception, shows the problem text.
                    if(msg.arg1 == 0){
                        netStateText.setText(getString(R.string.net_normal));
                        netStateText.setTextColor(getResources().getColor(com.belrebex.base.R.color.c_success));
                    }
                    else{
                        netStateText.setText(getString(R.string.net_problem));
                        netStateText.setTextColor(getResources().getColor(com.belrebex.haxc.R.color.c_brand));
                    }
                    // The second stage starts whatever the ping result was.
                    startShineCheck();
                    break;
            }
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch(v.getId()){
                case com.belrebex.haxc.R.id.btn_start:
                    // The button reads as recheck only after showResult, so this branch hides the
                    // previous results before checking again; only the first run sends the
                    // tracking event.
                    if(getString(R.string.checknet_recheck).equals(startButton.getText().toString())){
                        resultText.setVisibility(View.GONE);
                        netStateText.setVisibility(View.GONE);
                        shineStateText.setVisibility(View.GONE);
                        infoText.setVisibility(View.VISIBLE);
                        supportLayout.setVisibility(View.GONE);
                        checkNetwork();
                    }else {
                        checkNetwork();
                        LinkHandler.sendMessage(TrackEvents.CLICK_CHECK_NET_START);
                    }
                    break;
                case com.belrebex.haxc.R.id.tv_phoneNum:
                    // The dialog is built once and reused on later taps.
                    if (null == dialog) {
                        dialog = new ConfirmDialog(CheckNetActivity.this, new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                CommonHelper.showCallDialogWithOption(CheckNetActivity.this,
                                        getString(R.string.phone_num),false);
                            }
                        });
                        dialog.setTitleText(getString(R.string.dialog_call_title));
                        TextView contentView = (TextView) LayoutInflater.from(CheckNetActivity.this).inflate(com.belrebex.haxc.R.layout.dialog_text_view, null);
                        contentView.setText(getString(R.string.phone_num));
                        dialog.setCustomView(contentView);
                    }
                    dialog.show();
                    break;
            }
        }
    };

    private void checkNetwork(){
        showProgressMessage(getString(R.string.checkNetOne));
        Task2.runAsync(new Runnable() {
            @Override
            public void run() {
                // Declared outside the try so finally can destroy the process whether waitFor
                // returned or threw.
                Process sh = null;
                try {
                    sh = Runtime.getRuntime().exec("ping -c 1 www.baidu.com");
                    // Blocks the background task until the single ping ends.
                    int exitValue = sh.waitFor();
                    Message msg = resultHandler.obtainMessage();
                    msg.what = 0;
                    msg.arg1 = exitValue;
                    DebugLog.d("TAG",exitValue + "");
                    resultHandler.sendMessage(msg);
                } catch (Exception ex) {
                    // obtainMessage(0, -1, 0) sets what to 0 and arg1 to -1, so failing to run the
                    // ping reaches the same case as a failed ping.
                    resultHandler.sendMessage(resultHandler.obtainMessage(0, -1, 0));
                } finally {
                    if (sh != null) {
                        sh.destroy();
                    }
                }
            }
        });
    }

    private void startShineCheck(){
        // Replaces the ping progress message with the second-stage one.
        hideProgressDialog();
        showProgressMessage(getString(R.string.checkNetThree));
        // Reset before the first poll, so a recheck again gets six tries.
        checkCount = 0;
        SndPkgNode node = new SndPkgNode(2, null, false);
        Connection.getInstance().send(node);
        ThreadUtils.runDelayed(pollTask,1000);
    }

    /**
     * Called only from pollTask after both stages, so both result lines are set before they are
     * shown.
     */
    private void showResult(){
        hideProgressDialog();
        infoText.setVisibility(View.GONE);
        resultText.setVisibility(View.VISIBLE);
        netStateText.setVisibility(View.VISIBLE);
        shineStateText.setVisibility(View.VISIBLE);
        supportLayout.setVisibility(View.VISIBLE);
        // This text change makes the next press of start take the recheck branch.
        startButton.setText(getString(R.string.checknet_recheck));
    }

    private void bindViews(){
        infoText = (TextView) findViewById(com.belrebex.haxc.R.id.tv_info);
        resultText = (TextView) findViewById(com.belrebex.haxc.R.id.tv_result);
        netStateText = (TextView) findViewById(com.belrebex.haxc.R.id.tvNetResultState);
        shineStateText = (TextView) findViewById(com.belrebex.haxc.R.id.tvShineResultState);
        phoneText = (TextView)findViewById(com.belrebex.haxc.R.id.tv_phoneNum);
        supportLayout = (RelativeLayout)findViewById(com.belrebex.haxc.R.id.rl_support);
        startButton = (Button)findViewById(com.belrebex.haxc.R.id.btn_start);
        startButton.setOnClickListener(clickListener);
        phoneText.setOnClickListener(clickListener);
    }

    private Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            // Example: with no connection, the runs at 1, 2, ..., 6 seconds raise checkCount to 6,
            // and the sixth run shows the failure text instead of scheduling another poll.
            checkCount++;
            // A connected pool ends polling at once with the normal text.
            if(ConnectionPool.getInstance().isConnected()){
                shineStateText.setText(getString(R.string.net_normal));
                shineStateText.setTextColor(getResources().getColor(com.belrebex.base.R.color.c_success));
                showResult();
                return;
            }
            if(checkCount >= 6){
                shineStateText.setText(getString(R.string.checkNetFailed));
                shineStateText.setTextColor(getResources().getColor(com.belrebex.haxc.R.color.c_brand));
                showResult();
            }
            else{
                ThreadUtils.runDelayed(pollTask,1000);
            }
        }
    };
}
