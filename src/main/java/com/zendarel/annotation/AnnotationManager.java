/*
 * Keeps a list of annotation boxes in user coordinates, lays them out and draws them on a canvas,
 * and turns touch events into drag, close and edit actions. setViewport must be called before any
 * add, draw or touch call, since each of these reads the TransformState for the focus point, the
 * bounds or the point mapping. The sequence onTouchDown, onTouchMove, onTouchUp shares the
 * selected item, its index, the touch mode, and the last touch point and time. Drawing also
 * rewrites text: layoutText wraps or trims it to fit the viewport, stores the result on the item
 * and reports it through the callback.
 */
package com.zendarel.annotation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;

import com.zendarel.callback.AnnotationCallback;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.R;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.widget.annotationview.TransformState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;

/**
 * 批注绘制管理器
 */
public class AnnotationManager {
    private Context context;
    private AnnotationCallback callback;
    private TransformState viewport;
    private Paint borderPaint, fillPaint, crossPaint;
    private TextPaint textPaint;
    private RectF textBounds;

    private PointF touchDownPoint;
    private long touchDownTime;

    /**
     * The item that moves, text updates and removal act on; set by addAnnotation and select, and
     * cleared when an item is closed, removed or cleared.
     */
    private AnnotationItem selected;
    private LinkedList<AnnotationItem> annotations = new LinkedList<>();

    public AnnotationManager(Context context, AnnotationCallback callback) {
        this.context = context;
        this.callback = callback;

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(DensityUtils.dp(this.context, 1));
        borderPaint.setColor(this.context.getResources().getColor(R.color.c_mark_red));
        borderPaint.setPathEffect(new DashPathEffect(new float[]{textPadding, dashGap}, 0));

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(DensityUtils.dp(11));
        textPaint.setColor(Color.BLACK);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(this.context.getResources().getColor(R.color.c_mark_red));

        crossPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        crossPaint.setStyle(Paint.Style.STROKE);
        crossPaint.setColor(this.context.getResources().getColor(R.color.c_white));
        crossPaint.setStrokeWidth(DensityUtils.dp(1));
    }

    public void setViewport(TransformState viewport) {
        this.viewport = viewport;
    }

    /**
     * The list is stored as given, so later changes made by the caller or by this manager are seen
     * by both.
     */
    public void setAnnotations(LinkedList<AnnotationItem> annotations) {
        this.annotations = annotations;
    }

    public void addAnnotation() {
        // Centres a markWidth by markHeight box on the viewport focus point. The new item keeps
        // finished true and null text, gets its hit rect at once, is appended last so it is drawn
        // on top, and becomes the selection.
        PointF centerUser = viewport.getFocusPoint();
        AnnotationItem item = new AnnotationItem();
        float halfW = markWidth / 2f;
        float halfH = markHeight / 2f;
        float left = centerUser.x - halfW;
        float top = centerUser.y - halfH;
        float right = centerUser.x + halfW;
        float bottom = centerUser.y + halfH;
        RectF markRectUser = new RectF(left, top, right, bottom);
        item.setRect(markRectUser);
        item.updateHitRect(handleSize / 2f);
        annotations.add(item);
        selected = item;
    }

    public void draw(Canvas canvas) {
        drawAnnotations(canvas, false, annotations);
    }

    /**
     * Draws each visible item in list order, so later items paint over earlier ones. With
     * isSavePic set it logs rects and grows textBounds to cover every unfinished item, whose
     * borders are not drawn.
     */
    public void drawAnnotations(Canvas canvas, boolean isSavePic, LinkedList<AnnotationItem> annotations) {
        for (AnnotationItem item : annotations) {
            if(item.isHidden())continue;
            RectF markRectUser = item.getRect();
            if (isSavePic) {
                Log.d("tag", "#### draw rectF:" + markRectUser);
            }
            // Layout runs before drawing because it may rewrite the text and change the rect's
            // width and height.
            layoutText(item);
            String text = item.getText();
            if (!TextUtils.isEmpty(text)) {
                // The first baseline sits one font spacing plus textOffsetY below the top, and
                // each further line one font spacing lower, matching the height that layoutText
                // gives the box.
                float textBaseline = markRectUser.top + textPaint.getFontSpacing() + textOffsetY;
                String[] lines = text.split("\n");
                for (int i = 0; i < lines.length; i++) {
                    canvas.drawText(lines[i], markRectUser.left + textPadding, textBaseline + i * textPaint.getFontSpacing(), textPaint);
                }
            }

            if (item.isFinished()) {
                canvas.drawRect(markRectUser, borderPaint);
                // Refreshed on every draw because layoutText can widen the rect and so move its
                // top-right corner.
                item.updateHitRect(handleSize / 2f);
                item.drawHandle(canvas, handleRadius, fillPaint, crossPaint, crossInset);
            } else if (isSavePic) {
                // textBounds is never reset here, so it keeps growing across calls until
                // setTextBounds replaces it.
                if (textBounds == null) {
                    textBounds = new RectF(markRectUser);
                } else {
                    if (markRectUser.left < textBounds.left) {
                        textBounds.left = markRectUser.left;
                    }
                    if (markRectUser.top < textBounds.top) {
                        textBounds.top = markRectUser.top;
                    }
                    if (markRectUser.right > textBounds.right) {
                        textBounds.right = markRectUser.right;
                    }
                    if (markRectUser.bottom > textBounds.bottom) {
                        textBounds.bottom = markRectUser.bottom;
                    }

                }
                Log.d("tag", "#### draw mTextBounds:" + textBounds);
            }
        }
    }

    public RectF getTextBounds() {
        return textBounds;
    }

    public void setTextBounds(RectF textBounds) {
        this.textBounds = textBounds;
    }

    /**
     * Fits the text inside the viewport width and height, then sizes the rect to it. An
     * overflowing line gives its last character to the start of the next line, which is added if
     * needed, until it fits or has one character left. The next pass measures that line with the
     * carried characters, so overflow cascades downward.
     */
    private void layoutText(AnnotationItem item) {
        // The right limit in user units is width minus offsetX, the same bound that onTouchMove
        // clamps the right edge to.
        float maxWidth = viewport.getWidth() - viewport.getOffsetX();
        RectF rect = item.getRect();
        String rawText = item.getText();
        float contentHeight = markHeight;
        float maxLineWidth = 0f;

        if (!TextUtils.isEmpty(rawText)) {
            StringBuilder builder;
            ArrayList<String> lines = new ArrayList<>(Arrays.asList(rawText.split("\n")));
            boolean shouldProcessText = false;
            for (int i = 0; i < lines.size(); i++) {
                String line = lines.get(i);
                while (rect.left + textPaint.measureText(line) + 2 * textPadding > maxWidth
                        && line.length() > 1) {
                    String dropped = line.substring(0, line.length() - 1);
                    String moved = line.substring(line.length() - 1);
                    lines.set(i, dropped);
                    if (i + 1 < lines.size()) {
                        lines.set(i + 1, moved + lines.get(i + 1));
                    } else {
                        lines.add(moved);
                    }
                    if (!shouldProcessText) {
                        shouldProcessText = true;
                    }
                    line = dropped;
                }
                float width = textPaint.measureText(line);
                if (maxLineWidth < width) {
                    maxLineWidth = width;
                }
            }

            // Height grows by one font spacing per extra line. If the box would pass height minus
            // offsetY, whole lines are dropped from the end: with a spacing of 30 and 45 px of
            // overflow, ceil(1.5) = 2 lines go.
            if (lines.size() > 1) {
                contentHeight += (lines.size() - 1) * textPaint.getFontSpacing();
                float maxHeight = viewport.getHeight() - viewport.getOffsetY();
                float bottom = rect.top + contentHeight;
                if (bottom > maxHeight) {
                    int count = (int) Math.ceil((bottom - maxHeight) / textPaint.getFontSpacing());
                    for (int i = 1; i <= count; i++) {
                        lines.remove(lines.size() - 1);
                    }
                    contentHeight -= count * textPaint.getFontSpacing();
                    if (!shouldProcessText) {
                        shouldProcessText = true;
                    }
                }
            }

            // Rebuilt only when wrapping or trimming changed something, so unchanged text does not
            // fire onTextChange on every draw.
            if (shouldProcessText) {
                builder = new StringBuilder();
                for (String line : lines) {
                    builder.append(line).append("\n");
                }
                // Removes the newline that the loop appends after the last line.
                if (builder.length() > 0) {
                    builder.deleteCharAt(builder.length() - 1);
                }
                item.setText(builder.toString());
                callback.onTextChange(builder.toString());
            }
        }

        // Finished items only grow to fit their text, never shrink. Unfinished items take exactly
        // the text width, so empty text leaves them 2 * textPadding wide. Height is always set to
        // markHeight plus one spacing per extra line.
        float contentWidth = maxLineWidth + 2f * textPadding;
        if (item.isFinished()) {
            if (contentWidth > rect.width()) {
                rect.right = rect.left + contentWidth;
            }
        } else {
            if (contentWidth != rect.width()) {
                rect.right = rect.left + contentWidth;
            }
        }

        if (contentHeight != rect.height()) {
            rect.bottom = rect.top + contentHeight;
        }
    }

    public void updateSelectedText(String text) {
        if (this.selected != null) {
            this.selected.setText(text);
        }
    }

    /**
     * Searches from the end of the list so that the topmost drawn item wins. A finished item's
     * corner hit rect is tested first and starts close mode; otherwise a point inside the body
     * starts drag mode. Unfinished items never enter close mode.
     */
    public boolean onTouchDown(MotionEvent event) {
        if (CollectionUtils.isEmpty(annotations)) {
            return false;
        }
        PointF userPt = viewport.mapPointNoOffset(event.getX(), event.getY());
        for (int i = annotations.size() - 1; i >= 0; i--) {
            AnnotationItem item = annotations.get(i);
            if (item.isHidden()) {
                continue;
            }
            if (item.isFinished() && item.getHitRect().contains(userPt.x, userPt.y)) {
                select(TOUCH_MODE_CLOSE, item, userPt, i);
                return true;
            } else if (item.getRect().contains(userPt.x, userPt.y)) {
                select(TOUCH_MODE_DRAG, item, userPt, i);
                return true;
            }
        }
        return false;
    }

    private int touchMode = TOUCH_MODE_DRAG;
    private int selectedIndex = -1;
    private void select(int mode,AnnotationItem item, PointF downUserPt, int index) {
        this.selected = item;
        this.touchMode = mode;
        this.touchDownPoint = downUserPt;
        this.touchDownTime = System.currentTimeMillis();
        this.selectedIndex = index;
    }

    public boolean onTouchMove(MotionEvent event) {
        // Close mode ignores movement, so the handle press is judged only on touch up.
        if(touchMode==TOUCH_MODE_CLOSE){
            return false;
        }
        PointF nowPt = viewport.mapPointNoOffset(event.getX(), event.getY());
        // The delta is taken from the previous event point, which is replaced at the end, so each
        // move applies only its own increment.
        float moveDgX = nowPt.x - touchDownPoint.x;
        float moveDgY = nowPt.y - touchDownPoint.y;
        RectF markRectUser = selected.getRect();
        float width = markRectUser.right - markRectUser.left;
        float height = markRectUser.bottom - markRectUser.top;
        markRectUser.offset(moveDgX, moveDgY);
        // Clamping keeps the box inside [offsetX, width - offsetX] by [offsetY, height - offsetY]
        // and preserves its size. The right and bottom clamps run last, so a box larger than the
        // area ends up aligned to the right or bottom limit.
        float offsetX = viewport.getOffsetX();
        if (markRectUser.left < offsetX) {
            markRectUser.left = offsetX;
            markRectUser.right = markRectUser.left + width;
        }
        float maxWidth = viewport.getWidth() - viewport.getOffsetX();
        if (markRectUser.right > maxWidth) {
            markRectUser.right = maxWidth;
            markRectUser.left = markRectUser.right - width;
        }
        float offsetY = viewport.getOffsetY();
        if (markRectUser.top < offsetY) {
            markRectUser.top = offsetY;
            markRectUser.bottom = markRectUser.top + height;
        }
        float maxHeight = viewport.getHeight() - viewport.getOffsetY();
        if (markRectUser.bottom > maxHeight) {
            markRectUser.bottom = maxHeight;
            markRectUser.top = maxHeight - height;
        }
        selected.updateHitRect(handleSize / 2f);
        // After any move, isTap measures distance from this point, while the time still counts
        // from the press.
        touchDownPoint = nowPt;
        return true;
    }

    /**
     * Returns TOUCH_MODE_CLOSE after a tap on a close handle, which hides that item. Returns
     * TOUCH_MODE_EDIT after a tap on a body. Otherwise it returns TOUCH_MODE_DRAG, including for a
     * close press that was not a tap.
     */
    public int onTouchUp(MotionEvent event) {
        PointF annotationUserPoint = viewport.mapPointNoOffset(event.getX(), event.getY());
        if(touchMode==TOUCH_MODE_CLOSE){
            if(isTap(annotationUserPoint)){
                if(selectedIndex!=INDEX_INVALID){
                    annotations.get(selectedIndex).setHidden(true);
                    selected=null;
                }
                return TOUCH_MODE_CLOSE;
            }
        }else if(touchMode==TOUCH_MODE_DRAG){
            if(isTap(annotationUserPoint)){
                // All other items are marked unfinished, so after a body tap only the tapped item
                // shows a border and handle.
                for(int i=0;i<annotations.size();i++){
                    if(i!=selectedIndex){
                        annotations.get(i).setFinished(false);
                    }
                }
                selected.setFinished(true);
                return TOUCH_MODE_EDIT;
            }
        }
        return TOUCH_MODE_DRAG;
    }

    private boolean isTap(PointF upUserPt) {
        float dragDistX = Math.abs(touchDownPoint.x - upUserPt.x);
        float dragDistY = Math.abs(touchDownPoint.y - upUserPt.y);
        long duration = System.currentTimeMillis() - touchDownTime;
        Log.d("tag", "@@@@ moveX:" + dragDistX + " moveY:" + dragDistY + " time:" + duration);
        // A tap moves less than touchSlop on each axis and lasts under 300 ms.
        return dragDistX < touchSlop && dragDistY < touchSlop && duration < 300;
    }

    /**
     * Acts only on a finished selection: empty text removes the item, while other text just marks
     * it unfinished, dropping its border and handle and keeping the text. Returns whether anything
     * changed.
     */
    public boolean removeSelected() {
        if (selected != null && selected.isFinished()) {
            if(TextUtils.isEmpty(selected.getText())){
                annotations.remove(selected);
                selected=null;
            }else {
                selected.setFinished(false);
            }
            return true;
        }
        return false;
    }

    public String getSelectedText() {
        if (selected == null) return "";
        return selected.getText();
    }

    public void clear() {
        annotations.clear();
        selected = null;
    }

    /**
     * Sizes are converted from dp once, when the class loads; handleRadius is half of handleSize
     * by integer division.
     */
    private static final int markWidth = DensityUtils.dp(114);
    private static final int markHeight = DensityUtils.dp(23);
    private static final int textPadding = DensityUtils.dp(5);
    private static final int dashGap = DensityUtils.dp(2);
    private static final int handleSize = DensityUtils.dp(17);
    private static final int handleRadius = handleSize / 2;
    private static final int crossInset = DensityUtils.dp(4.5f);
    private static final int touchSlop = DensityUtils.dp(2);
    private static final int textOffsetY = DensityUtils.dp(3);
    /**
     * Return codes of onTouchUp; DRAG and CLOSE also serve as the touch mode set on a press.
     */
    private static final int TOUCH_MODE_DRAG = 1;
    private static final int TOUCH_MODE_CLOSE = 2;
    private static final int TOUCH_MODE_EDIT = 3;
    private static final int INDEX_INVALID = -1;
}
