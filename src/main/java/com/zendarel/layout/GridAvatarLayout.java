package com.zendarel.layout;

import android.graphics.Rect;

/**
 * Places up to nine pictures in a square, like a group's avatar: one fills it, two to four make two columns, more
 * make three; rows are centred up and down and a last row that is not full is centred left and right.
 */
public class GridAvatarLayout {

    public Rect[] place(int size, int gap, int count) {
        count = Math.min(count, 9);
        if (count <= 0) {
            return new Rect[0];
        }
        int columns = count == 1 ? 1 : count <= 4 ? 2 : 3;
        int rows = (count + columns - 1) / columns;
        int cell = (size - gap * (columns + 1)) / columns;
        int top = (size - rows * cell - (rows - 1) * gap) / 2;
        Rect[] rects = new Rect[count];
        for (int i = 0; i < count; i++) {
            int row = i / columns;
            int inRow = row == rows - 1 ? count - row * columns : columns;
            int left = (size - inRow * cell - (inRow - 1) * gap) / 2;
            int x = left + (i % columns) * (cell + gap);
            int y = top + row * (cell + gap);
            rects[i] = new Rect(x, y, x + cell, y + cell);
        }
        return rects;
    }
}
