/*
 * Lets a finger draw coloured strokes over a picture decoded from a file, and hands back a copy of
 * the picture with those strokes. The picture is fitted into the view with toView, and each touch
 * point is mapped back through its inverse, toPicture, so strokes are stored in picture pixels.
 * onDraw and getGraffitiBitmap replay the same stroke list, the first under toView and the second
 * straight onto a copy. A stroke joins the list only after the finger has moved past a small
 * threshold; until then the touch counts as a tap. revoke drops the newest stroke.
 */
package com.belrebex.base.core.widget.graffitiview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import com.belrebex.base.core.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Graffiti on a picture: the picture (a file path or file: url) fitted into the view; a finger
 * draws strokes in the pen's colour, in the picture's own pixels; the last stroke can be taken
 * back; the picture with its strokes is given whole. A touch that does not move is a tap.
 */
public class GraffitiView extends View {
    /**
     * One finger stroke. Its path is in picture pixels, and its colour is the pen colour at the
     * moment the finger went down, so changing the pen later leaves the stroke as drawn.
     */
    private static final class Stroke {
        final Path path = new Path();
        final int color;

        Stroke(int color) {
            this.color = color;
        }
    }

    private final Bitmap picture;
    private final List<Stroke> strokes = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * toView maps picture pixels to view pixels and toPicture is its inverse; onSizeChanged
     * rebuilds both.
     */
    private final Matrix toView = new Matrix();
    private final Matrix toPicture = new Matrix();
    private GraffitiTouchListener touchListener;
    private int penColor = Color.RED;
    /**
     * The stroke being drawn. A new one is created on every down, but it is added to strokes only
     * once the finger has moved.
     */
    private Stroke current;
    /**
     * downX and downY are in view pixels, because the tap threshold is measured on screen, not in
     * the picture.
     */
    private float downX;
    private float downY;
    private boolean moved;

    public GraffitiView(Context context, String imageUrl) {
        super(context);
        // A "file:" url is reduced to its path through Uri; any other string is used as a file
        // path as it is.
        String path = imageUrl == null ? null : imageUrl.startsWith("file:") ? Uri.parse(imageUrl).getPath() : imageUrl;
        // decodeFile gives null for a file it cannot read, and every other method then treats the
        // view as empty.
        picture = path == null ? null : BitmapFactory.decodeFile(path);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // The width applies in picture pixels, because strokes are drawn under toView on screen
        // and without it on the exported copy. On screen it therefore grows or shrinks with the
        // fit.
        paint.setStrokeWidth(DensityUtils.dp(3));
    }

    public void setTouchListener(GraffitiTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void setPenColor(int color) {
        this.penColor = color;
    }

    public boolean canRevoke() {
        return !strokes.isEmpty();
    }

    public void revoke() {
        if (!strokes.isEmpty()) {
            strokes.remove(strokes.size() - 1);
            invalidate();
        }
    }

    /** The picture with the strokes drawn in, or null when the picture could not be read. */
    public Bitmap getGraffitiBitmap() {
        if (picture == null) {
            return null;
        }
        // A mutable ARGB_8888 copy is needed because Canvas draws only into a mutable bitmap, and
        // drawing on the copy leaves the shown picture without strokes. The strokes land on the
        // right pixels with no matrix because they are stored in picture coordinates.
        Bitmap result = picture.copy(Bitmap.Config.ARGB_8888, true);
        drawStrokes(new Canvas(result));
        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        toView.reset();
        // CENTER scales evenly to fit and then centres: a 2000x1000 picture in a 1000x1000 view is
        // halved to 1000x500 and moved down 250. Without a picture or a size the matrix stays
        // identity, so invert still succeeds.
        if (picture != null && w > 0 && h > 0) {
            toView.setRectToRect(new RectF(0, 0, picture.getWidth(), picture.getHeight()),
                    new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
        }
        // In the example above, a touch at view (500, 500) maps to picture (1000, 500).
        toView.invert(toPicture);
    }

    private void drawStrokes(Canvas canvas) {
        for (Stroke stroke : strokes) {
            paint.setColor(stroke.color);
            canvas.drawPath(stroke.path, paint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (picture == null) {
            return;
        }
        canvas.save();
        canvas.concat(toView);
        canvas.drawBitmap(picture, 0, 0, null);
        drawStrokes(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is mapped into picture pixels before the switch, so the path gets the same
        // points that getGraffitiBitmap draws.
        float[] p = {event.getX(), event.getY()};
        toPicture.mapPoints(p);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                moved = false;
                current = new Stroke(penColor);
                current.path.moveTo(p[0], p[1]);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Points before the threshold are not added, so the path runs straight from the
                // down point to the first point past it.
                if (!moved && Math.hypot(event.getX() - downX, event.getY() - downY) > DensityUtils.dp(4)) {
                    moved = true;
                    strokes.add(current);
                }
                if (moved) {
                    current.path.lineTo(p[0], p[1]);
                    invalidate();
                }
                return true;
            // A touch that never passed the threshold is reported as a click and leaves no stroke
            // behind; a finished stroke is already in the list.
            case MotionEvent.ACTION_UP:
                if (touchListener != null) {
                    if (moved) {
                        touchListener.onActionUp(this);
                    } else {
                        touchListener.onClick(this);
                    }
                }
                current = null;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
