package com.zendarel.stroke;

import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;

/**
 * A hand-written stroke on a page: its path and points, colour and width, and its state
 * (finished drawing, hidden by the eraser, deleted and not yet saved, saved with the marks).
 */
public class PathStroke {
    private final Path path = new Path();
    private final ArrayList<StrokeNode> nodes = new ArrayList<>();
    private final int color;
    private final float width;
    private boolean finished;
    private boolean hidden;
    private boolean deleted;
    private boolean saved;

    public PathStroke(int color, float width) {
        this.color = color;
        this.width = width;
    }

    public void addPoint(float x, float y) {
        if (nodes.isEmpty()) {
            path.moveTo(x, y);
        } else {
            path.lineTo(x, y);
        }
        nodes.add(new StrokeNode(x, y));
    }

    public Path getPath() {
        return path;
    }

    public ArrayList<StrokeNode> getNodes() {
        return nodes;
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }

    /** The stroke's bounds widened by half its width on every side. */
    public RectF getBounds() {
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        bounds.inset(-width / 2, -width / 2);
        return bounds;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public boolean isSaved() {
        return saved;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }
}
