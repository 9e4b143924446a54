/*
 * Admin menu screen with no state. Each of three rows opens its own admin screen (filter words,
 * muted users, circle restrictions) and sends a matching tracking event through LinkHandler, and
 * the back view finishes the activity. ButterKnife.bind in onCreate attaches the click handlers.
 */
package com.belrebex.qoffice.biz.circle.ui.admin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.belrebex.haxc.R;

public class CircleAdminActivity extends AppCompatActivity {
    public static void launch(Context context){
        context.startActivity(new Intent(context, CircleAdminActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_admin);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.add_word_layout)
    public void clickAddWord(){
        // The target screen is started first and the event is sent second; both happen on every
        // tap.
        FilterWordsAdminActivity.launch(this);
        LinkHandler.sendMessage(TrackEvents.FILTER_WORDS_CLICK);
    }

    @OnClick(R.id.forbidden_user_layout)
    public void clickForbidden(){
        ForbidMainActivity.start(this);
        LinkHandler.sendMessage(TrackEvents.FORBIDDEN_USER_CLICK);
    }

    @OnClick(R.id.circle_restrict_layout)
    public void clickRestrict(){
        CircleRestrictActivity.launch(this);
        LinkHandler.sendMessage(TrackEvents.CIRCLE_RESTRICT_CLICK);
    }

    @OnClick(R.id.back)
    public void clickBack(){
        finish();
    }
}
