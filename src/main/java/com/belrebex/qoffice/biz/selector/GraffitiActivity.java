/*
 * A doodling screen over the image given by the "url" extra. The user can pick one of four pen
 * colours, undo strokes and tap the canvas to slide the title and bottom bars out or back in. On
 * finish, any drawing with at least one undoable stroke is saved as a new JPEG in the image
 * directory, and its path is returned under "editPath". ButterKnife binds the views in onCreate
 * and unbinds them in onDestroy. colorLayouts, colorResIds and colorDrawableIds are parallel
 * arrays, and the same index picks a button, its pen colour and its highlight ring.
 */
package com.belrebex.qoffice.biz.selector;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zendarel.utils.BitmapUtils;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.Message2;
import com.zendarel.message.TrackEvents;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.PathUtils;
import com.belrebex.base.core.utils.ViewUtils;
import com.belrebex.base.core.widget.graffitiview.GraffitiTouchListener;
import com.belrebex.base.core.widget.graffitiview.GraffitiView;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;

import java.io.File;
import java.util.UUID;

/**
 * 涂鸦编辑
 */

public class GraffitiActivity extends SwipeBackActivity {

    @BindView(R.id.txt_revoke)
    TextView mTxtRevoke;
    @BindView(R.id.frame_container)
    FrameLayout mContainer;
    @BindView(R.id.view_color_1)
    View mViewColor1;
    @BindView(R.id.view_color_2)
    View mViewColor2;
    @BindView(R.id.view_color_3)
    View mViewColor3;
    @BindView(R.id.view_color_4)
    View mViewColor4;
    @BindView(R.id.rl_color_1)
    RelativeLayout mRlColor1;
    @BindView(R.id.rl_color_2)
    RelativeLayout mRlColor2;
    @BindView(R.id.rl_color_3)
    RelativeLayout mRlColor3;
    @BindView(R.id.rl_color_4)
    RelativeLayout   mRlColor4;
    @BindView(R.id.title_layout)
    View mTiTleLayout;
    @BindView(R.id.show_album_bottom)
    RelativeLayout mBottomView;
    private Unbinder unbinder;

    private GraffitiView graffitiView;
    /**
     * showBars sets this to true at once, but hideBars sets it to false only when its animation
     * ends, so a tap during the hide animation still reads true and calls hideBars again.
     */
    private boolean toolsVisible = true;
    private RelativeLayout[] colorLayouts;
    /**
     * Indexes 0 to 3 match rl_color_1 to rl_color_4 and also index colorDrawableIds.
     */
    private int[] colorResIds = {R.color.c_caution, R.color.c_a_blue, R.color.c_a_green, R.color.c_black};
    private int[] colorDrawableIds = {com.belrebex.base.R.drawable.shape_red_oval_stroke,
            com.belrebex.base.R.drawable.shape_blue_oval_stroke,
            com.belrebex.base.R.drawable.shape_green_oval_stroke,
            com.belrebex.base.R.drawable.shape_black_oval_stroke};
    private String imageUrl;

    /**
     * Canvas taps toggle the bars. After each touch ends, the undo button is shown only while
     * GraffitiView still has a stroke to revoke.
     */
    private GraffitiTouchListener touchListener = new GraffitiTouchListener() {

        @Override
        public void onClick(View view) {
            if (toolsVisible) {
                hideBars();
            } else {
                showBars();
            }
        }

        @Override
        public void onActionUp(View view) {
            if (graffitiView.canRevoke()) {
                mTxtRevoke.setVisibility(View.VISIBLE);
            } else {
                mTxtRevoke.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * 跳转该页面
     *
     * @param act
     */
    public static void start(Activity act, String url, int requestCode) {
        Intent intent = new Intent(act, GraffitiActivity.class);
        intent.putExtra("url", url);
        act.startActivityForResult(intent, requestCode);
        // The tracking message is sent after the launch request, from the calling side.
        LinkHandler.sendMessage(TrackEvents.GRAFFITI_OPEN);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graffiti);
        unbinder = ButterKnife.bind(this);
        initBackButton();
        // This order must match colorResIds and colorDrawableIds, because selectColor indexes all
        // three arrays with the same number.
        colorLayouts = new RelativeLayout[]{mRlColor1, mRlColor2, mRlColor3, mRlColor4};
        View[] colorViews = new View[]{mViewColor1, mViewColor2, mViewColor3, mViewColor4};

        for (int i = 0; i < colorViews.length; i++) {
            ViewUtils.setColor(colorViews[i], colorResIds[i], this);
        }

        imageUrl = getIntent().getStringExtra("url");
        initGraffitiView();
        // selectColor must run after initGraffitiView, since it calls setPenColor on graffitiView;
        // index 0 selects the first colour.
        selectColor(0);
        // Setting even a null listener makes the bar clickable on Android, so taps on the bar are
        // consumed and never reach the canvas beneath it.
        mBottomView.setOnClickListener(null);
    }


    private void initGraffitiView() {
        graffitiView = new GraffitiView(this, imageUrl);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContainer.addView(graffitiView, params);
        graffitiView.setTouchListener(touchListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    private void showBars() {
        toolsVisible = true;
        AnimatorSet set = new AnimatorSet();
        // The bar slides from one full height above its place back to 0. For example, with a 120
        // px title bar it goes from translationY -120 to 0 in 300 ms, while the bottom bar moves
        // from +height to 0.
        Animator toolsAnimator = ObjectAnimator.ofFloat(mTiTleLayout, "translationY", -mTiTleLayout.getHeight(), 0f)
                .setDuration(300);
        Animator bottomAnimator = ObjectAnimator.ofFloat(mBottomView, "translationY", mBottomView.getHeight(), 0f)
                .setDuration(300);
        set.playTogether(toolsAnimator, bottomAnimator);
        set.start();
    }

    private void hideBars() {
        AnimatorSet set = new AnimatorSet();
        // This is the reverse of showBars. The title bar moves up by its own height and the bottom
        // bar moves down by its own, so both leave the screen.
        Animator toolsAnimator = ObjectAnimator.ofFloat(mTiTleLayout, "translationY", 0, -mTiTleLayout.getHeight())
                .setDuration(300);
        Animator bottomAnimator = ObjectAnimator.ofFloat(mBottomView, "translationY", 0, mBottomView.getHeight())
                .setDuration(300);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                toolsVisible = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        set.playTogether(toolsAnimator, bottomAnimator);
        set.start();
    }

    @OnClick({R.id.rl_color_1, R.id.rl_color_2, R.id.rl_color_3, R.id.rl_color_4})
    public void onColorSelected(View view) {
        // These defaults, the first colour and the red event, stay in place if the id matches no
        // case.
        Message2 message = TrackEvents.GRAFFITI_COLOR_RED;
        int colorIdx = 0;
        switch (view.getId()) {
            case R.id.rl_color_1:
                colorIdx = 0;
                message = TrackEvents.GRAFFITI_COLOR_RED;
                break;
            case R.id.rl_color_2:
                colorIdx = 1;
                message = TrackEvents.GRAFFITI_COLOR_BLUE;
                break;
            case R.id.rl_color_3:
                colorIdx = 2;
                message = TrackEvents.GRAFFITI_COLOR_GREEN;
                break;
            case R.id.rl_color_4:
                colorIdx = 3;
                message = TrackEvents.GRAFFITI_COLOR_BLACK;
                break;
        }
        selectColor(colorIdx);
        LinkHandler.sendMessage(message);
    }

    @OnClick(R.id.txt_revoke)
    public void graffitiRevoke(View view) {
        graffitiView.revoke();
        if (!graffitiView.canRevoke()) {
            mTxtRevoke.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick(R.id.txt_finish)
    public void finish(View view) {
        // A file is written only when a bitmap exists and canRevoke reports at least one stroke.
        // Otherwise, or if saveBitmap returns false, no result is set and the caller receives the
        // Activity default, RESULT_CANCELED.
        if (graffitiView.getGraffitiBitmap() != null) {
            if (graffitiView.canRevoke()) {
                String path = PathUtils.getImageDir();
                // A random UUID name makes each save a new file, so no earlier edit is
                // overwritten.
                String fileName = UUID.randomUUID().toString() + ".jpg";
                boolean res = BitmapUtils.saveBitmap(path + File.separator + fileName, graffitiView.getGraffitiBitmap(), 100);
                if (res) {
                    DensityUtils.notifyMediaScanner(this, path, fileName);
                    Intent intent = new Intent();
                    intent.putExtra("editPath", path + File.separator + fileName);
                    setResult(RESULT_OK, intent);
                }
            }
        }
        // This calls the inherited no-argument Activity.finish, not this View overload, so it
        // closes the screen without recursing.
        finish();
    }

    private void selectColor(int index) {
        for (RelativeLayout layout : colorLayouts) {
            // All four highlights are cleared first so that exactly one ring shows; index must be
            // 0 to 3.
            layout.setBackgroundDrawable(null);
        }
        colorLayouts[index].setBackgroundDrawable(getResources().getDrawable(colorDrawableIds[index]));
        graffitiView.setPenColor(getResources().getColor(colorResIds[index]));
    }
}
