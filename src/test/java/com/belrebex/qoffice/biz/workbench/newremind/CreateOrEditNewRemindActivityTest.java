package com.belrebex.qoffice.biz.workbench.newremind;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A reminder made from a mail: the create screen opens with the mail's subject as its content. */
@RunWith(RobolectricTestRunner.class)
public class CreateOrEditNewRemindActivityTest {

    @Test
    public void opensWithThePassedContent() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        TeamRemindVo remindVo = new TeamRemindVo();
        remindVo.setContent("Budget review");
        CreateOrEditNewRemindActivity.start(caller, remindVo);

        Intent started = shadowOf(caller).getNextStartedActivity();
        CreateOrEditNewRemindActivity screen = Robolectric.buildActivity(CreateOrEditNewRemindActivity.class, started).setup().get();
        assertEquals("Budget review", ((TextView) screen.findViewById(R.id.content_tv)).getText().toString());
    }
}
