/*
 * Shows a screen with the title and drawable resource passed to launch. The title goes to the top
 * bar, and the image is set only when a resource id was supplied, with -1 marking its absence.
 */
package com.belrebex.qoffice.biz.admin.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.base.core.widget.TitleTopBar;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;

public class ExampleActivity extends SwipeBackActivity {

    @BindView(R.id.title_bar)
    TitleTopBar titleBar;
    @BindView(R.id.example_img)
    ImageView exampleImg;

    /**
     * Both values travel as intent extras; res must be a drawable resource id, as the annotation
     * requires.
     */
    public static void launch(Context context, String title, @DrawableRes int res) {
        Intent i = new Intent(context, ExampleActivity.class);
        i.putExtra("title", title);
        i.putExtra("res", res);
        context.startActivity(i);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_example);
        ButterKnife.bind(this);

        // -1 means no res extra; in that case the image view keeps what the layout gives it.
        int res = getIntent().getIntExtra("res", -1);
        String title = getIntent().getStringExtra("title");
        titleBar.setTitle(title);

        if (res != -1) {
            exampleImg.setImageResource(res);
        }

        initBackButton();
    }
}
