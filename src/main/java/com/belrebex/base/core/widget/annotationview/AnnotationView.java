/*
 * Draws a page bitmap placed by a TransformState, with ink strokes and text notes over it. Touches
 * are mapped into page coordinates and build PathStrokes that go both into the view's list and
 * into the shared StrokeRegistry.strokes. Text notes are handled by the AnnotationManager, which
 * is given the same viewport and item list. The viewport is rebuilt when the view's size or the
 * page changes, and drawPaths and drawTexts can draw onto any canvas, reporting the area they
 * covered.
 */
package com.belrebex.base.core.widget.annotationview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.zendarel.annotation.AnnotationItem;
import com.zendarel.annotation.AnnotationManager;
import com.zendarel.callback.AnnotationCallback;
import com.zendarel.registry.StrokeRegistry;
import com.zendarel.stroke.PathStroke;
import com.belrebex.base.core.utils.DensityUtils;

import java.util.LinkedList;

/**
 * A page picture with hand-written strokes and text notes drawn over it. Touches draw a stroke
 * (the callback hears its start and end); the text notes are kept by an AnnotationManager. The
 * page is centred in the view; strokes and notes are held in page coordinates.
 */
public class AnnotationView extends View {
    /**
     * Stroke widths in dp for levels 0 to 2, converted with DensityUtils.dp.
     */
    private static final float[] WIDTHS_DP = {1.5f, 3f, 5f};

    private final AnnotationCallback callback;
    private final Offsettable offsettable;
    private final AnnotationManager manager;
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap page;
    private TransformState viewport;
    /**
     * The list the caller passed is kept as is, so strokes drawn here are added to that same list.
     */
    private LinkedList<PathStroke> pathStrokes = new LinkedList<>();
    private LinkedList<AnnotationItem> annotationItems = new LinkedList<>();
    /**
     * The stroke between a down and its up or cancel; null otherwise.
     */
    private PathStroke current;
    private int pathColor = Color.BLACK;
    private float strokeWidth = DensityUtils.dp(WIDTHS_DP[1]);
    /**
     * When false, onDraw leaves out the text notes, but strokes are still drawn.
     */
    private boolean selectionActive = true;

    public AnnotationView(Context context, Bitmap page, AnnotationCallback callback, Offsettable offsettable) {
        super(context);
        this.page = page;
        this.callback = callback;
        this.offsettable = offsettable;
        this.manager = new AnnotationManager(context, callback);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        // Before layout the viewport uses the page's own size; onSizeChanged replaces it.
        updateViewport(page.getWidth(), page.getHeight());
    }

    private void updateViewport(int w, int h) {
        // A new TransformState each time, also handed to the manager so notes and strokes are
        // mapped the same way.
        viewport = new TransformState(page.getWidth(), page.getHeight(), w, h);
        manager.setViewport(viewport);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero size is ignored and the previous viewport stays.
        if (w > 0 && h > 0) {
            updateViewport(w, h);
        }
    }

    public void setPathStrokes(LinkedList<PathStroke> pathStrokes) {
        this.pathStrokes = pathStrokes;
        // The registry is refilled with exactly this list's strokes, in order.
        StrokeRegistry.strokes.clear();
        StrokeRegistry.strokes.addAll(pathStrokes);
    }

    public void setAnnotationItems(LinkedList<AnnotationItem> annotationItems) {
        this.annotationItems = annotationItems;
        manager.setAnnotations(annotationItems);
    }

    public void redrawPathStrokes(LinkedList<PathStroke> pathStrokes) {
        setPathStrokes(pathStrokes);
        invalidate();
    }

    public void setPage(Bitmap page, LinkedList<PathStroke> pathStrokes, LinkedList<AnnotationItem> annotationItems) {
        this.page = page;
        // Before layout the width and height are 0, so the page size is used instead.
        updateViewport(getWidth() > 0 ? getWidth() : page.getWidth(), getHeight() > 0 ? getHeight() : page.getHeight());
        setPathStrokes(pathStrokes);
        setAnnotationItems(annotationItems);
        invalidate();
    }

    public void setPathColor(int color) {
        this.pathColor = color;
    }

    /** level 0, 1 or 2: thin, middle, thick. */
    public void setStrokeWidth(int level) {
        // Levels out of range are clamped: -1 gives thin, 5 gives thick.
        this.strokeWidth = DensityUtils.dp(WIDTHS_DP[Math.max(0, Math.min(level, WIDTHS_DP.length - 1))]);
    }

    public void setSelectionActive(boolean active) {
        this.selectionActive = active;
        invalidate();
    }

    /** A new text note in the middle of the view, selected for typing. */
    public void startTextInput() {
        manager.addAnnotation();
        invalidate();
    }

    public void updateText(String text) {
        manager.updateSelectedText(text);
        invalidate();
    }

    /** Ends typing in the selected note: an empty note goes, one with text stays unselected. */
    public void finishTextEdit() {
        manager.removeSelected();
        invalidate();
    }

    /** Takes back the last stroke not yet taken back; a saved one is only marked deleted. */
    public void undo(boolean strokes) {
        // Only stroke undo is handled; false does nothing, not even a redraw.
        if (!strokes) {
            return;
        }
        // Searches from the newest stroke, skips those already deleted or hidden, and takes back
        // only the first one found.
        for (int i = pathStrokes.size() - 1; i >= 0; i--) {
            PathStroke stroke = pathStrokes.get(i);
            if (stroke.isDeleted() || stroke.isHidden()) {
                continue;
            }
            // A saved stroke stays in the list and the registry, only marked deleted; an unsaved
            // one leaves both.
            if (stroke.isSaved()) {
                stroke.setDeleted(true);
            } else {
                pathStrokes.remove(i);
                StrokeRegistry.strokes.remove(stroke);
            }
            break;
        }
        invalidate();
    }

    /** Clears the page: saved strokes and notes are marked deleted/hidden, new ones go. */
    public void clearAll() {
        // Going backwards keeps removal by index from shifting the strokes not yet visited.
        for (int i = pathStrokes.size() - 1; i >= 0; i--) {
            PathStroke stroke = pathStrokes.get(i);
            if (stroke.isSaved()) {
                stroke.setDeleted(true);
            } else {
                pathStrokes.remove(i);
            }
        }
        // The registry is emptied, including the saved strokes that remain in the list marked
        // deleted.
        StrokeRegistry.strokes.clear();
        for (AnnotationItem item : annotationItems) {
            // Notes are hidden rather than removed, saved or not.
            item.setHidden(true);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Mapped once for every action, from view pixels into page coordinates.
        PointF p = viewport.mapPoint(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (callback != null) {
                    callback.onTouchDown(event);
                }
                // Each down starts a new stroke with the colour and width set now; later
                // setPathColor or setStrokeWidth calls do not change it.
                current = new PathStroke(pathColor, strokeWidth);
                current.addPoint(p.x, p.y);
                // Added at once so the stroke shows while it is being drawn.
                pathStrokes.add(current);
                StrokeRegistry.strokes.add(current);
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    current.addPoint(p.x, p.y);
                }
                break;
            case MotionEvent.ACTION_UP:
            // A cancelled gesture ends the stroke the same way as an up and keeps it.
            case MotionEvent.ACTION_CANCEL:
                if (current != null) {
                    current.addPoint(p.x, p.y);
                    current.setFinished(true);
                    current = null;
                }
                if (callback != null) {
                    callback.onTouchUp(event);
                }
                break;
            default:
                break;
        }
        invalidate();
        // Always true, so the view keeps receiving the rest of the gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // After this translate, page coordinates line up with the bitmap drawn at 0,0, so strokes
        // and notes land on the page.
        canvas.translate(viewport.getOffsetX(), viewport.getOffsetY());
        // A recycled bitmap is skipped, since drawing it would throw.
        if (page != null && !page.isRecycled()) {
            canvas.drawBitmap(page, 0, 0, null);
        }
        drawAnnotations(canvas);
        canvas.restore();
    }

    /** The strokes and notes of the page, in page coordinates. */
    public void drawAnnotations(Canvas canvas) {
        drawPaths(pathStrokes, canvas);
        // Strokes are always drawn; notes only while selectionActive is true.
        if (selectionActive) {
            manager.drawAnnotations(canvas, false, annotationItems);
        }
    }

    /** Draws the strokes still shown; their bounds, or null when none is drawn. */
    public RectF drawPaths(LinkedList<PathStroke> strokes, Canvas canvas) {
        RectF bounds = null;
        for (PathStroke stroke : strokes) {
            if (stroke.isHidden() || stroke.isDeleted()) {
                continue;
            }
            strokePaint.setColor(stroke.getColor());
            strokePaint.setStrokeWidth(stroke.getWidth());
            canvas.drawPath(stroke.getPath(), strokePaint);
            // The bounds cover only strokes that were drawn.
            RectF r = stroke.getBounds();
            if (bounds == null) {
                bounds = new RectF(r);
            } else {
                bounds.union(r);
            }
        }
        if (bounds != null) {
            // Clipped to the canvas; when there is no overlap, intersect leaves the bounds
            // unchanged, so they may lie outside the canvas.
            bounds.intersect(0, 0, canvas.getWidth(), canvas.getHeight());
        }
        return bounds;
    }

    /** Draws the notes shown; the bounds of their text, or null when there is none. */
    public RectF drawTexts(LinkedList<AnnotationItem> items, Canvas canvas) {
        // The text bounds are reset first, so the result covers only the notes drawn by this call.
        manager.setTextBounds(null);
        manager.drawAnnotations(canvas, true, items);
        return manager.getTextBounds();
    }
}
