/*
 * A full-screen alert for a strong-remind message. It shows the sender's avatar and name and
 * vibrates in a repeating pattern until the screen closes or 60 seconds pass. Confirming adds the
 * message id to the "REMIND_MSG_LIST" preference, and start checks that list before launching, so
 * a confirmed message does not open this screen again. Both the timeout and onDestroy cancel the
 * vibration.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.zendarel.util.CollectionUtils;
import com.zendarel.utils.ThreadUtils;
import com.belrebex.base.R;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.widget.avatar.AvatarImageView;

import java.util.ArrayList;
import java.util.List;

public class StrongRemindActivity extends AppBaseActivity {
    @BindView(R.id.avatar)
    AvatarImageView avatar;
    @BindView(R.id.name)
    TextView name;
    private long messageId;

    public static void start(Context context, String uid, String name, long messageId) {
        // Checked before any intent is built. For example, a stored list [5, 9] and messageId 9
        // return at once without launching.
        List<Long> messageIds = (List<Long>) PreferenceUtils.getInstance().getObject("REMIND_MSG_LIST", new TypeToken<List<Long>>() {
        }.getType());
        if (CollectionUtils.isNotEmpty(messageIds) && messageIds.contains(messageId)) {
            return;
        }
        Intent intent = new Intent(context, StrongRemindActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("name", name);
        intent.putExtra("messageId", messageId);
        // NEW_TASK lets the screen start from a context that is not an activity, which Android
        // requires for such launches.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String uid = getIntent().getStringExtra("uid");
        String name = getIntent().getStringExtra("name");

        // A missing extra leaves messageId at -1, and that value is what onViewClicked then
        // records.
        messageId = getIntent().getLongExtra("messageId", -1);
        avatar.setAvatar(name, uid);
        this.name.setText(name);
        final Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // API 26 and up take a VibrationEffect; older versions use the pattern overload. Both wait
        // 1 s, vibrate 2 s, pause 2 s, vibrate 1 s, and repeat from index 0, so one cycle lasts 6
        // s.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createWaveform(new long[]{1 * 1000, 2 * 1000, 2 * 1000, 1 * 1000}, 0));
        } else {
            vibrator.vibrate(new long[]{1 * 1000, 2 * 1000, 2 * 1000, 1 * 1000}, 0);
        }
        // After 60 000 ms the vibration is cancelled unless the activity is already gone;
        // onDestroy covers the case where it closes earlier.
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isActivityGone()) {
                    Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.cancel();
                }
            }
        }, 60 * 1000L);
    }

    @Override
    public int getLayoutId() {
        return com.belrebex.haxc.R.layout.activity_strong_remind;
    }


    @OnClick(com.belrebex.haxc.R.id.submit)
    public void onViewClicked() {
        // A missing list starts empty. The id is appended and the whole list is written back
        // before the screen closes.
        List<Long> messageIds = (List<Long>) PreferenceUtils.getInstance().getObject("REMIND_MSG_LIST", new TypeToken<List<Long>>() {
        }.getType());
        if (messageIds == null) {
            messageIds = new ArrayList<>();
        }
        messageIds.add(messageId);
        PreferenceUtils.getInstance().putObject("REMIND_MSG_LIST", messageIds);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops the repeating pattern however the screen closes, whether through
        // submit, back or finish.
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.cancel();
    }
}
