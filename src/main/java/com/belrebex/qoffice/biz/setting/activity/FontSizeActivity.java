/*
 * Lets the user pick one of four text-size levels and stores the chosen index under
 * "custom_font_size". The radio buttons in CHOICES are in level order, so a level is an index into
 * that array both when reading and when saving.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.haxc.R;

/**
 * The text size chosen for the app ("custom_font_size", read by the service cards: 0 small, 1 standard, 2 large,
 * 3 extra large, which shows their apps in three columns instead of four).
 */
public class FontSizeActivity extends AppBaseActivity {
    /**
     * Order matters here: indexes 0 to 3 are the stored levels.
     */
    private static final int[] CHOICES = {R.id.font_size_small, R.id.font_size_standard, R.id.font_size_large, R.id.font_size_extra_large};

    public static void start(Context context) {
        context.startActivity(new Intent(context, FontSizeActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_font_size;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBackButton();
        RadioGroup group = (RadioGroup) findViewById(R.id.font_size_group);
        // With nothing stored, the level is 1, which checks the second button.
        int level = PreferenceUtils.getInstance().getIntOrDefault("custom_font_size", 1);
        // Clamps the stored level to 0..3, so a stored 7 checks the last button and -1 checks the
        // first.
        group.check(CHOICES[Math.max(0, Math.min(level, CHOICES.length - 1))]);
        // The listener is attached after the first check, so showing the stored level writes
        // nothing back.
        group.setOnCheckedChangeListener((g, checkedId) -> {
            for (int i = 0; i < CHOICES.length; i++) {
                if (CHOICES[i] == checkedId) {
                    // Each change is saved at once, with no confirm step.
                    PreferenceUtils.getInstance().putInt2("custom_font_size", i);
                }
            }
        });
    }
}
