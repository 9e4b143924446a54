package com.zendarel.registry;

import com.zendarel.stroke.PathStroke;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The strokes of the page being marked, which the eraser's intersection check walks.
 */
public class StrokeRegistry {
    public static final List<PathStroke> strokes = new CopyOnWriteArrayList<>();
}
