/*
 * Draws a circular album-backup indicator whose look follows one of five states (scan, progress,
 * stop, success, fail). It stacks three full-size child images (background, shadow, icon) and
 * draws a progress ring in onDraw. onMeasure works out the centred square's diameter and the
 * paddings, and reapplies the current state once the size is known. setState changes which
 * children are visible and returns the shared ProgressUpdater, so a caller can chain setImageUrl
 * and setProgress. Taps reach the ProgressClickListener only in the stop state.
 */
package com.chinamobile.mcloud.sdk.album.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.mcloud.common.util.Util;
import com.chinamobile.mcloud.common.util.imageloader.transformation.GlideCircleTransformation;
import com.chinamobile.mcloud.sdk.album.R;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 相册备份进度条自定义View
 *
 * 主要状态有
 * 扫描：STATE_SCAN
 * 进度：STATE_PROGRESS
 * 停止：STATE_STOP
 * 完成：STATE_SUCCESS
 * 失败：STATE_FAIL
 */
public class AlbumProgressBar extends FrameLayout implements View.OnClickListener {

    /**
     * Marker for state arguments; it declares no members and is kept only in source, so it does
     * not restrict which ints are passed.
     */
    @Target({ElementType.PARAMETER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ProgressParam {}
    // 常量定义
    public static final int STATE_SCAN = 0; // 扫描
    public static final int STATE_PROGRESS = 1; // 进度
    public static final int STATE_STOP = 2; // 停止
    public static final int STATE_SUCCESS = 3; // 成功
    public static final int STATE_FAIL = 4; // 失败

    // 颜色
    private int colorProgress;
    /**
     * Colour of the full 360° track; colorProgress is drawn over it for the filled arc.
     */
    private int colorBackground;

    // 环和描边宽度
    private int viewWidth;
    private int viewHeight;
    /**
     * Side of the centred square, min(viewWidth, viewHeight); every inset below is (side −
     * diameter) / 2.
     */
    private int diameter;
    private int strokeWidth;

    // 相关数据
    private int state = STATE_SCAN;
    /**
     * True until the first measure with a non-zero diameter, when setState is run again with real
     * sizes.
     */
    private boolean firstLayout = true;
    /**
     * Stop-icon insets: [0] horizontal, [1] vertical. onMeasure overwrites the values set in
     * initAttributes.
     */
    private int[] iconPadding;
    /**
     * Filled arc in degrees, drawn clockwise from the top.
     */
    private float sweepAngle;

    private Context context;

    /**
     * A single instance that setState returns for chaining.
     */
    private ProgressUpdater updater;

    // 依赖
    private Paint paint;
    private Rect rect;
    private RectF rectF;

    // 子视图
    private ImageView backgroundImage;
    private ImageView shadowImage;
    private ImageView iconImage;

    private GlideCircleTransformation circleTransformation = new GlideCircleTransformation();

    private ProgressClickListener clickListener;
    public interface ProgressClickListener {
        public void onBackupClick();
    }

    public AlbumProgressBar(@NonNull Context context) {
        this(context, null);
    }

    public AlbumProgressBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlbumProgressBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
        initViews(context);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        colorBackground = ContextCompat.getColor(context, R.color.mcloud_sdk_album_primary20_color);
        colorProgress = ContextCompat.getColor(context, R.color.mcloud_sdk_album_primary_color);
        strokeWidth = Util.dip2px(context, 2.5f);
        iconPadding = new int[2];
        iconPadding[0] = Util.dip2px(context, 21.5f);
        iconPadding[1] = Util.dip2px(context, 20f);

    }

    private void initViews(Context context) {
        this.context = context;

        // FrameLayout skips onDraw by default; without this the ring would never be drawn.
        setWillNotDraw(false);

        // backgroundImage
        backgroundImage = new ImageView(context);
        backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams bkgLP = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        bkgLP.gravity = Gravity.CENTER;
        // Children are added bottom to top, so the icon is drawn over the shadow and the
        // background.
        addView(backgroundImage, bkgLP);

        // shadow
        shadowImage = new ImageView(context);
        shadowImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        shadowImage.setImageResource(R.drawable.mcloud_sdk_album_circle_shadow);
        LayoutParams shadowLP = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        shadowLP.gravity = Gravity.CENTER;
        addView(shadowImage, shadowLP);

        // iconImage
        iconImage = new ImageView(context);
        iconImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams iconLP = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        iconLP.gravity = Gravity.CENTER;
        addView(iconImage, iconLP);
        // Only the icon listens for clicks, so a tap counts only while the icon is visible.
        iconImage.setOnClickListener(this);

        updater = new ProgressUpdater();

        // initial paint for drawing progress
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(colorBackground);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);

        // initial bounds
        rect = new Rect();
        rectF = new RectF();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ring appears only in the progress and stop states. It is drawn before the children,
        // under the inset background image.
        if (state == STATE_PROGRESS || state == STATE_STOP) {
            // The rect is inset by half the stroke so the stroke stays inside the square. Example
            // with 100×60, diameter 60 and stroke 5: left = (int)(20+2.5) = 22, right = 100−22 =
            // 78, top = 2, bottom = 58.
            rect.set((int)(((viewWidth - diameter) / 2f) + strokeWidth / 2f),
                    (int) (((viewHeight - diameter) / 2f) + strokeWidth / 2f),
                    viewWidth - (int)(((viewWidth - diameter) / 2f) + strokeWidth / 2f),
                    viewHeight - (int)(((viewHeight - diameter) / 2f) + strokeWidth / 2f));
            rectF.set(rect);
            paint.setColor(colorBackground);
            paint.setStrokeCap(Paint.Cap.BUTT);
            // Full grey track with butt caps first, then the coloured arc with round ends on top
            // of it.
            canvas.drawArc(rectF, -90f, 360f, false, paint);
            paint.setColor(colorProgress);
            paint.setStrokeCap(Paint.Cap.ROUND);
            canvas.drawArc(rectF, -90f, sweepAngle, false, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        diameter = Math.min(viewWidth, viewHeight);
        // Icon insets scale with the diameter. For diameter 60 they are (int)21.5 = 21 and 20,
        // which fills the square with a 18×20 icon.
        iconPadding[0] = (int) (diameter * 21.5f / 60f);
        iconPadding[1] = (int) (diameter * 20f / 60f);

        // The inset uses a full stroke width, not half, so the ring stays visible around the
        // background image.
        backgroundImage.setPadding(
                (int) (((viewWidth - diameter) / 2f) + strokeWidth),
                (int) (((viewHeight - diameter) / 2f) + strokeWidth),
                (int) (((viewWidth - diameter) / 2f) + strokeWidth),
                (int) (((viewHeight - diameter) / 2f) + strokeWidth));

        shadowImage.setPadding(
                (int) (((viewWidth - diameter) / 2f) + strokeWidth),
                (int) (((viewHeight - diameter) / 2f) + strokeWidth),
                (int) (((viewWidth - diameter) / 2f) + strokeWidth),
                (int) (((viewHeight - diameter) / 2f) + strokeWidth));
        setMeasuredDimension(viewWidth, viewHeight);

        // Any setState call made before measuring used zero sizes. Calling it again here
        // recomputes the icon padding.
        if (firstLayout && diameter > 0) {
            firstLayout = false;
            setState(state);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == iconImage) {
            // Ignored in every state except stop, and when no listener is set.
            if (state == STATE_STOP && clickListener != null) {
                clickListener.onBackupClick();
            }
        }
    }


    /**
     * 设置状态
     * @param state
     */
    public ProgressUpdater setState(@ProgressParam int state) {
        // The state is stored even for unknown values. Those fall to default and leave the
        // children unchanged, but onDraw still reads the stored state.
        this.state = state;
        switch (state) {
            case STATE_SCAN:
                backgroundImage.setVisibility(GONE);
                shadowImage.setVisibility(GONE);
                iconImage.setVisibility(VISIBLE);
                // The icon fills the centred square with no extra inset. Success and fail use the
                // same padding.
                iconImage.setPadding((int)((viewWidth - diameter) / 2F), (int)((viewHeight - diameter) / 2F), (int)((viewWidth - diameter) / 2F), (int)((viewHeight - diameter) / 2F));
                iconImage.setImageResource(R.drawable.mcloud_sdk_album_ic_backup_scan);
                break;
            case STATE_PROGRESS:
                backgroundImage.setVisibility(VISIBLE);
                // Only the background image and the ring drawn in onDraw show during progress. The
                // icon is gone, so taps do nothing.
                shadowImage.setVisibility(GONE);
                iconImage.setVisibility(GONE);
                break;
            case STATE_STOP:
                backgroundImage.setVisibility(VISIBLE);
                shadowImage.setVisibility(VISIBLE);
                iconImage.setVisibility(VISIBLE);
                // The stop icon sits inside the square with the scaled iconPadding insets, over
                // the background image and the shadow.
                iconImage.setPadding((int)((viewWidth - diameter) / 2F + iconPadding[0]), (int)((viewHeight - diameter) / 2F + iconPadding[1]), (int)((viewWidth - diameter) / 2F + iconPadding[0]), (int)((viewHeight - diameter) / 2F + iconPadding[1]));
                iconImage.setImageResource(R.drawable.mcloud_sdk_album_ic_backup_stop);
                break;
            case STATE_SUCCESS:
                backgroundImage.setVisibility(GONE);
                shadowImage.setVisibility(GONE);
                iconImage.setVisibility(VISIBLE);
                iconImage.setPadding((int)((viewWidth - diameter) / 2F), (int)((viewHeight - diameter) / 2F), (int)((viewWidth - diameter) / 2F), (int)((viewHeight - diameter) / 2F));
                iconImage.setImageResource(R.drawable.mcloud_sdk_album_ic_backup_success);
                break;
            case STATE_FAIL:
                backgroundImage.setVisibility(GONE);
                shadowImage.setVisibility(GONE);
                iconImage.setVisibility(VISIBLE);
                iconImage.setPadding((int)((viewWidth - diameter) / 2F), (int)((viewHeight - diameter) / 2F), (int)((viewWidth - diameter) / 2F), (int)((viewHeight - diameter) / 2F));
                iconImage.setImageResource(R.drawable.mcloud_sdk_album_ic_backup_fail);
                break;
            default:break;
        }
        // The same updater is returned whatever the state.
        return updater;
    }

    /**
     * Loads a drawable resource into any given view with the circle transformation and no
     * animation.
     */
    public void  loadImage(ImageView view, @DrawableRes int resId) {
        Glide.with(context).
                load(resId).
                apply(new RequestOptions().transform(circleTransformation).dontAnimate()).
                into(view);
    }

    /**
     * Takes a ProgressClickListener, not a View.OnClickListener, so it overloads the View method
     * and only feeds onClick's stop-state callback.
     */
    public void setOnClickListener(ProgressClickListener listener) {
        this.clickListener = listener;
    }

    public class ProgressUpdater {
        public ProgressUpdater setImageUrl(String url) {
            // The load is skipped when the stored context is null or its activity is finishing.
            // The context is cast to Activity.
            if (null != context && !((Activity) context).isFinishing()) {
                Glide.with(context).
                        load(url).
                        apply(new RequestOptions().transform(circleTransformation).dontAnimate()).
                        into(backgroundImage);
            }
            return this;
        }

        public ProgressUpdater setProgress(@FloatRange(from = 0.0F, to = 1.0F) float progress) {
            // Maps 0..1 to degrees, for example 0.25 → 90°, a quarter arc from top to right, and
            // redraws the view.
            sweepAngle = progress * 360f;
            AlbumProgressBar.this.invalidate();
            return this;
        }
    }
}
